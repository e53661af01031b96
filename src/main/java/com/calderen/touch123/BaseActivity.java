/*
 * Gives activities that extend it a short custom toast built from the toast_view layout, and
 * helpers that swap a text view's typeface for the sans-serif system one. alertMsg fills tv_bonus
 * and sets its font before showing the toast.
 */
package com.calderen.touch123;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

public class BaseActivity extends Activity {

	// 앱 공통 서체 (시스템 서체)
	private static final Typeface APP_FONT = Typeface.SANS_SERIF;

	// 메시지를 toast_view 레이아웃의 토스트로 보여준다.
	public void alertMsg(CharSequence msg) {
		View layout = getLayoutInflater().inflate(R.layout.toast_view, (ViewGroup) findViewById(R.id.root_toast_view));
		TextView tvBonus = (TextView) layout.findViewById(R.id.tv_bonus);
		tvBonus.setText(msg);
		setDefaultFont(tvBonus);

		Toast toast = new Toast(getApplicationContext());
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
	}

	// 지금의 스타일(굵게, 기울임)은 그대로 두고 서체만 바꾼다.
	public void setDefaultFont(TextView tv) {
		Typeface current = tv.getTypeface();
		tv.setTypeface(APP_FONT, current == null ? Typeface.NORMAL : current.getStyle());
	}

	// 팝업 레이아웃 안의 모든 텍스트뷰에 서체를 준다.
	public void setGlobalFont(ViewGroup root) {
		for (int i = 0; i < root.getChildCount(); i++) {
			View child = root.getChildAt(i);
			if (child instanceof TextView) {
				setDefaultFont((TextView) child);
			} else if (child instanceof ViewGroup) {
				// Groups are walked depth-first, so text views nested at any depth are reached; a
				// Button or EditText is a TextView and takes the first branch.
				setGlobalFont((ViewGroup) child);
			}
		}
	}
}
