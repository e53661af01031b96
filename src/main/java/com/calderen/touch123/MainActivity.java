/*
 * Runs a timed number-tapping game on a 4×4 grid. The player taps 1, 2, 3 … in order, each tapped
 * cell is refilled after a short delay with a higher number, and the score is the last correct
 * number when the clock reaches zero. Background Timers only post Runnables to views, so the board
 * changes on the UI thread, while limitTime is shared between the 100 ms countdown task and the
 * synchronized tap and bonus methods. A round goes through startGame or reStartGame, a 1.5 s READY
 * animation, startAction, repeated checkCorrect calls and finally endGame; doStop, doResume and
 * doNew pause, resume or abort it. Around the game, the activity loads a best score and notices
 * from a score server, registers nicknames, shows result popups and a ranking WebView, and picks
 * one of two ad views from the locale's country.
 */
package com.calderen.touch123;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.nbpcorp.mobilead.sdk.MobileAdListener;
import com.nbpcorp.mobilead.sdk.MobileAdView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseActivity {

	/**
	 * Runs on the Timer's own thread, so it only posts findButton to the UI thread; findNextButton
	 * schedules it once, 2 s ahead, to reveal the awaited number as a hint.
	 */
	class FindTimerTask extends TimerTask {
		public void run() {
			tvMsg.post(findButton);
		}
	}

	/**
	 * Scheduled once per correct tap on buttonTimer, DELAY_TIME after the tap; posting alphaButton
	 * moves the refill of the blanked cell onto the UI thread.
	 */
	class ButtonTimerTask extends TimerTask {
		public void run() {
			tvMsg.post(alphaButton);
		}
	}

	/**
	 * Countdown tick, run every 100 ms by timer while a round is playing.
	 */
	class UpdateTimerTask extends TimerTask {
		public void run() {
			// Locks the activity, the same monitor used by the synchronized addLimitTime and
			// checkCorrect, so a bonus added during a tap is not lost to this read-modify-write.
			synchronized (MainActivity.this) {
				limitTime -= 0.1f;
			}
			// Updating the clock, the progress bar and the end check is view work, so it is posted
			// rather than run here.
			tvClock.post(m_display_run);
		}
	}

	/**
	 * Fires once, 1500 ms after the READY animation starts, which is the length of that animation,
	 * and posts readyGo so startAction runs on the UI thread.
	 */
	class ReadyTimerTask extends TimerTask {
		public void run() {
			tvMsg.post(readyGo);
		}
	}

	/**
	 * Loading the URL itself and returning true keeps link taps inside the ranking WebView instead
	 * of handing them to another app.
	 */
	class WebViewClient extends android.webkit.WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}

	/**
	 * Redraws the countdown after each tick and ends the round. limitTime is in seconds, while the
	 * bar and aniLimitTime use tenths, so 12.3 s becomes progress 123 out of the 300 set in
	 * onCreate.
	 */
	Runnable m_display_run = new Runnable() {
		public void run() {
			tvClock.setText(df.format(limitTime));
			progressBar.setProgress((int) (limitTime * 10));
			aniLimitTime((int) (limitTime * 10));

			// The 0.01 margin absorbs float drift from repeated 0.1 subtractions. Requiring status
			// 1 keeps a tick that was already posted before endGame (which sets status 0) from
			// ending the round a second time.
			if (limitTime <= (0.01f) && _GAME_STATUS == 1) {
				endGame();
			}
		}
	};

	/**
	 * Records a view's position relative to the root view, and the offsets that centre a copy
	 * scaled by relativeRatio over it; the overlay animations use these values.
	 */
	class PositionInfo {
		public int POS_X = 0;
		public int POS_Y = 0;
		public int VIEW_WIDTH = 0;
		public int VIEW_HEIGHT = 0;
		public int GAP = 0;
		public int CENTER_X = 0;
		public int CENTER_Y = 0;
		public int REAL_CENTER_X = 0;
		public int REAL_CENTER_Y = 0;

		public PositionInfo(View view, float relativeRatio) {
			AbsXY xy = toViewRawXY(view);
			POS_X = xy._X;
			POS_Y = xy._Y;
			VIEW_WIDTH = view.getWidth();
			VIEW_HEIGHT = view.getHeight();

			REAL_CENTER_X = POS_X + VIEW_WIDTH / 2;
			REAL_CENTER_Y = POS_Y + VIEW_HEIGHT / 2;

			// Gives the left edge of a box of ratio times the view's size, centred on the view. A
			// width of 100 at ratio 0.8 gives POS_X + 10, so the 80-wide box spans +10 to +90;
			// ratio 4 gives POS_X − 150 for a 400-wide box.
			CENTER_X = POS_X + (int) (VIEW_WIDTH * (1 - relativeRatio) / 2);
			CENTER_Y = POS_Y + (int) (VIEW_HEIGHT * (1 - relativeRatio) / 2);
			GAP = VIEW_HEIGHT / 2;
		}
	}

	class AbsXY {
		public int _X = 0;
		public int _Y = 0;
		public View _VIEW;

		AbsXY(int x, int y) {
			this._X = x;
			this._Y = y;
		}
	}

	/**
	 * Adds up each view's left and top offsets while walking up the parent chain, and stops once
	 * the parent is the root view, so the root's own offset is left out. The view must be attached
	 * under the root, because each getParent result is treated as a View until the root is
	 * reached.
	 */
	public AbsXY toViewRawXY(View view) {
		View parentView = view.getRootView();
		int sumX = 0;
		int sumY = 0;
		boolean chk = false;
		while (chk == false) {
			sumX += view.getLeft();
			sumY += view.getTop();
			view = (View) view.getParent();
			if (parentView == view) {
				chk = true;
			}
		}
		return new AbsXY(sumX, sumY);
	}

	private static final String LOGTAG = "BannerTypeXML1";

	private final String _MY_AD_UNIT_ID = "YOUR_ADMOB_AD_UNIT_ID";
	private final String _AD_ADPOST_ID = "YOUR_ADPOST_CHANNEL_ID";
	private final String _LINK_MARKET = "market://details?id=com.calderen.touch123";
	private final String _LINK_URL = "http://goo.gl/1Sy5A";

	private Button btn_start;
	private Button btn_stop;
	private Button btn_new;

	private Button btn_rank;
	private Button btn_setup;

	private Button rankClose;

	private AdView admobView = null;
	private MobileAdView adpostView = null;

	/**
	 * tvMsg is also the view every TimerTask posts through to reach the UI thread, and the anchor
	 * the combo overlays are positioned against.
	 */
	private TextView tvMsg;

	private TextView _ANI_READY_MSG;
	private TextView _ANI_COMBO_MSG;
	private TextView _ANI_COMBO_BONUS;
	private TextView _ANI_HIDDEN_BONUS;

	/**
	 * Positions measured by the create_ANI methods once the layout is drawn;
	 * _POS_HIDDEN_DESTINATION is the clock, where the bonus overlays fly to.
	 */
	private PositionInfo _POS_HIDDEN_DESTINATION;
	private PositionInfo _POS_READY_MSG;
	private PositionInfo _POS_COMBO_MSG;
	private PositionInfo _POS_COMBO_BONUS;
	private PositionInfo _POS_HIDDEN_BONUS;

	/**
	 * Cell text sizes that checkDisplay picks from the screen height; checkCorrect switches a cell
	 * to the three-digit size once its refill number reaches 100.
	 */
	private int _FONT_SIZE_NUMBER_2_DIGIT;
	private int _FONT_SIZE_NUMBER_3_DIGIT;
	/**
	 * Popup width, height and top offsets in pixels, computed in checkDisplay.
	 */
	private int _POP_WIDTH;
	private int _POP_HEIGHT;
	private int _POP_Y;
	private int _POP_RANK_Y;

	private PopupWindow readyPopup;
	private PopupWindow endPopup;
	private PopupWindow rankPopup;
	private PopupWindow bestPopup;
	private PopupWindow registPopup;
	private PopupWindow popupWindow6;

	private View _LAYOUT_SETUP;
	private View layoutRankPage;
	private WebView webView;
	private EditText editNick;
	private TextView tvMyScore;
	private TextView tvBestScore;
	private TextView tvNickName;
	private TextView tvClock;

	LinearLayout layout1;
	LinearLayout layout2;
	LinearLayout layout3;
	LinearLayout layout4;

	// 로컬 세팅
	private SharedPreferences settingActivity;
	private String USER_NICK;
	private int BEST_SCORE = 0;
	private int EXE_TIME = 0;
	/**
	 * doStop sets status 2, and onStop sets it unconditionally, even when no round is running.
	 */
	private int _GAME_STATUS = 0; // 0:initial or ended, 1:playing, 2:stopped
	private int _SCREEN_WIDTH;
	private int _SCREEN_HEIGHT;
	/**
	 * Identifies the player in every score-server request; setUniqueID sets it before the first
	 * request.
	 */
	private String _UNIQUE_ID;
	private String _APP_NAME;

	// 게임 로직 변수
	private float LIMIT_TIME = 30;
	/**
	 * Milliseconds a tapped cell stays blank before alphaButton writes its next number.
	 */
	private long DELAY_TIME = 300;
	/**
	 * Seconds left in the round. The timer thread lowers it, and addLimitTime raises it under the
	 * same lock.
	 */
	private float limitTime;
	private ProgressBar progressBar;
	private LinearLayout adLayout;

	/**
	 * Pipe-separated two-letter country codes. Every code sits between pipes, so a two-letter
	 * country from the locale can only match a whole entry; a match selects initAdpost over
	 * initAdmob.
	 */
	static final String COUNTRY_ASIA = "|IN|KR|CN|MY|LB|TR|SG|IL|SA|JO|TW|OM|VN|KW|KH|BN|ID|PK|PH|AE|HK|IQ|TH|BH|MM|KZ|BD|QA|LK|LA|SY|MO|NP|AZ|UZ|YE|AF|AM|MN|KG|GE|BT|TJ|IR|";
	static final String COUNTRY_AFRICA = "|EG|ZA|AO|MA|GH|SD|NG|KE|DZ|LY|MU|TN|TZ|BF|CI|ZM|NA|MZ|ZW|SL|UG|TG|MG|SN|ET|GN|CD|MW|BJ|NE|CM|GQ|TD|ML|GM|RW|SO|CG|";

	Timer timer;
	/**
	 * Daemon timer for cell refills, created with the activity and cancelled only in onDestroy, so
	 * refills still pending when a round ends still arrive.
	 */
	Timer buttonTimer = new Timer(true);

	private Vibrator vibrator;

	/**
	 * True while paused; it decides whether btn_stop calls doResume or doStop.
	 */
	boolean isStop = false;
	/**
	 * Snapshot of the 16 cell texts, taken by doStop and written back by doResume.
	 */
	String[] arrTemp = new String[16];

	/**
	 * Shake used for a wrong tap and pulse used on the progress bar; both objects are reused
	 * rather than rebuilt on each call.
	 */
	Animation _VIEW_GROUP_ANI = new TranslateAnimation(-5, 5, 0, 0);
	Animation _PROGRESS_ANI = new AlphaAnimation(0.5f, 1.0f);
	ViewGroup _VIEW_GROUP;
	/**
	 * Formats seconds with one decimal, e.g. 5 → "5.0".
	 */
	DecimalFormat df = new DecimalFormat("##0.0");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Allows any operation on the UI thread, which the synchronous score-server calls in
		// getLocalPref, registNewUser and endGame depend on.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

		// 환경 유니크아이디,화면크기등 리소스 세팅

		_APP_NAME = getText(R.string.app_title).toString();
		// Must run before getLocalPref, whose server request includes _UNIQUE_ID.
		setUniqueID();
		// The screen size and font sizes set here are needed for the progress bar margin below and
		// in setArrayButton.
		checkDisplay();

		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		// The maximum is in tenths of a second: 30 s → 300.
		progressBar.setMax((int) (LIMIT_TIME * 10));

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
		// Scales an 80-pixel margin from a 480-wide design, e.g. a 1080-wide screen gives 180.
		params.leftMargin = (int) (_SCREEN_WIDTH * 80 / 480f);
		progressBar.setLayoutParams(params);

		// 기본 세팅
		tvClock = (TextView) findViewById(R.id.txt_clock);
		tvNickName = (TextView) findViewById(R.id.tv_nickname);

		tvMsg = (TextView) findViewById(R.id.txt_msg);
		tvMyScore = (TextView) findViewById(R.id.txt_myScore);
		tvBestScore = (TextView) findViewById(R.id.txt_bestScore);
		adLayout = (LinearLayout) findViewById(R.id.layout_ad_1);

		// 로컬 저장 설정 불러오기, 최고점수 설정
		getLocalPref();
		// 오디오 리소스 초기화
		SoundManager.getInstance();
		// SoundManager is used statically; its sounds must be loaded before aniReadyMsg and
		// checkCorrect play them.
		SoundManager.initSounds(this);
		SoundManager.loadSounds();

		// 버튼 초기화
		initGameButton();
		// Relies on _FONT_SIZE_NUMBER_2_DIGIT, so checkDisplay must have run first.
		setArrayButton();

		// 광고초기화
		Locale systemLocale = getResources().getConfiguration().locale;
		String strCountry = systemLocale.getCountry();

		if (COUNTRY_ASIA.indexOf(strCountry) > -1 || COUNTRY_AFRICA.indexOf(strCountry) > -1) {
			initAdpost();
		} else {
			initAdmob();
		}

	}

	/**
	 * Adds four overlay TextViews to the root layout on every call, so it must run only once per
	 * activity. startGame, its only caller, is reached only while isFirst is true. It also reads
	 * view sizes, so the layout must already be measured.
	 */
	private void initTextForAnimation() {
		create_ANI_READY_MSG();
		create_ANI_COMBO_MSG();
		create_ANI_COMBO_BONUS();
		create_ANI_HIDDEN_BONUS();
	}

	/**
	 * The READY overlay is four times the size of button 0 and is centred on that button's area.
	 */
	private void create_ANI_READY_MSG() {
		float scale = 4f;
		_POS_READY_MSG = new PositionInfo(arrButton[0], scale);
		_ANI_READY_MSG = new TextView(this);
		_ANI_READY_MSG.setTextSize(_FONT_SIZE_NUMBER_2_DIGIT * 2);
		_ANI_READY_MSG.setTextColor(Color.WHITE);
		_ANI_READY_MSG.setGravity(Gravity.CENTER);
		_ANI_READY_MSG.setVisibility(View.INVISIBLE);
		_ANI_READY_MSG.setTypeface(null, Typeface.ITALIC);
		setDefaultFont(_ANI_READY_MSG);

		// E.g. a 120-pixel button gives a 480-pixel overlay.
		int tv_width = (int) (_POS_READY_MSG.VIEW_WIDTH * scale);
		int tv_height = (int) (_POS_READY_MSG.VIEW_HEIGHT * scale);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(tv_width, tv_height);
		_ANI_READY_MSG.setLayoutParams(params);

		RelativeLayout rl = (RelativeLayout) findViewById(R.id.root_main_layout);
		rl.addView(_ANI_READY_MSG);
	}

	private void create_ANI_COMBO_MSG() {
		float scale = 0.8f;
		// Sized at 80% of tvMsg and placed over it; setMsg writes its text as well.
		_POS_COMBO_MSG = new PositionInfo(tvMsg, scale);
		_ANI_COMBO_MSG = new TextView(this);
		_ANI_COMBO_MSG.setTextSize(_FONT_SIZE_NUMBER_2_DIGIT / 2);
		_ANI_COMBO_MSG.setTextColor(Color.WHITE);
		_ANI_COMBO_MSG.setGravity(Gravity.CENTER);
		_ANI_COMBO_MSG.setVisibility(View.INVISIBLE);
		setDefaultFont(_ANI_COMBO_MSG);

		// 위치를 잡아야 한다.
		int tv_width = (int) (_POS_COMBO_MSG.VIEW_WIDTH * scale);
		int tv_height = (int) (_POS_COMBO_MSG.VIEW_HEIGHT * scale);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(tv_width, tv_height);
		_ANI_COMBO_MSG.setLayoutParams(params);

		RelativeLayout rl = (RelativeLayout) findViewById(R.id.root_main_layout);
		rl.addView(_ANI_COMBO_MSG);
	}

	private void create_ANI_COMBO_BONUS() {
		float scale = 0.8f;
		_POS_COMBO_BONUS = new PositionInfo(tvMsg, scale);
		_ANI_COMBO_BONUS = new TextView(this);
		_ANI_COMBO_BONUS.setBackgroundResource(R.drawable.plus3);
		_ANI_COMBO_BONUS.setTextSize(_FONT_SIZE_NUMBER_2_DIGIT / 2);
		_ANI_COMBO_BONUS.setTextColor(Color.WHITE);
		_ANI_COMBO_BONUS.setGravity(Gravity.CENTER);
		_ANI_COMBO_BONUS.setVisibility(View.INVISIBLE);
		setDefaultFont(_ANI_COMBO_BONUS);

		// 위치를 잡아야 한다.
		int tv_width = (int) (_POS_COMBO_BONUS.VIEW_WIDTH * scale);
		int tv_height = (int) (_POS_COMBO_BONUS.VIEW_HEIGHT * scale);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(tv_width, tv_height);
		_ANI_COMBO_BONUS.setLayoutParams(params);

		RelativeLayout rl = (RelativeLayout) findViewById(R.id.root_main_layout);
		rl.addView(_ANI_COMBO_BONUS);
	}

	/**
	 * Sized at 80% of button 0; aniHiddenBonus applies the matching 10% inset to whichever cell
	 * was tapped.
	 */
	private void create_ANI_HIDDEN_BONUS() {
		float scale = 0.8f;
		_POS_HIDDEN_BONUS = new PositionInfo(arrButton[0], scale);
		_ANI_HIDDEN_BONUS = new TextView(this);
		_ANI_HIDDEN_BONUS.setBackgroundResource(R.drawable.plus3);
		_ANI_HIDDEN_BONUS.setTextSize(_FONT_SIZE_NUMBER_2_DIGIT / 2);
		_ANI_HIDDEN_BONUS.setTextColor(Color.WHITE);
		_ANI_HIDDEN_BONUS.setGravity(Gravity.CENTER);
		_ANI_HIDDEN_BONUS.setVisibility(View.INVISIBLE);
		setDefaultFont(_ANI_HIDDEN_BONUS);

		int tv_width = (int) (_POS_HIDDEN_BONUS.VIEW_WIDTH * scale);
		int tv_height = (int) (_POS_HIDDEN_BONUS.VIEW_HEIGHT * scale);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(tv_width, tv_height);
		_ANI_HIDDEN_BONUS.setLayoutParams(params);

		RelativeLayout rl = (RelativeLayout) findViewById(R.id.root_main_layout);
		rl.addView(_ANI_HIDDEN_BONUS);

		// The clock's position at ratio 1, so CENTER equals POS; both bonus animations fly to it.
		_POS_HIDDEN_DESTINATION = new PositionInfo(tvClock, 1f);
	}

	/**
	 * Shows an update dialog only when the server's version code is higher than the installed
	 * versionCode; getBestScoreWeek calls it while parsing. Any failure is logged and otherwise
	 * ignored.
	 */
	private void checkVersion(int newVersionCode) {
		int versionCode;
		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionCode = pInfo.versionCode;

			if (newVersionCode > versionCode) {

				AlertDialog.Builder d = new AlertDialog.Builder(this);
				d.setTitle(getText(R.string.txt_notice));
				d.setMessage(getText(R.string.txt_notice_msg));

				d.setPositiveButton(getText(R.string.txt_notice_pos), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(_LINK_MARKET)));
					}
				});
				d.setNegativeButton(getText(R.string.txt_notice_neg), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				d.show();
			}
		} catch (Exception e) {
			Log.e("touch123", "versionName=" + e.toString());
		}
	}

	public void onStart() {
		super.onStart();
	}

	/**
	 * Points the volume keys at the music stream so they change the game's sound volume; the key
	 * is still passed on to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void onBackPressed() {

		AlertDialog.Builder d = new AlertDialog.Builder(this);
		d.setTitle(getText(R.string.txt_end_title));
		d.setMessage(getText(R.string.txt_end_message));

		d.setPositiveButton(getText(R.string.txt_end_pos), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		d.setNegativeButton(getText(R.string.txt_end_neg), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		d.show();
	}

	/**
	 * Prefers the server's weekly best. Any exception, including a network failure or a missing
	 * <best> tag, falls back to the locally stored best, which defaults to 0. getPreferences(0) is
	 * private storage scoped to this activity.
	 */
	private void getLocalPref() {

		settingActivity = getPreferences(0);
		// "USER" marks a player who has not registered; the start and setup buttons check for it.
		USER_NICK = settingActivity.getString("USER_NICK", "USER");

		try {
			BEST_SCORE = getBestScoreWeek();
		} catch (Exception e) {
			BEST_SCORE = settingActivity.getInt("BEST_SCORE", 0);
		}

		setNickName(USER_NICK);
		setBestMsg(Integer.toString(BEST_SCORE));
		setScoreMsg("0");

	}

	/**
	 * E.g. a 1080×1920 screen gives popups of 922×1440, _POP_Y 336 and _POP_RANK_Y 96, and font
	 * sizes 40/33 because 1920 ≥ 1280.
	 */
	private void checkDisplay() {

		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		_SCREEN_WIDTH = displayMetrics.widthPixels;
		_SCREEN_HEIGHT = displayMetrics.heightPixels;

		_POP_WIDTH = (int) (_SCREEN_WIDTH * 0.8541666667f);
		_POP_HEIGHT = (int) (_SCREEN_HEIGHT * 0.75f);
		_POP_Y = (int) (_SCREEN_HEIGHT * 0.175f);
		_POP_RANK_Y = (int) (_SCREEN_HEIGHT * 0.05f);

		// The first threshold the height meets wins; heights below 600 get 28/21.
		if (_SCREEN_HEIGHT >= 1280) {
			_FONT_SIZE_NUMBER_2_DIGIT = 40;
			_FONT_SIZE_NUMBER_3_DIGIT = 33;
		} else if (_SCREEN_HEIGHT >= 1024) {
			_FONT_SIZE_NUMBER_2_DIGIT = 37;
			_FONT_SIZE_NUMBER_3_DIGIT = 30;
		} else if (_SCREEN_HEIGHT >= 800) {
			_FONT_SIZE_NUMBER_2_DIGIT = 35;
			_FONT_SIZE_NUMBER_3_DIGIT = 28;
		} else if (_SCREEN_HEIGHT >= 600) {
			_FONT_SIZE_NUMBER_2_DIGIT = 32;
			_FONT_SIZE_NUMBER_3_DIGIT = 25;
		} else {
			_FONT_SIZE_NUMBER_2_DIGIT = 28;
			_FONT_SIZE_NUMBER_3_DIGIT = 21;
		}
	}

	/**
	 * Uses the telephony device ID. A null ID is turned into an exception so it follows the same
	 * fallback as a lookup that throws.
	 */
	private void setUniqueID() {
		try {
			TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
			_UNIQUE_ID = telephonyManager.getDeviceId();
			if (_UNIQUE_ID == null) {
				throw new UnsupportedOperationException("no device id");
			}
		} catch (Exception e) {
			// The fallback is "35", then one digit per Build field (its length modulo 10), then
			// ANDROID_ID. Because the expression starts with a string, each + concatenates, so
			// thirteen digits are appended rather than added together.
			_UNIQUE_ID = "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10 + Build.DISPLAY.length() % 10 + Build.HOST.length() % 10 + Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10 + Build.TAGS.length() % 10 + Build.TYPE.length() % 10 + Build.USER.length() % 10 + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		}
	}

	/**
	 * Wires the control buttons. btn_stop and btn_new are shown only during a round, by
	 * setGameButton and doResume, and hidden by doEnd and doNew.
	 */
	private void initGameButton() {

		btn_stop = (Button) findViewById(R.id.btn_stop);
		btn_new = (Button) findViewById(R.id.btn_new);
		btn_start = (Button) findViewById(R.id.btn_start);
		btn_rank = (Button) findViewById(R.id.btn_rank);
		btn_setup = (Button) findViewById(R.id.btn_setup);

		btn_start.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				// isFirst stays true until the first startAction, so the overlay-creating
				// startGame runs once and later rounds go through reStartGame. An unregistered
				// player is sent to registration first.
				if (isFirst) {

					if (USER_NICK.equals("USER")) {
						welcomeNewUser();
					} else {
						startGame();
					}
				} else {
					reStartGame();
				}
			}
		});

		btn_rank.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				showRankPage();
			}
		});

		btn_setup.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				// Setup opens only after a nickname other than "USER" has been registered.
				if (USER_NICK.equals("USER")) {
					welcomeNewUser();
				} else {
					showSetup();
				}
			}
		});

		btn_stop.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				if (isStop) {
					doResume();
				} else {
					doStop();
				}
			}
		});

		btn_new.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				doNew();
			}
		});
	}

	private void doEnd() {
		btn_stop.setVisibility(View.INVISIBLE);
		btn_new.setVisibility(View.INVISIBLE);
	}

	/**
	 * Pauses: hides the numbers so the board can't be studied, blocks taps, and stops the
	 * countdown.
	 */
	private void doStop() {
		btn_stop.setVisibility(View.VISIBLE);
		btn_new.setVisibility(View.INVISIBLE);
		// This guard keeps a second pause, e.g. onStop after the player already paused, from
		// overwriting the snapshot with blanks.
		if (_GAME_STATUS != 2) {

			for (int i = 0; i < 16; i++) {
				arrTemp[i] = arrButton[i].getText().toString();
				arrButton[i].setText(" ");
				arrButton[i].setClickable(false);
			}
			_GAME_STATUS = 2;
		}

		// A cancelled Timer can't be scheduled again, which is why doResume creates a new one.
		if (timer != null) {
			timer.cancel();
			timer.purge();
		}

		btn_stop.setText(getText(R.string.btn_resume));
		isStop = true;
	}

	/**
	 * Restores the snapshot and starts a fresh 100 ms countdown from the remaining limitTime.
	 */
	private void doResume() {
		btn_stop.setVisibility(View.VISIBLE);
		btn_new.setVisibility(View.VISIBLE);
		for (int i = 0; i < 16; i++) {
			arrButton[i].setText(arrTemp[i]);
			arrButton[i].setClickable(true);
		}

		timer = new Timer(true);
		UpdateTimerTask t = new UpdateTimerTask();
		timer.schedule(t, 100, 100);

		btn_stop.setText(getText(R.string.btn_pause));
		isStop = false;
		_GAME_STATUS = 1;
	}

	/**
	 * Aborts the round back to idle without scoring. cancelFindNext needs findTimer, which
	 * startAction sets in the same UI call that shows btn_new.
	 */
	private void doNew() {
		_GAME_STATUS = 0;
		btn_stop.setVisibility(View.INVISIBLE);
		btn_new.setVisibility(View.INVISIBLE);
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
		tvClock.setText("0.0");
		progressBar.setProgress(0);

		cancelFindNext();
		for (int i = 0; i < 16; i++) {
			arrButton[i].setClickable(false);
			arrButton[i].setText(" ");
		}
		buttonVisibleAtStart();
	}

	private void setGameButton() {
		btn_stop.setVisibility(View.VISIBLE);
		btn_new.setVisibility(View.VISIBLE);
	}

	/**
	 * Holds the READY text at button 0's spot for 1350 ms, then drops it off the bottom of the
	 * screen in 150 ms. The 1.0→1.0 alpha changes nothing visible but keeps the set running for
	 * 1500 ms, matching ReadyTimerTask's delay. The deltas act as positions because the overlay
	 * was added with no layout rules and so sits at the root layout's top-left.
	 */
	private void aniReadyMsg(String msg) {

		Animation ani_1 = new TranslateAnimation(_POS_READY_MSG.POS_X, _POS_READY_MSG.POS_X, _POS_READY_MSG.POS_Y, _SCREEN_HEIGHT);
		Animation ani_2 = new AlphaAnimation(1.0f, 1.0f);
		ani_1.setDuration(150);
		ani_1.setStartOffset(1350);
		ani_2.setDuration(1500);
		AnimationSet ani = new AnimationSet(true);
		ani.addAnimation(ani_1);
		ani.addAnimation(ani_2);
		// fillAfter keeps the text off-screen until the end listener hides it.
		ani.setFillAfter(true);

		ani.setAnimationListener(new AnimationListener() {
			public void onAnimationStart(Animation animation) {

			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				_ANI_READY_MSG.setVisibility(View.INVISIBLE);
			}
		});

		_ANI_READY_MSG.setText(msg);
		_ANI_READY_MSG.bringToFront();
		_ANI_READY_MSG.setVisibility(View.VISIBLE);
		_ANI_READY_MSG.startAnimation(ani);

		SoundManager.playSound("READY", 1);
	}

	/**
	 * Flies a bonus label from the tapped cell to the clock. It sits on the cell for 600 ms, moves
	 * over the next 600 ms, fades to half from 900 to 1800 ms, and shrinks to 20% around the
	 * clock's centre from 1200 ms, then hides after about 1.8 s.
	 */
	private void aniHiddenBonus(int bonus, ButtonEX btn) {

		int btn_x = btn.get_X();
		int btn_y = btn.get_Y();
		int width = btn.getWidth();
		int height = btn.getHeight();

		// The 10% inset centres the 80%-size overlay on the cell: (1 − 0.8) / 2 = 0.1.
		int center_x = btn_x + (int) (width * 0.1f);
		int center_y = btn_y + (int) (height * 0.1f);

		// Reads the cell position stored by setAbsoluteXY, so that must have run for the current
		// layout.
		Animation ani_1 = new TranslateAnimation(center_x, _POS_HIDDEN_DESTINATION.POS_X, center_y, _POS_HIDDEN_DESTINATION.POS_Y);
		Animation ani_2 = new AlphaAnimation(1.0f, 0.5f);
		Animation ani_3 = new ScaleAnimation(1.0f, 0.2f, 1.0f, 0.2f, _POS_HIDDEN_DESTINATION.REAL_CENTER_X, _POS_HIDDEN_DESTINATION.REAL_CENTER_Y);

		ani_1.setStartOffset(600);
		ani_1.setDuration(600);

		ani_2.setStartOffset(900);
		ani_2.setDuration(900);

		ani_3.setStartOffset(1200);
		ani_3.setDuration(600);

		AnimationSet ani = new AnimationSet(true);
		ani.addAnimation(ani_1);
		ani.addAnimation(ani_2);
		ani.addAnimation(ani_3);

		ani.setAnimationListener(new AnimationListener() {
			public void onAnimationStart(Animation animation) {

			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				_ANI_HIDDEN_BONUS.setVisibility(View.INVISIBLE);

			}
		});

		_ANI_HIDDEN_BONUS.setText("+" + bonus + getText(R.string.bonus_box));
		_ANI_HIDDEN_BONUS.bringToFront();
		_ANI_HIDDEN_BONUS.setVisibility(View.VISIBLE);
		_ANI_HIDDEN_BONUS.startAnimation(ani);

	}

	/**
	 * Uses the same timing as aniHiddenBonus, but starts over the message line and moves only
	 * vertically, to the clock's top.
	 */
	private void aniComboBonus(int bonus) {

		Animation ani_1 = new TranslateAnimation(_POS_COMBO_BONUS.CENTER_X, _POS_COMBO_BONUS.CENTER_X, _POS_COMBO_BONUS.CENTER_Y, _POS_HIDDEN_DESTINATION.POS_Y);
		Animation ani_2 = new AlphaAnimation(1.0f, 0.5f);
		Animation ani_3 = new ScaleAnimation(1.0f, 0.2f, 1.0f, 0.2f, _POS_HIDDEN_DESTINATION.REAL_CENTER_X, _POS_HIDDEN_DESTINATION.REAL_CENTER_Y);

		ani_1.setStartOffset(600);
		ani_1.setDuration(600);

		ani_2.setStartOffset(900);
		ani_2.setDuration(900);

		ani_3.setStartOffset(1200);
		ani_3.setDuration(600);

		AnimationSet ani = new AnimationSet(true);
		ani.addAnimation(ani_1);
		ani.addAnimation(ani_2);
		ani.addAnimation(ani_3);

		ani.setAnimationListener(new AnimationListener() {
			public void onAnimationStart(Animation animation) {

			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				_ANI_COMBO_BONUS.setVisibility(View.INVISIBLE);

			}
		});

		_ANI_COMBO_BONUS.setText("+" + bonus + getText(R.string.bonus_combo));
		_ANI_COMBO_BONUS.bringToFront();
		_ANI_COMBO_BONUS.setVisibility(View.VISIBLE);
		_ANI_COMBO_BONUS.startAnimation(ani);

	}

	/**
	 * A zero-length translate pins the label at its centred spot while it grows to 130% and fades
	 * in over 200 ms; the set's duration overrides its children's. fillAfter leaves it enlarged
	 * until the next call replaces it. A count of 0 shows "COMBO START".
	 */
	private void aniComboMsg(int cnt) {

		Animation ani_1 = new TranslateAnimation(_POS_COMBO_MSG.CENTER_X, _POS_COMBO_MSG.CENTER_X, _POS_COMBO_MSG.CENTER_Y, _POS_COMBO_MSG.CENTER_Y);
		Animation ani_2 = new ScaleAnimation(1.0f, 1.3f, 1.0f, 1.3f, _POS_COMBO_MSG.REAL_CENTER_X, _POS_COMBO_MSG.REAL_CENTER_Y);
		Animation ani_3 = new AlphaAnimation(0.3f, 1.0f);

		AnimationSet ani = new AnimationSet(true);
		ani.addAnimation(ani_1);
		ani.addAnimation(ani_2);
		ani.addAnimation(ani_3);
		ani.setFillAfter(true);
		ani.setDuration(200);

		ani.setAnimationListener(new AnimationListener() {
			public void onAnimationStart(Animation animation) {

			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {

			}
		});

		if (cnt == 0) {
			_ANI_COMBO_MSG.setText("COMBO START");
		} else {
			_ANI_COMBO_MSG.setText("COMBO " + cnt);
		}
		_ANI_COMBO_MSG.bringToFront();
		_ANI_COMBO_MSG.setVisibility(View.VISIBLE);
		_ANI_COMBO_MSG.startAnimation(ani);

	}

	private void aniButtonCorrect(ButtonEX btn) {

		Animation ani_1 = new ScaleAnimation(0.85f, 1.05f, 0.85f, 1.05f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		Animation ani_2 = new AlphaAnimation(1.0f, 0.8f);

		ani_1.setDuration(100);

		ani_2.setStartOffset(50);
		ani_2.setDuration(50);

		AnimationSet ani = new AnimationSet(true);
		ani.addAnimation(ani_1);
		ani.addAnimation(ani_2);
		ani.setFillAfter(false);

		ani.setAnimationListener(new AnimationListener() {
			public void onAnimationStart(Animation animation) {

			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {

			}
		});

		btn.bringToFront();
		btn.startAnimation(ani);

	}

	/**
	 * Shakes the whole root layout 5 pixels left and right three times (one 30 ms run plus two
	 * repeats); it is configured on first use.
	 */
	private void aniWrongMsg() {

		if (_VIEW_GROUP == null) {
			_VIEW_GROUP_ANI.setDuration(30);
			_VIEW_GROUP_ANI.setRepeatCount(2);
			_VIEW_GROUP_ANI.setFillAfter(false);
			_VIEW_GROUP = (ViewGroup) findViewById(R.id.root_main_layout);
		}

		_VIEW_GROUP.startAnimation(_VIEW_GROUP_ANI);

	}

	/**
	 * sec is tenths of a second left. Exact hits at 5.0, 4.0, 3.0, 2.0 and 1.0 s start a blinking
	 * pulse that gets faster near zero, e.g. at 1.0 s 19 runs of 50 ms, about 950 ms; other values
	 * do nothing.
	 */
	private void aniLimitTime(int sec) {

		if (sec == 10) {
			_PROGRESS_ANI.setDuration(50);
			_PROGRESS_ANI.setRepeatCount(18);
			_PROGRESS_ANI.setFillAfter(false);
			progressBar.startAnimation(_PROGRESS_ANI);
		} else if (sec == 20) {
			_PROGRESS_ANI.setDuration(100);
			_PROGRESS_ANI.setRepeatCount(8);
			_PROGRESS_ANI.setFillAfter(false);
			progressBar.startAnimation(_PROGRESS_ANI);
		} else if (sec == 30) {
			_PROGRESS_ANI.setDuration(200);
			_PROGRESS_ANI.setRepeatCount(5);
			_PROGRESS_ANI.setFillAfter(false);
			progressBar.startAnimation(_PROGRESS_ANI);
		} else if (sec == 40) {
			_PROGRESS_ANI.setDuration(300);
			_PROGRESS_ANI.setRepeatCount(3);
			_PROGRESS_ANI.setFillAfter(false);
			progressBar.startAnimation(_PROGRESS_ANI);
		} else if (sec == 50) {
			_PROGRESS_ANI.setDuration(400);
			_PROGRESS_ANI.setRepeatCount(2);
			_PROGRESS_ANI.setFillAfter(false);
			progressBar.startAnimation(_PROGRESS_ANI);
		}

	}

	/**
	 * The 4×4 grid, indexed 0–15.
	 */
	private ButtonEX[] arrButton = new ButtonEX[16];

	/**
	 * Cells start unclickable and become tappable only in startAction; every cell uses
	 * checkCorrect as its handler.
	 */
	private void setArrayButton() {

		arrButton[0] = (ButtonEX) findViewById(R.id.Button1);
		arrButton[1] = (ButtonEX) findViewById(R.id.Button2);
		arrButton[2] = (ButtonEX) findViewById(R.id.Button3);
		arrButton[3] = (ButtonEX) findViewById(R.id.Button4);
		arrButton[4] = (ButtonEX) findViewById(R.id.Button5);
		arrButton[5] = (ButtonEX) findViewById(R.id.Button6);
		arrButton[6] = (ButtonEX) findViewById(R.id.Button7);
		arrButton[7] = (ButtonEX) findViewById(R.id.Button8);
		arrButton[8] = (ButtonEX) findViewById(R.id.Button9);
		arrButton[9] = (ButtonEX) findViewById(R.id.Button10);
		arrButton[10] = (ButtonEX) findViewById(R.id.Button11);
		arrButton[11] = (ButtonEX) findViewById(R.id.Button12);
		arrButton[12] = (ButtonEX) findViewById(R.id.Button13);
		arrButton[13] = (ButtonEX) findViewById(R.id.Button14);
		arrButton[14] = (ButtonEX) findViewById(R.id.Button15);
		arrButton[15] = (ButtonEX) findViewById(R.id.Button16);

		for (int i = 0; i < 16; i++) {
			arrButton[i].setOnClickListener(new Button.OnClickListener() {
				public void onClick(View v) {
					checkCorrect((ButtonEX) v);

				}
			});
			arrButton[i].setClickable(false);
			arrButton[i].setTextColor(Color.WHITE);
			arrButton[i].setTextSize(_FONT_SIZE_NUMBER_2_DIGIT);
			arrButton[i].setBackgroundResource(BACKGROUND_IMG);
		}
	}

	/**
	 * setButtonFontColor restores this white to clear a red hint.
	 */
	int FONT_COLOR = Color.WHITE;
	int BACKGROUND_IMG = R.drawable.btn_default;

	private void setButtonFontColor(Button btn) {
		btn.setTextColor(FONT_COLOR);
	}

	ArrayList<Integer> _RANDOM_NUMBER = new ArrayList<Integer>();

	/**
	 * Fills _RANDOM_NUMBER with 0 … maxNum−1 in random order, drawing until each value has
	 * appeared once and rejecting repeats; e.g. for 3, draws of 2, 2, 0, 1 give [2, 0, 1]. maxNum
	 * must be at least 1, since Random.nextInt rejects 0.
	 */
	private void getRandomNumber(int maxNum) {
		_RANDOM_NUMBER.clear();

		Random random = new Random();
		int rnd = 0;
		while (true) {
			rnd = random.nextInt(maxNum);
			if (checkExist(rnd) == false) {
				_RANDOM_NUMBER.add(rnd);
				if (_RANDOM_NUMBER.size() == maxNum) {
					break;
				}
			}
		}
	}

	private boolean checkExist(int n) {
		boolean result = false;

		int len = _RANDOM_NUMBER.size();
		for (int i = 0; i < len; i++) {
			// The Integer is unboxed, so values are compared rather than references.
			if (_RANDOM_NUMBER.get(i) == n) {
				result = true;
				break;
			}
		}

		return result;
	}

	/**
	 * The real number behind the one cell that shows a symbol.
	 */
	int hiddenNumber;

	/**
	 * Labels the cells 1–16 in the permutation's order and hides one random cell's number behind
	 * "?".
	 */
	private void drawNumber() {
		Random random = new Random();
		int rnd = random.nextInt(16);

		for (int i = 0; i < 16; i++) {
			if (i == rnd) {

				arrButton[i].setText("?");
				hiddenNumber = _RANDOM_NUMBER.get(i) + 1;

			} else {
				arrButton[i].setText(Integer.toString(_RANDOM_NUMBER.get(i) + 1));
			}
			setButtonFontColor(arrButton[i]);
			arrButton[i].setTextSize(_FONT_SIZE_NUMBER_2_DIGIT);
		}

	}

	public void drawTime() {

		long time = System.currentTimeMillis();

		SimpleDateFormat dayTime = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		String str = dayTime.format(new Date(time));

		tvClock.setText(str);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

	private void setScoreMsg(String score) {
		tvMyScore.setText(getText(R.string.my_score) + "\n" + score);
	}

	private void setBestMsg(String score) {
		tvBestScore.setText("BEST" + "\n" + score);
	}

	private void setNickName(String name) {
		tvNickName.setText(name);
	}

	/**
	 * Writes _ANI_COMBO_MSG, so it works only after initTextForAnimation; initCombo and the hint
	 * runnable also reach it.
	 */
	private void setMsg(String msg) {
		tvMsg.setText(msg);
		_ANI_COMBO_MSG.setText(msg);
	}

	/**
	 * First round: resets limitTime, creates the overlays, deals the board, caches cell positions,
	 * then plays READY and sets a 1.5 s one-shot timer that calls startAction.
	 */
	private void startGame() {

		limitTime = LIMIT_TIME;

		initTextForAnimation();

		setMsg(" ");
		setScoreMsg("0");
		initCombo();
		getRandomNumber(16);
		drawNumber();
		buttonInvisibleAtStart();
		setAbsoluteXY();

		// 게임시작

		aniReadyMsg("READY");
		Timer readyTimer = new Timer();
		ReadyTimerTask taskReady = new ReadyTimerTask();
		readyTimer.schedule(taskReady, 1500);

	}

	/**
	 * Caches each cell's root-relative corner and centre in its ButtonEX for aniHiddenBonus. Only
	 * startGame calls it, so later rounds reuse the first round's values.
	 */
	public void setAbsoluteXY() {
		for (int i = 0; i < 16; i++) {
			PositionInfo pInfo = new PositionInfo(arrButton[i], 1f);

			arrButton[i].set_X(pInfo.POS_X);
			arrButton[i].set_Y(pInfo.POS_Y);
			arrButton[i].set_CENTER_X(pInfo.REAL_CENTER_X);
			arrButton[i].set_CENTER_Y(pInfo.REAL_CENTER_Y);
		}
	}

	/**
	 * Hides the menu buttons and the ad for the round; popup close buttons and doNew show them
	 * again.
	 */
	private void buttonInvisibleAtStart() {
		btn_start.setVisibility(View.INVISIBLE);
		btn_rank.setVisibility(View.INVISIBLE);
		btn_setup.setVisibility(View.INVISIBLE);
		showAdLayout(View.INVISIBLE);
	}

	private void buttonVisibleAtStart() {
		btn_start.setVisibility(View.VISIBLE);
		btn_rank.setVisibility(View.VISIBLE);
		btn_setup.setVisibility(View.VISIBLE);
		showAdLayout(View.VISIBLE);
	}

	private void showReadyPopup() {

		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.pop_ready_view, (ViewGroup) findViewById(R.id.root_pop_ready_view));

		setGlobalFont((ViewGroup) layout.findViewById(R.id.root_pop_ready_view));

		readyPopup = new PopupWindow(layout, _POP_WIDTH, _POP_HEIGHT);

		SoundManager.playSound("READY", 1);

		readyPopup.showAtLocation(layout, Gravity.TOP, 0, 0);
	}

	/**
	 * After a non-record round, this popup's close button is what brings the menu buttons back.
	 */
	private void showEndScore(String score) {
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.pop_end_view, (ViewGroup) findViewById(R.id.root_pop_end_view));

		endPopup = new PopupWindow(layout, _POP_WIDTH, _POP_HEIGHT);

		setGlobalFont((ViewGroup) layout.findViewById(R.id.root_pop_end_view));

		TextView tvMyScore = (TextView) layout.findViewById(R.id.tv_pop_socre);
		TextView tvMyScore2 = (TextView) layout.findViewById(R.id.tv_pop_socre2);

		Button btnClose = (Button) layout.findViewById(R.id.tv_pop_close);
		btnClose.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				endPopup.dismiss();
				buttonVisibleAtStart();

			}
		});

		tvMyScore.setText(getText(R.string.score_end_1) + " " + score + " " + getText(R.string.score_end_2));

		tvMyScore2.setText(getText(R.string.score_end_3) + " " + EXE_TIME + " " + getText(R.string.score_end_4) + getText(R.string.score_end_5) + " " + COMBO_COUNT + " " + getText(R.string.score_end_6) + "\n\n?  × " + FIND_HIDDEN_QUESTION + "\n♡ × " + FIND_HIDDEN_HEART + "\t\t♤ × " + FIND_HIDDEN_SPADE + "\n♧ × " + FIND_HIDDEN_CLUB + "\t\t☆ × " + FIND_HIDDEN_STAR);

		endPopup.showAtLocation(layout, Gravity.TOP, 0, _POP_Y);
	}

	private void showBestScore(String score) {
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.pop_best_view, (ViewGroup) findViewById(R.id.root_pop_best_view));

		bestPopup = new PopupWindow(layout, _POP_WIDTH, _POP_HEIGHT);

		setGlobalFont((ViewGroup) layout.findViewById(R.id.root_pop_best_view));

		TextView tvMyScore = (TextView) layout.findViewById(R.id.tv_pop_best_socre);
		TextView tvMyScore2 = (TextView) layout.findViewById(R.id.tv_pop_best_socre2);

		Button btnClose = (Button) layout.findViewById(R.id.tv_pop_best_close);
		Button btnRank = (Button) layout.findViewById(R.id.tv_pop_best_rank);

		btnRank.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				bestPopup.dismiss();
				buttonVisibleAtStart();
				showRankPage();
			}
		});

		btnClose.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				bestPopup.dismiss();
				buttonVisibleAtStart();

			}
		});

		tvMyScore.setText(getText(R.string.score_end_1) + " " + score + " " + getText(R.string.score_end_2));
		tvMyScore2.setText(getText(R.string.score_end_3) + " " + EXE_TIME + " " + getText(R.string.score_end_4) + getText(R.string.score_end_5) + " " + COMBO_COUNT + " " + getText(R.string.score_end_6) + "\n?  × " + FIND_HIDDEN_QUESTION + "\n♡ × " + FIND_HIDDEN_HEART + "\t\t♤ × " + FIND_HIDDEN_SPADE + "\n♧ × " + FIND_HIDDEN_CLUB + "\t\t☆ × " + FIND_HIDDEN_STAR);

		SoundManager.playSound("CONG", 1);
		bestPopup.showAtLocation(layout, Gravity.TOP, 0, _POP_Y);
	}

	/**
	 * Builds the popup and WebView once and keeps them; each opening reloads the weekly ranking
	 * for this _UNIQUE_ID.
	 */
	private void showRankPage() {

		if (rankPopup == null) {
			LayoutInflater inflater = getLayoutInflater();
			layoutRankPage = inflater.inflate(R.layout.pop_rank_view, (ViewGroup) findViewById(R.id.root_pop_rank_view));

			int width = (int) (_SCREEN_WIDTH * (840f / 960f));
			int height = (int) (_SCREEN_HEIGHT * 0.8375f);

			rankPopup = new PopupWindow(layoutRankPage, width, height);
			setGlobalFont((ViewGroup) layoutRankPage.findViewById(R.id.root_pop_rank_view));

			webView = (WebView) layoutRankPage.findViewById(R.id.webView1);
			rankClose = (Button) layoutRankPage.findViewById(R.id.pop_rank_close);
			rankClose.setOnClickListener(new Button.OnClickListener() {
				public void onClick(View v) {
					rankPopup.dismiss();
					buttonVisibleAtStart();
				}
			});

			webView.setWebViewClient(new WebViewClient());
			webView.setBackgroundColor(Color.DKGRAY);
		}
		webView.loadUrl("http://score-server.example/list.php?mode=week&uid=" + _UNIQUE_ID);
		rankPopup.showAtLocation(layoutRankPage, Gravity.TOP, 0, _POP_RANK_Y);

	}

	/**
	 * Builds a new registration popup on each call and points the shared editNick at its field,
	 * which registNewUser reads. Being focusable lets the EditText get keyboard input. The popup
	 * closes only after a successful registration.
	 */
	private void welcomeNewUser() {
		LayoutInflater inflater = getLayoutInflater();

		View layout = inflater.inflate(R.layout.pop_regist_view, (ViewGroup) findViewById(R.id.root_pop_regist_view));

		int width = (int) (_SCREEN_WIDTH * (840f / 960f));
		int height = (int) (_SCREEN_HEIGHT * 0.8375f);

		registPopup = new PopupWindow(layout, width, height);

		setGlobalFont((ViewGroup) layout.findViewById(R.id.root_pop_regist_view));

		editNick = (EditText) layout.findViewById(R.id.edit_reg_nick);
		editNick.setShadowLayer(0, 0, 0, Color.BLACK);

		Button btnNick = (Button) layout.findViewById(R.id.btn_reg_nick);

		btnNick.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				if (registNewUser()) {
					registPopup.dismiss();
				}
			}
		});

		registPopup.setFocusable(true);
		registPopup.showAtLocation(layout, Gravity.TOP, 0, _POP_RANK_Y);

	}

	/**
	 * Checks in order: rejects the literal "USER", which marks an unregistered player; then blank
	 * input; then a trimmed length outside 2–12 (e.g. "  ab " becomes "ab" and passes). Only when
	 * the server request finishes without an exception is the nickname saved locally and shown;
	 * any failure keeps the old one.
	 */
	private boolean registNewUser() {
		boolean isOK = false;
		String nick = editNick.getText().toString();
		if ("USER".equals(nick)) {
			alertMsg(getText(R.string.reg_vali_user));
		} else if ("".equals(nick.trim())) {
			alertMsg(getText(R.string.reg_vali_nick));
		} else {
			nick = nick.trim();
			if (nick.length() < 2) {
				alertMsg(getText(R.string.reg_vali_more));
			} else {
				if (nick.length() > 12) {

					alertMsg(getText(R.string.reg_vali_limit));
				} else {
					try {
						// The nickname is URL-encoded as EUC-KR. The request runs on the UI
						// thread, limited by 4 s connect and read timeouts.
						URL url = new URL("http://score-server.example/reg.php?uid=" + _UNIQUE_ID + "&nick=" + URLEncoder.encode(nick, "euc-kr"));
						HttpURLConnection http = (HttpURLConnection) url.openConnection();
						http.setConnectTimeout(4000);
						http.setReadTimeout(4000);
						// Reading the content is what sends the request; the response is thrown
						// away.
						http.getContent().toString();
						http.disconnect();

						SharedPreferences.Editor prefEditor = settingActivity.edit();
						prefEditor.putString("USER_NICK", nick);
						prefEditor.commit();
						USER_NICK = nick;
						alertMsg(getText(R.string.reg_vali_succ));
						setNickName(nick);
						isOK = true;
					} catch (Exception e) {
						alertMsg(getText(R.string.reg_vali_err));
					}
				}
			}
		}
		return isOK;
	}

	/**
	 * Gates nickname changes from setup. initAdmob sets it true and a successful change sets it
	 * false, so a further change is refused until initAdmob runs again.
	 */
	private boolean _IS_AD_CLICKED = true;

	/**
	 * Builds the setup panel once as an overlay inside the root layout, not as a PopupWindow, so
	 * opening and closing only toggle its visibility. It points editNick at its own field and
	 * fills in the nickname only when it is built.
	 */
	private View getSetupView() {

		if (_LAYOUT_SETUP == null) {

			LayoutInflater inflater = getLayoutInflater();
			_LAYOUT_SETUP = inflater.inflate(R.layout.pop_setup_view, (ViewGroup) findViewById(R.id.root_pop_setup_view));
			int width = (int) (_SCREEN_WIDTH * (840f / 960f));
			int height = (int) (_SCREEN_HEIGHT * 0.8375f);

			setGlobalFont((ViewGroup) _LAYOUT_SETUP.findViewById(R.id.root_pop_setup_view));

			editNick = (EditText) _LAYOUT_SETUP.findViewById(R.id.setup_edit_reg_nick);
			editNick.setText(USER_NICK);
			editNick.setShadowLayer(0, 0, 0, Color.BLACK);

			Button btnNick = (Button) _LAYOUT_SETUP.findViewById(R.id.setup_btn_reg_nick);

			btnNick.setOnClickListener(new Button.OnClickListener() {
				public void onClick(View v) {
					if (_IS_AD_CLICKED == false) {
						alertMsg(getText(R.string.change_nick_alert));
					} else if (registNewUser()) {

						_IS_AD_CLICKED = false;
						_LAYOUT_SETUP.setVisibility(View.INVISIBLE);
					}

				}
			});

			Button btnClose = (Button) _LAYOUT_SETUP.findViewById(R.id.setup_btn_pop_close);
			btnClose.setOnClickListener(new Button.OnClickListener() {
				public void onClick(View v) {
					_LAYOUT_SETUP.setVisibility(View.INVISIBLE);
				}
			});

			Button btnKakao = (Button) _LAYOUT_SETUP.findViewById(R.id.setup_btn_pop_kakao);
			btnKakao.setShadowLayer(0, 0, 0, Color.BLACK);
			btnKakao.setOnClickListener(new Button.OnClickListener() {
				public void onClick(View v) {
					sendKakao();
				}
			});

			Button btnIlike = (Button) _LAYOUT_SETUP.findViewById(R.id.setup_btn_i_like);
			btnIlike.setOnClickListener(new Button.OnClickListener() {
				public void onClick(View v) {
					MainActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(_LINK_MARKET)));
				}
			});

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
			params.topMargin = _POP_RANK_Y;
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			_LAYOUT_SETUP.setLayoutParams(params);

			RelativeLayout rl = (RelativeLayout) findViewById(R.id.root_main_layout);
			rl.addView(_LAYOUT_SETUP);
		}
		return _LAYOUT_SETUP;

	}

	/**
	 * Shares a message through KakaoLink, with install and launch metadata for this app. It
	 * returns quietly if the link intent isn't available and shows an alert on any exception.
	 */
	private void sendKakao() {

		try {
			ArrayList<Map<String, String>> metaInfoArray = new ArrayList<Map<String, String>>();

			Map<String, String> metaInfoAndroid = new Hashtable<String, String>(1);
			metaInfoAndroid.put("os", "android");
			metaInfoAndroid.put("devicetype", "phone");
			metaInfoAndroid.put("installurl", _LINK_MARKET);
			metaInfoAndroid.put("executeurl", "touch123Exe://startActivity");

			metaInfoArray.add(metaInfoAndroid);
			KakaoLink kakaoLink = KakaoLink.getLink(getApplicationContext());
			if (!kakaoLink.isAvailableIntent()) {
				return;
			}

			String msg = MainActivity.this.getText(R.string.share_kakao_1) + USER_NICK + MainActivity.this.getText(R.string.share_kakao_2);

			kakaoLink.openKakaoAppLink(this, _LINK_URL, msg, this.getPackageName(), this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName, _APP_NAME, "UTF-8", metaInfoArray);

		} catch (Exception e) {
			alertMsg(this.getText(R.string.share_kakao_err));
		}

	}

	private void sendKakao2() {
		try {

			KakaoLink kakaoLink = KakaoLink.getLink(getApplicationContext());
			if (!kakaoLink.isAvailableIntent()) {
				return;
			}
			String msg = MainActivity.this.getText(R.string.share_kakao_1) + USER_NICK + MainActivity.this.getText(R.string.share_kakao_2);
			kakaoLink.openKakaoLink(this, _LINK_URL, msg, this.getPackageName(), this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName, _APP_NAME, "UTF-8");

		} catch (Exception e) {
			alertMsg(this.getText(R.string.share_kakao_err));
		}
	}

	/**
	 * Making the panel clickable lets it take the taps that land on it instead of the views
	 * beneath.
	 */
	private void showSetup() {
		View layout = getSetupView();

		layout.bringToFront();
		layout.setClickable(true);
		layout.setVisibility(View.VISIBLE);

	}

	/**
	 * Synchronized with the countdown tick. EXE_TIME tracks the total seconds granted in the
	 * round: 30 plus every bonus.
	 */
	private synchronized void addLimitTime(int bonus) {
		limitTime += bonus;
		EXE_TIME += bonus;
	}

	/**
	 * readyGo calls this on the UI thread once READY ends. It resets the round's counters and the
	 * refill queue, enables the cells, starts the countdown and arms the first hint, for 1.
	 */
	private void startAction() {
		_GAME_STATUS = 1;
		COMBO_COUNT = 0;
		FIND_HIDDEN_QUESTION = 0;
		FIND_HIDDEN_HEART = 0;
		FIND_HIDDEN_STAR = 0;
		FIND_HIDDEN_SPADE = 0;
		FIND_HIDDEN_CLUB = 0;

		queueNextNumber.clear();

		setGameButton();
		for (int i = 0; i < 16; i++) {
			arrButton[i].setClickable(true);
		}

		EXE_TIME = (int) LIMIT_TIME;
		timer = new Timer(true);
		UpdateTimerTask t = new UpdateTimerTask();
		timer.schedule(t, 100, 100);

		isFirst = false;

		findNextButton("1");
	}

	/**
	 * Same as startGame, but reuses the overlays and cached positions, and resets before, which
	 * still holds the previous round's score.
	 */
	private void reStartGame() {

		limitTime = LIMIT_TIME;
		before = 0;
		setMsg(" ");
		setScoreMsg("0");
		getRandomNumber(16);
		drawNumber();
		initCombo();
		buttonInvisibleAtStart();

		aniReadyMsg("READY");
		Timer readyTimer = new Timer();
		ReadyTimerTask taskReady = new ReadyTimerTask();
		readyTimer.schedule(taskReady, 1500);
	}

	/**
	 * Stops the countdown and the hint, locks the board, and takes before, the last correct
	 * number, as the score. Only a score strictly above BEST_SCORE is saved, sent to the server
	 * with EXE_TIME and shown in the best popup; a tie or a lower score shows the end popup.
	 */
	private void endGame() {

		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
		_GAME_STATUS = 0;
		tvClock.setText("0.0");
		doEnd();
		cancelFindNext();
		for (int i = 0; i < 16; i++) {
			arrButton[i].setClickable(false);
		}

		if (before > BEST_SCORE) {

			BEST_SCORE = before;
			SharedPreferences.Editor prefEditor = settingActivity.edit();
			prefEditor.putInt("BEST_SCORE", before);
			prefEditor.commit();
			setBestMsg(Integer.toString(BEST_SCORE));

			// A failed upload only shows an alert; the new best is already saved locally.
			try {
				URL url = new URL("http://score-server.example/best.php?uid=" + _UNIQUE_ID + "&score=" + Integer.toString(BEST_SCORE) + "&time=" + Integer.toString(EXE_TIME));
				HttpURLConnection http = (HttpURLConnection) url.openConnection();
				http.setConnectTimeout(4000);
				http.setReadTimeout(4000);
				http.getContent().toString();
				http.disconnect();

			} catch (Exception e) {
				alertMsg(getText(R.string.reg_vali_err));
			}

			showBestScore(Integer.toString(BEST_SCORE));
		} else {
			showEndScore(Integer.toString(before));
		}

	}

	private void initSpinner() {
	}

	private void setTextResize() {
	}

	/**
	 * Pending refills: each correct tap adds one cell and one number, and each alphaButton run
	 * removes one of each, so the two FIFOs stay paired.
	 */
	private Queue<Button> queueButton = new LinkedList<Button>();
	private Queue<String> queueNumber = new LinkedList<String>();

	private boolean isFirst = true;

	/**
	 * Handles a cell tap; it is synchronized with the timer tick because it may add seconds.
	 */
	private synchronized void checkCorrect(ButtonEX btn) {

		int current = 0;
		String btnNum = btn.getText().toString();

		// " " marks a cell waiting for its refill; a tap on it is ignored, not counted as a miss.
		if (!btnNum.equals(" ")) {

			boolean hiddenYN = false;
			if (btnNum.equals("?") || btnNum.equals("♡") || btnNum.equals("☆") || btnNum.equals("♧") || btnNum.equals("♤")) {
				current = hiddenNumber;
				hiddenYN = true;
			} else {
				current = Integer.valueOf(btnNum);
			}
			// The tap is correct only if its number is one more than before; any other number is a
			// miss.
			if (before + 1 == current) {
				if (hiddenYN) {

					// A red symbol was already shown by the hint, so it gives no bonus.
					if (Color.RED != btn.getCurrentTextColor()) {
						// Symbol bonus in seconds: ☆ 10, ♧ 8, ♤ 6, ♡ 4, ? 2.
						int bonus = 2;

						if (btnNum.equals("☆")) {
							bonus = 10;
							FIND_HIDDEN_STAR++;
						} else if (btnNum.equals("♧")) {
							bonus = 8;
							FIND_HIDDEN_CLUB++;
						} else if (btnNum.equals("♤")) {
							bonus = 6;
							FIND_HIDDEN_SPADE++;
						} else if (btnNum.equals("♡")) {
							bonus = 4;
							FIND_HIDDEN_HEART++;
						} else {
							FIND_HIDDEN_QUESTION++;
						}

						addLimitTime(bonus);
						aniHiddenBonus(bonus, btn);
						SoundManager.playSound("ITEM", 1);

					} else {
						SoundManager.playSound("O", 1);
					}
					// 히든 버튼을 변경한다.
					int rnd = 0;
					String newHidden = null;
					// Moves the hidden number to a random cell that shows a plain number. The
					// tapped cell still shows its symbol at this point, so it can't be picked
					// again.
					while (true) {
						Random random = new Random();
						rnd = random.nextInt(16);
						newHidden = arrButton[rnd].getText().toString();
						if (" ".equals(newHidden) || "?".equals(newHidden) || "♡".equals(newHidden) || "☆".equals(newHidden) || "♧".equals(newHidden) || "♤".equals(newHidden)) {
						} else {
							hiddenNumber = Integer.valueOf(newHidden);
							break;
						}
					}
					// Each of ☆, ♧, ♤ and ♡ has a 5% chance; otherwise "?" (80%).
					int rnd2 = new Random().nextInt(100);
					if (rnd2 < 5)
						arrButton[rnd].setText("☆");
					else if (rnd2 < 10)
						arrButton[rnd].setText("♧");
					else if (rnd2 < 15)
						arrButton[rnd].setText("♤");
					else if (rnd2 < 20)
						arrButton[rnd].setText("♡");
					else
						arrButton[rnd].setText("?");
				} else {
					SoundManager.playSound("O", 1);
				}

				// 정답자판 콤보 체크
				combo();
				cancelFindNext();
				setScoreMsg(Integer.toString(current));
				// E.g. at current 1 with an empty queue, next is one of 17 … 24.
				int next = getNextNumber(current);

				// Numbers of 100 or more use the smaller three-digit font.
				if (next >= 100) {
					btn.setTextSize(_FONT_SIZE_NUMBER_3_DIGIT);
				}

				queueButton.add(btn);
				queueNumber.add(Integer.toString(next));

				// The cell blanks at once and gets its new number after DELAY_TIME; resetting the
				// colour clears a red hint first.
				btn.setText(" ");
				setButtonFontColor(btn);

				ButtonTimerTask task = new ButtonTimerTask();
				buttonTimer.schedule(task, DELAY_TIME);

				before = current;
				findNextButton(String.valueOf(before + 1));
			} else {
				// A miss plays a sound, vibrates for 100 ms, breaks the combo and shakes the
				// screen.
				SoundManager.playSound("X", 1);
				vibrator.vibrate(100);
				initCombo();
				aniWrongMsg();
			}

		}
	}

	private Queue<Integer> queueNextNumber = new LinkedList<Integer>();

	/**
	 * Hands out refill numbers from a queue of eight. When the queue is empty it is refilled with
	 * curNum + 16 … curNum + 23 in random order. Taps go 1, 2, 3 …, so refills happen at 1, 9, 17
	 * … (at 1 adding 17–24, at 9 adding 25–32), and the board holds the next sixteen numbers.
	 */
	private int getNextNumber(int curNum) {

		Integer nextNum = queueNextNumber.poll();

		if (nextNum == null) {
			getRandomNumber(8);
			int len = _RANDOM_NUMBER.size();

			for (int i = 0; i < len; i++) {
				queueNextNumber.add(_RANDOM_NUMBER.get(i) + 16 + curNum);
			}
			nextNum = queueNextNumber.poll();
		}
		return nextNum;
	}

	/**
	 * Remembers the cell holding nextNum, reading a symbol as hiddenNumber, and starts a new
	 * one-shot 2 s hint timer. checkCorrect cancels the old timer before calling this.
	 */
	private void findNextButton(String nextNum) {

		for (int i = 0; i < 16; i++) {
			String btnText = arrButton[i].getText().toString();
			if (btnText.equals("?") || btnText.equals("♡") || btnText.equals("☆") || btnText.equals("♧") || btnText.equals("♤")) {
				btnText = Integer.toString(hiddenNumber);
			}
			if (btnText.equals(nextNum)) {
				nextButton = arrButton[i];
				break;
			}
		}

		findTimer = new Timer();
		FindTimerTask task = new FindTimerTask();
		findTimer.schedule(task, 2000);

	}

	/**
	 * The last correct number, which is also the score; 0 before the first tap.
	 */
	private int before = 0;

	/**
	 * Hint: turns the awaited cell red and breaks the combo; a red symbol then loses its bonus in
	 * checkCorrect.
	 */
	Runnable findButton = new Runnable() {
		public void run() {
			nextButton.setTextColor(Color.RED);
			initCombo();
		}
	};

	/**
	 * Refills the oldest blanked cell and resets its background.
	 */
	Runnable alphaButton = new Runnable() {
		public void run() {
			Button btn = queueButton.poll();
			btn.setBackgroundResource(BACKGROUND_IMG);
			btn.setText(queueNumber.poll());
		}
	};

	Runnable readyGo = new Runnable() {
		public void run() {
			startAction();
		}
	};

	private Button nextButton;
	private Timer findTimer;

	/**
	 * Needs findTimer to have been set by findNextButton.
	 */
	private void cancelFindNext() {
		findTimer.cancel();
		findTimer.purge();
	}

	/**
	 * COMBO_COUNT counts combo bonuses awarded, and the FIND_HIDDEN_* fields count symbols found
	 * by kind. startAction resets them, and the end popups show them.
	 */
	private int COMBO_COUNT = 0;
	private int FIND_HIDDEN_QUESTION = 0;
	private int FIND_HIDDEN_HEART = 0;
	private int FIND_HIDDEN_STAR = 0;
	private int FIND_HIDDEN_SPADE = 0;
	private int FIND_HIDDEN_CLUB = 0;
	/**
	 * The number of consecutive correct taps before "COMBO START" shows.
	 */
	private int COMBO_START = 2;
	private int comboCount = 0;
	private int comboHit = 0;

	private void initCombo() {
		comboCount = 0;
		comboHit = 0;
		setMsg(" ");
	}

	/**
	 * Called on each correct tap. comboCount counts the streak, and from the third tap comboHit
	 * counts combo steps. The bonus is +1 s at 5 and 10 steps, +2 s at 15 and 20, and +3 s at 25
	 * and at every fifth step from 30; e.g. 7 correct taps in a row reach comboHit 5. initCombo
	 * resets both counts.
	 */
	private void combo() {
		comboCount++;
		if (comboCount == COMBO_START) {
			aniComboMsg(comboHit);
		} else if (comboCount > COMBO_START) {
			comboHit++;
			aniComboMsg(comboHit);

			if (comboHit == 5) {
				SoundManager.playSound("ITEM", 1);
				COMBO_COUNT++;
				addLimitTime(1);
				aniComboBonus(1);
			} else if (comboHit == 10) {
				SoundManager.playSound("ITEM", 1);
				COMBO_COUNT++;
				addLimitTime(1);
				aniComboBonus(1);
			} else if (comboHit == 15) {
				SoundManager.playSound("ITEM", 1);
				COMBO_COUNT++;
				addLimitTime(2);
				aniComboBonus(2);
			} else if (comboHit == 20) {
				SoundManager.playSound("ITEM", 1);
				COMBO_COUNT++;
				addLimitTime(2);
				aniComboBonus(2);
			} else if (comboHit == 25) {
				SoundManager.playSound("ITEM", 1);
				COMBO_COUNT++;
				addLimitTime(3);
				aniComboBonus(3);
			} else if (comboHit >= 30 && comboHit % 5 == 0) {
				SoundManager.playSound("ITEM", 1);
				COMBO_COUNT++;
				addLimitTime(3);
				aniComboBonus(3);
			}

		} else {
			// The first tap of a new streak clears and hides the label.
			_ANI_COMBO_MSG.setText(" ");
			_ANI_COMBO_MSG.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Backgrounding a running round pauses it through doStop; the status becomes 2 either way.
	 */
	@Override
	protected void onStop() {
		super.onStop();

		if (_GAME_STATUS == 1) {
			doStop();
		}

		_GAME_STATUS = 2;
	}

	@Override
	public void onDestroy() {

		if (adpostView != null) {
			adpostView.destroy();
			adpostView = null;
		}

		if (admobView != null) {
			admobView.destroy();
		}

		SoundManager.cleanup();
		vibrator.cancel();
		buttonTimer.cancel();

		super.onDestroy();

	}

	/**
	 * Reads the whole EUC-KR response and cuts out the text between tags, e.g. "<best>42</best>" →
	 * 42. A missing <best> tag makes indexOf return −1, so substring throws and getLocalPref falls
	 * back to the stored best. The optional <ver> and <motd> tags are acted on when present, and
	 * the server's best overwrites the stored one.
	 */
	private int getBestScoreWeek() throws Exception {
		StringBuffer sb = new StringBuffer();
		URL url = new URL("http://score-server.example/info.php?uid=" + _UNIQUE_ID);
		HttpURLConnection http = (HttpURLConnection) url.openConnection();
		http.setConnectTimeout(4000);
		http.setReadTimeout(4000);

		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(http.getInputStream(), "euc-kr"));
			while (true) {
				String line = br.readLine();
				if (line == null)
					break;
				sb.append(line);
			}
			br.close();
		} finally {
			http.disconnect();
		}
		String info = sb.toString();
		Log.i("touch123", "info=" + info);

		// + 6 skips the length of "<best>"; + 5 below does the same for "<ver>".
		String bestScore = info.substring(info.indexOf("<best>") + 6, info.indexOf("</best>"));

		if (info.indexOf("<ver>") >= 0) {
			String newestVersionCode = info.substring(info.indexOf("<ver>") + 5, info.indexOf("</ver>"));
			checkVersion(Integer.valueOf(newestVersionCode));
		}

		if (info.indexOf("<motd>") >= 0) {
			String motd = info.substring(info.indexOf("<motd>") + 6, info.indexOf("</motd>"));
			alertMsg(motd);
		}

		SharedPreferences.Editor prefEditor = settingActivity.edit();
		prefEditor.putInt("BEST_SCORE", Integer.parseInt(bestScore));
		prefEditor.commit();
		Log.i("touch123", "success getBestScoreWeek from server [" + bestScore + "]");
		return Integer.valueOf(bestScore);
	}

	/**
	 * Codes 0 and 104 in onReceive count as having an ad; any other code destroys this view and
	 * falls back to initAdmob. Exceptions are swallowed.
	 */
	private void initAdpost() {

		try {
			adpostView = new MobileAdView(this);

			adpostView.setListener(new MobileAdListener() {

				public void onReceive(int errCode) {
					if (adpostView != null && (errCode == 0 || errCode == 104)) {
						adLayout.removeAllViewsInLayout();
						adLayout.addView(adpostView);
					} else {
						if (adpostView != null) {
							adpostView.destroy();
							adpostView = null;
						}
						initAdmob();
					}
				}

			});

			adpostView.setChannelID(_AD_ADPOST_ID);
			adpostView.start();

			if (adpostView.isAdAvailable()) {
				adLayout.removeAllViewsInLayout();
				adLayout.addView(adpostView);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Creates the banner, destroys any previous ad view, puts the banner in adLayout and requests
	 * an ad; it also re-enables a nickname change through _IS_AD_CLICKED.
	 */
	private void initAdmob() {
		try {
			admobView = new AdView(this, AdSize.SMART_BANNER, _MY_AD_UNIT_ID);
			if (adpostView != null) {
				adpostView.destroy();
			}
			adLayout.removeAllViewsInLayout();
			adLayout.addView(admobView);
			admobView.loadAd(new AdRequest());
			_IS_AD_CLICKED = true;
		} catch (Exception e) {

		}
	}

	private void showAdLayout(int visible) {
		adLayout.setVisibility(visible);
	}

}
