/*
 * Sends the user from a tapped item either to EnhancementCustomDialogActivity or straight to an
 * external app. goEnhancementCustomDialog shows a network-error toast when no data arrives.
 * Otherwise it pulls a scheme string or a banner entity out of the data by runtime type, then
 * branches on the Type. Each banner type always opens the dialog for a result. GULU opens the
 * dialog only when the dialog has not been confirmed today and the persisted hide flag is off;
 * otherwise it calls goGulu directly. goGulu opens the scheme with ACTION_VIEW when the target
 * package is reported installed, and otherwise opens its store listing, falling back to a web
 * page.
 */
package com.talbenia.opsharedlib.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.format.DateUtils;
import android.widget.Toast;

import com.talbenia.opsharedlib.R;
import com.talbenia.opsharedlib.model.gulu.GuluSchemeResponse;
import com.talbenia.opsharedlib.model.master.TopBannerDataEntity;
import com.talbenia.opsharedlib.util.EnhancementCustomDialogDefinition;
import com.talbenia.opsharedlib.util.Utils;

import io.paperdb.Paper;

import java.util.Date;

public class ActivityNavigationManager {
    /**
     * Intent extra key for the Type enum; EnhancementCustomDialogActivity reads it back with
     * getSerializableExtra.
     */
    public static String TAG_DATA_ENHANCEMENT_CUSTOM_DIALOG_TYPE = "DATA_ENHANCEMENT_CUSTOM_DIALOG_TYPE";
    /**
     * Intent extra key for the parcelable TopBannerDataEntity, read back with getParcelableExtra.
     */
    public static String TAG_DATA_ENHANCEMENT_CUSTOM_DIALOG_TOP_BANNER_DATA_ENTRY = "DATA_ENHANCEMENT_CUSTOM_DIALOG_TOP_BANNER_DATA_ENTRY";
    /**
     * Intent extra key for the GULU scheme string, read back with getStringExtra.
     */
    public static String TAG_DATA_ENHANCEMENT_CUSTOM_DIALOG_SCHEME = "DATA_ENHANCEMENT_CUSTOM_DIALOG_SCHEME";
    /**
     * Request code for every dialog launch; the caller's onActivityResult must match it to see the
     * RESULT_OK the dialog sets in the e-scheduler case.
     */
    public final static int REQUEST_CODE_ENHANCEMENT_CUSTOM_DIALOG = 6789;

    public static void goEnhancementCustomDialog(Activity activity, EnhancementCustomDialogActivity.Type type, Object dataObject) {
        // A null dataObject counts as a failed fetch: only a toast is shown and nothing is
        // launched.
        if(dataObject == null) {
            Toast.makeText(activity, activity.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            return;
        }

        String scheme = null;
        TopBannerDataEntity topBannerDataEntity = null;

        // Only one of these locals is filled; any other runtime type leaves both null.
        if(dataObject instanceof GuluSchemeResponse) { scheme = ((GuluSchemeResponse) dataObject).getPayLoad(); }
        else if(dataObject instanceof TopBannerDataEntity) { topBannerDataEntity = (TopBannerDataEntity) dataObject; }

        Intent intent = new Intent();

        switch (type) {
            case GULU:
                // Precondition: for GULU the dataObject must be a GuluSchemeResponse, or this cast
                // throws ClassCastException.
                scheme = ((GuluSchemeResponse) dataObject).getPayLoad();

                // Defaults to false when never written; the dialog's checkbox writes it on every
                // toggle.
                Boolean hideTcForGulu = Paper.book().read(EnhancementCustomDialogDefinition.PAPER_HIDE_TC_FOR_GULU, false);
                // Null until the user first confirms the GULU dialog, which stores the current
                // time.
                Date paperTime = Paper.book().read(EnhancementCustomDialogDefinition.PAPER_ENHANCEMENT_DIALOG_GULU_LAST_DISPLAY);

                // Skip the dialog if it was already shown today or the user chose to hide it
                if((paperTime != null && (paperTime != null && DateUtils.isToday(paperTime.getTime()))) || hideTcForGulu) { goGulu(activity, scheme); }
                else {
                    intent.setClass(activity, EnhancementCustomDialogActivity.class);
                    intent.putExtra(TAG_DATA_ENHANCEMENT_CUSTOM_DIALOG_TYPE, type);
                    intent.putExtra(TAG_DATA_ENHANCEMENT_CUSTOM_DIALOG_SCHEME, scheme);

                    // Started for a result so the caller gets the outcome under
                    // REQUEST_CODE_ENHANCEMENT_CUSTOM_DIALOG.
                    activity.startActivityForResult(intent, REQUEST_CODE_ENHANCEMENT_CUSTOM_DIALOG);
                }
                break;
            // Both banner types build the same intent; the entity is passed as extracted above, so
            // it is null when dataObject was not a TopBannerDataEntity.
            case TOP_BANNER_REDIRECT_E_SCHEDULER:
                intent.setClass(activity, EnhancementCustomDialogActivity.class);
                intent.putExtra(TAG_DATA_ENHANCEMENT_CUSTOM_DIALOG_TYPE, type);
                intent.putExtra(TAG_DATA_ENHANCEMENT_CUSTOM_DIALOG_TOP_BANNER_DATA_ENTRY, topBannerDataEntity);

                activity.startActivityForResult(intent, REQUEST_CODE_ENHANCEMENT_CUSTOM_DIALOG);
                break;
            case TOP_BANNER_TICKET_EVENT:
                intent.setClass(activity, EnhancementCustomDialogActivity.class);
                intent.putExtra(TAG_DATA_ENHANCEMENT_CUSTOM_DIALOG_TYPE, type);
                intent.putExtra(TAG_DATA_ENHANCEMENT_CUSTOM_DIALOG_TOP_BANNER_DATA_ENTRY, topBannerDataEntity);

                activity.startActivityForResult(intent, REQUEST_CODE_ENHANCEMENT_CUSTOM_DIALOG);
                break;
        }
    }

    public static void goGulu(Activity activity, String scheme) {
        // Branches on Utils.appInstalledOrNot for the hard-coded package name.
        if(Utils.appInstalledOrNot(activity, "com.foodgulu")) {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // CLEAR_TOP reuses an existing instance of the target activity in its task,
                // closing the ones above it.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setData(Uri.parse(scheme));
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(activity, "Unable to open link", Toast.LENGTH_SHORT).show();
            }
        } else {
            try {
                // The market: URI needs a store app; when none handles it, the
                // ActivityNotFoundException falls through to the https page below, which is not
                // caught itself.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.foodgulu")));
            } catch (ActivityNotFoundException anfe) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.foodgulu")));
            }
        }
    }
}
