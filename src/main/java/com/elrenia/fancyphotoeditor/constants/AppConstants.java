package com.elrenia.fancyphotoeditor.constants;

/**
 * Extra keys that the screens use to hand their results to each other.
 */
public class AppConstants {
    public static final String IS_BG = "is_bg";
    public static final String ADD_BG = "add_bg";
    public static final String ADD_NAME = "add_name";
    public static final String TEXT_COLOR = "text_color";
    public static final String TEXT_FONT = "text_font";
    public static final String ADD_SYMBOL = "add_symbol";
}
