/*
 * Robolectric tests of the movie browser's rows and of the info screen it opens. openBrowser seeds
 * the EPG database and then builds the browser. The seed is one continue row, whose third column
 * is a file URI listing numbered trailer streams, and two favourites. openInfo builds the info
 * screen from an intent and polls until it has resolved trailerUrl. The tests check focus handling
 * on a favourite card, the click path from a continue card to its info screen, and how one trailer
 * stream is chosen from the file's lines.
 */
package app.listeners;

import static com.synolix.pandaviptv.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synolix.pandaviptv.MovieInfoActivity;
import com.synolix.pandaviptv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import app.xc.epg.database.EpgDatabaseHandler;

@RunWith(RobolectricTestRunner.class)
public class MovieBrowserTest {

    /**
     * Writes the lines to a temporary file that is deleted when the JVM exits, and returns its
     * file URI, which the tests store as the trailer value.
     */
    private static String trailerLink(String lines) throws Exception {
        File file = File.createTempFile("trailer", ".txt");
        file.deleteOnExit();
        Files.write(file.toPath(), lines.getBytes());
        return file.toURI().toString();
    }

    private static MovieBrowser openBrowser() throws Exception {
        SQLiteDatabase db = new EpgDatabaseHandler(context()).getWritableDatabase();
        // The file offers streams 22 and 18, and the click test expects 18's URL, so 18 is chosen
        // over 22 when both are listed.
        db.execSQL("INSERT INTO cont VALUES ('201', 'The Long Road', ?)",
                new Object[]{trailerLink("22 http://cdn/22.mp4\n18 http://cdn/18.mp4\n")});
        // The focus test takes the card at index 1, which must be Kitchen Club, so the cards
        // follow the order of these rows.
        db.execSQL("INSERT INTO fav VALUES ('202', 'Night Harbour', ''), ('203', 'Kitchen Club', '')");
        return Robolectric.buildActivity(MovieBrowser.class).setup().get();
    }

    private static MovieInfoActivity openInfo(Intent intent) throws Exception {
        MovieInfoActivity info = Robolectric.buildActivity(MovieInfoActivity.class, intent).setup().get();
        // Gives the screen's loading time to start before the poll. trailerUrl ends as an empty
        // string, not null, when no stream fits.
        Thread.sleep(300);
        waitFor(() -> info.trailerUrl != null);
        return info;
    }

    @Test
    public void focusedFavouriteShowsItsTitleAndSelectedCard() throws Exception {
        MovieBrowser browser = openBrowser();
        View card = ((ViewGroup) browser.findViewById(R.id.row_fav)).getChildAt(1);
        TextView title = card.findViewById(R.id.txt_title);
        assertEquals(View.GONE, title.getVisibility());

        // Calls the focus listener directly instead of moving real focus, so the test controls
        // each gain and each loss exactly.
        card.getOnFocusChangeListener().onFocusChange(card, true);
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals("Kitchen Club", browser.selectedTitle.getText().toString());
        assertTrue(browser.favoritesActive);
        assertFalse(browser.continueActive);
        assertEquals(R.drawable.orplayer_card_selected, shadowOf(card.getBackground()).getCreatedFromResId());

        card.getOnFocusChangeListener().onFocusChange(card, false);
        assertEquals(View.GONE, title.getVisibility());

        // With the demo flag on, the same focus gain shows the placeholder "Movie 1" in place of
        // the favourite's name.
        prefs().edit().putBoolean("ORT_isDemo", true).commit();
        card.getOnFocusChangeListener().onFocusChange(card, true);
        assertEquals("Movie 1", title.getText().toString());
    }

    @Test
    public void clickedContinueCardOpensItsInfoWithTheTrailer() throws Exception {
        MovieBrowser browser = openBrowser();
        ((ViewGroup) browser.findViewById(R.id.row_cont)).getChildAt(0).performClick();
        // In Robolectric the click only records the started intent. openInfo builds that screen
        // from the intent.
        Intent next = shadowOf(browser).getNextStartedActivity();
        assertEquals(MovieInfoActivity.class.getName(), next.getComponent().getClassName());

        MovieInfoActivity info = openInfo(next);
        assertEquals("The Long Road", ((TextView) info.findViewById(R.id.txt_name)).getText().toString());
        assertEquals("http://cdn/18.mp4", info.trailerUrl);
        assertEquals(View.VISIBLE, info.trailerButton.getVisibility());
    }

    @Test
    public void trailerFallsBackToItag22AndNoStreamShowsNoButton() throws Exception {
        // With only stream 22 listed it is used as the fallback. With only 37 listed nothing fits,
        // trailerUrl is empty and the button stays hidden.
        MovieInfoActivity info = openInfo(new Intent().putExtra("name", "A").putExtra("trailer", trailerLink("22 http://cdn/22.mp4\n")));
        assertEquals("http://cdn/22.mp4", info.trailerUrl);

        info = openInfo(new Intent().putExtra("name", "B").putExtra("trailer", trailerLink("37 http://cdn/37.mp4\n")));
        assertEquals("", info.trailerUrl);
        assertEquals(View.GONE, info.trailerButton.getVisibility());
    }
}
