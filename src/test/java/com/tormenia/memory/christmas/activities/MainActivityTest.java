/*
 * Robolectric tests of MainActivity. Each launch is seeded through a stored run count in the
 * preferences file named after the package. They check the window setup, the rating and share
 * dialogs shown on certain counts, the levels dialog and its banner, and the exit confirmation. A
 * final test drives AdsManager's request windows directly on a plain Activity.
 */
package com.tormenia.memory.christmas.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.tormenia.memory.christmas.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private static final String RUNS_KEY = "NumberOfRunsOf" + MainActivity.PACKAGE_NAME;

	@Before
	public void setUp() {
		Sounds.register();
	}

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(MainActivity.PACKAGE_NAME, Context.MODE_PRIVATE);
	}

	private static MainActivity launchOnRun(int storedRuns) {
		// commit writes synchronously, so the count is stored before the activity reads it during
		// setup.
		prefs().edit().putInt(RUNS_KEY, storedRuns).commit();
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static AlertDialog clickLatestDialog(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		// Idling lets the click's posted work, such as dismissing the dialog, finish before the
		// caller checks.
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	private static void assertDialogText(int titleId, int bodyId) {
		Context context = RuntimeEnvironment.getApplication();
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(context.getString(titleId), dialog.getTitle().toString());
		assertEquals(context.getString(bodyId), dialog.getMessage().toString());
	}

	private static void assertSharesStoreLink(Intent chooser) {
		Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("text/plain", sent.getType());
		// The shared text must end with the store link for the package id.
		assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=" + MainActivity.PACKAGE_NAME));
	}

	private static Dialog openLevels(MainActivity activity) {
		activity.findViewById(R.id.imageViewPlay).performClick();
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void launchShowsFullScreenBackgroundAsksForAdAndCountsTheRun() {
		MainActivity activity = launchOnRun(2);

		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		BitmapDrawable background = (BitmapDrawable) activity.findViewById(R.id.mainActivityMainLinearLayout).getBackground();
		assertEquals(640, background.getBitmap().getHeight());
		// Launching records when the interstitial was last requested.
		assertNotNull(prefs().getString(AdsManager.AD_REQUEST_LAST_TIME_INTERSTITIAL, null));
		// A launch stores the run count plus one, so 2 becomes 3.
		assertEquals(3, prefs().getInt(RUNS_KEY, 0));
	}

	@Test
	public void ratingRunsAskForARatingAndYesOpensTheStorePage() {
		// Stored counts of 6 and 40 both lead to the rating dialog. Yes opens a VIEW intent whose
		// link ends with the package id.
		MainActivity activity = launchOnRun(6);
		assertDialogText(R.string.rating_request_title, R.string.rating_request);
		clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertTrue(store.getDataString().endsWith("?id=" + MainActivity.PACKAGE_NAME));

		launchOnRun(40);
		assertDialogText(R.string.rating_request_title, R.string.rating_request);
		assertFalse(clickLatestDialog(DialogInterface.BUTTON_NEGATIVE).isShowing());
	}

	@Test
	public void shareRunsOfferToShareAndYesSendsTheStoreLink() {
		// Stored counts of 5 and 34 both lead to the share dialog.
		MainActivity activity = launchOnRun(5);
		assertDialogText(R.string.share_dialog_title, R.string.share_dialog_body);
		clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
		assertSharesStoreLink(shadowOf(activity).getNextStartedActivity());

		launchOnRun(34);
		assertDialogText(R.string.share_dialog_title, R.string.share_dialog_body);
		assertFalse(clickLatestDialog(DialogInterface.BUTTON_NEGATIVE).isShowing());
	}

	@Test
	public void playOpensTheLevelsDialogAndMovesTheBannerIntoIt() {
		MainActivity activity = launchOnRun(1);

		Dialog first = openLevels(activity);
		Sounds.assertPlaying(activity.mMusicMediaPlayer, R.raw.idea);
		assertTrue(first.isShowing());
		BitmapDrawable background = (BitmapDrawable) first.findViewById(R.id.dialogLevelsMainLinearLayout).getBackground();
		// The levels dialog has its own background, 480 px high rather than the 640 used by the
		// main screen.
		assertEquals(480, background.getBitmap().getHeight());
		ViewGroup firstHolder = first.findViewById(R.id.relativeLayoutAdsHolder);
		View banner = firstHolder.getChildAt(0);
		assertTrue(banner instanceof AdView);

		// Each tap on play builds a new dialog. The one banner moves into the new holder and
		// leaves the old holder empty, since a view has only one parent.
		Dialog second = openLevels(activity);
		assertNotSame(first, second);
		assertEquals(0, firstHolder.getChildCount());
		assertSame(banner, ((ViewGroup) second.findViewById(R.id.relativeLayoutAdsHolder)).getChildAt(0));
	}

	@Test
	public void eachLevelStartsTheGameWithItsNumber() {
		MainActivity activity = launchOnRun(1);
		Dialog levels = openLevels(activity);
		// The array index is the level number sent, from 0 for easy to 3 for experienced.
		int[] controls = { R.id.imageViewEasy, R.id.imageViewNormal, R.id.imageViewHard, R.id.imageViewExperienced };

		for (int level = 0; level < controls.length; level++) {
			levels.findViewById(controls[level]).performClick();
			Intent game = shadowOf(activity).getNextStartedActivity();
			assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
			assertEquals(level, game.getIntExtra("extra_game_level", -1));
		}
	}

	@Test
	public void exitAndBackAskBeforeClosing() {
		MainActivity activity = launchOnRun(1);

		activity.findViewById(R.id.imageViewExit).performClick();
		assertDialogText(R.string.exit_game_title, R.string.exit_game_body);
		// No closes the dialog but leaves the activity running.
		assertFalse(clickLatestDialog(DialogInterface.BUTTON_NEGATIVE).isShowing());
		assertFalse(activity.isFinishing());

		// Back shows the same exit dialog, and yes finishes the activity.
		activity.onBackPressed();
		assertDialogText(R.string.exit_game_title, R.string.exit_game_body);
		clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void adsAreRequestedAgainOnlyAfterTheirWindowOrAFailure() {
		// A plain Activity tests AdsManager apart from MainActivity, which would request ads
		// itself on launch.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AdsManager ads = AdsManager.getInstance(activity);

		// The manager is shared, so any interstitial left by earlier tests is cleared first.
		ads.setInterstitialAds(null);
		ads.loadInterstitialAds(activity, AdsManager.AD_UNIT_ID_INTERSTITIAL);
		InterstitialAd requested = ads.getInterstitialAds();
		assertNotNull(requested);
		ads.loadInterstitialAds(activity, AdsManager.AD_UNIT_ID_INTERSTITIAL);
		// A second load inside the request window keeps the same ad.
		assertSame(requested, ads.getInterstitialAds());
		// The ad service answers no fill; the next load retries inside the window.
		shadowOf(Looper.getMainLooper()).idle();
		ads.loadInterstitialAds(activity, AdsManager.AD_UNIT_ID_INTERSTITIAL);
		assertNotNull(ads.getInterstitialAds());
		assertNotSame(requested, ads.getInterstitialAds());

		AdView banner = ads.getBannerAd(activity);
		// The banner is reused while its recorded request time is within the window.
		assertSame(banner, ads.getBannerAd(activity));
		// The stored request time is set 1000 ms before the window opened, as a string of
		// milliseconds, so the next call builds a new banner.
		long pastWindow = System.currentTimeMillis() - (long) AdsManager.AD_TIME_THRESHOLD_SMART_BANNER - 1000;
		activity.getSharedPreferences(activity.getPackageName(), 0).edit()
				.putString(AdsManager.AD_REQUEST_LAST_TIME_SMART_BANNER, String.valueOf(pastWindow)).commit();
		assertNotSame(banner, ads.getBannerAd(activity));
	}
}
