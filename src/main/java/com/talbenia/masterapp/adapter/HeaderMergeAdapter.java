/*
 * Presents several list adapters as one list. locate maps every position to a section and a row in
 * it, with row -1 for the section's header. Each method then either draws the header here or hands
 * the call to the section. View types are shifted per section so they never overlap the header's
 * type or each other, and one shared observer makes a change in any section notify the merged
 * list. headers and iconResIds are read by section index, so each needs an entry per section.
 */
package com.talbenia.masterapp.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Joins several list adapters into one list. Each section that holds rows is shown under a header
 * row (text and icon at the section's index); empty sections are left out with their headers.
 * getItem gives the header text for a header row and the section's own item for the others.
 */
public class HeaderMergeAdapter extends BaseAdapter {

    private static final int TYPE_HEADER = 0;

    private Context context;
    private int headerLayout;
    private int textId;
    private int imageId;
    private int dividerTopId;
    private int dividerBottomId;
    private List<Adapter> sections;
    private List<String> headers;
    private int[] iconResIds;

    public HeaderMergeAdapter(Context context, int headerLayout, int textId, int imageId, int dividerTopId,
                              int dividerBottomId, List<Adapter> sections, List<String> headers, int[] iconResIds) {
        this.context = context;
        this.headerLayout = headerLayout;
        this.textId = textId;
        this.imageId = imageId;
        this.dividerTopId = dividerTopId;
        this.dividerBottomId = dividerBottomId;
        this.sections = sections;
        this.headers = headers;
        this.iconResIds = iconResIds;
        DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        };
        for (Adapter section : sections) {
            section.registerDataSetObserver(observer);
        }
    }

    /**
     * True when at least one section holds a row.
     */
    public boolean isSectionContainItem() {
        for (Adapter section : sections) {
            if (section.getCount() > 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getCount() {
        int count = 0;
        for (Adapter section : sections) {
            int size = section.getCount();
            if (size > 0) {
                // One extra row for the header: with section sizes 2, 0 and 3 the count is 3 + 0 +
                // 4 = 7.
                count += size + 1;
            }
        }
        return count;
    }

    /**
     * Returns {section index, row in section}, where row -1 is the section's header.
     */
    private int[] locate(int position) {
        for (int i = 0; i < sections.size(); i++) {
            int size = sections.get(i).getCount();
            if (size == 0) {
                continue;
            }
            // Within a section, position 0 is its header and rows follow at 1 to size. With sizes
            // 2, 0 and 3, position 4 leaves 1 after the first section (4 − 3), skips the empty one
            // and lands on {2, 0}. Position 3 lands on {2, -1}, the last section's header.
            if (position <= size) {
                return new int[]{i, position - 1};
            }
            position -= size + 1;
        }
        // Reached only for a position at or past getCount.
        throw new IndexOutOfBoundsException();
    }

    @Override
    public Object getItem(int position) {
        int[] place = locate(position);
        if (place[1] < 0) {
            return headers.get(place[0]);
        }
        return sections.get(place[0]).getItem(place[1]);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        int count = 1;
        for (Adapter section : sections) {
            count += section.getViewTypeCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int[] place = locate(position);
        if (place[1] < 0) {
            return TYPE_HEADER;
        }
        // Section i's types start after the header's 0 and after all earlier sections' ranges.
        // With type counts 1 and 2, section 0's type 0 becomes 1, and section 1's types 0 and 1
        // become 2 and 3.
        int type = 1;
        for (int i = 0; i < place[0]; i++) {
            type += sections.get(i).getViewTypeCount();
        }
        int sectionType = sections.get(place[0]).getItemViewType(place[1]);
        // A negative type, such as Adapter.IGNORE_ITEM_VIEW_TYPE, passes through unshifted so the
        // list still skips recycling that row.
        return sectionType < 0 ? sectionType : type + sectionType;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Headers are disabled, so not every row is enabled.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return locate(position)[1] >= 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int[] place = locate(position);
        if (place[1] >= 0) {
            return sections.get(place[0]).getView(place[1], convertView, parent);
        }
        // A reused view here is always a header view, since type 0 is only given to headers.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(headerLayout, parent, false);
        }
        ((TextView) convertView.findViewById(textId)).setText(headers.get(place[0]));
        ImageView icon = (ImageView) convertView.findViewById(imageId);
        // A non-positive icon id clears any image left by a recycled header.
        if (iconResIds[place[0]] > 0) {
            icon.setImageResource(iconResIds[place[0]]);
        } else {
            icon.setImageDrawable(null);
        }
        // The top divider is hidden only for the header at the very top of the list.
        convertView.findViewById(dividerTopId).setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        convertView.findViewById(dividerBottomId).setVisibility(View.VISIBLE);
        return convertView;
    }
}
