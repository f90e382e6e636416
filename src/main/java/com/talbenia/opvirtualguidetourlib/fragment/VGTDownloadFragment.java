/*
 * Screen that downloads a tour's content and shows its progress, started with "tour" and
 * "target_data" arguments. After storage permission is granted it requests the tour's package
 * list, picks the package under the tour's id and hands it to VGTDownloadManager. The manager's
 * callbacks update the percentage and time-left labels, or, once the download is complete, mark
 * the tour downloaded and send BASE_BACK after a short delay. Failures mark the tour not
 * downloaded, cancel the process and show a single failure alert whose button also goes back. The
 * navigation bar's back and share buttons and the red zone bar are disabled, so the cancel button
 * and the alerts are the only ways to act.
 */
package com.talbenia.opvirtualguidetourlib.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.talbenia.opvirtualguidetourlib.R;
import com.talbenia.opvirtualguidetourlib.manager.VGTApiManager;
import com.talbenia.opvirtualguidetourlib.manager.VGTConfig;
import com.talbenia.opvirtualguidetourlib.manager.VGTDownloadManager;
import com.talbenia.opvirtualguidetourlib.manager.VGTFileManager;
import com.talbenia.opvirtualguidetourlib.manager.VGTStatic;
import com.talbenia.opvirtualguidetourlib.model.VGTAlertMessage;
import com.talbenia.opvirtualguidetourlib.model.VGTTour;
import com.talbenia.opvirtualguidetourlib.model.VGTTourPackage;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * responsible to do the process of downloading POI content for tour
 * Basically show the progress of downloading
 */
public class VGTDownloadFragment extends VGTBaseFragment {

    /**
     * Static constant that hides the instance TAG field the base class sets in onCreate.
     */
    public static final String TAG = "VGTDownloadFragment - TAG";
    /**
     * Set when the download starts and used by updateTimeLeft as the time origin for speed.
     */
    private Date startTime = null;

    private TextView tvTimeLeft;

    public VGTTour currentTour;
    public Object targetData;
    private TextView tvDownloadProgress;

    /**
     * Set only by resetCounter; no other code in this class reads or changes it.
     */
    private boolean pJsonDownloaded;


    private int pImagesDownloadCount;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires "tour" in the arguments; it is used in onCreateView and getLanguage, so a
        // missing tour fails there.
        currentTour = (VGTTour) getArguments().getSerializable("tour");
        targetData = getArguments().getSerializable("target_data");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The base view is built first so navigationBar exists before setTitle and the show/hide
        // calls below use it.
        View baseView = super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.vgt_frag_download, container, false);

        ViewGroup viewGroup = (ViewGroup) baseView.findViewById(R.id.id_view_area);
        viewGroup.addView(view);

        setTitle(currentTour.getName());


        // ui ////////////
        // dont allow to go back
        navigationBar.showLeftButton(false);
        // no share
        navigationBar.showRightButton1(false);
        // no alert
        navigationBar.setShowUnreadBubble(false);

        // draw an image on top
        //set the image for the tour

        nivTour = (ImageView) view.findViewById(R.id.niv_tour);
        // The tour image loads asynchronously and is placed into nivTour whenever the response
        // arrives.
        VGTApiManager.Instance().simpleImageRequest(currentTour.getImage(), new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                nivTour.setImageBitmap(bitmap);
            }
        });

        this.tvDownloadProgress = (TextView) view.findViewById(R.id.tv_progress);
        this.tvDownloadProgress.setTypeface(VGTConfig.typefaceForName("fonts/Roboto-Bold.ttf"));

        this.tvTimeLeft = (TextView) view.findViewById(R.id.tv_time_left);
        this.tvTimeLeft.setTypeface(VGTConfig.typefaceForName("fonts/Roboto-Bold.ttf"));
        this.tvTimeLeft.setText("");

        TextView tvLine1 = (TextView) view.findViewById(R.id.tv_line1);
        tvLine1.setTypeface(VGTConfig.typefaceForName("fonts/Roboto-Bold.ttf"));

        TextView tvLine2 = (TextView) view.findViewById(R.id.tv_line2);
        tvLine2.setText(currentTour.getName());
        tvLine2.setTypeface(VGTConfig.typefaceForName("fonts/Roboto-Bold.ttf"));


        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        btnCancel.setTypeface(VGTConfig.typefaceForName("fonts/Roboto-Bold.ttf"));

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling only stops the download manager; any screen change then comes from
                // the manager's callbacks.
                VGTDownloadManager.Instance().cancelCurrentDownloadProcess();
            }
        });
        ///////////////

        resetCounter();
        // With this false, the base shouldUpdateZone clears the red bar, so no zone navigation can
        // start during a download.
        shouldAlwaysShowRedBar = false;

        // New Marshmallow Adoption
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(getActivity(), new String[] {
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionsResultAction() {
            @Override
            public void onGranted() {
                // The download starts only after both storage permissions are granted.
                startDowloadProgress();
            }

            @Override
            public void onDenied(String permission) {

                // A denial builds a message under the current language key and passes it to
                // popDownloadFailMessage, which goes back when its button is pressed.
                VGTAlertMessage failMessage = new VGTAlertMessage(null);
                failMessage.getMessages().put(VGTApiManager.Instance().getLanguageKey(), getActivity().getResources().getString(R.string.vgt_network_problem));
                failMessage.getTitles().put(VGTApiManager.Instance().getLanguageKey(), getActivity().getResources().getString(R.string.vgt_dialog_default_title));
                popDownloadFailMessage(failMessage);
            }
        });


        return baseView;

    }

    private void resetCounter() {
        this.pJsonDownloaded = false;
        this.pImagesDownloadCount = 0;
        this.failedCount = 0;
    }


    /**
     * Counts failure alerts shown; popDownloadFailMessage increments it, so downlaodPackageFail
     * shows an alert only while it is still 0.
     */
    private int failedCount = 0;


    /**
     * Returns at once when the tour's files are already present; otherwise it requests package
     * info and then runs the download with progress callbacks.
     */
    private void startDowloadProgress() {
        // already downloaded.
        if (VGTFileManager.Instance().isTourAvailable(currentTour)) {
            return;

        }

        VGTApiManager.Instance().apiRequrstDownloadPackage(currentTour, new VGTApiManager.APICompletionGetDownloadPackage() {

            @Override
            public void onCompleted(Boolean success, Map<String, VGTTourPackage> listOfPackages) {

                if (!success) {
                    VGTAlertMessage failMessage = new VGTAlertMessage(null);
                    failMessage.getMessages().put(VGTApiManager.Instance().getLanguageKey(), getString(R.string.vgt_network_problem));
                    failMessage.getTitles().put(VGTApiManager.Instance().getLanguageKey(), getActivity().getResources().getString(R.string.vgt_dialog_default_title));

                    popDownloadFailMessage(failMessage);
                    return;
                }

                // Packages are keyed by tour id, so only this tour's package is downloaded.
                final VGTTourPackage tourPackage = listOfPackages.get(currentTour.getId());

                startTime = new Date();

                VGTDownloadManager.Instance().download(tourPackage, new VGTDownloadManager.DownloadPackageCompletion() {

                    @Override
                    public void downloadPackageProcessCompleted(VGTDownloadManager.VGTDownloadProgressData progressData) {
                        // complete


                        tvDownloadProgress.setText("100%");

                        // Marks the package as fully downloaded before the delayed return to the
                        // previous screen.
                        VGTConfig.setTourDownloadCompleted(tourPackage, true);

                        // The 500 ms delay leaves "100%" visible briefly before BASE_BACK closes
                        // the screen.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mListener.onFragmentInteraction(VGTDownloadFragment.this, VGTFragmentEvent.BASE_BACK, null);
                            }
                        }, 500);
                    }

                    @Override
                    public void downloadPackageOnProcessing(VGTDownloadManager.VGTDownloadProgressData progressData) {
                        // progress

                        float percentage = progressData.getCurrentPercentage();


                        // The percentage is truncated, not rounded: 42.9 shows as "42%".
                        String formatPercentageString = String.valueOf((int) percentage) + "%";
                        tvDownloadProgress.setText(formatPercentageString);
                        updateTimeLeft(percentage);

                    }

                    @Override
                    public void downlaodPackageFail(VGTAlertMessage failMessage) {
                        // DOWNLOAD FAIL = bang!
                        VGTConfig.setTourDownloadCompleted(tourPackage, false);
                        // The process is cancelled on failure so no further callbacks come from
                        // this download.
                        VGTDownloadManager.Instance().cancelCurrentDownloadProcess();

                        // Only the first failure shows an alert, and only while the fragment is
                        // still attached to an activity.
                        if (getActivity() != null && failedCount < 1) {
                            popDownloadFailMessage(failMessage);
                        }

                    }
                });

            }


        });


    }


    /**
     * Shows alert D1002 in the tour's language with the tour name as replacement; its only
     * labelled button is "cancel", which sends BASE_BACK.
     */
    public void popDownloadFailMessage(VGTAlertMessage failMessage) {

        failedCount++;
        String negativeText = null;
        String positiveText = getActivity().getString(R.string.cancel);

        List<String> replacement = new ArrayList<>();
        replacement.add(currentTour.getName());

        VGTStatic.showAlertWithKey(getActivity(), "D1002", getLanguage(), negativeText, positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                mListener.onFragmentInteraction(VGTDownloadFragment.this, VGTFragmentEvent.BASE_BACK, null);

            }
        }, replacement);

    }


    private void updateTimeLeft(float percentage) {
        try {
            // If startTime is still null this throws, and the catch below leaves the label
            // unchanged.
            float timeElapsed = (new Date().getTime()) - startTime.getTime();

            // Percent per millisecond; a percentage of 0 gives 0, so nothing is shown.
            float speed = percentage / timeElapsed;
            if (speed <= 0) {
                return;
            }

            // Example: 25% after 60000 ms gives speed 25/60000, 75% left takes 180000 ms, which is
            // 3 whole minutes, and the label shows "4 mins left".
            int timeLeftInMin = (int) (((100 - percentage) / speed) / 60000);

            // the shown number is timeLeftInMin + 1, so use the plural form when that is above one
            String timeLeftStr = (timeLeftInMin + 1) + " " + getString(timeLeftInMin + 1 > 1 ? R.string.vgt_dl_fragment_mins_left : R.string.vgt_dl_fragment_min_left);

            tvTimeLeft.setText(timeLeftStr);
        } catch (Exception e) {

        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Alerts on this screen use the tour's language rather than the global language key.
     */
    @Override
    public String getLanguage() {
        return currentTour.getLanguage();
    }

    private ImageView nivTour;

    /**
     * Returns null so the zone-equality check in the base class never matches.
     */
    @Override
    protected String getCurrentZoneId() {
        return null;
    }



}
