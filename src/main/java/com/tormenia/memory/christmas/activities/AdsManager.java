/*
 * Keeps one shared interstitial ad and one smart banner in static fields, and limits how often new
 * ads are requested by storing the last request time for each kind in the app's shared
 * preferences. getInstance must run before any other call because it sets the context that
 * passedTimeThreshold reads preferences through. loadInterstitialAds requests a new interstitial
 * only when none is loaded and either its interval has passed or the last load failed.
 * showInterstitialAd then shows it and reports onClose when it closes, or at once if nothing is
 * ready. getBannerAd hands back the cached banner until its interval passes or one of its listener
 * events clears it.
 */
package com.tormenia.memory.christmas.activities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Date;

public class AdsManager {

  public static String AD_UNIT_ID_INTERSTITIAL = "YOUR_INTERSTITIAL_AD_UNIT_ID";
  public static String AD_UNIT_ID_SMART_BANNER = "YOUR_SMART_BANNER_AD_UNIT_ID";

  private final static boolean ADS_ENABLED = true;

  private final static boolean TEST_ADS_ENABLED = true;
  private final static boolean IS_BANNER_AD_BLOCKED = false;
  private final static boolean IS_INTERSTITIAL_AD_BLOCKED = false;

  private static AdsManager sAdsManager;

  private static Context sContext;
  private static InterstitialAd sInterstitialAd;

  /**
   * Set by the load listener when a load fails, so the next loadInterstitialAds call may retry
   * before the interval has passed; cleared when a new load starts.
   */
  private static boolean sFailedToLoadInterstitial = false;

  private static AdView sAdViewSmartBanner;
  public final static String AD_REQUEST_LAST_TIME_SMART_BANNER = "AD_REQUEST_LAST_TIME_SMART_BANNER";
  public final static String AD_REQUEST_LAST_TIME_INTERSTITIAL = "AD_REQUEST_LAST_TIME_INTERSTITIAL";

  /**
   * Both limits are in milliseconds and are compared with the difference of two Date.getTime
   * values: 60000 is 60 seconds for banners and 54000 is 54 seconds for interstitials.
   */
  public final static float AD_TIME_THRESHOLD_SMART_BANNER = 60000;
  public final static float AD_TIME_THRESHOLD_INTERSTITIAL = 54000;

  /**
   * Each of these IDs is added as a test device to every request that getNewAdRequest builds.
   */
  private static String TEST_DEVICE_ID_GRAND = "00E7DC93D999DDACA2727DCFEFE68732";
  private static String TEST_DEVICE_ID_S4 = "2D00243B0E37C078F1813CE2ADBA1D25";
  private static String TEST_DEVICE_ID_S2 = "431AE7C6277F48771E70FA8D40D8C711";
  private static String TEST_DEVICE_ID_ATT = "9DB2720DEA695CC4486E68B415FD0CC9";
  private static String TEST_DEVICE_ID_NEXUS_S = "3CBBBC4B342E3D2726B2F8E4B27916E6";
  private static String TEST_DEVICE_ID_NEXUS_7 = "051B4D8EC9432F54EF5C6953802DAADA";
  private static String TEST_DEVICE_ID_NEXUS_10 = "1C182005A447B9483EC6D197A090520B";
  private static String TEST_DEVICE_ID_NEXUS_5 = "5CDEBC303FB6F7A89CB7EB20EDB70FA0";


  /**
   * Every call stores the caller's application context, not the caller, so no closed screen is
   * kept alive; passedTimeThreshold reads preferences through it.
   */
  public static AdsManager getInstance(Context context){
    sContext = context.getApplicationContext();
    if(sAdsManager == null) {
      sAdsManager = new AdsManager();
    }
    return sAdsManager;
  }

  private AdsManager(){
  }


  public InterstitialAd getInterstitialAds() {
    return sInterstitialAd;
  }

  public void setInterstitialAds(InterstitialAd interstitialAd) {
    sInterstitialAd = interstitialAd;
  }

  public void loadInterstitialAds(Context context, String adUnitID) {

    try {
      Log.d("InterstitialAd", "loadInterstitialAds called!");

      // Returning here keeps an ad that is already loaded from being replaced before it is shown.
      if (sInterstitialAd != null && sInterstitialAd.isLoaded()) {
        Log.d("InterstitialAd", "InterstitialAds loaded already!");
        return;
      }

      //if previous Ad failed to load then we shall try again to reload ads even though we haven't passed "AD_TIME_THRESHOLD"
      if ( ! passedTimeThreshold(AD_REQUEST_LAST_TIME_INTERSTITIAL, AD_TIME_THRESHOLD_INTERSTITIAL) && ! sFailedToLoadInterstitial) {
        Log.d("InterstitialAd", "didn't pass Time threshold!");
        return;
      }

      Log.d("InterstitialAd", "Start Loading new interstitial Ad!");
      sFailedToLoadInterstitial = false;

      // A new InterstitialAd is built on every allowed load, using the caller's context rather
      // than the stored application context.
      sInterstitialAd = new InterstitialAd(context);
      sInterstitialAd.setAdUnitId(adUnitID);

      sInterstitialAd.setAdListener(new AdListener() {
        @Override
        public void onAdLoaded() {
          Log.d("InterstitialAd", "loadInterstitialAds-onAdLoaded");
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
          Log.d("InterstitialAd", "loadInterstitialAds-onAdFailedToLoad1");
          String message = "onAdFailedToLoad: " + getErrorReason(errorCode);
          Log.d("InterstitialAd", message);
          Log.d("InterstitialAd", "loadInterstitialAds-errorCode=" + errorCode);
          // Clearing the ad and setting the failure flag lets the next load call retry without
          // waiting for the interval.
          sInterstitialAd = null;
          sFailedToLoadInterstitial = true;
        }

        @Override
        public void onAdOpened() {
          Log.d("InterstitialAd", "loadInterstitialAds-onAdOpened");
        }
      });

      AdRequest adRequest = getNewAdRequest();
      sInterstitialAd.loadAd(adRequest);

      Log.d("InterstitialAd", "loadAd called!");

    } catch (Exception | OutOfMemoryError e) {
      // Any exception, or running out of memory, leaves no ad, so showInterstitialAd falls through
      // to an immediate onClose.
      sInterstitialAd = null;
    }

  }

  /**
   * Receives a single call once the interstitial closes, or straight away if none was ready, so
   * the caller can resume its flow either way.
   */
  public interface InterstitialAdListener {
    public void onClose();
  }

  public void showInterstitialAd(final InterstitialAdListener interstitialAdListener) {

    Log.d("InterstitialAd", "showInterstitialAd called!");

    if (sInterstitialAd != null && sInterstitialAd.isLoaded()) {
      sInterstitialAd.show();
      // Replaces the loading listener so that closing the shown ad is forwarded to the caller's
      // onClose.
      sInterstitialAd.setAdListener(new AdListener() {
        @Override
        public void onAdLoaded() {
          Log.d("InterstitialAd", "showInterstitialAd-onAdLoaded1");
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
          Log.d("InterstitialAd", "showInterstitialAd-onAdFailedToLoad1");
          String message = "onAdFailedToLoad: " + getErrorReason(errorCode);
          Log.d("InterstitialAd", message);
          sInterstitialAd = null;
        }

        @Override
        public void onAdOpened() {
          Log.d("InterstitialAd", "showInterstitialAd-onAdOpened1");
        }

        @Override
        public void onAdClosed() {
          Log.d("InterstitialAd", "showInterstitialAd-onAdClosed1");
          interstitialAdListener.onClose();
        }

      });

    } else {
      // Calls onClose directly when no loaded ad exists, so the caller's continuation still runs.
      interstitialAdListener.onClose();
    }
  }


  public AdView getBannerAd(Activity activity) {

    try {

      //keep using the old AdView smartBanner if it hasn't passed the time threshold AD_TIME_THRESHOLD_SMART_BANNER
      if (passedTimeThreshold(AD_REQUEST_LAST_TIME_SMART_BANNER, AD_TIME_THRESHOLD_SMART_BANNER) || sAdViewSmartBanner == null) {

        Log.d("GAME", "Loading new Ad!");

        // The banner is built with the calling activity as its context, and releaseBannerAd
        // compares against that same activity.
        sAdViewSmartBanner = new AdView(activity);
        sAdViewSmartBanner.setAdUnitId(AD_UNIT_ID_SMART_BANNER);
        sAdViewSmartBanner.setAdSize(AdSize.SMART_BANNER);


        AdRequest adRequest = getNewAdRequest();

        sAdViewSmartBanner.loadAd(adRequest);
        sAdViewSmartBanner.setAdListener(new AdListener() {
          @Override
          public void onAdLoaded(){
            Log.d("GAME", "onAdLoaded");
          }
          @Override
          public void onAdOpened() {
            Log.d("GAME", "onAdOpened");
            // Each of these events clears the cache, so the next getBannerAd call builds and
            // requests a fresh banner.
            sAdViewSmartBanner = null;
          }

          @Override
          public void onAdLeftApplication() {
            Log.d("GAME", "onAdLeftApplication");
            sAdViewSmartBanner = null;
          }

          @Override
          public void onAdFailedToLoad(int error) {
            String message = "onAdFailedToLoad: " + getErrorReason(error);
            Log.d("GAME", message);
            sAdViewSmartBanner = null;
          }

          @Override
          public void onAdClosed() {
            Log.d("GAME", "onDismissScreen");
            sAdViewSmartBanner = null;
          }
        });

      }
      else{
         Log.d("GAME", "Return old Ad!");
      }

    } catch (Exception e) {
      // Callers get null whenever building or requesting the banner throws.
      Log.d("GAME", "error2");
      return null;
    }

    return sAdViewSmartBanner;
  }

  /**
   * Drops the cached banner when the activity that built it is destroyed, so the static field does
   * not keep that screen and its views alive.
   */
  public void releaseBannerAd(Activity activity) {
    if (sAdViewSmartBanner != null && sAdViewSmartBanner.getContext() == activity) {
      sAdViewSmartBanner = null;
    }
  }

  private String getErrorReason(int errorCode) {
    // Codes not listed in the switch below give an empty string.
    String errorReason = "";

    switch (errorCode) {
      case AdRequest.ERROR_CODE_INTERNAL_ERROR:
        errorReason = "Internal error";
        break;
      case AdRequest.ERROR_CODE_INVALID_REQUEST:
        errorReason = "Invalid request";
        break;
      case AdRequest.ERROR_CODE_NETWORK_ERROR:
        errorReason = "Network Error";
        break;
      case AdRequest.ERROR_CODE_NO_FILL:
        errorReason = "No fill";
        break;
    }

    return errorReason;
  }

  private static AdRequest getNewAdRequest() {

    Log.d("Ads", "A new request have built!");

    // Every call builds a fresh request that marks the emulator and each listed device as a test
    // device.
    return new AdRequest.Builder()
            .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
            .addTestDevice(TEST_DEVICE_ID_GRAND)
            .addTestDevice(TEST_DEVICE_ID_S4)
            .addTestDevice(TEST_DEVICE_ID_S2)
            .addTestDevice(TEST_DEVICE_ID_NEXUS_S)
            .addTestDevice(TEST_DEVICE_ID_NEXUS_7)
            .addTestDevice(TEST_DEVICE_ID_NEXUS_10)
            .addTestDevice(TEST_DEVICE_ID_NEXUS_5)
            .addTestDevice(TEST_DEVICE_ID_ATT)
            .build();
  }

  /**
   * Returns true and stores the current time only when more than timeThreshold milliseconds have
   * passed since the stored time. The stored value defaults to "0", so the first call for each key
   * passes. Example: stored 100000 and now 150000 gives 50000, which is under 54000, so it returns
   * false and writes nothing.
   */
  private boolean passedTimeThreshold(String adRequestLastTime, float timeThreshold) {

      boolean passed = false;

      Date now = new Date();

      // The preferences file is named after the app's package, and mode 0 makes it private to the
      // app.
      SharedPreferences lastAdTimeObject = sContext.getSharedPreferences(sContext.getPackageName(), 0);
      String lastAdRequestTimeString = lastAdTimeObject.getString(adRequestLastTime, "0");
      long lastRequest = Long.parseLong(lastAdRequestTimeString);
      long diffTime = now.getTime() - lastRequest;

      if (diffTime > timeThreshold) {
         SharedPreferences.Editor editor = lastAdTimeObject.edit();
         editor.putString(adRequestLastTime, String.valueOf(now.getTime()));
         // commit writes the new time synchronously before the method returns true.
         editor.commit();
         passed = true;
      }

      return passed;
  }

}
