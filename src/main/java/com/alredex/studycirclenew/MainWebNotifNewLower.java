/*
 * Shows a notification page from HTML passed in the intent, hidden behind a progress dialog while
 * it loads, and routes a refreshed result on resume. Refresh marks AppState.section and starts
 * MwalAsync with the current URL. When the screen resumes, onResume reads the static pendingHtml
 * and errorStatus. It opens HTML attachments in MainWebOnlineContentLower and PDF attachments in
 * MainWebEbooksLower, and otherwise reloads this WebView. The static flags are reset to "No" on
 * every non-null resume.
 */
package com.alredex.studycirclenew;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class MainWebNotifNewLower extends Activity implements
		ActionBar.OnNavigationListener {

	boolean isLoaded = false;
	WebView webView;
	String text = "";
	SessionState helper = new SessionState();
	public String noticeUrl = "";
	public String courseUrl = "";
	public String dateString;

	/**
	 * Static state shared with onResume: "No" in pendingHtml means nothing to show, and null means
	 * restart at StartActivity.
	 */
	public static String pendingFlag = "No";
	public static String defaultTitle = "My Courses";
	public static String currentTitle = "My Courses";
	public static String loadStatus = "No";

	public static String pendingHtml = "No";
	public static String errorStatus = "No";
	public String lastUrl = "";
	public String lastHtml = "";

	/**
	 * Created and shown in onCreate. It is package-visible, and this class dismisses it only in
	 * the server error branch of onResume.
	 */
	ProgressDialog progressDialog;
	public String presentUrl;

	final boolean isOnline() {
		ConnectivityManager connMgr = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return (connMgr.getActiveNetworkInfo() != null
				&& connMgr.getActiveNetworkInfo().isAvailable() && connMgr
					.getActiveNetworkInfo().isConnected());
	}

	public void openUrl(String url) {
		Intent intent = new Intent(getApplicationContext(), MwalAsync.class);
		intent.putExtra("url", url);
		// The section tag is written before MwalAsync starts, so the section is set by the time
		// that activity launches.
		AppState.section = "NotifNewLower";
		startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@SuppressLint("SetJavaScriptEnabled")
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
		webView.setWebViewClient(new NotifWebViewClient(this));
		webView.getSettings().setLoadsImagesAutomatically(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		final Intent intent = getIntent();
		actionBar.setTitle(intent.getStringExtra("BarTitle"));
		// The WebView starts invisible and the dialog is shown before the HTML load begins.
		webView.setVisibility(View.INVISIBLE);
		progressDialog = new ProgressDialog(MainWebNotifNewLower.this);
		progressDialog.setTitle("Loading ...");
		progressDialog.setMessage("Just a Minute");
		progressDialog.show();
		// Status bar colouring needs Lollipop or later. The translucent flag is cleared and system
		// bar backgrounds are enabled, because setStatusBarColor has no effect without them.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(R.color.statusBarColor));
		}
		webView.loadDataWithBaseURL("file:///android_asset/",
				intent.getStringExtra("html"), "text/html", "UTF-8", null);
		// presentUrl is the only value onResume uses to decide where a refreshed page goes.
		presentUrl = intent.getStringExtra("PresentURL");
		Log.i("NotifPresentURL", presentUrl);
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
		case android.R.id.home:
			// Up navigates back only when online. Offline, it shows a toast and stays on this
			// screen.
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

		// A null pending page restarts the app at StartActivity and closes this screen.
		if (pendingHtml == null) {
			startActivity(new Intent(MainWebNotifNewLower.this.getApplicationContext(),
					StartActivity.class));
			finish();
			super.onResume();

		} else {
			String html = pendingHtml;
			// On the server error marker, pendingHtml holds the message text. The loading dialog
			// is dismissed because no page will be rendered here.
			if (errorStatus.equals("ServerError123")) {
				Toast toast = Toast.makeText(getBaseContext(), html,
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				progressDialog.dismiss();
				
			} else {

				
				// The receiver is registered and unregistered only when a page is pending, around
				// the routing step.
				if (!pendingHtml.equals("No")) {
					BroadcastHelper.register(this.getApplicationContext());
					
					// Both tests are substring matches, and "htm" is checked first, so a /notif/
					// URL containing both "htm" and "pdf" opens as web content. For example,
					// .../notif/memo.html goes to MainWebOnlineContentLower with presentUrl as its
					// url extra.
					if (presentUrl.contains("/notif/")&&presentUrl.contains("htm")) {
						Intent intentWebContent = new Intent(
								getApplicationContext(),
								MainWebOnlineContentLower.class);
						intentWebContent.putExtra("html", html);
						intentWebContent.putExtra("url", presentUrl);
						intentWebContent.putExtra("BarTitle", "Attachment");
						startActivity(intentWebContent);
					}else if (presentUrl.contains("/notif/")&&presentUrl.contains("pdf")) {
						Intent intentWebContent = new Intent(
								getApplicationContext(),
								MainWebEbooksLower.class);
						intentWebContent.putExtra("html", html);
						intentWebContent.putExtra("BarTitle", "Attachment");
						intentWebContent.putExtra("isPDF","Yes");
						startActivity(intentWebContent);
					}
					else {
						
						// Any other URL re-renders the fetched HTML in this screen's WebView.
						Log.i("NotifRefresh", "Called");
					webView.loadDataWithBaseURL("file:///android_asset/",
							html, "text/html", "UTF-8", null);
					}
					Log.i("Broadcast123", "true");
					BroadcastHelper.unregister();
				}
				
				
			}
			// These flags are cleared on both the error and normal paths, so stale values are not
			// read on the next resume.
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
