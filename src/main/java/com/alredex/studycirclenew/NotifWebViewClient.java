package com.alredex.studycirclenew;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A link tapped on the notification screen is fetched through the screen's openUrl. A page that
 * has finished loading is shown and the screen's progress dialog dismissed.
 */
public class NotifWebViewClient extends WebViewClient {

	private final MainWebNotifNewLower screen;

	public NotifWebViewClient(MainWebNotifNewLower screen) {
		this.screen = screen;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		screen.presentUrl = url;
		screen.openUrl(url);
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		view.setVisibility(View.VISIBLE);
		screen.progressDialog.dismiss();
	}
}
