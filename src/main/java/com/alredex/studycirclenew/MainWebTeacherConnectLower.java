/*
 * Shows a teacher-connect page from HTML in the launching intent and handles a refreshed copy when
 * the screen returns to the foreground. Refresh marks AppState.section and starts MwalAsync with
 * the current URL. onResume then reads the static pendingHtml and errorStatus. It opens
 * tchrCnnct_sub pages in MainWebForumsLower with a derived title, or otherwise reloads the WebView
 * here. Every non-null resume resets the static flags to "No".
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
import android.webkit.WebView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class MainWebTeacherConnectLower extends Activity implements
		ActionBar.OnNavigationListener {

	boolean isLoaded = false;
	WebView webView;
	String text = "";
	SessionState helper = new SessionState();

	public String dateString;
	public String hourString;

	/**
	 * Static, so the values are shared by every instance. onResume treats "No" in pendingHtml as
	 * nothing pending and null as a reason to go back to StartActivity.
	 */
	public static String pendingFlag = "No";
	public static String loadStatus = "No";
	public static String pendingHtml = "No";
	public static String errorStatus = "No";
	public String presentUrl;
	public String htmlContent = "";
	public String barTitle="";

	/**
	 * True only for an active network that is both available and connected. The null check comes
	 * first, so a missing network never reaches the later calls.
	 */
	final boolean isOnline() {
		ConnectivityManager connMgr = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return (connMgr.getActiveNetworkInfo() != null
				&& connMgr.getActiveNetworkInfo().isAvailable() && connMgr
					.getActiveNetworkInfo().isConnected());
	}

	/**
	 * The section tag is stored in AppState before MwalAsync starts.
	 */
	public void openUrl(String url) {
		Intent intent = new Intent(getApplicationContext(), MwalAsync.class);
		intent.putExtra("url", url);
		AppState.section = "TeacherConnect";
		startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notif);
		Calendar c = Calendar.getInstance();
		dateString = new SimpleDateFormat("dd-MM-yyyy").format(c.getTime());
		hourString = new SimpleDateFormat("HH").format(c.getTime());
		Log.i("ForumDate", dateString);
		overridePendingTransition(R.anim.slide_in_right,
				android.R.anim.slide_out_right);
		actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

		final Intent intent = getIntent();
		webView = findViewById(R.id.webViewNotifNew);
		webView.setWebViewClient(new TeacherWebViewClient(this));
		webView.getSettings().setLoadsImagesAutomatically(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		// The asset base URL makes relative references in the HTML resolve against the app's
		// bundled assets.
		webView.loadDataWithBaseURL("file:///android_asset/",
				intent.getStringExtra("html"), "text/html", "UTF-8", null);
		Log.i("Notif", "Started");

		actionBar.setTitle(intent.getStringExtra("BarTitle"));
		presentUrl = intent.getStringExtra("PresentURL");
		htmlContent = intent.getStringExtra("html");
		barTitle=intent.getStringExtra("BarTitle");

		
	}

	private ActionBar actionBar;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main_tests, menu);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onNavigationItemSelected(int position, long id) {
		return false;

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Up always goes back here, with no connection check.
		case android.R.id.home:
			super.onBackPressed();
			return true;
		case R.id.action_refresh1:
			// Fetch from internet
			if (!isOnline()) {
				Toast toast = Toast.makeText(getApplicationContext(),
						"No Internet !!", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {
				this.openUrl(presentUrl);

			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {

		super.onPause(); // Always call the superclass method first
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedState) {
		super.onRestoreInstanceState(savedState);
		// Restore the WebView's state
		webView.restoreState(savedState);
	}

	@Override
	public void onResume() {
		// A null pending page leads to StartActivity and closes this screen.
		if (pendingHtml == null) {
			startActivity(new Intent(MainWebTeacherConnectLower.this.getApplicationContext(),
					StartActivity.class));
			finish();
			super.onResume();

		} else {
			String html = pendingHtml;
			// On the server error marker, the pending text is shown as a toast instead of being
			// rendered.
			if (errorStatus.equals("ServerError123")) {
				Toast toast = Toast.makeText(getBaseContext(), html,
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {
				// Registered on every non-error resume and unregistered after routing, even when
				// nothing is pending.
				BroadcastHelper.register(this.getApplicationContext());
				if (!pendingHtml.equals("No")) {
					// The title is the second segment after "tchrCnnct_sub/" with "Teacher
					// Connect" appended, then URL-decoded. For .../tchrCnnct_sub/7/Maths%20/x,
					// parts[1] is "Maths%20", giving "Maths Teacher Connect".
					if (presentUrl.contains("tchrCnnct_sub/")) {
						String[] parts = presentUrl.split("tchrCnnct_sub/")[1].split("/");
						Intent intentWebContent = new Intent(
								MainWebTeacherConnectLower.this.getApplicationContext(),
								MainWebForumsLower.class);
						intentWebContent.putExtra("html", html);
						// UTF-8 is always supported, so this catch only meets the checked
						// exception. If it ran, MainWebForumsLower would get no title.
						try {
							intentWebContent.putExtra(
									"BarTitle",
									URLDecoder.decode(parts[1]+"Teacher Connect",
											"UTF-8"));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						intentWebContent.putExtra("PresentURL", presentUrl);
						startActivity(intentWebContent);
						
					}
					else{
					// Other URLs count as a refresh of this page and are re-rendered in place.
					webView.loadDataWithBaseURL("file:///android_asset/",
							html, "text/html", "UTF-8", null);
					
					}
				}

				Log.i("Broadcast123", "true");
				BroadcastHelper.unregister();
			}
			// Cleared after both paths, so a later resume does not reprocess these values unless
			// they are set again.
			pendingHtml = "No";
			loadStatus = "No";
			errorStatus = "No";
			super.onResume();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Save the WebView's state in the Bundle
		webView.saveState(outState);
	}

}
