/*
 * Builds the rows of a "more" popup list from two parallel resource arrays, one of labels and one
 * of icons, which the constructor reads once into plain id arrays. getCount decides how many
 * leading entries are shown from the park Wi-Fi state and, inside the park, from the pairing
 * state. Outside the park the last two entries are hidden; inside but unpaired, the last one is
 * hidden; when paired, all are shown. getView inflates a new row on every call and puts a red dot
 * on the first row while the notification count is positive.
 */
package com.talbenia.masterapp.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbenia.masterapp.activity.MainActivity;
import com.talbenia.masterapp.utils.Utils;
import com.talbenia.mobileapp.R;
import com.talbenia.opeschedulerlib.api.ESApplicationAPIManager;
import com.talbenia.opsharedlib.network.OPHKBNWifiManager;
import com.talbenia.opsharedlib.util.NotificationUtils;

import java.util.ArrayList;

public class PopupMoreAdapter extends BaseAdapter {

    Context m_ctx ;
    TypedArray text_array;
    TypedArray icon_array;
    private int[] text_ids;
    private int[] icon_ids;
    ArrayList<Boolean> isShow_array;

    /**
     * A null context makes the constructor return at once, which leaves every field null.
     */
    public PopupMoreAdapter(Context ctx){
        if(ctx==null) return;
        m_ctx = ctx;

        text_array = m_ctx.getResources().obtainTypedArray(R.array.popup_more_name);
        icon_array = m_ctx.getResources().obtainTypedArray(R.array.popup_more_icon);
        text_ids = readIds(text_array);
        icon_ids = readIds(icon_array);
    }

    /**
     * Copies each entry's resource id, using -1 for an entry that is not a resource, then recycles
     * the TypedArray, so the TypedArray must not be read after this call.
     */
    private static int[] readIds(TypedArray arr) {
        int[] ids = new int[arr.length()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = arr.getResourceId(i, -1);
        }
        arr.recycle();
        return ids;
    }

    @Override
    public int getCount() {
        if(!OPHKBNWifiManager.getInstance(m_ctx).isConnectingInPark()) {
            // For example, with six icon entries the popup shows four rows when not connected in
            // the park.
            return icon_ids.length - 2;
        } else {

            // The cast means the context must be a MainActivity whenever the device is connecting
            // in the park.
            ESApplicationAPIManager.setActivity((MainActivity)m_ctx);
            if (ESApplicationAPIManager.isPaired()) {

                return icon_ids.length;
            } else {
                return icon_ids.length - 1;
            }
        }
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater)m_ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // No convertView reuse, so each call pays for a fresh inflate.
        View rowView = inflater.inflate(R.layout.master_popup_more_list_item, parent, false);

        TextView txtTitle = (TextView) rowView.findViewById(R.id.text);
        txtTitle.setTypeface(Utils.getBoldTypeface(rowView.getContext()));
        ImageView imgIcon = (ImageView) rowView.findViewById(R.id.icon);
        ImageView imgNewDot = (ImageView) rowView.findViewById(R.id.red_dot);
        imgNewDot.setVisibility(View.GONE);

        // Labels and icons are matched by index, so both resource arrays must list their entries
        // in the same order.
        txtTitle.setText(text_ids[position]);
        imgIcon.setImageResource(icon_ids[position]);

        // Only the first row can show the red dot, and only when the notification count is above
        // zero.
        if(position == 0) {
            if (NotificationUtils.getNotificationShowNumber() > 0) {
                imgNewDot.setVisibility(View.VISIBLE);
            }
        }

        return rowView;
    }
}
