/*
 * Runs one of three animal quiz games: when its view is created it wires four choice images and
 * fetches the game data for its type, then fills the question text, banner and up to four choice
 * slots, tagging each slot with its choice key. A tap logs an analytics event and compares the
 * slot's tag with the answer. A match submits the result with the device id, then shows the
 * description, records the game as completed and sends a Back event; a miss shows a try-again
 * dialog. Network failures offer a retry that repeats the fetch or the tap. setType must be called
 * before the view is created, because a switch on a null type throws NullPointerException.
 */
package com.talbenia.masterapp.fragement.animalcollection;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbenia.masterapp.MasterDataManager;
import com.talbenia.masterapp.domain.AnimalCollectionGameResponse;
import com.talbenia.masterapp.domain.AnimalCollectionGameSubmitResultResponse;
import com.talbenia.masterapp.domain.animalcollection.AnimalCollectionGameData;
import com.talbenia.masterapp.domain.animalcollection.PageBannerResponse;
import com.talbenia.masterapp.network.ApiCallBackListener;
import com.talbenia.masterapp.network.ApiImpl;
import com.talbenia.masterapp.view.CustomDialog;
import com.talbenia.mobileapp.R;
import com.talbenia.opeschedulerlib.utils.ImageBitmapUtils;
import com.talbenia.opsharedlib.fragment.BaseFragment;
import com.talbenia.opsharedlib.googleanalytics.GA;
import com.talbenia.opsharedlib.listener.OPTitleBarEventListener;
import com.talbenia.opsharedlib.model.master.OPImageBean;
import com.talbenia.opsharedlib.util.DeviceUtils;
import com.talbenia.opsharedlib.view.OPProgressHUD;

import java.util.Map;

import org.xutils.x;

public class AnimalCollectionGameFragment extends BaseFragment implements View.OnClickListener{

    public static final String TAG = "AnimalCollectionGameFragment";



    /**
     * Selects which game resource is fetched, which analytics event name is logged and which
     * completion index (1 to 3) is recorded.
     */
    public enum AnimalCollectionGameType {
        GAME_1,
        GAME_2,
        GAME_3
    }

    /**
     * Set in onAttach, which the fragment lifecycle runs before onCreateView, so initView can read
     * mResources.
     */
    private Context mContext;
    private Resources mResources;
    private View rootView;
    private ImageView questionBanner;
    private  ImageView ivChoice1,ivChoice2,ivChoice3,ivChoice4;
    private TextView questionTextView;
    /**
     * Supplied through setType by whoever creates the fragment; fetchData and onClick both switch
     * on it.
     */
    private AnimalCollectionGameType type;
    private ApiImpl mApiImpl;
    private PageBannerResponse response;
    /**
     * Shown when a correct answer is submitted and dismissed in both submit callbacks.
     */
    private OPProgressHUD progressHUD;
    /**
     * Stays null until a fetch succeeds, and onClick ignores taps while it is null.
     */
    private AnimalCollectionGameData gameData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's view is attached to the container by the
        // fragment manager.
        rootView = inflater.inflate(R.layout.fragment_animalcollection_game,container,false);
        initView(rootView);
        Log.i("aaaa","onCreateView");
        return  rootView;
    }

    private void initView(View rootView) {
        title = mResources.getString(R.string.MenuItem_AnimalCollection);
        setupNavigationBarUI(R.id.titlebar, rootView);
        setupBackNavigationButton();
        setupMoreNavigationButton();

        offsetViewForStatusBar(rootView);
        questionBanner = (ImageView) rootView.findViewById(R.id.id_iv_banner);
        ivChoice1 = (ImageView) rootView.findViewById(R.id.id_selection_01);
        ivChoice2 = (ImageView) rootView.findViewById(R.id.id_selection_02);
        ivChoice3 = (ImageView) rootView.findViewById(R.id.id_selection_03);
        ivChoice4 = (ImageView) rootView.findViewById(R.id.id_selection_04);
        questionTextView = (TextView) rootView.findViewById(R.id.id_tv_question);

        ivChoice1.setOnClickListener(this);
        ivChoice2.setOnClickListener(this);
        ivChoice3.setOnClickListener(this);
        ivChoice4.setOnClickListener(this);
        // Must be created before fetchData, which uses it straight away.
        mApiImpl = new ApiImpl(getActivity());
        fetchData();
    }

    private void fetchData() {
        // The switch overwrites this; for example GAME_2 requests "game_2".
        String gameRes = "game_1";

        switch (type){
            case GAME_1:
                gameRes = "game_1";
                break;
            case GAME_2:
                gameRes = "game_2";
                break;
            case GAME_3:
                gameRes = "game_3";
                break;
        }
        mApiImpl.getAnimalGame(gameRes, new ApiCallBackListener<AnimalCollectionGameResponse>() {
            @Override
            public void onSuccess(AnimalCollectionGameResponse response) {
                setGameData(response.getData());
            }

            @Override
            public void onFailure(String code, String message) {
                // Retry calls fetchData again with the same type; Cancel leaves the screen empty,
                // and taps do nothing because gameData stays null.
                showRetryDialog(R.string.MASTER_AVG_dialog_remind,
                        R.string.networkerror,
                        R.string.MASTER_retry,
                        R.string.cancel,
                        new CustomDialog.ButtomEventListener() {
                            @Override
                            public void didActionYes() {
                                fetchData();
                            }

                            @Override
                            public void didActionNo() {

                            }
                        });
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mResources = context.getResources();
    }

    public void setType(AnimalCollectionGameType type) {
        this.type = type;
    }

    public void setGameData(AnimalCollectionGameData data){

        // Stored before the null check, so a null response clears earlier data and disables taps
        // while the old views stay on screen.
        this.gameData = data;
        if(data==null){
            return;
        }
        questionTextView.setText(gameData.getQuestion());

        x.image().bind(questionBanner, gameData.getQuestionImage().getUrl(), ImageBitmapUtils.getImageOptions());
        int index = 0 ;
       // Slots are filled in the map's iteration order, so that order decides which image lands in
       // which slot; entries past the fourth are skipped.
       for( Map.Entry<String,OPImageBean> entry : data.getChoice().entrySet()){

            if(index == 0){
                x.image().bind(ivChoice1, entry.getValue().getUrl(), ImageBitmapUtils.getFitCenterImageOptions());
                // The tag carries the choice key that onClick compares with the answer.
                ivChoice1.setTag(entry.getKey());
            }else if(index == 1){
                x.image().bind(ivChoice2, entry.getValue().getUrl(), ImageBitmapUtils.getFitCenterImageOptions());
                ivChoice2.setTag(entry.getKey());
            }else if(index == 2){
                x.image().bind(ivChoice3, entry.getValue().getUrl(), ImageBitmapUtils.getFitCenterImageOptions());
                ivChoice3.setTag(entry.getKey());
            }else if(index == 3){
                x.image().bind(ivChoice4, entry.getValue().getUrl(), ImageBitmapUtils.getFitCenterImageOptions());
                ivChoice4.setTag(entry.getKey());
            }
            index ++;
        }

       // Two or fewer choices hide the lower pair of slots. Three choices show only the third
       // slot, and four or more show both of them.
       if(gameData.getChoice().size()<=2) {
            ivChoice3.setVisibility(View.GONE);
            ivChoice4.setVisibility(View.GONE);
        }else {

            ivChoice3.setVisibility(View.VISIBLE);
            ivChoice4.setVisibility(gameData.getChoice().size()>=4 ? View.VISIBLE : View.INVISIBLE);
        }

    }

    @Override
    public void onClick(final View v) {

        // Slots not yet filled by setGameData have no tag, so tapping them does nothing.
        if (gameData == null || v.getTag() == null) {
            return;
        }

        String gaName = "animal_game_1";

        switch (type){
            case GAME_1:
                gaName = "animal_game_1";
                break;
            case GAME_2:
                gaName = "animal_game_2";
                break;
            case GAME_3:
                gaName = "animal_game_3";
                break;
        }

        // Logged before the answer is checked, so right and wrong taps are both counted.
        GA.logEvent(GA.GA_CAT_UI_ACTION,gaName, DeviceUtils.getDeviceId(),0);

        // Case is ignored, so a tag of "b" matches an answer of "B".
        if(((String) v.getTag()).equalsIgnoreCase(gameData.getAnswer())){
            progressHUD = OPProgressHUD.show(getActivity(), "", true, false, null);
            // Submits the game id together with the device id.
            mApiImpl.submitAnimalGame(gameData.get_id(),DeviceUtils.getDeviceId(), new ApiCallBackListener<AnimalCollectionGameSubmitResultResponse>() {
                @Override
                public void onSuccess(AnimalCollectionGameSubmitResultResponse response) {

                    // Not cancelable, so the Yes button is the only way forward; the description
                    // is HTML converted to plain text.
                    final CustomDialog dialog = new CustomDialog(mContext, R.layout.master_dialog_common);
                    dialog.setContent(R.string.MASTER_AVG_dialog_remind);
                    dialog.setSubContent(Html.fromHtml(gameData.getDescription()).toString());
                    dialog.setButtonYes(R.string.MASTER_AVG_dialog_i_known);
                    dialog.setCancelable(false);

                    dialog.setButtomListener(new CustomDialog.ButtomEventListener() {
                        @Override
                        public void didActionYes() {
                            dialog.dismiss();
                            // Maps GAME_1 to 1, GAME_2 to 2 and GAME_3 to 3; it stays 0 only if
                            // type matches none of them.
                            int index  =0 ;
                            if(type==AnimalCollectionGameType.GAME_1){
                                index=1 ;
                            }else if(type==AnimalCollectionGameType.GAME_2){
                                index=2;
                            }else if(type == AnimalCollectionGameType.GAME_3){
                                index=3;
                            }
                            // Completion is recorded when the user confirms the description
                            // dialog, not as soon as the submit succeeds.
                            MasterDataManager.getInstance().setAnimalCollectionGameCompleted(index);

                            // This local dialog hides the outer one, so the listener below
                            // dismisses the coupon dialog.
                            final CustomDialog dialog = new CustomDialog(mContext, R.layout.master_dialog_common);
                            dialog.setContent(R.string.MASTER_AVG_dialog_remind);
                            dialog.setSubContent(R.string.MASTER_AVG_format_receive_coupon_message);
                            dialog.setButtonYes(R.string.MASTER_AVG_back_to_animal_collection);
                            dialog.setCancelable(false);

                            dialog.setButtomListener(new CustomDialog.ButtomEventListener() {
                                @Override
                                public void didActionYes() {
                                    dialog.dismiss();
                                    // Sends a Back event through the title-bar listener to leave
                                    // the game screen.
                                    titleBarEventListener.didOPTitleBarEventReceived(
                                            AnimalCollectionGameFragment.this, OPTitleBarEventListener.OPTitleBarEvent.Back);
                                }

                                @Override
                                public void didActionNo() {

                                }
                            });

                        }

                        @Override
                        public void didActionNo() {

                        }
                    });
                    progressHUD.dismiss();
                }

                @Override
                public void onFailure(String code, String message) {
                    showRetryDialog(R.string.MASTER_AVG_dialog_remind,
                            R.string.networkerror,
                            R.string.MASTER_retry,
                            R.string.cancel,
                            new CustomDialog.ButtomEventListener() {
                                @Override
                                public void didActionYes() {
                                    // Repeats the whole tap with the same view, so the analytics
                                    // event is logged again and the answer is resubmitted.
                                    onClick(v);
                                }

                                @Override
                                public void didActionNo() {

                                }
                            });
                    progressHUD.dismiss();
                }
            });
        }else {

            // A wrong answer only shows this dialog; gameData is kept, so the user can tap another
            // choice.
            final CustomDialog dialog = new CustomDialog(mContext, R.layout.master_dialog_common);
            dialog.setContent(R.string.MASTER_AVG_dialog_remind);
            dialog.setSubContent(R.string.MASTER_AVG_dialog_answer_wrong);
            dialog.setButtonYes(R.string.MASTER_AVG_dialog_try_again);
            dialog.setCancelable(false);

            dialog.setButtomListener(new CustomDialog.ButtomEventListener() {
                @Override
                public void didActionYes() {
                    dialog.dismiss();
                }
                @Override
                public void didActionNo() {

                }
            });
        }
    }

    /**
     * Wraps the caller's listener so that the dialog is dismissed before either callback runs; the
     * caller supplies the title, message and the texts of both buttons.
     */
    private void showRetryDialog(
            final int title, final int msg, final int yesTxt, int noTxt,
            final CustomDialog.ButtomEventListener listener) {
        final CustomDialog dialog = new CustomDialog(mContext, R.layout.master_dialog_common);
        dialog.setContent(title);
        dialog.setSubContent(msg);
        dialog.setButtomTextYesAndrNo(yesTxt, noTxt);
        dialog.setButtonYesAndNo();
        dialog.setButtomListener(new CustomDialog.ButtomEventListener() {
            @Override
            public void didActionYes() {
                dialog.dismiss();
                listener.didActionYes();
            }

            @Override
            public void didActionNo() {
                dialog.dismiss();
                listener.didActionNo();
            }
        });
    }
}
