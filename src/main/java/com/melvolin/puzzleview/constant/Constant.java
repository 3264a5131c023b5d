/*
 * Shared string constants: asset folder names for each difficulty, the difficulty labels that
 * getOpenLvlPos compares, stored-value keys for unlocked counts and sound options, and intent
 * extra keys sent to PlayActivity.
 */
package com.melvolin.puzzleview.constant;

public class Constant {
    public static String  ASSET_EASY_CATEGORY = "easy";
    public static String ASSET_MEDIUM_CATEGORY = "medium";
    public static String ASSET_HARD_CATEGORY = "hard";
    /**
     * The labels are matched with case-sensitive equals, so "Medium" does not match the lowercase
     * asset name "medium".
     */
    public static String MEDIUM_LVL_SELECTED = "Medium";
    public static String HARD_LVL_SELECTED = "Hard";
    public static String EASY_LVL_SELECTED = "Easy";
    public static String KEY_EASY_LEVEL_COMPLETE = "complete_easy_level";
    public static String KEY_MEDIUM_LEVEL_COMPLETE = "complete_medium_level";
    public static String KEY_HARD_LEVEL_COMPLETE = "complete_hard_level";
    public static String KEY_OPEN_LEVEL_POS = "Complete_level_position";
    public static String KEY_BACKGROUND_MUSIC = "background_music";
    public static String KEY_TOUCH_SOUND = "touch_sound";
    public static String KEY_LVL_DIFFICULTY = "lvl_selections";
    public static String KEY_PLAY_IMAGE = "lvl_play_image";

}
