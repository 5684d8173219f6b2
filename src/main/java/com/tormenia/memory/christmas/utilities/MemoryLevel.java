package com.tormenia.memory.christmas.utilities;

/**
 * The four game levels, spelled as GameActivity spells them.
 */
public enum MemoryLevel {
	EASY, NORNAL, HARD, EXPERIENACED
}
