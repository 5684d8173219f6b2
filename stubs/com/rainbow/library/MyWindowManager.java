// Stand-in for the outside library com.rainbow.library, which no registry serves: a small working
// replacement of the members this game calls, written from its callers.
package com.rainbow.library;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

/**
 * Window settings; each must be applied before the content view is set.
 */
public class MyWindowManager {
	private static MyWindowManager sMyWindowManager;

	public static MyWindowManager getInstance(Context context) {
		if (sMyWindowManager == null) {
			sMyWindowManager = new MyWindowManager();
		}
		return sMyWindowManager;
	}

	public void removeTitleBar(Activity activity) {
		removeTitleBar(activity.getWindow());
	}

	public void removeTitleBar(Dialog dialog) {
		removeTitleBar(dialog.getWindow());
	}

	public void removeNotificationBar(Activity activity) {
		removeNotificationBar(activity.getWindow());
	}

	public void removeNotificationBar(Dialog dialog) {
		removeNotificationBar(dialog.getWindow());
	}

	private void removeTitleBar(Window window) {
		window.requestFeature(Window.FEATURE_NO_TITLE);
	}

	private void removeNotificationBar(Window window) {
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
}
