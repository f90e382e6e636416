/*
 * Shows one ticket-information item as a detail page: a header image that also feeds sharing, a
 * title, a body chosen by the item's category, and an optional buy button. The host hands over the
 * item with setTicketInfo before the view is built, and onAttach caches the context and resources.
 * onCreateView then runs initView to look up widgets and initData to fill them. initData picks one
 * of three builders by category; each inflates its own child layout into contentView, which is
 * then appended to llContent.
 */
package com.talbenia.masterapp.fragement.ticketinformation;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbenia.masterapp.domain.ticketinformation.TicketInforBsseItem;
import com.talbenia.masterapp.domain.ticketinformation.TicketInformationResponse;
import com.talbenia.masterapp.event.TicketInformationEvent;
import com.talbenia.masterapp.utils.Utils;
import com.talbenia.mobileapp.R;
import com.talbenia.opeschedulerlib.utils.ImageBitmapUtils;
import com.talbenia.opsharedlib.fragment.BaseFragment;

import org.xutils.common.Callback;
import org.xutils.x;

public class TicketInformationDetailFragment extends BaseFragment {

    public static final String TAG = "TicketInformationDetail";

    /**
     * Copied from the item so initData can pick a builder without re-reading the item.
     */
    private String categoryId;
    /**
     * setTicketInfo assigns only the one of these three typed references whose category matches;
     * the builders return early or fail when theirs is missing.
     */
    private TicketInformationResponse.GeneralAdmission generalAdmission;
    private TicketInformationResponse.OceanFasTrack oceanFasTrack;
    private TicketInformationResponse.TicketInformation ticketInformation;
    /**
     * Source of the title, header image, share text and ticket link; it must be set before
     * onCreateView, since initData reads it unconditionally.
     */
    private TicketInforBsseItem mTicketInforBsseItem;

    /**
     * Stays null until the header image finishes loading, and share taps before then do nothing.
     */
    private Bitmap shareBitmap;

    private ImageView imagHead;
    private TextView tvTitle;
    private ImageView shareIcon;
    private LinearLayout llContent;
    private Button btnBuyTickets;
    private Context mContext;
    private Resources mResources;
    private LayoutInflater layoutInflater;
    /**
     * Body view built by whichever builder ran; no builder runs when the category matches none of
     * the three names.
     */
    private View contentView;

    /**
     * The category test ignores case, so "GENERAL_ADMISSION" selects the same branch as
     * "general_admission". Each cast throws ClassCastException if the item's runtime class is not
     * the subtype its category names. A category outside the three sets only the base item and
     * categoryId.
     */
    public void setTicketInfo(TicketInforBsseItem ticketInfo) {
        mTicketInforBsseItem = ticketInfo;
        categoryId = ticketInfo.category_id;

        if ("general_admission".equalsIgnoreCase(ticketInfo.category_id)) {
            generalAdmission = (TicketInformationResponse.GeneralAdmission) ticketInfo;
        } else if ("ocean_fas_track".equalsIgnoreCase(ticketInfo.category_id)) {
            oceanFasTrack = (TicketInformationResponse.OceanFasTrack) ticketInfo;
        } else if ("ticket_information".equalsIgnoreCase(ticketInfo.category_id)) {
            ticketInformation = (TicketInformationResponse.TicketInformation) ticketInfo;
        }
    }

    /**
     * initView must run before initData, because initData writes into the widgets that initView
     * looks up.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ticket_information_detail, container, false);
        initView(view);
        initData();
        return view;
    }


    /**
     * Reads mResources, which onAttach sets; the framework attaches a fragment before calling
     * onCreateView, so the value is present here.
     */
    private void initView(View view) {
        title = mResources.getString(R.string.MenuItem_TicketInformation);

        setupNavigationBarUI(R.id.titlebar, view);

        setupBackNavigationButton();
        setupMoreNavigationButton();
        offsetViewForStatusBar(view);

        imagHead = (ImageView) view.findViewById(R.id.head_img_ticket_info_detail);
        tvTitle = (TextView) view.findViewById(R.id.tv_title_name_ticketinfo_detail);
        shareIcon = (ImageView) view.findViewById(R.id.share_icon_detail);
        llContent = (LinearLayout) view.findViewById(R.id.ll_content);
        btnBuyTickets = (Button) view.findViewById(R.id.btn_buy_tickets);

    }

    private void initData() {
        tvTitle.setText(mTicketInforBsseItem.title);

        // The image loads asynchronously. Only onSuccess keeps a bitmap, so after an error or
        // cancel shareBitmap remains null and the share icon stays inert.
        x.image().bind(imagHead,
                Utils.getImageUrlFromThumbnail(mTicketInforBsseItem.image),
                ImageBitmapUtils.getImageOptions(), new Callback.CommonCallback<Drawable>() {
            @Override
            public void onSuccess(Drawable drawable) {
                shareBitmap = ((BitmapDrawable)drawable).getBitmap();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareBitmap != null) {
                    Utils.showShareDialogAndSharImage(getActivity(), mTicketInforBsseItem.contentSharing, shareBitmap);
                }
            }
        });

        // One inflater, built from the attached context, is shared by the three body builders.
        layoutInflater = LayoutInflater.from(mContext);
        if ("general_admission".equalsIgnoreCase(categoryId)) {
            initGeneralAdmission();
        } else if ("ocean_fas_track".equalsIgnoreCase(categoryId)) {
            initFasTrack();
        } else if ("ticket_information".equalsIgnoreCase(categoryId)) {
            initTicketInfo();
        }
        // Null when no builder ran; when set, the body goes in below the shared header widgets.
        if (contentView != null) {
            llContent.addView(contentView);
        }

        // TextUtils.isEmpty treats null and "" alike, so a missing link hides the button entirely.
        if (TextUtils.isEmpty(mTicketInforBsseItem.ticketLink)) {
            btnBuyTickets.setVisibility(View.GONE);
        } else {
            btnBuyTickets.setVisibility(View.VISIBLE);
            btnBuyTickets.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends TO_BUY_TICKET with the whole item to the host; with no listener
                    // attached the tap is ignored.
                    if (mListener != null) {
                        mListener.onFragmentInteraction(TicketInformationDetailFragment.this,
                                TicketInformationEvent.TO_BUY_TICKET,
                                mTicketInforBsseItem);
                    }
                }
            });
        }

    }

    /**
     * The light blue table carries the adult price and the dark blue table the child price, each
     * with a two-line styled label. Text fields go through showTextView, so they are read as HTML
     * and hidden when empty.
     */
    private void initGeneralAdmission() {
        if (generalAdmission == null) {
            return;
        }
        contentView = layoutInflater.inflate(R.layout.content_child_general_admission, llContent, false);

        TextView tvI = (TextView) contentView.findViewById(R.id.tv_1_general_admission);
        TextView tvPriceDescriptionLightBlue = (TextView) contentView.findViewById(R.id.price_description_light_blue);
        TextView tvPriceLightBlue = (TextView) contentView.findViewById(R.id.price_light_blue);
        TextView tvPriceDescriptionDarkBlue = (TextView) contentView.findViewById(R.id.price_description_dark_blue);
        TextView tvPriceDarkBlue = (TextView) contentView.findViewById(R.id.price_dark_blue);
        TextView tvII = (TextView) contentView.findViewById(R.id.tv_2_general_admission);
        View priceLightBlueTable = contentView.findViewById(R.id.price_table_light_blue);
        View priceDarkBlueTable = contentView.findViewById(R.id.price_table_dark_blue);

        // Only a child price: for example, adultPrice "" and childPrice "80" hide the light table
        // and show just the dark one, labelled as child.
        if (TextUtils.isEmpty(generalAdmission.adultPrice)
                && !TextUtils.isEmpty(generalAdmission.childPrice)) {
            priceLightBlueTable.setVisibility(View.GONE);

            priceDarkBlueTable.setVisibility(View.VISIBLE);
            tvPriceDescriptionDarkBlue.setText(setPriceItemTitleStyle(R.string.MA_Child_3_11));
            tvPriceDarkBlue.setText(generalAdmission.childPrice);

        } else if (!TextUtils.isEmpty(generalAdmission.adultPrice)
                && TextUtils.isEmpty(generalAdmission.childPrice)) {
            // Only an adult price, so only the light table shows.
            priceLightBlueTable.setVisibility(View.VISIBLE);
            tvPriceDescriptionLightBlue.setText(setPriceItemTitleStyle(R.string.MA_Adult_age_12_or_above));
            tvPriceLightBlue.setText(generalAdmission.adultPrice);

            priceDarkBlueTable.setVisibility(View.GONE);
        } else {
            // Reached when both prices are set or both are empty; in the empty case both tables
            // still show, with blank price text.
            priceLightBlueTable.setVisibility(View.VISIBLE);
            tvPriceDescriptionLightBlue.setText(setPriceItemTitleStyle(R.string.MA_Adult_age_12_or_above));
            tvPriceLightBlue.setText(generalAdmission.adultPrice);

            priceDarkBlueTable.setVisibility(View.VISIBLE);
            tvPriceDescriptionDarkBlue.setText(setPriceItemTitleStyle(R.string.MA_Child_3_11));
            tvPriceDarkBlue.setText(generalAdmission.childPrice);
        }

        showTextView(tvI, generalAdmission.caption);
        showTextView(tvII, generalAdmission.content);

    }

    /**
     * Splits the label at its first newline: the first line gets 15sp bold, and the newline plus
     * the rest gets 12sp. AbsoluteSizeSpan with one argument takes pixels, hence the sp2px
     * conversion. For "A\nBC", index is 1, so [0,1) is 15sp bold and [1,4) is 12sp. The resource
     * must contain a newline; with none, index is -1 and setSpan throws.
     */
    private SpannableString setPriceItemTitleStyle(int resId) {
        String item = mResources.getString(resId);
        int index = item.indexOf("\n");
        SpannableString sp  = new SpannableString(item);
        sp.setSpan(new AbsoluteSizeSpan(Utils.sp2px(mContext, 15)),0,index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new AbsoluteSizeSpan(Utils.sp2px(mContext, 12)),index,item.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new StyleSpan(Typeface.BOLD),0,index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }

    /**
     * Builds a caption, a share-text block and two lists of strings, one row per entry, each in
     * its own container.
     */
    private void initFasTrack() {
        if (oceanFasTrack == null) {
            return;
        }
        contentView = layoutInflater.inflate(R.layout.content_child_fas_track, llContent, false);
        TextView tvCaption = (TextView) contentView.findViewById(R.id.tv_caption_fas_track);
        TextView tvContentSharing = (TextView) contentView.findViewById(R.id.tv_contentSharing_fas_track);
        LinearLayout lvWaterfront = (LinearLayout) contentView.findViewById(R.id.lv_waterfront);
        LinearLayout lvSummit = (LinearLayout) contentView.findViewById(R.id.lv_summit);

        showTextView(tvCaption, oceanFasTrack.caption);
        showTextView(tvContentSharing, oceanFasTrack.contentSharing);

        // A null or empty list hides its whole container instead of leaving an empty block.
        if (oceanFasTrack.waterfront != null && oceanFasTrack.waterfront.size() > 0) {
            for (String waterfrontItem : oceanFasTrack.waterfront) {
                View viewFastTrack = LayoutInflater.from(mContext).inflate(R.layout.rl_ra_item_light_blue_ticket_info, lvWaterfront, false);
                TextView textView = (TextView) viewFastTrack.findViewById(R.id.tv_item_waterfront_fast_track);
                textView.setText(waterfrontItem);
                // Each row fills the container's width and wraps its height.
                lvWaterfront.addView(viewFastTrack, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        } else {
            lvWaterfront.setVisibility(View.GONE);
        }

        // Same as the waterfront list, but uses the dark-blue row layout and its own text id, and
        // adds rows to lvSummit.
        if (oceanFasTrack.summit != null && oceanFasTrack.summit.size() > 0) {
            for (String summitItem : oceanFasTrack.summit) {
                View viewFastTrack = LayoutInflater.from(mContext).inflate(R.layout.rl_ra_item_dark_blue_ticket_info, lvWaterfront, false);
                TextView textView = (TextView) viewFastTrack.findViewById(R.id.tv_item_summit_fast_track);
                textView.setText(summitItem);
                lvSummit.addView(viewFastTrack, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        } else {
            lvSummit.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a description plus one row per pass. Each row carries an image, a title, a
     * description and up to three price blocks.
     */
    private void initTicketInfo() {
        contentView = layoutInflater.inflate(R.layout.content_child_ticket_info, llContent, false);
        TextView tvDescription = (TextView) contentView.findViewById(R.id.tv_description_ticket_info);
        LinearLayout llTicketInfo = (LinearLayout) contentView.findViewById(R.id.ll_ticket_info);

        showTextView(tvDescription, ticketInformation.description);


        // A null or empty pass list leaves only the description.
        if (ticketInformation.ticketInformationPass != null && ticketInformation.ticketInformationPass.size() > 0) {
            for (TicketInformationResponse.TicketInformationPass ticketInformationPass : ticketInformation.ticketInformationPass) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.ticket_information_pass, llTicketInfo, false);
                ImageView imgPass = (ImageView) view.findViewById(R.id.img_ticket_info_pass);
                TextView tvPassTitle = (TextView) view.findViewById(R.id.tv_title_ticket_info_pass);
                TextView tvPassDescription = (TextView) view.findViewById(R.id.tv_description_ticket_info_pass);
                // The three price blocks reuse the same inner ids, so each lookup goes through its
                // own block view to reach the right copy.
                View includeAdultPrice = view.findViewById(R.id.price_adult_ticket_info_pass);
                View includeChildPrice = view.findViewById(R.id.price_child_ticket_info_pass);
                View includeStudentPrice = view.findViewById(R.id.price_student_ticket_info_pass);

                // Loaded without a callback, since pass images are not used for sharing.
                x.image().bind(imgPass, Utils.getImageUrlFromThumbnail(ticketInformationPass.image),
                        ImageBitmapUtils.getImageOptions());

                showTextView(tvPassTitle, ticketInformationPass.title);
                showTextView(tvPassDescription, ticketInformationPass.content);

                // An empty price hides its block. Otherwise the label is bold and the price is
                // 16sp; a pass with only adultPrice set shows just the adult block.
                if (!TextUtils.isEmpty(ticketInformationPass.adultPrice)) {
                    TextView tvPriceDescription = (TextView) includeAdultPrice.findViewById(R.id.price_description_dark_blue);
                    tvPriceDescription.setTypeface(Typeface.DEFAULT_BOLD);
                    tvPriceDescription.setText(mResources.getString(R.string.MA_Adult));
                    TextView tvPriceDarkBlue = (TextView) includeAdultPrice.findViewById(R.id.price_dark_blue);
                    tvPriceDarkBlue.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
                    tvPriceDarkBlue.setText(ticketInformationPass.adultPrice);
                } else {
                    includeAdultPrice.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(ticketInformationPass.childPrice)) {
                    TextView tvPriceDescription = (TextView) includeChildPrice.findViewById(R.id.price_description_dark_blue);
                    tvPriceDescription.setTypeface(Typeface.DEFAULT_BOLD);
                    tvPriceDescription.setText(mResources.getString(R.string.MA_Child));
                    TextView tvPriceDarkBlue = (TextView) includeChildPrice.findViewById(R.id.price_dark_blue);
                    tvPriceDarkBlue.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
                    tvPriceDarkBlue.setText(ticketInformationPass.childPrice);
                } else {
                    includeChildPrice.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(ticketInformationPass.studentPrice)) {
                    TextView tvPriceDescription = (TextView) includeStudentPrice.findViewById(R.id.price_description_dark_blue);
                    tvPriceDescription.setTypeface(Typeface.DEFAULT_BOLD);
                    tvPriceDescription.setText(mResources.getString(R.string.MA_Student));
                    TextView tvPriceDarkBlue = (TextView) includeStudentPrice.findViewById(R.id.price_dark_blue);
                    tvPriceDarkBlue.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
                    tvPriceDarkBlue.setText(ticketInformationPass.studentPrice);
                } else {
                    includeStudentPrice.setVisibility(View.GONE);
                }

                llTicketInfo.addView(view);

            }
        }
    }

    /**
     * Null or empty content hides the view. Otherwise the text is parsed as HTML, so markup such
     * as <b> renders styled and entities are decoded.
     */
    private void showTextView(TextView textView, String content) {
        if (TextUtils.isEmpty(content)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(Html.fromHtml(content));
        }
    }

    /**
     * The cached context and resources serve initView, the builders and setPriceItemTitleStyle.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mResources = context.getResources();
    }
}
