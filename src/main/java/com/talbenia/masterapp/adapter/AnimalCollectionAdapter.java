/*
 * Binds animal collection entries to grid cells, with an optional header view at adapter position
 * 0 that spans a whole grid row. When a header is set, every adapter position is one ahead of its
 * data-list index. The count, the binding and the click callback all subtract that offset. Each
 * cell shows a round thumbnail and name in the language read at construction, except the entry
 * whose English name is "GIANT PANDA", which uses bundled asset images chosen by language.
 * onAttachedToRecyclerView requires the RecyclerView to use a GridLayoutManager.
 */
package com.talbenia.masterapp.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbenia.masterapp.domain.animalcollection.AnimalDetail;
import com.talbenia.masterapp.domain.animalcollection.AnimalDetailData;
import com.talbenia.masterapp.utils.Utils;
import com.talbenia.mobileapp.R;
import com.talbenia.opeschedulerlib.utils.ImageBitmapUtils;

import java.util.List;

import org.xutils.x;

/**
 * 动物集邮的adapter
 */
public class AnimalCollectionAdapter extends RecyclerView.Adapter<AnimalCollectionAdapter.MyViewHolder> {

    /**
     * Null means there is no header and every adapter position is a data row.
     */
    private View mHeaderView;
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_HEADER = 0;

    private OnAnimalItemClickListener onAnimalItemClickListener;

    private List<AnimalDetailData> animalDetailDataList;
    /**
     * Read once in the constructor, so a later change of default language is not picked up by this
     * adapter.
     */
    private String languge;

    public AnimalCollectionAdapter(List<AnimalDetailData> animalDetailDataList, final OnAnimalItemClickListener onAnimalItemClickListener) {
        this.onAnimalItemClickListener = onAnimalItemClickListener;
        this.animalDetailDataList = animalDetailDataList;
        languge = Utils.getDefaultLangStr();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return new MyViewHolder(mHeaderView);
        }
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_animal_collection, parent, false);
        MyViewHolder holder = new MyViewHolder(layout);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        // Holders are recycled, so the image, text and click listener are cleared first. The early
        // returns below then leave a blank, unclickable cell instead of a previous animal's
        // content.
        holder.itemView.setPadding(10, 30, 10, 10);
        holder.logo.setImageDrawable(null);
        holder.name.setText(null);
        holder.itemView.setOnClickListener(null);
        // With a header, adapter position 3 maps to list index 2; without one, it maps to index 3.
        AnimalDetailData animalDetailData = animalDetailDataList.get(mHeaderView == null ? position : position - 1);
        if (animalDetailData == null) {
            return;
        }
        AnimalDetail animalDetail = animalDetailData.getAnimalDetailByLang(languge);
        if (animalDetail == null) {
            return;
        }


        //硬编码
        if ("GIANT PANDA".equals(animalDetailData.getEn().getName())) {
            // "zh" selects giant_panda_tc.jpg, "cn" selects giant_panda_sc.jpg, and any other
            // language selects giant_panda_en.jpg.
            if ("zh".equals(languge)) {
                x.image().bind(holder.logo, "assets://picture/giant_panda_tc.jpg", ImageBitmapUtils.getCircleImageOptions());
            } else if ("cn".equals(languge)) {
                x.image().bind(holder.logo, "assets://picture/giant_panda_sc.jpg", ImageBitmapUtils.getCircleImageOptions());
            } else {
                x.image().bind(holder.logo, "assets://picture/giant_panda_en.jpg", ImageBitmapUtils.getCircleImageOptions());
            }
        } else {
            // Without a thumbnail, the method returns before the name and click listener are set,
            // so the cell stays blank.
            if (animalDetail.getThumbnail() == null) {
                return;
            }
            // The image location is the thumbnail's path and filename joined with "/".
            x.image().bind(holder.logo, animalDetail.getThumbnail().getPath() + "/" + animalDetail.getThumbnail().getFilename(), ImageBitmapUtils.getCircleImageOptions());
        }

        holder.name.setText(animalDetail.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens rather than captured at bind time,
                // so it stays correct if items have moved since. NO_POSITION, reported while an
                // update is pending, is ignored.
                int current = holder.getAdapterPosition();
                if (onAnimalItemClickListener != null && current != RecyclerView.NO_POSITION) {
                    // Uses the holder's current adapter position, turned into a list index.
                    onAnimalItemClickListener.onAnimalItemClick(mHeaderView == null ? current : current - 1);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The header adds one row, so 5 animals with a header give a count of 6.
        return mHeaderView == null ? animalDetailDataList.size() : animalDetailDataList.size() + 1;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView logo;//展示的动物图
        private TextView name;//动物的名称

        public MyViewHolder(View view) {
            super(view);
            // A header holder skips the view lookups. Its logo and name stay null, which is
            // harmless because onBindViewHolder returns before touching them for the header.
            if (view == mHeaderView) {
                return;
            }
            logo = (ImageView) view.findViewById(R.id.logo_animal_collection);
            name = (TextView) view.findViewById(R.id.name_animal_collection);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderView == null) {
            return TYPE_NORMAL;
        }
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The cast fails with a ClassCastException if the RecyclerView uses any other layout
        // manager.
        final GridLayoutManager gridManager = ((GridLayoutManager) recyclerView.getLayoutManager());
        gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The header takes every column: with a span count of 3, the header gets span 3
                // and each animal cell gets span 1.
                return getItemViewType(position) == TYPE_HEADER ? gridManager.getSpanCount() : 1;
            }
        });
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // Announces a new row at position 0, which shifts all existing data rows down by one.
        notifyItemInserted(0);
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public interface OnAnimalItemClickListener {
        void onAnimalItemClick(int position);
    }
}
