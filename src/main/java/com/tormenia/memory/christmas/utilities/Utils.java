package com.tormenia.memory.christmas.utilities;

public class Utils {

	/**
	 * A perfect game, one step per card, scores 100 for each level from 0 up; every step beyond
	 * the card count costs 10, down to 0.
	 */
	public static int timeSteps2Score(int level, int cardCount, int steps) {
		return Math.max(0, (level + 1) * 100 - (steps - cardCount) * 10);
	}

	/**
	 * The level of the success dialog's star image, 0 to 3; a score of 100 or more gives 3.
	 */
	public static int score2Star(int score) {
		return Math.min(3, score * 3 / 100);
	}

	/**
	 * The side of the square board of a level: 3 for level 0.
	 */
	public static int level2Square(int level) {
		return level + 3;
	}
}
