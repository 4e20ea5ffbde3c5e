package com.alredex.studycirclenew;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.view.Gravity;
import android.widget.Toast;

/**
 * One receiver for connectivity changes, registered by the screens around the handling of a
 * fetch result. While it is registered, a lost connection shows the "No Internet !!" toast.
 */
public class BroadcastHelper {

	private static Context registeredContext;

	private static final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
				Toast toast = Toast.makeText(context, "No Internet !!",
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
	};

	public static void register(Context context) {
		context.registerReceiver(receiver, new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION));
		registeredContext = context;
	}

	public static void unregister() {
		if (registeredContext != null) {
			registeredContext.unregisterReceiver(receiver);
			registeredContext = null;
		}
	}
}
