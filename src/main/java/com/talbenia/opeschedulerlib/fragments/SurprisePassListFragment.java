/*
 * Shows a list of surprise-pass entries loaded from the network. When one is tapped and the server
 * accepts it, the entry goes to the listener so the detail screen can open. Loading is a chain of
 * callbacks. initData registers the device, then fetches the RA category whether or not
 * registration worked, then fetches the list for mSurprisePassId, and only then builds the
 * adapter. mSurprisePassId must be set through setSurprisePassId before the view is created,
 * because both the list request and the validation check send it. A failure opens either a retry
 * dialog, which restarts the whole chain, or a one-button dialog that only informs.
 */
package com.talbenia.opeschedulerlib.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talbenia.DataManager;
import com.talbenia.opeschedulerlib.R;
import com.talbenia.opeschedulerlib.View.CustomDialog;
import com.talbenia.opeschedulerlib.View.RetryDialog;
import com.talbenia.opeschedulerlib.adapter.SurprisePassListAdapter;
import com.talbenia.opeschedulerlib.domain.ApiResponse;
import com.talbenia.opeschedulerlib.domain.ErrorEntity;
import com.talbenia.opeschedulerlib.domain.RACategoryResponse;
import com.talbenia.opeschedulerlib.domain.SurprisePassListResponse;
import com.talbenia.opeschedulerlib.network.ApiCallBackListener;
import com.talbenia.opeschedulerlib.network.ApiImpl;
import com.talbenia.opsharedlib.event.BaseFragmentEvent;
import com.talbenia.opsharedlib.fragment.BaseFragment;
import com.talbenia.opsharedlib.listener.BaseFragmentNavigationEventHandler;

public class SurprisePassListFragment extends BaseFragment {
    public static final String TAG = "SurprisePassList_Tag";
    /**
     * Bundle keys under which gotoSurprisPassDetailFragment puts the chosen item and the pass id
     * for the listener.
     */
    public static final String PASS_DATA_RADETAIL= "passDataRaDetail";
    public static final String PASS_DATA_SURPRISE_PASS_ID= "passDataSurprisePassId";

    /**
     * Set in onAttach, which runs before onCreateView, so initView can read resources through it.
     */
    private Context mContext;
    private View rootView;
    private ListView listview_surprise_pass;
    private SurprisePassListAdapter mSurprisePassListAdapter;
    /**
     * Kept after a successful load so the click handler can turn a row position back into the same
     * list item the adapter was given.
     */
    private SurprisePassListResponse mSurprisePassListResponse;
    private RACategoryResponse mRACategoryResponse;
    private ApiImpl mApiImpl ;
    private String mSurprisePassId;
    /**
     * Only the retry dialog's Home button uses this, and it calls it without a null check, so it
     * must be set before that button can be tapped.
     */
    private BaseFragmentNavigationEventHandler surprisePassListFragmentTutorialListener;
    private Resources mResources;
    
    /**
     * Must be called before the list request runs; a null id is passed to the server as it is.
     */
    public void setSurprisePassId(String surprise_id){
    	this.mSurprisePassId = surprise_id;
    }
    
    public void setBaseFragmentNavigationEventHandler(BaseFragmentNavigationEventHandler baseFragmentNavigationEventHandler) {
        this.surprisePassListFragmentTutorialListener = baseFragmentNavigationEventHandler;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	
        // The view is not attached here; the framework adds the returned view to the container
        // itself.
        rootView = inflater.inflate(R.layout.fragment_surprise_pass_list,container, false);
        // initView must run first, because the callbacks started by initData use the list view it
        // finds.
        initView();
        initData();
        return rootView;
    }

    private void initView() {
        title = mContext.getResources().getString(R.string.ES_Surprise_Pass);
        setupNavigationBarUI(R.id.titlebar, rootView);
        setupLeftMenuNavigationButton();
        setupMoreNavigationButton();
        offsetViewForStatusBar(rootView);

        listview_surprise_pass = (ListView)rootView.findViewById(R.id.listview_surprise_pass);
    }

    private void initData() {
        // A new ApiImpl is made on each call, so each retry from the dialog also uses a fresh
        // instance.
        mApiImpl = new ApiImpl(getActivity());
        regiseterDevice();
    }

    private void regiseterDevice() {
		// The registration result is ignored: both branches go on to getRaCategory, so a failed
		// registration never stops the list from loading.
		mApiImpl.registerUserDevice("xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx", new ApiCallBackListener<ApiResponse>(){
			@Override
			public void onSuccess(ApiResponse data) {
				getRaCategory();
			}

			@Override
			public void onFailure(String error_message, ErrorEntity errorEntity) {
				getRaCategory();
			}});
	}

    private void getRaCategory(){
    	mApiImpl.retrieveRACategory4SurpriseWithEmptyPairedCode(new ApiCallBackListener<RACategoryResponse>() {
				@Override
				public void onSuccess(RACategoryResponse data) {
					// The category is stored before the list is requested, because the adapter
					// needs both responses at once.
					mRACategoryResponse = data;
					getSurprisePassFromNet();
				}

				@Override
				public void onFailure(String error_message, ErrorEntity errorEntity) {
					showRetryDialog(errorEntity);
				}
			});
    }

    private void getSurprisePassFromNet() {
		mApiImpl.getSurprisePassRaDetail(mSurprisePassId, new ApiCallBackListener<SurprisePassListResponse>() {
			@Override
			public void onSuccess(SurprisePassListResponse data) {
				mSurprisePassListResponse = data;
				initListViewAfterGetNetDataSuccess();
			}

			@Override
			public void onFailure(String error_message, ErrorEntity errorEntity) {
				// Three outcomes: the message "serverError" opens the retry dialog with the
				// generic text, any other failure that has an error entity opens the info dialog,
				// and a failure with neither shows nothing, so the list stays empty.
				if("serverError".equals(error_message)){
					showRetryDialog(null);
				}else if(errorEntity != null){
					SurprisePassError(errorEntity);
				}
			}
		});
    }

	/**
     * 列表加载完成,获取到数据
     */
    private void initListViewAfterGetNetDataSuccess() {
		// The adapter gets the same list object that the click handler indexes, so a row position
		// and a list index always match.
		mSurprisePassListAdapter = new SurprisePassListAdapter(mContext, mSurprisePassListResponse.getList(),mRACategoryResponse);
		listview_surprise_pass.setAdapter(mSurprisePassListAdapter);
		listview_surprise_pass.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				final SurprisePassListResponse.SurprisePassListItem surprisePassRa = mSurprisePassListResponse.getList().get(position);
				CheckSurprisePassValidation(surprisePassRa);

			}
		});
		
	}
    
    private void CheckSurprisePassValidation(final SurprisePassListResponse.SurprisePassListItem surprisePassRa) {
		// Only a successful server check opens the detail screen. A rejection goes to the info
		// dialog, where the "already picked" code is handled.
		mApiImpl.checkSurprisePassValidation(mSurprisePassId, surprisePassRa.getRa_id(), 1, surprisePassRa.getStart(), surprisePassRa.getEnd(), new ApiCallBackListener<ApiCallBackListener>(){
			@Override
			public void onSuccess(ApiCallBackListener data) {
				gotoSurprisPassDetailFragment(surprisePassRa);
			}

			@Override
			public void onFailure(String error_message, ErrorEntity errorEntity) {
				SurprisePassError(errorEntity);
			}});
	}

    /**
     * Go to surprisePassDetailFragment with some message
     */
    private void gotoSurprisPassDetailFragment(final SurprisePassListResponse.SurprisePassListItem  surprisePassRa){
		// If no listener is attached, a validated tap has no visible effect.
		if (mListener != null) {
			// 传大Action 小Action和 data
			Bundle bundle =new Bundle();
			bundle.putSerializable(PASS_DATA_RADETAIL,surprisePassRa);
			bundle.putString(PASS_DATA_SURPRISE_PASS_ID,mSurprisePassId);
			mListener.onFragmentInteraction(this, BaseFragmentEvent.NONE, bundle);
		}
    }
    
    
	/**
	 * 出现错误弹框--retry dialog
	 */
	private void showRetryDialog(ErrorEntity error) {
		// When there is no entity or no message, errorMessage stays null and the dialog falls back
		// to the no-connection string resource.
		String errorMessage = null;
		if(error != null && error.getMessage() != null){
			errorMessage = error.getMessage();
		}else{
			errorMessage = null;
		}
		final RetryDialog customDialog = new RetryDialog(mContext, R.layout.fragment_dialog_retry);
		customDialog.setContent(errorMessage == null? mResources.getString(R.string.ES_no_connect_wifi_error_message):errorMessage);
		customDialog.setButtonEvent();
		customDialog.setButtomListener(new RetryDialog.ButtomEventListener() {
            @Override
            public void didActionRetry() {
            	customDialog.dismiss();
            	// Retry restarts from device registration, not from the step that failed, so every
            	// request in the chain is sent again.
            	initData();
            }
			@Override
			public void didActionHome() {
            	customDialog.dismiss();
            	surprisePassListFragmentTutorialListener.didNavigationControllerEventReceived(BaseFragmentNavigationEventHandler.BaseNavigationControllerEvent.HOME, SurprisePassListFragment.this, null);
			}
        });
	}
	
	/**
	 * 出现错误弹框--CustomDialog
	 */
	private void SurprisePassError(final ErrorEntity error){
        String errorMessage = null;
        // Same fallback as in showRetryDialog: a missing entity or message shows the no-connection
        // text.
        if(error != null && error.getMessage() != null){
			errorMessage = error.getMessage();
		}else{
			errorMessage = null;
		}
        
        final CustomDialog customDialog = new CustomDialog(mContext, R.layout.dialog_attraction_not_available);
        customDialog.setContent(errorMessage == null? mResources.getString(R.string.ES_no_connect_wifi_error_message):errorMessage);
        customDialog.setSubContentHideOrShow(false);
        customDialog.setMainContentSize(14f);
        customDialog.setButtonYes();
        customDialog.setButtomText(R.string.ES_ok);
        customDialog.setButtomListener(new CustomDialog.ButtomEventListener() {
            @Override
            public void didActionYes() {
				customDialog.dismiss();
				// The entity can be null here when validation fails without one, hence the check.
				// Only the "already picked" code sets the DataManager flag; every other code only
				// dismisses.
				if (error != null && ApiImpl.SURPRISE_PASS_ERROR_ALREADT_PICKED_CODE.equals(error.getCode())) {
					DataManager.getInstance().setHasSurprisePass(true);
				}
            }

            @Override
            public void didActionNo() {

            }
        });
    }
    /**
     * The adapter exists only after a successful load, so before that there are no countdowns to
     * cancel.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A view made again loads the list again, with new countdowns.
        if (mSurprisePassListAdapter != null) {
            mSurprisePassListAdapter.cancelCountDowns();
        }
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        mContext = activity;
        // Cached for the two error dialogs, which read strings after asynchronous callbacks.
        mResources = activity.getResources();
    }

}
