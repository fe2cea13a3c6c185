/*
 * An activity that shows two rows of movie cards read from the content database. onCreate must
 * load both lists before it builds the adapters, because each adapter takes its list from the
 * activity's fields when it is constructed. fill then inflates one card per movie straight into
 * the row's LinearLayout. The static helpers openItem and focusItem find a movie by row name and
 * position. openItem starts MovieInfoActivity with the movie's name and trailer, and focusItem
 * shows the name in the title view. Each adapter's bind attaches its own listener to the card.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synolix.pandaviptv.MovieInfoActivity;
import com.synolix.pandaviptv.R;

import java.util.ArrayList;

import app.xc.epg.database.EpgDatabaseHandler;

/**
 * Two rows of movie cards from the content store: "cont" (continue watching) and "fav"
 * (favourites). A "cont" card opens on click, a "fav" card is highlighted while focused.
 */
public class MovieBrowser extends Activity {
    /**
     * Each entry is {stream id, name, trailer}, in the order getMovies returns them.
     */
    public ArrayList<String[]> continueMovies, favoriteMovies;
    public TextView selectedTitle, continueLabel, favoritesLabel;
    /**
     * The two setters below set these flags together with their label's alpha.
     */
    public boolean continueActive, favoritesActive;

    /**
     * Holds one card's view and title; getView creates a new holder for every card.
     */
    public static class CardHolder {
        public View card;
        public TextView title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_browser);
        selectedTitle = (TextView) findViewById(R.id.txt_selected_title);
        continueLabel = (TextView) findViewById(R.id.txt_cont_label);
        favoritesLabel = (TextView) findViewById(R.id.txt_fav_label);
        EpgDatabaseHandler database = new EpgDatabaseHandler(this);
        continueMovies = database.getMovies("cont");
        favoriteMovies = database.getMovies("fav");
        // This must come after the two getMovies calls, because the adapter constructors read the
        // list fields.
        fill((LinearLayout) findViewById(R.id.row_cont), new ContinueAdapter(this));
        fill((LinearLayout) findViewById(R.id.row_fav), new FavoritesAdapter(this));
    }

    /**
     * Every card is built up front, with no view recycling, so a row holding n movies gets n child
     * views.
     */
    private static void fill(LinearLayout row, BaseAdapter adapter) {
        for (int i = 0; i < adapter.getCount(); i++) {
            row.addView(adapter.getView(i, null, row));
        }
    }

    /**
     * A full alpha of 1 marks the active row; the inactive label is dimmed to half.
     */
    public void setContinueActive(boolean active) {
        continueActive = active;
        continueLabel.setAlpha(active ? 1f : 0.5f);
    }

    public void setFavoritesActive(boolean active) {
        favoritesActive = active;
        favoritesLabel.setAlpha(active ? 1f : 0.5f);
    }

    /**
     * Any row name other than "cont" reads the favourites list, and a position past the end throws
     * IndexOutOfBoundsException.
     */
    private static String[] item(MovieBrowser browser, String row, int pos) {
        return (row.equals("cont") ? browser.continueMovies : browser.favoriteMovies).get(pos);
    }

    /**
     * movie[1] is the name and movie[2] the trailer link, following the SELECT order stream_id,
     * name, trailer.
     */
    public static void openItem(MovieBrowser browser, String row, int pos) {
        String[] movie = item(browser, row, pos);
        browser.startActivity(new Intent(browser, MovieInfoActivity.class)
                .putExtra("name", movie[1]).putExtra("trailer", movie[2]));
    }

    public static void focusItem(MovieBrowser browser, String row, int pos) {
        browser.selectedTitle.setText(item(browser, row, pos)[1]);
    }

    /**
     * Shared base for both rows: it owns the list, inflates and fills each card, and leaves only
     * the listener to the subclass.
     */
    private abstract static class CardAdapter extends BaseAdapter {
        public final MovieBrowser outer;
        private final ArrayList<String[]> movies;

        CardAdapter(MovieBrowser outer, ArrayList<String[]> movies) {
            this.outer = outer;
            this.movies = movies;
        }

        @Override
        public int getCount() {
            return movies.size();
        }

        @Override
        public Object getItem(int position) {
            return movies.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is ignored, so each call inflates a fresh card.
            CardHolder holder = new CardHolder();
            holder.card = LayoutInflater.from(outer).inflate(R.layout.item_movie_card, parent, false);
            holder.title = (TextView) holder.card.findViewById(R.id.txt_title);
            holder.title.setText(movies.get(position)[1]);
            // The tag holds the position as text, for example "2" for the third card.
            holder.card.setTag(String.valueOf(position));
            bind(holder);
            return holder.card;
        }

        abstract void bind(CardHolder holder);
    }

    public static class ContinueAdapter extends CardAdapter {
        public ContinueAdapter(MovieBrowser outer) {
            super(outer, outer.continueMovies);
        }

        @Override
        void bind(CardHolder holder) {
            holder.card.setOnClickListener(new ContentClickListener(this));
        }
    }

    public static class FavoritesAdapter extends CardAdapter {
        public FavoritesAdapter(MovieBrowser outer) {
            super(outer, outer.favoriteMovies);
        }

        @Override
        void bind(CardHolder holder) {
            // Favourites cards hide their own title, so the card shows without a name.
            holder.title.setVisibility(View.GONE);
            holder.card.setOnFocusChangeListener(new ItemFocusListener(this, holder));
        }
    }
}
