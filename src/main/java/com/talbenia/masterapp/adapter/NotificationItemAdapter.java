package com.talbenia.masterapp.adapter;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbenia.masterapp.model.notification.Category;
import com.talbenia.masterapp.model.notification.Message;
import com.talbenia.mobileapp.R;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * RecyclerView adapter for notification messages. Each row shows the title, an unread dot, the
 * date and a category icon.
 */
public class NotificationItemAdapter extends RecyclerView.Adapter<NotificationItemAdapter.ViewHolder> {
    private String TAG_NOTIFICATION_READ = "NOTIFICATION_READ";
    private List<Message> mData = null;
    private List<Category> mCategory = null;
    private Map<String, Integer> filter_type = new HashMap<>();
    private Map<String, String> category_type = new HashMap<>();
    private TypedArray notification_list_icon_drawable;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View bg;
        public ImageView mDot;
        public TextView mContent;
        public TextView mDate;
        public ImageView mIcon;

        public ViewHolder(View v) {
            super(v);
            bg = v;
            mDot = (ImageView) v
                    .findViewById(R.id.red_dot);
            mContent = (TextView) v.findViewById(R.id.text);
            mDate = (TextView) v.findViewById(R.id.date);
            mIcon = (ImageView) v.findViewById(R.id.type_icon);
        }
    }

    public NotificationItemAdapter(List<Message> objects) {
        mData = objects;
    }

    @Override
    public NotificationItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                         int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.master_list_notification_item, parent, false);

        // The type map and the category map are filled here on each holder creation. setCategory
        // must therefore be called before holders are created for icons to resolve. Entries are
        // only added, never removed.
        String[] filter_type_arr = view.getContext().getResources().getStringArray(R.array.notification_filter_type);
        for (int i=0; i<filter_type_arr.length; i++){
            filter_type.put(filter_type_arr[i], i);
        }

        if (mCategory != null) {
            for (Category c : mCategory) {
                category_type.put(c._id, c.category);
            }
        }

        if (notification_list_icon_drawable == null) {
            notification_list_icon_drawable = view.getContext().getResources().obtainTypedArray(R.array.notification_list_icon_drawable);
        }

        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder,
                                 final int position) {
        final Message msg = mData.get(position);
        holder.mContent.setText(msg.title);
        // 4 is View.INVISIBLE and 0 is View.VISIBLE. Unread messages show the dot, and a hidden
        // dot still keeps its space.
        holder.mDot.setVisibility(msg.isRead() ? View.INVISIBLE : View.VISIBLE);
        holder.mDate.setText(msg.date);
        holder.mDate.setTextColor(Color.parseColor("#aaaaaa"));

        // A new listener is set on each bind, capturing this bind's position and message. Hiding
        // the dot changes only the view; msg itself is not modified here.
        holder.bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v(TAG_NOTIFICATION_READ, position + "");

                if (holder.mDot.getVisibility() == View.VISIBLE)
                    holder.mDot.setVisibility(View.INVISIBLE);

                if (mOnItemClickListener != null)
                    mOnItemClickListener.onItemClick(holder.itemView, msg);
            }
        });

        // The chain is message category id to category string, then to filter index, then to list
        // drawable. For an unknown category, filter_type.get returns null and unboxing it throws,
        // which the catch absorbs.
        String category = category_type.get(mData.get(position).messageCategoryID);
        int icon = -1;
        // unknown categories leave the icon at -1
        try {
            int index = filter_type.get(category);
            icon = notification_list_icon_drawable.getResourceId(index, -1);
        }catch (Exception e){

        }
        // The icon is cleared whenever any lookup step fails, so a recycled holder does not keep a
        // previous row's icon.
        if (category != null && filter_type.get(category) != null && icon != -1) {
            holder.mIcon.setImageResource(icon);
        } else {
            holder.mIcon.setImageBitmap(null);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Stores a sorted new list and does not notify; the caller must refresh the view.
     */
    public void setData(List<Message> data) {
        this.mData = sortMessages(data);
    }

    public void setCategory(List<Category> data) {
        this.mCategory = data;
    }

    /**
     * True when the key exists in the NOTIFICATION_READ Paper book.
     */
    public boolean checkIsRead(String key) {
        return Paper.book(TAG_NOTIFICATION_READ).exist(key);
    }

    // unread before read, each by priority from emergency to low
    private List<Message> sortMessages(List<Message> list) {
        // Messages whose priorityLevel is none of the four known values are left out of the
        // result. Within each bucket, Collections.sort uses Message's natural order. For example,
        // high-unread, emergency-read and low-unread messages come out as high-unread, low-unread,
        // emergency-read.
        List<Message> result = new ArrayList<Message>();
        List<Message> emgUnReadMsgs = new ArrayList<Message>();
        List<Message> emgReadMsgs = new ArrayList<Message>();
        List<Message> highUnReadMsgs = new ArrayList<Message>();
        List<Message> highReadMsgs = new ArrayList<Message>();
        List<Message> midUnReadMsgs = new ArrayList<Message>();
        List<Message> midReadMsgs = new ArrayList<Message>();
        List<Message> lowUnReadMsgs = new ArrayList<Message>();
        List<Message> lowReadMsgs = new ArrayList<Message>();

        for (Message m : list) {
            if (m.isRead()) {
                if ("emergency".equals(m.priorityLevel)) {
                    emgReadMsgs.add(m);
                } else if ("high".equals(m.priorityLevel)) {
                    highReadMsgs.add(m);
                } else if ("medium".equals(m.priorityLevel)) {
                    midReadMsgs.add(m);
                } else if ("low".equals(m.priorityLevel)) {
                    lowReadMsgs.add(m);
                }
            } else {
                if ("emergency".equals(m.priorityLevel)) {
                    emgUnReadMsgs.add(m);
                } else if ("high".equals(m.priorityLevel)) {
                    highUnReadMsgs.add(m);
                } else if ("medium".equals(m.priorityLevel)) {
                    midUnReadMsgs.add(m);
                } else if ("low".equals(m.priorityLevel)) {
                    lowUnReadMsgs.add(m);
                }
            }
        }

        Collections.sort(emgUnReadMsgs);
        result.addAll(emgUnReadMsgs);
        Collections.sort(highUnReadMsgs);
        result.addAll(highUnReadMsgs);
        Collections.sort(midUnReadMsgs);
        result.addAll(midUnReadMsgs);
        Collections.sort(lowUnReadMsgs);
        result.addAll(lowUnReadMsgs);
        Collections.sort(emgReadMsgs);
        result.addAll(emgReadMsgs);
        Collections.sort(highReadMsgs);
        result.addAll(highReadMsgs);
        Collections.sort(midReadMsgs);
        result.addAll(midReadMsgs);
        Collections.sort(lowReadMsgs);
        result.addAll(lowReadMsgs);
        return result;
    }

    /**
     * While this is null, a click only hides the dot.
     */
    private NotificationItemAdapter.OnViewItemClickListener mOnItemClickListener = null;

    /**
     * Receives the clicked row's itemView and its message.
     */
    public interface OnViewItemClickListener {
        public void onItemClick(View v, Message msg);
    }

    public void setOnItemClickListener(OnViewItemClickListener l) {
        this.mOnItemClickListener = l;
    }

}
