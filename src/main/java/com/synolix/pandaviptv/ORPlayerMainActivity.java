package com.synolix.pandaviptv;

/**
 * The large-screen main screen; it shares CategoriesActivity's job helpers.
 */
public class ORPlayerMainActivity extends CategoriesActivity {
    /** Set when a content update finished, so the screen reloads its lists. */
    public static boolean contentsUpdated;
}
