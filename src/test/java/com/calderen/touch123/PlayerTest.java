package com.calderen.touch123;

import static com.calderen.touch123.Phone.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** What the player does: the nickname, the setup panel, sharing and the ranking. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

	/**
	 * Fetched directly, this page shows which nicknames the server holds; the ranking button must
	 * load exactly this URL.
	 */
	static final String LIST = "http://score-server.example/list.php?mode=week&uid=" + UID;

	static String string(int resource) {
		return RuntimeEnvironment.getApplication().getString(resource);
	}

	static boolean toasted(int message) {
		return ShadowToast.showedCustomToast(string(message), R.id.tv_bonus);
	}

	/**
	 * The text goes in with setText, not key events; find looks in the topmost window first, so
	 * fields in popups are reached.
	 */
	static void enter(int field, String nick, int button) {
		((EditText) find(field)).setText(nick);
		tap(button);
	}

	/** Tapper, a registered player, launches the app and taps this button. */
	static MainActivity tapperTaps(int button) throws Exception {
		startServer(null, null);
		registered("Tapper");
		MainActivity activity = launch().get();
		tap(button);
		return activity;
	}

	@Test
	public void newPlayerRegistersANickname() throws Exception {
		startServer(null, null);
		launch();
		tap(R.id.btn_start);
		// Each refused nickname pairs with the message at the same index: the default USER, a
		// blank, one character, and thirteen characters.
		String[] refused = { "USER", " ", "a", "abcdefghijklm" };
		int[] messages = { R.string.reg_vali_user, R.string.reg_vali_nick, R.string.reg_vali_more, R.string.reg_vali_limit };
		for (int i = 0; i < refused.length; i++) {
			enter(R.id.edit_reg_nick, refused[i], R.id.btn_reg_nick);
			assertTrue(refused[i], toasted(messages[i]));
		}
		assertNotNull(find(R.id.edit_reg_nick));
		// No <tr row in the list means none of the refused tries reached the server.
		assertFalse(fetch(LIST).contains("<tr"));

		enter(R.id.edit_reg_nick, "터치왕", R.id.btn_reg_nick);
		assertTrue(toasted(R.string.reg_vali_succ));
		assertNull(find(R.id.edit_reg_nick));
		assertEquals("터치왕", text(R.id.tv_nickname));
		assertTrue(fetch(LIST).contains("터치왕"));
		launch();
		assertEquals("터치왕", text(R.id.tv_nickname));
	}

	@Test
	public void unreachableServerRegistersNothing() throws Exception {
		noServer();
		launch();
		tap(R.id.btn_setup);
		enter(R.id.edit_reg_nick, "Tapper", R.id.btn_reg_nick);
		assertTrue(toasted(R.string.reg_vali_err));
		// A silent server must neither hold the tap past 10 s nor register: the popup stays, the
		// nickname stays USER, and USER_NICK is never saved.
		silentServer();
		long start = System.currentTimeMillis();
		enter(R.id.edit_reg_nick, "Tapper", R.id.btn_reg_nick);
		assertTrue("a silent server holds the registration", System.currentTimeMillis() - start < 10000);
		assertNotNull(find(R.id.edit_reg_nick));
		assertEquals("USER", text(R.id.tv_nickname));
		assertFalse(preferences().contains("USER_NICK"));
	}

	@Test
	public void setupChangesTheNicknameOnce() throws Exception {
		MainActivity activity = tapperTaps(R.id.btn_setup);
		View start = find(R.id.btn_start);
		int[] at = new int[2];
		start.getLocationInWindow(at);
		// Taps the decor view at START's centre so the touch reaches whatever lies on top there; a
		// board that stays blank shows the setup panel took it.
		tap(activity.getWindow().getDecorView(), at[0] + start.getWidth() / 2, at[1] + start.getHeight() / 2);
		assertTrue("the panel takes the finger at START's place", PlayTest.blank());
		assertEquals("Tapper", text(R.id.setup_edit_reg_nick));
		enter(R.id.setup_edit_reg_nick, "a", R.id.setup_btn_reg_nick);
		assertTrue(toasted(R.string.reg_vali_more));
		enter(R.id.setup_edit_reg_nick, "Swift", R.id.setup_btn_reg_nick);
		assertTrue(toasted(R.string.reg_vali_succ));
		assertEquals(View.INVISIBLE, find(R.id.root_pop_setup_view).getVisibility());
		assertEquals("Swift", text(R.id.tv_nickname));
		assertTrue(fetch(LIST).contains("Swift"));

		tap(R.id.btn_setup);
		// A second change after a successful one is refused.
		enter(R.id.setup_edit_reg_nick, "Other", R.id.setup_btn_reg_nick);
		assertTrue(toasted(R.string.change_nick_alert));
		assertEquals("Swift", text(R.id.tv_nickname));

		tap(R.id.setup_btn_i_like);
		assertEquals(MainScreenTest.MARKET, shadowOf(activity).getNextStartedActivity().getData());
		tap(R.id.setup_btn_pop_close);
		assertEquals(View.INVISIBLE, find(R.id.root_pop_setup_view).getVisibility());
	}

	@Test
	public void shareOnKakaoTalk() throws Exception {
		MainActivity activity = tapperTaps(R.id.btn_setup);
		tap(R.id.setup_btn_pop_kakao);
		// With no app handling the kakaolink scheme, the tap starts nothing; once one is
		// registered, the link carries the two share strings around the nickname as msg.
		assertNull(shadowOf(activity).getNextStartedActivity());

		ComponentName kakaoTalk = new ComponentName("com.kakao.talk", "com.kakao.talk.LinkActivity");
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("kakaolink");
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(kakaoTalk);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(kakaoTalk, filter);
		tap(R.id.setup_btn_pop_kakao);
		Uri link = shadowOf(activity).getNextStartedActivity().getData();
		assertEquals("kakaolink", link.getScheme());
		assertEquals(string(R.string.share_kakao_1) + "Tapper" + string(R.string.share_kakao_2), link.getQueryParameter("msg"));
	}

	@Test
	public void rankingShowsTheWeeklyList() throws Exception {
		tapperTaps(R.id.btn_rank);
		WebView page = find(R.id.webView1);
		assertEquals(LIST, shadowOf(page).getLastLoadedUrl());
		tap(R.id.pop_rank_close);
		assertNull(find(R.id.webView1));
	}

	@Test
	public void phonesWithoutADeviceIdRankApart() throws Exception {
		startServer(null, null);
		String[] lists = new String[2];
		for (int i = 0; i < 2; i++) {
			// Two phones with no device id and different ANDROID_ID values must get different
			// ranking URLs, neither ending in uid=null.
			Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f6070" + i);
			launch(null);
			tap(R.id.btn_rank);
			lists[i] = shadowOf((WebView) find(R.id.webView1)).getLastLoadedUrl();
		}
		assertFalse(lists[0].endsWith("uid=null"));
		assertNotEquals(lists[0], lists[1]);
	}
}
