package app.renvano.callbacks;

import android.util.Log;

import com.android.volley.Response;

import com.synolix.pandaviptv.updatecontents.RenvaNoContents;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Parses the series-streams response; an empty array skips the insert, and malformed JSON still
 * reaches onSeriesStreamsFinished so the chain keeps moving.
 */
public final class SeriesStreamsListener implements Response.Listener {
    public final RenvaNoContents contents;

    @Override
    public final void onResponse(Object response) {
        String json = (String) response;
        Log.d("XCIPTV_TAG", "RenvaNoContents -----Completed - All Series Categoires added to Local Databse");
        try {
            // The parsed array stays on contents even when it is empty.
            if ((contents.seriesStreams = new JSONArray(json)).length() > 0) {
                contents.database.insertSeries(contents.seriesStreams);
            }
            contents.onSeriesStreamsFinished();
        } catch (JSONException e) {
            contents.onSeriesStreamsFinished();
        }
    }

    public SeriesStreamsListener(RenvaNoContents contents) {
        this.contents = contents;
    }
}
