// Stand-in for the outside library com.rainbow.library, which no registry serves: a small working
// replacement of the members this game calls, written from its callers.
package com.rainbow.library;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class RatingManager {
	private static RatingManager sRatingManager;

	public static RatingManager getInstance() {
		if (sRatingManager == null) {
			sRatingManager = new RatingManager();
		}
		return sRatingManager;
	}

	/**
	 * Asks for a rating; yes opens the store page of the package, no closes the dialog.
	 */
	public void showRatingDialog(final Activity activity, final String packageName, int yesResId, int noResId, int iconResId,
			int titleResId, int bodyResId, boolean isCancelable) {
		DialogManager.showYesNoDialog(activity, yesResId, noResId, iconResId, titleResId, bodyResId, isCancelable, new Runnable() {
			@Override
			public void run() {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ShareManager.getStoreLink(packageName))));
			}
		});
	}
}
