// Stand-in for the KakaoTalk link helper, which can't be had here (see README): it builds the view
// intent that the KakaoTalk app handles and starts it.
package com.calderen.touch123;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import org.json.JSONArray;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

public class KakaoLink {

	private static final String KAKAO_LINK_URI = "kakaolink://sendurl";

	private final Context context;

	private KakaoLink(Context context) {
		this.context = context;
	}

	public static KakaoLink getLink(Context context) {
		return new KakaoLink(context);
	}

	// is there an installed app that handles the KakaoTalk link?
	public boolean isAvailableIntent() {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(KAKAO_LINK_URI));
		return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
	}

	public void openKakaoLink(Activity activity, String url, String message, String appId, String appVer, String appName, String encoding) throws UnsupportedEncodingException {
		open(activity, linkUri(url, message, appId, appVer, appName, encoding, "link"));
	}

	public void openKakaoAppLink(Activity activity, String url, String message, String appId, String appVer, String appName, String encoding, ArrayList<Map<String, String>> metaInfo) throws UnsupportedEncodingException {
		String metaInfoJson = new JSONArray(metaInfo).toString();
		open(activity, linkUri(url, message, appId, appVer, appName, encoding, "app") + "&metainfo=" + URLEncoder.encode(metaInfoJson, encoding));
	}

	private String linkUri(String url, String message, String appId, String appVer, String appName, String encoding, String type) throws UnsupportedEncodingException {
		return KAKAO_LINK_URI + "?msg=" + URLEncoder.encode(message, encoding) + "&url=" + URLEncoder.encode(url, encoding) + "&appid=" + URLEncoder.encode(appId, encoding) + "&appver=" + URLEncoder.encode(appVer, encoding) + "&appname=" + URLEncoder.encode(appName, encoding) + "&type=" + type;
	}

	private void open(Activity activity, String uri) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
	}
}
