package com.synolix.pandaviptv.util;

import java.util.ArrayList;

import app.renvano.epg.EpgStore;

public class Config {
    /**
     * Also the input of Encrypt's key and part of the guide path in Methods.epgFile. Changing it
     * affects both.
     */
    public static final String BUNDLE_ID = "com.synolix.pandaviptv";
    public static final String USER_AGENT = "PandaIPTV/1.0 (Linux; Android)";
    /** The key signed into panel requests; the panel stand-in does not check it. */
    public static final String apiKey = BUNDLE_ID;
    /** The programmes of the last downloaded guide. */
    public static ArrayList<EpgStore.Programme> epgList;
}
