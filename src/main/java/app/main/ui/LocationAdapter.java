/*
 * A ListView adapter over location maps. Each row reuses a recycled view when it is given one. It
 * sets a flag drawable chosen from the country code and a label built from the country's English
 * name and its state.
 */
package app.main.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synolix.pandaviptv.R;
import com.synolix.pandaviptv.util.Config;

import java.util.ArrayList;
import java.util.HashMap;

import app.common.vpn.tools.AppUtils;

/** One row a VPN location: its flag and "Country (state)". */
public class LocationAdapter extends BaseAdapter {
    public final Context context;
    public final ArrayList<HashMap<String, String>> locations;

    public LocationAdapter(Context context, ArrayList<HashMap<String, String>> locations) {
        this.context = context;
        this.locations = locations;
    }

    @Override
    public int getCount() {
        return locations.size();
    }

    @Override
    public Object getItem(int position) {
        return locations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is reused when the list passes one back, so only visible rows are inflated.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_location, parent, false);
        // vpn_country must be non-null here. The drawable name is "flag_" plus the lower-cased
        // code, looked up in the Config.BUNDLE_ID package; for example, "DE" gives flag_de. An
        // empty code gives "flag_" and an empty country name. getIdentifier returns 0 when no such
        // drawable exists.
        String country = locations.get(position).get("vpn_country");
        ((ImageView) row.findViewById(R.id.img_flag)).setImageResource(context.getResources()
                .getIdentifier("flag_" + country.toLowerCase(), "drawable", Config.BUNDLE_ID));
        ((TextView) row.findViewById(R.id.txt_location)).setText(AppUtils.countryName(country) + " ("
                + locations.get(position).get("vpn_state") + ")");
        return row;
    }
}
