/*
 * Feeds a RecyclerView with ticket information items, each row showing a title and an image
 * fetched from a URL derived from the item's thumbnail path. A tap on a row is passed as the row's
 * position to the listener given at construction. That listener may be null, in which case taps
 * are ignored.
 */
package com.talbenia.masterapp.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbenia.masterapp.domain.OnMyItemClickListener;
import com.talbenia.masterapp.domain.ticketinformation.TicketInforBsseItem;
import com.talbenia.masterapp.utils.Utils;
import com.talbenia.mobileapp.R;
import com.talbenia.opeschedulerlib.utils.ImageBitmapUtils;

import java.util.List;

import org.xutils.x;

public class TicketInformationListAdapter extends RecyclerView.Adapter<TicketInformationListAdapter.MyViewHolder>{
    private List<TicketInforBsseItem> data;
    private OnMyItemClickListener onMyItemClickListener;
    public TicketInformationListAdapter (List<TicketInforBsseItem> data,OnMyItemClickListener onMyItemClickListener){
        this.data=data;
        this.onMyItemClickListener=onMyItemClickListener;
    }

    @Override
    public TicketInformationListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with false lets the row take its layout params from the RecyclerView
        // while leaving it to the RecyclerView to attach the row.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.image_title_conservation_topic,parent,false);
        TicketInformationListAdapter.MyViewHolder holder=new TicketInformationListAdapter.MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(TicketInformationListAdapter.MyViewHolder holder, final int postion) {
        holder.title.setText(data.get(postion).title);
         // xUtils loads the image asynchronously into the holder's ImageView, using the shared
         // options from ImageBitmapUtils.
         x.image().bind(holder.imag, Utils.getImageUrlFromThumbnail(data.get(postion).image), ImageBitmapUtils.getImageOptions());
        // A new listener is set on every bind, so a recycled row reports the position it was last
        // bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onMyItemClickListener != null){
                    onMyItemClickListener.onMyItemClick(postion);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if(data==null){
            return 0;
        }
        return data.size();
    }

    /**
     * Looks up the title and image views once per inflated row, so later binds need no further
     * findViewById calls.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{
        TextView title;
        ImageView imag;
        public MyViewHolder(View view){
            super(view);
            imag=(ImageView) view.findViewById(R.id.img_issue_conservation);
            title=(TextView) view.findViewById(R.id.title_issue);
        }
    }
}
