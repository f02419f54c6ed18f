package com.melnotia.blog.utils;

/**
 * Layout switches read by MainActivity when it builds its screen.
 */
public class Config {

    // Off: the toolbar is gone, the content container takes the top inset and nav_item7
    // (bookmarks) is hidden.
    public static boolean isAppTopBarEnabled = true;

    // Off: the bottom bar is gone and the banner container takes the bottom inset.
    public static boolean isBottomBarEnabled = true;
}
