package com.alredex.studycirclenew;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;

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
 * Starts the app under Robolectric, its host here; an example, not part of the test suite (see the
 * README): opens the launcher activity of the manifest, types -Duser, presses the button named by
 * -Dbutton, plays Android's part for the activities started, and prints the screen shown.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		PausedExecutorService executor = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(executor);
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
		Set<ActivityController<? extends Activity>> created = new HashSet<>();
		stack.push(controller(launcher).setup());
		created.add(stack.peek());
		Activity activity = stack.peek().get();
		activity.<EditText>findViewById(R.id.userId).setText(System.getProperty("user"));
		ArrayList<View> buttons = new ArrayList<>();
		activity.getWindow().getDecorView().findViewsWithText(buttons,
				System.getProperty("button"), View.FIND_VIEWS_WITH_TEXT);
		buttons.get(0).performClick();
		while (true) {
			executor.runAll();
			shadowOf(Looper.getMainLooper()).idle();
			ActivityController<? extends Activity> top = stack.peek();
			// startActivities records its intents last first: each is pushed in turn.
			ArrayDeque<Intent> started = new ArrayDeque<>();
			for (Intent i; (i = shadowOf(top.get()).getNextStartedActivity()) != null;) {
				started.push(i);
			}
			if (!started.isEmpty()) {
				top.pause();
				for (Intent intent : started) {
					stack.push(controller(intent));
				}
				created.add(stack.peek().setup());
			} else if (top.get().isFinishing()) {
				stack.pop().pause().stop().destroy();
				// The screen below is created when it first comes to the front.
				if (created.add(stack.peek())) {
					stack.peek().setup();
				} else {
					stack.peek().resume();
				}
			} else {
				break;
			}
		}
		activity = stack.peek().get();
		WebView webView = activity.findViewById(R.id.webViewNotifNew);
		System.out.println("Screen: " + activity.getActionBar().getTitle());
		System.out.println("Page: " + (shadowOf(webView).getLastLoadDataWithBaseURL() != null
				? shadowOf(webView).getLastLoadDataWithBaseURL().data
				: shadowOf(webView).getLastLoadedUrl()));
		System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
	}

	static ActivityController<? extends Activity> controller(Intent intent) throws Exception {
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent);
	}
}
