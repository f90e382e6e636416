/*
 * Shows one tour's details in a list and lets the user open the park map, open a zone or start a
 * download. The tour passed in the arguments under "tour" is used to request full details from the
 * API, from onCreateView and again from onResume while no details have arrived. The callback
 * passes the result to setTourDetails, which binds the adapter, the list click handling, the title
 * and the download button. Once details arrive they replace currentTour, so later title, language
 * and download calls use them. updateDownloadButtonAppearence sets isTourAvailable, which the zone
 * click handler reads.
 */
package com.talbenia.opvirtualguidetourlib.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.talbenia.opsharedlib.googleanalytics.GA;
import com.talbenia.opsharedlib.network.OPHKBNWifiManager;
import com.talbenia.opvirtualguidetourlib.R;
import com.talbenia.opvirtualguidetourlib.adapter.VGTTourDetailsAdapter;
import com.talbenia.opvirtualguidetourlib.manager.VGTApiManager;
import com.talbenia.opvirtualguidetourlib.manager.VGTConfig;
import com.talbenia.opvirtualguidetourlib.manager.VGTFileManager;
import com.talbenia.opvirtualguidetourlib.manager.VGTStatic;
import com.talbenia.opvirtualguidetourlib.model.VGTTour;
import com.talbenia.opvirtualguidetourlib.model.VGTTourDetails;
import com.talbenia.opvirtualguidetourlib.model.VGTZoneDetails;

public class VGTTourDetailFragment extends VGTBaseFragment {

	// for DEBUG only
	public static final String TAG = "VGTTourDetailFragment";
	/* VIEWs */
	private ListView lvTourDetails;
	private Button btnDownload;
	/**
	 * Cached result of the file manager's availability check, refreshed on each
	 * updateDownloadButtonAppearence call; zone clicks read this value instead of checking again.
	 */
	private boolean isTourAvailable = false;
	/* MODELs */
	private VGTTourDetails tourDetails;
	private VGTTour currentTour;
	/* ADAPTERs */
	private VGTTourDetailsAdapter tourDetailsAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Precondition: the fragment must be created with arguments holding a serializable VGTTour
		// under "tour"; getArguments() is null when no arguments were set.
		currentTour = (VGTTour) getArguments().getSerializable("tour");
		tourDetailsAdapter = new VGTTourDetailsAdapter(this.getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Returning the cached view keeps the inflated list and button and skips issuing another
		// details request from here.
		if (baseView != null) {
			return baseView;
		}

		baseView = super.onCreateView(inflater, container, savedInstanceState);

		// Content area
		View v = inflater.inflate(R.layout.vgt_frag_tour_details, container, false);
		((ViewGroup) baseView.findViewById(R.id.id_view_area)).addView(v);

		// Tour Info area
		lvTourDetails = (ListView) v.findViewById(R.id.lv_tour_details);
		btnDownload = (Button) v.findViewById(R.id.btn_download);
		btnDownload.setTypeface(VGTConfig.typefaceForName("fonts/Roboto-Bold.ttf"));

		// The request is asynchronous; on failure nothing changes, and onResume issues the same
		// request again while tourDetails is still null.
		VGTApiManager.Instance().apiRequestTourDetails(currentTour, new VGTApiManager.APICompletionGetTourDetails() {
			@Override
			public void onCompleted(Boolean success, VGTTourDetails tourDetails) {
				if (success) {
					setTourDetails(tourDetails);
				}
			}
		});

		return baseView;
	}

	public VGTTour getCurrentTour() {
		return currentTour;
	}

	public void setCurrentTour(VGTTour tour) {
		currentTour = tour;
	}

	/**
	 * Must run after onCreateView, since it uses lvTourDetails and btnDownload. It assigns the
	 * details to currentTour so later lookups use the full object.
	 */
	public void setTourDetails(VGTTourDetails details) {
		tourDetails = details;
		currentTour = tourDetails;
		tourDetailsAdapter.setTourDetails(tourDetails);
		tourDetailsAdapter.setListener(new VGTTourDetailsAdapter.VGTTourCellUIActionListener() {
			@Override
			public void onHeaderParkMapButtonClicked(View view) {
				// A tour named "Abc" logs "VGT_Abc_TO_PARK_MAP".
				String eventName = String.format("VGT_%s_TO_PARK_MAP", tourDetails.getName());
				GA.logEvent(GA.GA_CAT_UI_ACTION, GA.GA_ACTION_BUTTON_CLICK, eventName, 0L);
				mListener.onFragmentInteraction(VGTTourDetailFragment.this, VGTFragmentEvent.TOUR_SHOW_MAP, tourDetails);
			}
		});
		lvTourDetails.setAdapter(tourDetailsAdapter);

		// Let focusable views inside the list items receive focus
		lvTourDetails.setItemsCanFocus(true);
		lvTourDetails.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View v, int index, long id) {
				// the header row is not a zone
				if (index == 0) {
					return;
				}

                Log.d(TAG, "OnItemClick");
                // This check runs before the availability check, so users outside the park get
                // alert W0002 whether or not the tour is downloaded.
                if (!OPHKBNWifiManager.getInstance(getActivity()).isUserInPark()) {
                    String cancel = getActivity().getString(R.string.cancel);
                    VGTStatic.showAlertWithKey(getActivity(), "W0002", currentTour.getLanguage(), cancel, null, null);
                    return;
                }

				if (isTourAvailable) {
					VGTZoneDetails zone = VGTFileManager.Instance()
							.getDownloadedTourPackage(tourDetails)
							.getZoneDetails(tourDetails.getZones().get(index - 1));
					String eventName = String.format("VGT_ZONE_%s", zone.getName());
					GA.logEvent(GA.GA_CAT_UI_ACTION, GA.GA_ACTION_BUTTON_CLICK, eventName, 0L);
					mListener.onFragmentInteraction(VGTTourDetailFragment.this, VGTFragmentEvent.TOUR_SHOW_ZONE, zone);
				} else {
					// When the package is not available locally, alert D0002 is shown instead of
					// opening the zone.
					String gotIt = VGTTourDetailFragment.this.getActivity().getString(R.string.ok);
					VGTStatic.showAlertWithKey(VGTTourDetailFragment.this.getActivity(), "D0002", currentTour.getLanguage(), gotIt, null, null);
				}
			}
		});
		setTitle(tourDetails.getName());
		updateDownloadButtonAppearence();
	}

	public void updateDownloadButtonAppearence() {

		isTourAvailable = VGTFileManager.Instance().isTourAvailable(currentTour);
		OPHKBNWifiManager wifiMgr = OPHKBNWifiManager.getInstance(getActivity());
		// The button is visible only when the details have arrived, the user is in the park and
		// the tour is not yet available. Every other combination hides it.
		boolean shouldHideDownloadButton = tourDetails != null && wifiMgr.isUserInPark() && !isTourAvailable ? false : true;
		btnDownload.setVisibility(shouldHideDownloadButton ? View.GONE : View.VISIBLE);

		// The listener is attached only while the tour is unavailable; once it is available the
		// button is hidden, so a listener set earlier cannot be reached.
		if (!isTourAvailable) {
			btnDownload.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if(currentTour != null && currentTour.getName() != null && !currentTour.getName().equals("")){
						String eventName = String.format("VGT_%s_DOWNLOAD", currentTour.getName());
						GA.logEvent(GA.GA_CAT_UI_ACTION, GA.GA_ACTION_BUTTON_CLICK, eventName, 0L);
					}
					// The button is visible only when tourDetails is non-null, so this event
					// carries the loaded details.
					mListener.onFragmentInteraction(VGTTourDetailFragment.this, VGTFragmentEvent.SHOW_DOWNLOAD, tourDetails);
				}
			});
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		this.getNavigationBar();
		// Until details arrive the title comes from the tour in the arguments; setTourDetails
		// later sets it from the details.
		setTitle(currentTour.getName());

		if (tourDetails == null) {

			VGTApiManager.Instance().apiRequestTourDetails(currentTour, new VGTApiManager.APICompletionGetTourDetails() {
				@Override
				public void onCompleted(Boolean success, VGTTourDetails tourDetails) {
					if (success) {
						setTourDetails(tourDetails);
					}
				}
			});
		}
		updateDownloadButtonAppearence();
	}

	@Override
	public String getLanguage() {
		// Any exception, such as currentTour being null, falls back to the base class language.
		try {
			return currentTour.getLanguage();
		} catch (Exception e) {
			return super.getLanguage();
		}
	}

}
