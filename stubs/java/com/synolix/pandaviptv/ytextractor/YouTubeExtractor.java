package com.synolix.pandaviptv.ytextractor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the YouTube stream extractor (YouTube can't be had here): the link it is given
 * names a text of "itag url" lines; it reads them off the main thread and calls
 * onExtractionComplete on the main thread, with null when the link can't be read.
 */
public abstract class YouTubeExtractor {
    public final Context context;

    public YouTubeExtractor(Context context) {
        this.context = context;
    }

    public abstract void onExtractionComplete(SparseArray<YtFile> ytFiles, VideoMeta videoMeta);

    public void extract(final String link) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                SparseArray<YtFile> files = new SparseArray<>();
                try (BufferedReader in = new BufferedReader(new InputStreamReader(new URL(link).openStream(), StandardCharsets.UTF_8))) {
                    for (String line = in.readLine(); line != null; line = in.readLine()) {
                        String[] parts = line.trim().split("\\s+", 2);
                        if (parts.length == 2) {
                            files.put(Integer.parseInt(parts[0]), new YtFile(Integer.parseInt(parts[0]), parts[1]));
                        }
                    }
                } catch (Exception e) {
                    files = null;
                }
                final SparseArray<YtFile> result = files;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        onExtractionComplete(result, new VideoMeta(link));
                    }
                });
            }
        }).start();
    }
}
