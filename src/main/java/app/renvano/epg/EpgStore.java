/*
 * A lazily loaded, process-wide cache of XMLTV programmes. getInstance compares the file's current
 * stamp with the one taken at load time and parses the file again when they differ. The
 * constructor pull-parses the file, creating a Programme at each programme start tag and filling
 * its title from the next title element.
 */
package app.renvano.epg;

import android.util.Xml;

import com.synolix.pandaviptv.util.Methods;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The programmes of the downloaded XMLTV guide (epg.xml), read again whenever the file changes.
 */
public class EpgStore {
    private static EpgStore instance;

    public final ArrayList<Programme> programmes = new ArrayList<>();
    private final long loadedVersion;

    public static class Programme {
        public String channel, start, stop, title;
    }

    private EpgStore(File file) {
        // The stamp XORs the modification time with the size; for example, 1000 ^ 24 = 1008.
        loadedVersion = file.lastModified() ^ file.length();
        try (InputStream in = new FileInputStream(file)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, null);
            Programme current = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if (parser.getName().equals("programme")) {
                    current = new Programme();
                    current.channel = parser.getAttributeValue(null, "channel");
                    current.start = parser.getAttributeValue(null, "start");
                    current.stop = parser.getAttributeValue(null, "stop");
                    programmes.add(current);
                } else if (parser.getName().equals("title") && current != null) {
                    // A title outside any programme is skipped, and a later title inside the same
                    // programme replaces the earlier one.
                    current.title = parser.nextText();
                }
            }
        } catch (Exception e) {
            // Any read or parse failure leaves the list empty rather than partly filled. The stamp
            // is still kept, so the same file is not parsed again until it changes.
            programmes.clear();
        }
    }

    /**
     * synchronized stops two callers from parsing at once. A change creates a new object, so a
     * caller holding the old instance keeps its list unchanged.
     */
    public static synchronized EpgStore getInstance() {
        File file = Methods.epgFile();
        if (instance == null || instance.loadedVersion != (file.lastModified() ^ file.length())) {
            instance = new EpgStore(file);
        }
        return instance;
    }
}
