package com.alredex.studycirclenew;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A link tapped on the teacher connect screen is fetched through the screen's openUrl; the
 * result comes back to the screen's onResume.
 */
public class TeacherWebViewClient extends WebViewClient {

	private final MainWebTeacherConnectLower screen;

	public TeacherWebViewClient(MainWebTeacherConnectLower screen) {
		this.screen = screen;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		screen.presentUrl = url;
		screen.openUrl(url);
		return true;
	}
}
