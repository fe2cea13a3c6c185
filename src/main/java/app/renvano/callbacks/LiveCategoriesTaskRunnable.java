/*
 * Runnable that, when run, starts a new LiveCategoriesTask on the loader's owner, passing the
 * stored URL as the task's single argument. This lets whoever runs it decide when and on which
 * thread the task is launched.
 */
package app.renvano.callbacks;

import com.synolix.pandaviptv.updatecontents.EZServerUpdateContents;

public class LiveCategoriesTaskRunnable implements Runnable {

    public final EZServerUpdateContents.LiveCategoriesLoader outer;
    public final String url;

    public LiveCategoriesTaskRunnable(EZServerUpdateContents.LiveCategoriesLoader outer, String url) {
        this.outer = outer;
        this.url = url;
    }

    @Override
    public void run() {
        outer.owner.new LiveCategoriesTask(null).execute(new String[]{url});
    }
}
