package com.synolix.pandaviptv.ytextractor;

/** Stand-in for the extractor's video details: only the link it was read from. */
public class VideoMeta {
    public final String link;

    public VideoMeta(String link) {
        this.link = link;
    }
}
