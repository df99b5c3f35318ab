/*
 * Runs a music-player screen over a fixed list of 40 bundled tracks, held in the parallel static
 * lists AppConstant.mediaName (file names) and AppConstant.mediaTitle (display titles). List taps,
 * next, previous and track completion choose an index, write that title and file into
 * AppConstant.play_title and play_url, and call playNewFile. playNewFile starts PlayerService's
 * shared static MediaPlayer, posts its notification and saves the choice as preferences. The
 * replay and autoplay-next check boxes are exclusive preferences that decide what completion does.
 * A static Handler refreshes the seek bar and elapsed time once a second while playing, and a
 * counter of list taps triggers a full-page ad.
 */
package com.taltaria.tarkanknight;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.Random;

public class PlayerActivity extends Activity implements AudioManager.OnAudioFocusChangeListener {
	
	/**
	 * Views are looked up in onCreate; the listeners below assume they are set, so no handler may
	 * fire before that.
	 */
	ImageButton imageButtonStartPause, imageButtonNext, imageButtonPrevious;
	CheckBox checkBoxAutoplayNext, checkBoxReplay ; 
	ListView listViewMain; 
	MainAdapter adapter;
	private InterstitialAd admobInterstitialAd;

	/**
	 * Held so onDestroy can give back the audio focus requested in initAudioManager.
	 */
	private AudioManager audioManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.player);
		mainList(); 
		
		imageButtonStartPause = findViewById(R.id.imageButtonStartPause);
		imageButtonNext = findViewById(R.id.imageButtonNext);
		imageButtonPrevious = findViewById(R.id.imageButtonPrevious);
		// These three views are static fields so the static time-bar updater can reach them;
		// updateMP3TimeBar in onStart depends on them being set here first.
		seekBarProgress = findViewById(R.id.seekBar1_music);
		startChronometer = findViewById(R.id.chronometer1_start);
		finishChronometer = findViewById(R.id.chronometer2_finish);
		seekBarProgress.setOnTouchListener(listenerTouchSeekBarProgress);
		checkBoxReplay = findViewById(R.id.checkBoxReplay);
		checkBoxReplay.setOnCheckedChangeListener(listenerCheckBoxReplay);
		checkBoxAutoplayNext = findViewById(R.id.checkBoxAutoplayNext);
		checkBoxAutoplayNext.setOnCheckedChangeListener(listenerCheckBoxAutoplayNext);
		try {
			// Calling setChecked runs the check-box listeners, which write the preferences and
			// uncheck the other box, so restoring one state can rewrite the other. If both
			// preferences were stored as true, the autoplay branch runs last and wins.
			if (AppConstant.getPref(AppConstant.REPLAY_CHECKBOX, getApplicationContext())){
				checkBoxReplay.setChecked(true);
			}
			if (AppConstant.getPref(AppConstant.AUTOPLAYNEXT_CHECKBOX, getApplicationContext())){
				checkBoxReplay.setChecked(false);
				AppConstant.putPref(AppConstant.REPLAY_CHECKBOX, false, getApplicationContext());
				checkBoxAutoplayNext.setChecked(true);
				AppConstant.putPref(AppConstant.AUTOPLAYNEXT_CHECKBOX, true, getApplicationContext());
			}
		}
		catch (Exception e){
			e.printStackTrace();
		}
		
		imageButtonStartPause.setOnClickListener(listenerStartPause);
		imageButtonPrevious.setOnClickListener(listenerPrevious);
		imageButtonNext.setOnClickListener(listenerNext);

		listViewMain = findViewById(R.id.listViewMain);
		adapter = new MainAdapter(this, AppConstant.mediaTitle);
		listViewMain.setAdapter(adapter);
		listViewMain.setOnItemClickListener(listenerListView);
		
		// Reasserts the same preference pair so that, with autoplay on, replay is stored as false
		// even if the listener calls above did not write it.
		if (AppConstant.getPref(AppConstant.AUTOPLAYNEXT_CHECKBOX, getApplicationContext())){
			AppConstant.putPref(AppConstant.REPLAY_CHECKBOX, false, getApplicationContext());
			AppConstant.putPref(AppConstant.AUTOPLAYNEXT_CHECKBOX, true, getApplicationContext());
		}
		
		initAdvertConfig(); 
		
		initAudioManager();
		
		// The preference keyed by the package name holds the last played title, written by
		// playNewFile.
		final String lastPlay = AppConstant.getPrefText(getPackageName(), getApplicationContext()); 
		// The literal compared here is the value that skips the scroll and the toast; any other
		// non-null title triggers them.
		if (lastPlay!= null && !lastPlay.equalsIgnoreCase("yeni")){
			// Example: a title at index 4 scrolls to position 5; a title not in the list gives -1
			// + 1 = 0, the top.
			final int scrollPosition = AppConstant.mediaTitle.indexOf(lastPlay) + 1;

			// Posted so the scroll runs after the list has been laid out.
			listViewMain.post(() -> listViewMain.smoothScrollToPosition(scrollPosition));
			Toast.makeText(getApplicationContext(), getString(R.string.last_listened) + " " + lastPlay 
					, Toast.LENGTH_LONG).show();
		}
		
	}

	@Override
	protected void onStart() {
		super.onStart();
		updateMP3TimeBar();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Syncs the play/pause icon with the shared player, whose state may have changed while
		// this screen was hidden; when nothing plays, any leftover notification is cancelled.
		if (PlayerService.mediaPlayer != null && PlayerService.mediaPlayer.isPlaying()){
			imageButtonStartPause.setImageResource(R.drawable.ic_pause); 
		}
		else {
			imageButtonStartPause.setImageResource(R.drawable.ic_play_arrow); 
			close_notification();
		}
		setTitle(AppConstant.play_title);
	}

	/**
	 * Starts AppConstant.play_url through PlayerService and updates the UI. The completion
	 * listener is set again after each start because startPlayer may create a new MediaPlayer
	 * object. The title and file are saved even when the start fails, and getPosition later reads
	 * the file name saved under "lastListenedMediaName".
	 */
	private void playNewFile() {
		if (PlayerService.startPlayer(getApplicationContext(), AppConstant.play_url)){
			imageButtonStartPause.setImageResource(R.drawable.ic_pause); 
			PlayerService.playerNotification(getApplicationContext());
			PlayerService.mediaPlayer.setOnCompletionListener(listenerMP3Complete); 
			updateMP3TimeBar();
		}
		else {
			imageButtonStartPause.setImageResource(R.drawable.ic_play_arrow); 
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.fileNotFound) , Toast.LENGTH_LONG).show();
		}
		setTitle(AppConstant.play_title);
		AppConstant.putPrefText(getPackageName(), AppConstant.play_title, getApplicationContext()); 
		AppConstant.putPrefText("lastListenedMediaName", AppConstant.play_url, getApplicationContext()); 
		setHighlight();
	}
	

	/**
	 * Selects the row of the saved last-listened file (row 0 if it is not found) and applies the
	 * list selector so the current track stands out.
	 */
	private void setHighlight() {
		listViewMain.requestFocusFromTouch();
		listViewMain.setSelection(getPosition());
		listViewMain.setSelector(R.drawable.selector_list);
		listViewMain.requestFocus();
	}
	
	AdapterView.OnItemClickListener listenerListView = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			 
			// Tapping the row whose file is playing now stops playback; any other tap, including
			// the current track while paused, restarts from that row. Row positions match
			// mediaName indexes because the adapter is built from the parallel mediaTitle list.
			if (PlayerService.mediaPlayer != null && PlayerService.mediaPlayer.isPlaying() && AppConstant.play_url!= null && AppConstant.play_url.equalsIgnoreCase(AppConstant.mediaName.get(position))){
				stopMediaPlayer();  
			}
			else {
				String item = parent.getItemAtPosition(position).toString();
				// Stops the old player before the globals change, so the new track does not start
				// over it.
				PlayerService.stopPlayer(getApplicationContext());
				AppConstant.play_title = item;
				AppConstant.play_url = AppConstant.mediaName.get(position);
				playNewFile();
			}
			// Counts every row tap, whether it starts or stops playback.
			checkAdsCount(); 
		}
	};
	

	/**
	 * Picks what follows a finished track. Replay is checked before autoplay, so replay wins if
	 * both are set. Autoplay moves to the next title and wraps to the first. With neither set, the
	 * choice is random.
	 */
	MediaPlayer.OnCompletionListener listenerMP3Complete = new MediaPlayer.OnCompletionListener() {
		
		@Override
		public void onCompletion(MediaPlayer mp) {
			// Stops and resets the UI first; each branch below then starts a fresh player.
			stopMediaPlayer();
			if (AppConstant.getPref(AppConstant.REPLAY_CHECKBOX, getApplicationContext())){
				playNewFile();
			}
			else if (AppConstant.getPref(AppConstant.AUTOPLAYNEXT_CHECKBOX, getApplicationContext())){
				int i = 0;
				String currentMediaTitle = AppConstant.play_title; 
				// Finds the current title ignoring case and steps one past it. Example with 3
				// titles: the current one at index 2 gives i = 3, which is not below the size, so
				// play wraps to index 0. A title that is not found also leaves i at the size and
				// wraps.
				for (i = 0; i < AppConstant.mediaTitle.size(); i++) {
					if (AppConstant.mediaTitle.get(i).equalsIgnoreCase(currentMediaTitle)){
						i++;
						break;
					}
				}
				if (i < AppConstant.mediaTitle.size()){
					AppConstant.play_title = AppConstant.mediaTitle.get(i);
					AppConstant.play_url = AppConstant.mediaName.get(i);
					playNewFile();
				}
				else if (AppConstant.mediaTitle.size() > 0) {
					AppConstant.play_title = AppConstant.mediaTitle.get(0);
					AppConstant.play_url = AppConstant.mediaName.get(0);
					playNewFile();
				}
			}
			else {
				Random random = new Random();
				// Random pick over the whole list, so the finished track can come up again;
				// nextInt throws if mediaName is empty.
				int i = random.nextInt(AppConstant.mediaName.size());
				AppConstant.play_title = AppConstant.mediaTitle.get(i);
				AppConstant.play_url = AppConstant.mediaName.get(i);
				playNewFile(); 
			}
		}
	};
	
	/**
	 * Moves to the previous title and wraps from the first to the last.
	 */
	View.OnClickListener listenerPrevious = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {

			int i = 0; 
			int previousI = 0; 
			String currentMediaTitle = AppConstant.play_title; 
			for (i = 0; i < AppConstant.mediaTitle.size(); i++) {
				if (AppConstant.mediaTitle.get(i).equalsIgnoreCase(currentMediaTitle)){
					// Example: the current title at index 0 gives -1, which fails the test below,
					// so the last track (index size - 1) plays. If the title is not found,
					// previousI stays 0 and index 0 plays.
					previousI = i - 1; 
					break;
				}
			}
			if (previousI >= 0 && AppConstant.mediaTitle.size() > previousI){
				AppConstant.play_title = AppConstant.mediaTitle.get(previousI);
				AppConstant.play_url = AppConstant.mediaName.get(previousI);
				playNewFile();
			}
			else {
				int lastI = AppConstant.mediaTitle.size() - 1; 
				AppConstant.play_title = AppConstant.mediaTitle.get(lastI);
				AppConstant.play_url = AppConstant.mediaName.get(lastI);
				playNewFile();
			}
		}
	};
	
	/**
	 * Moves to the next title using the same search and wrap rule as autoplay on completion, but
	 * without the empty-list guard.
	 */
	View.OnClickListener listenerNext = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int i = 0; 
			String currentMediaTitle = AppConstant.play_title; 
			for (i = 0; i < AppConstant.mediaTitle.size(); i++) {
				if (AppConstant.mediaTitle.get(i).equalsIgnoreCase(currentMediaTitle)){
					i++;
					break;
				}
			}
			
			if (i < AppConstant.mediaTitle.size()){
				AppConstant.play_title = AppConstant.mediaTitle.get(i);
				AppConstant.play_url = AppConstant.mediaName.get(i);
				playNewFile();
			}
			else {
				AppConstant.play_title = AppConstant.mediaTitle.get(0);
				AppConstant.play_url = AppConstant.mediaName.get(0);
				playNewFile();
			}
		}
	};
	
	View.OnClickListener listenerStartPause = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// With a player present, this toggles pause and resume on the same player and keeps
			// its position. Without one, it starts AppConstant.play_url from the beginning.
			if (PlayerService.mediaPlayer != null){
				if (PlayerService.mediaPlayer.isPlaying()){
					PlayerService.mediaPlayer.pause();
					imageButtonStartPause.setImageResource(R.drawable.ic_play_arrow); 
					close_notification();
				}
				else {
					PlayerService.mediaPlayer.start();
					imageButtonStartPause.setImageResource(R.drawable.ic_pause); 
					PlayerService.playerNotification(getApplicationContext());
					// Set again on resume so that completion is handled by this activity.
					PlayerService.mediaPlayer.setOnCompletionListener(listenerMP3Complete); 
				}
				updateMP3TimeBar();
				setHighlight();
			}
			else {
				playNewFile();
			}
		}
	};
	
	/**
	 * Releases the player through PlayerService and returns the UI to its stopped state; the time
	 * bar then shows zeros if the service clears its player.
	 */
	private void stopMediaPlayer() {
		PlayerService.stopPlayer(getApplicationContext());
		imageButtonStartPause.setImageResource(R.drawable.ic_play_arrow); 
		close_notification();
		updateMP3TimeBar();
	}
	
	/**
	 * Cancels the player notification by its shared id, AppConstant.not_id, and is used whenever
	 * playback pauses or stops.
	 */
	private void close_notification() {
		NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(AppConstant.not_id);
	}
	
	View.OnTouchListener listenerTouchSeekBarProgress = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Seeks only while playing, to the seek bar's progress at the time of the touch event.
			// Returning false lets the SeekBar handle the touch itself, so the drag still moves
			// the thumb.
			if (PlayerService.mediaPlayer!= null && PlayerService.mediaPlayer.isPlaying()){
				SeekBar seekBar = (SeekBar)v; 
				PlayerService.mediaPlayer.seekTo(seekBar.getProgress());
			}
			return false;
		}
	};

	private static Chronometer startChronometer, finishChronometer;
	private static SeekBar seekBarProgress;
	/**
	 * One shared handler drives the once-a-second refresh; onDestroy clears its queue so no
	 * pending refresh touches the released views.
	 */
	private final static Handler handler = new Handler();
	
	/**
	 * Static so other components can refresh the bar without an activity reference. It relies on
	 * onCreate having assigned the static views, which onDestroy clears, and it returns early to
	 * zeros when no player exists.
	 */
	public static void updateMP3TimeBar() {
		//seekBar max value (total time)
		if (PlayerService.mediaPlayer != null){
			// Duration and position are both in milliseconds, so the seek bar max and progress use
			// the same unit. Example: a 180000 ms track gives max 180000.
			int  totalMP3Duration = PlayerService.mediaPlayer.getDuration();
			seekBarProgress.setMax(totalMP3Duration);
			finishChronometer.setText(PlayerService.getTimeString(totalMP3Duration)); 
			startPlayerProgressUpdater();
		}
		else {
			seekBarProgress.setProgress(0);
			finishChronometer.setText(PlayerService.getTimeString(0L)); 
			startChronometer.setText(PlayerService.getTimeString(0L)); 
		}
	}
	

	/**
	 * Updates the progress once and, while the player is still playing, posts itself again in 1000
	 * ms. The loop ends by itself as soon as playback stops, so each play or resume path calls
	 * updateMP3TimeBar to restart it.
	 */
	private static void startPlayerProgressUpdater() {
		if (PlayerService.mediaPlayer != null && PlayerService.mediaPlayer.isPlaying()) {
			//seekBar current value 
			int mediaPos = PlayerService.mediaPlayer.getCurrentPosition();
			seekBarProgress.setProgress(mediaPos);
			startChronometer.setText(PlayerService.getTimeString(mediaPos)); 
			
			if (PlayerService.mediaPlayer.isPlaying()) {
				handler.postDelayed(PlayerActivity::startPlayerProgressUpdater, 1000L);
			}
			else {
				// Runs only if playback stopped between the two isPlaying checks; it pauses and
				// zeroes the display.
				PlayerService.mediaPlayer.pause();
				seekBarProgress.setProgress(0);
				startChronometer.setText(PlayerService.getTimeString(0L)); 
				finishChronometer.setText(PlayerService.getTimeString(0L)); 
			}
		}
	}
	/**
	 * Checking replay unchecks autoplay, and that call runs the autoplay listener, which stores
	 * autoplay as false. The two preferences therefore never both stay true through the UI. The
	 * background color marks the active box.
	 */
	CompoundButton.OnCheckedChangeListener listenerCheckBoxReplay = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked){
				checkBoxAutoplayNext.setChecked(false);
				AppConstant.putPref(AppConstant.REPLAY_CHECKBOX, true, getApplicationContext());
				checkBoxReplay.setBackgroundResource(R.color.ColorReplay);
			}
			else {
				AppConstant.putPref(AppConstant.REPLAY_CHECKBOX, false, getApplicationContext());
				checkBoxReplay.setBackgroundResource(R.color.black);
			}
		}
	};

	/**
	 * Mirrors the replay listener: checking this box clears replay, and that stores replay as
	 * false.
	 */
	CompoundButton.OnCheckedChangeListener listenerCheckBoxAutoplayNext = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked){
				checkBoxReplay.setChecked(false);
				AppConstant.putPref(AppConstant.AUTOPLAYNEXT_CHECKBOX, true, getApplicationContext());
				checkBoxAutoplayNext.setBackgroundResource(R.color.ColorReplay);
			}
			else {
				AppConstant.putPref(AppConstant.AUTOPLAYNEXT_CHECKBOX, false, getApplicationContext());
				checkBoxAutoplayNext.setBackgroundResource(R.color.black);
			}
		}
	};
	
	
	
	//*********************Advert
	
	private int adsCount = 0;
	
	private void initAdvertConfig() {
		MobileAds.initialize(this, getString(R.string.admobAppId));
		AdView adMobAdView = findViewById(R.id.adViewPlayerActivity);
		adMobAdView.loadAd(new AdRequest.Builder().build());
		loadFullPageAds();
	}
	
	private void checkAdsCount (){

		// With ads removed, the counter never advances, so no interstitial is ever shown.
		if (AppConstant.areAdsRemoved) return;

		// Example: the first and second taps only count; the third reaches 3 and shows the ad if
		// it has loaded. Because the counter resets only when an ad is shown, every later tap
		// retries until one has loaded.
		adsCount++;
		
		if (adsCount >= 3) {
			displayAdmobInterstitial();
		}
	}
	
	/**
	 * Builds and starts loading a new interstitial. Exceptions are printed and ignored, which can
	 * leave the field null or holding an ad that has not loaded.
	 */
	private void loadFullPageAds() {
		try {
			admobInterstitialAd = new InterstitialAd(this);
			admobInterstitialAd.setAdUnitId(getString(R.string.admobFullPage));		
			AdRequest adRequest = new AdRequest.Builder().build();
			admobInterstitialAd.loadAd(adRequest);	
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	/**
	 * Shows the ad only once it has loaded, then resets the counter and starts loading the next
	 * one for the following round.
	 */
	public void displayAdmobInterstitial() {
		if (admobInterstitialAd.isLoaded()) {
			admobInterstitialAd.show();
			adsCount = 0;
			loadFullPageAds();
		}
	}
	
	//**********************AudioManager
	private void initAudioManager() {
		// Requests lasting focus for the music stream. onAudioFocusChange is empty, so a later
		// loss of focus does not pause playback here.
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		audioManager.requestAudioFocus(this,AudioManager.STREAM_MUSIC,AudioManager.AUDIOFOCUS_GAIN);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Gives back the focus requested in initAudioManager.
		audioManager.abandonAudioFocus(this);
		// The track may play on; nothing of this screen is kept or acted on once it is gone.
		handler.removeCallbacksAndMessages(null);
		if (PlayerService.mediaPlayer != null) {
			// Detached so a track that ends after this screen is gone does not call into the
			// destroyed activity.
			PlayerService.mediaPlayer.setOnCompletionListener(null);
		}
		// Clears the static view references so they do not keep this activity's views alive.
		startChronometer = finishChronometer = null;
		seekBarProgress = null;
	}

	@Override
	public void onAudioFocusChange(int focusChange) {
	}
	
	/**
	 * Rebuilds both static lists from scratch; clearing first stops entries from being duplicated
	 * when the activity is created again. Index i in mediaName and mediaTitle must always describe
	 * the same track, since every handler reads both lists at one index.
	 */
	private void mainList() {
		AppConstant.mediaName.clear(); 
		AppConstant.mediaTitle.clear(); 
		AppConstant.mediaName.add("sarki1.mp3"); 
		AppConstant.mediaTitle.add(getString(R.string.sarki1)); 
		AppConstant.mediaName.add("sarki2.mp3"); 
		AppConstant.mediaTitle.add(getString(R.string.sarki2)); 
		AppConstant.mediaName.add("sarki3.mp3"); 
		AppConstant.mediaTitle.add(getString(R.string.sarki3)); 
		AppConstant.mediaName.add("sarki4.mp3"); 
		AppConstant.mediaTitle.add(getString(R.string.sarki4)); 
		AppConstant.mediaName.add("sarki5.mp3"); 
		AppConstant.mediaTitle.add(getString(R.string.sarki5)); 
		AppConstant.mediaName.add("sarki6.mp3"); 
		AppConstant.mediaTitle.add(getString(R.string.sarki6)); 
		AppConstant.mediaName.add("sarki7.mp3"); 
		AppConstant.mediaTitle.add(getString(R.string.sarki7)); 
		AppConstant.mediaName.add("sarki8.mp3"); 
		AppConstant.mediaTitle.add(getString(R.string.sarki8)); 
		AppConstant.mediaName.add("sarki9.mp3"); 
		AppConstant.mediaTitle.add(getString(R.string.sarki9)); 
		AppConstant.mediaName.add("sarki10.mp3"); 
		AppConstant.mediaTitle.add(getString(R.string.sarki10)); 
		AppConstant.mediaName.add("sarki11.mp3"); 
		AppConstant.mediaTitle.add(getString(R.string.sarki11)); 
		AppConstant.mediaName.add("sarki12.mp3"); 
		AppConstant.mediaTitle.add(getString(R.string.sarki12)); 
		AppConstant.mediaName.add("sarki13.mp3"); 
		AppConstant.mediaTitle.add(getString(R.string.sarki13)); 
		AppConstant.mediaName.add("sarki14.mp3"); 
		AppConstant.mediaTitle.add(getString(R.string.sarki14)); 
		AppConstant.mediaName.add("sarki15.mp3"); 
		AppConstant.mediaTitle.add(getString(R.string.sarki15)); 
		AppConstant.mediaName.add("sarki16.mp3"); 
		AppConstant.mediaTitle.add(getString(R.string.sarki16)); 
		AppConstant.mediaName.add("sarki17.mp3"); 
		AppConstant.mediaTitle.add(getString(R.string.sarki17)); 
		AppConstant.mediaName.add("sarki18.mp3"); 
		AppConstant.mediaTitle.add(getString(R.string.sarki18)); 
		AppConstant.mediaName.add("sarki19.mp3"); 
		AppConstant.mediaTitle.add(getString(R.string.sarki19)); 
		AppConstant.mediaName.add("sarki20.mp3"); 
		AppConstant.mediaTitle.add(getString(R.string.sarki20)); 
		AppConstant.mediaName.add("sarki21.mp3"); 
		AppConstant.mediaTitle.add(getString(R.string.sarki21)); 
		AppConstant.mediaName.add("sarki22.mp3"); 
		AppConstant.mediaTitle.add(getString(R.string.sarki22)); 
		AppConstant.mediaName.add("sarki23.mp3"); 
		AppConstant.mediaTitle.add(getString(R.string.sarki23)); 
		AppConstant.mediaName.add("sarki24.mp3"); 
		AppConstant.mediaTitle.add(getString(R.string.sarki24)); 
		AppConstant.mediaName.add("sarki25.mp3"); 
		AppConstant.mediaTitle.add(getString(R.string.sarki25)); 
		AppConstant.mediaName.add("sarki26.mp3"); 
		AppConstant.mediaTitle.add(getString(R.string.sarki26)); 
		AppConstant.mediaName.add("sarki27.mp3"); 
		AppConstant.mediaTitle.add(getString(R.string.sarki27)); 
		AppConstant.mediaName.add("sarki28.mp3"); 
		AppConstant.mediaTitle.add(getString(R.string.sarki28)); 
		AppConstant.mediaName.add("sarki29.mp3"); 
		AppConstant.mediaTitle.add(getString(R.string.sarki29)); 
		AppConstant.mediaName.add("sarki30.mp3"); 
		AppConstant.mediaTitle.add(getString(R.string.sarki30)); 
		AppConstant.mediaName.add("sarki31.mp3"); 
		AppConstant.mediaTitle.add(getString(R.string.sarki31)); 
		AppConstant.mediaName.add("sarki32.mp3"); 
		AppConstant.mediaTitle.add(getString(R.string.sarki32)); 
		AppConstant.mediaName.add("sarki33.mp3"); 
		AppConstant.mediaTitle.add(getString(R.string.sarki33)); 
		AppConstant.mediaName.add("sarki34.mp3"); 
		AppConstant.mediaTitle.add(getString(R.string.sarki34)); 
		AppConstant.mediaName.add("sarki35.mp3"); 
		AppConstant.mediaTitle.add(getString(R.string.sarki35)); 
		AppConstant.mediaName.add("sarki36.mp3"); 
		AppConstant.mediaTitle.add(getString(R.string.sarki36)); 
		AppConstant.mediaName.add("sarki37.mp3"); 
		AppConstant.mediaTitle.add(getString(R.string.sarki37)); 
		AppConstant.mediaName.add("sarki38.mp3"); 
		AppConstant.mediaTitle.add(getString(R.string.sarki38)); 
		AppConstant.mediaName.add("sarki39.mp3"); 
		AppConstant.mediaTitle.add(getString(R.string.sarki39)); 
		AppConstant.mediaName.add("sarki40.mp3"); 
		AppConstant.mediaTitle.add(getString(R.string.sarki40)); 

		// Runs after the lists are full, because it indexes them.
		mediaPosition();
		
		AppConstant.verifyStoragePermissions(this);
	}
	
	/**
	 * Stops any running player and makes the last listened track (or the first) current without
	 * starting it, so play/pause starts that track.
	 */
	private void mediaPosition() {
		PlayerService.stopPlayer(getApplicationContext());
		int currentPosition = getPosition();
		AppConstant.play_title = AppConstant.mediaTitle.get(currentPosition);
		AppConstant.play_url = AppConstant.mediaName.get(currentPosition);
	}

	/**
	 * Maps the saved file name to its list index. A missing or unknown name gives indexOf -1,
	 * which becomes 0, the first track.
	 */
	private int getPosition() {
		int intPosition = AppConstant.mediaName.indexOf(AppConstant.getPrefText("lastListenedMediaName", 
				getApplicationContext()));
		if (intPosition < 0) {
			intPosition = 0;
		}
		return intPosition;
	}
}
