/*
 * Converts between screen pixels and points (1/72 inch) using the display metrics of whichever
 * context was passed to setContext last. The single shared instance is created on first use.
 * setContext must run before any size or conversion call, since each of those reads mContext.
 */
package com.tormenia.memory.christmas.utilities;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen sizes and conversions in points (1/72 inch), from the display metrics of the context
 * that was set last.
 */
public class UnitConverter {
	private static final float POINTS_PER_INCH = 72f;

	private static UnitConverter sUnitConverter;

	private Context mContext;

	public static UnitConverter getInstance() {
		if (sUnitConverter == null) {
			sUnitConverter = new UnitConverter();
		}
		return sUnitConverter;
	}

	private UnitConverter() {
	}

	public void setContext(Context context) {
		mContext = context;
	}

	private DisplayMetrics getMetrics() {
		return mContext.getResources().getDisplayMetrics();
	}

	public float getWidthPt() {
		DisplayMetrics metrics = getMetrics();
		// Width in inches times 72. For example, 720 px at an xdpi of 320 gives 720 * 72 / 320 =
		// 162 pt.
		return metrics.widthPixels * POINTS_PER_INCH / metrics.xdpi;
	}

	public float getHeightPt() {
		DisplayMetrics metrics = getMetrics();
		return metrics.heightPixels * POINTS_PER_INCH / metrics.ydpi;
	}

	public int pxToPtForHeight(int px) {
		// The cast truncates toward zero. For example, 100 px at a ydpi of 480 gives 15 pt.
		return (int) (px * POINTS_PER_INCH / getMetrics().ydpi);
	}

	public int ptToPxForHeight(int pt) {
		// This is the inverse of pxToPtForHeight. For example, 15 pt at a ydpi of 480 gives 15 *
		// 480 / 72 = 100 px, with any fraction dropped.
		return (int) (pt * getMetrics().ydpi / POINTS_PER_INCH);
	}
}
