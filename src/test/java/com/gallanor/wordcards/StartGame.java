package com.gallanor.wordcards;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Starts the game as a player would: `mvn -q test -Dtest=StartGame`. It does the device's part
 * only (launch MainScreen, give MainView's surface a 480x800 canvas, create and size the surface,
 * let the media player know the sounds), then saves what the game's own thread drew to
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartGame.Screen.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartGame {

	/** The device's surface: lockCanvas gives a canvas over a 480x800 bitmap. */
	@Implements(SurfaceView.class)
	public static class Screen extends ShadowSurfaceView {
		final Bitmap pixels = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
			@Override
			public Canvas lockCanvas() {
				return new Canvas(pixels);
			}
		};

		@Override
		@Implementation
		protected SurfaceHolder getHolder() {
			return holder;
		}
	}

	@Test
	public void start() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		MainScreen activity = Robolectric.buildActivity(MainScreen.class).setup().get();
		MainView view = activity.findViewById(R.id.game);
		Screen screen = Shadow.extract(view);
		for (SurfaceHolder.Callback callback : screen.holder.getCallbacks()) callback.surfaceCreated(screen.holder);
		screen.holder.emitSurfaceChanged(PixelFormat.RGBA_8888, 480, 800);
		Thread.sleep(500);

		Manager game = GameTest.manager(view);
		String[] screens = { "menu", "level", "level select" };
		System.out.println("Word Cards is up on its " + screens[game.type_ekran] + " screen, "
				+ "levels opened: " + game.dop_level + ". Picture: target/screen.png");

		game.setRunning(false);
		game.join();
		new File("target").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			assertTrue(screen.pixels.compress(Bitmap.CompressFormat.PNG, 100, out));
		}
	}
}
