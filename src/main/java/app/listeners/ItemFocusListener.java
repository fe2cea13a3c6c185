/*
 * Focus handler for one card of the favorites row. Losing focus hides the title and sets the
 * unselected background. Gaining focus shows the title, sets the selected background, switches the
 * activity from the continue row to the favorites row and reports the focused position.
 */
package app.listeners;

import android.view.View;

import com.synolix.pandaviptv.R;

import app.common.storage.provider.PreferenceProvider;

// Highlights a card of the "fav" row while it has focus
public class ItemFocusListener implements View.OnFocusChangeListener {

    public final MovieBrowser.FavoritesAdapter listHolder;
    public final MovieBrowser.CardHolder cardHolder;

    public ItemFocusListener(MovieBrowser.FavoritesAdapter listHolder, MovieBrowser.CardHolder cardHolder) {
        this.listHolder = listHolder;
        this.cardHolder = cardHolder;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Returns early so the focus-gain steps below never run on focus loss.
        if (!hasFocus) {
            cardHolder.title.setVisibility(View.GONE);
            cardHolder.card.setBackgroundResource(R.drawable.orplayer_card_not_selected);
            return;
        }
        String tag = view.getTag().toString();
        boolean demoOn = PreferenceProvider.getStore().getBoolean("ORT_isDemo", false);
        // The view's tag must hold an integer string: a tag of "3" gives position 3 and, in demo
        // mode, the title "Movie 3"; a non-number throws NumberFormatException.
        int position = Integer.parseInt(tag);
        if (demoOn) {
            cardHolder.title.setText("Movie " + position);
        }
        cardHolder.title.setVisibility(View.VISIBLE);
        cardHolder.card.setBackgroundResource(R.drawable.orplayer_card_selected);
        // Continue is turned off before favorites is turned on and before focusItem is called with
        // "fav".
        listHolder.outer.setContinueActive(false);
        listHolder.outer.setFavoritesActive(true);
        MovieBrowser.focusItem(listHolder.outer, "fav", position);
    }
}
