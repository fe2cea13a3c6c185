package app.listeners;

import android.view.View;

// Opens the clicked item of the "cont" row; the item position is stored in the view's tag
public class ContentClickListener implements View.OnClickListener {

    public final MovieBrowser.ContinueAdapter holder;

    public ContentClickListener(MovieBrowser.ContinueAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The tag must hold an integer string; a missing tag or a non-numeric one throws here.
        int clickItemPos = Integer.parseInt(v.getTag().toString());
        MovieBrowser.openItem(holder.outer, "cont", clickItemPos);
    }
}
