/*
 * Feeds a grid of memory cards, one square cell per image name. Each position uses an ImageView
 * supplied by the caller and shows either the shared card back or its face image. The choice
 * depends on a flip flag the caller sets through setIsFlipped, which getView reads whenever the
 * cell is redrawn. Face images load lazily on first flip and are cached by name, and the cell size
 * is derived from the screen width and the column count.
 */
package com.tormenia.memory.christmas.controllers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.tormenia.memory.christmas.R;
import com.tormenia.memory.christmas.utilities.FileManager;
import com.rainbow.library.MyResourceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ImageAdapter extends BaseAdapter {
	private int mColumnNumber;
	/**
	 * Added to the column count in the cell-width divisor: 1 when isNiceView is true, 2 otherwise,
	 * which gives smaller cells.
	 */
	int mIncValue = 1;
	private Context mContext;
	/**
	 * Positions never set read as face-down.
	 */
	private TreeMap<Integer, Boolean> mIsFlippedMap = new TreeMap<Integer, Boolean>();
	private List<String> mImageNames;
	private List<ImageView> mImageViews = new ArrayList<ImageView>();
	private Drawable mCardsBackgroundDrawable = null;
	/**
	 * Cache of face drawables keyed by image name, so two cards with the same name load the face
	 * only once.
	 */
	private Map<String, Drawable> mMapImageDrawables = new TreeMap<String, Drawable>();

	public ImageAdapter(Context c, List<String> imagesNames, int columnNumber, String backgroundImageName, List<ImageView> imageViews, boolean isNiceView) {
		if (!isNiceView) {
			mIncValue = 2;
		}

		mContext = c;
		
		// Runs after mContext is set, since the card back loads through it.
		setCardDrawable(backgroundImageName);
		
		this.mImageNames = imagesNames;
		this.mColumnNumber = columnNumber;
		mImageViews = imageViews;
	}

	public boolean isFlipped(int position) {
		return mIsFlippedMap.containsKey(position) ? mIsFlippedMap.get(position) : false;
	}

	public void setIsFlipped(int position, boolean isFlipped) {
		mIsFlippedMap.put(position, isFlipped);
	}

	private void setCardDrawable(String imageName) {
		if (!GameManager.isReadingFromDrawable()) {
			String drawableName = GameManager.UI_FOLDER + "/" + imageName + "." + GameManager.ENCRYPTED_FILES_EXTENSION;
			mCardsBackgroundDrawable = FileManager.getDecryptedDrawableFromAssets(mContext, drawableName);
		} else {
			Integer drawableResId = MyResourceManager.getInstance(mContext).getDrawablesResId(R.drawable.class, imageName);
			mCardsBackgroundDrawable = mContext.getResources().getDrawable(drawableResId);
		}
	}

	private Drawable getImageDrawable(String imageName) {
		Drawable imageDrawable = null;
		if (!GameManager.isReadingFromDrawable()) {
			String drawableName = GameManager.UI_FOLDER + "/" + imageName + "." + GameManager.ENCRYPTED_FILES_EXTENSION;
			imageDrawable = FileManager.getDecryptedDrawableFromAssets(mContext, drawableName);
		} else {
			Integer drawableResId = MyResourceManager.getInstance(mContext).getDrawablesResId(R.drawable.class, imageName);
			imageDrawable = mContext.getResources().getDrawable(drawableResId);
		}
		return imageDrawable;
	}

	public int getCount() {
		return mImageNames.size();
	}

	public Object getItem(int position) {
		return mImageNames.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		// Ignores convertView and returns the prebuilt view for this position, so the list must
		// hold at least getCount() views.
		ImageView imageView = mImageViews.get(position);

		boolean isFlipped = isFlipped(position);
		String imageName = mImageNames.get(position);
		Drawable drawable = null;

		if (isFlipped) {
			if (mMapImageDrawables.containsKey(imageName)) {
				drawable = mMapImageDrawables.get(imageName);
			} else {
				drawable = getImageDrawable(imageName);
				mMapImageDrawables.put(imageName, drawable);
			}
			imageView.setImageDrawable(drawable);
		} else {
			imageView.setImageDrawable(mCardsBackgroundDrawable);
		}

		// The tag carries the image name whether the card is face up or down.
		imageView.setTag(imageName);

		imageView.setScaleType(ImageView.ScaleType.FIT_XY);

		int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
		// For example, a 1080-pixel-wide screen with 4 columns and mIncValue 1 gives 1080 / 5.15 =
		// 209.7, truncated to 209; with mIncValue 2 it is 1080 / 6.15, giving 175.
		int itemWidth = (int) (screenWidth / (mColumnNumber + mIncValue + 0.15f));

		// The width is used for both sides, so cells are square.
		imageView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemWidth));

		return imageView;
	}
}
