/*
 * Shows the "other details" part of a closer-to-animals detail response. Each optional text field
 * is paired with its title view and both are hidden when the text is empty, and the pass list is
 * rebuilt as one inflated row per pass. setAnimalDetail must be called before the view is created,
 * because onViewCreated reads the response at once through initData. onAttach supplies the context
 * used to inflate the pass rows, onCreateView inflates the layout and caches every view through
 * initView, and onViewCreated fills those views.
 */
package com.talbenia.masterapp.fragement.closertoanimals;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbenia.masterapp.domain.closertoanimals.CloserToAnimalsDetailResponse;
import com.talbenia.mobileapp.R;
import com.talbenia.opsharedlib.fragment.BaseFragment;

public class OtherDetailsFragment extends BaseFragment{
    public static final String TAG = "OtherDetails";

    private LinearLayout priseListLayout;
    private TextView venueTitle, venueContent, participantsTitle, participantsContent;
    private TextView timeTitle, timeContent, priseTitle, capacityTitle, languageTitle;
    private TextView gatheringPointTitle, enquiryHotlineTitle, noteTitle, otherTermsAndConditionsTitle;
    private TextView priceDescription,capacity,language,gatheringPoint,
            enquiryHotline,note,otherTermsAndConditions;

    private Context mContext;
    private Resources mResources;

    /**
     * Assigned only through setAnimalDetail. Both initData and showPriseList dereference it, so it
     * has to be set before onViewCreated runs.
     */
    private CloserToAnimalsDetailResponse mAnimalDetail;

    public void setAnimalDetail(CloserToAnimalsDetailResponse animalDetail){
        mAnimalDetail = animalDetail;
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.closer_to_animal_other, container,
                false);
        // initView runs before the view is returned, so every cached field exists by the time
        // onViewCreated calls initData.
        initView(view);
        return view;
    }
    /**
     * Each "_title" id pairs with a "_content" id for showTextContent. The price description has a
     * content view but no title view.
     */
    private void initView(View view){

        venueTitle = (TextView)view.findViewById(R.id.tv_venue_title_other_details);
        venueContent = (TextView)view.findViewById(R.id.tv_venue_content_other_details);
        participantsTitle = (TextView)view.findViewById(R.id.tv_participants_title_other_details);
        participantsContent = (TextView)view.findViewById(R.id.tv_participants_content_other_details);
        timeTitle = (TextView)view.findViewById(R.id.tv_time_title_other_details);
        timeContent = (TextView)view.findViewById(R.id.tv_time_content_other_details);
        priseTitle = (TextView)view.findViewById(R.id.tv_prise_title_other_details);
        priseListLayout = (LinearLayout) view.findViewById(R.id.ll_prise_closer_to_animals);
        capacityTitle = (TextView)view.findViewById(R.id.tv_capacity_title_other_details);
        languageTitle = (TextView)view.findViewById(R.id.tv_language_title_other_details);
        gatheringPointTitle = (TextView)view.findViewById(R.id.tv_gathering_point_title_other_details);
        enquiryHotlineTitle = (TextView)view.findViewById(R.id.tv_enquiry_hotline_title_other_details);
        noteTitle = (TextView)view.findViewById(R.id.tv_note_title_other_details);
        otherTermsAndConditionsTitle = (TextView)view.findViewById(R.id.tv_other_terms_and_conditions_title_other_details);
        priceDescription = (TextView)view.findViewById(R.id.tv_price_description_content_other_details);
        capacity = (TextView)view.findViewById(R.id.tv_capacity_content_other_details);
        language = (TextView)view.findViewById(R.id.tv_language_content_other_details);
        gatheringPoint = (TextView)view.findViewById(R.id.tv_gathering_point_content_other_details);
        enquiryHotline = (TextView)view.findViewById(R.id.tv_enquiry_hotline_content_other_details);
        note = (TextView)view.findViewById(R.id.tv_note_content_other_details);
        otherTermsAndConditions = (TextView)view.findViewById(R.id.tv_other_terms_and_conditions_content_other_details);
    }

    @Override
    public void onViewCreated (View view, Bundle savedInstanceState){
        initData();
    }

    private void initData(){
        /**
         * Call showTextContent with all the detail to control show or not
         */
        try {
            // Each call reads mAnimalDetail.data. A null response or null data throws
            // NullPointerException, which is caught and printed. Calls made before the failure
            // have already applied, and the remaining views keep their layout-defined visibility.
            showTextContent(mAnimalDetail.data.venue,venueTitle,venueContent);
            showTextContent(mAnimalDetail.data.participants, participantsTitle, participantsContent);
            showTextContent(mAnimalDetail.data.time, timeTitle, timeContent);
            showTextContent(mAnimalDetail.data.capacity,capacityTitle,capacity);
            showTextContent(mAnimalDetail.data.supportLanguage,languageTitle,language);
            showTextContent(mAnimalDetail.data.gatheringPoint,gatheringPointTitle,gatheringPoint);
            showTextContent(mAnimalDetail.data.enquiryHotline,enquiryHotlineTitle,enquiryHotline);
            showTextContent(mAnimalDetail.data.note,noteTitle,note);
            showTextContent(mAnimalDetail.data.otherTermsAndConditions,otherTermsAndConditionsTitle,otherTermsAndConditions);
            // The title is passed as null, so only the price description view is shown or hidden.
            showTextContent(mAnimalDetail.data.priceDescription,null, priceDescription);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }


        // Runs outside the try block, so the pass list is built even if a text field failed.
        showPriseList();
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, and an empty value hides both views.
     * Non-empty text is parsed as HTML, so a note of "<b>Bring water</b>" is shown in bold. A null
     * title leaves only the content view toggled.
     */
    private void showTextContent(String str,TextView title,TextView content){
        if (!TextUtils.isEmpty(str)){
            content.setVisibility(View.VISIBLE);
            content.setText(Html.fromHtml(str));
            if (title == null)
                return;
            title.setVisibility(View.VISIBLE);
        }
        else {
            content.setVisibility(View.GONE);
            if (title == null)
                return;
            title.setVisibility(View.GONE);
        }
    }

    /**
     * The title and container are always made visible, even when there are no passes.
     * removeAllViews clears rows from an earlier call so they are not duplicated. One row is then
     * inflated per pass item.
     */
    private void showPriseList(){
        priseTitle.setVisibility(View.VISIBLE);
        priseListLayout.setVisibility(View.VISIBLE);
        priseListLayout.removeAllViews();
        for (CloserToAnimalsDetailResponse.CloserToAnimalsDetailPassItem item:mAnimalDetail.data.pass) {
            // Inflated with attachToRoot false so the row takes the container's layout params but
            // is only added by the addView at the end of the loop. mContext comes from onAttach.
            View priseView = LayoutInflater.from(mContext).inflate(R.layout.rl_prise_item_closer_to_animals, priseListLayout, false);
            TextView passDescription = (TextView) priseView.findViewById(R.id.price_description);
            passDescription.setText(item.description);
            TextView priceAdult = (TextView) priseView.findViewById(R.id.price_adult);
            TextView priceChild = (TextView) priseView.findViewById(R.id.price_child);
            View divider = priseView.findViewById(R.id.divider);
            // For ["$100", "$50"] the adult text is $100, the child text is $50 and the divider is
            // shown; entries after the second are ignored. For ["$80"] only the adult price shows.
            // For an empty list both texts keep their layout defaults.
            if (item.priceList.size() >= 2) {
                divider.setVisibility(View.VISIBLE);
                priceChild.setVisibility(View.VISIBLE);
                priceAdult.setText(item.priceList.get(0));
                priceChild.setText(item.priceList.get(1));
            } else if (item.priceList.size() == 1) {
                divider.setVisibility(View.GONE);
                priceChild.setVisibility(View.GONE);
                priceAdult.setText(item.priceList.get(0));
            }
            priseListLayout.addView(priseView);
        }
    }

    @Override
    public void onAttach (Context context){
        super.onAttach(context);
        // Stored here because showPriseList needs a context to inflate pass rows.
        mContext = context;
        mResources = context.getResources();
    }
}
