/*
 * Shows HTML handed over in the intent's "html" extra, titled from "BarTitle", with an up arrow
 * that acts as the back key. onCreate loads the page once. The WebView's own state is saved with
 * the activity and put back when it is recreated. The transitions set on entry and in onPause
 * slide the screen in and out.
 */
package com.alredex.studycirclenew;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

/**
 * Shows an attachment's HTML from the "html" extra. Where "isPDF" is "Yes" the WebView's zoom is
 * on, so the document can be read.
 */
public class MainWebEbooksLower extends Activity {

	WebView webView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notif);
		// The entry slide comes from the right; onPause sets the transition used when the screen
		// leaves.
		overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_right);
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		final Intent intent = getIntent();
		actionBar.setTitle(intent.getStringExtra("BarTitle"));
		webView = findViewById(R.id.webViewNotifNew);
		webView.getSettings().setLoadsImagesAutomatically(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		// Calling equals on the literal keeps a missing "isPDF" extra from throwing; any value
		// other than "Yes" leaves zoom off.
		if ("Yes".equals(intent.getStringExtra("isPDF"))) {
			webView.getSettings().setBuiltInZoomControls(true);
		}
		// With the assets folder as the base URL, relative links and images in the HTML resolve
		// against the app's bundled assets.
		webView.loadDataWithBaseURL("file:///android_asset/",
				intent.getStringExtra("html"), "text/html", "UTF-8", null);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			super.onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedState) {
		super.onRestoreInstanceState(savedState);
		// Runs after onCreate, so webView is already assigned here.
		webView.restoreState(savedState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		webView.saveState(outState);
	}
}
