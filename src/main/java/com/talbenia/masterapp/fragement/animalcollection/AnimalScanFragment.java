/*
 * Turns a camera barcode scan into an animal detail lookup and routes the answer to stored data, a
 * dialog, or the host listener. The camera is started the first time through startScanService and
 * its delayed startScanner, and directly on later resumes. onPause stops the camera and the beep
 * manager. handleResult beeps, sends the decoded text to ApiImpl.getAnimalDetail, and the inGame
 * flag then picks how the response is checked and where it is stored. Closing an error dialog
 * either resumes the camera preview for a bad-code message or sends a Back event to mListener.
 */
package com.talbenia.masterapp.fragement.animalcollection;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.Result;
import com.talbenia.masterapp.domain.AnimalDetailResponse;
import com.talbenia.masterapp.domain.animalcollection.AnimalDetailData;
import com.talbenia.masterapp.network.ApiCallBackListener;
import com.talbenia.masterapp.network.ApiImpl;
import com.talbenia.masterapp.utils.Utils;
import com.talbenia.mobileapp.R;
import com.talbenia.opeschedulerlib.View.CustomDialog;
import com.talbenia.opeschedulerlib.View.CustomZXingScannerView;
import com.talbenia.opeschedulerlib.thirdparty.zxing.BeepManager;
import com.talbenia.opeschedulerlib.thirdparty.zxing.CaptureHandler;
import com.talbenia.opsharedlib.event.BaseFragmentEvent;
import com.talbenia.opsharedlib.fragment.BaseFragment;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class AnimalScanFragment extends BaseFragment implements ZXingScannerView.ResultHandler {
    public static final String TAG = "AnimalScanFragment";
    CustomZXingScannerView mZXingScannerView;
    /**
     * Lets the anonymous Runnable in startScanner pass the fragment as result handler, since
     * `this` there would be the Runnable.
     */
    AnimalScanFragment mThis = this;
    private CaptureHandler handler;
    /**
     * Set to true once, inside startScanner's delayed task, and never cleared in this class, so
     * every resume after the first start skips startScanService.
     */
    private boolean isHasSurface = false;
    /**
     * Event code 100 sent to mListener when an error dialog is closed with any message other than
     * the bad-QR-code text.
     */
    private static final int Back = 100;
    /**
     * Read inside the API callbacks when the response arrives, not when the scan is made, so a
     * change made while a request is pending affects how that response is handled.
     */
    private boolean inGame = false;


    private BeepManager beepManager;
    private ApiImpl mApiImpl;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_animal_scan, container, false);
        init(v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setPushUnreadNumber(-1);
    }

    private void init(View v) {
        title = getString(R.string.MenuItem_AnimalCollection);
        setupNavigationBarUI(R.id.titlebar, v);
        setupBackNavigationButton();
        offsetViewForStatusBar(v);
        mZXingScannerView = (CustomZXingScannerView) v.findViewById(R.id.zxsv_animal_scan__scanner);

        // Created once per view; onPause closes it on every pause, and handleResult uses it for
        // the beep on each decoded code.
        beepManager = new BeepManager(getActivity());
        mApiImpl = new ApiImpl(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // isHasSurface is false until startScanner has run once, so the first resume goes through
        // startScanService. Later resumes restart the camera directly, on API level M and above
        // only while the camera permission is still granted.
        if (isHasSurface) {
            Log.d(TAG, "onResume -->initCamera");

            Log.d(TAG, "onResume -->Build.VERSION.SDK_INT " + Build.VERSION.SDK_INT);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    mZXingScannerView.setResultHandler(this);
                    mZXingScannerView.startCamera();
                }
            } else {
                mZXingScannerView.setResultHandler(this);
                mZXingScannerView.startCamera();
            }
        } else {
            Log.d(TAG, "onResume -->addCallback(this)");
            startScanService();
        }
    }

    @Override
    public void onPause() {
        // Stops the handler, beep manager and camera before calling super, so nothing keeps using
        // the camera once the fragment is paused.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        beepManager.close();
        mZXingScannerView.stopCamera();

        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shows a one-button dialog with the given text. On OK the text alone decides the next step:
     * if it equals the bad-QR-code string, scanning resumes on the same camera; for any other
     * text, mListener gets the Back event.
     */
    private void showBack2PairedFragmentDialog(final String errorMessage) {
        final CustomDialog customDialog = new CustomDialog(getActivity(), R.layout.dialog_attraction_not_available);
        customDialog.setContent(errorMessage);
        customDialog.setSubContentHideOrShow(false);
        customDialog.setMainContentSize(14);
        customDialog.setButtonYes();
        customDialog.setButtomText(R.string.ES_ok);
        customDialog.setButtomListener(new CustomDialog.ButtomEventListener() {

            @Override
            public void didActionYes() {
                customDialog.dismiss();
                if (errorMessage.equals(getString(R.string.ma_QR_code_not_correct))) {
                    restartScanService();
                } else {
                    if (mListener != null) {
                        mListener.onFragmentInteraction(AnimalScanFragment.this, Back, null);
                    }
                }
            }

            @Override
            public void didActionNo() {

            }
        });
    }

    public boolean isInGame() {
        return inGame;
    }

    public void setInGame(boolean inGame) {
        this.inGame = inGame;
    }

    /**
     * On API level M and above without camera permission, this only requests it (request code
     * 111), and scanning is not started from this call.
     */
    public void startScanService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[] { Manifest.permission.CAMERA }, 111);
            } else {
                startScanner();
            }
        } else {
            startScanner();
        }
    }

    private void startScanner(){
        // Starts the camera after a 250 ms delay. The isHasSurface check means only the first run
        // of this task starts the camera here, and setting the flag sends later resumes through
        // onResume's direct path.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isHasSurface) {
                    isHasSurface = true;
                    mZXingScannerView.setResultHandler(mThis);
                    mZXingScannerView.startCamera();
                }
            }
        }, 250);
    }

    @Override
    public void handleResult(Result rawResult) {
        // Beeps before the request, so the user hears a sound even when the lookup later fails.
        beepManager.playBeepSoundAndVibrate();
        String data = rawResult.getText();
        mApiImpl.getAnimalDetail(data, new ApiCallBackListener<AnimalDetailResponse>() {
            @Override
            public void onSuccess(AnimalDetailResponse response) {
                Log.d(TAG, "onSuccess data " + response);
                Log.d(TAG, "onSuccess inGame " + inGame);
                if (inGame) {
                    // In a game, missing data, a missing getEn() value or data of the wrong type
                    // all lead to the same not-in-game message. Outside a game, missing data uses
                    // the server's message, and a null or empty message becomes the bad-QR-code
                    // text. Closing the dialog for that text resumes scanning.
                    if (response.getData() == null || response.getData().getEn() == null || !(response.getData() instanceof AnimalDetailData)) {
                        Log.d(TAG, "onSuccess 1");
                        showBack2PairedFragmentDialog(getString(R.string.MASTER_AVG_animal_not_in_game));
                        return;
                    }
                } else {
                    if (response.getData() == null || response.getData().getEn() == null) {
                        Log.d(TAG, "onSuccess 2");
                        String msg = response.getMessage();
                        if (msg == null || msg.equals("")) {
                            msg = getString(R.string.ma_QR_code_not_correct);
                        }
                        showBack2PairedFragmentDialog(msg);
                        return;
                    } else {
                        if (!(response.getData() instanceof AnimalDetailData)) {
                            Log.d(TAG, "onSuccess 3");
                            // An empty message is passed here, so the dialog text is blank.
                            showBack2PairedFragmentDialog("");
                            return;
                        }
                    }
                }
                // Past this point the data and its getEn() value are known to be non-null. In a
                // game, only animals flagged as in game are added to the campaign. Otherwise a
                // reminder dialog is built and nothing is stored.
                if (inGame) {
                    if (response.getData().getEn().isInGame()) {
                        Utils.addAnimalCollectionCampaign(response.getData());
                    } else {
                        com.talbenia.masterapp.view.CustomDialog dialog = new com.talbenia.masterapp.view.CustomDialog(getActivity(), R.layout.master_dialog_common);
                        dialog.setContent(R.string.MASTER_AVG_dialog_remind);
                        dialog.setSubContent(R.string.MASTER_AVG_animal_not_in_game);
                        dialog.setButtonYes(R.string.MASTER_AVG_dialog_confirm);
                        dialog.setCancelable(false);
                        dialog.setButtomListener(new com.talbenia.masterapp.view.CustomDialog.ButtomEventListener() {
                            @Override
                            public void didActionYes() {
                                dialog.dismiss();
                            }
                            @Override
                            public void didActionNo() {

                            }
                        });
                    }
                } else {
                    // Outside a game, each valid scan is stored through
                    // Utils.addAnimalDetailToPaper.
                    Utils.addAnimalDetailToPaper(response.getData());
                }

                // Runs for every response that passes the checks, in a game even when the animal
                // was not flagged as in game. mListener gets NONE together with the link of the
                // detail in the default language.
                if (mListener != null) {
                    String animalLink = response.getData().getAnimalDetailByLang(Utils.getDefaultLangStr()).getLink();
                    mListener.onFragmentInteraction(AnimalScanFragment.this, BaseFragmentEvent.NONE, animalLink);
                }
            }

            @Override
            public void onFailure(String status, String errorType) {
                Log.d(TAG, "onFailure status " + status + " errorType " + errorType);
                // In a game, every failure shows the not-in-game message. Otherwise a null
                // errorType shows the connection error, and closing that dialog sends Back. A
                // non-null errorType shows the bad-QR-code text, and closing that dialog resumes
                // scanning.
                if (inGame) {
                    showBack2PairedFragmentDialog(getString(R.string.MASTER_AVG_animal_not_in_game));
                } else {
                    String msg;
                    if (errorType == null) {
                        msg = getString(R.string.ES_no_connect_wifi_error_message);
                    } else {
                        msg = getString(R.string.ma_QR_code_not_correct);
                    }
                    showBack2PairedFragmentDialog(msg);
                }
            }
        });
    }

    /**
     * Resumes the preview on the camera that is already running and registers this fragment again
     * as the result handler, without going through startScanner or the permission check.
     */
    private void restartScanService() {
        mZXingScannerView.resumeCameraPreview(this);
    }
}
