/*
 * Runs the launch screen of the card game. onCreate sets a full-screen layout and applies a
 * background, read either from an encrypted asset or from a drawable resource as GameManager
 * selects. It then loads interstitial ads and uses a launch counter kept in shared preferences to
 * decide whether to ask for a rating or a share. The Play image opens a level dialog that takes
 * over the banner ad, and its four buttons start GameActivity with levels 0 to 3. Exit and the
 * back key open an exit dialog, and both clicks play a short sound through the single player
 * field, which onDestroy releases.
 */
package com.tormenia.memory.christmas.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tormenia.memory.christmas.R;
import com.tormenia.memory.christmas.controllers.GameManager;
import com.tormenia.memory.christmas.utilities.FileManager;
import com.tormenia.memory.christmas.utilities.UnitConverter;
import com.google.android.gms.ads.AdView;
import com.rainbow.library.DialogManager;
import com.rainbow.library.LocaleManager;
import com.rainbow.library.MyResourceManager;
import com.rainbow.library.MyWindowManager;
import com.rainbow.library.RatingManager;
import com.rainbow.library.ShareManager;

import java.io.IOException;

public class MainActivity extends Activity {
	public static final String PACKAGE_NAME = "com.tormenia.memory.christmas";
	public static final float HEIGHT_DIALOG_PERCENT_GAME_OVER = 0.40f;
	public static final float WIDTH_DIALOG_PERCENT_GAME_OVER = 0.95f;
	public static final float TEXT_VIEW_RATIO_SIZE_GAME_OVER = 1.1f;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Any exception in these steps is swallowed, and every step after the failing one is
		// skipped, including saving the run count.
		try {
			// The title feature must be requested before setContentView, because Android rejects
			// window features once content is set.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

			setContentView(R.layout.activity_main);

			UnitConverter.getInstance().setContext(this);

			setMainScreenBackground();

			AdsManager.getInstance(this).loadInterstitialAds(this, AdsManager.AD_UNIT_ID_INTERSTITIAL);
			
			// The count is read before it is incremented, so the first launch sees 0.
			int numberOfRuns = getNumberOfAppRun();
			// Rating wins over sharing when both tests match. Traced: stored counts 0, 6, 20 and
			// 40 show the rating dialog (0 % 20 is 0), counts 5, 17 and 34 show the share dialog,
			// and 340, divisible by both 17 and 20, shows only the rating dialog.
			if (numberOfRuns == 6 || numberOfRuns % 20 == 0) {
				RatingManager.getInstance().showRatingDialog(this, MainActivity.PACKAGE_NAME, R.string.yes, R.string.no, R.drawable.star_10,
						R.string.rating_request_title, R.string.rating_request, false);
			} else if (numberOfRuns == 5 || numberOfRuns % 17 == 0) {
				ShareManager.getInstance().showShareDialog(this, MainActivity.PACKAGE_NAME, R.string.yes, R.string.no, R.drawable.ic_launcher,
						R.string.share_dialog_title, R.string.share_dialog_body, false);
			}
			// Saved after the dialog check so the next launch sees one more; for example, a stored
			// 6 becomes 7.
			setNumberOfAppRun(++numberOfRuns);
		} catch (Exception e) {
		}
	}

	/**
	 * Holds at most one player; each new sound releases the previous one, and onDestroy releases
	 * the last.
	 */
	MediaPlayer mMusicMediaPlayer;

	/**
	 * Plays one sound resource and releases the player this activity started before. Any failure is
	 * swallowed and no sound plays.
	 */
	public void playMediaPlayer(int soundResId) {
		try {
			if (mMusicMediaPlayer != null) {
				mMusicMediaPlayer.release();
			}
			mMusicMediaPlayer = MediaPlayer.create(this, soundResId);
			mMusicMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			try {
				mMusicMediaPlayer.prepare();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			mMusicMediaPlayer.start();
		} catch (Exception e) {
		}
	}

	/**
	 * Releases the last sound player and the banner that this screen built, so neither outlives it.
	 */
	@Override
	protected void onDestroy() {
		if (mMusicMediaPlayer != null) {
			mMusicMediaPlayer.release();
		}
		AdsManager.getInstance(this).releaseBannerAd(this);
		super.onDestroy();
	}

	private void setMainScreenBackground() {
		LinearLayout linearLayoutMain = (LinearLayout) findViewById(R.id.mainActivityMainLinearLayout);

		String extraLocale = "";

		// The Arabic suffix applies only when the locale is Arabic and GameManager's single-screen
		// flag is off; with that flag held true in GameManager, the plain name is used.
		if (LocaleManager.getInstance().isArabicLocalization() && !GameManager.isSingleMainScreenWithoutTitleNoLocalization()) {
			extraLocale = "_ar";
		}

		if (!GameManager.isReadingFromDrawable()) {
			// Builds the asset path as folder/name+suffix.extension, for example
			// UI/main_screen_background_ar.dat for the Arabic variant.
			String drawableName = GameManager.UI_FOLDER + "/" + GameManager.MAIN_SCREEN_BACKGROUND + extraLocale + "." + GameManager.ENCRYPTED_FILES_EXTENSION;
			Drawable backgroundDrawable = FileManager.getDecryptedDrawableFromAssets(this, drawableName);
			linearLayoutMain.setBackgroundDrawable(backgroundDrawable);
		} else {
			// The resource lookup uses the base name only, so the locale suffix has no effect on
			// this branch.
			Integer drawableResId = MyResourceManager.getInstance(MainActivity.this).getDrawablesResId(R.drawable.class, GameManager.MAIN_SCREEN_BACKGROUND);
			linearLayoutMain.setBackgroundResource(drawableResId);
		}
	}

	/**
	 * Shared click handler for the main screen images, dispatching on view id; other ids are
	 * ignored.
	 */
	public void onClickImageView(View v) {
		if (v.getId() == R.id.imageViewPlay) {
			playGame();
		} else if (v.getId() == R.id.imageViewExit) {
			exitGame();
		}
	}

	private void playGame() {
		playMediaPlayer(R.raw.idea);

		showPlayAgainDialog();
	}

	private void exitGame() {
		playMediaPlayer(R.raw.idea);

		DialogManager.getInstance().showExitAppDialog(this, R.string.yes, R.string.no, R.drawable.ic_launcher, R.string.exit_game_title, R.string.exit_game_body, false);
	}

	/**
	 * Replaces the default finish with the exit confirmation dialog, so back does not close this
	 * screen directly.
	 */
	@Override
	public void onBackPressed() {
		exitGame();
	}

	private int getNumberOfAppRun() {
		// The preferences file name and the key both derive from PACKAGE_NAME; a missing key reads
		// as 0.
		SharedPreferences myPref = getSharedPreferences(MainActivity.PACKAGE_NAME, Context.MODE_PRIVATE);
		return myPref.getInt("NumberOfRunsOf" + MainActivity.PACKAGE_NAME, 0);
	}

	private void setNumberOfAppRun(int numberOfRuns) {

		SharedPreferences myPref = getSharedPreferences(MainActivity.PACKAGE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = myPref.edit();
		edit.putInt("NumberOfRunsOf" + MainActivity.PACKAGE_NAME, numberOfRuns);
		// commit writes synchronously, so the new count is stored before onCreate returns.
		edit.commit();
	}

	// Moves the banner ad out of its current parent and adds it to the
	// dialog's relative layout holder, aligned to the bottom
	private void showSmartBannerAd(Dialog dialogView) {

		try {
			// A null banner leaves the dialog without an ad.
			AdView adview = AdsManager.getInstance(MainActivity.this).getBannerAd(MainActivity.this);
			if (adview != null) {
				// The cast expects the banner to sit in a RelativeLayout; any other parent throws,
				// and the catch below swallows it.
				RelativeLayout relativeLayoutSmartBannerHolder = (RelativeLayout) adview.getParent();
				if (relativeLayoutSmartBannerHolder != null) {
					// Detaching is needed because a view that still has a parent cannot be added
					// to another; the loop stops after the first AdView because removal shifts the
					// remaining indices.
					for (int i = 0; i < relativeLayoutSmartBannerHolder.getChildCount(); i++) {
						View nextChild = relativeLayoutSmartBannerHolder.getChildAt(i);
						if (nextChild instanceof AdView) {
							relativeLayoutSmartBannerHolder.removeViewAt(i);
							break;
						}
					}
				}

				RelativeLayout relativeLayoutDialogAdsHolder = (RelativeLayout) dialogView.findViewById(R.id.relativeLayoutAdsHolder);
				// Removes an AdView the dialog layout may already hold before this one is added.
				for (int i = 0; i < relativeLayoutDialogAdsHolder.getChildCount(); i++) {
					View nextChild = relativeLayoutDialogAdsHolder.getChildAt(i);
					if (nextChild instanceof AdView) {
						relativeLayoutDialogAdsHolder.removeViewAt(i);
						break;
					}
				}

				RelativeLayout.LayoutParams adLayoutParameters = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

				adLayoutParameters.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

				relativeLayoutDialogAdsHolder.addView(adview, adLayoutParameters);

			}
		} catch (Exception e) {
		} catch (OutOfMemoryError e) {
		}
	}

	private void showPlayAgainDialog() {
		try {
			// Create and init custom alert dialog
			final Dialog dialog = new Dialog(this, R.style.custom_dialog) {
				// Consuming every touch that no dialog view handles skips Dialog's default
				// handling, so tapping outside does not cancel it; back still cancels because the
				// dialog is cancelable.
				@Override
				public boolean onTouchEvent(final MotionEvent event) {
					return true;
				}
			};

			MyWindowManager.getInstance(this).removeTitleBar(dialog);
			MyWindowManager.getInstance(this).removeNotificationBar(dialog);

			dialog.setCancelable(true);

			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					dialog.cancel();
				}
			});

			// Set levels dialog layout
			dialog.setContentView(R.layout.dialog_levels);

			// Show ads
			showSmartBannerAd(dialog);

			setLevelDialogBackground(dialog);

			// The four level images map to levels 0 (easy) through 3 (experienced); a failure to
			// start the game is swallowed.
			dialog.findViewById(R.id.imageViewEasy).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						startGame(0);
					} catch (Exception e) {
					}
				}
			});

			dialog.findViewById(R.id.imageViewNormal).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						startGame(1);
					} catch (Exception e) {
					}
				}
			});

			dialog.findViewById(R.id.imageViewHard).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						startGame(2);
					} catch (Exception e) {
					}
				}
			});

			dialog.findViewById(R.id.imageViewExperienced).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						startGame(3);
					} catch (Exception e) {
					}
				}
			});

			// The animation style is set before show() so the opening uses it.
			dialog.getWindow().getAttributes().windowAnimations = R.style.custom_dialog;

			// Show custom alert dialog
			dialog.show();
		} catch (Exception e) {
		}
	}

	private void setLevelDialogBackground(Dialog dialog) {
		// Uses the same source switch as the main screen background, but with no locale suffix,
		// for example UI/levels_background.dat.
		LinearLayout linearLayoutMain = (LinearLayout) dialog.findViewById(R.id.dialogLevelsMainLinearLayout);
		
		if (!GameManager.isReadingFromDrawable()) {
			String drawableName = GameManager.UI_FOLDER + "/" + GameManager.LEVELS_BACKGROUND + "." + GameManager.ENCRYPTED_FILES_EXTENSION;
			Drawable backgroundDrawable = FileManager.getDecryptedDrawableFromAssets(this, drawableName);
			linearLayoutMain.setBackgroundDrawable(backgroundDrawable);
		} else {
			Integer drawableResId = MyResourceManager.getInstance(MainActivity.this).getDrawablesResId(R.drawable.class, GameManager.LEVELS_BACKGROUND);
			linearLayoutMain.setBackgroundResource(drawableResId);
		}
	}

	private void startGame(int level) {
		Intent playIntent = new Intent(MainActivity.this, GameActivity.class);
		// The level, 0 to 3, travels under the key extra_game_level.
		playIntent.putExtra("extra_game_level", level);
		startActivity(playIntent);
	}
}
