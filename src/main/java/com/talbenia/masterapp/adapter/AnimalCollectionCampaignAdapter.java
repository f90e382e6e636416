/*
 * Fills a fixed 25-cell grid for an animal collection campaign: five groups of six cells, each
 * opening with a title cell followed by five animal cells, with an optional full-width header view
 * placed before them. onBindViewHolder turns an adapter position into a cell index, then into a
 * section and slot, and picks visuals from the section list set by the caller and the
 * completed-game count held by MasterDataManager. Cell clicks are forwarded to one
 * OnAnimalGameItemClickListener as a section, a position and an
 * AnimalCollectionCampaignAdapterEvent. The header must be set through setHeaderView so the view
 * type, item count and position offset all shift together, and the RecyclerView must use a
 * GridLayoutManager.
 */
package com.talbenia.masterapp.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbenia.masterapp.MasterDataManager;
import com.talbenia.masterapp.domain.animalcollection.AnimalCollectionCampaignSection;
import com.talbenia.masterapp.domain.animalcollection.AnimalDetail;
import com.talbenia.masterapp.domain.animalcollection.AnimalDetailData;
import com.talbenia.masterapp.utils.Utils;
import com.talbenia.mobileapp.R;
import com.talbenia.opeschedulerlib.utils.ImageBitmapUtils;

import java.util.List;

import org.xutils.x;

public class AnimalCollectionCampaignAdapter extends RecyclerView.Adapter<AnimalCollectionCampaignAdapter.MyViewHolder> {
    /**
     * One entry per group of five animals; entry k supplies the animals of section k and also
     * decides whether the title cell of section k+1 is unlocked. May be null, in which case every
     * animal cell shows as locked and every stage title as disabled.
     */
    private List<AnimalCollectionCampaignSection> animalCollectionCampaignSections;
    private Context mContext;
    /**
     * Language key passed to getAnimalDetailByLang each time an animal cell is bound.
     */
    private String languge;
    /**
     * Receives cell clicks; each stored click handler checks it for null only at click time, so it
     * can be set or replaced after cells are bound.
     */
    private OnAnimalGameItemClickListener onAnimalItemClickListener;
    /**
     * TYPE_HEADER is returned only for position 0 while a header view is set; every other position
     * uses TYPE_NORMAL.
     */
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_HEADER = 0;
    /**
     * When non-null, occupies adapter position 0 and shifts each grid cell one position down.
     */
    private View mHeaderView;


    /**
     * Only stores the reference; cells already bound keep their look until the caller asks the
     * adapter to rebind, for example with notifyDataSetChanged.
     */
    public void setAnimalCollectionCampaignSections(List<AnimalCollectionCampaignSection> animalCollectionCampaignSections) {
        this.animalCollectionCampaignSections = animalCollectionCampaignSections;
    }

    /**
     * The context is only used to resolve colours during binding; inflation uses the parent's
     * context instead.
     */
    public AnimalCollectionCampaignAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setOnAnimalItemClickListener(OnAnimalGameItemClickListener onAnimalItemClickListener) {
        this.onAnimalItemClickListener = onAnimalItemClickListener;
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    /**
     * Notifying an insertion at 0 matches getItemCount growing from 25 to 26, so existing cells
     * move down by one instead of being rebound in place.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);
    }


    /**
     * Title cells always report section 0 and position 0, so the event alone identifies them;
     * animal cells report their section and a one-based slot.
     */
    public interface OnAnimalGameItemClickListener {
        void onAnimalItemClick(int section, int position, AnimalCollectionCampaignAdapterEvent event);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header view itself becomes the holder's itemView, and MyViewHolder skips its child
        // lookups for it.
        if (mHeaderView != null && viewType == TYPE_HEADER)
            return new MyViewHolder(mHeaderView);
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_animal_collection_campaign, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Header holders have no child views looked up, so binding must stop here.
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        // Padding is in raw pixels and reapplied on every bind.
        holder.itemView.setPadding(10, 30, 10, 10);

        // Removing the header offset gives a cell index i from 0 to 24. With six cells per
        // section, i 0, 6, 12, 18 and 24 are the titles of sections 0 to 4 and the five cells
        // after each title are that section's animals; nothing follows i 24 because the count
        // stops at 25. For example i 13 gives section 2 and 13 mod 6 is 1, so it is an animal
        // cell.
        int i = (mHeaderView == null) ? position : position - 1;
        int section = i / 6;
        boolean isTitle = (i % 6) == 0;

        if (isTitle) {
            holder.animalLayout.setVisibility(View.INVISIBLE);
            // Colour and size are reset on every title bind because a recycled holder may still
            // carry the white text set by an active stage branch, and the disabled branches below
            // set no colour themselves.
            holder.defaultLayoutTextView.setTextColor(mContext.getResources().getColor(R.color.animal_game_darkgray));
            holder.defaultLayoutTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            //cover or title of each stage
            switch (section) {
                // Section 0's title is the game-rules cover; its image is chosen by the default
                // language string, with any value other than "zh" or "cn" falling back to the
                // English drawable.
                case 0: {
                    holder.defaultLayout.setVisibility(View.INVISIBLE);
                    holder.simpleLayout.setVisibility(View.VISIBLE);
                    if (Utils.getDefaultLangStr().equals("zh")) {
                        holder.simpleLayout.setBackgroundResource(R.drawable.game_rule_tc);
                    } else if (Utils.getDefaultLangStr().equals("cn")) {
                        holder.simpleLayout.setBackgroundResource(R.drawable.game_rule_sc);
                    } else {
                        holder.simpleLayout.setBackgroundResource(R.drawable.game_rule_en);
                    }
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (onAnimalItemClickListener != null) {
                                onAnimalItemClickListener.onAnimalItemClick(0, 0, AnimalCollectionCampaignAdapterEvent.GAME_RULE);

                            }
                        }
                    });
                    break;

                }

                // Stage 1 is judged on list entry 0, the five animals shown just before this
                // title. No list or fewer than five details gives the disabled look; otherwise the
                // completed count from MasterDataManager decides: at least 1 shows the complete
                // image, less shows the blue active button.
                case 1: {
                    if (animalCollectionCampaignSections == null || animalCollectionCampaignSections.size() < 1 || animalCollectionCampaignSections.get(0).getAnimalCampaignDetails().size() < 5) {
                        holder.defaultLayout.setVisibility(View.VISIBLE);
                        holder.simpleLayout.setVisibility(View.INVISIBLE);
                        holder.defaultLayoutBackground.setBackgroundResource(R.drawable.acg_play);
                        holder.defaultLayoutTextView.setText(R.string.MASTER_AVG_gamename);
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (onAnimalItemClickListener != null) {
                                    onAnimalItemClickListener.onAnimalItemClick(0, 0, AnimalCollectionCampaignAdapterEvent.GAME1_DISABLE);
                                }
                            }
                        });
                    } else {
                        //收集到五隻動物
                        if ((MasterDataManager.getInstance().getAnimalCollectionGameCompleted()) >= 1) {
                            holder.defaultLayout.setVisibility(View.INVISIBLE);
                            holder.simpleLayout.setVisibility(View.VISIBLE);
                            holder.simpleLayout.setBackgroundResource(R.drawable.acg_complete);
                            holder.itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (onAnimalItemClickListener != null) {
                                        onAnimalItemClickListener.onAnimalItemClick(0, 0, AnimalCollectionCampaignAdapterEvent.GAME1_COMPLETED);
                                    }
                                }
                            });
                        } else {
                            holder.defaultLayout.setVisibility(View.VISIBLE);
                            holder.simpleLayout.setVisibility(View.INVISIBLE);
                            holder.defaultLayoutTextView.setTextColor(mContext.getResources().getColor(R.color.white));
                            holder.defaultLayoutBackground.setBackgroundResource(R.drawable.acg_play_blue);
                            holder.defaultLayoutTextView.setText(R.string.MASTER_AVG_gamename);
                            holder.itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (onAnimalItemClickListener != null) {
                                        onAnimalItemClickListener.onAnimalItemClick(0, 0, AnimalCollectionCampaignAdapterEvent.GAME1_ACTIVE);
                                    }
                                }
                            });
                        }
                    }
                    break;

                }
                // Same rule as stage 1, but on list entry 1 and a completed count of at least 2.
                // For example with six details in entry 1 and a completed count of 1, the blue
                // active button is shown and clicks report GAME2_ACTIVE.
                case 2: {
                    if (animalCollectionCampaignSections == null || animalCollectionCampaignSections.size() < 2 || animalCollectionCampaignSections.get(1).getAnimalCampaignDetails().size() < 5) {
                        holder.defaultLayout.setVisibility(View.VISIBLE);
                        holder.simpleLayout.setVisibility(View.INVISIBLE);
                        holder.defaultLayoutBackground.setBackgroundResource(R.drawable.acg_play);
                        holder.defaultLayoutTextView.setText(R.string.MASTER_AVG_gamename);
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (onAnimalItemClickListener != null) {
                                    onAnimalItemClickListener.onAnimalItemClick(0, 0, AnimalCollectionCampaignAdapterEvent.GAME2_DISABLE);
                                }
                            }
                        });
                    } else {
                        //收集到五隻動物
                        if ((MasterDataManager.getInstance().getAnimalCollectionGameCompleted()) >= 2) {
                            holder.defaultLayout.setVisibility(View.INVISIBLE);
                            holder.simpleLayout.setVisibility(View.VISIBLE);
                            holder.simpleLayout.setBackgroundResource(R.drawable.acg_complete);

                            holder.itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (onAnimalItemClickListener != null) {
                                        onAnimalItemClickListener.onAnimalItemClick(0, 0, AnimalCollectionCampaignAdapterEvent.GAME2_COMPLETED);
                                    }
                                }
                            });
                        } else {
                            holder.defaultLayout.setVisibility(View.VISIBLE);
                            holder.simpleLayout.setVisibility(View.INVISIBLE);
                            holder.defaultLayoutBackground.setBackgroundResource(R.drawable.acg_play_blue);
                            holder.defaultLayoutTextView.setTextColor(mContext.getResources().getColor(R.color.white));
                            holder.defaultLayoutTextView.setText(R.string.MASTER_AVG_gamename);
                            holder.itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (onAnimalItemClickListener != null) {
                                        onAnimalItemClickListener.onAnimalItemClick(0, 0, AnimalCollectionCampaignAdapterEvent.GAME2_ACTIVE);
                                    }
                                }
                            });
                        }
                    }

                    break;

                }
                // Same rule on list entry 2, needing a completed count of at least 3 for the
                // complete image.
                case 3: {
                    if (animalCollectionCampaignSections == null || animalCollectionCampaignSections.size() < 3 || animalCollectionCampaignSections.get(2).getAnimalCampaignDetails().size() < 5) {
                        //沒有收集到五隻動物
                        holder.defaultLayout.setVisibility(View.VISIBLE);
                        holder.simpleLayout.setVisibility(View.INVISIBLE);
                        holder.defaultLayoutBackground.setBackgroundResource(R.drawable.acg_play);
                        holder.defaultLayoutTextView.setText(R.string.MASTER_AVG_gamename);
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (onAnimalItemClickListener != null) {
                                    onAnimalItemClickListener.onAnimalItemClick(0, 0, AnimalCollectionCampaignAdapterEvent.GAME3_DISABLE);
                                }
                            }
                        });
                    } else {
                        //收集到五隻動物
                        if ((MasterDataManager.getInstance().getAnimalCollectionGameCompleted()) >= 3) {
                            holder.defaultLayout.setVisibility(View.INVISIBLE);
                            holder.simpleLayout.setVisibility(View.VISIBLE);
                            holder.simpleLayout.setBackgroundResource(R.drawable.acg_complete);
                            holder.itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (onAnimalItemClickListener != null) {
                                        onAnimalItemClickListener.onAnimalItemClick(0, 0, AnimalCollectionCampaignAdapterEvent.GAME3_COMPLETED);
                                    }
                                }
                            });
                        } else {
                            holder.defaultLayout.setVisibility(View.VISIBLE);
                            holder.simpleLayout.setVisibility(View.INVISIBLE);
                            holder.defaultLayoutBackground.setBackgroundResource(R.drawable.acg_play_blue);
                            holder.defaultLayoutTextView.setTextColor(mContext.getResources().getColor(R.color.white));
                            holder.defaultLayoutTextView.setText(R.string.MASTER_AVG_gamename);
                            holder.itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (onAnimalItemClickListener != null) {
                                        onAnimalItemClickListener.onAnimalItemClick(0, 0, AnimalCollectionCampaignAdapterEvent.GAME3_ACTIVE);
                                    }
                                }
                            });
                        }
                    }
                    break;

                }
                // Lucky draw stage, judged on list entry 3 with a completed count of at least 4.
                // Unlike the games, the completed and active branches both keep the gift
                // background and lucky-draw text in the dark grey colour; only the reported event
                // differs.
                case 4: {
                    if (animalCollectionCampaignSections == null || animalCollectionCampaignSections.size() < 4 || animalCollectionCampaignSections.get(3).getAnimalCampaignDetails().size() < 5) {
                        //沒有收集到五隻動物
                        holder.defaultLayout.setVisibility(View.VISIBLE);
                        holder.simpleLayout.setVisibility(View.INVISIBLE);
                        holder.defaultLayoutBackground.setBackgroundResource(R.drawable.acg_gift);
                        holder.defaultLayoutTextView.setText(R.string.MASTER_AVG_gamename_luckydraw);
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (onAnimalItemClickListener != null) {
                                    onAnimalItemClickListener.onAnimalItemClick(0, 0, AnimalCollectionCampaignAdapterEvent.LUCKYDRAW_DISABLE);
                                }
                            }
                        });
                    } else {
                        //收集到五隻動物
                        if ((MasterDataManager.getInstance().getAnimalCollectionGameCompleted()) >= 4) {
                            holder.defaultLayout.setVisibility(View.VISIBLE);
                            holder.simpleLayout.setVisibility(View.INVISIBLE);
                            holder.defaultLayoutBackground.setBackgroundResource(R.drawable.acg_gift);
                            holder.defaultLayoutTextView.setText(R.string.MASTER_AVG_gamename_luckydraw);
                            holder.itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (onAnimalItemClickListener != null) {
                                        onAnimalItemClickListener.onAnimalItemClick(0, 0, AnimalCollectionCampaignAdapterEvent.LUCKYDRAW_COMPLETED);
                                    }
                                }
                            });
                        } else {
                            holder.defaultLayout.setVisibility(View.VISIBLE);
                            holder.simpleLayout.setVisibility(View.INVISIBLE);
                            holder.defaultLayoutBackground.setBackgroundResource(R.drawable.acg_gift);
                            holder.defaultLayoutTextView.setText(R.string.MASTER_AVG_gamename_luckydraw);
                            holder.itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (onAnimalItemClickListener != null) {
                                        onAnimalItemClickListener.onAnimalItemClick(0, 0, AnimalCollectionCampaignAdapterEvent.LUCKYDRAW_ACTIVE);
                                    }
                                }
                            });
                        }
                    }
                    break;

                }
            }
        } else {
            //show animal
            holder.simpleLayout.setVisibility(View.INVISIBLE);
            // Together with hiding the simple layout just above, this colour and size reset undoes
            // whatever a title bind left on a recycled holder; 28 sp suits the two-digit number
            // shown on locked cells.
            holder.defaultLayoutTextView.setTextColor(mContext.getResources().getColor(R.color.animal_game_darkgray));
            holder.defaultLayoutTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
            // i - section - 1 counts the animal cells before this one, since section + 1 title
            // cells precede it, and mod 5 gives the slot 0 to 4. For i 13 in section 2: 13 - 2 - 1
            // = 10, slot 0, the first animal; for i 5 in section 0: 5 - 0 - 1 = 4, the last.
            final int index = (i - section - 1) % 5;
            AnimalDetailData animalDetailData = null;
            // Any failure here, such as a null list, a section with no entry, or fewer details
            // than the slot needs, leaves animalDetailData null and the cell is drawn as locked.
            try {
                animalDetailData = animalCollectionCampaignSections.get(section).getAnimalCampaignDetails().get(index);
            } catch (Throwable e) {
            }

            if (animalDetailData != null) {
                AnimalDetail ad = null;
                holder.defaultLayout.setVisibility(View.INVISIBLE);
                holder.animalLayout.setVisibility(View.VISIBLE);

                // Set before the language lookup so the cell reports ANIMAL with its one-based
                // slot; it is cleared again below if no detail exists for the language.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onAnimalItemClickListener != null) {
                            onAnimalItemClickListener.onAnimalItemClick(section, index + 1, AnimalCollectionCampaignAdapterEvent.ANIMAL);
                        }
                    }
                });
                // Clears any image a recycled holder still shows from another animal, so an early
                // return below leaves the circle empty rather than stale.
                holder.animalImageView.setImageDrawable(null);

                // If no detail exists for the language, clicks are removed and the cell stays as
                // an empty animal layout.
                ad = animalDetailData.getAnimalDetailByLang(languge);
                if (ad == null) {
                    holder.itemView.setOnClickListener(null);
                    return;
                }

                // Without a thumbnail the click listener stays but no image is requested.
                if (ad.getThumbnail() == null) {
                    return;
                }

                // xUtils loads the image from the thumbnail path and file name joined with a
                // slash, using the circle image options from ImageBitmapUtils.
                x.image().bind(holder.animalImageView, ad.getThumbnail().getPath() + "/" + ad.getThumbnail().getFilename(), ImageBitmapUtils.getCircleImageOptions());
            }else{
                //show grey index text view
                holder.defaultLayout.setVisibility(View.VISIBLE);
                holder.animalLayout.setVisibility(View.INVISIBLE);
                // Locked cells show a one-based number running across all sections: section 1,
                // slot 0 gives 1*5+0+1 = 6, shown as "06"; section 3, slot 4 gives 20.
                String indexNumberString = String.format("%02d", (section * 5) + index + 1);
                holder.defaultLayoutTextView.setText(indexNumberString);

                holder.defaultLayoutBackground.setBackgroundResource(R.drawable.acg_lock);
                // Locked cells still report their section and one-based slot, with the NONE event.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onAnimalItemClickListener != null) {
                            onAnimalItemClickListener.onAnimalItemClick(section, index + 1, AnimalCollectionCampaignAdapterEvent.NONE);
                        }
                    }
                });
            }
        }

    }

    @Override
    public int getItemCount() {
        // Fixed at 25 grid cells whatever the number of sections or details set, plus one when a
        // header exists.
        int count = (mHeaderView == null) ? 25 : 25 + 1;
        return count;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Requires a GridLayoutManager already set on the RecyclerView; any other manager fails
        // the cast.
        final GridLayoutManager gridManager = (GridLayoutManager) recyclerView.getLayoutManager();
        gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The header spans the full row; each grid cell takes a single span.
                return (getItemViewType(position) == TYPE_HEADER) ? gridManager.getSpanCount() : 1;
            }
        });
    }


    @Override
    public int getItemViewType(int position) {
        // Without a header every position, including 0, is a normal cell.
        if (mHeaderView == null) return TYPE_NORMAL;
        if (position == 0) return TYPE_HEADER;
        return TYPE_NORMAL;
    }

    /**
     * Holds the child views of one grid cell; for the header holder all of them stay null.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private ViewGroup defaultLayout;
        private ViewGroup defaultLayoutBackground;
        private TextView defaultLayoutTextView;
        private ViewGroup animalLayout;
        private ImageView animalImageView;
        private ViewGroup simpleLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            // The header view does not contain the grid cell ids, so the lookups are skipped.
            if (itemView == mHeaderView) {
                return;
            }
            defaultLayout = (ViewGroup) itemView.findViewById(R.id.id_default_layout);
            defaultLayoutBackground = (ViewGroup) itemView.findViewById(R.id.id_default_layout_background);
            defaultLayoutTextView = (TextView) itemView.findViewById(R.id.id_default_layout_text_view);
            animalLayout = (ViewGroup) itemView.findViewById(R.id.id_active_layout);
            animalImageView = (ImageView) itemView.findViewById(R.id.logo_animal_collection);
            simpleLayout = (ViewGroup) itemView.findViewById(R.id.id_simple_imgtext_layout);
        }
    }

    /**
     * Events passed to the listener: GAME_RULE for the section 0 cover, ANIMAL and NONE for
     * collected and locked animal cells, and a DISABLE, ACTIVE or COMPLETED value for each of the
     * three game stages and the lucky draw.
     */
    public enum AnimalCollectionCampaignAdapterEvent {
        NONE,
        GAME_RULE,
        ANIMAL,
        GAME1_DISABLE,
        GAME1_ACTIVE,
        GAME1_COMPLETED,
        GAME2_DISABLE,
        GAME2_ACTIVE,
        GAME2_COMPLETED,
        GAME3_DISABLE,
        GAME3_ACTIVE,
        GAME3_COMPLETED,
        LUCKYDRAW_DISABLE,
        LUCKYDRAW_ACTIVE,
        LUCKYDRAW_COMPLETED
    }


}
