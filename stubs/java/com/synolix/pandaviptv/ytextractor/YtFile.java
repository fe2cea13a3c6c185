package com.synolix.pandaviptv.ytextractor;

/** Stand-in for the extractor's stream file: an itag and its URL. */
public class YtFile {
    private final int itag;
    private final String url;

    public YtFile(int itag, String url) {
        this.itag = itag;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "YtFile{itag=" + itag + ", url='" + url + "'}";
    }
}
