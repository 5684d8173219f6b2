/*
 * Runs one round of a card-matching game. receiveData reads the level from the launching Intent.
 * initGridView then picks that many distinct image names, doubles and shuffles them, sizes the
 * grid through checkIfNiceView and hands everything to ImageAdapter. The item click listener turns
 * cards over in pairs: the parity of mMoves tells a first card from a second, and mPrevPosition,
 * mIsStaticState and mSolvedImageNames carry state between taps. When every pair is matched, the
 * round is scored and a success dialog opens; its buttons, like the back key, show an interstitial
 * first and act only when it closes.
 */
package com.tormenia.memory.christmas.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormenia.memory.christmas.R;
import com.tormenia.memory.christmas.controllers.GameManager;
import com.tormenia.memory.christmas.controllers.ImageAdapter;
import com.tormenia.memory.christmas.utilities.FileManager;
import com.tormenia.memory.christmas.utilities.MemoryLevel;
import com.tormenia.memory.christmas.utilities.UnitConverter;
import com.tormenia.memory.christmas.utilities.Utils;
import com.tormenia.memory.christmas.views.RoundedImageView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.rainbow.library.MyResourceManager;
import com.rainbow.library.MyWindowManager;
import com.rainbow.library.ShareManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class GameActivity extends Activity implements View.OnClickListener {

    private static final String TAG = GameActivity.class.getSimpleName();
    /**
     * Extension that loadImageFromAsset appends to every name it opens, so a name n is read as
     * n.png.
     */
    private static final String ASSETS_FILES_EXTENSIONS = "png";
    
    GridView mGridView;
    
    AbsoluteLayout mGamePanel;
    /**
     * Panel that showBubbles adds its bubble view to.
     */
    private AbsoluteLayout mAbsoluteLayoutGamePanel;

    /**
     * Raw level number from the "extra_game_level" extra (0 to 3 map to the four MemoryLevel
     * values), passed unchanged to the Utils scoring calls.
     */
    private int mGameLevel;

    private String mGameImage;
    private Bitmap mFullBitmap;
    
    private AlertDialog mSuccessDialog;
    
    MediaPlayer mMusicMediaPlayer;

    private Drawable mShinkDrawable;
    /**
     * Score of the finished round; onMemoryGameSuccess writes it and showSuccessDialog writes it
     * again before turning it into a star level.
     */
    private long mScore;

    private AdView mAdview;
    
    boolean mIsAdDialogCancelled = false;

    /**
     * View of the first card of the current pair, fetched again from mImageViews at the start of
     * every tap.
     */
    private View mPrevView = null;
    
    /**
     * Number of pairs on the board, which is half the card count.
     */
    private int mNumberOfUniqItems = 0;
    /**
     * Pairs matched so far; the round is won when this reaches mNumberOfUniqItems.
     */
    private int mNumberOfDoneSolvedItems = 0;
    
    /**
     * Counts cards turned face up, not pairs, so an odd value means the first card of a pair is
     * showing and an even value means a pair has just been completed.
     */
    private int mMoves = 0;
    
    /**
     * Row spacing in pt chosen by checkIfNiceView; initGridView converts it to px for the
     * GridView.
     */
    private int mVerticalSpacingPT = 0;
    /**
     * Height subtracted from the screen height in checkIfNiceView; it starts at 0.
     */
    private int mHeaderHeightPT = 0;
    private int mScreenHeightPT = 0;
    
    /**
     * Every chosen image name twice, shuffled, so entry i is the image of the card at grid
     * position i.
     */
    private List<String> mImageNames;

    /**
     * Id from the "extra_game_id" extra, or -1 when the Intent has none.
     */
    private long mGameId;

    /**
     * Set by selectMemoryLevel; it stays null when the level extra is outside 0 to 3, and the
     * switches in calculateColumnNumber and getNumberOfUniqItems then throw NullPointerException.
     */
    private MemoryLevel mMemoryLevel;

    private String mMemoryBackgroundImageName;
    
    ImageAdapter mMemoryAdapter;
    
    /**
     * Milliseconds a mismatched pair stays face up before both cards are turned back.
     */
    private long mRefreshDelay = 1000;
    
    /**
     * Grid position of the first card of the current pair, set on each odd move.
     */
    private int mPrevPosition = 0;
    
    /**
     * One RoundedImageView per card, created in initGridView and given to ImageAdapter; the click
     * listener reads it by grid position.
     */
    private List<ImageView> mImageViews;
    
    /**
     * True while a mismatched pair is on show; every tap returns early until the delayed runnable
     * clears it.
     */
    private boolean mIsStaticState = false;
    
    /**
     * Created while the activity is constructed on the main thread, so the delayed runnable posted
     * on it runs on the UI thread.
     */
    Handler mHandler = new Handler();

    private FrameLayout mMainFrameLayout;

    private ImageView mImageViewCloseAds;
    
    boolean mIsAdsShownAlready = false;

    /**
     * Names of matched images; a tap on any card whose tag is in this list is ignored.
     */
    private List<String> mSolvedImageNames;
    
    /**
     * The three lists exist before onCreate, so initGridView and the click listener can add to
     * them directly.
     */
    public GameActivity() {
        mSolvedImageNames = new ArrayList<String>();
        mImageViews = new ArrayList<ImageView>();
        mImageNames = new ArrayList<String>();
    }

    /**
     * Sets the screen background from one of two sources chosen by GameManager: a decrypted asset
     * at UI_FOLDER/GAME_BACKGROUND.ENCRYPTED_FILES_EXTENSION, or the drawable resource named
     * GAME_BACKGROUND, whose id is looked up through MyResourceManager.
     */
    private void setGameBackground() {
        
        if (!GameManager.isReadingFromDrawable()) {
            String drawableName = GameManager.UI_FOLDER + "/" + GameManager.GAME_BACKGROUND + "." + GameManager.ENCRYPTED_FILES_EXTENSION;
            Drawable drawable = FileManager.getDecryptedDrawableFromAssets(this, drawableName);
            mMainFrameLayout.setBackgroundDrawable(drawable);
        } else {
            // get the resourceId
            Integer drawableResId = MyResourceManager.getInstance(this).getDrawablesResId(R.drawable.class, GameManager.GAME_BACKGROUND);
            mMainFrameLayout.setBackgroundResource(drawableResId);
        }
        
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        
        // inflate view
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.game_activity, null);
        
        MyWindowManager.getInstance(this).removeNotificationBar(this);
        MyWindowManager.getInstance(this).removeTitleBar(this);
        setContentView(view);
        
        // mMainFrameLayout has to be found before setGameBackground, which sets its background.
        mAbsoluteLayoutGamePanel = (AbsoluteLayout) view.findViewById(R.id.absoluteLayoutGamePanel);
        mMainFrameLayout = (FrameLayout) view.findViewById(R.id.gameActivityMainFrameLayout);
        setGameBackground();
        // UnitConverter gets its context before initGridView, because checkIfNiceView and the
        // spacing conversion read screen size through it.
        UnitConverter.getInstance().setContext(this);
        
        float heightPt = UnitConverter.getInstance().getHeightPt();
        
        Log.d("height","heightPt = "+heightPt);
        
        // receiveData sets mMemoryLevel, which initGridView needs for the column and pair counts,
        // so the order of these two calls matters.
        receiveData();
        
        initGridView(view);
        
        Typeface.createFromAsset(getAssets(), GameManager.GAME_FONT_FACE);
        mGameId = getIntent().getLongExtra("extra_game_id", -1);
    }
    
    /**
     * Checks if GridView is a nice view based on its height for the solved images
     * @param numberOfUniqItems number of distinct images
     * @param numberOfColumn number of grid columns
     * @return true if all rows fit into the grid height
     */
    private boolean checkIfNiceView(int numberOfUniqItems , int numberOfColumn) {
        
        mScreenHeightPT = (int) UnitConverter.getInstance().getHeightPt();

        /* GridView Height is:  */
        float gridViewHeightPT = mScreenHeightPT - mHeaderHeightPT - 15;
        
        /* number of rows:  */
        int rows = (numberOfUniqItems * 2) / numberOfColumn;
        
        /* height of item:  */

        float widthPT = UnitConverter.getInstance().getWidthPt();
        // Each card is taken to be as tall as the screen width split into columns+1 parts; for
        // example, 320pt and 2 columns give about 106.7pt.
        float itemHeightPT = widthPT / (numberOfColumn+1);
        
        float itemsHeightPt = itemHeightPT * rows;
        
        int verticalSpacingPx = (int) getResources().getDimension(R.dimen.vertical_spacing);
        int verticalSpacingPt = UnitConverter.getInstance().pxToPtForHeight(verticalSpacingPx);
        
        /* all vertical spacing items = vertical spacing item * (number of rows - 1)  */
        
        int allVerticalSpacingPt = verticalSpacingPt * (rows-1);

        float sumPT = itemsHeightPt + allVerticalSpacingPt;

        /* all the items + the space between them must be smaller than the grid  */
        if (sumPT < gridViewHeightPT) {

            /* get the suitable vertical dimension between rows  */
            
            for (int verticalSpacing = verticalSpacingPt; verticalSpacing < 100; verticalSpacing ++) {
                
                // Worked example: 3 rows of 106.7pt make 320pt, the grid is 465pt and the base
                // spacing is 5pt. The spacing grows until 320 + 2*s is no longer below 465, which
                // first happens at s=73, and 68 is stored. If no spacing below 100 reaches the
                // limit, the field keeps its previous value.
                if (!(itemsHeightPt + verticalSpacing * (rows - 1) < gridViewHeightPT)) {
                    mVerticalSpacingPT = verticalSpacing-5;

                    break;
                }
            }
            
            verticalSpacingPx = (int) getResources().getDimension(R.dimen.vertical_spacing);
            verticalSpacingPt = UnitConverter.getInstance().pxToPtForHeight(verticalSpacingPx);

            // The stored spacing never stays below the base from R.dimen.vertical_spacing, which
            // also covers the loop ending without a break.
            if(mVerticalSpacingPT < verticalSpacingPt)
            {
                mVerticalSpacingPT = verticalSpacingPt;
            }
            
            /* gridView is nice:  */
            
            return true;
        } else {
            
            /* gridview is not nice:  */
            
            mVerticalSpacingPT = verticalSpacingPt;
            // The rows do not fit, so the base spacing is kept and the adapter is told the grid is
            // not nice.
            return false;
        }
    }
    
    /**
     * Plays one sound resource on a new MediaPlayer held in mMusicMediaPlayer, releasing the
     * previous one first, so at most one player is held at a time; onDestroy releases the last
     * one. Any Exception, including one from a failed create, is caught, so a sound error does not
     * interrupt the tap handling that called it.
     */
    public void playMediaPlayer(int mediaId) {
        
        try {
            if(mMusicMediaPlayer != null) { 
                // The previous sound is released, which also stops it, so two effects do not
                // play over each other and no player is left open.
                mMusicMediaPlayer.release();
            }
            
            mMusicMediaPlayer = MediaPlayer.create(GameActivity.this, mediaId);
            mMusicMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            try { 
                // Exceptions from prepare are only printed; start is still attempted afterwards.
                mMusicMediaPlayer.prepare();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mMusicMediaPlayer.start();
        }
        catch (Exception e) {}
    }
    
    /**
     * Builds the board: it picks the pairs, doubles and shuffles the names, creates one view per
     * card, then sets the adapter, column count, row spacing and tap handling. It must run after
     * receiveData and after UnitConverter has a context.
     */
    private void initGridView(View view) {
        
        mGridView = (GridView) view.findViewById(R.id.momory_grid_view);

        /* Gets number of columns of the gridView  */
        
        int numberOfColumn = calculateColumnNumber();
        
        /* Gets items  */
        
        int numberOfUniqItems = getNumberOfUniqItems();
        
        List<String> imageNames = getImageList(numberOfUniqItems);
        
        // Equal to numberOfUniqItems, because pickRandomlyItems returns exactly that many names or
        // throws.
        mNumberOfUniqItems = imageNames.size();
        
        mMemoryBackgroundImageName = getRandomlyBackgroundImageName();
        
        // Each name is added twice so that every image has exactly one partner card.
        mImageNames.addAll(imageNames);
        mImageNames.addAll(imageNames);
        
        // Seeding from nanoTime gives a different card layout on each run.
        long seed = System.nanoTime();
        Collections.shuffle(mImageNames, new Random(seed));
        
        /* Init memory views  */
        
        for(int i = 0; i< mImageNames.size(); i++) {
            
            // One view per card, so 6, 12, 20 or 30 views for the four levels.
            mImageViews.add(new RoundedImageView(this));
        }
        
        /* Check if GridView is now nice:  */

        boolean isNiceView = checkIfNiceView(mNumberOfUniqItems, numberOfColumn);
        
        /* Initialize the Adapter:
         * parameters:
         *  Context.
         *  List of drawables names.
         *  Number of columns.
         *  Background Image
         *  List of ImageViews.
         *  Whether the GridView is a nice view.
         */
        
        mMemoryAdapter = new ImageAdapter(this,
                mImageNames,
                numberOfColumn,
                mMemoryBackgroundImageName,
                mImageViews, 
                isNiceView);
        
        /* Initialize the GridView:   */
        
        mGridView.setAdapter(mMemoryAdapter);
        mGridView.setNumColumns(numberOfColumn);
        
        // mVerticalSpacingPT is only final after checkIfNiceView above, so the conversion has to
        // come after that call.
        int verticalSpacingPx = UnitConverter.getInstance().ptToPxForHeight(mVerticalSpacingPT);
        
        mGridView.setVerticalSpacing(verticalSpacingPx);
        
        /* Set on click listener  */

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // Handles one tap. Taps on matched cards, or while a mismatch is on show, return
            // early. Otherwise a face-down card is turned and counted, and the parity of mMoves
            // decides between remembering it as the first card and comparing it with the first.
            // The win check runs at the end of every tap that gets past the early returns.
            @Override
            public synchronized void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
                
                // An interstitial load is requested on every tap, including taps that return early
                // just below.
                AdsManager.getInstance(GameActivity.this).loadInterstitialAds(GameActivity.this,AdsManager.AD_UNIT_ID_INTERSTITIAL);
                
                // Matched cards stay face up, and taps on them are dropped here by their tag.
                if(mSolvedImageNames.contains(v.getTag())) {
                    return;
                }
                // Read before the static check, from the mPrevPosition stored on the last odd
                // move.
                mPrevView = mImageViews.get(mPrevPosition);
                
                Log.d("Static","Static State = " + mIsStaticState);
                
                if(mIsStaticState) {
                    return;
                }
                
                /* Check if image is already flipped  */
                boolean isFlipped = mMemoryAdapter.isFlipped(position);
                
                /* If not flipped, flip it  */
                if(!isFlipped) {

                    // Only a face-down card counts as a move; tapping a face-up card leaves
                    // mMoves, and so the branch chosen below, unchanged.
                    mMoves += 1;
                    
                    getResources().getString(R.string.steps_label);
                    Typeface.createFromAsset(getAssets(), GameManager.GAME_FONT_FACE);
 
                    /* Flip image  */

                    mMemoryAdapter.setIsFlipped(position,!isFlipped);
                }
 
                Log.d("TEST", "moves = "+mMoves);

                /* Even moves  */
                
                if(mMoves % 2 == 0) {
                    
                    Log.d("TEST", "EVEN");

                    String currentDrawable = (String) v.getTag();
                    String prevDrawable = (String) mPrevView.getTag();

                    Log.d("TEST", "first Drawable = "+prevDrawable);
                    Log.d("TEST", "second Drawable = "+currentDrawable);

                    /* If both images are similar, keep them showing their front face and disable clicking: */

                    if(currentDrawable == prevDrawable) {
                        
                        // A matched pair is disabled and loses its click listeners; taps on it are
                        // also stopped by the mSolvedImageNames check above.
                        v.setEnabled(false);
                        mPrevView.setEnabled(false);
                        
                        v.setOnClickListener(null);
                        mPrevView.setOnClickListener(null);
                        
                        Log.d("TEST", "EQUAL");

                        Log.d("TEST","prev position = "+mPrevPosition);
                        Log.d("TEST","position = "+position);

                        /* Change the status of flipped images to show front view of them: */
                        
                        mMemoryAdapter.setIsFlipped(position, true);
                        mMemoryAdapter.setIsFlipped(mPrevPosition,true);
                        
                        // One more pair is done; checkMemoryWin below compares this count with
                        // mNumberOfUniqItems.
                        mNumberOfDoneSolvedItems++;
                        
                        mMemoryAdapter.notifyDataSetChanged();
                        
                        mIsStaticState = false;
                        
                        mSolvedImageNames.add(currentDrawable);
                        
                        playMediaPlayer(R.raw.good);
                        
                    } else {
                        
                        /* If they are different, show them briefly, then toggle back to the back face: */
                        
                        Log.d("TEST","NOT EQUAL");

                        Log.d("TEST","prev position = "+mPrevPosition);
                        Log.d("TEST","position = "+position);

                        // On a mismatch both cards stay enabled, so they can be picked again once
                        // they are turned back.
                        v.setEnabled(true);
                        mPrevView.setEnabled(true);
                        
                        mMemoryAdapter.setIsFlipped(position, true);
                        mMemoryAdapter.setIsFlipped(mPrevPosition,true);
                        mMemoryAdapter.notifyDataSetChanged();
                        
                        mIsStaticState = true;
                        
                        
                        /* Play bad  */
                        
                        playMediaPlayer(R.raw.bad);
                        
                        /* Disable GridView  */
                        
                        mGridView.setEnabled(false);
                        
                        // Both cards stay face up for mRefreshDelay ms (1000 by default) and are
                        // then turned back. mPrevPosition is read when the runnable runs, not when
                        // it is posted; it still names the first card because mIsStaticState and
                        // the disabled grid block every click until the runnable resets them.
                        mHandler.postDelayed(new Runnable() {
                            
                            @Override
                            public void run() {
                                
                                Log.d("TEST","mHandler - NOT EQUAL");
                                Log.d("TEST","prev position = "+mPrevPosition);
                                Log.d("TEST","position = "+position);
                                
                                // Setting both positions face down again is what lets these two
                                // cards count as new moves later.
                                mMemoryAdapter.setIsFlipped(position, false);
                                mMemoryAdapter.setIsFlipped(mPrevPosition,false);
                                mMemoryAdapter.notifyDataSetChanged();
                                
                                mIsStaticState = false;
                                
                                /* Enable GridView  */
                                
                                mGridView.setEnabled(true);
                            }
                        }, mRefreshDelay);
                    }
                    
                } else {
                    
                    /* Odd move: remember the first flipped image  */
                    
                    Log.d("TEST", "ODD");
                    Log.d("TEST", "position = " + position);

                    v.setEnabled(false);
                    
                    // Tapping this card again would find it already flipped, leave mMoves odd and
                    // land in this branch again, so a card cannot be paired with itself.
                    mPrevPosition = position;
                    // Refreshes the grid so the newly flipped card shows its face.
                    mMemoryAdapter.notifyDataSetChanged();
                }
                
                /* Check if player finished:   */
                
                if(checkMemoryWin()) {
                    
                    // For example, on EASY the third match makes the counter equal 3, and this
                    // path scores the round, plays the sound and opens the dialog.
                    playMediaPlayer(R.raw.cong);
                    onMemoryGameSuccess();
                    showSuccessDialog();
                }
            }
        });
    }
    
    /**
     * Back does not close the screen at once: it shows an interstitial through AdsManager and
     * finishes only when the listener's onClose runs.
     */
    @Override
    public void onBackPressed() {
        
        AdsManager.InterstitialAdListener myInterstitialAlertListener = new AdsManager.InterstitialAdListener() {
            
            @Override
            public void onClose() {
                finish();
            }
        };

        AdsManager.getInstance(GameActivity.this).showInterstitialAd(myInterstitialAlertListener);

    }
    
    /**
     * Scores the round from the level, the card count and the moves; EASY, for example, passes 6
     * cards. Any exception, including one from the drawable update, is swallowed, and mScore has
     * already been set by then.
     */
    public void onMemoryGameSuccess() {
        
        try {
            
            int gameScore = Utils.timeSteps2Score(mGameLevel, mNumberOfUniqItems * 2, mMoves);
            this.mScore = gameScore;
            mShinkDrawable.setLevel(2);
        } catch (Exception ex) {
        }
    }

    /**
     * True when exactly two pairs remain, for example 4 of 6 matched on NORNAL.
     */
    private boolean checkIsAdsTime() {

        boolean isAdsTime = false;
        if(mNumberOfDoneSolvedItems == mNumberOfUniqItems-2) {
            isAdsTime = true;
        }
        return isAdsTime;
    }

    /**
     * The counter grows only in the match branch, one step per pair, so equality means every pair
     * on the board is matched.
     */
    private boolean checkMemoryWin() {

        boolean isWin = false;
        if(mNumberOfDoneSolvedItems == mNumberOfUniqItems) {
            isWin = true;
        }
        return isWin;
    }

    /**
     * Columns per level: 2, 3, 4 or 5 from EASY to EXPERIENACED, and 2 for any value no case
     * covers.
     */
    private int calculateColumnNumber() {

        int columnNumber = 2;

        switch (mMemoryLevel) {
            case EASY:

                columnNumber = 2;
                
                break;
            case NORNAL:
                
                columnNumber = 3;
                
                break;
            case HARD:

                columnNumber = 4;
                
                break;
            case EXPERIENACED:

                columnNumber = 5;
                
                break;

            default:
                break;
        }
        
        return columnNumber;
    }
    
    /**
     * Pairs per level: 3, 6, 10 or 15, with EASY keeping the default 3; together with
     * calculateColumnNumber this makes every level fill whole rows.
     */
    private int getNumberOfUniqItems() {
        
        int numberOfUniqItems = 3;
        
        switch (mMemoryLevel) {
            case EASY: 
                
                break;
            case NORNAL:
                
                numberOfUniqItems = 6;
                break;
            case HARD:
                
                numberOfUniqItems = 10;
                break;
            case EXPERIENACED:
                
                numberOfUniqItems = 15;
                break;

            default:
                break;
        }
        
        return numberOfUniqItems;
    }

    /**
     * Picks a card-back name as the prefix plus a four-digit index in [0, count); for example, a
     * count of 4 can give prefix0003, and a count of 0 always gives index 0.
     */
    private String getRandomlyBackgroundDrawableName() {
        
        int number = GameManager.getNumberOfCardsBackground();
        
        int index = (int)(Math.random() * number);
        return GameManager.getCardBackgroundPrefix() +String.format(Locale.ENGLISH, "%04d", index);
    }

    /**
     * Builds the candidate names prefix0000 up to prefix(n-1), zero-padded to four digits; the
     * contains check keeps any repeat from being added twice.
     */
    private List<String> getImageNames() {
        
        List<String> imageIds = new ArrayList<String>();
        String imageNamePrefix = GameManager.getImageNamePrefix();
        int numberOfImages = GameManager.getNumberOfImages();
        
        for (int i = 0; i < numberOfImages; i++) {

            String imageName = imageNamePrefix + String.format(Locale.ENGLISH, "%04d", i);
            if(!imageIds.contains(imageName)) {

                imageIds.add(imageName);
            }
        }

        return imageIds;
    }  
    
    private List<String> getImageList(int numberOfItems) {
        
        List<String> imageNames = getImageNames();
        return pickRandomlyItems(imageNames,numberOfItems);
    }   
    
    private String getRandomlyBackgroundImageName() {
        
        return getRandomlyBackgroundDrawableName();
    }   
    
    /**
     * Draws numberOfItems names without repeats by removing each pick from a copy, leaving the
     * caller's list unchanged. Asking for more names than exist makes remove throw
     * IndexOutOfBoundsException once the copy is empty, so the hardest level needs at least 15
     * images.
     */
    private List<String> pickRandomlyItems(List<String> imagesNames, int numberOfItems) {
        
        List<String> pickedItems = new ArrayList<String>();
        List<String> backup = new ArrayList<String>();
        
        backup.addAll(imagesNames);
        
        for (int i = 0; i < numberOfItems; i++) {
            
            int index = (int) (Math.random() * backup.size());
            String item = backup.remove(index);
            pickedItems.add(item);
        }

        return pickedItems;
        
    }   
    
    /**
     * Maps 0 to 3 onto EASY, NORNAL, HARD and EXPERIENACED; any other number leaves mMemoryLevel
     * as it was.
     */
    private void selectMemoryLevel(int memoryLevel) {
        
        switch (memoryLevel) {
            case 0:
                
                mMemoryLevel = MemoryLevel.EASY;
                break;

            case 1:
                
                mMemoryLevel = MemoryLevel.NORNAL;
                break;

            case 2:
                
                mMemoryLevel = MemoryLevel.HARD;
                break;
            case 3:

                mMemoryLevel = MemoryLevel.EXPERIENACED;
                break;

            default:
                break;
        }
    }
    
    private void receiveData() {
        
        Intent intent = getIntent();
        // A missing level extra defaults to 0, which selects EASY.
        int memoryLevel = intent.getIntExtra("extra_game_level", 0);
        mGameLevel = memoryLevel;
        selectMemoryLevel(memoryLevel);
    }
    
    /**
     * Adds one 200x200 view at x=100, y=400 to the game panel and runs the bubble animation on it;
     * a tap hides the view with GONE. bringToFront then raises the panel above its siblings.
     */
    private void showBubbles() {

        ImageView bubble = new ImageView(this);
        Animation bubbleFall = AnimationUtils.loadAnimation(this, R.anim.bubble);
            
        bubbleFall.setAnimationListener(new Animation.AnimationListener() {
            
            @Override
            public void onAnimationStart(Animation animation) {
            }
            
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            
            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
        
        bubble.startAnimation(bubbleFall);
        bubble.setBackgroundResource(R.drawable.ic_launcher);
        bubble.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                v.setVisibility(View.GONE);
                
            }
        });
        mAbsoluteLayoutGamePanel.addView(bubble, new AbsoluteLayout.LayoutParams(200, 200, 100, 400));
        mAbsoluteLayoutGamePanel.invalidate();
        mAbsoluteLayoutGamePanel.bringToFront();
    }
    
    /**
     * Reads the level again from the activity's own Intent rather than from data, and derives a
     * square side of 80% of the shorter screen edge; for example, 480 px gives 384.
     */
    private void initGameSize(Intent data) {
        mGameLevel = getIntent().getIntExtra("extra_game_level", 0);
        int level2Square = Utils.level2Square(mGameLevel);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int h = dm.heightPixels;
        int w = dm.widthPixels;
        int realw = w > h ? h : w;
        int squareSidePixel = realw * 8 / 10;
    }
    
    /**
     * Loads the image named by the "extra_game_image" extra from assets, and throws
     * IllegalArgumentException when no bitmap has been loaded, whether because the extra is
     * missing or because loading returned null.
     */
    private void initGameImage(Intent data) {
        mGameImage = data.getStringExtra("extra_game_image");
        if (null != mGameImage) {
            mFullBitmap = loadImageFromAsset(mGameImage);
        }
        if (null == mFullBitmap) {
            throw new IllegalArgumentException("Please at least provide image sdf name!");
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Releases the last sound player so it does not outlive the activity.
     */
    @Override
    protected void onDestroy() {
        if (mMusicMediaPlayer != null) {
            mMusicMediaPlayer.release();
        }
        super.onDestroy();
    }

    /**
     * Opens assets/name.png and decodes it; an IOException is printed and turned into a null
     * result.
     */
    private Bitmap loadImageFromAsset(String imageName) {
        InputStream inputStream = null;
        try {
            inputStream = getAssets().open(imageName + "." + ASSETS_FILES_EXTENSIONS);
            return BitmapFactory.decodeStream(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

    }
    
    /**
     * Builds a non-cancelable dialog showing the move count and a star level from the recomputed
     * score, so one of its three buttons must be chosen. Each button shows an interstitial first
     * and acts in onClose: Next starts this activity again with the same Intent, Share finishes
     * and shares GameManager.APP_URL, and Exit dismisses and finishes. Any exception while
     * building the dialog is swallowed.
     */
    private void showSuccessDialog() {
        
        try {
            
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.success_dialog_title);
            View successView = getLayoutInflater().inflate(R.layout.success_dialog, null, false);

            TextView stepsValueLabel = (TextView) successView.findViewById(R.id.steps_value);
            stepsValueLabel.setText(String.valueOf(mMoves));
            ImageView starImage = (ImageView) successView.findViewById(R.id.success_dialog_star);
            int gameScore = Utils.timeSteps2Score(mGameLevel, mNumberOfUniqItems * 2, mMoves);
            
            this.mScore = gameScore;
            starImage.setImageLevel(Utils.score2Star((int) mScore));
            
            builder.setView(successView);
            builder.setPositiveButton(R.string.next, new DialogInterface.OnClickListener() {
    
                @Override
                public void onClick(DialogInterface dialog, int which) {
    
                    AdsManager.InterstitialAdListener myInterstitialAlertListener2 = new AdsManager.InterstitialAdListener() {
                        
                        @Override
                        public void onClose() {
                            // The new activity gets the same Intent, and so the same level, and
                            // builds a fresh shuffle; finish then closes this round.
                            startActivity(getIntent());
                            finish();
                        }
                    };
                    AdsManager.getInstance(GameActivity.this).showInterstitialAd(myInterstitialAlertListener2);

                }
            });
            
            builder.setNeutralButton(R.string.share_image, new DialogInterface.OnClickListener() {
                
                @Override
                public void onClick(final DialogInterface dialog, int which) {
                    
                    AdsManager.InterstitialAdListener myInterstitialAlertListener = new AdsManager.InterstitialAdListener() {
                        
                        @Override
                        public void onClose() {
                            finish();
                            ShareManager.getInstance().shareText(GameActivity.this, GameManager.APP_URL);
                        }
                    };
                    AdsManager.getInstance(GameActivity.this).showInterstitialAd(myInterstitialAlertListener);
                }
            });
            
            builder.setNegativeButton(R.string.exit, new DialogInterface.OnClickListener() {
                
                @Override
                public void onClick(final DialogInterface dialog, int which) {
                    
                    AdsManager.InterstitialAdListener myInterstitialAdListener = new AdsManager.InterstitialAdListener() {
                        
                        @Override
                        public void onClose() {
                            
                            dialog.dismiss();
                            finish();
                        }
                    };
                    
                    AdsManager.getInstance(GameActivity.this).showInterstitialAd(myInterstitialAdListener);
                }
            });

            mSuccessDialog = builder.create();
            mSuccessDialog.setCancelable(false);

            mSuccessDialog.show();
            
        } catch (Exception e) {}
    }
    
    private void showPreview() {
        
        setAllSlotsEnabled(false);
    }
    
    private void showGamePanel() {
        
        setAllSlotsEnabled(true);
    }

    /**
     * Enables or disables every direct child of mGamePanel; showPreview passes false and
     * showGamePanel passes true.
     */
    private void setAllSlotsEnabled(boolean enabled) {
        
        int childCount = mGamePanel.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = mGamePanel.getChildAt(i);
            childAt.setEnabled(enabled);
        }
    }
    
    /**
     * Maps an AdRequest error code to a short label; any other code gives an empty string.
     */
    private String getErrorReason(int errorCode) {
        
        String errorMessage = "";
        switch(errorCode) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR: errorMessage = "Internal error";
                    break;
            case AdRequest.ERROR_CODE_INVALID_REQUEST: errorMessage = "Invalid request";
                    break;
            case AdRequest.ERROR_CODE_NETWORK_ERROR: errorMessage = "Network Error";
                    break;
            case AdRequest.ERROR_CODE_NO_FILL: errorMessage = "No fill";
                    break;
            default: break;
        }
        return errorMessage;
    }

    /**
     * Required by View.OnClickListener; card taps are handled by the grid's item listener set in
     * initGridView.
     */
    @Override
    public void onClick(View v) {
    }
}
