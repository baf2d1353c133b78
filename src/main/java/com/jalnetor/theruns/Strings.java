package com.jalnetor.theruns;

/**
 * Class that is used to hold many of the constant Strings that are used throughout the game
 */
public class Strings {

    /**
     * Separator dash
     */
    public final static String dash = " - ";

    /**
     * Constant used to hold an empty string
     */
    public final static String empty = "";

    /**
     * Key for the highscore name
     */
    public final static String highscorename = "highscorename";

    /**
     * Highscore label text
     */
    public final static String highscoreString = "HIGHSCORE: ";

    /**
     * Mph label text
     */
    public final static String mphString = "MPH: ";

    /**
     * Key used to save the highscore
     */
    public final static String highscoreSaveString = "highscore";

    /**
     * Key for the saved name
     */
    public final static String savedname = "savedname";

    /**
     * Key for the save name
     */
    public final static String savename = "savename";

    /**
     * Score label text
     */
    public final static String scoreString = "Score: ";

    /**
     * Key for the butt color
     */
    public final static String buttcolor = "buttcolor";

    /**
     * Key for the particles setting
     */
    public final static String particles = "particles";

    /**
     * Key for the fizzle setting
     */
    public final static String shouldfizzle = "shouldfizzle";

    /**
     * Keeps track of the play count for ads
     */
    public final static String adplaycount = "adplaycount";

    /**
     * Key for the overall sound volume
     */
    public final static String overallsound = "overallsound";

    /**
     * Key for the exhaust sound volume
     */
    public final static String exhaustsound = "exhaustsound";

    /**
     * Key for the laser sound volume
     */
    public final static String lasersound = "lasersound";

    /**
     * Play count for block breaking
     */
    public final static String blockBreakPlayCount = "blockbreakplaycount";

    /**
     * Sets whether or not the butt should be flipped
     */
    public static final String shouldflip = "shouldflip";

    /**
     * Used to check if the remove ads popup has played for the first time
     */
    public static final String removeadspopupplayed = "removeadspopupplayed";
}
