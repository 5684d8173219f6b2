// Stand-in for the outside library com.rainbow.library, which no registry serves: a small working
// replacement of the members this game calls, written from its callers.
package com.rainbow.library;

import android.app.Activity;
import android.content.Intent;

public class ShareManager {
	private static final String STORE_LINK_PREFIX = "https://play.google.com/store/apps/details?id=";

	private static ShareManager sShareManager;

	public static ShareManager getInstance() {
		if (sShareManager == null) {
			sShareManager = new ShareManager();
		}
		return sShareManager;
	}

	static String getStoreLink(String packageName) {
		return STORE_LINK_PREFIX + packageName;
	}

	/**
	 * Offers to share the game; yes sends the store link of the package, no closes the dialog.
	 */
	public void showShareDialog(final Activity activity, final String packageName, int yesResId, int noResId, int iconResId,
			int titleResId, int bodyResId, boolean isCancelable) {
		DialogManager.showYesNoDialog(activity, yesResId, noResId, iconResId, titleResId, bodyResId, isCancelable, new Runnable() {
			@Override
			public void run() {
				shareText(activity, getStoreLink(packageName));
			}
		});
	}

	/**
	 * Sends the text through the share sheet.
	 */
	public void shareText(Activity activity, String text) {
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent.putExtra(Intent.EXTRA_TEXT, text);
		activity.startActivity(Intent.createChooser(sendIntent, null));
	}
}
