/*
 * Lists tours for two areas chosen by a two-button segmented control: index 0 shows the waterfront
 * list and index 1 the summit list. onCreateView builds the view and starts one tour request per
 * area. It also wires list taps to a details event and adapter download presses to a download
 * event, both sent to mListener. Each request callback stores its list and calls defaultClickArea.
 * On the first arrival that method clicks the summit or waterfront button depending on
 * shouldDisplaySummit; after that it reapplies the chosen segment. fetchData repeats both requests
 * and rewires the two listeners, but its listeners log no analytics events.
 */
package com.talbenia.opvirtualguidetourlib.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.talbenia.opsharedlib.googleanalytics.GA;
import com.talbenia.opvirtualguidetourlib.R;
import com.talbenia.opvirtualguidetourlib.adapter.VGTToursAdapter;
import com.talbenia.opvirtualguidetourlib.manager.VGTApiManager;
import com.talbenia.opvirtualguidetourlib.manager.VGTConfig;
import com.talbenia.opvirtualguidetourlib.model.VGTTour;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VGTToursFragment extends VGTBaseFragment {

	/* Logs */
	public static final String TAG = "VGTMainActivity - TAG";
	/* Constants */
	private static final int I_WATERFRONT = 0;
	private static final int I_SUMMIT = 1;
	/* Variables */
	public int segmentedIndex = -1;
	/* VIEWs */
	public ListView lvTours;
	public RelativeLayout segmentedGroup;
	private RadioButton radioBtnWaterfront;
	private RadioButton radioBtnSummit;
	/* ADAPTERs */
	public VGTToursAdapter toursAdapter;
	public List<VGTTour> toursWaterfront;
	public List<VGTTour> toursSummit;

	/**
	 * Must be set before the first tour list arrives to affect the initial segment; later changes
	 * are ignored once segmentedIndex is set.
	 */
	private boolean shouldDisplaySummit = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The cached view is returned so the requests and listeners below are set up only once per
		// instance.
		if (baseView != null) {
			return baseView;
		}

		baseView = super.onCreateView(inflater, container, savedInstanceState);

		// Content area
		ViewGroup v = (ViewGroup) inflater.inflate(R.layout.vgt_frag_tours, container, false);
		((ViewGroup) baseView.findViewById(R.id.id_view_area)).addView(v);

		// Tour list
		lvTours = (ListView) v.findViewById(R.id.lv_tours);
		toursAdapter = new VGTToursAdapter(this.getActivity());

		// Segmented Menu
		segmentedGroup = (RelativeLayout) v.findViewById(R.id.vgt_segmented_group);

		// An empty list gives the adapter data to show until the responses arrive.
		toursAdapter.setTours(new ArrayList<VGTTour>());
		lvTours.setAdapter(toursAdapter);

		setTitle(getActivity().getString(R.string.vgt_app_name));

		setupLeftMenuNavigationButton();


		radioBtnWaterfront = (RadioButton) segmentedGroup.findViewById(R.id.id_btn_1);
		radioBtnWaterfront.setTypeface(VGTConfig.typefaceForName("fonts/Roboto-Regular.ttf"));
		String waterfront = getActivity().getResources().getString(R.string.vgt_water_front);
		radioBtnWaterfront.setText(waterfront);
		radioBtnWaterfront.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onSegmentClicked(I_WATERFRONT);
			}
		});

		radioBtnSummit = (RadioButton) segmentedGroup.findViewById(R.id.id_btn_2);
		radioBtnSummit.setTypeface(VGTConfig.typefaceForName("fonts/Roboto-Regular.ttf"));
		String summit = getActivity().getResources().getString(R.string.vgt_summit);
		radioBtnSummit.setText(summit);
		radioBtnSummit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onSegmentClicked(I_SUMMIT);
			}
		});

		// Tours
		// Segmented Index: 0 - Water Front
		HashMap<String, String> waterfrontParams = new HashMap();
		// This parameter selects the area whose tours the API returns.
		waterfrontParams.put("attractionArea", "theWaterfront");
		VGTApiManager.Instance().apiRequestTours(waterfrontParams, new VGTApiManager.APICompletionGetTours() {
			@Override
			public void onCompleted(Boolean success, List<VGTTour> tours) {
				Log.d(TAG, "");
				if (success) {
					// The waterfront list is stored only on success.
					toursWaterfront = tours;
					defaultClickArea();
				}
			}
		});

		// Segmented Index: 1 - Summit
		HashMap<String, String> summitParams = new HashMap<>();
		summitParams.put("attractionArea", "theSummit");
		VGTApiManager.Instance().apiRequestTours(summitParams, new VGTApiManager.APICompletionGetTours() {
			@Override
			public void onCompleted(Boolean success, List<VGTTour> tours) {
				// Unlike the waterfront callback, this one stores the list and refreshes whether
				// or not success is true.
				toursSummit = tours;
				// Whichever callback comes first triggers the initial click. If summit is chosen
				// before its list arrives, the adapter gets the still-null toursSummit, and this
				// later callback refreshes the same segment with the data.
				defaultClickArea();
			}
		});

		lvTours.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position indexes the adapter's current list directly, with no header offset;
				// position 0 is the first tour.
				String eventName = String.format("VGT_TOUR_%s", toursAdapter.getTours().get(position).getName());
				GA.logEvent(GA.GA_CAT_UI_ACTION, GA.GA_ACTION_BUTTON_CLICK, eventName, 0L);
				mListener.onFragmentInteraction(VGTToursFragment.this, VGTFragmentEvent.TOUR_SHOW_DETAILS, toursAdapter.getTours().get(position));
			}
		});

		toursAdapter.setListener(new VGTToursAdapter.OnDownloadListener() {
			@Override
			public void onDownloadPressed(VGTTour tour) {
				// Logging is skipped for null or empty names, but the download event is still
				// sent.
				if(tour != null && tour.getName() != null && !tour.getName().equals("")){
					String eventName = String.format("VGT_%s_DOWNLOAD", tour.getName());
					GA.logEvent(GA.GA_CAT_UI_ACTION, GA.GA_ACTION_BUTTON_CLICK, eventName, 0L);
				}
				mListener.onFragmentInteraction(VGTToursFragment.this, VGTFragmentEvent.SHOW_DOWNLOAD, tour);
			}

		});

		return baseView;
	}

	/**
	 * Any index other than I_SUMMIT shows the waterfront list, including -1.
	 */
	public void onSegmentClicked(int index) {
		segmentedIndex = index;
		if (segmentedIndex != I_SUMMIT) {
			toursAdapter.setTours(toursWaterfront);
		} else {
			toursAdapter.setTours(toursSummit);
		}
	}

	/**
	 * Requires onCreateView to have run, since it uses lvTours and toursAdapter.
	 */
	public void fetchData() {
		// Segmented Index: 0 - Water Front
		HashMap<String, String> waterfrontParams = new HashMap();
		waterfrontParams.put("attractionArea", "theWaterfront");
		VGTApiManager.Instance().apiRequestTours(waterfrontParams, new VGTApiManager.APICompletionGetTours() {
			@Override
			public void onCompleted(Boolean success, List<VGTTour> tours) {
				Log.d(TAG, "");
				if (success) {
					toursWaterfront = tours;
					defaultClickArea();
				}
			}
		});

		// Segmented Index: 1 - Summit
		HashMap<String, String> summitParams = new HashMap<>();
		summitParams.put("attractionArea", "theSummit");
		VGTApiManager.Instance().apiRequestTours(summitParams, new VGTApiManager.APICompletionGetTours() {
			@Override
			public void onCompleted(Boolean success, List<VGTTour> tours) {
				toursSummit = tours;
				defaultClickArea();
			}
		});

		lvTours.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mListener.onFragmentInteraction(VGTToursFragment.this, VGTFragmentEvent.TOUR_SHOW_DETAILS, toursAdapter.getTours().get(position));
			}
		});

		toursAdapter.setListener(new VGTToursAdapter.OnDownloadListener() {
			@Override
			public void onDownloadPressed(VGTTour tour) {
				mListener.onFragmentInteraction(VGTToursFragment.this, VGTFragmentEvent.SHOW_DOWNLOAD, tour);
			}

		});
	}

    public void setShouldDisplaySummit(boolean shouldDisplaySummit) {
        this.shouldDisplaySummit = shouldDisplaySummit;
    }

    public void defaultClickArea() {
		if (segmentedIndex != -1) {
			// A segment is already chosen; keep it and refresh its list.
			onSegmentClicked(segmentedIndex);
			return;
		}
		if (shouldDisplaySummit) {
			// performClick runs the button's listener, which calls onSegmentClicked and sets
			// segmentedIndex, so later calls take the early-return branch.
			radioBtnSummit.performClick();
		} else {
			radioBtnWaterfront.performClick();
		}
	}

	/**
	 * Adds nothing to the base class language lookup.
	 */
	@Override
	public String getLanguage() {
		return super.getLanguage();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

}
