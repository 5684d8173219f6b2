/*
 * Holds the fixed settings shared by the screens and the card adapter: asset folder and extension,
 * background and image names, counts, and two private switches exposed through getters.
 */
package com.tormenia.memory.christmas.controllers;

public class GameManager {

	public static final String APP_URL = "https://play.google.com/store/apps/details?id=com.tormenia.memory.christmas";
	
	private static String FACEBOOK_PAGE_URL = "https://www.facebook.com/example.page";
	private static final String IMAGE_NAME_PREFIX = "image";
	private static final String CARDS_BACKGROUND_PREFIX = "card_background";
	private static final int NUMBER_OF_CARDS_BACKGROUND = 5;
	private static final int NUMBER_OF_IMAGES = 70;
	/**
	 * Asset paths are built as UI_FOLDER + "/" + name + "." + this extension, for example
	 * UI/game_background.dat.
	 */
	public static String ENCRYPTED_FILES_EXTENSION = "dat";
	public static int SMALL_SIZE = 300;
	public static int LARGE_SIZE = 700;
	public static String UI_FOLDER = "UI";
	/**
	 * While true, MainActivity ignores Arabic localization and loads the unsuffixed main
	 * background.
	 */
	private static boolean IS_SINGLE_MAIN_SCREEN_WITHOUT_TITLE_NO_LOCALIZATION = true;
	/**
	 * False makes backgrounds and card images load from encrypted files in assets; true makes them
	 * load as drawable resources looked up by the same base name.
	 */
	private static boolean IS_READING_FROM_DRAWABLE = false;

	public static final String LEVELS_BACKGROUND = "levels_background";
	public static final String GAME_BACKGROUND = "game_background";
	public static final String MAIN_SCREEN_BACKGROUND = "main_screen_background";
	
	public static final String GAME_FONT_FACE = "fonts/Bayday.ttf";

	public static String getFacebookPageURL() {
		return FACEBOOK_PAGE_URL;
	}

	public static String getImageNamePrefix() {
		return IMAGE_NAME_PREFIX;
	}

	public static String getCardBackgroundPrefix() {
		return CARDS_BACKGROUND_PREFIX;
	}

	public static int getNumberOfCardsBackground() {
		return NUMBER_OF_CARDS_BACKGROUND;
	}

	public static int getNumberOfImages() {
		return NUMBER_OF_IMAGES;
	}

	public static boolean isReadingFromDrawable() {
		return IS_READING_FROM_DRAWABLE;
	}

	public static boolean isSingleMainScreenWithoutTitleNoLocalization() {
		return IS_SINGLE_MAIN_SCREEN_WITHOUT_TITLE_NO_LOCALIZATION;
	}
}
