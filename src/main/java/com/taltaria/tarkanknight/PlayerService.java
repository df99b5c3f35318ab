/*
 * Plays one track at a time from the shared Music folder through a single static MediaPlayer, and
 * posts an ongoing low-importance notification that reopens the player screen. startPlayer always
 * stops and releases any previous player first, so mediaPlayer is either null or a started player.
 * getTimeString turns milliseconds into minutes and seconds for the time labels.
 */
package com.taltaria.tarkanknight;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

public class PlayerService {

	private static final String CHANNEL_ID = "player";

	public static MediaPlayer mediaPlayer;

	/** Plays fileName from the shared Music folder; false, with no player left, when it can't. */
	public static boolean startPlayer(Context context, String fileName) {
		// Releasing the old player before building the new one means a failed start also leaves
		// nothing playing.
		stopPlayer(context);
		File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), fileName);
		MediaPlayer player = new MediaPlayer();
		try {
			player.setDataSource(file.getAbsolutePath());
			player.prepare();
			player.start();
		} catch (Exception e) {
			// Frees the half-built player; mediaPlayer is already null because stopPlayer cleared
			// it above.
			player.release();
			return false;
		}
		// Published only after start succeeds, so callers never see an unprepared player here.
		mediaPlayer = player;
		return true;
	}

	public static void stopPlayer(Context context) {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	public static void playerNotification(Context context) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Creating a channel with an existing id does not fail, so this can run on every call.
		manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
				context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
		Intent intent = new Intent(context, PlayerActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent open = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
		Notification notification = new Notification.Builder(context, CHANNEL_ID)
				.setSmallIcon(R.drawable.ic_play_arrow)
				.setContentTitle(AppConstant.play_title)
				.setContentIntent(open)
				.setOngoing(true)
				.build();
		// A fixed id, so each call replaces the previous player notification instead of adding
		// another.
		manager.notify(AppConstant.not_id, notification);
	}

	public static String getTimeString(long millis) {
		long seconds = millis / 1000;
		// Example: 83000 ms is 83 s, shown as 01:23; minutes are not capped, so 3600000 ms shows
		// 60:00.
		return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
	}
}
