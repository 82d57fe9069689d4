/*
 * Plays the word-card game end to end under Robolectric: it launches MainScreen, gives MainView's
 * fake surface a 480x800 size and reads the Manager out of MainView by reflection, so tests can
 * both set and check its fields. Input goes through the activity's dispatchTouchEvent and
 * dispatchKeyEvent, the same route a device uses. Drawing is checked by frame, which runs one tick
 * of Manager's private update and draw onto a bitmap. Sounds are checked through ShadowMediaPlayer
 * and progress through the info table in Manager.db. The timeout test is the one that fires
 * surfaceCreated itself and then stops the game thread with setRunning(false) and join.
 */
package com.gallanor.wordcards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.stream.IntStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The jobs of the game on a 480x800 screen, played through MainScreen as Android starts it.
 * Places are where the game draws its buttons there; the game's thread runs only for the timer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameTest {

	/**
	 * Tap points as {x, y} in surface pixels, each inside the button it names when the surface is
	 * 480x800.
	 */
	static final int[] NEW_GAME = { 240, 252 }, CONTINUE = { 240, 436 }, MUSIC = { 160, 623 }, SOUND = { 320, 623 };
	static final int[] LEFT = { 46, 80 }, RIGHT = { 434, 80 }, SHUFFLE = { 64, 670 }, HELP = { 416, 670 };
	static final int[] LEFT_CARD = { 137, 400 }, RIGHT_CARD = { 342, 400 };
	/** Result buttons: after a fail (and on the last level) Retry and Levels; after a win also Next. */
	static final int[] FAIL_RETRY = { 192, 463 }, FAIL_LEVELS = { 288, 463 };
	/**
	 * With three buttons they sit at x 120, 240 and 360; the two-button layout at 192 and 288 is
	 * centred on the same x of 240.
	 */
	static final int[] WIN_RETRY = { 120, 463 }, WIN_LEVELS = { 240, 463 }, NEXT = { 360, 463 };
	/**
	 * WINDOWS_Y is the top edge of the word's windows and TILE the side of a tile and of a window,
	 * so window w starts at windowX(w).
	 */
	static final int WINDOWS_Y = 346, TILE = 56;

	MainScreen activity;
	MainView view;
	Manager game;

	@Before
	public void start() throws Exception {
		// Every source reports a 1000 ms length with no preparation delay, so each of the game's
		// players can load and start, and isPlaying holds right after a sound starts.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// Kept apart from start so progressSurvivesAStartOfTheGame can build a second activity
		// over the same database.
		launch();
	}

	void launch() throws Exception {
		activity = Robolectric.buildActivity(MainScreen.class).setup().get();
		view = activity.findViewById(R.id.game);
		((ShadowSurfaceView.FakeSurfaceHolder) view.getHolder()).emitSurfaceChanged(PixelFormat.RGBA_8888, 480, 800);
		game = manager(view);
	}

	/** The game's Manager, MainView's private field. */
	static Manager manager(MainView view) throws Exception {
		// Reflection is needed because the field is private; it depends on the field keeping this
		// exact name.
		Field field = MainView.class.getDeclaredField("mMenuManager");
		field.setAccessible(true);
		return (Manager) field.get(view);
	}

	/** One pass of the game thread's loop, drawn on a 480x800 picture. */
	Bitmap frame() throws Exception {
		Bitmap pixels = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		Method update = Manager.class.getDeclaredMethod("updateObjects");
		Method draw = Manager.class.getDeclaredMethod("refreshCanvas", Canvas.class);
		update.setAccessible(true);
		draw.setAccessible(true);
		// Update runs before draw so the picture shows the state left by the latest input; tests
		// also call frame just to advance the game by one tick.
		update.invoke(game);
		draw.invoke(game, new Canvas(pixels));
		return pixels;
	}

	void touch(int action, int x, int y) {
		// Down time, event time and meta state are all 0; a point that no view takes reaches the
		// activity itself, as the last job test shows.
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	void tap(int[] at) {
		touch(MotionEvent.ACTION_DOWN, at[0], at[1]);
		touch(MotionEvent.ACTION_UP, at[0], at[1]);
	}

	void key(int code) {
		// A full down and up pair, since only the two together form a key press.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
	}

	/** Level i on the select screen: rows of five, the last two rows of three in columns 1 to 3. */
	static int[] letter(int i) {
		// Levels 0 to 19 fill four rows of five and 20 to 25 two rows of three; for example i = 25
		// gives row 4 + 5 / 3 = 5 and column 1 + 5 % 3 = 3, so (330, 605), and i = 12 gives (240,
		// 335).
		int row = i < 20 ? i / 5 : 4 + (i - 20) / 3;
		int column = i < 20 ? i % 5 : 1 + (i - 20) % 3;
		return new int[] { 60 + 90 * column, 155 + 90 * row };
	}

	/** Opens levels up to this one, picks it on the select screen and, if it offers two, a card. */
	void play(int level, int[] card) throws Exception {
		// Math.max keeps any higher progress a test set earlier, as
		// replayingAnEarlierLevelOpensNothing sets 3 before playing level 1.
		game.dop_level = Math.max(game.dop_level, level);
		key(KeyEvent.KEYCODE_MENU);
		tap(letter(level));
		// While nacalo_level is true the level waits for one of its two cards; a one-card level
		// skips this tap.
		if (game.nacalo_level) tap(card);
		// One tick so the chosen level lays out its tiles before the test reads them.
		frame();
	}

	String word() {
		return game.card_name[game.tek_word];
	}

	int windowX(int window) {
		// The windows are centred on x 240; for "apple", 240 - 56 * 5 / 2 = 100, so window 2
		// starts at 212, and for "key" window 0 starts at 156.
		return 240 - TILE * word().length() / 2 + TILE * window;
	}

	/** Drags a tile by its middle so that its top-left corner is released at (x, y). */
	void drag(int tile, int x, int y) {
		// tek_letter_koord holds each tile's top-left corner, so adding TILE / 2 touches the
		// tile's middle.
		int[] at = game.tek_letter_koord[tile];
		touch(MotionEvent.ACTION_DOWN, at[0] + TILE / 2, at[1] + TILE / 2);
		touch(MotionEvent.ACTION_MOVE, x + TILE / 2, y + TILE / 2);
		touch(MotionEvent.ACTION_UP, x + TILE / 2, y + TILE / 2);
	}

	/** Puts tiles[w] into window w, for every window. */
	void build(int... tiles) {
		// Tile numbers index tek_letter_koord; the drops go in window order, so a later tile can
		// find an earlier window already taken.
		for (int w = 0; w < tiles.length; w++) drag(tiles[w], windowX(w), WINDOWS_Y);
	}

	/** Puts the word's own tiles into their windows in order. */
	void buildWord() {
		// Depends on tiles 0 to length - 1 being the word's own letters in word order, with any
		// extra tiles after them.
		build(IntStream.range(0, word().length()).toArray());
	}

	static int sound(MediaPlayer player) {
		// Asserting isPlaying first means the id returned is the sound playing right now, not an
		// older player's.
		assertTrue(player.isPlaying());
		return shadowOf(player).getSourceResId();
	}

	static String stored() {
		// Progress is stored as text in the info row of type quant; tests compare it with the
		// in-memory dop_level.
		Cursor cursor = Manager.db.rawQuery("select value from info where type = ?", new String[] { "quant" });
		cursor.moveToFirst();
		String value = cursor.getString(0);
		cursor.close();
		return value;
	}

	@Test
	public void startShowsTheGameWithItsBannerAndTheMenu() {
		FrameLayout frame = activity.findViewById(R.id.frameLayout);
		assertSame(view, frame.getChildAt(0));
		assertSame(activity.adView, frame.getChildAt(1));
		assertEquals(View.VISIBLE, activity.adView.getVisibility());
		assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) activity.adView.getLayoutParams()).gravity);
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		// type_ekran 0 is the menu, 1 a level and 2 level select, matching the screen names
		// StartGame prints.
		assertEquals(0, game.type_ekran);
		assertEquals(0, game.dop_level);
		assertEquals("0", stored());
	}

	@Test
	public void menuDrawsItsButtonsWithContinueActiveOnlyPastLevelA() throws Exception {
		Bitmap menu = frame();
		// Points near the top and inside New game, Continue, Music and Sound; Continue is grey
		// while dop_level is 0 and green once it is 1.
		assertEquals(0xff8b1a1a, menu.getPixel(240, 20));
		assertEquals(0xff1f5fbf, menu.getPixel(125, 220));
		assertEquals(0xff777777, menu.getPixel(125, 405));
		assertEquals(0xff2e8b3a, menu.getPixel(115, 590));
		assertEquals(0xff2e8b3a, menu.getPixel(275, 590));
		game.dop_level = 1;
		assertEquals(0xff2e8b3a, frame().getPixel(125, 405));
	}

	@Test
	public void newGameResetsProgressAndOpensLevelAWithMusic() {
		game.dop_level = 2;
		// Raising both the field and the stored row shows that New game resets each of them.
		Manager.db.execSQL("update info set value = ? where type = ?", new Object[] { "2", "quant" });
		tap(NEW_GAME);
		assertEquals(R.raw.click, sound(game.mp_sound));
		assertEquals(0, game.dop_level);
		assertEquals("0", stored());
		assertEquals(1, game.type_ekran);
		assertEquals(0, game.number_level);
		assertEquals(R.raw.chillout_long, sound(game.mp_music));
		assertTrue(game.mp_music.isLooping());
	}

	@Test
	public void continueOpensTheHighestOpenedLevelAndNothingAtZero() {
		// With no level opened Continue leaves the menu showing.
		tap(CONTINUE);
		assertEquals(0, game.type_ekran);
		game.dop_level = 3;
		tap(CONTINUE);
		assertEquals(1, game.type_ekran);
		assertEquals(3, game.number_level);
		assertEquals(R.raw.chillout_long, sound(game.mp_music));
	}

	@Test
	public void togglesFlipTheirPictureAndSilenceMusicAndClicks() throws Exception {
		tap(MUSIC);
		assertFalse(game.music_on);
		assertEquals(0xff777777, frame().getPixel(115, 590));
		tap(SOUND);
		assertFalse(game.sound_on);
		assertEquals(0xff777777, frame().getPixel(275, 590));
		// With sound off a tap makes no new click player and with music off mp_music stays null,
		// so both references show silence.
		MediaPlayer lastClick = game.mp_sound;
		tap(NEW_GAME);
		assertEquals(1, game.type_ekran);
		assertNull(game.mp_music);
		assertSame(lastClick, game.mp_sound);
	}

	@Test
	public void twoCardLevelOffersBothWordsAndOneCardLevelStartsAtOnce() throws Exception {
		tap(NEW_GAME);
		// Level 0 offers two cards, "apple" on the left and "arrow" on the right, while level 10
		// has the single word "key".
		assertTrue(game.nacalo_level);
		tap(LEFT_CARD);
		assertFalse(game.nacalo_level);
		assertEquals("apple", word());
		assertEquals(R.raw.click, sound(game.mp_sound));
		key(KeyEvent.KEYCODE_BACK);
		tap(NEW_GAME);
		tap(RIGHT_CARD);
		assertEquals("arrow", word());
		game.dop_level = 10;
		key(KeyEvent.KEYCODE_MENU);
		tap(letter(10));
		assertFalse(game.nacalo_level);
		assertEquals("key", word());
	}

	@Test
	public void tileSnapsIntoAFreeWindowAndLeavesItWhenPickedUp() throws Exception {
		play(0, LEFT_CARD);
		// Released 10 px right and 10 px up it still snaps, and the tile's corner moves exactly
		// onto the window.
		drag(4, windowX(0) + 10, WINDOWS_Y - 10);
		assertTrue(game.okno_zanyto[0]);
		assertEquals(4, game.okno_znach[0]);
		assertEquals(windowX(0), game.tek_letter_koord[4][0]);
		assertEquals(WINDOWS_Y, game.tek_letter_koord[4][1]);
		assertEquals(R.raw.click2, sound(game.mp_sound));
		// A taken window refuses a second tile, so okno_znach keeps tile 4.
		drag(0, windowX(0), WINDOWS_Y);
		assertEquals(4, game.okno_znach[0]);
		// Dragging the tile away frees its window for tile 0.
		drag(4, 200, 600);
		assertFalse(game.okno_zanyto[0]);
		drag(0, windowX(0), WINDOWS_Y);
		assertEquals(0, game.okno_znach[0]);
	}

	@Test
	public void rightWordWinsAndOpensTheNextLevel() throws Exception {
		play(0, LEFT_CARD);
		buildWord();
		// reg_game is 0 while playing, 1 after a win and 2 after a fail.
		assertEquals(1, game.reg_game);
		assertEquals(R.raw.applause, sound(game.mp_sound));
		assertEquals(1, game.dop_level);
		assertEquals("1", stored());
		assertEquals(0xff2e8b3a, frame().getPixel(NEXT[0] - 45, NEXT[1] - 28));
	}

	@Test
	public void wrongWordFails() throws Exception {
		play(0, LEFT_CARD);
		// Tile 5 is an extra tile beyond the five letters of "apple", so the filled word is wrong.
		build(0, 1, 2, 3, 5);
		assertEquals(2, game.reg_game);
		assertEquals(R.raw.boo, sound(game.mp_sound));
		assertEquals(0, game.dop_level);
		assertEquals("0", stored());
	}

	@Test
	public void levelFailsOnceWhenItsTimeRunsOut() throws Exception {
		SurfaceHolder holder = view.getHolder();
		// Firing surfaceCreated starts the game's own thread, which is the one that checks the
		// clock.
		for (SurfaceHolder.Callback callback : ((ShadowSurfaceView.FakeSurfaceHolder) holder).getCallbacks())
			callback.surfaceCreated(holder);
		try {
			tap(NEW_GAME);
			tap(LEFT_CARD);
			// Moving start_time back by 91 s puts the level past its time without waiting for it.
			game.start_time -= 91000;
			// The game thread sets reg_game, so the test polls instead of reading it once.
			waitFor(2);
			assertEquals(R.raw.boo, sound(game.mp_sound));
			// The fail layout is in use: Retry's stored x is 48 px left of its tap point.
			assertEquals(FAIL_RETRY[0] - 48, game.Level_btn_regame_koord[0]);
			tap(FAIL_RETRY);
			tap(HELP);
			tap(SHUFFLE);
			// Gives the thread time to run a few ticks after Retry, Help and Shuffle.
			Thread.sleep(100);
			assertEquals(0, game.reg_game);
			assertTrue(game.pr > 80);
			game.start_time -= 91000;
			waitFor(2);
			tap(FAIL_RETRY);
			Thread.sleep(200);
			assertEquals(0, game.reg_game);
			// The last sound is Retry's click rather than a second boo, so the expired level did
			// not fail again after the retry.
			assertEquals(R.raw.click, sound(game.mp_sound));
		} finally {
			// Stops and joins the thread even when an assertion fails, so it does not outlive the
			// test.
			game.setRunning(false);
			game.join();
		}
	}

	void waitFor(int result) throws InterruptedException {
		// Up to 200 waits of 10 ms, about two seconds, before the final assert reports the value.
		for (int i = 0; i < 200 && game.reg_game != result; i++) Thread.sleep(10);
		assertEquals(result, game.reg_game);
	}

	@Test
	public void helpLaysOutTheWordThenReshufflesAndKeepsTheClock() throws Exception {
		play(2, LEFT_CARD);
		long clock = game.start_time;
		// The first Help lays the word's own tiles in their windows without marking any window
		// taken; the second scatters all tiles to y 416 or lower down the screen and ends help
		// mode.
		tap(HELP);
		for (int i = 0; i < word().length(); i++) {
			assertEquals(windowX(i), game.tek_letter_koord[i][0]);
			assertEquals(WINDOWS_Y, game.tek_letter_koord[i][1]);
			assertFalse(game.okno_zanyto[i]);
		}
		tap(HELP);
		for (int i = 0; i < game.tek_letter_kol; i++) assertTrue(game.tek_letter_koord[i][1] >= 416);
		assertFalse(game.help_reg);
		assertEquals(clock, game.start_time);
	}

	@Test
	public void shuffleScattersTheTilesAndKeepsTheClock() throws Exception {
		play(0, LEFT_CARD);
		long clock = game.start_time;
		build(0, 1);
		// Shuffle also frees windows filled by build, here window 0.
		tap(SHUFFLE);
		for (int i = 0; i < game.tek_letter_kol; i++) assertTrue(game.tek_letter_koord[i][1] >= 416);
		assertFalse(game.okno_zanyto[0]);
		assertEquals(clock, game.start_time);
		assertEquals(R.raw.click, sound(game.mp_sound));
	}

	@Test
	public void arrowsMoveOnlyBetweenOpenedLevels() throws Exception {
		play(0, LEFT_CARD);
		// With only level 0 opened neither arrow moves.
		tap(LEFT);
		tap(RIGHT);
		assertEquals(0, game.number_level);
		assertFalse(game.nacalo_level);
		game.dop_level = 1;
		tap(RIGHT);
		assertEquals(1, game.number_level);
		assertTrue(game.nacalo_level);
		tap(RIGHT_CARD);
		// Right at the highest opened level stays put; going left resets tek_word to 0 and brings
		// back the card choice.
		tap(RIGHT);
		assertEquals(1, game.number_level);
		tap(LEFT);
		assertEquals(0, game.number_level);
		assertEquals(0, game.tek_word);
		assertTrue(game.nacalo_level);
	}

	@Test
	public void resultButtonsRetryPickALevelOrGoOn() throws Exception {
		play(0, LEFT_CARD);
		buildWord();
		tap(WIN_RETRY);
		assertEquals(0, game.reg_game);
		assertEquals("apple", word());
		assertFalse(game.okno_zanyto[0]);
		buildWord();
		tap(NEXT);
		assertEquals(1, game.number_level);
		assertTrue(game.nacalo_level);
		tap(LEFT_CARD);
		frame();
		// Swapping the first two tiles fails level 1's left-card word.
		build(1, 0, 2, 3, 4);
		tap(FAIL_LEVELS);
		assertEquals(2, game.type_ekran);
		play(1, RIGHT_CARD);
		buildWord();
		tap(WIN_LEVELS);
		assertEquals(2, game.type_ekran);
	}

	@Test
	public void lastLevelCongratulatesWithRetryAndLevelsOnly() throws Exception {
		play(0, LEFT_CARD);
		buildWord();
		// Level 25 is the last; play raises dop_level to 25 so it can be picked.
		play(25, LEFT_CARD);
		assertEquals("zebra", word());
		buildWord();
		assertEquals(1, game.reg_game);
		assertEquals(25, game.dop_level);
		// The last level's win uses the two-button fail layout, so there is no Next.
		assertEquals(FAIL_RETRY[0] - 48, game.Level_btn_regame_koord[0]);
		assertEquals(FAIL_LEVELS[0] - 48, game.Level_btn_select_koord[0]);
		assertTrue(Color.red(frame().getPixel(5, 790)) > 100);
		// Tapping where Next would be changes nothing.
		tap(NEXT);
		assertEquals(25, game.number_level);
		assertEquals(1, game.reg_game);
		tap(FAIL_LEVELS);
		assertEquals(2, game.type_ekran);
	}

	@Test
	public void levelSelectStartsOpenedLevelsOnly() throws Exception {
		game.dop_level = 2;
		key(KeyEvent.KEYCODE_MENU);
		assertEquals(2, game.type_ekran);
		Bitmap select = frame();
		assertEquals(0xfff08c00, select.getPixel(letter(2)[0] - 25, letter(2)[1] - 25));
		assertEquals(Color.WHITE, select.getPixel(letter(3)[0] - 25, letter(3)[1] - 25));
		tap(letter(3));
		assertEquals(2, game.type_ekran);
		tap(letter(2));
		assertEquals(1, game.type_ekran);
		assertEquals(2, game.number_level);
		assertEquals("cherry", game.card_name[game.tek_word]);
		assertEquals(R.raw.chillout_long, sound(game.mp_music));
	}

	@Test
	public void backReturnsToTheMenuAndMenuKeyOpensLevelSelect() {
		tap(NEW_GAME);
		MediaPlayer music = game.mp_music;
		key(KeyEvent.KEYCODE_BACK);
		assertEquals(0, game.type_ekran);
		// Back releases the music player, which the shadow reports as END.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
		key(KeyEvent.KEYCODE_MENU);
		assertEquals(2, game.type_ekran);
		key(KeyEvent.KEYCODE_BACK);
		assertEquals(0, game.type_ekran);
		// Back on level select returns to the menu; only Back on the menu finishes the activity.
		assertFalse(activity.isFinishing());
		key(KeyEvent.KEYCODE_BACK);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void progressSurvivesAStartOfTheGame() throws Exception {
		play(0, LEFT_CARD);
		buildWord();
		// A new activity reads the progress saved by the win from the database.
		launch();
		assertEquals(1, game.dop_level);
		tap(CONTINUE);
		assertEquals(1, game.number_level);
	}

	@Test
	public void touchThatNoViewTakesClosesTheScreen() {
		// y 810 is below the 800-pixel surface, so no view takes the touch and the screen closes.
		touch(MotionEvent.ACTION_DOWN, 240, 810);
		assertTrue(activity.isFinishing());
	}

	// The rules the jobs rest on

	@Test
	public void tileReleasedJustOutOfReachDoesNotSnap() throws Exception {
		play(0, LEFT_CARD);
		// The reach is under 25 px on each axis: 25 off in x or in y misses and the tile stays
		// where dropped, while 24 off in both snaps.
		drag(0, windowX(0) + 25, WINDOWS_Y);
		assertFalse(game.okno_zanyto[0]);
		assertEquals(windowX(0) + 25, game.tek_letter_koord[0][0]);
		drag(0, windowX(0), WINDOWS_Y - 25);
		assertFalse(game.okno_zanyto[0]);
		drag(0, windowX(0) - 24, WINDOWS_Y + 24);
		assertTrue(game.okno_zanyto[0]);
	}

	@Test
	public void repeatedLettersCountInEitherWindow() throws Exception {
		play(0, LEFT_CARD);
		// "apple" has p at positions 1 and 2, so swapping those tiles still wins: windows are
		// checked by letter, not by tile.
		build(0, 2, 1, 3, 4);
		assertEquals(1, game.reg_game);
	}

	@Test
	public void replayingAnEarlierLevelOpensNothing() throws Exception {
		game.dop_level = 3;
		play(1, LEFT_CARD);
		buildWord();
		assertEquals(1, game.reg_game);
		assertEquals(3, game.dop_level);
		// Progress was raised only in memory, and a win below dop_level writes nothing, so the
		// stored value stays "0".
		assertEquals("0", stored());
	}

	@Test
	public void wordsGetExtraTilesByLengthAndNoExtraIsInTheWord() throws Exception {
		// Each row is {level, card with 0 left and 1 right, extra tiles}; "apple" gets 3 extras.
		int[][] levels = { { 0, 0, 3 }, { 2, 0, 3 }, { 6, 0, 2 }, { 4, 1, 1 } };
		for (int[] level : levels) {
			play(level[0], level[1] == 0 ? LEFT_CARD : RIGHT_CARD);
			assertEquals(word(), word().length() + level[2], game.tek_letter_kol);
			for (int i = word().length(); i < game.tek_letter_kol; i++) {
				// Extra tiles are letter indices below 26, so never the hyphen, and never a letter
				// of the word.
				assertTrue(game.tek_letter_znach[i] < 26);
				assertFalse(word().contains(game.letters[game.tek_letter_znach[i]]));
			}
		}
	}

	@Test
	public void hyphenOfXRayIsALetterOfItsOwn() throws Exception {
		play(23, RIGHT_CARD);
		assertEquals("x-ray", word());
		// The hyphen of "x-ray" is letter 26, the one index extras never use.
		assertEquals(26, game.tek_letter_znach[1]);
		// Swapping tiles 1 and 3 puts the hyphen in the wrong window, so the level fails.
		build(0, 3, 2, 1, 4);
		assertEquals(2, game.reg_game);
		tap(FAIL_RETRY);
		frame();
		buildWord();
		assertEquals(1, game.reg_game);
	}
}
