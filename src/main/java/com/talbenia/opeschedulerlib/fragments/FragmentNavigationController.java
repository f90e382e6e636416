/*
 * Routes users between the scheduler screens and builds each screen fragment. Each factory method
 * creates a new fragment and registers this controller as its fragment listener and title-bar
 * listener. Most factories also pass on the inherited mListener handler and the shared status-bar
 * offset flag. Fragments report user actions through onFragmentInteraction, which chooses a branch
 * first by the sender's class and then by its event. Each branch either shows the next fragment in
 * mainLayoutId through the shared instance or forwards the action to mListener. Which screen opens
 * first depends on DataManager pairing and surprise-pass state, which is read again on every call.
 */
package com.talbenia.opeschedulerlib.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.talbenia.DataManager;
import com.talbenia.opeschedulerlib.domain.EventEntity;
import com.talbenia.opeschedulerlib.domain.SurprisePassListResponse;
import com.talbenia.opeschedulerlib.event.AttractionFragmentEvent;
import com.talbenia.opeschedulerlib.event.AttractionsListFragmentEvent;
import com.talbenia.opeschedulerlib.event.DetailFragmentEvent;
import com.talbenia.opeschedulerlib.event.SwitchDeviceFragmentEvent;
import com.talbenia.opeschedulerlib.utils.CommonUtils;
import com.talbenia.opsharedlib.event.BaseFragmentEvent;
import com.talbenia.opsharedlib.event.OPParkMapFragmentEvent;
import com.talbenia.opsharedlib.fragment.BaseFragment;
import com.talbenia.opsharedlib.fragment.BaseFragmentNavigationController;
import com.talbenia.opsharedlib.listener.BaseFragmentNavigationEventHandler;
import com.talbenia.opsharedlib.listener.OPTitleBarEventListener;
import com.talbenia.opsharedlib.map.OPParkMapFragment;
import com.talbenia.opsharedlib.map.OPParkMapRequest;
import com.talbenia.opsharedlib.map.oldmap.OldParkMapFragment;
import com.talbenia.opsharedlib.util.ConstantDefinition;

import java.io.IOException;

public class FragmentNavigationController extends BaseFragmentNavigationController
		implements OPTitleBarEventListener {
	/**
	 * Created eagerly when the class loads. Factories that register "instance" as listener and
	 * those that register "this" reach the same object when this is the instance in use.
	 */
	protected static BaseFragmentNavigationController instance = new FragmentNavigationController();
	/**
	 * Holds the most recent AttractionsFragment built by either attractions factory;
	 * didOPTitleBarBackKeyPressed refreshes this one.
	 */
	private AttractionsFragment attractionsFragment;
	private final String DETAILFRAGMENT_TAG = "Tag_DetailFragment";
	public static final String TICKETSUMMARYFRAGMENT_TAG = "TAG_TicketSummaryFragment";
	private static final String TAG = "FragmentNavigationController";
	private static final String SWITCHDEVICEFRAGMENT_TAG = "TAG_SwitchDeviceFragment";
	private static final String PAIRINGFRAGMENT_TAG = "TAG_PairingFragment";
	private static final String ATTRACTIONFRAGMENT_TAG="TAG_AttractionFragment";
	private static final String MYESCHEDULERFRAGMENT_TAG="TAG_MyEschedulerFragment";
	private static final String MAINFRAGMENT_TAG="TAG_MainFragment";


	public static BaseFragmentNavigationController INSTANCE() {
		return instance;
	}

	/**
	 * Picks the first screen from the pairing state at call time. getMainFragmentTag applies the
	 * same test, so the fragment and tag passed together to showFragment always match.
	 */
	@Override
	public Fragment getMainFragment() {
		if(DataManager.getInstance().isPaired()){
			return getAttractionsFragment(AttractionsListFragmentEvent.FRAGMENT_EVENT_PICK_ATTRACTIONS, null);
		}else{
			return getPairingFragment();
		}

	}

	public String getMainFragmentTag() {
		if(DataManager.getInstance().isPaired()){
			return ATTRACTIONFRAGMENT_TAG;
		}else{
			return PAIRINGFRAGMENT_TAG;
		}
	}

	public String getAttractionsFragmentTag() {
		return ATTRACTIONFRAGMENT_TAG;
	}

	/**
	 * Surprise-pass holders get the scheduler tag even when they are not paired. Only an unpaired
	 * user without a surprise pass gets the pairing tag. The choice mirrors
	 * getEscheduleFragmentOrPairingFragment.
	 */
	public String getEscheduleFragmentOrPairingFragmentTag() {
		if (DataManager.getInstance().getHasSurprisePass() == true) {
			return MYESCHEDULERFRAGMENT_TAG;
		}
		if (DataManager.getInstance().isPaired()) {
			return MYESCHEDULERFRAGMENT_TAG;
		} else {
			return PAIRINGFRAGMENT_TAG;
		}
	}


	public Fragment getEscheduleFragmentOrPairingFragment() {
		if (DataManager.getInstance().getHasSurprisePass() == true) {
			return getEschedulerFragment();
		}
		if (DataManager.getInstance().isPaired()) {
			return getEschedulerFragment();
		} else {
			return getPairingFragment();
		}
	}

	/**
	 * Every call returns a new PairingFragment. Nothing here reuses one already held by the
	 * fragment manager.
	 */
	public PairingFragment getPairingFragment() {

		PairingFragment pairingFragment = new PairingFragment();
		pairingFragment.setFragmentListener(instance);
		pairingFragment.setTitleBarEventListener(this);
		pairingFragment.setPairingTutorialListener(mListener);
		pairingFragment.setShouldOffsetViewForStatusbar(shouldOffsetViewForStatusbar);
		return pairingFragment;

	}

	public TicketScannerFragment getTicketScannerFragment() {

		TicketScannerFragment ticketScannerFragment = new TicketScannerFragment();
		ticketScannerFragment.setFragmentListener(instance);
		ticketScannerFragment.setTitleBarEventListener(this);
		ticketScannerFragment.setPairingTutorialListener(mListener);
		ticketScannerFragment.setShouldOffsetViewForStatusbar(shouldOffsetViewForStatusbar);
		return ticketScannerFragment;

	}

	public TicketSummaryFragment getTicketSummaryFragment() {

		TicketSummaryFragment ticketSummaryFragment = new TicketSummaryFragment();
		ticketSummaryFragment.setFragmentListener(instance);
		ticketSummaryFragment.setTitleBarEventListener(this);
		ticketSummaryFragment.setPairingTutorialListener(mListener);
		ticketSummaryFragment.setShouldOffsetViewForStatusbar(shouldOffsetViewForStatusbar);
		return ticketSummaryFragment;

	}


	/**
	 * Overwrites the attractionsFragment field on each call. After a later call, an earlier list
	 * no longer receives back-key refreshes. The listeners are set before init(viewType, bundle)
	 * runs.
	 */
	public AttractionsFragment getAttractionsFragment(int viewType, Bundle bundle) {
		attractionsFragment = new AttractionsFragment();
		attractionsFragment.setFragmentListener(this);
		attractionsFragment.setTitleBarEventListener(this);
		attractionsFragment.setAttractionTutorialListener(mListener);
		attractionsFragment.setShouldOffsetViewForStatusbar(shouldOffsetViewForStatusbar);
		attractionsFragment.init(viewType, bundle);
		return attractionsFragment;
	}

	/**
	 * Matches getAttractionsFragment(FRAGMENT_EVENT_PICK_ATTRACTIONS, null), except that
	 * setIsJump2Detail4Parkmap is called after init.
	 */
	public AttractionsFragment getAttractionsFragmentJump2Detail4Parkmap(){
		attractionsFragment = new AttractionsFragment();
		attractionsFragment.setFragmentListener(this);
		attractionsFragment.setTitleBarEventListener(this);
		attractionsFragment.setAttractionTutorialListener(mListener);
		attractionsFragment.setShouldOffsetViewForStatusbar(shouldOffsetViewForStatusbar);
		attractionsFragment.init(AttractionsListFragmentEvent.FRAGMENT_EVENT_PICK_ATTRACTIONS, null);
		attractionsFragment.setIsJump2Detail4Parkmap();
		return attractionsFragment;
	}

	/**
	 * ConstantDefinition.IsInteractiveParkMap selects the map type. Only the interactive map
	 * receives pFlowEntityCode, through an OPParkMapRequest. The old map ignores that code and
	 * gets the DataManager language instead. Both maps get Back as their left title-bar button,
	 * which didOPTitleBarEventReceived turns into a back-stack pop.
	 */
	public BaseFragment getParkMapFragment(String pFlowEntityCode) {

		BaseFragment mapFragment = null;

		if (ConstantDefinition.IsInteractiveParkMap) {
			OPParkMapRequest request = new OPParkMapRequest();
			request.setpFlowEntityCode(pFlowEntityCode);

			OPParkMapFragment oPParkMapFragment = OPParkMapFragment.createFragment(activity);
			mapFragment = oPParkMapFragment;

			oPParkMapFragment.setLeftButtonEvent(OPTitleBarEvent.Back);
			oPParkMapFragment.setTitleBarEventListener(this);
			oPParkMapFragment.setFragmentListener(this);
			oPParkMapFragment.setRequest(request);

		} else {
			OldParkMapFragment oldParkMapFragment = new OldParkMapFragment();
			mapFragment = oldParkMapFragment;

			oldParkMapFragment.setLeftButtonEvent(OPTitleBarEvent.Back);
			oldParkMapFragment.setTitleBarEventListener(this);
			oldParkMapFragment.setFragmentListener(this);
			oldParkMapFragment.setLanguage(DataManager.getInstance().getLanguage());
		}

		return mapFragment;
	}


	public EschedulerFragment getEschedulerFragment() {

		EschedulerFragment eschedulerFragment = new EschedulerFragment();
		eschedulerFragment.setFragmentListener(this);
		eschedulerFragment.setTitleBarEventListener(this);
		eschedulerFragment.setAttractionTutorialListener(mListener);
		eschedulerFragment.setShouldOffsetViewForStatusbar(shouldOffsetViewForStatusbar);
		return eschedulerFragment;

	}

	public DetailFragment getDetailFragment(Bundle bundle) {
		DetailFragment detailFragment = new DetailFragment();
		detailFragment.setFragmentListener(this);
		detailFragment.setTitleBarEventListener(this);
		detailFragment.setShouldOffsetViewForStatusbar(shouldOffsetViewForStatusbar);
		detailFragment.setAttractionTutorialListener(mListener);
		detailFragment.init(bundle);
		return detailFragment;

	}


	public SwitchDeviceFragment getSwitchDeviceFragment() {
		SwitchDeviceFragment switchDeviceFragment = new SwitchDeviceFragment();
		switchDeviceFragment.setFragmentListener(this);
		switchDeviceFragment.setTitleBarEventListener(this);
		switchDeviceFragment.setShouldOffsetViewForStatusbar(shouldOffsetViewForStatusbar);
		return switchDeviceFragment;

	}

	/**
	 * Stores the four picked values under the detailfragment_* keys and marks the entry as
	 * LOCAL_PUSH_OR_SUPRISE. The bundle then goes through getDetailFragment, so the same listeners
	 * are attached as for other detail screens.
	 */
	public DetailFragment getLocalPushDetailFragment(String pickedAttraction, String pickedStartTime, String pickedSurprisePassId, String pickedEndTime) {

		Bundle bundle = new Bundle();
		bundle.putString("detailfragment_pickedAttraction", pickedAttraction);
		bundle.putString("detailfragment_pickedStartTime", pickedStartTime);
		bundle.putString("detailfragment_picked_surprise_pass_id", pickedSurprisePassId);
		bundle.putString("detailfragment_pickedEndTime", pickedEndTime);
		bundle.putInt("detailfragment_event", DetailFragmentEvent.LOCAL_PUSH_OR_SUPRISE);
		return getDetailFragment(bundle);
	}

	/**
	 * Sets only the picked attraction and the ATTRACTIONS_LIST_FRAGMENT event; the time and pass
	 * keys stay absent.
	 */
	public Fragment getRADetailsFromAttractionFragmant(String pickedAttraction) {

		Bundle bundle = new Bundle();
		bundle.putString("detailfragment_pickedAttraction", pickedAttraction);
		bundle.putInt("detailfragment_event", DetailFragmentEvent.ATTRACTIONS_LIST_FRAGMENT);
		return getDetailFragment(bundle);
	}


	/**
	 * PairingFragment and TicketSummaryFragment are dispatched on the EventEntity string type and
	 * ignore the int event. All other senders are dispatched on the int event. An unmatched sender
	 * or event does nothing. The data argument is cast to the type each branch expects, so a
	 * sender must pass that type or a ClassCastException is thrown.
	 */
	@Override
	public void onFragmentInteraction(Fragment from, int event, Object data) {
		if (from instanceof PairingFragment) {
			EventEntity eventEntity = (EventEntity) data;
			String eventType = eventEntity.getEventType();

			switch (eventType) {
				case "change_summary_fragment":

					TicketSummaryFragment ticketSummaryFragment =
							getTicketSummaryFragment();
					// A paired user sees the tickets already stored in DataManager. Otherwise the
					// event's tickets are shown and also cached as a string.
					if (DataManager.getInstance().isPaired()) {
						ticketSummaryFragment.setData(DataManager.getInstance().getPairedTickets());
					} else {
						ticketSummaryFragment.setData(eventEntity.getEventData());
						//cache info
						String sceneBeanJsonString = null;
						try {
							// If serialization throws IOException, the stack trace is printed and
							// null is passed to setPairedTickets.
							sceneBeanJsonString = CommonUtils.getInstance(activity).SceneListToString(eventEntity.getEventData());
						} catch (IOException e) {
							e.printStackTrace();
						}
						DataManager.getInstance().setPairedTickets(sceneBeanJsonString);

					}

					instance.showFragment(mainLayoutId
							, ticketSummaryFragment
							, TICKETSUMMARYFRAGMENT_TAG, true, false
							, true);
					break;
			}
		} else if (from instanceof TicketSummaryFragment) {
			EventEntity eventEntity = (EventEntity) data;
			String eventType = eventEntity.getEventType();

			PairingFragment pairingFragment = null;
			switch (eventType) {
				case "change_pairing_fragment":
					// An empty ticket list opens the ticket selection dialog. Otherwise the
					// counting bar is reset with n and n+1; for example, 3 tickets give (3, 4).
					// A summary opened from the More popup has no pairing screen below: it opens.
					int selfSize = eventEntity.getEventData().size();
					// The lookup only finds a pairing screen that was shown under
					// PAIRINGFRAGMENT_TAG.
					pairingFragment = (PairingFragment) fragmentManager.findFragmentByTag(PAIRINGFRAGMENT_TAG);
					if (pairingFragment == null) {
						instance.showFragment(mainLayoutId, getPairingFragment(), PAIRINGFRAGMENT_TAG, true, false, false);
						break;
					}

					if(selfSize==0){
						pairingFragment.showSelcetTicketsDialog();
						pairingFragment.resetTutorialFlag();
					}else{
						pairingFragment.resetCountingBarNum(selfSize,selfSize+1);
						pairingFragment.resetTutorialFlag();
					}
					instance.popBackFragmentStack();
					break;
				case "change_attraction_fragment":
					Log.d(TAG , "AttractionsFragment FRAGMENT_EVENT_PICK_ATTRACTIONS");
					Bundle bundle = new Bundle();
					// The isFromTicket flag marks this list as opened from the ticket summary,
					// unlike the pick-attractions lists built with a null bundle.
					bundle.putBoolean("isFromTicket", true);
					AttractionsFragment attractionsFragment = getAttractionsFragment(AttractionsListFragmentEvent.FRAGMENT_EVENT_PICK_ATTRACTIONS, bundle);
					instance.showFragment(mainLayoutId,
							attractionsFragment, null,
							true, false, false);
					break;
			}
		} else if (from instanceof AttractionsFragment) {

			Bundle bundle;
			switch (event) {
				case AttractionFragmentEvent.FRAGMENT_EVENT_GOTO_ESCHEDULEFRAGMENT:

					instance.showFragment(mainLayoutId
							, getEschedulerFragment(), MYESCHEDULERFRAGMENT_TAG, true, false
							, false);

					break;

				// The data argument must be the Bundle that getDetailFragment passes to
				// DetailFragment.init.
				case DetailFragmentEvent.ATTRACTIONS_LIST_FRAGMENT:
					bundle = (Bundle) data;
					instance.showFragment(mainLayoutId
							, getDetailFragment(bundle)
							, null, true, false
							, true);
					break;
				// Rebuilds the main screen from the current pairing state: an attractions list
				// when paired, otherwise a new pairing screen.
				case AttractionFragmentEvent.FRAGMENT_EVENT_GOBACK_TO_PAIREDFRAGMENT:
					Log.d(TAG , "AttractionsFragment FRAGMENT_EVENT_GOBACK_TO_PAIREDFRAGMENT");
					instance.showFragment(mainLayoutId
							, getMainFragment()
							, getMainFragmentTag(), true, false
							, false);
					break;
			}
		} else if (from instanceof EschedulerFragment) {

			switch (event) {
				case AttractionsListFragmentEvent.FRAGMENT_EVENT_PICK_ATTRACTIONS:
					instance.showFragment(mainLayoutId
							, getAttractionsFragment(AttractionsListFragmentEvent.FRAGMENT_EVENT_PICK_ATTRACTIONS, null), null, true, false
							, false);
					break;


				case AttractionFragmentEvent.FRAGMENT_EVENT_GOBACK_TO_PAIREDFRAGMENT:
					Log.d(TAG , "EschedulerFragment FRAGMENT_EVENT_GOBACK_TO_PAIREDFRAGMENT");
					instance.showFragment(mainLayoutId
							, getMainFragment()
							, getMainFragmentTag() , true, false
							, false);
					break;
				case DetailFragmentEvent.ESCHEDULE_LIST_FRAGMENT:
					Bundle bundle = (Bundle) data;
					instance.showFragment(mainLayoutId
							, getDetailFragment(bundle)
							, null, true, false
							, true);
					break;
			}
		} else if (from instanceof SwitchDeviceFragment) {
			switch (event) {
				// Event 0 removes the switch-device fragment in its own transaction before the
				// scheduler screen is shown.
				case 0:
					fragmentManager.beginTransaction().remove(from).commit();

					instance.showFragment(mainLayoutId
							, getEschedulerFragment(), null, true, false
							, false);

					break;

				case SwitchDeviceFragmentEvent.SHOW_TUTORIAL:
					if (mListener != null) {
						mListener.didNavigationControllerEventReceived(BaseFragmentNavigationEventHandler.BaseNavigationControllerEvent.OPEN_SWITCH_DEVICE_TUTORIAL, from, data);
					}
					break;
				default:
					break;
			}
		} else if (from instanceof DetailFragment) {

			switch (event) {
				case AttractionsListFragmentEvent.FRAGMENT_EVENT_CHANGE_ATTRACTIONS:
					// The sender is removed first. The new list is then built in
					// change-attractions mode with the detail's Bundle as its init data.
					fragmentManager.beginTransaction().remove(from).commit();

					instance.showFragment(mainLayoutId
							, getAttractionsFragment(AttractionsListFragmentEvent.FRAGMENT_EVENT_CHANGE_ATTRACTIONS, (Bundle)data), null, true, false
							, false);

					break;


				case DetailFragmentEvent.BACK_2_ESCHEDULE:
					fragmentManager.beginTransaction().remove(from).commit();

					instance.showFragment(mainLayoutId
							, getEschedulerFragment(), MYESCHEDULERFRAGMENT_TAG, true, false
							, false);
					break;
				case DetailFragmentEvent.DETAILS_ON_CLICK_PARKMAP:

					// data carries the entity code, which reaches only the interactive map. The
					// tag comes from Class.toString, so for the interactive map it is "class
					// com.talbenia.opsharedlib.map.OPParkMapFragment".
					BaseFragment mapFragment = getParkMapFragment((String) data);

					instance.showFragment(mainLayoutId
							, mapFragment
							, mapFragment.getClass().toString(), true, false
							, true);
					break;
				case DetailFragmentEvent.DETAILS_ON_CLICK_VGT:
					if (mListener != null) {
						mListener.didNavigationControllerEventReceived(BaseFragmentNavigationEventHandler.BaseNavigationControllerEvent.OPEN_VGT, from, data);
					}
					break;
			}
		} else if (from instanceof SurprisePassListFragment) {
			SurprisePassDetailFragment SurPasDetFragment = getSurprisePassDetailFragment((Bundle) data);
			instance.showFragment(mainLayoutId
					, SurPasDetFragment,
					getSurprisePassDetailFragmentTag(), true, false
					, true);
		} else if (from instanceof SurprisePassDetailFragment) {
			// BaseFragmentEvent.NONE returns to the scheduler screen. A park-map event opens the
			// map as in the DetailFragment branch. Other events are ignored.
			if (event == BaseFragmentEvent.NONE) {
				instance.showFragment(mainLayoutId
						, getEschedulerFragment(), MYESCHEDULERFRAGMENT_TAG, true, false
						, false);
			} else if (event == DetailFragmentEvent.DETAILS_ON_CLICK_PARKMAP) {

				BaseFragment mapFragment = getParkMapFragment((String) data);

				instance.showFragment(mainLayoutId
						, mapFragment
						, mapFragment.getClass().toString(), true, false
						, true);
			}
		} else if (from instanceof OPParkMapFragment){
			switch (event){
				// Only this map event changes the back stack here, through
				// clecnBackStackToLeftAndRootFragment, before the event is handed on. Both steps
				// are skipped when mListener is null. The remaining map events only translate into
				// navigation events for mListener.
				case OPParkMapFragmentEvent.MAP_CLICK_RA:

					if(mListener != null){
						clecnBackStackToLeftAndRootFragment();
						mListener.didNavigationControllerEventReceived(BaseFragmentNavigationEventHandler.BaseNavigationControllerEvent.OPEN_RA_BY_MAP, from, data);
					}
					break;

				case OPParkMapFragmentEvent.MAP_CLICK_ATTRACTION:
					if(mListener != null){
						mListener.didNavigationControllerEventReceived(BaseFragmentNavigationEventHandler.BaseNavigationControllerEvent.OPEN_ATTRACTION_BY_MAP, from, data);
					}
					break;

				case OPParkMapFragmentEvent.MAP_CLICK_OUTLET:
					if(mListener != null){
						mListener.didNavigationControllerEventReceived(BaseFragmentNavigationEventHandler.BaseNavigationControllerEvent.OPEN_RESTAURANT_BY_MAP, from, data);
					}
					break;
				case OPParkMapFragmentEvent.MAP_CLICK_SHOP:
					if(mListener != null){
						mListener.didNavigationControllerEventReceived(BaseFragmentNavigationEventHandler.BaseNavigationControllerEvent.OPEN_SHOP_BY_MAP, from, data);
					}
					break;
				case OPParkMapFragmentEvent.MAP_CLICK_OUTLET_KIOSK:
					if(mListener != null){
						mListener.didNavigationControllerEventReceived(BaseFragmentNavigationEventHandler.BaseNavigationControllerEvent.OPEN_KIOSK_BY_MAP, from, data);
					}
					break;
				case OPParkMapFragmentEvent.MAP_CLICK_TOUR:
					if(mListener != null){
						mListener.didNavigationControllerEventReceived(BaseFragmentNavigationEventHandler.BaseNavigationControllerEvent.OPEN_VGT_BY_MAP, from, data);
					}
					break;
				case OPParkMapFragmentEvent.MAP_CLICK_TUTORIAL:
					if(mListener != null){
						mListener.didNavigationControllerEventReceived(BaseFragmentNavigationEventHandler.BaseNavigationControllerEvent.OPEN_MAP_TUTORIAL_BY_MAP, from, data);
					}
					break;
				case OPParkMapFragmentEvent.MAP_GPS_SETTING:
					if(mListener != null){
						mListener.didNavigationControllerEventReceived(BaseFragmentNavigationEventHandler.BaseNavigationControllerEvent.OPEN_OS_SETTING_BY_MAP, from, data);
					}
					break;
				case OPParkMapFragmentEvent.MAP_CLICK_WEB:
					if(mListener != null){
						mListener.didNavigationControllerEventReceived(BaseFragmentNavigationEventHandler.BaseNavigationControllerEvent.OPEN_WEB_BY_MAP, from, data);
					}
					break;
			}
		}

	}


	/**
	 * More and Notification both map to the MORE navigation event. Close pops the back stack only
	 * when mListener is set, while Back pops it unconditionally.
	 */
	@Override
	public void didOPTitleBarEventReceived(Fragment from,
			OPTitleBarEvent event) {
		if (event == OPTitleBarEvent.LeftMenu) {
			if (mListener != null) {
				mListener.didNavigationControllerEventReceived(BaseFragmentNavigationEventHandler.BaseNavigationControllerEvent.LEFT_MENU, from, null);
			}
		} else if (event == OPTitleBarEvent.More || event == OPTitleBarEvent.Notification) {
			if (mListener != null) {
				mListener.didNavigationControllerEventReceived(BaseFragmentNavigationEventHandler.BaseNavigationControllerEvent.MORE, from, null);
			}
		} else if (event == OPTitleBarEvent.Close) {


			if (mListener != null) {
				fragmentManager.popBackStack();
			}
		} else if(event == OPTitleBarEvent.Back){
			fragmentManager.popBackStack();
		}
	}

	/**
	 * Only the two detail-return events are handled; any other event is logged and ignored.
	 */
	public void didOPTitleBarBackKeyPressed(Fragment from, int event, Bundle data){
		Log.i("controller","点击event:"+event);
		switch (event) {
			case DetailFragmentEvent.ATTRACTIONS_LIST_FRAGMENT:
				// Refreshes the last list built by an attractions factory, then pops one level.
				// This needs at least one attractions factory call beforehand, otherwise the field
				// is null.
				attractionsFragment.refresh((Bundle) data);
				Log.i("test","back press 2, popBackFragmentStack()");
				instance.popBackFragmentStack();
				break;
			case DetailFragmentEvent.ESCHEDULE_LIST_FRAGMENT:
				instance.popBackFragmentStack();
				break;

		}
		return;
	}

	/**
	 * The local-push detail and the RA detail share one tag.
	 */
	public String getLocalPushDetailFragmentTag() {
		return DETAILFRAGMENT_TAG;
	}

	public String getRADetailsFragmentTag() {
		return DETAILFRAGMENT_TAG;
	}


	public String getTicketSummaryFragmentTag() {
		return TICKETSUMMARYFRAGMENT_TAG;
	}

	public String getSwitchDeviceFragmentTag() {
		return SWITCHDEVICEFRAGMENT_TAG;
	}

	/**
	 * This tag and the surprise-pass detail tag are literals, not class constants.
	 */
	public String getSurprisePassFragmentTag() {
		return "SurprisePassList_Tag";
	}

	/**
	 * Unlike the other factories, the surprise-pass fragments always get a status-bar offset of
	 * true and receive mListener as their navigation event handler.
	 */
	public SurprisePassListFragment getSurprisePassFragment(String rsId) {

		SurprisePassListFragment surprisePassFragment = new SurprisePassListFragment();
		surprisePassFragment.setSurprisePassId(rsId);
		surprisePassFragment.setFragmentListener(this);
		surprisePassFragment.setShouldOffsetViewForStatusbar(true);
		surprisePassFragment.setTitleBarEventListener(this);
		surprisePassFragment.setBaseFragmentNavigationEventHandler(mListener);
		return surprisePassFragment;
	}

	public String getSurprisePassDetailFragmentTag() {
		return "SurPasDetFragment";
	}

	/**
	 * bundle must be non-null. "passDataRaDetail" must hold a SurprisePassListItem, or the cast
	 * throws. A missing "passDataSurprisePassId" gives a null id.
	 */
	public SurprisePassDetailFragment getSurprisePassDetailFragment(Bundle bundle) {

		SurprisePassDetailFragment surprisePassDetailFragment = new SurprisePassDetailFragment();
		surprisePassDetailFragment.setRaDetailResponse((SurprisePassListResponse.SurprisePassListItem) bundle.getSerializable("passDataRaDetail"));
		surprisePassDetailFragment.setSurprisePassId(bundle.getString("passDataSurprisePassId", null));
		surprisePassDetailFragment.setFragmentListener(this);
		surprisePassDetailFragment.setTitleBarEventListener(this);
		surprisePassDetailFragment.setBaseFragmentNavigationEventHandler(mListener);
		surprisePassDetailFragment.setShouldOffsetViewForStatusbar(true);
		return surprisePassDetailFragment;
	}

}
