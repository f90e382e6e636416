/*
 * Builds the home screen. initView finds the views and fonts, then initData fires a series of
 * independent requests through ApiImpl. Their callbacks fill in the top banner carousel, bottom
 * promotion banners, opening hours, weather, two auto-scrolling vertical strips (function entities
 * and news), the park-map entry and a special-event button and popup. The shortcut grid is built
 * locally. Clicks are logged to GA where shown and forwarded as HomeFragmentEvent codes to
 * mListener, which does the navigation. Both strips run TimerTasks on one shared Timer that post
 * page indexes to runHandler, and onDestroyView cancels that Timer. mContext comes from onAttach
 * and is read by initView.
 */
package com.talbenia.masterapp.fragement;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.talbenia.DataManager;
import com.talbenia.masterapp.MasterDataManager;
import com.talbenia.masterapp.MenuType;
import com.talbenia.masterapp.adapter.FeatureAdapter;
import com.talbenia.masterapp.adapter.ScrollFunctionEntityAdapter;
import com.talbenia.masterapp.adapter.ScrollNewsAdatpter;
import com.talbenia.masterapp.domain.AppSettingsModel;
import com.talbenia.masterapp.domain.BannerList;
import com.talbenia.masterapp.domain.FunctionEntity;
import com.talbenia.masterapp.domain.News;
import com.talbenia.masterapp.domain.OpeningHours;
import com.talbenia.masterapp.domain.SpecialEventInformation;
import com.talbenia.masterapp.domain.SpecialEventInformationResponse;
import com.talbenia.masterapp.domain.TopBanner;
import com.talbenia.masterapp.domain.Weather;
import com.talbenia.masterapp.event.HomeFragmentEvent;
import com.talbenia.masterapp.network.ApiCallBackListener;
import com.talbenia.masterapp.network.ApiImpl;
import com.talbenia.masterapp.network.VolleyQueueController;
import com.talbenia.masterapp.utils.Utils;
import com.talbenia.masterapp.view.Advertisements;
import com.talbenia.masterapp.view.VerticalViewPager;
import com.talbenia.masterapp.view.WeatherDataManager;
import com.talbenia.mobileapp.R;
import com.talbenia.opsharedlib.activity.ActivityNavigationManager;
import com.talbenia.opsharedlib.activity.EnhancementCustomDialogActivity;
import com.talbenia.opsharedlib.fragment.BaseFragment;
import com.talbenia.opsharedlib.googleanalytics.GA;
import com.talbenia.opsharedlib.listener.OnFragmentInteractionListener;
import com.talbenia.opsharedlib.model.gulu.GuluSchemeResponse;
import com.talbenia.opsharedlib.model.master.TopBannerDataEntity;
import com.talbenia.opsharedlib.network.GuluNetworkUtils;
import com.talbenia.opsharedlib.network.GuluRequestBuilder;
import com.talbenia.opsharedlib.util.ConstantDefinition;
import com.talbenia.opsharedlib.util.DeviceUtils;
import com.talbenia.opsharedlib.util.EnhancementCustomDialogDefinition;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as the listener for its own widgets: news item clicks, top banner clicks and
 * function-entity clicks all call back here. onFragmentInteraction is implemented empty, so events
 * sent to this fragment that way are dropped.
 */
public class HomeFragment extends BaseFragment implements
		ViewPager.OnPageChangeListener, ScrollNewsAdatpter.NewsItemListener, OnFragmentInteractionListener,
		Advertisements.OnAdvertisementListener, ScrollFunctionEntityAdapter.FunctionEntityListener {
	private View rootView;
	private ApiImpl apiImpl;
	private RecyclerView recyclerView;
	private RelativeLayout adsView;
	private TextView txtClokcTime, txtTime, txtTemperture;
	private LinearLayout mLl_home_function_entity;
	private VerticalViewPager mVvp_home_special_event, newsViewpager;
	private TextView mTv_home_special_event;
	private Typeface typeFaceRoboto;
	private TextView txtParkMapTop, txtParkMapBottom, txtWhatNew;
	private View viewExploreMapTop, viewExploreMapBottom;
	private LinearLayout linearLayouListView;
	private Context mContext;
	private ImageView ivArrow, weatherView, weatherWarningView;
	private View weatherlayout;
	/**
	 * Span count of the horizontal grid, which means two rows; the eight shortcuts therefore lay
	 * out as four columns of two.
	 */
	private static final int FEATURE_ROW = 2;
	/**
	 * Kept so onItemClick can turn a carousel position back into its entity; it is only assigned
	 * in showTopBanner, and until then it is null.
	 */
	private List<TopBannerDataEntity> topBanners;
	/**
	 * Same list handed to the function-entity adapter, so onFunctionEntityClicked can index it by
	 * the adapter's position.
	 */
	private List<FunctionEntity.DataEntity> mFunctionEntities;
	private static String TAG = "HomeFragment";
	/**
	 * Read by toGetOpenningTime and toGetFunctionEntity as the request date, so initData assigns
	 * it before calling them.
	 */
	private String today; // 当前天的日期，为他显示开关门时间
	/**
	 * Static and shared by all instances; the pattern gives a zero-padded year-month-day string,
	 * and the static block below fixes its zone.
	 */
	private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",
			Locale.getDefault());
	/**
	 * Same list given to the news adapter, so didClickNewsItem can index it by position.
	 */
	private List<News.DataEntity> dataNews;

	private LayoutInflater inflater;
	/**
	 * Holds only the most recently scheduled task; earlier tasks keep running on the timer until
	 * it is cancelled.
	 */
	private TimerTask task;
	/**
	 * Created lazily by whichever strip loads first, shared by both strips, and cancelled and
	 * cleared in onDestroyView.
	 */
	private Timer timer;

	/**
	 * Null until the special-event request succeeds; it is stored even when disabled, and
	 * onSpecialEventButtonClick checks both null and enabled.
	 */
	private SpecialEventInformation specialEventInformation;

	static {
		// Pins formatting to GMT+8, so today and the request dates follow that zone rather than
		// the device's zone.
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework attaches the returned view itself.
		rootView = inflater.inflate(R.layout.masterfragment_home, container,
				false);
		// initView must run first: it creates apiImpl and finds every view that initData's
		// requests and callbacks write to.
		initView();
		initData();
		return rootView;
	}

	/**
	 * True for hours 0 through 12 inclusive, so 12 gives true and 13 gives false; negative values
	 * give false.
	 */
	public boolean isAmOrPm(int time) {
		return time <= 12 && time >= 0 ? true : false;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Sent on every resume, not just the first, so the host hears about each time this screen
		// comes back.
		if (mListener != null) {
			mListener.onFragmentInteraction(HomeFragment.this, HomeFragmentEvent.FRAGMENT_SHOWN, null);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cancelling stops both strip tasks at once. Clearing the field matters because a
		// cancelled Timer rejects new tasks, and showNews and showFunctionEntity only create a new
		// one when the field is null.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	private void initView() {
		// title is inherited and is set before the navigation bar is set up from rootView.
		title = getResources().getString(R.string.Home_NavTitle);
		// 初始化顶部标题
		setupNavigationBarUI(R.id.titlebar, rootView);
		setupLeftMenuNavigationButton();
		setupMoreNavigationButton();
		offsetViewForStatusBar(rootView);

		showTitleBgNotText(R.drawable.oplogo);
		// Every toGet* request in initData goes through this instance, so it must exist before
		// initData runs.
		apiImpl = new ApiImpl(getActivity());
		recyclerView = (RecyclerView) rootView.findViewById(R.id.gridview);
		adsView = (RelativeLayout) rootView.findViewById(R.id.ads);

		ivArrow = (ImageView) rootView.findViewById(R.id.iv_arrow);
		weatherlayout = rootView.findViewById(R.id.weatherlayout);
		weatherWarningView = (ImageView) rootView
				.findViewById(R.id.weather_warning);
		weatherView = (ImageView) rootView.findViewById(R.id.weather);
		txtTime = (TextView) rootView.findViewById(R.id.time);
		txtTemperture = (TextView) rootView.findViewById(R.id.temperature);

		// This is the container for the function-entity strip, which showFunctionEntity shows or
		// hides depending on whether the list is empty.
		mLl_home_function_entity = (LinearLayout) rootView
				.findViewById(R.id.ll_home_special_event);
		mTv_home_special_event = (TextView) rootView
				.findViewById(R.id.tv_home_special_event);
		mVvp_home_special_event = (VerticalViewPager) rootView
				.findViewById(R.id.vvp_home_special_event);
		txtClokcTime = (TextView) rootView.findViewById(R.id.clock);
		txtParkMapTop = (TextView) rootView
				.findViewById(R.id.tv_explore_parkmap_top);
		txtParkMapBottom = (TextView) rootView
				.findViewById(R.id.tv_explore_parkmap_bottom);
		txtWhatNew = (TextView) rootView.findViewById(R.id.txt_whatnew);
		newsViewpager = (VerticalViewPager) rootView
				.findViewById(R.id.newscontent);
		viewExploreMapTop = rootView
				.findViewById(R.id.relative_explore_parkmap_top);
		viewExploreMapBottom = rootView
				.findViewById(R.id.relative_explore_parkmap_bottom);
		linearLayouListView = (LinearLayout) rootView
				.findViewById(R.id.linear_listview);
		// Uses mContext, so onAttach must already have run; it does so before onCreateView in the
		// fragment lifecycle.
		typeFaceRoboto = Typeface.createFromAsset(mContext.getAssets(),
				"fonts/Roboto-Bold.ttf");
		txtTime.setTypeface(typeFaceRoboto);
		txtTemperture.setTypeface(typeFaceRoboto);
		txtClokcTime.setTypeface(typeFaceRoboto);
		mTv_home_special_event.setTypeface(typeFaceRoboto);
		txtWhatNew.setTypeface(typeFaceRoboto);
		txtParkMapTop.setTypeface(typeFaceRoboto);
		txtParkMapBottom.setTypeface(typeFaceRoboto);

		// Tapping the weather block only forwards an event; the host decides where it leads.
		weatherlayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onFragmentInteraction(HomeFragment.this, HomeFragmentEvent.ON_CLICK_WEATHER_TO_HKO, null);
				}
			}
		});
	}

	private void initData() {
		// Current time formatted in GMT+8; it is shown at once and reused as the request date
		// below.
		today = sdf.format(new Date(System.currentTimeMillis()));
		txtTime.setText(today);// 显示当前天的日期
		// Each request returns through its own callback; the callbacks for the function-entity
		// strip and the news strip both touch the shared timer and task.
		toGetTopBannerData();
		toGetFeatureData();
		toGetBottomBanner();
		toGetOpenningTime();
		toGetWeather();
		toGetFunctionEntity();
		toGetNewsList();
		getAppSettings();
		toGetSpecialEventInformation();

	}

	// 显示八个快捷按钮的数据
	private void toGetFeatureData() {
		Resources res = mContext.getResources();
		// LinkedHashMap keeps insertion order, so adapter positions 0 to 7 match the cases of the
		// switch in showFeatureView. Reordering these puts means reordering that switch. Two equal
		// labels would collapse into one entry and shift every later position.
		LinkedHashMap<String, Integer> map = new LinkedHashMap<String, Integer>();
		map.put(res.getString(R.string.MenuItem_AttractionsAndShows),
				R.drawable.att);
		map.put(res.getString(R.string.parkmap_title), R.drawable.map);
		map.put(res.getString(R.string.MenuItem_ESchedule), R.drawable.es);
		map.put(res.getString(R.string.MenuItem_ShowScheule), R.drawable.ss);
		map.put(res.getString(R.string.MenuItem_ECoupons), R.drawable.ec);
		map.put(res.getString(R.string.MenuItem_VirtualGuidedTour),
				R.drawable.vgt);
		map.put(res.getString(R.string.MenuItem_Promotions), R.drawable.promo);
		map.put(res.getString(R.string.HOME_OCEAN), R.drawable.oft);
		// With the eight entries here the arrow hides; it stays visible only when the map holds
		// more than eight.
		if (map.size() <= 8)
			ivArrow.setVisibility(View.GONE);
		showFeatureView(map);
	}

	// 交互地图，当开关设置为只显示其中一个
	private void getAppSettings() {
		// When the flag is off this returns before both the request and the click wiring, so the
		// two park-map entries keep their layout visibility and get no listener.
		if (!ConstantDefinition.IsInteractiveParkMap) {
			return;
		}
		apiImpl.getAppSettings(new ApiCallBackListener<AppSettingsModel>() {
			@Override
			public void onSuccess(AppSettingsModel appSettingsModel) {
				// The status picks which entry is visible: active_bottom shows only the bottom one
				// and active_top only the top one. Any other value, including null, hides both.
				if ("active_bottom".equals(appSettingsModel.getData()
						.getInteractive_park_map_status())) {
					viewExploreMapTop.setVisibility(View.GONE);
					viewExploreMapBottom.setVisibility(View.VISIBLE);
				} else if ("active_top".equals(appSettingsModel.getData()
						.getInteractive_park_map_status())) {
					viewExploreMapTop.setVisibility(View.VISIBLE);
					viewExploreMapBottom.setVisibility(View.GONE);
				} else {
					viewExploreMapTop.setVisibility(View.GONE);
					viewExploreMapBottom.setVisibility(View.GONE);
				}

			}

			@Override
			public void onFailure(String errCode, String errMsg) {

			}
		});
		// One listener serves both entries. It logs the same GA event as grid position 1 and sends
		// ParkMap, and it does nothing at all when mListener is null.
		View.OnClickListener exploreParkMapClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mListener != null) {
					GA.logEvent(GA.GA_CAT_UI_ACTION, GA.GA_ACTION_BUTTON_CLICK,
							"HOME_SHORCUT_PARKMAP", 0L);
					if (mListener != null) {
						mListener.onFragmentInteraction(HomeFragment.this,
								HomeFragmentEvent.ON_CLICK_PARKMAP,
								MenuType.ParkMap);
					}
				}
			}
		};

		// explore parkmap
		viewExploreMapTop.setOnClickListener(exploreParkMapClickListener);

		// PARKMAP (INTERACTIVE PARKMAP)
		viewExploreMapBottom.setOnClickListener(exploreParkMapClickListener);
	}

	private void toGetBottomBanner() {
		apiImpl.getBottomBannerList(new ApiCallBackListener<BannerList>() {
			@Override
			public void onSuccess(BannerList data) {
				// Each call appends views, so a repeated success would add a second set of bottom
				// banners.
				showBottomBanner(data);
			}

			@Override
			public void onFailure(String errCode, String errMsg) {

			}
		});
	}

	private void toGetTopBannerData() {
		apiImpl.getTopBannerList(new ApiCallBackListener<TopBanner>() {
			@Override
			public void onSuccess(TopBanner data) {
				List<TopBannerDataEntity> topBanners;
				// This local shadows the field; showTopBanner stores the list into the field.
				topBanners = data.getData();
				showTopBanner(topBanners);
			}

			@Override
			public void onFailure(String errCode, String errMsg) {
			}
		});
	}

	private void toGetOpenningTime() {
		final String startDate = today;
		Date date = new Date();
		Calendar cal = new GregorianCalendar();
		cal.setTime(date);
		cal.add(Calendar.DATE, 1);
		final String endDate = sdf.format(cal.getTime());
		// The request passes today as both bounds, so it covers a single day.
		apiImpl.getOpeningHours(startDate, startDate,
				new ApiCallBackListener<OpeningHours>() {
					@Override
					public void onSuccess(OpeningHours data) {
						OpeningHours.DataEntity mData = null;
						// A null or empty result returns early, which leaves the clock text as
						// laid out.
						if (data.getData() == null
								|| data.getData().size() == 0)
							return;

						// Only the first entry is used, even if several come back.
						mData = data.getData().get(0);
						String openingHour = mData.getOpeningHour();
						String closingHour = mData.getClosingHour();
						showParkOpeningTime(openingHour, closingHour);
					}

					@Override
					public void onFailure(String errCode, String errMsg) {

					}
				});
	}

	private void showParkOpeningTime(String openingHour, String closingHour) {
		// Both ends go through Utils.converTime12APM and are joined as "open - close".
		String openingTime = Utils.converTime12APM(openingHour);
		String closeTime = Utils.converTime12APM(closingHour);
		txtClokcTime.setText(openingTime + " - " + closeTime);
	}

	/**
	 * Drops a leading zero from the hour. "09:30" gives hour "" plus units "9", so "9:30", while
	 * "14:05" stays "14:05". The hour always comes from the first two characters, whatever the
	 * colon position, and everything after the first colon is kept, so "09:30:00" becomes
	 * "9:30:00".
	 */
	public String changeTime(String oldTime) {
		int colonIndex = oldTime.indexOf(":");
		String hour = oldTime.substring(0, 1);
		String hourUnits = oldTime.substring(1, 2);
		if (hour.equals("0")) {
			hour = "";
		}

		hour = hour + hourUnits;
		oldTime = hour + ":" + oldTime.substring(colonIndex + 1, oldTime.length());
		return oldTime;
	}

	private void toGetWeather() {
		apiImpl.getWeather(new ApiCallBackListener<Weather>() {
			@Override
			public void onSuccess(Weather data) {
				if (mContext == null) {
					return;
				}
				// The cast truncates toward zero, so 28.7 shows as 28.
				int temptureInt = (int) data.getData().getTemperature();
				// HOME_TEMPERATURE is used as a format string, with the truncated value as its
				// argument.
				String tempture = String.format(mContext.getResources()
						.getString(R.string.HOME_TEMPERATURE),
						String.valueOf(temptureInt));
				txtTemperture.setText(tempture);
				// The weather block is made visible only after a successful response.
				weatherlayout.setVisibility(View.VISIBLE);
				String wtContent = data.getData().getGeneral_situation();
				HashMap<String, Integer> weatherList = WeatherDataManager
						.getInstance().getWeather();
				// If no warning is present, the warning icon keeps its current visibility. When
				// there is one, the icon shows only if the lookup gives a positive resource id and
				// in_force is 1; otherwise it is hidden.
				if (data.getData() != null && data.getData().getWarning() != null) {
					Weather.WeartherWarning warn = data.getData().getWarning();
					Integer resourcesId = WeatherDataManager.getInstance()
							.getWeatherWarningResourseId(warn.getName(),
									warn.getType());
					if (resourcesId != null && resourcesId > 0
							&& warn.getIn_force() == 1) {
						weatherWarningView.setVisibility(View.VISIBLE);
						weatherWarningView.setImageResource(resourcesId);
					} else {
						weatherWarningView.setVisibility(View.GONE);
					}
				}

				// The icon is set only when the general-situation text is an exact key in the
				// WeatherDataManager map; unknown text leaves the icon unchanged.
				if (weatherList.containsKey(wtContent)) {
					Integer resourcesId = weatherList.get(wtContent);
					weatherView.setImageResource(resourcesId);
				}

			}

			@Override
			public void onFailure(String errCode, String errMsg) {

			}
		});
	}

	private void toGetFunctionEntity() {
		final String startDate = today;
		Date date = new Date();
		Calendar cal = new GregorianCalendar();
		cal.setTime(date);
		cal.add(Calendar.DATE, 1);
		final String endDate = sdf.format(cal.getTime());
		// Like the opening-hours request, it passes today as both bounds.
		apiImpl.getFunctionEntity(startDate, startDate, new ApiCallBackListener<FunctionEntity>() {
			@Override
			public void onSuccess(FunctionEntity data) {
				mFunctionEntities = data.getData();
				showFunctionEntity(mFunctionEntities);
			}

			@Override
			public void onFailure(String errCode, String errMsg) {

			}
		});
	}

	private void toGetNewsList() {
		apiImpl.getNewsList(new ApiCallBackListener<News>() {
			@Override
			public void onSuccess(News data) {
				dataNews = data.getData();
				showNews(dataNews);
			}

			@Override
			public void onFailure(String errCode, String errMsg) {

			}
		});
	}

	// 显示按钮的数据
	@SuppressWarnings("deprecation")
	private void showFeatureView(LinkedHashMap<String, Integer> map) {
		// 设置为水平方向
		GridLayoutManager gridManager = new GridLayoutManager(mContext,
				FEATURE_ROW, GridLayoutManager.HORIZONTAL, false);
		// The horizontal manager with two spans fills column by column: positions 0 and 1 form the
		// first column, 2 and 3 the next, and so on.
		recyclerView.setLayoutManager(gridManager);
		recyclerView.setHasFixedSize(true);
		FeatureAdapter mAdapter = new FeatureAdapter(getActivity(), map);
		recyclerView.setAdapter(mAdapter);

		// Positions follow the insertion order in toGetFeatureData. Each case logs its GA label
		// first, then forwards a HomeFragmentEvent with a MenuType when mListener is present.
		mAdapter.setOnItemClickListener(new FeatureAdapter.OnRecyclerViewItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				switch (position) {
				case 0:
					GA.logEvent(GA.GA_CAT_UI_ACTION,
							GA.GA_ACTION_BUTTON_CLICK,
							"HOME_SHORCUT_ATTRACTIONS", 0L);
					if (mListener != null) {
						mListener.onFragmentInteraction(HomeFragment.this,
								HomeFragmentEvent.ON_CLICK_ATTRACTIONS_PAGE,
								MenuType.Attractions);
					}
					break;
				case 1:
					GA.logEvent(GA.GA_CAT_UI_ACTION,
							GA.GA_ACTION_BUTTON_CLICK,
							"HOME_SHORCUT_PARKMAP", 0L);
					if (mListener != null) {
						mListener.onFragmentInteraction(HomeFragment.this,
								HomeFragmentEvent.ON_CLICK_PARKMAP,
								MenuType.ParkMap);
					}
					break;
				case 2:
					GA.logEvent(GA.GA_CAT_UI_ACTION,
							GA.GA_ACTION_BUTTON_CLICK,
							"HOME_SHORCUT_ESCHEDULER", 0L);
					// The eScheduler shortcut goes through onEschedulerClicked, which checks the
					// enable flag instead of forwarding directly.
					onEschedulerClicked();
					break;
				case 3:
					GA.logEvent(GA.GA_CAT_UI_ACTION,
							GA.GA_ACTION_BUTTON_CLICK,
							"HOME_SHORCUT_SHOW_SCHEDULE", 0L);
					if (mListener != null) {
						mListener.onFragmentInteraction(HomeFragment.this,
								HomeFragmentEvent.ON_CLICK_SCHEDULE,
								MenuType.ShowSchedule);
					}
					break;
				case 4:
					GA.logEvent(GA.GA_CAT_UI_ACTION,
							GA.GA_ACTION_BUTTON_CLICK,
							"HOME_SHORCUT_ECOUPONS", 0L);
					if (mListener != null) {
						mListener.onFragmentInteraction(HomeFragment.this,
								HomeFragmentEvent.ON_CLICK_ECOUPONS,
								MenuType.eCoupons);
					}
					break;
				case 5:
					GA.logEvent(GA.GA_CAT_UI_ACTION,
							GA.GA_ACTION_BUTTON_CLICK,
							"HOME_SHORCUT_VIRTUAL_GUIDED_TOUR", 0L);
					if (mListener != null) {
						mListener.onFragmentInteraction(
								HomeFragment.this,
								HomeFragmentEvent.ON_CLICK_VGT,
								MenuType.VirtualGuidedTour);
					}
					break;
				case 6:
					GA.logEvent(GA.GA_CAT_UI_ACTION,
							GA.GA_ACTION_BUTTON_CLICK,
							"HOME_SHORCUT_PROMOTIONS", 0L);
					if (mListener != null) {
						mListener.onFragmentInteraction(HomeFragment.this,
								HomeFragmentEvent.ON_CLICK_PROMOTIONS,
								MenuType.Promotions);
					}
					break;
				case 7:

					GA.logEvent(GA.GA_CAT_UI_ACTION,
							GA.GA_ACTION_BUTTON_CLICK,
							"HOME_SHORCUT_BUY_TICKET", 0L);
					// Position 7 logs the buy-ticket label but opens a web view for
					// MenuType.OceanFastTrack.
					if (mListener != null) {
						mListener.onFragmentInteraction(HomeFragment.this,
								HomeFragmentEvent.ON_CLICK_WEBVIEW, MenuType.OceanFastTrack);
					}
					break;
				default:
					break;
				}

			}
		});

	}

	/**
	 * Builds the function-entity strip. An empty list hides the container and schedules nothing,
	 * while a non-empty one sets the adapter, adds a repeating tick to the shared timer and shows
	 * the container.
	 */
	private void showFunctionEntity(List<FunctionEntity.DataEntity> functionEntities) {
		if (mContext == null) {
			return;
		}
		if (functionEntities.size() > 0) {
			ScrollFunctionEntityAdapter vvpHomeSpecialEventAdapter = new ScrollFunctionEntityAdapter(
					mContext, functionEntities);
			vvpHomeSpecialEventAdapter.setFunctionEntityListener(this);
			mVvp_home_special_event.setAdapter(vvpHomeSpecialEventAdapter);

			// Reuses the timer the news strip may already have created, so one cancel in
			// onDestroyView stops both.
			if (timer == null) {
				timer = new Timer();
			}
			int count = functionEntities.size();
			if (0 != count) {
				task = new TimerTask() {
					@Override
					public void run() {
						// This carousel has its own counter, reduced modulo this list's size, so
						// with 3 entries, ticks 0, 1, 2, 3 give indexes 0, 1, 2, 0.
						int k = (count == 0) ? 0 : (functionEntityCount % count);
						functionEntityCount++;
						Message message = Message.obtain();
						message.what = 2;
						message.obj = k;
						// Views may only be touched on the main thread, so the timer thread hands
						// the index to runHandler instead of calling setCurrentItem.
						runHandler.sendMessage(message);
					}
				};
				// The first tick fires at once, then every 10 seconds. Both carousels share one
				// timer, which onDestroyView cancels.
				timer.schedule(task, 0, 10000);
			}
			mLl_home_function_entity.setVisibility(View.VISIBLE);
		} else {
			mLl_home_function_entity.setVisibility(View.GONE);
		}
	}

	// 显示 news
	private void showNews(List<News.DataEntity> news) {
		// Skips everything when the fragment has no context.
		if (mContext == null) {
			return;
		}
		ScrollNewsAdatpter adapter = new ScrollNewsAdatpter(mContext, news);
		// Logs the whole news list through its toString output each time news loads.
		Log.i("获取news", news.toString());
		adapter.setNewsItmeListener(this);
		newsViewpager.setAdapter(adapter);

		if (timer == null) {
			timer = new Timer();
		}
		// Captured by the task. With an empty list the task is still scheduled, but every tick
		// does nothing.
		int page = news.size();
		task = new TimerTask() {
			@Override
			public void run() {
				if (0 != page) {
					// Wraps the shared counter onto the list, e.g. with 4 pages and count 6 the
					// index is 2. onPageScrolled can reset count, so the sequence restarts from
					// the scrolled page.
					int j = count % page;
					count++;
					Message message = Message.obtain();
					message.what = 1;
					message.obj = j;
					runHandler.sendMessage(message);
				}
			}
		};
		timer.schedule(task, 0, 10000);
	}

	/**
	 * Inflates one item_banner per entry and appends them to linearLayouListView in list order.
	 */
	private void showBottomBanner(BannerList bannerList) {
		if (mContext == null) {
			return;
		}
		for (int s = 0; s < bannerList.getData().size(); s++) {
			final BannerList.DataEntity dataEntity = bannerList.getData().get(s);
			LayoutInflater vi = LayoutInflater.from(mContext);
			View bannerView = vi.inflate(R.layout.item_banner, null);
			NetworkImageView image = (NetworkImageView) bannerView.findViewById(R.id.banner_img);
			TextView txt = (TextView) bannerView.findViewById(R.id.banner_title);
			View divider = bannerView.findViewById(R.id.div);
			// The divider is hidden only when exactly one banner exists; with two or more, every
			// banner keeps its divider.
			if (bannerList.getData().size() == 1) {
				divider.setVisibility(View.GONE);
			}
			txt.setTypeface(typeFaceRoboto);
			String url = null;
			String fileName = null;

			// Without an image object both parts stay null, and the image request below is
			// skipped.
			if (dataEntity.getImage() != null) {
				url = dataEntity.getImage().getPath();
				fileName = dataEntity.getImage().getFilename();
			}
			// The image loads only for a non-empty filename. The URL is path + "/" + filename, and
			// the loading drawable serves as both placeholder and error image.
			if (fileName != null &&!fileName.equals("")) {
				String url_text = url + "/" + fileName;
				image.setDefaultImageResId(R.drawable.loading);
				image.setErrorImageResId(R.drawable.loading);
				image.setImageUrl(url_text, VolleyQueueController
					.getInstance(mContext).getImageLoader());
					
			}

			txt.setText(dataEntity.getName());
			linearLayouListView.addView(bannerView);
			bannerView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// A type equal to the Gulu redirect key goes to toGulu and ignores mListener.
					// Any other type forwards the promotion id only when mListener is set.
					if(dataEntity.getType().equals(EnhancementCustomDialogDefinition.REDIRECT_GULU_KEY)){
						toGulu(dataEntity.getPath());
					}else if (mListener != null) {
						mListener.onFragmentInteraction(
								HomeFragment.this,
								HomeFragmentEvent.ON_CLICK_TOPROMOTION_DETAIL,
								dataEntity.getPromotionId());
					}
				}
			});
		}
	}

	/**
	 * Stores the list, then builds a JSON array of {"img": url} objects in the same order, so a
	 * carousel position indexes topBanners directly.
	 */
	private void showTopBanner(List<TopBannerDataEntity> topBanners) {
		if (mContext == null) {
			return;
		}
		this.topBanners = topBanners;
		JSONArray resultData = new JSONArray();

		for (int i = 0; i < topBanners.size(); i++) {
			JSONObject jsBannerData = new JSONObject();
			String url = "";
			// A banner without an image gets an empty url string rather than being left out, which
			// keeps the positions aligned.
			if (topBanners.get(i).getImage() != null) {
				url = topBanners.get(i).getImage().getPath() + "/"
						+ topBanners.get(i).getImage().getFilename();
			}
			try {
				jsBannerData.put("img", url);
			} catch (JSONException e) {

				e.printStackTrace();
			}
			resultData.put(jsBannerData);
		}

		inflater = LayoutInflater.from(mContext);
		Advertisements mAdvertisementsPrimary = new Advertisements(mContext,
				false, inflater,
				3000);
		// Clicks on the carousel come back to onItemClick with the banner's position.
		mAdvertisementsPrimary.setOnItemClickListener(this);
		View documentView = mAdvertisementsPrimary
				.initView(resultData);
		// Appends to adsView, so a repeated success would add a second carousel.
		adsView.addView(documentView);

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		// Moves the news carousel counter to the page being scrolled, so the next timer tick
		// continues from there.
		count = arg0;
	}

	@Override
	public void didClickNewsItem(int position) {
		// position indexes dataNews, the list the adapter was built from.
		goToNewsDetailFragment(dataNews.get(position));
	}

	private void goToNewsDetailFragment(News.DataEntity dataEntity) {
		if (mListener != null) {
			mListener.onFragmentInteraction(HomeFragment.this,
					HomeFragmentEvent.ON_CLICK_TODETAIL,
					dataEntity);
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageSelected(int arg0) {
	}

	/**
	 * Tick counters for the news and function-entity strips; each timer task reduces its own
	 * counter modulo its list size.
	 */
	int count = 0;
	int functionEntityCount = 0;

	/**
	 * Message what == 1 carries the news page index as an Integer, what == 2 the function-entity
	 * page index. Other codes are ignored.
	 */
	private Handler runHandler = new Handler() {
		// Created with the no-argument constructor, so it handles messages on the looper of the
		// thread that constructs the fragment.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				int n = (Integer) msg.obj;
				newsViewpager.setCurrentItem(n);
				break;
			case 2:
				mVvp_home_special_event.setCurrentItem((Integer) msg.obj);
				break;
			}
		}
	};

	@Override
	public void onItemClick(int position) {
		if (mListener != null) {
			TopBannerDataEntity topBannerDataEntity = topBanners.get(position);
			if (topBannerDataEntity.isInAppRedirect()) {
				String key = topBannerDataEntity.getRedirectKey();
				if (key.equals(EnhancementCustomDialogDefinition.REDIRECT_GULU_KEY)) {
					//gulu
					toGulu(topBannerDataEntity.getPath());
				}else if (key.equals("eScheduler")) {
					//eScheduler workshop
					toESchedulerWorkShop(topBannerDataEntity);
				}else if (key.equals("ticketEvent")) {
					//ticket event
					toTicketEvent(topBannerDataEntity);
				}else if (key.equals("Special")) {
					// specialEventInformation may still be null if its request has not succeeded;
					// onSpecialEventButtonClick then does nothing.
					onSpecialEventButtonClick(specialEventInformation);
				} else {
					mListener.onFragmentInteraction(HomeFragment.this,
							HomeFragmentEvent.ON_CLICK_BANNER_IN_APP_REDIRECT, key);
				}
			} else {
				String path = "";
				// Any throwable while reading the path is swallowed, so the web view is asked to
				// open an empty path.
				try {
					path = topBanners.get(position).getPath();
				} catch (Throwable t) {

				}

				mListener.onFragmentInteraction(HomeFragment.this,
						HomeFragmentEvent.ON_CLICK_NO_TITLE_WEBVIEW, path);
			}
		}
	}

	@Override
	public void onFragmentInteraction(Fragment f, int action,
			Object extraData) {
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The only place mContext is set; initView and the data callbacks depend on it.
		this.mContext = context;
	}

	private void toGulu(String path) {
		// Turns the path into a rest code, fetches the scheme on the io scheduler and delivers the
		// result on the main thread. errorCode 0 opens the GULU dialog activity; any other code,
		// or an error, shows the network-error toast.
		GuluRequestBuilder.getGuluScheme(EnhancementCustomDialogDefinition.getGuluRestCode(path),"getRestInfo",GuluNetworkUtils.ANDROID, GuluNetworkUtils.OCEAN_PARK)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<GuluSchemeResponse>() {
					@Override
					public void onCompleted() {
						Log.d(TAG,"getGuluScheme onCompleted: ");
					}

					@Override
					public void onError(Throwable e) {
						Toast.makeText(getActivity(), getString(R.string.networkerror), Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}

					@Override
					public void onNext(GuluSchemeResponse data) {
						Log.d(TAG,"GuluSchemeResponse " + data.toString());
						if (data != null && data.getErrorCode() == 0 ) {
							ActivityNavigationManager.goEnhancementCustomDialog(getActivity(), EnhancementCustomDialogActivity.Type.GULU,data);
						}else {
							Toast.makeText(getActivity(), getString(R.string.networkerror), Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	private void toESchedulerWorkShop(TopBannerDataEntity topBannerDataEntity) {
		ActivityNavigationManager.goEnhancementCustomDialog(getActivity(),EnhancementCustomDialogActivity.Type.TOP_BANNER_REDIRECT_E_SCHEDULER,topBannerDataEntity);
	}

	private void toTicketEvent(TopBannerDataEntity topBannerDataEntity) {
		ActivityNavigationManager.goEnhancementCustomDialog(getActivity(),EnhancementCustomDialogActivity.Type.TOP_BANNER_TICKET_EVENT,topBannerDataEntity);
	}

	/**
	 * 精彩活动item点击
	 */
	@Override
	public void onFunctionEntityClicked(int position) {
		// position indexes mFunctionEntities, the list the adapter was built from; the link is
		// taken in the default language from Utils.
		FunctionEntity.DataEntity functionEntity = mFunctionEntities.get(position);
		if (mListener != null) {
			mListener.onFragmentInteraction(HomeFragment.this,
					HomeFragmentEvent.ON_CLICK_NO_TITLE_WEBVIEW, functionEntity.getPath().getLanguage(Utils.getDefaultLangStr()));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult");
		// Request code 6789 with RESULT_OK re-runs the eScheduler check. Any other request code
		// goes to the superclass, and 6789 with another result code is dropped.
		switch (requestCode) {
		case 6789:
			if (resultCode == Activity.RESULT_OK) {
				onEschedulerClicked();
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	private void onEschedulerClicked() {
		// "off" shows the not-enabled popup, while "on" sends ESCHEDULER. Anything else, null
		// included, sends DEFAULT_ESCHEDULER. Both equals calls are on the literal, so a null flag
		// does not throw.
		if ("off".equals(MasterDataManager.getInstance().getEnableEscheduler())) {
			Utils.showEnableEschedlueOrVggtPopup(getActivity().getResources().getString(R.string.ESCHEDULER_NOTENABLE), getActivity(), rootView);
		} else if ("on".equals(MasterDataManager.getInstance().getEnableEscheduler())) {
			if (mListener != null) {
				mListener.onFragmentInteraction(HomeFragment.this,
						HomeFragmentEvent.ON_CLICK_ESCHEDULER,
						MenuType.eScheduler);
			}
		} else {
			if (mListener != null) {
				mListener.onFragmentInteraction(HomeFragment.this,
						HomeFragmentEvent.DEFAULT_ESCHEDULER,
						MenuType.eScheduler);
			}
		}
	}

	private void onSpecialEventButtonClick(final SpecialEventInformation data){
		// Does nothing unless the data exists and is enabled.
		if (data != null && data.enabled) {
			String url = data.webviewUrl;
			// Picks the separator from whether the URL already has a query: ".../page" becomes
			// ".../page?type=rule&..." and ".../page?a=1" becomes ".../page?a=1&type=rule&...".
			// Language and device id are appended last.
			if(url.indexOf('?') != -1)
				url = url + "&type=rule&token=YOUR_SPECIAL_EVENT_TOKEN&lang=" + DataManager.getInstance().getLanguage() + "&deviceId=" + DeviceUtils.getDeviceId();
			else
				url = url + "?type=rule&token=YOUR_SPECIAL_EVENT_TOKEN&lang=" + DataManager.getInstance().getLanguage() + "&deviceId=" + DeviceUtils.getDeviceId();

			HashMap<String, Object> map = new HashMap<>();
			map.put("url", url);
			map.put("title", data.title);
			map.put("useWebViewTitle", true);

			// mListener is used without a null check here.
			mListener.onFragmentInteraction(this, HomeFragmentEvent.ON_CLICK_SPECIALEVENT, map);
		}
	}

	/**
	 * Adds a floating button over the root layout only when buttonIcon is set. The image comes
	 * from the buttonIcon URL when useWebImage is true, and from the built-in drawable otherwise.
	 * The root view is cast to PercentRelativeLayout, so the layout's root must be that type.
	 */
	private void addSpecialEventButton(final SpecialEventInformation data){
		if(data.buttonIcon!=null){
			final PercentRelativeLayout layout = (PercentRelativeLayout) rootView;
			if(layout!=null) {
				if(data.useWebImage) {
					VolleyQueueController.getInstance(getContext()).getImageLoader().get(data.buttonIcon, new ImageLoader.ImageListener() {
						@Override
						public void onResponse(final ImageLoader.ImageContainer response, boolean isImmediate) {
							// Volley's ImageLoader can answer first with no bitmap while loading;
							// that call is skipped. A response that arrives after the fragment is
							// detached is skipped too.
							if (response.getBitmap() == null) return;
							if (!isAdded()) return;

							ImageView buttonImageView = new ImageView(getContext());
							buttonImageView.setImageBitmap(response.getBitmap());
							buttonImageView.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									onSpecialEventButtonClick(data);
								}
							});

							int imageWidth = response.getBitmap().getWidth();
							int imageHeight = response.getBitmap().getHeight();

							DisplayMetrics displayMetrics = new DisplayMetrics();
							((Activity)getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
							int windowWidth = displayMetrics.widthPixels;

							// The button is 30% of the screen width, and its height keeps the
							// image's aspect ratio. For a 1080 px screen and a 200x100 image, that
							// is 324 wide and 100*324/200 = 162 high.
							int buttonWidth = 3 * windowWidth / 10;
							int buttonHeight = imageHeight * buttonWidth / imageWidth;
							RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
							// The margins are percentages of the screen width, so buttonMarginX 5
							// on 1080 px gives 54 px. Multiplying before dividing keeps integer
							// precision.
							params.rightMargin = windowWidth * data.buttonMarginX / 100;
							params.bottomMargin = windowWidth * data.buttonMarginY / 100;
							// Align 1 pins the button bottom-right; any other value pins it
							// top-left.
							if(data.buttonAlign==1){
								params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
								params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
							} else {
								params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
								params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
							}

							layout.addView(buttonImageView, params);
						}

						@Override
						public void onErrorResponse(VolleyError error) {

						}
					});
				} else {
					ImageView buttonImageView = new ImageView(getContext());
					Drawable drawable = getResources().getDrawable(R.drawable.lucky_draw_button);
					int imageWidth = drawable.getIntrinsicWidth();
					int imageHeight = drawable.getIntrinsicHeight();
					buttonImageView.setImageDrawable(drawable);
					buttonImageView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							onSpecialEventButtonClick(data);
						}
					});

					DisplayMetrics displayMetrics = new DisplayMetrics();
					((Activity)getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
					int windowWidth = displayMetrics.widthPixels;

					// Same sizing as the web-image branch, using the drawable's intrinsic size
					// instead of a bitmap.
					int buttonWidth = 3 * windowWidth / 10;
					int buttonHeight = imageHeight * buttonWidth / imageWidth;
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
					params.rightMargin = windowWidth * data.buttonMarginX / 100;
					params.bottomMargin = windowWidth * data.buttonMarginY / 100;
					if(data.buttonAlign==1){
						params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					} else {
						params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
						params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					}

					layout.addView(buttonImageView, params);
				}
			}
		}
	}
	/**
	 * Static and public, so one flag is shared by every instance; this class sets it but never
	 * clears it.
	 */
	public static boolean haveShow;
	/**
	 * Shows the full-screen banner popup only after the master tutorial has ended, when a banner
	 * is present and when haveShow is still false.
	 */
	private void showSpecialEventDialog(final SpecialEventInformation data){
		if (!MasterDataManager.getInstance().getIsMasterTutorialEnded()) {
			return;
		}
		if(data.banner==null || haveShow){
			return;
		}

		if(data.useWebImage){
			VolleyQueueController.getInstance(getContext()).getImageLoader().get(data.banner, new ImageLoader.ImageListener() {
				@Override
				public void onResponse(final ImageLoader.ImageContainer response, boolean isImmediate) {
					if (response.getBitmap() == null) return;
					if (!isAdded()) return;
					// Set only after the bitmap arrives, so a failed or empty load leaves the
					// popup free to show later.
					haveShow = true;

					// The dialog uses a translucent full-screen theme. Alpha 128 of 255 dims the
					// screen behind the banner with roughly half-opaque black.
					final  Dialog dialog = new Dialog(getContext(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
					RelativeLayout relativeLayout = new RelativeLayout(getContext());
					ImageView imageView = new ImageView(getContext());
					imageView.setImageBitmap(response.getBitmap());
					imageView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							onSpecialEventButtonClick(data);
						}
					});

					relativeLayout.setGravity(Gravity.CENTER);
					relativeLayout.setPadding(0, 0, 0, 0);
					relativeLayout.setBackground(new ColorDrawable(Color.argb(128, 0, 0, 0)));
					int imageWidth = response.getBitmap().getWidth();
					int imageHeight = response.getBitmap().getHeight();

					DisplayMetrics displayMetrics = new DisplayMetrics();
					((Activity)getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
					int windowWidth = displayMetrics.widthPixels;

					// The banner is 80% of the screen width with a 10% left margin, and its height
					// keeps the aspect ratio. On a 1080 px screen that is 864 wide with a 108 px
					// margin.
					int imageViewWidth = 8 * windowWidth / 10;
					int imageViewHeight = imageHeight * imageViewWidth / imageWidth;
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imageViewWidth, imageViewHeight);
					int marginX = windowWidth / 10;
					params.leftMargin = marginX;
					relativeLayout.addView(imageView, params);
					// Tapping the dim area only dismisses. Tapping the banner dismisses and then
					// opens the special event.
					relativeLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					// 关闭按钮
					int x = windowWidth / 8;
					// The close button is a square one eighth of the screen width, 135 px on 1080.
					// Its right margin is half of marginX (54 px), and its top margin of -67 px
					// lifts it by about half its own height.
					RelativeLayout.LayoutParams cancelDialogParam = new RelativeLayout.LayoutParams(x, x);
					cancelDialogParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					int cancelDialogMarginX = marginX / 2;
					cancelDialogParam.rightMargin = cancelDialogMarginX;
					int cancelDialogMarginY = -windowWidth/8/2;
					cancelDialogParam.topMargin = cancelDialogMarginY;
					ImageView cancelDialog = new ImageView(getContext());
					cancelDialog.setImageResource(R.drawable.silver_close_button);
					cancelDialog.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					relativeLayout.addView(cancelDialog, cancelDialogParam);

					dialog.setContentView(relativeLayout);
					dialog.show();
				}

				@Override
				public void onErrorResponse(VolleyError error) {

				}
			});
		}else {
			// With a built-in image there is no load to wait for, so the flag is set at once.
			haveShow = true;
			final  Dialog dialog = new Dialog(getContext(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
			RelativeLayout relativeLayout = new RelativeLayout(getContext());
			ImageView imageView = new ImageView(getContext());
			int image = R.drawable.lucky_draw_banner;
			String language = DataManager.getInstance().getLanguage();
			// "cn" and "zh" get their own banner drawables; any other language uses the default
			// one.
			if ("cn".equals(language)) {
				image = R.drawable.lucky_draw_banner_cn;
			}else if ("zh".equals(language)) {
				image = R.drawable.lucky_draw_banner_zh;
			}
			Drawable drawable = getResources().getDrawable(image);
			int imageWidth = drawable.getIntrinsicWidth();
			int imageHeight = drawable.getIntrinsicHeight();
			imageView.setImageDrawable(drawable);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					onSpecialEventButtonClick(data);
				}
			});

			relativeLayout.setGravity(Gravity.CENTER);
			relativeLayout.setPadding(0, 0, 0, 0);
			relativeLayout.setBackground(new ColorDrawable(Color.argb(128, 0, 0, 0)));
			DisplayMetrics displayMetrics = new DisplayMetrics();
			((Activity)getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			int windowWidth = displayMetrics.widthPixels;

			int imageViewWidth = 8 * windowWidth / 10;
			int imageViewHeight = imageHeight * imageViewWidth / imageWidth;
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imageViewWidth, imageViewHeight);
			int marginX = windowWidth / 10;
			params.leftMargin = marginX;
			relativeLayout.addView(imageView, params);
			relativeLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			// 关闭按钮
			int x = windowWidth / 8;
			RelativeLayout.LayoutParams cancelDialogParam = new RelativeLayout.LayoutParams(x, x);
			cancelDialogParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			int cancelDialogMarginX = marginX / 2;
			cancelDialogParam.rightMargin = cancelDialogMarginX;
			int cancelDialogMarginY = -windowWidth/8/2;
			cancelDialogParam.topMargin = cancelDialogMarginY;
			ImageView cancelDialog = new ImageView(getContext());
			cancelDialog.setImageResource(R.drawable.silver_close_button);
			cancelDialog.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			relativeLayout.addView(cancelDialog, cancelDialogParam);

			dialog.setContentView(relativeLayout);
			dialog.show();
		}
	}

	private void toGetSpecialEventInformation(){
		apiImpl.getSpecialEventInformation(new ApiCallBackListener<SpecialEventInformationResponse>() {
			@Override
			public void onSuccess(SpecialEventInformationResponse data) {
				Log.d(TAG, "toGetSpecialEventInformation:onSuccess");
				// The response may arrive after the fragment is detached; it is then dropped
				// before any view work.
				if (!isAdded()) return;

				specialEventInformation = data.data;
				// The button and the popup are added only when the event is enabled, but the
				// information is stored either way for the top banner's "Special" key.
				if(specialEventInformation.enabled) {
					addSpecialEventButton(specialEventInformation);
					showSpecialEventDialog(specialEventInformation);
				}
			}

			@Override
			public void onFailure(String errCode, String errMsg) {
				Log.d(TAG, "toGetSpecialEventInformation:onFailure");
			}
		});
	}
}
