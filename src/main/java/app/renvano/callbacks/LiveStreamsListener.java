package app.renvano.callbacks;

import com.android.volley.Response;

import com.synolix.pandaviptv.R;
import com.synolix.pandaviptv.updatecontents.RenvaNoContents;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Parses live streams, updates the label on success and stores a non-empty array; a parse
 * failure still advances the chain without touching the label.
 */
public final class LiveStreamsListener implements Response.Listener {
    /**
     * Set once by the constructor; both outcomes report to it.
     */
    public final RenvaNoContents contents;

    @Override
    public final void onResponse(Object response) {
        String json = (String) response;
        try {
            // A body that is not an array throws here, before the label or the database are
            // touched.
            contents.liveStreams = new JSONArray(json);
            contents.tvStatus.setText(contents.context.getString(R.string.xc_completed) + "!");
            // An empty array writes nothing, leaving earlier rows in place.
            if (contents.liveStreams.length() > 0) {
                contents.database.insertLiveStreams(contents.liveStreams);
            }
            // Both branches end the step, whether or not the body parsed.
            contents.onLiveStreamsFinished();
        } catch (JSONException e) {
            contents.onLiveStreamsFinished();
        }
    }

    public LiveStreamsListener(RenvaNoContents contents) {
        this.contents = contents;
    }
}
