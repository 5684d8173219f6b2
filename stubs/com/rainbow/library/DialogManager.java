// Stand-in for the outside library com.rainbow.library, which no registry serves: a small working
// replacement of the members this game calls, written from its callers.
package com.rainbow.library;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Yes/no dialogs with an icon, a title and a body, all given as resource ids. The last argument
 * of each show method says whether Back or a tap outside may cancel the dialog.
 */
public class DialogManager {
	private static DialogManager sDialogManager;

	public static DialogManager getInstance() {
		if (sDialogManager == null) {
			sDialogManager = new DialogManager();
		}
		return sDialogManager;
	}

	/**
	 * Yes finishes the activity; no closes the dialog.
	 */
	public void showExitAppDialog(final Activity activity, int yesResId, int noResId, int iconResId, int titleResId, int bodyResId,
			boolean isCancelable) {
		showYesNoDialog(activity, yesResId, noResId, iconResId, titleResId, bodyResId, isCancelable, new Runnable() {
			@Override
			public void run() {
				activity.finish();
			}
		});
	}

	/**
	 * Shows the dialog; yes runs onYes, no only closes it.
	 */
	static void showYesNoDialog(Activity activity, int yesResId, int noResId, int iconResId, int titleResId, int bodyResId,
			boolean isCancelable, final Runnable onYes) {
		new AlertDialog.Builder(activity)
				.setIcon(iconResId)
				.setTitle(titleResId)
				.setMessage(bodyResId)
				.setCancelable(isCancelable)
				.setPositiveButton(yesResId, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						onYes.run();
					}
				})
				.setNegativeButton(noResId, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.show();
	}
}
