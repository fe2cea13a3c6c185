/*
 * YouTube extraction callback for a movie's trailer. When extraction yields files, it stores a
 * stream URL in the movie screen's trailerUrl and makes the trailer button visible only if that
 * URL is non-empty.
 */
package app.listeners;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import com.synolix.pandaviptv.MovieInfoActivity;
import com.synolix.pandaviptv.ytextractor.VideoMeta;
import com.synolix.pandaviptv.ytextractor.YouTubeExtractor;
import com.synolix.pandaviptv.ytextractor.YtFile;

// Picks the itag 18 stream, else itag 22, as the trailer URL and shows the trailer button
public class TrailerExtractor extends YouTubeExtractor {

    public final MovieInfoActivity.TrailerLoader owner;

    public TrailerExtractor(MovieInfoActivity.TrailerLoader owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public void onExtractionComplete(SparseArray<YtFile> ytFiles, VideoMeta videoMeta) {
        if (ytFiles != null) {
            String downloadUrl;
            // Presence is tested on the lower-cased text form of the whole array, not by key
            // lookup.
            if (String.valueOf(ytFiles).toLowerCase().contains("18=ytfile")) {
                downloadUrl = ytFiles.get(18).getUrl();
            } else if (String.valueOf(ytFiles).toLowerCase().contains("22=ytfile")) {
                downloadUrl = ytFiles.get(22).getUrl();
            } else {
                // When neither stream is found, the URL is empty; this overwrites any earlier
                // trailerUrl and leaves the button as it was.
                downloadUrl = "";
            }
            owner.outer.trailerUrl = downloadUrl;
            if (owner.outer.trailerUrl != null
                    && !(owner.outer.trailerUrl.length() == 0)
                    && !owner.outer.trailerUrl.isEmpty()) {
                owner.outer.trailerButton.setVisibility(View.VISIBLE);
            }
        }
    }
}
