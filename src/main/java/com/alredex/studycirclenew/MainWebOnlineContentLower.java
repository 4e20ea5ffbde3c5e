/*
 * Loads a web page named by the intent's "url" extra into a WebView, with the progress bar shown
 * from the start. Up and refresh act only when a connection exists. Unlike the sibling screens, it
 * renders by URL rather than from HTML text and has no resume-time routing of pending pages.
 */
package com.alredex.studycirclenew;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class MainWebOnlineContentLower extends Activity implements
		ActionBar.OnNavigationListener {

	boolean isLoaded = false;
	WebView webView;
	String text = "";
	SessionState helper = new SessionState();
	public String dateString;
	public static String loadStatus = "No";
	public String refreshUrl;
	ProgressBar progressBar;

	/**
	 * Returns true only when an active network exists and reports both available and connected.
	 */
	final boolean isOnline() {
		ConnectivityManager connMgr = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return (connMgr.getActiveNetworkInfo() != null
				&& connMgr.getActiveNetworkInfo().isAvailable() && connMgr
					.getActiveNetworkInfo().isConnected());
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Calendar c = Calendar.getInstance();
		dateString = new SimpleDateFormat("dd-MM-yyyy").format(c.getTime());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notif);
		overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_right);
		actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		webView = findViewById(R.id.webViewNotifNew);
		// The progress bar is made visible before the client is attached and the load starts.
		progressBar = findViewById(R.id.pgb2);
		progressBar.setVisibility(View.VISIBLE);
		webView.setWebViewClient(new OnlineContentWebViewClient(this));
		webView.getSettings().setLoadsImagesAutomatically(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		
		Log.i("Notif", "Started");
		final Intent intent = getIntent();
		actionBar.setTitle(intent.getStringExtra("BarTitle"));
		String url=intent.getStringExtra("url");
		// Local file links are served from the site instead
		if(url.contains("file:///")){
			 url="http://www.learning-site.example/"+url.split("file:///")[1];
		}
		webView.loadUrl(url);
		Log.i("NotifLoaded", "Success");
	}

	private ActionBar actionBar;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// No menu resource is inflated here, so only the default menu is created.
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onNavigationItemSelected(int position, long id) {
		return false;

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Up goes back only when online. Offline, a toast appears and this page stays.
			if (!isOnline()) {
				Toast toast = Toast.makeText(getApplicationContext(),
						"No Internet !!", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {
				super.onBackPressed();
			}

			return true;
		case R.id.action_refresh1:
			// Fetch from internet
			if (!isOnline()) {
				Toast toast = Toast.makeText(getApplicationContext(),
						"No Internet !!", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {
				webView.loadUrl(refreshUrl);
				Log.i("EbookRefres", "Pressed");
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {

		// The exit slide animation is applied each time the screen leaves the foreground.
		super.onPause(); // Always call the superclass method first
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
	}

	/**
	 * WebView state saved in onSaveInstanceState is restored from the same Bundle after
	 * recreation.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedState) {
		super.onRestoreInstanceState(savedState);
		// Restore the WebView's state
		webView.restoreState(savedState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Save the WebView's state in the Bundle
		webView.saveState(outState);
	}

}
