/*
 * Drives the player screen under Robolectric and checks its behaviour through views, shadows and
 * the static state it shares with AppConstant and PlayerService. Helpers launch a fully set-up
 * screen, register tracks with the shadow MediaPlayer, tap rows and buttons, and read icons,
 * labels, colours and the posted notification. Because the player and the ad flag are static,
 * tearDown resets them after each test. Preferences written by one launch are read by the next
 * launch within the same test. Tests that expect playback call addTracks first, since a path with
 * no media info fails to prepare.
 */
package com.taltaria.tarkanknight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

	/**
	 * The same application the activities run in, so preferences and system services read here are
	 * the ones the screen wrote.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void tearDown() {
		// Statics outlive a single test; resetting them keeps ad and playback state out of the
		// next test.
		AppConstant.areAdsRemoved = false;
		PlayerService.stopPlayer(app);
	}

	/**
	 * setup() runs create, start, resume and makes the window visible, so views and listeners are
	 * ready when this returns.
	 */
	private static PlayerActivity launch() {
		return Robolectric.buildActivity(PlayerActivity.class).setup().get();
	}

	/** Puts the tracks in the Music folder as Robolectric's MediaPlayer knows them, each 83 s long. */
	private static void addTracks(int count) {
		File music = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
		for (int i = 1; i <= count; i++) {
			// The path must match the one PlayerService builds from the same folder and file name;
			// MediaInfo(83000, 0) is the duration in ms with no preparation delay.
			String path = new File(music, "sarki" + i + ".mp3").getAbsolutePath();
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(83000, 0));
		}
	}

	private static void tapRow(PlayerActivity activity, int position) {
		ListView list = activity.findViewById(R.id.listViewMain);
		// The position doubles as the row id, and a null view still reaches the item click
		// listener with that position.
		list.performItemClick(null, position, position);
	}

	private static void click(PlayerActivity activity, int id) {
		activity.findViewById(id).performClick();
	}

	private static int icon(PlayerActivity activity) {
		ImageButton button = activity.findViewById(R.id.imageButtonStartPause);
		// Reads the resource the button image was created from, so the play and pause icons can be
		// told apart.
		return shadowOf(button.getDrawable()).getCreatedFromResId();
	}

	private static String label(PlayerActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private Notification notification() {
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Null when no notification with that id is posted; tests use this to check that it was
		// cancelled.
		return shadowOf(manager).getNotification(AppConstant.not_id);
	}

	private static int background(PlayerActivity activity, int id) {
		// Throws ClassCastException if the background is not a plain colour drawable.
		return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
	}

	// Launch, ads and audio focus

	@Test
	public void launchShowsTheListAndEmptyTimeBar() {
		PlayerActivity activity = launch();
		for (int id : new int[] { R.id.imageButtonStartPause, R.id.imageButtonPrevious, R.id.imageButtonNext,
				R.id.checkBoxReplay, R.id.checkBoxAutoplayNext, R.id.adViewPlayerActivity }) {
			assertNotNull(activity.findViewById(id));
		}
		ListView list = activity.findViewById(R.id.listViewMain);
		// Positions run from 0 to 39 while the titles count from 1.
		assertEquals(40, list.getCount());
		for (int i = 0; i < 40; i++) {
			assertEquals("Şarkı " + (i + 1), list.getItemAtPosition(i).toString());
		}
		assertEquals(0, ((SeekBar) activity.findViewById(R.id.seekBar1_music)).getProgress());
		assertEquals("00:00", label(activity, R.id.chronometer1_start));
		assertEquals("00:00", label(activity, R.id.chronometer2_finish));
		assertEquals("Şarkı 1", activity.getTitle().toString());
		assertEquals(R.drawable.ic_play_arrow, icon(activity));
	}

	@Test
	public void everyThirdTapShowsAnInterstitial() {
		PlayerActivity activity = launch();
		// Reading the banner's private request field through reflection shows loadAd was called
		// during launch.
		assertNotNull(ReflectionHelpers.getField(activity.findViewById(R.id.adViewPlayerActivity), "request"));
		Object first = ReflectionHelpers.getField(activity, "admobInterstitialAd");
		// No tracks are registered, so these taps fail to play, yet the ad count still advances;
		// two taps keep the same interstitial.
		tapRow(activity, 1);
		tapRow(activity, 2);
		assertSame(first, ReflectionHelpers.getField(activity, "admobInterstitialAd"));
		tapRow(activity, 3);
		// A shown interstitial is used up, so a new one is loaded and the count starts again.
		assertNotSame(first, ReflectionHelpers.getField(activity, "admobInterstitialAd"));
		assertEquals(0, (int) ReflectionHelpers.getField(activity, "adsCount"));

		// With ads removed, three more taps must leave the interstitial object unchanged.
		AppConstant.areAdsRemoved = true;
		Object second = ReflectionHelpers.getField(activity, "admobInterstitialAd");
		for (int i = 0; i < 3; i++) {
			tapRow(activity, i);
		}
		assertSame(second, ReflectionHelpers.getField(activity, "admobInterstitialAd"));
	}

	@Test
	public void audioFocusIsHeldWhileTheScreenLives() {
		ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class).setup();
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		// The activity itself is the focus listener, and focus is requested for the music stream.
		assertSame(controller.get(), shadowOf(audio).getLastAudioFocusRequest().listener);
		assertEquals(AudioManager.STREAM_MUSIC, shadowOf(audio).getLastAudioFocusRequest().streamType);
		controller.destroy();
		// Destroying the screen must give focus back with the same listener.
		assertSame(controller.get(), shadowOf(audio).getLastAbandonedAudioFocusListener());
	}

	// Last listened track, modes and storage permission

	@Test
	public void lastListenedTrackIsCurrentOnTheNextLaunch() {
		PlayerActivity activity = launch();
		// A first launch has no saved track, so no toast appears.
		assertNull(ShadowToast.getLatestToast());
		assertEquals("sarki1.mp3", AppConstant.play_url);
		// Row 4 is the fifth track; its file name is saved even though the file is absent, and the
		// next launch restores it.
		tapRow(activity, 4);

		activity = launch();
		assertEquals("Şarkı 5", activity.getTitle().toString());
		assertEquals("sarki5.mp3", AppConstant.play_url);
		assertEquals(activity.getString(R.string.last_listened) + " Şarkı 5", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void modesExcludeEachOtherAndAreRestored() {
		PlayerActivity activity = launch();
		CheckBox replay = activity.findViewById(R.id.checkBoxReplay);
		CheckBox autoplay = activity.findViewById(R.id.checkBoxAutoplayNext);
		// Turning replay on saves it at once and colours its box.
		replay.performClick();
		assertTrue(AppConstant.getPref(AppConstant.REPLAY_CHECKBOX, app));
		int checkedColor = app.getColor(R.color.ColorReplay);
		assertEquals(checkedColor, background(activity, R.id.checkBoxReplay));
		// Turning autoplay on clears replay both on screen and in preferences, and moves the
		// colour to the autoplay box.
		autoplay.performClick();
		assertFalse(replay.isChecked());
		assertFalse(AppConstant.getPref(AppConstant.REPLAY_CHECKBOX, app));
		assertEquals(app.getColor(R.color.black), background(activity, R.id.checkBoxReplay));
		assertEquals(checkedColor, background(activity, R.id.checkBoxAutoplayNext));

		activity = launch();
		assertTrue(((CheckBox) activity.findViewById(R.id.checkBoxAutoplayNext)).isChecked());
		assertFalse(((CheckBox) activity.findViewById(R.id.checkBoxReplay)).isChecked());

		// Both saved on: autoplay-next wins and replay is saved off.
		AppConstant.putPref(AppConstant.REPLAY_CHECKBOX, true, app);
		activity = launch();
		assertTrue(((CheckBox) activity.findViewById(R.id.checkBoxAutoplayNext)).isChecked());
		assertFalse(((CheckBox) activity.findViewById(R.id.checkBoxReplay)).isChecked());
		assertFalse(AppConstant.getPref(AppConstant.REPLAY_CHECKBOX, app));
	}

	@Test
	public void storagePermissionIsAskedOnlyWhenMissing() {
		// Without permissions, the launch asks for them; after both are granted, it must not ask
		// again.
		assertNotNull(shadowOf(launch()).getLastRequestedPermission());
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		assertNull(shadowOf(launch()).getLastRequestedPermission());
	}

	// Playback

	@Test
	public void tappingARowPlaysItAndTappingItAgainStops() {
		// All 40 tracks are registered so that any row can play.
		addTracks(40);
		PlayerActivity activity = launch();
		tapRow(activity, 2);
		assertEquals(R.drawable.ic_pause, icon(activity));
		assertEquals("Şarkı 3", notification().extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Şarkı 3", activity.getTitle().toString());
		assertEquals("sarki3.mp3", AppConstant.getPrefText("lastListenedMediaName", app));
		// 83000 ms shows as 01:23 and also becomes the seek bar's maximum.
		assertEquals("01:23", label(activity, R.id.chronometer2_finish));
		assertEquals(83000, ((SeekBar) activity.findViewById(R.id.seekBar1_music)).getMax());
		// Idling the main looper moves the clock forward; 1.5 s floors to 00:01, and one more
		// second gives 00:02.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertEquals("00:01", label(activity, R.id.chronometer1_start));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("00:02", label(activity, R.id.chronometer1_start));

		// Tapping the playing row again stops and releases the player, cancels the notification
		// and resets both times.
		tapRow(activity, 2);
		assertNull(PlayerService.mediaPlayer);
		assertEquals(R.drawable.ic_play_arrow, icon(activity));
		assertNull(notification());
		assertEquals("00:00", label(activity, R.id.chronometer1_start));
		assertEquals("00:00", label(activity, R.id.chronometer2_finish));
	}

	@Test
	public void aMissingFileShowsFileNotFound() {
		PlayerActivity activity = launch();
		// No tracks exist in this test, so preparing row 6 fails; the screen must show a toast and
		// keep the play icon.
		tapRow(activity, 6);
		assertEquals(activity.getString(R.string.fileNotFound), ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.ic_play_arrow, icon(activity));
		assertNull(PlayerService.mediaPlayer);
	}

	@Test
	public void playPauseStartsPausesAndResumes() {
		addTracks(1);
		PlayerActivity activity = launch();
		// With no row tapped, play starts the current track, which is the first one on a fresh
		// launch.
		click(activity, R.id.imageButtonStartPause);
		assertTrue(PlayerService.mediaPlayer.isPlaying());
		assertEquals("Şarkı 1", notification().extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		// Pausing keeps the player, so the next press resumes the same player instead of building
		// a new one.
		click(activity, R.id.imageButtonStartPause);
		assertFalse(PlayerService.mediaPlayer.isPlaying());
		assertEquals(R.drawable.ic_play_arrow, icon(activity));
		assertNull(notification());
		click(activity, R.id.imageButtonStartPause);
		assertTrue(PlayerService.mediaPlayer.isPlaying());
		assertEquals(R.drawable.ic_pause, icon(activity));
		assertNotNull(notification());
	}

	@Test
	public void nextAndPreviousWrapAround() {
		addTracks(40);
		PlayerActivity activity = launch();
		// From the first track, previous wraps to the last (0 to 39), and next from the last wraps
		// back to 0.
		click(activity, R.id.imageButtonPrevious);
		assertEquals("sarki40.mp3", AppConstant.play_url);
		assertEquals("Şarkı 40", activity.getTitle().toString());
		click(activity, R.id.imageButtonNext);
		assertEquals("sarki1.mp3", AppConstant.play_url);
		click(activity, R.id.imageButtonNext);
		assertEquals("sarki2.mp3", AppConstant.play_url);
		assertTrue(PlayerService.mediaPlayer.isPlaying());
		click(activity, R.id.imageButtonPrevious);
		assertEquals("sarki1.mp3", AppConstant.play_url);
	}

	@Test
	public void theEndOfATrackFollowsTheMode() {
		addTracks(40);
		PlayerActivity activity = launch();
		CheckBox replay = activity.findViewById(R.id.checkBoxReplay);
		// Replay on, then the last row: after 84 s the 83 s track has ended and the same file is
		// playing again.
		replay.performClick();
		tapRow(activity, 39);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(84));
		assertEquals("sarki40.mp3", AppConstant.play_url);
		assertTrue(PlayerService.mediaPlayer.isPlaying());

		activity.findViewById(R.id.checkBoxAutoplayNext).performClick();
		// Completion is fired directly instead of waiting; in autoplay-next mode, the track after
		// the last is the first.
		shadowOf(PlayerService.mediaPlayer).invokeCompletionListener();
		assertEquals("sarki1.mp3", AppConstant.play_url);
		assertTrue(PlayerService.mediaPlayer.isPlaying());

		// Clicking autoplay off leaves neither mode on, and the test only requires that some
		// listed file is playing, not a particular one.
		activity.findViewById(R.id.checkBoxAutoplayNext).performClick();
		shadowOf(PlayerService.mediaPlayer).invokeCompletionListener();
		assertTrue(AppConstant.mediaName.contains(AppConstant.play_url));
		assertTrue(PlayerService.mediaPlayer.isPlaying());
	}

	@Test
	public void touchingTheSeekBarSeeksOnlyWhilePlaying() {
		addTracks(1);
		PlayerActivity activity = launch();
		click(activity, R.id.imageButtonStartPause);
		SeekBar seekBar = activity.findViewById(R.id.seekBar1_music);
		// The progress is set first; the touch that follows makes the screen seek to it.
		seekBar.setProgress(30000);
		touch(seekBar);
		assertEquals(30000, PlayerService.mediaPlayer.getCurrentPosition());

		click(activity, R.id.imageButtonStartPause);
		seekBar.setProgress(60000);
		// While paused, the same touch must not seek, so the position stays at 30000.
		touch(seekBar);
		assertEquals(30000, PlayerService.mediaPlayer.getCurrentPosition());
	}

	private static void touch(View view) {
		// A down event at (0, 0); idle() then runs whatever the touch posted to the main thread.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
