/*
 * Frames SwitchDeviceDetailFragment under a title bar and relays its events to the parent
 * listener. The detail child is added as soon as the view is created. Event 0 from it means a
 * completed transfer and shows a confirmation dialog, whose OK forwards NONE upward. SHOW_TUTORIAL
 * is passed straight through.
 */
package com.talbenia.opeschedulerlib.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talbenia.opeschedulerlib.R;
import com.talbenia.opeschedulerlib.View.CustomDialog;
import com.talbenia.opeschedulerlib.event.SwitchDeviceFragmentEvent;
import com.talbenia.opsharedlib.event.BaseFragmentEvent;
import com.talbenia.opsharedlib.fragment.BaseFragment;
import com.talbenia.opsharedlib.listener.OnFragmentInteractionListener;

public class SwitchDeviceFragment extends BaseFragment implements OnFragmentInteractionListener{
    private static final String Tag_SwitchDeviceDetailFragement = "SwitchDeviceDetailFragment_tag";
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached here; the framework adds it to the container.
        rootView = inflater.inflate(R.layout.esfragment_switchdevice, container, false);
        initView();
        initData();
        
        return rootView;
    }

    private void initView() {
    	
    	//设置主界面的TopView Framelayout
    	topViewGroup = (FrameLayout) rootView.findViewById(getTopVieGroupID());
    	
    	//设置标题
        title = getResources().getString(R.string.ES_switch_device);
        // title is set just above, before the bar is built from it.
        setupNavigationBarUI(R.id.titlebar, rootView);
        setupLeftMenuNavigationButton();
        setupMoreNavigationButton();
        offsetViewForStatusBar(rootView);
        
    }

    private void initData() {
        showSwitchDeviceDetailFragement();
    }

	@Override
	public int getTopVieGroupID() {
		return R.id.topviewgroup;
	}
	
    public int getContentViewID() {
        // 主页面
        return R.id.fragment_content;
    }
    
    private void showSwitchDeviceDetailFragement(){
        // Switch detail fragement 
    	removeFragement(Tag_SwitchDeviceDetailFragement);
        SwitchDeviceDetailFragment fragment = new SwitchDeviceDetailFragment();
        fragment.setFragmentListener(this);
        // The detail fragment gets this fragment as its listener, so its events arrive in
        // onFragmentInteraction below.
        getFragmentManager().beginTransaction().add(getContentViewID(), fragment,Tag_SwitchDeviceDetailFragement).commit();
    }
    
    private void removeFragement(String mFragmenttag){
    	Fragment myFragment = getFragmentManager().findFragmentByTag(mFragmenttag);
		if(myFragment != null){
			getFragmentManager().beginTransaction().remove(myFragment).commit();
		}
    }
    

	@Override
	public void onFragmentInteraction(Fragment fragment, int actionEvent,
			Object data) {
		switch (actionEvent) {
		// 0 is the success value SwitchDeviceDetailFragment sends after a transfer; a 0 from any
		// other fragment is ignored.
		case 0:
			if (fragment instanceof SwitchDeviceDetailFragment) {
				// 转移成功
				showSuccessReceivied();
			}
			break;
		case SwitchDeviceFragmentEvent.SHOW_TUTORIAL:
			// mListener is called without a null check here, so it must be set before the tutorial
			// button is used.
			mListener.onFragmentInteraction(SwitchDeviceFragment.this, SwitchDeviceFragmentEvent.SHOW_TUTORIAL, null);
			break;
		}
	}
	private void showSuccessReceivied(){
		// Uses the activity as context, so this must run while the fragment is attached.
		CustomDialog dialog = new CustomDialog(getActivity(), R.layout.dialog_attraction_not_available);
		dialog.setContent(getString(R.string.ES_device_transfer_success));
		dialog.setSubContentHideOrShow(false);
		dialog.setMainContentSize(14f);
		dialog.setButtonYes();
		dialog.setButtomText(R.string.ES_ok);
		dialog.setButtomListener(new CustomDialog.ButtomEventListener() {
            @Override
            public void didActionYes() {
            	// Tapping OK only forwards NONE to the parent listener, and only when one is set.
            	if(mListener!=null){
					mListener.onFragmentInteraction(SwitchDeviceFragment.this, BaseFragmentEvent.NONE, null);
	            }
            }            
        	@Override
            public void didActionNo() {}
        });
	}
}
