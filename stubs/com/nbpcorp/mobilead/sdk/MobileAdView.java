// Stand-in for the AdPost SDK's banner: a plain banner that shows it is an ad. With no ad network
// here, start() answers its listener later on the main thread with an error code (see README).
package com.nbpcorp.mobilead.sdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class MobileAdView extends TextView {

	private static final int ERROR_NO_NETWORK = -1;

	private MobileAdListener listener;

	public MobileAdView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.LTGRAY);
		setTextColor(Color.BLACK);
		setText("AD · AdPost banner");
	}

	public void setListener(MobileAdListener listener) {
		this.listener = listener;
	}

	public void setChannelID(String channelId) {
	}

	public void start() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onReceive(ERROR_NO_NETWORK);
				}
			}
		});
	}

	public boolean isAdAvailable() {
		return false;
	}

	public void destroy() {
		listener = null;
	}
}
