/*
 * Plays MainActivity's 4×4 board in real time as the registered player Tapper, checking score,
 * clock, combos, hidden bonuses, sounds, vibration, pause and resume, and the end popups. The
 * board is read as 16 buttons, row by row, each showing a number, a blank or a hidden sign. Each
 * test starts from a fresh launch in registeredPlayer and ends in leave.
 */
package com.calderen.touch123;

import static com.calderen.touch123.Phone.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {

	/**
	 * The signs a hidden button can show, with the seconds each adds: tapping the one showing ♡
	 * adds 4 s and shows +4s.
	 */
	static final Map<String, Integer> HIDDEN_BONUS = Map.of("?", 2, "♡", 4, "♤", 6, "♧", 8, "☆", 10);

	ActivityController<MainActivity> phone;

	@Before
	public void registeredPlayer() throws Exception {
		startServer(null, null);
		registered("Tapper");
		phone = launch();
	}

	/** The player leaves the app, which stops the game's clock before the next test. */
	@After
	public void leave() {
		phone.pause().stop().destroy();
	}

	/**
	 * Index 0 is the first button of layout1, and 15 is the last of layout4.
	 */
	static List<Button> board() {
		List<Button> board = new ArrayList<Button>();
		for (int row : new int[] { R.id.layout1, R.id.layout2, R.id.layout3, R.id.layout4 }) {
			for (int i = 0; i < 4; i++) {
				board.add((Button) ((ViewGroup) find(row)).getChildAt(i));
			}
		}
		return board;
	}

	static List<String> faces() {
		List<String> faces = new ArrayList<String>();
		for (Button button : board()) {
			faces.add(button.getText().toString());
		}
		return faces;
	}

	/** The button that stands for this number: the one showing it, or else the hidden one. */
	static Button cell(int number) {
		Button hidden = null;
		for (Button button : board()) {
			String face = button.getText().toString();
			if (face.equals(Integer.toString(number))) {
				return button;
			}
			if (HIDDEN_BONUS.containsKey(face)) {
				hidden = button;
			}
		}
		// When no button shows the number, the last hidden button found stands for it, since the
		// board holds one; the result is null if there is neither.
		return hidden;
	}

	static float clock() {
		return Float.parseFloat(text(R.id.txt_clock));
	}

	/**
	 * Taps the numbers from, ..., to in turn at a quick finger's pace, slower than the 0.3 s in which
	 * 15 tapped buttons could all still wait for their next number; gives the hidden buttons' bonus seconds.
	 */
	static int tapInOrder(int from, int to) throws InterruptedException {
		int bonus = 0;
		for (int n = from; n <= to; n++) {
			waitFor(40);
			Button button = cell(n);
			String face = button.getText().toString();
			tap(button);
			assertEquals("MY SCORE\n" + n, text(R.id.txt_myScore));
			// A taken number leaves a single space on its button, which blank() counts as blank.
			assertEquals(" ", button.getText().toString());
			if (HIDDEN_BONUS.containsKey(face)) {
				assertTrue(reads("+" + HIDDEN_BONUS.get(face) + "s"));
				bonus += HIDDEN_BONUS.get(face);
			}
		}
		return bonus;
	}

	static void startAndWaitForTheClock() throws InterruptedException {
		tap(R.id.btn_start);
		waitFor(1800);
	}

	@Test
	public void playTakesTheNumbersInOrder() throws Exception {
		tap(R.id.btn_start);
		assertTrue(reads("READY"));
		assertEquals(View.INVISIBLE, find(R.id.layout_ad_1).getVisibility());
		List<String> faces = faces();
		assertEquals(1, faces.stream().filter("?"::equals).count());
		for (int n = 1; n <= 16; n++) {
			assertTrue(faces.contains(Integer.toString(n)) || cell(n).getText().equals("?"));
		}
		// A tap just after START, while READY shows, scores nothing.
		tap(cell(1));
		assertEquals("MY SCORE\n0", text(R.id.txt_myScore));

		waitFor(2000);
		assertTrue(clock() < 30f);
		int progress = ((ProgressBar) find(R.id.progressBar1)).getProgress();
		assertTrue(progress > 0 && progress < 300);
		float before = clock();
		long start = System.currentTimeMillis();
		int bonus = tapInOrder(1, 2);
		assertTrue(reads("COMBO START"));
		bonus += tapInOrder(3, 16);
		assertTrue(played(R.raw.o) && played(R.raw.item));
		// COMBO START comes at tap 2 and COMBO 14 by tap 16. bonus is at least 2, the smallest
		// sign's seconds, because the one hidden button stood for a number from 1 to 16.
		assertTrue(bonus >= 2 && reads("COMBO 14") && reads("+1s COMBO"));
		waitFor(500);
		// the hidden bonus and combos 5 and 10 (+1 s each), less the time gone by
		assertTrue(clock() > before + bonus + 2f - (System.currentTimeMillis() - start) / 1000f - 0.25f);
		// Every face is now a hidden sign or 17 and up, with none blank, so each taken button got
		// a new number and one button is hidden again.
		int hidden = 0;
		for (String face : faces()) {
			if (HIDDEN_BONUS.containsKey(face)) {
				hidden++;
			} else {
				assertTrue(Integer.parseInt(face) >= 17);
			}
		}
		assertEquals(1, hidden);

		tapInOrder(17, 17);
		waitFor(2100);
		// After 2.1 s without a tap, the due number 18 shows in red.
		assertEquals(Color.RED, cell(18).getCurrentTextColor());
		assertFalse(reads("COMBO 15"));

		// 20 is tapped while 18 is due, which is a miss.
		tap(cell(20));
		assertEquals("MY SCORE\n17", text(R.id.txt_myScore));
		assertTrue(played(R.raw.x));
		assertEquals(100, shadowOf(phone.get().getSystemService(Vibrator.class)).getMilliseconds());
		assertTrue(phone.get()._VIEW_GROUP_ANI.hasStarted());
	}

	/**
	 * True when all 16 faces are empty or whitespace, as at launch and while paused.
	 */
	static boolean blank() {
		return faces().stream().allMatch(String::isBlank);
	}

	@Test
	public void pauseResumeAndNew() throws Exception {
		startAndWaitForTheClock();
		List<String> faces = faces();
		tap(R.id.btn_stop);
		assertTrue(blank());
		assertEquals("RESUME", text(R.id.btn_stop));
		float paused = clock();
		waitFor(300);
		// A paused clock must not move at all: 300 ms later it reads exactly the same.
		assertEquals(paused, clock(), 0f);
		phone.pause().stop();
		// Leaving and coming back keeps the pause; RESUME brings back the same faces, and the
		// clock runs down again.
		phone.restart().resume();
		tap(R.id.btn_stop);
		assertEquals(faces, faces());
		waitFor(300);
		assertTrue(clock() < paused);

		// leaving the app mid-game pauses it; back in, resume and pause act as before
		phone.pause().stop();
		assertTrue(blank());
		paused = clock();
		waitFor(300);
		assertEquals(paused, clock(), 0f);
		phone.restart().resume();
		tap(R.id.btn_stop);
		assertEquals(faces, faces());
		tap(R.id.btn_stop);
		assertTrue(blank());
		tap(R.id.btn_stop);

		tap(R.id.btn_new);
		assertEquals(View.VISIBLE, find(R.id.btn_start).getVisibility());
		assertTrue(blank());
		waitFor(300);
		assertEquals("0.0", text(R.id.txt_clock));
		phone.pause().stop();
		assertEquals(View.INVISIBLE, find(R.id.btn_stop).getVisibility());
	}

	static void waitForPopup(int id) throws InterruptedException {
		// Polls every 0.5 s for up to 120 rounds, about 60 s, because an untouched game ends only
		// when its clock runs out. If no popup comes, it just returns and the next assertion
		// fails.
		for (int i = 0; i < 120 && find(id) == null; i++) {
			waitFor(500);
		}
	}

	@Test
	public void gameEndShowsTheBestThenTheEndPopup() throws Exception {
		startAndWaitForTheClock();
		int bonus = tapInOrder(1, 16);
		waitFor(500);
		tap(cell(20));
		waitForPopup(R.id.tv_pop_best_socre);
		assertEquals("Your score: 16 points", text(R.id.tv_pop_best_socre));
		// 30 s, the hidden bonus and combos 5 and 10
		assertTrue(text(R.id.tv_pop_best_socre2).startsWith("Time: " + (32 + bonus) + " s, combo bonus: 2 times\n?  × "));
		assertFalse(text(R.id.tv_pop_best_socre2).contains("?  × 0"));
		assertTrue(played(R.raw.congratulations));
		// A board tap under the popup changes nothing: the score stays 16, which is already saved
		// as BEST_SCORE.
		tap(cell(17));
		assertEquals("MY SCORE\n16", text(R.id.txt_myScore));
		assertEquals(16, preferences().getInt("BEST_SCORE", 0));
		tap(R.id.tv_pop_best_close);
		assertNull(find(R.id.tv_pop_best_socre));
		assertEquals(View.VISIBLE, find(R.id.btn_start).getVisibility());

		startAndWaitForTheClock();
		assertEquals(View.INVISIBLE, find(R.id.btn_start).getVisibility());
		// A game with no taps ends in the plain score popup, as 0 is below the saved best of 16.
		waitForPopup(R.id.tv_pop_socre);
		assertEquals("Your score: 0 points", text(R.id.tv_pop_socre));
		tap(R.id.tv_pop_close);
		assertEquals(View.VISIBLE, find(R.id.btn_start).getVisibility());

		// the best went to best.php: info.php gives it at the next launch
		preferences().edit().remove("BEST_SCORE").commit();
		leave();
		phone = launch();
		assertEquals("BEST\n16", text(R.id.txt_bestScore));
	}
}
