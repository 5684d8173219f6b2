/*
 * An ImageView that clips its drawing area to a rounded rectangle. The corner radius scales with
 * the view's shorter side.
 */
package com.tormenia.memory.christmas.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.ImageView;

/**
 * An ImageView that draws its picture with rounded corners.
 */
public class RoundedImageView extends ImageView {
	private static final float CORNER_RATIO = 0.12f;

	private final Path mClipPath = new Path();
	private final RectF mBounds = new RectF();

	public RoundedImageView(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mBounds.set(0, 0, getWidth(), getHeight());
		// For example, a 200 x 100 view gets a radius of 100 * 0.12 = 12 px.
		float radius = Math.min(getWidth(), getHeight()) * CORNER_RATIO;
		mClipPath.reset();
		mClipPath.addRoundRect(mBounds, radius, radius, Path.Direction.CW);
		// The clip is set before super.onDraw, so the image is painted only inside the rounded
		// path.
		canvas.clipPath(mClipPath);
		super.onDraw(canvas);
	}
}
