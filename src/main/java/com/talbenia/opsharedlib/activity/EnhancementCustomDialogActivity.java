/*
 * Dialog-style activity that shows one of three layouts, chosen by the Type extra, and acts on the
 * confirm button. onCreate reads the type, banner entity and scheme from the intent, then
 * wireXmlComponent binds the views, sets up each section and image for that type and registers
 * this activity as the only listener. Images load through Volley ImageRequests and fall back to a
 * loading drawable on error. Confirming GULU stores today's date and opens the scheme, e-scheduler
 * returns RESULT_OK, and ticket event stores a redeem date and swaps in a confirmation image. The
 * checkbox either persists a hide flag (GULU) or enables the confirm button (ticket event).
 * ActivityNavigationManager and this activity read the stored dates and flags the next time they
 * run.
 */
package com.talbenia.opsharedlib.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.talbenia.masterapp.network.VolleyQueueController;
import com.talbenia.opsharedlib.R;
import com.talbenia.opsharedlib.model.master.TopBannerDataEntity;
import com.talbenia.opsharedlib.network.OPHKBNWifiManager;
import com.talbenia.opsharedlib.util.EnhancementCustomDialogDefinition;

import io.paperdb.Paper;

import java.util.Calendar;
import java.util.Date;

public class EnhancementCustomDialogActivity extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Self-reference passed where anonymous listeners or singletons need a Context or listener.
     */
    EnhancementCustomDialogActivity mThis = this;

    public enum Type {
        GULU,
        TOP_BANNER_REDIRECT_E_SCHEDULER,
        TOP_BANNER_TICKET_EVENT }

    /**
     * Defaults only; onCreate overwrites all three from the launching intent.
     */
    Type mType = Type.GULU;
    TopBannerDataEntity mTopBannerDataEntity = null;
    /**
     * Only the GULU launch puts a scheme extra, so for banner types this ends up null.
     */
    String mScheme = "";
    /**
     * Mirrors the checkbox in ticket-event mode and gates the confirm button: ticked enables it,
     * unticked disables it.
     */
    boolean mOption = false;

    ImageView mIv_enhancement_custom_dialog__close;
    ImageView mIv_enhancement_custom_dialog__long_image;
    TextView mTv_enhancement_custom_dialog__title;
    LinearLayout mLl_enhancement_custom_dialog__gulu;
    LinearLayout mLl_enhancement_custom_dialog__e_scheduler;
    LinearLayout mLl_enhancement_custom_dialog__option_container;
    CheckBox mCb_enhancement_custom_dialog__option_setting;
    TextView mTv_enhancement_custom_dialog__option;
    TextView mTv_enhancement_custom_dialog__i_agree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before wireXmlComponent, whose findViewById calls need this layout inflated.
        setContentView(R.layout.activity_enhancement_custom_dialog);

        Intent intent = getIntent();
        // The extra types must match what ActivityNavigationManager put: a Serializable enum, a
        // Parcelable entity and a String.
        mType = (Type) intent.getSerializableExtra(ActivityNavigationManager.TAG_DATA_ENHANCEMENT_CUSTOM_DIALOG_TYPE);
        mTopBannerDataEntity = (TopBannerDataEntity) intent.getParcelableExtra(ActivityNavigationManager.TAG_DATA_ENHANCEMENT_CUSTOM_DIALOG_TOP_BANNER_DATA_ENTRY);
        mScheme = intent.getStringExtra(ActivityNavigationManager.TAG_DATA_ENHANCEMENT_CUSTOM_DIALOG_SCHEME);

        // Runs after the extras are read because every branch inside switches on mType and the
        // entity.
        wireXmlComponent();
    }

    private void wireXmlComponent() {
        mIv_enhancement_custom_dialog__close = (ImageView) findViewById(R.id.iv_enhancement_custom_dialog__close);
        mTv_enhancement_custom_dialog__title = (TextView) findViewById(R.id.tv_enhancement_custom_dialog__title);
        mLl_enhancement_custom_dialog__gulu = (LinearLayout) findViewById(R.id.ll_enhancement_custom_dialog__gulu);
        mLl_enhancement_custom_dialog__e_scheduler = (LinearLayout) findViewById(R.id.ll_enhancement_custom_dialog__e_scheduler);
        mIv_enhancement_custom_dialog__long_image = (ImageView) findViewById(R.id.iv_enhancement_custom_dialog__long_image);
        mLl_enhancement_custom_dialog__option_container = (LinearLayout) findViewById(R.id.ll_enhancement_custom_dialog__option_container);
        mCb_enhancement_custom_dialog__option_setting = (CheckBox) findViewById(R.id.cb_enhancement_custom_dialog__option_setting);
        mTv_enhancement_custom_dialog__option = (TextView) findViewById(R.id.tv_enhancement_custom_dialog__option);
        mTv_enhancement_custom_dialog__i_agree = (TextView) findViewById(R.id.tv_enhancement_custom_dialog__confirm_button);

        // Stays empty when the entity or its name is null, so the title is blank rather than
        // showing "null".
        String topBannerName = "";

        // First switch does the setup shared by both banner types; GULU has no case here and is
        // handled by the second switch.
        switch (mType) {
            case TOP_BANNER_REDIRECT_E_SCHEDULER:
            case TOP_BANNER_TICKET_EVENT:
                topBannerName = mTopBannerDataEntity != null && mTopBannerDataEntity.getName() != null
                        ? mTopBannerDataEntity.getName()
                        : topBannerName;

                mTv_enhancement_custom_dialog__title.setText(topBannerName);
                mLl_enhancement_custom_dialog__gulu.setVisibility(View.GONE);
                break;
        }

        switch (mType) {
            case GULU:
                // GULU shows its own section, hides the image section and offers the "don't show
                // again" option.
                mTv_enhancement_custom_dialog__title.setText(getString(R.string.gulu_dialog_title));
                mLl_enhancement_custom_dialog__gulu.setVisibility(View.VISIBLE);
                mLl_enhancement_custom_dialog__e_scheduler.setVisibility(View.GONE);

                mLl_enhancement_custom_dialog__option_container.setVisibility(View.VISIBLE);
                mTv_enhancement_custom_dialog__option.setText(getString(R.string.remember_this_setting_dont_show_again));

                mTv_enhancement_custom_dialog__i_agree.setText(R.string.direct_to_gulu);
                break;
            case TOP_BANNER_REDIRECT_E_SCHEDULER:
                // E-scheduler shows a single image and no checkbox, so its confirm button is
                // usable at once.
                mLl_enhancement_custom_dialog__e_scheduler.setVisibility(View.VISIBLE);

                // Width and height 0 ask Volley for no downscaling and a null config keeps the
                // default decode; both callbacks run on the main thread, so they may touch views
                // directly.
                ImageRequest imageRequest = new ImageRequest(
                        mTopBannerDataEntity.getESchedulerImage().getUrl(),
                        new Response.Listener<Bitmap>() {
                            @Override
                            public void onResponse(Bitmap response) {
                                mIv_enhancement_custom_dialog__long_image.setImageBitmap(response);
                            }
                        },
                        0, 0,
                        null,
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                mIv_enhancement_custom_dialog__long_image.setImageResource(R.drawable.loading);
                            }
                        });

                // Queued on the shared queue from VolleyQueueController; the image fills in later,
                // asynchronously.
                VolleyQueueController.getInstance(mThis).addToRequestQueue(imageRequest);

                mLl_enhancement_custom_dialog__option_container.setVisibility(View.GONE);

                mTv_enhancement_custom_dialog__i_agree.setText(R.string.direct_to_escheduler);
                break;
            case TOP_BANNER_TICKET_EVENT:
                mLl_enhancement_custom_dialog__e_scheduler.setVisibility(View.VISIBLE);

                String imageUrl = "";

                // Three images are possible: redeem (in park, already redeemed today), in-park
                // (not yet redeemed) and out-of-park.
                if(OPHKBNWifiManager.getInstance(mThis).isUserInPark()) {
                    // Written by the confirm button in ticket-event mode; null until the first
                    // redeem.
                    Date paperTicketEventLastRedeem = Paper.book().read(EnhancementCustomDialogDefinition.PAPER_ENHANCEMENT_DIALOG_TICKET_EVENT_LAST_REDEEM);

                    // Already redeemed today: show the redeem image without actions
                    if ((paperTicketEventLastRedeem != null && ((paperTicketEventLastRedeem != null && DateUtils.isToday(paperTicketEventLastRedeem.getTime()))))) {
                        imageUrl = mTopBannerDataEntity.getTicketEventRedeemImage().getUrl();
                        mLl_enhancement_custom_dialog__option_container.setVisibility(View.GONE);
                        // Hiding both controls prevents a second redeem on the same calendar day.
                        mTv_enhancement_custom_dialog__i_agree.setVisibility(View.GONE);
                    } else {
                        imageUrl = mTopBannerDataEntity.getTicketEventInParkImage().getUrl();
                        mLl_enhancement_custom_dialog__option_container.setVisibility(View.VISIBLE);
                        mTv_enhancement_custom_dialog__option.setText(getString(R.string.remember_this_setting_dont_show_again));

                        mTv_enhancement_custom_dialog__i_agree.setText(R.string.reserve_now);

                        // Starts disabled; onCheckedChanged enables it only while the checkbox is
                        // ticked, so the user must tick before reserving.
                        mTv_enhancement_custom_dialog__i_agree.setEnabled(false);
                        mTv_enhancement_custom_dialog__i_agree.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Out of park, the dialog is image-only and the user can only close it.
                    mLl_enhancement_custom_dialog__option_container.setVisibility(View.GONE);
                    mTv_enhancement_custom_dialog__i_agree.setVisibility(View.GONE);

                    imageUrl = mTopBannerDataEntity.getTicketEventOutParkImage().getUrl();
                }

                // imageRequest was declared in the e-scheduler case; one switch block is a single
                // scope, so it is assigned here rather than redeclared.
                imageRequest = new ImageRequest(
                        imageUrl,
                        new Response.Listener<Bitmap>() {
                            @Override
                            public void onResponse(Bitmap response) {
                                mIv_enhancement_custom_dialog__long_image.setImageBitmap(response);
                            }
                        },
                        0, 0,
                        null,
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                mIv_enhancement_custom_dialog__long_image.setImageResource(R.drawable.loading);
                            }
                        });

                VolleyQueueController.getInstance(mThis).addToRequestQueue(imageRequest);
                break;
        }

        // Listeners are attached after every branch has set visibility and text, so each type
        // shares the same handlers.
        mIv_enhancement_custom_dialog__close.setOnClickListener(mThis);
        // Tapping anywhere on the option row toggles the checkbox, which in turn fires
        // onCheckedChanged.
        mLl_enhancement_custom_dialog__option_container.setOnClickListener(mThis);
        mCb_enhancement_custom_dialog__option_setting.setOnCheckedChangeListener(mThis);
        mTv_enhancement_custom_dialog__i_agree.setOnClickListener(mThis);
    }

    @Override
    public void onClick(View view) {
        // One handler serves all clickable views, told apart by their view ID.
        final int id = view.getId();

        if(id == R.id.iv_enhancement_custom_dialog__close) {
            // Close goes through onBackPressed so the no-animation exit applies here too.
            onBackPressed();
        } else if(id == R.id.ll_enhancement_custom_dialog__option_container) {
            // The state always flips, so setChecked always fires onCheckedChanged.
            mCb_enhancement_custom_dialog__option_setting.setChecked(!mCb_enhancement_custom_dialog__option_setting.isChecked());
        } else if(id == R.id.tv_enhancement_custom_dialog__confirm_button) {
            switch (mType) {
                case GULU:
                    // Stores now so ActivityNavigationManager's DateUtils.isToday check skips the
                    // dialog for the rest of this calendar day.
                    Paper.book().write(EnhancementCustomDialogDefinition.PAPER_ENHANCEMENT_DIALOG_GULU_LAST_DISPLAY, Calendar.getInstance().getTime());

                    ActivityNavigationManager.goGulu(mThis, mScheme);

                    // No setResult here, so the caller waiting on the result receives the default
                    // RESULT_CANCELED.
                    mThis.finish();
                    break;
                case TOP_BANNER_REDIRECT_E_SCHEDULER:
                    // This activity does not redirect itself; RESULT_OK tells the caller to carry
                    // on with the e-scheduler redirect.
                    setResult(RESULT_OK);
                    mThis.finish();
                    break;
                case TOP_BANNER_TICKET_EVENT:
                    // Stores the redeem time; reopening in park on the same day then shows the
                    // redeem image with no actions.
                    Paper.book().write(EnhancementCustomDialogDefinition.PAPER_ENHANCEMENT_DIALOG_TICKET_EVENT_LAST_REDEEM, Calendar.getInstance().getTime());

                    ImageRequest imageRequest = new ImageRequest(
                            mTopBannerDataEntity.getTicketEventConfirmRedeemImage().getUrl(),
                            new Response.Listener<Bitmap>() {
                                @Override
                                public void onResponse(Bitmap response) {
                                    mIv_enhancement_custom_dialog__long_image.setImageBitmap(response);
                                }
                            },
                            0, 0,
                            null,
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    mIv_enhancement_custom_dialog__long_image.setImageResource(R.drawable.loading);
                                }
                            });

                    VolleyQueueController.getInstance(mThis).addToRequestQueue(imageRequest);

                    // The activity stays open showing the confirmation image; hiding both controls
                    // stops a repeat confirm.
                    mLl_enhancement_custom_dialog__option_container.setVisibility(View.GONE);
                    mTv_enhancement_custom_dialog__i_agree.setVisibility(View.GONE);
                    break;
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        final int id = buttonView.getId();

        // The checkbox means different things per type; e-scheduler has no case because its option
        // row is hidden.
        switch (mType) {
            case GULU:
                if(id == R.id.cb_enhancement_custom_dialog__option_setting) {
                    // Persisted on every toggle, not on confirm, so ticking and then closing still
                    // hides the GULU dialog on later launches.
                    Paper.book().write(EnhancementCustomDialogDefinition.PAPER_HIDE_TC_FOR_GULU, isChecked);
                }
                break;
            case TOP_BANNER_TICKET_EVENT:
                if(id == R.id.cb_enhancement_custom_dialog__option_setting) {
                    mOption = isChecked;

                    // Example: tick makes mOption true and enables "reserve now"; untick sets it
                    // false and disables it again.
                    mTv_enhancement_custom_dialog__i_agree.setEnabled(mOption);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Zero animation resources remove the exit transition so the dialog disappears at once.
        overridePendingTransition(0, 0);
    }
}
