/*
 * Launches MainActivity through Phone's helpers, reaching the score server through the proxy
 * setting, and checks the main screen. It covers the best score with an unreachable, silent or
 * recorded server, the update dialog and message toast, the back-key quit dialog, the menu, and
 * which banner fills layout_ad_1. Each test sets up the server before launching, because the
 * launch already talks to it.
 */
package com.calderen.touch123;

import static com.calderen.touch123.Phone.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.google.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** What the main screen does: the launch, the server's notices, keys and menu, and the ads. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	/**
	 * The store page that the update dialog's positive button and the setup panel's like button
	 * must open.
	 */
	static final Uri MARKET = Uri.parse("market://details?id=com.calderen.touch123");

	@Test
	public void launchShowsTheMainScreen() throws Exception {
		preferences().edit().putInt("BEST_SCORE", 7).commit();
		noServer();
		launch();
		assertEquals("BEST\n7", text(R.id.txt_bestScore));
		// The silent server takes the connection but answers nothing for 15 s, so the launch must
		// still return within 10 s and show the saved best of 7.
		silentServer();
		long start = System.currentTimeMillis();
		launch();
		assertTrue("a silent server holds the launch", System.currentTimeMillis() - start < 10000);
		assertEquals("BEST\n7", text(R.id.txt_bestScore));

		startServer(null, null);
		// Records 42 for this phone's uid through the same proxy, so the next launch must show the
		// server's 42 rather than the saved 7.
		fetch("http://score-server.example/best.php?uid=" + UID + "&score=42&time=31");
		launch();
		assertEquals("USER", text(R.id.tv_nickname));
		assertEquals("MY SCORE\n0", text(R.id.txt_myScore));
		assertEquals("BEST\n42", text(R.id.txt_bestScore));
		assertTrue(PlayTest.blank());
		for (int button : new int[] { R.id.btn_start, R.id.btn_rank, R.id.btn_setup }) {
			assertTrue(find(button).isShown());
		}
		assertTrue(((ViewGroup) find(R.id.layout_ad_1)).getChildAt(0) instanceof AdView);
	}

	@Test
	public void serverNoticesAnUpdateAndAMessage() throws Exception {
		// Newest version 2 brings the update dialog; the message comes as a custom toast with its
		// text in tv_bonus.
		startServer("2", "이번 주 랭킹 시작!");
		MainActivity activity = launch().get();
		assertTrue(ShadowToast.showedCustomToast("이번 주 랭킹 시작!", R.id.tv_bonus));
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getText(R.string.txt_notice_msg), shadowOf(update).getMessage());
		tap(update.getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals(MARKET, shadowOf(activity).getNextStartedActivity().getData());

		launch();
		update = ShadowAlertDialog.getLatestAlertDialog();
		tap(update.getButton(DialogInterface.BUTTON_NEGATIVE));
		assertFalse(update.isShowing());

		// With newest version 1 no dialog opens, so the latest one is still the one dismissed
		// above.
		startServer("1", null);
		launch();
		assertSame(update, ShadowAlertDialog.getLatestAlertDialog());
	}

	/**
	 * A full down and up pair, then an idle looper, so any dialog the key opens exists when the
	 * test looks.
	 */
	static void press(MainActivity activity, int key) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
		idle();
	}

	@Test
	public void keysAndMenu() throws Exception {
		startServer(null, null);
		MainActivity activity = launch().get();
		RoboMenu menu = new RoboMenu(activity);
		assertTrue(activity.onCreateOptionsMenu(menu));
		assertEquals("Settings", menu.findItem(R.id.menu_settings).getTitle());
		press(activity, KeyEvent.KEYCODE_BACK);
		AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getText(R.string.txt_end_message), shadowOf(quit).getMessage());
		tap(quit.getButton(DialogInterface.BUTTON_NEGATIVE));
		assertFalse(activity.isFinishing());
		press(activity, KeyEvent.KEYCODE_BACK);
		tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		assertTrue(activity.isFinishing());

		press(activity, KeyEvent.KEYCODE_VOLUME_UP);
		assertEquals(AudioManager.STREAM_MUSIC, activity.getVolumeControlStream());
	}

	@Test
	public void adMobBannerOutsideTheAdPostCountries() throws Exception {
		startServer(null, null);
		ActivityController<MainActivity> phone = launch();
		ViewGroup ads = find(R.id.layout_ad_1);
		assertTrue(ads.getChildAt(0) instanceof AdView);
		// Destroying the activity must take the banner out of its layout, which the AdView stub's
		// destroy does.
		phone.pause().stop().destroy();
		assertEquals(0, ads.getChildCount());
	}

	@Test
	@Config(qualifiers = "ko-rKR")
	public void adPostFirstInKorea() throws Exception {
		startServer(null, null);
		// Under ko-KR, create alone leaves layout_ad_1 empty; an AdView fills it only once the
		// activity is resumed and the main looper has run.
		ActivityController<MainActivity> phone = Robolectric.buildActivity(MainActivity.class).create();
		ViewGroup ads = phone.get().findViewById(R.id.layout_ad_1);
		assertEquals(0, ads.getChildCount());
		phone.start().resume().visible();
		idle();
		assertTrue(ads.getChildAt(0) instanceof AdView);
	}
}
