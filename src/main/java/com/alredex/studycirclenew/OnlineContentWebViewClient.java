package com.alredex.studycirclenew;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Links load in the online content screen's WebView itself; the progress bar goes once a page
 * has finished loading.
 */
public class OnlineContentWebViewClient extends WebViewClient {

	private final MainWebOnlineContentLower screen;

	public OnlineContentWebViewClient(MainWebOnlineContentLower screen) {
		this.screen = screen;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		screen.progressBar.setVisibility(View.GONE);
	}
}
