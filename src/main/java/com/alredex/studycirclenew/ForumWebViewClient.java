package com.alredex.studycirclenew;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A link tapped on the forum screen is fetched through the screen's openUrl; the result comes
 * back to the screen's onResume.
 */
public class ForumWebViewClient extends WebViewClient {

	private final MainWebForumsLower screen;

	public ForumWebViewClient(MainWebForumsLower screen) {
		this.screen = screen;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		screen.presentUrl = url;
		screen.openUrl(url);
		return true;
	}
}
