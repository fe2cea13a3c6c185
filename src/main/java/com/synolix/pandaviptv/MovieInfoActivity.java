/*
 * Shows the movie name from the launching intent and, when a trailer link extra is present, runs
 * TrailerExtractor on it; the trailer button opens trailerUrl with whichever app handles a view
 * intent for it.
 */
package com.synolix.pandaviptv;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.listeners.TrailerExtractor;

/**
 * A movie's details; the trailer button shows once a trailer stream is found for its trailer link.
 */
public class MovieInfoActivity extends Activity {
    public Button trailerButton;
    public String trailerUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_info);
        ((TextView) findViewById(R.id.txt_name)).setText(getIntent().getStringExtra("name"));
        trailerButton = (Button) findViewById(R.id.btn_trailer);
        trailerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // trailerUrl is read at click time, so it is whatever has been stored there by
                // then.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(trailerUrl)));
            }
        });
        String link = getIntent().getStringExtra("trailer");
        // A null or empty trailer extra skips the extraction entirely.
        if (link != null && !link.isEmpty()) {
            // run() is called directly, so the extraction starts on the main thread inside
            // onCreate rather than on a new thread.
            new TrailerLoader(this).run();
        }
    }

    public class TrailerLoader implements Runnable {
        public final MovieInfoActivity outer;

        public TrailerLoader(MovieInfoActivity outer) {
            this.outer = outer;
        }

        @Override
        public void run() {
            new TrailerExtractor(this, outer).extract(outer.getIntent().getStringExtra("trailer"));
        }
    }
}
