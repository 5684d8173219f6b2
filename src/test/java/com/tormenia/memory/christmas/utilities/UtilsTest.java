package com.tormenia.memory.christmas.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UtilsTest {

	@Test
	public void scoreRisesWithLevelFallsWithExtraStepsAndSetsTheStar() {
		// A perfect game, one step per card, gives the top star at every level.
		for (int level = 0; level <= 3; level++) {
			assertEquals(3, Utils.score2Star(Utils.timeSteps2Score(level, 6, 6)));
		}
		// The same steps score higher on a higher level.
		assertTrue(Utils.timeSteps2Score(2, 12, 20) > Utils.timeSteps2Score(1, 12, 20));
		// Extra steps lower the score and then the star, which bottoms out at 0 as the score does.
		assertTrue(Utils.timeSteps2Score(0, 6, 8) < Utils.timeSteps2Score(0, 6, 6));
		assertTrue(Utils.score2Star(Utils.timeSteps2Score(0, 6, 12)) < 3);
		assertEquals(0, Utils.timeSteps2Score(0, 6, 100));
		assertEquals(0, Utils.score2Star(0));
	}
}
