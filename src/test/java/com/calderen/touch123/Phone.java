package com.calderen.touch123;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import scoreserver.ScoreServer;

/** Plays the phone's part for the tests: launches the app, taps, waits in real time, reads the screen. */
class Phone {

	/** The phone's device id, which the app sends to the score server as its uid. */
	static final String UID = "350123456789012";

	/** Points Java's proxy setting at the score server stand-in, as a run of the app does. */
	static void startServer(String newestVersion, String motd) throws IOException {
		proxyTo(new ScoreServer(0, newestVersion, motd).port());
	}

	/** Points the proxy at a closed port of this machine: the score server can't be reached. */
	static void noServer() throws IOException {
		try (ServerSocket socket = new ServerSocket(0)) {
			proxyTo(socket.getLocalPort());
		}
	}

	/** Points the proxy at a server of this machine that takes connections but answers nothing for 15 s. */
	static void silentServer() throws IOException {
		ServerSocket socket = new ServerSocket(0);
		proxyTo(socket.getLocalPort());
		new Timer(true).schedule(new TimerTask() {
			public void run() {
				try {
					socket.close();
				} catch (IOException e) {
				}
			}
		}, 15000);
	}

	private static void proxyTo(int port) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", Integer.toString(port));
	}

	/** A player who registered a nickname before: it stands in the activity's preferences. */
	static void registered(String nick) {
		preferences().edit().putString("USER_NICK", nick).commit();
	}

	static SharedPreferences preferences() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("MainActivity", Context.MODE_PRIVATE);
	}

	/** What the score server answers a client of its own, through the same proxy setting. */
	static String fetch(String url) throws IOException {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), "EUC-KR");
		}
	}

	/** Starts the activity of the manifest's launcher entry through its lifecycle. */
	static ActivityController<MainActivity> launch() throws ClassNotFoundException {
		return launch(UID);
	}

	/** Launches the app on a phone with this device id, or with none. */
	@SuppressWarnings("unchecked")
	static ActivityController<MainActivity> launch(String deviceId) throws ClassNotFoundException {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId(deviceId);
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<MainActivity> launcher = (Class<MainActivity>) Class.forName(intent.getComponent().getClassName());
		ActivityController<MainActivity> controller = Robolectric.buildActivity(launcher, intent).setup();
		idle();
		return controller;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets real time pass, running what the app's timers post meanwhile. */
	static void waitFor(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			Thread.sleep(10);
			idle();
		}
	}

	/** A finger's tap: down and up on the view, which acts on it only when it takes taps. */
	static void tap(View view) {
		tap(view, 1, 1);
	}

	/** A finger's tap at x, y of the view, which hands it to the child found there. */
	static void tap(View view, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	static void tap(int id) {
		tap(find(id));
	}

	/** The view with this id in the topmost window that shows one (popups included). */
	@SuppressWarnings("unchecked")
	static <T extends View> T find(int id) {
		List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
		for (int i = windows.size() - 1; i >= 0; i--) {
			View view = windows.get(i).findViewById(id);
			if (view != null) {
				return (T) view;
			}
		}
		return null;
	}

	/**
	 * Whether a text view in any window reads this text (the app's animated messages included, which
	 * hide again when their animation ends).
	 */
	static boolean reads(String text) {
		for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
			if (reads(window, text)) {
				return true;
			}
		}
		return false;
	}

	private static boolean reads(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (reads(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Whether the app's sound pool has played this raw sound. */
	static boolean played(int sound) {
		SoundPool pool = ReflectionHelpers.getStaticField(SoundManager.class, "mSoundPool");
		return shadowOf(pool).wasResourcePlayed(sound);
	}

	static String text(int id) {
		return ((TextView) find(id)).getText().toString();
	}
}
