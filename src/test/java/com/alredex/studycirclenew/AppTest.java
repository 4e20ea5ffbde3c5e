/*
 * Robolectric tests that drive the screens the way the app is used. Each test opens a screen, taps
 * a link or menu item, lets the MwalAsync it started run, then resumes the screen and checks what
 * it shows or starts. AsyncTask work goes to a paused executor, so a fetch completes only when a
 * helper calls runAll. setUp resets the screens' static hand-off fields, because those fields
 * outlive each activity and each test.
 */
package com.alredex.studycirclenew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's jobs, run as a user runs them, against a local server that stands in for the site
 * (stubs/hosts maps its name to this machine). The server answers "page " and the path, or status
 * 500 for a path with "error" in it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

	/**
	 * Plain http on the default port, which matches the server bound to port 80 below.
	 */
	static final String SITE = "http://www.learning-site.example/";
	static HttpServer server;
	final PausedExecutorService executor = new PausedExecutorService();

	@Before
	public void setUp() throws IOException {
		// The server field is static, so the server is created and started once and reused by
		// later tests.
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			server.createContext("/", exchange -> {
				String path = exchange.getRequestURI().getPath();
				byte[] body = ("page " + path).getBytes(StandardCharsets.UTF_8);
				// The length is sent before the body, so the client reads exactly that many bytes;
				// e.g. "/forum/1" gives "page /forum/1", 13 bytes, with status 200.
				exchange.sendResponseHeaders(path.contains("error") ? 500 : 200, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			});
			server.start();
		}
		// Holds each FetchTask until runFetch calls runAll, so the test decides when a fetch
		// completes.
		ShadowPausedAsyncTask.overrideExecutor(executor);
		// Each test starts from "No", the value a screen's pendingHtml is expected to hold again
		// after it has handled a result (see refreshFetchesThePageIntoTheScreen).
		MainWebTeacherConnectLower.pendingHtml = MainWebForumsLower.pendingHtml = "No";
		MainWebNotifNewLower.pendingHtml = "No";
		MainWebTeacherConnectLower.errorStatus = MainWebForumsLower.errorStatus = "No";
		MainWebNotifNewLower.errorStatus = "No";
	}

	<T extends Activity> ActivityController<T> open(Class<T> screen, String url) {
		// The intent sets every extra that the screens and MwalAsync read, so one helper can open
		// any of them.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
				.putExtra("html", "<p>first</p>").putExtra("BarTitle", "Title")
				.putExtra("PresentURL", url).putExtra("url", url);
		// setup takes the activity through create, start and resume, so its views and options menu
		// exist before the test acts.
		return Robolectric.buildActivity(screen, intent).setup();
	}

	/** Plays Android's part for a started MwalAsync: runs it until it finishes. */
	void runFetch(Intent fetch) {
		assertEquals(MwalAsync.class.getName(), fetch.getComponent().getClassName());
		// Creating MwalAsync shows its dialog and queues FetchTask. runAll then makes the HTTP
		// call on this thread and posts onPostExecute, which idle() runs on the main looper.
		MwalAsync mwal = Robolectric.buildActivity(MwalAsync.class, fetch).setup().get();
		executor.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		// onPostExecute ends with finish(), so this confirms the result was handed over.
		assertTrue(mwal.isFinishing());
	}

	/** Runs the MwalAsync that the screen started and brings the screen back to the front. */
	Intent fetch(ActivityController<? extends Activity> screen) {
		// Pausing first mirrors the screen going behind MwalAsync, so that resume runs the
		// screen's onResume, which reads the handed-over fields.
		screen.pause();
		runFetch(shadowOf(screen.get()).getNextStartedActivity());
		screen.resume();
		// A result that opens another screen shows up here as the next started intent. Null means
		// the screen either showed the result itself or only toasted.
		return shadowOf(screen.get()).getNextStartedActivity();
	}

	/** Taps a link in the screen's page; returns the screen that the result opens, if any. */
	Intent tap(ActivityController<? extends Activity> screen, String url) {
		WebView webView = screen.get().findViewById(R.id.webViewNotifNew);
		// True means the client took the link itself and started MwalAsync through openUrl,
		// instead of letting the WebView load the link.
		assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url));
		return fetch(screen);
	}

	static String shown(Activity screen) {
		WebView webView = screen.findViewById(R.id.webViewNotifNew);
		// Reads the last HTML passed to loadDataWithBaseURL; a plain URL load would not show here.
		return shadowOf(webView).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void screensOpenWithLayoutTitleAndRefresh() {
		for (Class<? extends Activity> screen : List.of(MainWebTeacherConnectLower.class,
				MainWebForumsLower.class, MainWebNotifNewLower.class,
				MainWebOnlineContentLower.class)) {
			Activity activity = open(screen, SITE + "first").get();
			assertNotNull(activity.findViewById(R.id.webViewNotifNew));
			assertEquals("Title", activity.getActionBar().getTitle());
			// The online content screen is the only one expected to lack the refresh item.
			boolean hasMenu = screen != MainWebOnlineContentLower.class;
			assertEquals(hasMenu, shadowOf(activity).getOptionsMenu()
					.findItem(R.id.action_refresh1) != null);
		}
	}

	@Test
	public void refreshFetchesThePageIntoTheScreen() {
		ActivityController<MainWebForumsLower> forum = open(MainWebForumsLower.class,
				SITE + "forum/1");
		assertTrue(shadowOf(forum.get()).clickMenuItem(R.id.action_refresh1));
		// No new screen is started: the fetched page replaces the shown one, and pendingHtml is
		// back to "No".
		assertNull(fetch(forum));
		assertEquals("page /forum/1", shown(forum.get()));
		assertEquals("No", MainWebForumsLower.pendingHtml);
	}

	@Test
	public void offlineRefreshAndUpAreRefused() {
		ActivityController<MainWebNotifNewLower> notif = open(MainWebNotifNewLower.class,
				SITE + "notifs");
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment
				.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, refresh is expected to toast and start nothing, and up is
		// expected to leave the screen open.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		shadowOf(notif.get()).clickMenuItem(R.id.action_refresh1);
		assertEquals("No Internet !!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(notif.get()).getNextStartedActivity());
		shadowOf(notif.get()).clickMenuItem(android.R.id.home);
		assertFalse(notif.get().isFinishing());
	}

	@Test
	public void failedFetchesAreToasted() {
		ActivityController<MainWebNotifNewLower> notif = open(MainWebNotifNewLower.class,
				SITE + "error/4");
		shadowOf(notif.get()).clickMenuItem(R.id.action_refresh1);
		assertNull(fetch(notif));
		assertEquals("Server error 500", ShadowToast.getTextOfLatestToast());
		assertFalse(notif.get().progressDialog.isShowing());
		assertEquals("<p>first</p>", shown(notif.get()));
		assertEquals("No", MainWebNotifNewLower.errorStatus);

		ActivityController<MainWebTeacherConnectLower> teacher = open(
				MainWebTeacherConnectLower.class, SITE + "tchrCnnct/7");
		// An address the fetch cannot reach makes it throw, so MwalAsync hands over its own "Could
		// not reach the server" message.
		assertNull(tap(teacher, "http://unknown.example/page"));
		assertEquals("Could not reach the server", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void resumeWithNoResultGoesBackToTheStart() {
		for (Class<? extends Activity> screen : List.of(MainWebTeacherConnectLower.class,
				MainWebForumsLower.class, MainWebNotifNewLower.class)) {
			ActivityController<? extends Activity> controller = open(screen, SITE + "first");
			controller.pause();
			// With no result at all, onResume is expected to start StartActivity and finish the
			// screen.
			MainWebTeacherConnectLower.pendingHtml = MainWebForumsLower.pendingHtml = null;
			MainWebNotifNewLower.pendingHtml = null;
			controller.resume();
			assertEquals(StartActivity.class.getName(), shadowOf(controller.get())
					.getNextStartedActivity().getComponent().getClassName());
			assertTrue(controller.get().isFinishing());
		}
	}

	@Test
	public void tappedLinksRouteByAddress() {
		ActivityController<MainWebTeacherConnectLower> teacher = open(
				MainWebTeacherConnectLower.class, SITE + "tchrCnnct/7");
		// The server decodes the path, so "Maths%20Doubts" arrives as "Maths Doubts". The new
		// forum screen's title is that name joined to "Teacher Connect" with no space, and its
		// "html" extra is the fetched page.
		Intent subject = tap(teacher, SITE + "tchrCnnct_sub/12/Maths%20Doubts");
		assertEquals(MainWebForumsLower.class.getName(), subject.getComponent().getClassName());
		assertEquals("Maths DoubtsTeacher Connect", subject.getStringExtra("BarTitle"));
		assertEquals("page /tchrCnnct_sub/12/Maths Doubts", subject.getStringExtra("html"));

		ActivityController<MainWebForumsLower> forum = Robolectric.buildActivity(
				MainWebForumsLower.class, subject).setup();
		// Forum links are routed by path. mComments and mTopics_pvt addresses open the
		// notification screen titled with the decoded last segment; a plain forum address reloads
		// in place.
		Intent comments = tap(forum, SITE + "discussoffline/mComments/1/2/3/4/5/My%20Topic");
		assertEquals(MainWebNotifNewLower.class.getName(), comments.getComponent().getClassName());
		assertEquals("My Topic", comments.getStringExtra("BarTitle"));
		Intent topic = tap(forum, SITE + "discussoffline/mTopics_pvt/1/2/3/Secret%20Plans");
		assertEquals(MainWebNotifNewLower.class.getName(), topic.getComponent().getClassName());
		assertEquals("Secret Plans", topic.getStringExtra("BarTitle"));
		assertEquals("page /discussoffline/mTopics_pvt/1/2/3/Secret Plans",
				topic.getStringExtra("html"));
		assertNull(tap(forum, SITE + "forum/2"));
		assertEquals("page /forum/2", shown(forum.get()));
	}

	@Test
	public void loadedPagesDropTheirProgressIndicators() {
		MainWebNotifNewLower notif = open(MainWebNotifNewLower.class, SITE + "notifs").get();
		assertEquals(View.INVISIBLE, notif.webView.getVisibility());
		assertTrue(notif.progressDialog.isShowing());
		// Calls the client's callback directly, since no real page loads under the test.
		shadowOf(notif.webView).getWebViewClient().onPageFinished(notif.webView, "about:blank");
		assertEquals(View.VISIBLE, notif.webView.getVisibility());
		assertFalse(notif.progressDialog.isShowing());

		MainWebOnlineContentLower online = open(MainWebOnlineContentLower.class,
				SITE + "content").get();
		assertEquals(View.VISIBLE, online.progressBar.getVisibility());
		shadowOf(online.webView).getWebViewClient().onPageFinished(online.webView, SITE + "content");
		assertEquals(View.GONE, online.progressBar.getVisibility());
	}

	@Test
	public void htmlAttachmentOpensTheOnlineContentScreenOnItsAddress() {
		ActivityController<MainWebNotifNewLower> notif = open(MainWebNotifNewLower.class,
				SITE + "notifs");
		// After the fetch, a link ending in ".htm" sends the notification screen on to the online
		// content screen. That screen loads the address itself rather than the fetched HTML.
		Intent attachment = tap(notif, SITE + "notif/a.htm");
		assertEquals(MainWebOnlineContentLower.class.getName(),
				attachment.getComponent().getClassName());
		MainWebOnlineContentLower online = Robolectric.buildActivity(
				MainWebOnlineContentLower.class, attachment).setup().get();
		assertEquals(SITE + "notif/a.htm", shadowOf(online.webView).getLastLoadedUrl());
		assertEquals(View.VISIBLE, online.progressBar.getVisibility());

		online = open(MainWebOnlineContentLower.class, "file:///radix/book.htm").get();
		assertEquals(SITE + "radix/book.htm", shadowOf(online.webView).getLastLoadedUrl());
	}

	@Test
	public void pdfAttachmentOpensTheEbookScreenZoomable() {
		ActivityController<MainWebNotifNewLower> notif = open(MainWebNotifNewLower.class,
				SITE + "notifs");
		// A ".pdf" link opens the ebook screen with the fetched text as "html" and the title
		// "Attachment", and with zoom switched on.
		Intent attachment = tap(notif, SITE + "notif/b.pdf");
		MainWebEbooksLower ebook = Robolectric.buildActivity(MainWebEbooksLower.class, attachment)
				.setup().get();
		assertEquals("Attachment", ebook.getActionBar().getTitle());
		assertEquals("page /notif/b.pdf", shown(ebook));
		assertTrue(ebook.webView.getSettings().getBuiltInZoomControls());
	}

	/** Types user 7 on the launcher, presses the button and runs the fetch started on top. */
	Intent start(int button) {
		StartActivity start = Robolectric.setupActivity(StartActivity.class);
		start.<EditText>findViewById(R.id.userId).setText("7");
		start.findViewById(button).performClick();
		// StartActivity starts the screen and MwalAsync together. The first intent taken is
		// MwalAsync, the top one; the one returned next is the screen, which the caller builds
		// after the result has been handed over.
		runFetch(shadowOf(start).getNextStartedActivity());
		return shadowOf(start).getNextStartedActivity();
	}

	@Test
	public void startOpensTheChosenScreenOnItsFirstPage() {
		// The screen is built only after the fetch, and is expected to show the handed-over first
		// page at once.
		MainWebNotifNewLower notif = Robolectric.buildActivity(MainWebNotifNewLower.class,
				start(R.id.buttonNotifications)).setup().get();
		assertEquals("Notifications", notif.getActionBar().getTitle());
		// User 7 and the "/4" suffix come from StartActivity's address, get_mNotifs/<user>/4.
		assertEquals("page /radix/dth/index.php/manew/get_mNotifs/7/4", shown(notif));
		assertEquals("7", StartActivity.userId);

		MainWebTeacherConnectLower teacher = Robolectric.buildActivity(
				MainWebTeacherConnectLower.class, start(R.id.buttonTeacherConnect)).setup().get();
		assertEquals("Teacher Connect", teacher.getActionBar().getTitle());
		assertEquals("page /radix/dth/index.php/manew/tchrCnnct/7", shown(teacher));
	}
}
