package com.alredex.studycirclenew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

/**
 * The launcher: takes the user id and opens the notification or teacher connect screen on its
 * first page, which MwalAsync fetches on top of it and hands to the screen's onResume.
 */
public class StartActivity extends Activity {

	public static String userId = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
	}

	/** The onClick of both buttons. */
	public void open(View button) {
		userId = ((EditText) findViewById(R.id.userId)).getText().toString();
		String site = "http://www.learning-site.example/radix/dth/index.php/manew/";
		Intent screen;
		if (button.getId() == R.id.buttonNotifications) {
			AppState.section = "NotifNewLower";
			screen = new Intent(this, MainWebNotifNewLower.class)
					.putExtra("BarTitle", "Notifications")
					.putExtra("PresentURL", site + "get_mNotifs/" + userId + "/4");
		} else {
			AppState.section = "TeacherConnect";
			screen = new Intent(this, MainWebTeacherConnectLower.class)
					.putExtra("BarTitle", "Teacher Connect")
					.putExtra("PresentURL", site + "tchrCnnct/" + userId);
		}
		Intent fetch = new Intent(this, MwalAsync.class)
				.putExtra("url", screen.getStringExtra("PresentURL"));
		startActivities(new Intent[] { screen, fetch });
	}
}
