/*
 * Feeds a RecyclerView with guest service posts, each shown as a title and an xUtils-loaded
 * thumbnail in conservation_issue_list_item. An optional header view can occupy position 0. Once a
 * header is set, every adapter position is one greater than its index in data, so item count,
 * binding and click reporting all apply that offset. Clicks reach the OnMyItemClickListener as
 * data indices.
 */
package com.talbenia.masterapp.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbenia.masterapp.domain.OnMyItemClickListener;
import com.talbenia.masterapp.domain.guestservices.GuestServiceResponse;
import com.talbenia.mobileapp.R;
import com.talbenia.opeschedulerlib.utils.ImageBitmapUtils;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class GuestServicesListAdapter extends RecyclerView.Adapter<GuestServicesListAdapter.MyViewHolder> {
    private OnMyItemClickListener onMyItemClickListener;
    private List<GuestServiceResponse.Post> data;
    private View mHeaderView;


    /**
     * getItemViewType returns this only for position 0, and only when a header exists; every other
     * position is TYPE_NORMAL.
     */
    public static final int TYPE_HEADER = 0;  //说明是带有Header的
    public static final int TYPE_NORMAL = 1;

    public GuestServicesListAdapter(List<GuestServiceResponse.Post> data, OnMyItemClickListener onMyItemClickListener) {
        this.data = data;
        this.onMyItemClickListener = onMyItemClickListener;
    }

    /**
     * The header becomes adapter position 0, and announcing the insertion lets existing rows shift
     * down by one. The given view object becomes the header's holder as it is and is not inflated.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The supplied header view itself becomes the item view. Every other type inflates a fresh
        // row that is not attached to the parent, which RecyclerView adds later.
        if (mHeaderView != null && i == TYPE_HEADER) {
            return new MyViewHolder(mHeaderView);
        }

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.conservation_issue_list_item, viewGroup, false);

        return new MyViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // With a header, three posts give a count of four.
        return mHeaderView == null ? data.size() : data.size() + 1;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder viewHolder, final int position) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_HEADER) {
            // Header rows have nothing to bind, and their holder never looked up title or imag.
            return;
        }
        // With a header, adapter position 3 maps to data index 2; without one it maps to 3.
        final GuestServiceResponse.Post post = data.get(mHeaderView == null ? position : position - 1);
        viewHolder.title.setText(post.getTitle());
        ImageOptions imageOptions = ImageBitmapUtils.getImageOptions();
        // The URL joins the thumbnail path and filename with a slash, so every post shown here
        // needs a thumbnail.
        x.image().bind(viewHolder.imag, post.getThumbnail().getPath() +
                "/" + post.getThumbnail().getFilename(), imageOptions);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMyItemClickListener != null) {
                    // Reports the data index, not the adapter position, using the holder's
                    // current adapter position.
                    int adapterPosition = viewHolder.getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    onMyItemClickListener.onMyItemClick(mHeaderView == null ? adapterPosition : adapterPosition - 1);
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderView == null) return TYPE_NORMAL;
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView imag;

        public MyViewHolder(View viewItem) {
            super(viewItem);
            // A holder that wraps the header view skips the lookups and leaves title and imag
            // null; onBindViewHolder returns before touching them at header positions.
            if (viewItem == mHeaderView) {
                return;
            }
            imag = (ImageView) viewItem.findViewById(R.id.img_issue_list_item);
            title = (TextView) viewItem.findViewById(R.id.title_issue_list_item);
        }
    }

}
