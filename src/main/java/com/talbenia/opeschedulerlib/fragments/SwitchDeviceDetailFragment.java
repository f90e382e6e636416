/*
 * Hosts two child screens, one for sending a device and one for receiving one, which two buttons
 * swap into a shared content area. When the receiving child reports back, it carries out the
 * device transfer. The child's actionData string goes to transferDevice. On success, the response
 * is copied into DataManager and ApiImpl.choosedTime, and the parent listener gets event 0. On
 * failure, a dialog shows the server message. The tutorial button only forwards SHOW_TUTORIAL to
 * the parent.
 */
package com.talbenia.opeschedulerlib.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.talbenia.DataManager;
import com.talbenia.opeschedulerlib.R;
import com.talbenia.opeschedulerlib.View.CustomDialog;
import com.talbenia.opeschedulerlib.domain.ErrorEntity;
import com.talbenia.opeschedulerlib.domain.TransferDeviceResponse;
import com.talbenia.opeschedulerlib.event.SwitchDeviceFragmentEvent;
import com.talbenia.opeschedulerlib.network.ApiCallBackListener;
import com.talbenia.opeschedulerlib.network.ApiImpl;
import com.talbenia.opeschedulerlib.utils.CommonUtils;
import com.talbenia.opsharedlib.fragment.BaseFragment;
import com.talbenia.opsharedlib.listener.OnFragmentInteractionListener;

import java.io.IOException;
import java.util.ArrayList;

public class SwitchDeviceDetailFragment extends BaseFragment implements OnFragmentInteractionListener{
	private static final String TAG = "SwitchDeviceDetail";
    private static final String Tag_SendingDeviceFragement = "SendingDeviceFragemeng_tag";
    private static final String Tag_ReceivingDeviceFragement = "ReceivingDeviceFragemeng_tag";
    
    private RelativeLayout contentView;
    private View rootView;
    private Button btn_sending_device;
    private Button btn_receiving_device;
    private ImageButton btn_tutorial;
    /**
     * Created only when the receiving child reports back, and initEscheduleData relies on it
     * already being set by that call.
     */
    private ApiImpl mApiImpl;

    private ReceivingDeviceFragment receivingDeviceFragment;//Receiving Device Fragment
    private SendingDeviceFragment sendingDeviceFragement;//Sending Device Fragment
    private Context mContext;
    
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_switch_device_detail,container, false);
        initView();
        initData();
        return rootView;
    }

    private void initView() {
        // Container for both child screens; getContentViewID returns the same id.
        contentView = (RelativeLayout) rootView.findViewById(R.id.relativelayout_content_show_device);//内容View
        btn_sending_device = (Button) rootView.findViewById(R.id.btn_sending_device);//Sending Device Button
        btn_receiving_device = (Button) rootView.findViewById(R.id.btn_receiving_device);
        btn_tutorial = (ImageButton) rootView.findViewById(R.id.btn_tutorial);
    }

    private void initData() {
        btn_sending_device.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// The old child views are cleared first, so the area is empty until the new
            	// transaction commits.
            	contentView.removeAllViews();
            	// 发送
            	Fragment mySendingFragment = getChildFragmentManager().findFragmentByTag(Tag_SendingDeviceFragement);
            	// Any earlier sending fragment under the same tag is removed first, so repeated
            	// taps don't leave two copies in the child manager.
            	if(mySendingFragment != null){
        			getChildFragmentManager().beginTransaction().remove(mySendingFragment).commit();
        		}
                sendingDeviceFragement =new SendingDeviceFragment();
                sendingDeviceFragement.setFragmentListener(SwitchDeviceDetailFragment.this);
                // replace also drops whichever child, sending or receiving, is in the container at
                // that moment.
                getChildFragmentManager().beginTransaction().replace(getContentViewID(), sendingDeviceFragement,Tag_SendingDeviceFragement).commit();
            }
        });

        btn_receiving_device.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	Fragment myReceivingFragement = getChildFragmentManager().findFragmentByTag(Tag_ReceivingDeviceFragement);
            	contentView.removeAllViews();
            	// Same removal as for the sending button, keyed by the receiving tag.
            	if(myReceivingFragement != null){
            		getChildFragmentManager().beginTransaction().remove(myReceivingFragement).commit();
            	}
                receivingDeviceFragment = new ReceivingDeviceFragment();
                receivingDeviceFragment.setFragmentListener(SwitchDeviceDetailFragment.this);
                getChildFragmentManager().beginTransaction().replace(getContentViewID(), receivingDeviceFragment,Tag_ReceivingDeviceFragement).commit();
            }
        });
        btn_tutorial.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					// No data goes with the tutorial event; the parent decides what to show.
					mListener.onFragmentInteraction(SwitchDeviceDetailFragment.this, SwitchDeviceFragmentEvent.SHOW_TUTORIAL, null);
				}

			}
		});
    }
    
    public int getContentViewID() {
        // 主页面
        return R.id.relativelayout_content_show_device;
    }


    @Override
    public void onFragmentInteraction(Fragment fragement, int actionEvent, Object actionData)
    {
    	// Only the receiving child triggers a transfer; calls from any other fragment are ignored,
    	// and actionEvent is never checked.
    	if (fragement instanceof ReceivingDeviceFragment) {
    		mApiImpl = new ApiImpl(getActivity());
    		// actionData is cast to String, so the receiving child must pass the transfer code as
    		// a String or the cast throws.
    		mApiImpl.transferDevice((String)actionData, new ApiCallBackListener<TransferDeviceResponse>() {
				@Override
				public void onSuccess(final TransferDeviceResponse response) {
					// The response is saved before the parent is told, so the parent already sees
					// the new state when it shows its success dialog.
					initEscheduleData(response);
					if(mListener != null){
						// Event 0 is the value SwitchDeviceFragment treats as a completed
						// transfer.
						mListener.onFragmentInteraction(SwitchDeviceDetailFragment.this, 0, null);
					}
				}
				@Override
				public void onFailure(String error_message,
						ErrorEntity errorEntity) {
					// A failure without an error entity shows nothing to the user.
					if (errorEntity !=null) {
						final CustomDialog customDialog = new CustomDialog(mContext, R.layout.es_dialog_common);
						customDialog.setContent(errorEntity.getMessage());
						customDialog.setSubContentHideOrShow(false);
						customDialog.setButtonYes();
						customDialog.setButtonYesContent(getResources().getString(R.string.ES_Yes));
						customDialog.setButtomListener(new CustomDialog.ButtomEventListener() {
							@Override
							public void didActionYes() {
								customDialog.dismiss();
							}
							
							@Override
							public void didActionNo() {
							}
						});
					}
				}
			});
		}
    }
    
    private void initEscheduleData(TransferDeviceResponse data){
    	mApiImpl.choosedTime=data.getLeave_time();
		// The paired code is cleared first, so an empty paired code in the response leaves it null
		// and sets the surprise-pass flag instead.
		DataManager.getInstance().setPairedCode(null);
		if (TextUtils.isEmpty(data.getPaired_code())) {
			DataManager.getInstance().setHasSurprisePass(true);
		}else{
			DataManager.getInstance().setPairedCode(data.getPaired_code());
		}
		// A null method maps to "defalut", and a method containing "pick" is checked before
		// "best". For example, "best_pick" becomes "pick_your_own". A value containing neither
		// leaves the pick module unchanged.
		if (data.getPick_method() == null) {
			DataManager.getInstance().setPickModule("defalut");
		}else if(data.getPick_method().contains("pick")){
			DataManager.getInstance().setPickModule("pick_your_own");
		}else if(data.getPick_method().contains("best")){
			DataManager.getInstance().setPickModule("best_match");
		}
        // If serialization throws IOException, this stays null and null is then stored as the
        // paired tickets.
        String ticketIDList = null;
		try {
			CommonUtils commonUtils = null;
			commonUtils = CommonUtils.getInstance(mContext);
			// getTicket_id must actually be an ArrayList, since it is cast before being turned
			// into one string.
			ticketIDList =  commonUtils.SceneListToString((ArrayList<String>)data.getTicket_id());
		} catch (IOException e) {
			e.printStackTrace();
		}
		DataManager.getInstance().setPairedTickets(ticketIDList);
		// A completed transfer also marks the scheduling tutorial as ended.
		DataManager.getInstance().setIsSchudulingTutorialEnded(true);
    }

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		mContext = activity;
	}
}
