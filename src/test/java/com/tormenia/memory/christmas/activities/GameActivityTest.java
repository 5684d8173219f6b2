/*
 * Robolectric tests that launch GameActivity with a level extra and tap grid cards. After each tap
 * they run the main looper so that posted work has happened before the checks. They cover how
 * cards are dealt, how a turn resolves, which sound plays, and the win dialog and its three
 * buttons. start resets the shared controller, activity and grid, so each test calls it before
 * touching mGrid.
 */
package com.tormenia.memory.christmas.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.tormenia.memory.christmas.R;
import com.tormenia.memory.christmas.utilities.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
	private ActivityController<GameActivity> mController;
	private GameActivity mActivity;
	private GridView mGrid;

	@Before
	public void setUp() {
		// The sounds must be registered before any activity plays one, or the shadow player has no
		// media info for those sources.
		Sounds.register();
	}

	/** Starts the game with the intent that MainActivity sends for the level. */
	private void start(int level) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class).putExtra("extra_game_level", level);
		// setup() takes the activity through create, start, resume and visible, so the grid is
		// laid out and has child views to tap.
		mController = Robolectric.buildActivity(GameActivity.class, intent).setup();
		mActivity = mController.get();
		mGrid = mActivity.findViewById(R.id.momory_grid_view);
	}

	private ImageView card(int position) {
		// getChildAt indexes only the views on screen, so the adapter position is shifted by the
		// first visible position.
		return (ImageView) mGrid.getChildAt(position - mGrid.getFirstVisiblePosition());
	}

	private void tap(int position) {
		mGrid.performItemClick(card(position), position, 0);
		// idle runs tasks due now. The delayed turn-back of a mismatch needs idleFor with a
		// duration instead.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The cards' positions by the image name in each view's tag, as GameActivity compares them. */
	private List<List<Integer>> pairs() {
		Map<String, List<Integer>> byName = new HashMap<String, List<Integer>>();
		for (int position = 0; position < mGrid.getCount(); position++) {
			String name = (String) card(position).getTag();
			if (!byName.containsKey(name)) {
				byName.put(name, new ArrayList<Integer>());
			}
			byName.get(name).add(position);
		}
		// The pairs come in HashMap order, not grid order, so tests pick cards by pair index only.
		return new ArrayList<List<Integer>>(byName.values());
	}

	private AlertDialog winPerfectly() {
		// Each pair is tapped twice in a row, so a full game takes exactly one tap per card.
		for (List<Integer> pair : pairs()) {
			tap(pair.get(0));
			tap(pair.get(1));
		}
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void eachLevelDealsShuffledPairsFaceDownOnTheGameBackground() {
		// The card count is the column count times one more. For example, level 2 has 4 columns
		// and 4 * 5 = 20 cards.
		int[] columns = { 2, 3, 4, 5 };
		int[] cards = { 6, 12, 20, 30 };
		for (int level = 0; level < 4; level++) {
			start(level);
			assertEquals(columns[level], mGrid.getNumColumns());
			ListAdapter adapter = mGrid.getAdapter();
			assertEquals(cards[level], adapter.getCount());

			Map<Object, Integer> copies = new HashMap<Object, Integer>();
			Drawable back = ((ImageView) adapter.getView(0, null, mGrid)).getDrawable();
			assertNotNull(back);
			for (int position = 0; position < adapter.getCount(); position++) {
				Object name = adapter.getItem(position);
				copies.put(name, copies.containsKey(name) ? copies.get(name) + 1 : 1);
				// Every fresh view shows the very same back Drawable, so all cards start face
				// down.
				assertSame(back, ((ImageView) adapter.getView(position, null, mGrid)).getDrawable());
			}
			// Each image name appears exactly twice.
			assertEquals(Collections.singleton(2), new HashSet<Integer>(copies.values()));

			BitmapDrawable background = (BitmapDrawable) mActivity.findViewById(R.id.gameActivityMainFrameLayout).getBackground();
			assertEquals(640, background.getBitmap().getHeight());
		}
	}

	@Test
	public void aTurnShowsFacesKeepsMatchesAndTurnsMismatchesBack() {
		start(0);
		List<List<Integer>> pairs = pairs();
		int first = pairs.get(0).get(0), other = pairs.get(1).get(0);
		// first and twin form a pair, while other and third come from two different pairs.
		int twin = pairs.get(0).get(1), third = pairs.get(2).get(0);
		Drawable back = card(first).getDrawable();

		tap(first);
		Drawable face = card(first).getDrawable();
		assertNotSame(back, face);
		tap(other);
		// The mismatch player is kept so the test can check later that it ends once the match
		// sound starts.
		MediaPlayer bad = mActivity.mMusicMediaPlayer;
		Sounds.assertPlaying(bad, R.raw.bad);
		assertNotSame(back, card(other).getDrawable());
		assertNotSame(face, card(other).getDrawable());
		// While two mismatched cards are face up, a third tap leaves that card face down.
		tap(third);
		assertSame(back, card(third).getDrawable());
		// After 1000 ms the mismatched cards turn face down again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertSame(back, card(first).getDrawable());
		assertSame(back, card(other).getDrawable());

		tap(first);
		tap(twin);
		MediaPlayer good = mActivity.mMusicMediaPlayer;
		Sounds.assertPlaying(good, R.raw.good);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(bad).getState());
		assertSame(face, card(first).getDrawable());
		assertSame(face, card(twin).getDrawable());
		// Tapping a matched card does not count as a second card. In the turn twin, third, first,
		// only third turns, and it stays face up after the wait.
		tap(twin);
		tap(third);
		tap(first);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertSame(face, card(first).getDrawable());
		assertSame(face, card(twin).getDrawable());
		assertNotSame(back, card(third).getDrawable());

		// Destroying the activity ends the last player too.
		mController.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(good).getState());
	}

	@Test
	public void winningShowsTheStepsAndTheStarOfTheScore() {
		start(1);
		List<List<Integer>> pairs = pairs();
		// There are five misses, each pairing the first card of one pair with the first card of
		// the next, so pairs 0 to 5 are needed. Level 1's 12 cards give exactly 6 pairs. The 1000
		// ms wait lets each miss turn back before the next turn.
		for (int miss = 0; miss < 5; miss++) {
			tap(pairs.get(miss).get(0));
			tap(pairs.get(miss + 1).get(0));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		}

		AlertDialog success = winPerfectly();
		Sounds.assertPlaying(mActivity.mMusicMediaPlayer, R.raw.cong);
		assertTrue(success.isShowing());
		// The step count is 5 misses * 2 taps + 12 taps = 22.
		assertEquals("22", ((TextView) success.findViewById(R.id.steps_value)).getText().toString());
		// Traced through Utils: score = 2 * 100 - (22 - 12) * 10 = 100, and star = min(3, 100 * 3
		// / 100) = 3.
		int star = Utils.score2Star(Utils.timeSteps2Score(1, 12, 22));
		assertEquals(3, star);
		// The star image shows the star count as its drawable level.
		assertEquals(star, ((ImageView) success.findViewById(R.id.success_dialog_star)).getDrawable().getLevel());
	}

	@Test
	public void afterAWinNextSharesOrExits() {
		start(2);
		// Positive restarts GameActivity at the same level and finishes the current one.
		winPerfectly().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(mActivity).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(2, next.getIntExtra("extra_game_level", -1));
		assertTrue(mActivity.isFinishing());

		start(0);
		winPerfectly().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(mActivity.isFinishing());
		// The started intent is a chooser, and the send intent it wraps sits in EXTRA_INTENT.
		Intent sent = shadowOf(mActivity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=" + MainActivity.PACKAGE_NAME));

		start(0);
		winPerfectly().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(mActivity.isFinishing());
	}

	@Test
	public void backLeavesTheGame() {
		start(0);
		// Back finishes the game right away, with no confirmation dialog.
		mActivity.onBackPressed();
		assertTrue(mActivity.isFinishing());
	}
}
