/*
 * Shows the attractions scheduled on the device, with a counting bar of used passes out of the
 * maximum. Once the activity exists, initData shows a progress HUD and starts independent
 * requests. The RA categories come first, then the scheduled list, then one detail request per
 * scheduled RA. The pass maximum comes next, cached in DataManager with -1 meaning unset, followed
 * by pass usage when paired. Paired ticket counts load last. The two reply chains share mUsedQuota
 * and mScheduledRA, so the survey check runs from both. A failed request opens a pairing dialog or
 * a retry dialog, and isDialogShow keeps it to one dialog at a time. Navigation goes out as event
 * codes through mListener, while tutorial, survey and home go through escheduleTutorialListener.
 */
package com.talbenia.opeschedulerlib.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.talbenia.DataManager;
import com.talbenia.DialogManager;
import com.talbenia.opeschedulerlib.R;
import com.talbenia.opeschedulerlib.RemainingTimeService;
import com.talbenia.opeschedulerlib.View.CountingBarViewLayout;
import com.talbenia.opeschedulerlib.View.CustomDialog;
import com.talbenia.opeschedulerlib.View.RetryDialog;
import com.talbenia.opeschedulerlib.domain.ErrorEntity;
import com.talbenia.opeschedulerlib.domain.MaxNumOfPassResponse;
import com.talbenia.opeschedulerlib.domain.PairticketList;
import com.talbenia.opeschedulerlib.domain.PassUsageResponse;
import com.talbenia.opeschedulerlib.domain.RACategoryResponse;
import com.talbenia.opeschedulerlib.domain.RADetailResponse;
import com.talbenia.opeschedulerlib.domain.ScheduledRAListResponse;
import com.talbenia.opeschedulerlib.event.AttractionFragmentEvent;
import com.talbenia.opeschedulerlib.event.AttractionsListFragmentEvent;
import com.talbenia.opeschedulerlib.event.DetailFragmentEvent;
import com.talbenia.opeschedulerlib.event.ReserveStatus;
import com.talbenia.opeschedulerlib.network.ApiCallBackListener;
import com.talbenia.opeschedulerlib.network.ApiImpl;
import com.talbenia.opeschedulerlib.utils.CommonUtils;
import com.talbenia.opeschedulerlib.utils.ViewLoaderUtils;
import com.talbenia.opsharedlib.fragment.BaseFragment;
import com.talbenia.opsharedlib.listener.BaseFragmentNavigationEventHandler;
import com.talbenia.opsharedlib.listener.OnFragmentInteractionListener;
import com.talbenia.opsharedlib.view.OPProgressHUD;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class EschedulerFragment extends BaseFragment implements CountingBarViewLayout.CountingBarEventListener, OnFragmentInteractionListener {

    private final static String TAG = "EschedulerFragment";

    private View rootView;
    private CountingBarViewLayout countingBarViewLayout;
    private LinearLayout linearLayout_schedule_ra;
    private ImageButton add_more;
    /**
     * Count of used passes from the pass-usage reply. initData resets it to 0, and it stays 0 on
     * unpaired devices because usage is never fetched.
     */
    private int mUsedQuota;
    /**
     * Upper bound on passes, shown as the target in the counting bar and compared with mUsedQuota
     * to decide the add-more button.
     */
    private int mMaxNumOfPass;
    /**
     * Scheduled RAs from the server, in reply order. triggerSurveyOrNot indexes it by mUsedQuota -
     * 1.
     */
    private List<ScheduledRAListResponse.ScheduledRA> mScheduledRA = new ArrayList<>();
    private RACategoryResponse mRACategoryResponse;
    private ApiImpl mApiImpl;
    private boolean mIsPaired;
    private Context mContext;
    private OPProgressHUD progressHUD;
    /**
     * Receives tutorial, survey and home events. It is set from outside through
     * setAttractionTutorialListener.
     */
    private BaseFragmentNavigationEventHandler escheduleTutorialListener;
    /**
     * True while a pairing or retry dialog is up. Both dialog builders return early when it is
     * set, so several failing requests still give a single dialog.
     */
    private boolean isDialogShow;

    @Override
    public int getTopVieGroupID() {
        return R.id.topviewgroup;
    }

    /**
     * The counting bar is looked up later in initView, once the layout is inflated.
     */
    public EschedulerFragment() {
        // Required empty public constructor
        countingBarViewLayout = null;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_eschedule, container, false);

        Log.i("clearstack", "Eschedule");

        // initView reads resources through mContext, which onAttach has already set by the time
        // the view is created.
        initView();

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading starts here rather than in onCreateView, because the reply callbacks write into
        // views that initView has looked up.
        initData();
    }

    private void initView() {
        topViewGroup = (FrameLayout) rootView.findViewById(getTopVieGroupID());
        countingBarViewLayout = (CountingBarViewLayout) rootView.findViewById(R.id.countingbar);
        linearLayout_schedule_ra = (LinearLayout) rootView.findViewById(R.id.linearlayout_fragment_attractions_summary);
        add_more = (ImageButton) rootView.findViewById(R.id.imgbtn_addmore);

        title = mContext.getResources().getString(R.string.ES_escheduler);
        setupNavigationBarUI(R.id.titlebar,rootView);
        setupLeftMenuNavigationButton();
        setupMoreNavigationButton();
        offsetViewForStatusBar(rootView);

        // The title bar reports to this fragment as an OnFragmentInteractionListener, and
        // onFragmentInteraction ignores every such event.
        titleBarViewLayout.setListener(this);

        countingBarViewLayout.setRightTxt(R.string.ES_attractions);
        countingBarViewLayout.setLeftTxt(R.string.ES_out_of);
        countingBarViewLayout.setListener(this);

        /**
         * 如果未配对，隐藏addmore
         */
        mIsPaired = DataManager.getInstance().isPaired();
        // Only setMoreButtonShowOrNot makes the button visible, and it runs only after a
        // pass-usage reply, which is only requested when paired. An unpaired device therefore
        // never shows add-more.
        if (!mIsPaired)
            add_more.setVisibility(View.GONE);

    }

    private void initData() {
        // The HUD is dismissed by whichever callback finishes or fails first. That can be
        // setRaData, a detail reply, or any failure handler.
        progressHUD = OPProgressHUD.show(getActivity(), "", true, false, null);
        mApiImpl = new ApiImpl(getActivity());
        // This reset matters on refresh and retry. With the list emptied, a usage reply that
        // arrives before the scheduled list fails the size check in triggerSurveyOrNot, so the
        // survey fires only from the later reply.
        mUsedQuota = 0;
        mScheduledRA = new ArrayList<>();
        // These calls do not wait for each other, and their replies can arrive in any order. Only
        // categories and the scheduled list are chained.
        getRaCategory();
        getMaxNumOfPass();
        if (mIsPaired) {
            getPairedTicketsNum();
        }
    }

    /**
     * 获取RA分类,成功后获取已预约的RA列表
     */
    private void getRaCategory() {
        // Categories are fetched before the scheduled list because initScheduleList passes
        // mRACategoryResponse to the view loader together with the list.
        mApiImpl.retrieveRACategory(new ApiCallBackListener<RACategoryResponse>() {
            @Override
            public void onSuccess(RACategoryResponse response) {
                mRACategoryResponse = response;
                retrieveDevicePickedRATimeslot();
            }

            @Override
            public void onFailure(String message, ErrorEntity error) {
                progressHUD.dismiss();
                isPairedExpiredAndBack2Paire(error);
            }
        });
    }

    /**
     * 获取已配对的数量
     */
    private void getPairedTicketsNum() {
        int PairedTicketsNum = DataManager.getInstance().getPairedTicketsNum();
        // -1 means no cached count. On success only the cache is updated, and nothing on this
        // screen reads it. A cached value skips the request entirely.
        if (PairedTicketsNum == -1) {
            mApiImpl.getPairedTicketsList(new ApiCallBackListener<PairticketList>() {
                @Override
                public void onSuccess(PairticketList response) {
                    DataManager.getInstance().setPairedTicketsNum(response.getTickets().size());
                }

                @Override
                public void onFailure(String message, ErrorEntity error) {
                    progressHUD.dismiss();
                    isPairedExpiredAndBack2Paire(error);
                }
            });
        }
    }

    /**
     * 获取最大可选pass数,优先读取缓存
     */
    private void getMaxNumOfPass() {
        int MaxNumOfPassStored = DataManager.getInstance().getMaxNumOfPass();
        // -1 means no cached maximum, so the server is asked. Otherwise the cached value is used
        // without a request.
        if (MaxNumOfPassStored == -1) {
            mApiImpl.getMaxNumOfPass(new ApiCallBackListener<MaxNumOfPassResponse>() {
                @Override
                public void onSuccess(MaxNumOfPassResponse response) {
                    // Integer.parseInt throws NumberFormatException if the pass field is not a
                    // decimal integer.
                    mMaxNumOfPass = Integer.parseInt(response.getPass());
                    countingBarViewLayout.setTargetTicketNum(mMaxNumOfPass);
                    DataManager.getInstance().setMaxNumOfPass(mMaxNumOfPass);
                    // Usage is fetched only after the maximum is known, so setMoreButtonShowOrNot
                    // compares against the real bound and not the default 0.
                    if (mIsPaired)
                        getPassUsage();
                }

                @Override
                public void onFailure(String message, ErrorEntity error) {
                    progressHUD.dismiss();
                    isPairedExpiredAndBack2Paire(error);
                }
            });
        } else {
            mMaxNumOfPass = MaxNumOfPassStored;
            countingBarViewLayout.setTargetTicketNum(mMaxNumOfPass);
            // This writes back the value just read, so the cache stays as it was.
            DataManager.getInstance().setMaxNumOfPass(mMaxNumOfPass);
            if (mIsPaired)
                getPassUsage();
        }
    }

    /**
     * 获取已使用的pass数量
     */
    private void getPassUsage() {
        mApiImpl.getPassUsage(new ApiCallBackListener<PassUsageResponse>() {
            @Override
            public void onSuccess(PassUsageResponse response) {
                // Once this value is set, the button and survey checks that depend on it can run.
                mUsedQuota = Integer.parseInt(response.getUsed_quota());
                countingBarViewLayout.setFinishTicketNum(mUsedQuota);
                setMoreButtonShowOrNot();
                triggerSurveyOrNot();
            }

            @Override
            public void onFailure(String message, ErrorEntity error) {
                progressHUD.dismiss();
                isPairedExpiredAndBack2Paire(error);
            }
        });
    }

    private void isPairedExpiredAndBack2Paire(ErrorEntity error) {
        // Only these two codes lead to the back-to-pairing dialog. Any other error, or a null
        // error, opens the retry dialog with that same error.
        if (error != null && ("1001".equals(error.getCode()) || "1010".equals(error.getCode()))) {
            showBack2PairedFragmentDialog(error.getMessage());
        } else {
            showRetryDialog(error);
        }
    }

    /**
     * 获取已预约的RA列表
     */
    private void retrieveDevicePickedRATimeslot() {
        mApiImpl.retrieveDevicePickedRATimeslot(new ApiCallBackListener<ScheduledRAListResponse>() {
            @Override
            public void onSuccess(ScheduledRAListResponse response) {
                // Replaces the list wholesale. Whatever the usage reply saw earlier was the empty
                // list from initData.
                mScheduledRA = response.getScheduled_ra_list();
                setRaData();

                // mUsedQuota comes from a separate request. If that reply hasn't arrived yet, it
                // still holds 0.
                triggerSurveyOrNot();
                getRaDetailForCache();
            }

            @Override
            public void onFailure(String message, ErrorEntity error) {
                progressHUD.dismiss();
                // This failure skips the pairing-code check and always offers a retry.
                showRetryDialog(error);
            }
        });
    }

    /**
     * 为缓存 AttractionDetail页面而取信息
     */
    private void getRaDetailForCache() {
        // Sends one detail request per scheduled RA, using the RA id, the start and end of its
        // first timeslot, and its surprise pass id. Each RA must carry at least one timeslot, or
        // get(0) throws IndexOutOfBoundsException.
        for (int i = 0; i < mScheduledRA.size(); i++) {
            ScheduledRAListResponse.ScheduledRA scheduled_ra = mScheduledRA.get(i);
            mApiImpl.retrieveRADetail(scheduled_ra.getRa_id(), scheduled_ra.getSchedule_timeslot().get(0).getStartTime(), scheduled_ra.getSchedule_timeslot().get(0).getEndTime(), scheduled_ra.getSurprise_pass_id(), new ApiCallBackListener<RADetailResponse>() {
                @Override
                public void onSuccess(RADetailResponse response) {
                    // The detail reply is not read here. Success only dismisses the HUD, and
                    // failure goes to the single-dialog retry path.
                    progressHUD.dismiss();
                }

                @Override
                public void onFailure(String message, ErrorEntity error) {
                    progressHUD.dismiss();
                    showRetryDialog(error);
                }
            });

        }
    }

    /**
     * 设置RA的数据
     */
    private void setRaData() {
        // Dismisses the HUD as soon as the list is known, before the detail requests reply.
        progressHUD.dismiss();
        startRemainingTimeService();
        initScheduleList();
    }

    private void startRemainingTimeService() {
        // Counts RAs whose reserve status is exactly "pending". For example, statuses [reserved,
        // pending] give a count of 1, which starts the service. The getActivity check skips the
        // start when the fragment is no longer attached.
        if (mScheduledRA.size() > 0) {
            int count = 0;
            for (int i = 0; i < mScheduledRA.size(); i++) {
                if (ReserveStatus.RESERVESTATUS_PENDING.equals(mScheduledRA.get(i).getReserve_status()))
                    count++;
            }
            if(count > 0 && getActivity() != null) {
                Intent intent = new Intent(getActivity(),RemainingTimeService.class);
                intent.setAction("prepareLocalPush");
                getActivity().startService(intent);
            }
        }
    }

    /**
     * 设置more button的显示隐藏
     */
    private void setMoreButtonShowOrNot() {
        // For example, with max 3 and used 1 the button is shown and opens the attraction picker.
        // At used 3 it is hidden. When used exceeds max, the visibility is left as it was.
        if (mUsedQuota < mMaxNumOfPass) {
            Log.i("EschedulerFragment", "设置button");
            add_more.setVisibility(View.VISIBLE);
            add_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoAttractionFragement();
                }
            });
        } else if (mUsedQuota == mMaxNumOfPass) {
            add_more.setVisibility(View.GONE);
        }
    }

    /**
     * 用户选择过RA之后，触发Eschedule的调查
     */
    private void triggerSurveyOrNot() {
        // The survey needs both replies. The used count must be at least 1 and no larger than the
        // scheduled list. For example, with used 2 and three scheduled RAs, the first timeslot of
        // the RA at index 1 is sent. Because both reply chains call this, it fires from whichever
        // of them arrives second.
        if (mUsedQuota <= 0)//如果已选Pass<=0,表示没有选择过RA，不触发
            return;
        if (mUsedQuota > mScheduledRA.size())
            return;
        if (escheduleTutorialListener != null)
            escheduleTutorialListener.didNavigationControllerEventReceived(BaseFragmentNavigationEventHandler.BaseNavigationControllerEvent.TRIGGER_SURVEY_ESCHEDULER, this, mScheduledRA.get(mUsedQuota - 1).getSchedule_timeslot().get(0));
    }

    /**
     * 将网络返回的数据设置进schedulelist
     */
    private void initScheduleList() {
        // The loader fills the layout from the list and categories. Each item click hands back a
        // Bundle, which is forwarded unchanged to the detail screen.
        ViewLoaderUtils viewLoader = new ViewLoaderUtils(mContext);
        viewLoader.loadScheduledRa2LinearLayout(linearLayout_schedule_ra, mScheduledRA, mRACategoryResponse);
        viewLoader.setonEscheduleListItemClickListener(new ViewLoaderUtils.onEscheduleListItemClickListener() {
            @Override
            public void onEscheduleListItemClick(Object data) {
                Bundle bundle = (Bundle) data;
                gotoDetailFragment(bundle);
            }
        });
    }


    /**
     * 配对已经过期时，显示一个对话框并返回到paired页面
     */
    private void showBack2PairedFragmentDialog(String msg) {
        // The isDialogShow flag blocks a second dialog. If the flag was set by the retry dialog,
        // this dialog is not built at all.
        if (isDialogShow)
            return;
        final CustomDialog customDialog = new CustomDialog(mContext, R.layout.dialog_attraction_not_available);
        customDialog.setContent(msg);
        customDialog.setSubContentHideOrShow(false);
        customDialog.setMainContentSize(14f);
        customDialog.setButtonYes();
        customDialog.setButtomText(R.string.ES_ok);
        customDialog.setButtomListener(new CustomDialog.ButtomEventListener() {
            @Override
            public void didActionYes() {
                isDialogShow = false;
                customDialog.dismiss();
                // Confirming clears the stored pairing code, stops the countdown service and then
                // navigates back to pairing. The cancel action does nothing.
                DataManager.getInstance().setPairedCode(null);
                stopRemainingTimeService();
                gotoPairedFragment();
            }

            @Override
            public void didActionNo() {
            }
        });
        isDialogShow = true;
    }

    private void stopRemainingTimeService(){
        // Stops the same RemainingTimeService that startRemainingTimeService may have started.
        Intent mIntent1 = new Intent(getActivity(), RemainingTimeService.class);
        getActivity().stopService(mIntent1);
    }

    /* -------------------------- callback -------------------------------------*/

    private void gotoAttractionFragement() {
        // The static chosen time is cleared before picking begins. Without a network connection, a
        // network error dialog is shown instead of navigating.
        ApiImpl.choosedTime = null;
        if (CommonUtils.isNetConnect(mContext)) {
            if (mListener != null)
                mListener.onFragmentInteraction(this, AttractionsListFragmentEvent.FRAGMENT_EVENT_PICK_ATTRACTIONS, null);
        } else {
            DialogManager.getInstance(getActivity()).showNetworkErrorDialog();
        }
    }

    /**
     * Forwards the Bundle built by the list item under
     * DetailFragmentEvent.ESCHEDULE_LIST_FRAGMENT.
     */
    private void gotoDetailFragment(Bundle data) {
        if (mListener != null) {
            mListener.onFragmentInteraction(this, DetailFragmentEvent.ESCHEDULE_LIST_FRAGMENT, data);
        }
    }

    @Override
    public void onFragmentInteraction(Fragment fragment, int code, Object data) {
        //此fragment没有需要监听的fragment
    }

    private void gotoPairedFragment() {
        if (mListener != null) {
            mListener.onFragmentInteraction(this, AttractionFragmentEvent.FRAGMENT_EVENT_GOBACK_TO_PAIREDFRAGMENT, null);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Every navigation method checks mListener for null. Replies that arrive after detach
        // therefore skip navigation instead of calling a stale host.
        this.mListener = null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps the host context. initView, the pairing dialog and the view loader all use it.
        this.mContext = context;
    }

    /**
     * Sets the handler used by the tutorial button, the survey and the retry dialog's home action.
     */
    public void setAttractionTutorialListener(BaseFragmentNavigationEventHandler listener) {
        this.escheduleTutorialListener = listener;
    }

    @Override
    public void didCountingBarTutorialButtonPressed() {
        if (escheduleTutorialListener != null) {
            escheduleTutorialListener.didNavigationControllerEventReceived(BaseFragmentNavigationEventHandler.BaseNavigationControllerEvent.OPEN_ESCHEDULE_TUTORIAL, this, null);
        }
    }

    @Override
    public void didCountingBarRefleshButtonPressed() {
        // Empties the list and reruns the whole load, which starts with a new HUD and new
        // requests.
        mScheduledRA.clear();
        initData();
    }

    private void showRetryDialog(ErrorEntity error) {
        // Returns early if another dialog is open. It also returns when the fragment is not added,
        // since getActivity is needed to build the dialog.
        if(isDialogShow)
            return;
        if (!isAdded())
            return;
        final RetryDialog customDialog = new RetryDialog(getActivity(), R.layout.fragment_dialog_retry);
        customDialog.setContent(error);
        customDialog.setButtonEvent();
        customDialog.setButtomListener(new RetryDialog.ButtomEventListener() {
            @Override
            public void didActionRetry() {
                customDialog.dismiss();
                isDialogShow = false;
                // Retry clears the flag and reruns every request in initData, not just the one
                // that failed.
                initData();
            }

            @Override
            public void didActionHome() {
                customDialog.dismiss();
                isDialogShow = false;
                escheduleTutorialListener.didNavigationControllerEventReceived(BaseFragmentNavigationEventHandler.BaseNavigationControllerEvent.HOME, EschedulerFragment.this, null);
            }
        });
        isDialogShow = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view takes focus so it receives key events. Its listener returns true, marking
        // each key event handled by this view, and each key press clears isDialogShow.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                isDialogShow = false;
                return true;
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After the view is torn down, the private mChildFragmentManager field of the support
        // Fragment is set to null by reflection. If that field is missing or cannot be written, a
        // RuntimeException is thrown.
        try {
            Field field = Fragment.class.getDeclaredField("mChildFragmentManager");
            field.setAccessible(true);
            field.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
