/*
 * Shows a zone's details: a header with the zone image, tour name, title and expandable
 * description, above a grid of the zone's points of interest. onCreate reads the VGTZoneDetails
 * from the "zone_details" argument and gives its POIs to the adapter. onCreateView builds the
 * header and grid and forwards POI taps to the listener as ZONE_SHOW_POI. onResume and
 * shouldUpdateZone both send ON_VGT_SURVEY_TRIGGER when the zone asks for a survey and is the zone
 * of the detector's current access point.
 */
package com.talbenia.opvirtualguidetourlib.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.talbenia.opvirtualguidetourlib.R;
import com.talbenia.opvirtualguidetourlib.adapter.VGTZoneDetailsAdapter;
import com.talbenia.opvirtualguidetourlib.manager.VGTConfig;
import com.talbenia.opvirtualguidetourlib.manager.VGTFileManager;
import com.talbenia.opvirtualguidetourlib.manager.VGTStatic;
import com.talbenia.opvirtualguidetourlib.manager.VGTZoneDetector;
import com.talbenia.opvirtualguidetourlib.model.VGTAp;
import com.talbenia.opvirtualguidetourlib.model.VGTPoi;
import com.talbenia.opvirtualguidetourlib.model.VGTZoneDetails;
import com.talbenia.opvirtualguidetourlib.view.VGTExpandableTextView;
import com.talbenia.opvirtualguidetourlib.view.VGTNetworkImageView;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

public class VGTZoneDetailsFragment extends VGTBaseFragment {

	private VGTZoneDetails zoneDetails;
	private GridViewWithHeaderAndFooter gridZoneDetails;
	private VGTZoneDetailsAdapter zoneDetailsAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The argument must be present, because the adapter and every later method read
		// zoneDetails without null checks.
		zoneDetails = (VGTZoneDetails) getArguments().getSerializable(
				"zone_details");
		zoneDetailsAdapter = new VGTZoneDetailsAdapter(getActivity());
		zoneDetailsAdapter.setPois(zoneDetails.getPois());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View result = super.onCreateView(inflater, container,
				savedInstanceState);
		View view = inflater.inflate(R.layout.vgt_frag_zone_details, container,
				false);
		((ViewGroup) result.findViewById(R.id.id_view_area)).addView(view);
		gridZoneDetails = (GridViewWithHeaderAndFooter) view
				.findViewById(R.id.grid_zone_details);

		// Inflated without a parent, because the grid adds it as its header further down.
		View headerView = inflater.inflate(R.layout.vgt_poi_grid_header, null);
		// The image is read from the zone's local file directory and decoded down-sampled for a
		// 320 by 160 target.
		String imagePath = VGTFileManager.getVGTFileDir(zoneDetails) + "/"
				+ zoneDetails.getImage().getName();
		((VGTNetworkImageView) headerView.findViewById(R.id.iv_zone))
				.setLocalImageBitmap(VGTStatic.decodeSampledBitmapFromFilePath(imagePath, 320, 160));

		final ViewGroup layoutDescription = (ViewGroup) headerView
				.findViewById(R.id.id_expandable_text_view);
		final TextView tourName = (TextView) headerView
				.findViewById(R.id.tv_tour_name);
		tourName.setText(zoneDetails.getParentTour().getName());
		tourName.setTypeface(VGTConfig.typefaceForName("fonts/Roboto-Bold.ttf"));
		final TextView title = (TextView) layoutDescription
				.findViewById(R.id.id_tv_title);
		title.setText(zoneDetails.getName());
		title.setTypeface(VGTConfig.typefaceForName("fonts/Roboto-Bold.ttf"));
		final VGTExpandableTextView tvDescription = (VGTExpandableTextView) layoutDescription
				.findViewById(R.id.id_tv_description);
		tvDescription.setText(zoneDetails.getDescription());
		tvDescription.setTypeface(VGTConfig
				.typefaceForName("fonts/Roboto-Regular.ttf"));

		final View llBottom = layoutDescription.findViewById(R.id.id_ll_bottom);
		// The show-more bar appears only when the description can expand. A tap expands the text
		// and hides the bar, which keeps its space.
		if (tvDescription.isExpandable()) {
			llBottom.setVisibility(View.VISIBLE);
			final Button showMore = (Button) layoutDescription
					.findViewById(R.id.id_btn_show_more);
			showMore.setTypeface(VGTConfig
					.typefaceForName("fonts/Roboto-Bold.ttf"));
			showMore.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					tvDescription.expand();
					llBottom.setVisibility(View.INVISIBLE);
				}

			});
		} else {
			llBottom.setVisibility(View.INVISIBLE);
		}
		gridZoneDetails.addHeaderView(headerView);

		gridZoneDetails.setAdapter(zoneDetailsAdapter);
		gridZoneDetails.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes the zone's POI list directly, the same list given to the
				// adapter in onCreate.
				VGTPoi poi = zoneDetails.getPois().get(position);
				mListener.onFragmentInteraction(VGTZoneDetailsFragment.this,
						VGTFragmentEvent.ZONE_SHOW_POI, poi);
			}

		});
		return result;
	}

	@Override
	public void onResume() {
		super.onResume();
		getNavigationBar();
		setTitle(zoneDetails.getName());

		try {
			// Fires only when the zone is flagged for a survey and the detector's current access
			// point lies in this zone. Any Throwable along that lookup chain is swallowed, so the
			// survey is silently skipped. The check runs on every resume.
			if (zoneDetails.isTriggerSurvey()
					&& zoneDetails.getId().equals(
							VGTZoneDetector.Instance().getCurrentAp()
									.getZone().getId())) {
				if (mListener != null) {
					mListener.onFragmentInteraction(this,
							VGTFragmentEvent.ON_VGT_SURVEY_TRIGGER, null);
				}
			}
		} catch (Throwable e) {
		}
	}

	/**
	 * Replaces only the field. The adapter and header already built from the argument are not
	 * rebuilt.
	 */
	public void setZoneDetails(VGTZoneDetails zoneDetails) {
		this.zoneDetails = zoneDetails;
	}

	@Override
	protected String getCurrentZoneId() {
		return zoneDetails.getId();
	}

	/**
	 * Falls back to the base language if reading the parent tour's language throws.
	 */
	@Override
	public String getLanguage() {
		try {
			return zoneDetails.getParentTour().getLanguage();
		} catch (Exception e) {
			return super.getLanguage();
		}
	}

	/**
	 * After the base handling, repeats the onResume survey check. It compares against the
	 * detector's current access point, not the ap argument.
	 */
	@Override
	public void shouldUpdateZone(VGTAp ap) {
		super.shouldUpdateZone(ap);
		try {
			if (zoneDetails.isTriggerSurvey()
					&& zoneDetails.getId().equals(
							VGTZoneDetector.Instance().getCurrentAp()
									.getZone().getId())) {
				if (mListener != null) {
					mListener.onFragmentInteraction(this,
							VGTFragmentEvent.ON_VGT_SURVEY_TRIGGER, null);
				}
			}
		} catch (Throwable e) {
		}
	}
}
