/*
 * Runs the player screen through its full start-up, draws its root view into an ARGB bitmap of the
 * window's size, and writes that bitmap as a full-quality PNG. Native graphics mode makes the
 * drawing produce real pixels.
 */
package com.taltaria.tarkanknight;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Starts the app as Android would, with Robolectric as the host, and saves its window to target/player.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchPlayer {

	@Test
	public void start() throws Exception {
		View window = Robolectric.buildActivity(PlayerActivity.class).setup().get().getWindow().getDecorView();
		// The size comes from the decor view after setup() has laid it out; a zero width or height
		// would make createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		// The relative path resolves against the working directory, and the target folder must
		// already exist or the stream cannot open.
		try (FileOutputStream out = new FileOutputStream("target/player.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
