/*
 * Registers media info for each of the four raw sounds under android.resource URIs, so
 * Robolectric's MediaPlayer can prepare and play them. assertPlaying checks that a player's source
 * is a given sound and that it is playing.
 */
package com.tormenia.memory.christmas.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import com.tormenia.memory.christmas.R;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Lets Robolectric's MediaPlayer open the game's sounds, and checks which one plays.
 */
class Sounds {
	private static DataSource source(int rawId) {
		// The URI is built from the package name and the numeric raw id. assertPlaying compares
		// the player's data source against it for equality.
		return DataSource.toDataSource("android.resource://" + MainActivity.PACKAGE_NAME + "/" + rawId);
	}

	static void register() {
		for (int rawId : new int[] { R.raw.idea, R.raw.good, R.raw.bad, R.raw.cong }) {
			// The media info gives a 200 ms duration and a preparation delay of 0.
			ShadowMediaPlayer.addMediaInfo(source(rawId), new ShadowMediaPlayer.MediaInfo(200, 0));
		}
	}

	static void assertPlaying(MediaPlayer player, int rawId) {
		assertEquals(source(rawId), shadowOf(player).getDataSource());
		assertTrue(player.isPlaying());
	}
}
