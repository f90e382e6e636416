/*
 * Shows the list of attractions a visitor can pick, or swap for a reservation being changed,
 * filtered by the selected categories, with a counting bar of passes used against the maximum
 * allowed. After the view is created, initData starts two requests in parallel: the category list
 * builds the category bar, and pass usage leads to the maximum pass count and then to
 * showFragment. showFragment chooses a route from mEvent and mPickModule: the reschedule list, the
 * pick-method dialog, the leave-time dialog, or a direct list load. Loaded rows go into
 * mAttractionDatas, are filtered into mShowAttractiondatas, and are bound by the inner adapter,
 * whose row clicks open the detail screen or submit to the backend. init and refresh must be
 * called before the view is created, because initData and the category callback read what they
 * store.
 */
package com.talbenia.opeschedulerlib.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbenia.DataManager;
import com.talbenia.DialogManager;
import com.talbenia.opeschedulerlib.ConstantDefinition;
import com.talbenia.opeschedulerlib.R;
import com.talbenia.opeschedulerlib.RemainingTimeService;
import com.talbenia.opeschedulerlib.View.AttractionRevisedItemView;
import com.talbenia.opeschedulerlib.View.CountingBarViewLayout;
import com.talbenia.opeschedulerlib.View.CustomDialog;
import com.talbenia.opeschedulerlib.View.RetryDialog;
import com.talbenia.opeschedulerlib.View.holder.AttractionRevisedItemViewHolder;
import com.talbenia.opeschedulerlib.domain.ApiResponse;
import com.talbenia.opeschedulerlib.domain.AttractionData;
import com.talbenia.opeschedulerlib.domain.ErrorEntity;
import com.talbenia.opeschedulerlib.domain.LeaveTimeListResponse;
import com.talbenia.opeschedulerlib.domain.MaxNumOfPassResponse;
import com.talbenia.opeschedulerlib.domain.PassUsageResponse;
import com.talbenia.opeschedulerlib.domain.PickSettingsResponse;
import com.talbenia.opeschedulerlib.domain.RACategoryResponse;
import com.talbenia.opeschedulerlib.domain.RADetailResponse;
import com.talbenia.opeschedulerlib.domain.RAListResponse;
import com.talbenia.opeschedulerlib.domain.RemainingTimeCountDown;
import com.talbenia.opeschedulerlib.domain.RescheduleRaListResponse;
import com.talbenia.opeschedulerlib.event.AttractionFragmentEvent;
import com.talbenia.opeschedulerlib.event.AttractionsListFragmentEvent;
import com.talbenia.opeschedulerlib.event.DetailFragmentEvent;
import com.talbenia.opeschedulerlib.event.Method2DialogFragementEvent;
import com.talbenia.opeschedulerlib.network.ApiCallBackListener;
import com.talbenia.opeschedulerlib.network.ApiImpl;
import com.talbenia.opeschedulerlib.utils.CategoryBar;
import com.talbenia.opeschedulerlib.utils.CommonUtils;
import com.talbenia.opeschedulerlib.utils.TimeCalculator;
import com.talbenia.opeschedulerlib.utils.ViewLoaderUtils;
import com.talbenia.opsharedlib.activity.CustomFragmentActivity;
import com.talbenia.opsharedlib.fragment.BaseFragment;
import com.talbenia.opsharedlib.listener.BaseFragmentNavigationEventHandler;
import com.talbenia.opsharedlib.listener.OnFragmentInteractionListener;
import com.talbenia.opsharedlib.view.OPProgressHUD;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Besides being the screen, it listens for the counting bar's tutorial and reload buttons, for
 * child fragment interactions (tutorial and pick-method dialog), for the leave-time choice, and
 * for the host activity's back key.
 */
public class AttractionsFragment extends BaseFragment implements CountingBarViewLayout.CountingBarEventListener,
		OnFragmentInteractionListener, PlanToLeaveDialogFragment.OnTimeChoosedListener, CustomFragmentActivity.BackListener {

	/**
	 * Lets the anonymous listeners below pass this fragment where a plain this would name the
	 * listener object.
	 */
	AttractionsFragment mThis = this;
	private View rootView;
	private Context mContext;
	private CountingBarViewLayout countingBarViewLayout = null;
	private OPProgressHUD progressHUD = null;
	private final String Tag_TutorialFragment = "Tag_TutorialFragment";
	private final String Tag_plantoleaveFragement = "Tag_plantoleaveFragement";
	private final String Tag_Medtod2DialogFragement = "Tag_Medtod2DialogFragement";
	/**
	 * Navigation handler set from outside through setAttractionTutorialListener; it opens the
	 * tutorials and the fast-track screen, and goes home from the retry dialog.
	 */
	private BaseFragmentNavigationEventHandler attractionTutorialListener;

	/**
	 * Set only by refresh(); when true and a category selection was carried back,
	 * generateCategoryButton keeps that selection instead of selecting every category.
	 */
	private boolean isRefresh;

	/**
	 * Null until retrieveRACategory succeeds; the adapter loads category icons only once it is
	 * set, so rows bound earlier have no icons.
	 */
	private RACategoryResponse mRACategoryResponse;
	private LinearLayout linearLayout_categorys; // 中部的CategoryBar的linearlayout
	/**
	 * Selected category ids that the filter in refreshShowAttractions matches against; it is
	 * handed to the detail screen and comes back through refresh().
	 */
	private ArrayList<String> categoryList = new ArrayList<String>(); // 存放已selected的categoryid
	RecyclerView mRv_attractions__list;
	AttractionRevisedAdapter mAttractionRevisedAdapter;
	/**
	 * Rows as returned by the server, before filtering; a new list from each load replaces it.
	 */
	private List<AttractionData> mAttractionDatas = new ArrayList<>();
	/**
	 * Filtered rows that back the adapter; row tags hold indices into this list, not into
	 * mAttractionDatas.
	 */
	private List<AttractionData> mShowAttractiondatas = new ArrayList<>();
	/** The running countdown of each row's remaining-time label. */
	private final Map<TextView, RemainingTimeCountDown> mRemainingTimeCountDowns = new HashMap<>();
	private ApiImpl mApiImpl;
	private Button mBtn_submit;
	private LinearLayout linearlayout_fasttrack;
	/**
	 * Target pass count; picks are limited so that picked ids plus mUsedQuota do not pass it.
	 */
	private int mMaxNumOfPass;
	/**
	 * Passes already used according to the server; added to the current picks wherever the
	 * counting bar or a limit is computed.
	 */
	private int mUsedQuota;
	/**
	 * Compared against "best_match", "pick_your_own" and "defalut" to choose the load route and
	 * the row behaviour.
	 */
	private String mPickModule;
	/**
	 * Best-match picks not yet submitted; restored by refresh() from the detail screen and cleared
	 * after a successful submission.
	 */
	private ArrayList<String> mPickedAttractionIds = new ArrayList<>();
	/**
	 * Only ever set to true, by a list response; nothing in this class sets it back to false.
	 */
	private boolean showAdvertisementOrNot;
	private TextView fasttrack_banner;
	/**
	 * Event code from init(); selects pick or change behaviour throughout, and any other value
	 * gives an empty list.
	 */
	private int mEvent;
	private Bundle mBundle;
	/**
	 * The reservation being changed, read from the bundle in change mode; its first timeslot and
	 * status are sent with the reschedule requests.
	 */
	RADetailResponse reRADetailResponse;
	LinearLayoutManager mLinearLayoutManager;
	/**
	 * When true, the back key finishes the whole activity instead of going back one screen.
	 */
	boolean mIsFromTicket = false;
	/**
	 * When set, a best-match load with no chosen leave time submits "23:59" directly instead of
	 * asking; cleared once that submission succeeds.
	 */
	private boolean mIsJump2Detail4Parkmap;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Views are found here, while the data load waits for onViewCreated; initView reads mContext,
	 * which onAttach has already set.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i("clearstack", "Attraction");
		rootView = inflater.inflate(R.layout.fragment_attractions, container,
				false);
		initView();
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Runs after initView, so every view the data callbacks touch has already been found.
		initData();

	}

	@Override
	public int getTopVieGroupID() {
		return R.id.topviewgroup;
	}

	public int getContentVieGroupID() {
		return R.id.contentviewgroup;
	}

	// 从eschedulefragment收到Activity的初始化信息 (reschedule(1502),pick (1501))

	public void init(int mEVENT, Bundle bundle) {
		// Stored only; initData reads both values when the view is created, so the call has to
		// come before that to take effect.
		this.mEvent = mEVENT;
		this.mBundle = bundle;
	}

	public void setIsJump2Detail4Parkmap() {
		// Read by showFragment; it makes the best-match route skip the leave-time dialog.
		mIsJump2Detail4Parkmap = true;
	}

	public void refresh(Bundle bundle) {
		// Marks the next category-bar build as a return from the detail screen, so the carried
		// selection is kept.
		this.isRefresh = true;

		// Uses the same bundle keys the row click handlers write, so picks and category selection
		// survive the trip to the detail screen; a missing list becomes an empty one.
		mPickedAttractionIds = bundle
				.getStringArrayList("detailfragment_pickedAttractionIds");
		if (mPickedAttractionIds == null) {
			mPickedAttractionIds = new ArrayList<>();
		}
		categoryList = bundle.getStringArrayList("detailfragment_categoryList");
		// An empty selection here makes generateCategoryButton fall back to selecting every
		// category.
		if (categoryList == null) {
			categoryList = new ArrayList<>();

		}
		Log.i(TAG, "3........接收categoryList:" + categoryList);
	}

	private static final String TAG = "Attraction_Tag";

	@SuppressWarnings("deprecation") private void initView() {

		// topViewGroup and title are inherited fields that the base class's navigation bar setup
		// works with.
		topViewGroup = (FrameLayout) rootView
				.findViewById(getTopVieGroupID());
		countingBarViewLayout = (CountingBarViewLayout) rootView
				.findViewById(R.id.countingbar);
		title = mContext.getResources().getString(R.string.ES_attractions);
		setupNavigationBarUI(R.id.titlebar, rootView);
		setupLeftMenuNavigationButton();
		setupMoreNavigationButton();
		offsetViewForStatusBar(rootView);

		countingBarViewLayout.setRightTxt(R.string.ES_attractions);
		countingBarViewLayout.setLeftTxt(R.string.ES_out_of);

		// attractions_list
		mRv_attractions__list = (RecyclerView) rootView
				.findViewById(R.id.rv_attractions__list);

		// 中部的category list布局
		linearLayout_categorys = (LinearLayout) rootView
				.findViewById(R.id.fragement_pick_attraction_linearloyout);

        // The submit button is found here but stays as laid out until a best-match pick row is
        // bound, which shows or hides it.
        mBtn_submit = (Button) rootView.findViewById(R.id.btn_submit);

        linearlayout_fasttrack = (LinearLayout) rootView
                .findViewById(R.id.linearlayout_fasttrack);
        fasttrack_banner = (TextView) rootView.findViewById(R.id.fasttrack_banner);

        // The banner text is bold; the banner itself is shown only through setFastTrackBanner.
        fasttrack_banner.setTypeface(CommonUtils.getBoldTypeface(getActivity()));
    }

	private void initData() {
		// The scheduling tutorial opens once; the flag is marked ended at once, so later visits
		// skip it even when no listener is set.
		if (!DataManager.getInstance().getIsSchudulingTutorialEnded()) {
            if (attractionTutorialListener != null) {
                attractionTutorialListener.didNavigationControllerEventReceived(BaseFragmentNavigationEventHandler.BaseNavigationControllerEvent.OPEN_ATTEACTION_TUTORIAL, mThis, null);
            }
            DataManager.getInstance().setIsSchudulingTutorialEnded(true);
        }

        titleBarViewLayout.setListener( this);

        countingBarViewLayout.setListener( this);
        Log.d(TAG, "initData mEvent " + mEvent + " mBundle " + mBundle);

		// In pick mode the bundle must hold isFromTicket; its value decides what the back key
		// does.
		if (mEvent == AttractionsListFragmentEvent.FRAGMENT_EVENT_PICK_ATTRACTIONS) {
			if (mBundle != null) {
				mIsFromTicket = (Boolean) mBundle.get("isFromTicket");
			    Log.d(TAG, "initData mIsFromTicket " + mIsFromTicket);
			}
		} else if (mEvent == AttractionsListFragmentEvent.FRAGMENT_EVENT_CHANGE_ATTRACTIONS) {
            if (mBundle != null) {
                // In change mode the reservation being changed arrives under ReRADetailResponse
                // and is needed before the reschedule list can load.
                reRADetailResponse = (RADetailResponse) mBundle.getSerializable("ReRADetailResponse");
                Log.d(TAG, "initData reRADetailResponse " + reRADetailResponse);
            }
        }

        // Taken from DataManager and possibly replaced later when the pick-method dialog or the
        // pick settings choose a module.
        mPickModule = DataManager.getInstance().getPickModule();
		mApiImpl = new ApiImpl(getActivity());

		// Categories and pass usage are requested together and answer in any order; if the list
		// arrives first with no selection, it shows nothing until the category callback re-runs
		// the filter.
		getRaCategory();
		getPassUsage();
	}

	private void getRaCategory() {
		mApiImpl.retrieveRACategory(new ApiCallBackListener<RACategoryResponse>() {
            @Override public void onSuccess(RACategoryResponse mRACategoryResponse) {
                // Stored before the bar is built because the bar and the row icons both read this
                // response.
                AttractionsFragment.this.mRACategoryResponse = mRACategoryResponse;
                generateCategoryButton(); // 生成中部categoryBar

            }

            @Override public void onFailure(String status, ErrorEntity errorEntity) {
                showRetryDialog(errorEntity);
            }
        });
	}

	/**
	 * Dialog for the code-1001 pass-usage error: on OK it stops the remaining-time service, clears
	 * the paired code and sends the back-to-paired event.
	 */
	private void showBack2PairedFragmentDialog(String message) {
		final CustomDialog customDialog = new CustomDialog(mContext,
				R.layout.dialog_attraction_not_available);
		customDialog.setContent(message);
		customDialog.setSubContentHideOrShow(false);
		customDialog.setMainContentSize(14);
		customDialog.setButtonYes();
		customDialog.setButtomText(R.string.ES_ok);
        customDialog.setButtomListener(new CustomDialog.ButtomEventListener() {
            @Override public void didActionYes() {
                customDialog.dismiss();
                stopRemainingTimeService();
                DataManager.getInstance().setPairedCode(null);
                if (mListener != null) {
                    gotoEscheduleFragment(AttractionFragmentEvent.FRAGMENT_EVENT_GOBACK_TO_PAIREDFRAGMENT, null);
                }
            }

            @Override public void didActionNo() {

            }
        });
	}

	private void stopRemainingTimeService() {
		// Stops RemainingTimeService by class; the intent carries no extras.
		Intent intent = new Intent(getActivity(), RemainingTimeService.class);
		getActivity().stopService(intent);
	}

	// 获取已点击的total
	private void getPassUsage() {
		// First link of the chain: used quota, then maximum pass count, then showFragment. The
		// isAdded check drops answers that come after the fragment has left its activity.
		mApiImpl.getPassUsage(new ApiCallBackListener<PassUsageResponse>() {
            @Override public void onSuccess(PassUsageResponse passUsageResponse) {
                if (!isAdded()) return;
                String usedQuota = passUsageResponse.getUsed_quota();
                // used_quota must be a decimal integer string; Integer.parseInt throws on anything
                // else.
                mUsedQuota = Integer.parseInt(usedQuota);
                countingBarViewLayout.setFinishTicketNum(mUsedQuota);
                getMaxNumOfPass();

            }

            @Override public void onFailure(String status, ErrorEntity errorEntity) {
                // An error with code 1001 leads to the dialog that returns to the paired screen;
                // every other failure, including one with no error entity, offers a retry.
                if (errorEntity != null && "1001".equals(errorEntity.getCode())) {
                    showBack2PairedFragmentDialog(errorEntity.getMessage());
                } else {
                    showRetryDialog(errorEntity);
                }

            }
        });
	}

	// 获取目标最大quota
	private void getMaxNumOfPass() {
		// -1 in DataManager means the maximum was not fetched yet; a cached value skips the
		// request and goes straight to showFragment.
		int maxNumOfPass = DataManager.getInstance().getMaxNumOfPass();
		if (maxNumOfPass == -1) { // 如果不等于-1 则说明之前已获取
			mApiImpl.getMaxNumOfPass(new ApiCallBackListener<MaxNumOfPassResponse>() {
                @Override public void onSuccess(MaxNumOfPassResponse maxNumOfPassResponse) {
                    if (!isAdded()) return;
                    String maxPass = maxNumOfPassResponse.getPass();
                    // The pass field must parse as an integer; the result is cached in DataManager
                    // so later visits skip this request.
                    mMaxNumOfPass = Integer.parseInt(maxPass);
                    countingBarViewLayout.setTargetTicketNum(mMaxNumOfPass);
                    DataManager.getInstance().setMaxNumOfPass(mMaxNumOfPass);
                    showFragment(); // 再显示Fragment

                }

                @Override public void onFailure(String status, ErrorEntity errorEntity) {
                    showRetryDialog(errorEntity);
                }
            });
		} else {
			mMaxNumOfPass = maxNumOfPass;
			countingBarViewLayout.setTargetTicketNum(mMaxNumOfPass);
            DataManager.getInstance().setMaxNumOfPass(mMaxNumOfPass);
            showFragment(); // 再显示Fragment
        }
    }

    /**
     * Routing: change mode loads the reschedule list; otherwise "defalut" asks for a pick method,
     * "pick_your_own" loads the list, and "best_match" decides by quota and chosen leave time.
     * Example: best_match, used 3 of 5, no chosen time, not from the park map leads to the
     * leave-time dialog; used 5 of 5 loads the list directly.
     */
    private void showFragment() {
        Log.i(TAG, "mEVENT " + mEvent);

		if (mEvent == AttractionsListFragmentEvent.FRAGMENT_EVENT_CHANGE_ATTRACTIONS) { // 重新选取
            getRescheduleRAList();
            return;
        }

		if ("defalut".equals(mPickModule)) {
			showMethod2DialogFragement();
			return;
		}

		if ("pick_your_own".equals(mPickModule)) {
            getRAList();
            return;
        }

		if ("best_match".equals(mPickModule)) {
            Log.i("mytext",
                    "isRefresh:" + isRefresh + ", ApiImpl.choosedTime-- >"
                            + (ApiImpl.choosedTime == null ? "null"
                                    : "not null"));
			// When used quota is above the maximum, neither branch matches and nothing loads.
			if (mUsedQuota == mMaxNumOfPass) { // 如果已经pick>=目标数
				getRAList();
			} else if (mUsedQuota < mMaxNumOfPass) {
				// ApiImpl.choosedTime is static and shared; a non-null value means a leave time is
				// already set, so the dialog is skipped. This class only clears it.
				if (ApiImpl.choosedTime != null) {
					getRAList();
				} else if (ApiImpl.choosedTime == null) {
					if (mIsJump2Detail4Parkmap) {
						// Coming from the park map skips the dialog by submitting "23:59" through
						// the same handler the dialog calls.
						OnTimeChoosed("23:59");
					} else {
						getPlanToLeavaTimeslots();
					}
				}
			}
		}
	}

	/**
	 * Needs reRADetailResponse with at least one picked timeslot, whose start time is sent along
	 * with the reservation's id and status.
	 */
	private void getRescheduleRAList() {
		// The progress HUD shown here is dismissed in setData on success or in onFailure.
		progressHUD = OPProgressHUD.show(getActivity(), "", true, false, null);
		String paired_ra_id = reRADetailResponse.getRa_id();
		String reserved_timeslot = reRADetailResponse.getPicked_timeslot()
				.get(0).getStartTime();
		String old_status = reRADetailResponse.getReserve_status();

        mApiImpl.getRescheduleRAList(paired_ra_id, reserved_timeslot,
                old_status, new ApiCallBackListener<RescheduleRaListResponse>() {
                    @Override
                    public void onSuccess(RescheduleRaListResponse rescheduleRaListResponse) {
                        // Change mode reads categories from getCategory_id_list, which
                        // refreshShowAttractions chooses by mEvent.
                        mAttractionDatas = rescheduleRaListResponse.getNew_scheduled_ra_list();
                        setData();
                    }

                    @Override
                    public void onFailure(String status, ErrorEntity errorEntity) {
                        progressHUD.dismiss();
                        showRetryDialog(errorEntity);
                    }
                });
    }

    // 获取界面展示数据
    private void getRAList() {
        // Shared by every list route; the HUD is dismissed by setData on success or in onFailure.
        progressHUD = OPProgressHUD.show(getActivity(), "", true, false, null);
        mApiImpl.retrieveRAList(new ApiCallBackListener<RAListResponse>() {
            @Override
            public void onSuccess(RAListResponse raListResponse) {
                mAttractionDatas = raListResponse.getR_aLists();
                // Records the advertisement flag before setData so the fast-track banner decision
                // sees it when rows are bound.
                showAdvertisementOrNot(raListResponse.getShowAdvertisement());
                Log.i(TAG, "获取R&A成功,广告显示:" + raListResponse.getShowAdvertisement());
                setData();
            }

            @Override
            public void onFailure(String status, ErrorEntity errorEntity) {
                progressHUD.dismiss();
                showRetryDialog(errorEntity);
            }
        });
    }

    /**
     * Filters first so the new adapter starts with the current selection; each load replaces the
     * layout manager and adapter, and the scroll listener reads mLinearLayoutManager, so it
     * follows the newest one.
     */
    private void setData() {

        refreshShowAttractions(); // 刷新Attraction显示

        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRv_attractions__list.setLayoutManager(mLinearLayoutManager);
        mAttractionRevisedAdapter = new AttractionRevisedAdapter();
        mRv_attractions__list.setAdapter(mAttractionRevisedAdapter);
        // Dismisses the HUD created by whichever list load led here.
        progressHUD.dismiss();
    }

	/**
	 * Rebuilds mShowAttractiondatas from mAttractionDatas and categoryList and notifies the
	 * adapter if one exists. Example: an attraction in categories [A, B] with [B, C] selected is
	 * added once, at B.
	 */
	private void refreshShowAttractions() {
		Log.i(TAG, "5............刷新,categoryList" + categoryList + ",mAttractionDatas:"
				+ mAttractionDatas.size());
		mShowAttractiondatas.clear();
		for (int i = 0; i < mAttractionDatas.size(); i++) {
			List<String> category_ids = new ArrayList<String>();
			// Pick mode reads getCategory_id and change mode getCategory_id_list; any other event
			// keeps the empty list, so no row passes the filter.
			if (mEvent == AttractionsListFragmentEvent.FRAGMENT_EVENT_PICK_ATTRACTIONS) {
				category_ids = mAttractionDatas.get(i).getCategory_id();
			} else if (mEvent == AttractionsListFragmentEvent.FRAGMENT_EVENT_CHANGE_ATTRACTIONS) {
				category_ids = mAttractionDatas.get(i).getCategory_id_list();
			}

			// 每个attraction只添加一次
			categoryLoop:
			for (int j = 0; j < category_ids.size(); j++) {
				String category_id = category_ids.get(j);
				for (String selectedCategoryId : categoryList) {
					if (category_id.equals(selectedCategoryId)) {
						mShowAttractiondatas.add(mAttractionDatas.get(i));
						break categoryLoop;
					}
				}
			}
		}
		Log.i(TAG, "mShowAttractiondatas:" + mShowAttractiondatas.size());
		// The adapter is null until the first setData; setData builds its adapter after this
		// filter has run.
		if (mAttractionRevisedAdapter != null) {
			mAttractionRevisedAdapter.notifyDataSetChanged();
		}
	}

	private void showAdvertisementOrNot(String isShow) {
		// Accepts "true" in any letter case; every other value, null included, leaves the flag as
		// it was.
		if ("true".equalsIgnoreCase(isShow)) {
			showAdvertisementOrNot = true;
		}
	}

	/**
	 * On a first load, or when no selection came back, every category in the response is selected;
	 * the bar is then drawn from categoryList and the response.
	 */
	private void generateCategoryButton() {
		if (!isRefresh || categoryList.size() == 0) {
			categoryList.clear();
			for (int k = 0; k < mRACategoryResponse.getRa_category_list().size(); k++) {
				RACategoryResponse.Ra_category_list category = mRACategoryResponse
						.getRa_category_list().get(k);
				categoryList.add(category.getCategory_id());
			}
		}
		// The bar receives categoryList itself, and each category click re-runs the filter against
		// that same list.
		CategoryBar categoryBar = new CategoryBar(mContext,
				linearLayout_categorys, isRefresh, categoryList,
				mRACategoryResponse);
		// 画出category上面的按钮
		categoryBar.intViews();
		categoryBar
				.setonCategoryClickListener(new CategoryBar.onCategoryClickListener() {

					@Override public void onCategoryClick() {
                        refreshShowAttractions(); // 刷新Attraction显示
                    }
                });
        // Filters once now, so a list that loaded before the categories becomes visible.
        refreshShowAttractions();
    }

    /**
     * Called for every bound row; sets the row's click handling by event and module. Modules other
     * than best_match and pick_your_own, and unknown events, set no handler.
     */
    private void initListViewEvent(View view) {
        Log.d(TAG, "initListViewEvent view " + view);

        switch (mEvent) {
            case AttractionsListFragmentEvent.FRAGMENT_EVENT_PICK_ATTRACTIONS: // 选取
                if ("best_match".equals(mPickModule)) {
                    initBestMatchPickListView(view);
                } else if ("pick_your_own".equals(mPickModule)) {
                    initPickYourOwnPickListView(view);
                }
                break;

            case AttractionsListFragmentEvent.FRAGMENT_EVENT_CHANGE_ATTRACTIONS: // 重新选取
                if ("best_match".equals(mPickModule)) {
                    initBestMatchRescheduleListView(view);
                } else if ("pick_your_own".equals(mPickModule)) {
                    initPickYourOwnRescheduleListView(view);
                }
                break;

            default:
                break;
        }

    }

    /**
     * Best-match pick rows: the counting bar shows current picks plus used quota, the fast-track
     * area is shown, and the banner only when advertising is on.
     */
    private void initBestMatchPickListView(View view) {
        countingBarViewLayout.setFinishTicketNum(mPickedAttractionIds.size()
                + mUsedQuota);
        mBtn_submit.setVisibility(View.VISIBLE);
        // Overrides the VISIBLE set just above: the button stays only while the pick count is
        // inside the range showSubmitButton allows.
        showSubmitButton(mPickedAttractionIds.size()); // best match模式展示submit按钮

        linearlayout_fasttrack.setVisibility(View.VISIBLE);
        if (showAdvertisementOrNot) {

            setFastTrackBanner();

        }
        setListViewHeightbyFasttrack();

		// The submit listener is set again on every bind; each time it replaces the previous one.
		mBtn_submit.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Example: used 2, picked 1, max 5 gives 3 < 5, so the confirmation dialog shows;
                // with 3 picked the total is 5 and the picks are sent straight away.
                if (mPickedAttractionIds.size() + mUsedQuota < mMaxNumOfPass) {


                    showCanPickMaxNum(); // 可以选取的最大值
                } else {

                    BestMatchPickRa2Backend(); // 发送到后台 (best-match pick)
                }
            }
        });

		// The tag is the row's index in mShowAttractiondatas. The detail bundle carries whether
		// this row is picked, all picks, the category selection, and the first reserved start time
		// or "" when there is none.
		view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Log.i(TAG, "列表被点击.");
                AttractionData attractionData = mShowAttractiondatas
                        .get((Integer) v.getTag());
                Bundle data = new Bundle();
                data.putInt("detailfragment_event", DetailFragmentEvent.ATTRACTIONS_LIST_FRAGMENT);
                data.putString("detailfragment_pickedAttraction",
                        attractionData.getRa_id());
                data.putBoolean("detailfragment_isChoosed",
                        mPickedAttractionIds.contains(attractionData.getRa_id()));
                data.putStringArrayList("detailfragment_pickedAttractionIds",
                        mPickedAttractionIds);
                data.putStringArrayList("detailfragment_categoryList", categoryList);
                data.putString("detailfragment_pickedStartTime", attractionData
                        .getReserved_time() == null ? "" : attractionData
                        .getReserved_time().get(0).getStartTime());
                gotoDetailFragment(data);
            }
        });


	}

	/**
	 * Pick-your-own rows: the counting bar shows only the used quota, the submit button is hidden,
	 * and fast track appears only when advertising is on.
	 */
	private void initPickYourOwnPickListView(View view) {
		countingBarViewLayout.setFinishTicketNum(mUsedQuota);
		if (showAdvertisementOrNot) {
			linearlayout_fasttrack.setVisibility(View.VISIBLE);
			setFastTrackBanner();
			setListViewHeightbyFasttrack();
		}
		mBtn_submit.setVisibility(View.GONE);

		// Unlike best match, no pick list is sent, since this mode keeps no local picks.
		view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Log.i(TAG, "PickYourOWn被點擊");
                AttractionData attractionData = mShowAttractiondatas
                        .get((Integer) v.getTag());
                Bundle data = new Bundle();
                data.putInt("detailfragment_event", DetailFragmentEvent.ATTRACTIONS_LIST_FRAGMENT);
                data.putString("detailfragment_pickedAttraction",
                        attractionData.getRa_id());
                data.putStringArrayList("detailfragment_categoryList", categoryList);
                data.putString("detailfragment_pickedStartTime", attractionData
                        .getReserved_time() == null ? "" : attractionData
                        .getReserved_time().get(0).getStartTime());
                Log.i(TAG, "1..............跳转,categoryList:"
                        + String.valueOf(categoryList));
                gotoDetailFragment(data);
            }
        });

    }

    /**
     * Best-match change rows: a tap submits the swap at once; changRAisClicked ignores further
     * taps until the request finishes.
     */
    private void initBestMatchRescheduleListView(View view) {
        countingBarViewLayout.setFinishTicketNum(mUsedQuota);

        mBtn_submit.setVisibility(View.GONE);

        view.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {
                if (changRAisClicked) {
                    return;
                }
                changRAisClicked = true; // 防止快速点击多次发送多次请求
                AttractionData attractionData = mShowAttractiondatas
                        .get((Integer) v.getTag());
                BestMatchChangRa2Backend(reRADetailResponse, attractionData); // 发送到后台
                // (best-match reschedule change)
            }
        });
    }

    /**
     * Pick-your-own change rows: the detail screen gets the reservation being changed so it can
     * complete the swap.
     */
    private void initPickYourOwnRescheduleListView(View view) {
        countingBarViewLayout.setFinishTicketNum(mUsedQuota);

        mBtn_submit.setVisibility(View.GONE);

        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                AttractionData attractionData = mShowAttractiondatas
                        .get((Integer) v.getTag());
                Bundle data = new Bundle();
                data.putInt("detailfragment_event", DetailFragmentEvent.ATTRACTIONS_LIST_FRAGMENT);
                data.putString("detailfragment_pickedAttraction",
                        attractionData.getRa_id());
                data.putSerializable("detailfragment_reRADetailResponse", reRADetailResponse);
                data.putStringArrayList("detailfragment_categoryList", categoryList);
                data.putString("detailfragment_pickedStartTime", attractionData
                        .getReserved_time() == null ? "" : attractionData
                        .getReserved_time().get(0).getStartTime());
                gotoDetailFragment(data);
            }
        });

    }

    /**
     * Shows the banner; a tap asks the navigation listener for the fast-track screen.
     */
    private void setFastTrackBanner() {
        fasttrack_banner.setVisibility(View.VISIBLE);
        fasttrack_banner.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                attractionTutorialListener
                        .didNavigationControllerEventReceived(
                                BaseFragmentNavigationEventHandler.BaseNavigationControllerEvent.OCEAN_FAST_TRACK_ATTRACTION,
                                mThis, null);

            }
        });

    }

    private void setListViewHeightbyFasttrack() {
        // Pads the list's bottom by the fast-track layout's measured height while the last row is
        // visible, and removes the padding otherwise.
        mRv_attractions__list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView,
                                             int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 屏幕中第一个和最后一个可见子项的position

                int fisrtVisItem = mLinearLayoutManager
                        .findFirstVisibleItemPosition() + 1;
                int displayedItemCount = mLinearLayoutManager
                        .findLastVisibleItemPosition() + 1;

                int visibleItemCount = displayedItemCount - fisrtVisItem;

                int totalItemCount = mLinearLayoutManager.getItemCount();
                Log.d(TAG, "onScrolled firstVisibleItem " + fisrtVisItem);
                Log.d(TAG, "onScrolled lastVisibleItem " + displayedItemCount);
                Log.d(TAG, "onScrolled visibleItemCount " + visibleItemCount);
                Log.d(TAG, "onScrolled totalItemCount " + totalItemCount);
                if ((fisrtVisItem + visibleItemCount) == totalItemCount) {

                    int fasttrackHeight = linearlayout_fasttrack.getMeasuredHeight();
                    Log.i(TAG, "fasttrack的测量高度:" + fasttrackHeight);
                    recyclerView.setPadding(0, 0, 0, fasttrackHeight);

                } else {
                    mRv_attractions__list.setPadding(0, 0, 0, 0);
                }
            }
        });

    }

    // 已点击的数小于目标数时确认是否提交
    private void showCanPickMaxNum() {

		// Asks for confirmation when fewer picks than the maximum are being sent; the text uses
		// the maximum cached in DataManager.
		final CustomDialog customDialog = new CustomDialog(mContext,
				R.layout.dialog_show_max_num);
        customDialog.setContent(mContext.getResources().getString(
                R.string.ES_max_pick_attractions,
                DataManager.getInstance().getMaxNumOfPass())); //如果总人数为5 则是Pick up to 5 attractions
		customDialog.setSubContent(R.string.ES_pick_up_to_ra_confirm_submit);
		customDialog.setButtonYesAndNo();
		customDialog.setSubContentSize(14);
		customDialog.setMainContentSize(14);
		customDialog.setContextBold(true);
		customDialog.setSubContentBold(true);
		// The yes button carries the Cancel label and only dismisses; the no button carries the OK
		// label and submits.
		customDialog.setButtomText(R.string.ES_Cancel);
		customDialog.setButtomNoText(R.string.ES_ok);
        customDialog.setButtomListener(new CustomDialog.ButtomEventListener() {

            @Override public void didActionYes() {
                customDialog.dismiss();
            }

            @Override public void didActionNo() {
                BestMatchPickRa2Backend();
            }
        });

	}

	// 发送到后台 本产最终提交
	private void BestMatchPickRa2Backend() {

		// Sends all best-match picks at once. progressHUD is the one the last list load created,
		// since this method shows none of its own.
		mApiImpl.reserveTimeslotBestMatch(mPickedAttractionIds,
                new ApiCallBackListener<ApiResponse>() {
                    @Override
                    public void onSuccess(ApiResponse apiResponse) {
                        // Clearing the shared chosen time makes the next best-match visit ask for
                        // a leave time again.
                        ApiImpl.choosedTime = null;
                        progressHUD.dismiss();
                        mPickedAttractionIds.clear();
                        if (mListener != null) {
                            gotoEscheduleFragment(AttractionFragmentEvent.FRAGMENT_EVENT_GOTO_ESCHEDULEFRAGMENT, null);
                        }

                    }

                    @Override
                    public void onFailure(String status, ErrorEntity errorEntity) {
                        progressHUD.dismiss();
                        // With an error entity, the chosen time is cleared and a dialog leads back
                        // to the schedule; with none, only the serverError status shows the
                        // network dialog, and only while the activity is not finishing.
                        if (errorEntity != null) {
                            ApiImpl.choosedTime = null;
                            showBestMatchSubmitNotAvailableDialog(errorEntity
                                    .getMessage());
                        } else {
                            if ("serverError".equals(status)) {
                                if (!getActivity().isFinishing()) {
                                    DialogManager manager = new DialogManager(
                                            getActivity());
                                    manager.showNetworkErrorDialog();
                                }
                            }
                        }

                    }
                });

    }

    /**
     * Tap guard for best-match change rows: set on the first tap, cleared on failure or when the
     * success dialog's OK is pressed.
     */
    private boolean changRAisClicked = false;

    // 发送到后台 重新安排change(best_match)
    private void BestMatchChangRa2Backend(RADetailResponse reRADetailResponse,
                                          AttractionData attractionData) {
        // Arguments in order: the new attraction's id, the first picked timeslot's start time, the
        // old reservation's id, that same start time, and the old reservation's status.
        mApiImpl.reschedulePickedAttractionConfirmation(attractionData
                        .getRa_id(), reRADetailResponse.getPicked_timeslot()
                        .get(0).getStartTime(),
                reRADetailResponse.getRa_id(), reRADetailResponse
                        .getPicked_timeslot().get(0).getStartTime(),
                reRADetailResponse.getReserve_status(),
                new ApiCallBackListener<ApiResponse>() {
                    @Override
                    public void onSuccess(ApiResponse apiResponse) {
                        // The guard stays set until this dialog's OK, so taps on the list behind
                        // the dialog are ignored.
                        final CustomDialog customDialog = new CustomDialog(
                                mContext, R.layout.dialog_success_chang);
                        customDialog.setContent(R.string.ES_Success);
                        customDialog.setSubContentHideOrShow(true);
                        customDialog.setSubContent(R.string.ES_attraction_changed);
                        customDialog.setButtonYes();
                        customDialog.setMainContentSize(14);
                        customDialog.setContextBold(false);
                        customDialog.setButtomText(R.string.ES_ok);
                        customDialog
                                .setButtomListener(new CustomDialog.ButtomEventListener() {
                                    @Override
                                    public void didActionYes() {
                                        customDialog.dismiss();
                                        changRAisClicked = false;
                                        if (mListener != null) {
                                            gotoEscheduleFragment(AttractionFragmentEvent.FRAGMENT_EVENT_GOTO_ESCHEDULEFRAGMENT, null);
                                        }
                                    }

                                    @Override
                                    public void didActionNo() {

                                    }
                                });
                    }

                    @Override
                    public void onFailure(String status, ErrorEntity errorEntity) {
                        changRAisClicked = false;
                        // A failure without an error entity resets the tap guard and offers a retry.
                        if (errorEntity != null) {
                            showBestMatchSubmitNotAvailableDialog(errorEntity
                                    .getMessage());
                        } else {
                            showRetryDialog(errorEntity);
                        }
                    }
                });
    }

    /**
     * Shows the server's message; OK leads back to the schedule screen.
     */
    private void showBestMatchSubmitNotAvailableDialog(String message) {
        final CustomDialog customDialog = new CustomDialog(mContext,
                R.layout.dialog_attraction_not_available);
        customDialog.setContent(message);
        customDialog.setSubContentHideOrShow(false);
        customDialog.setMainContentSize(14);
        customDialog.setButtonYes();
        customDialog.setButtomText(R.string.ES_ok);
        customDialog.setButtomListener(new CustomDialog.ButtomEventListener() {
            @Override
            public void didActionYes() {
                customDialog.dismiss();
                if (mListener != null) {
                    gotoEscheduleFragment(AttractionFragmentEvent.FRAGMENT_EVENT_GOTO_ESCHEDULEFRAGMENT, null);
                }
            }

            @Override
            public void didActionNo() {

            }
        });
    }

    /**
     * Hands the event and its extra to the inherited mListener; with no listener nothing happens.
     */
    private void gotoEscheduleFragment(final int EVENT, final String extra) {
        if (mListener != null) {
            mListener.onFragmentInteraction(this, EVENT, extra);
        }
    }

    /**
     * Sends the detail event with the bundle built by the row click handlers.
     */
    private void gotoDetailFragment(Bundle bundle) {
        if (mListener != null) {
            mListener.onFragmentInteraction(this, DetailFragmentEvent.ATTRACTIONS_LIST_FRAGMENT, bundle);
        }
    }

    /**
     * Fetches pick settings: both "true" shows the method dialog, replacing any old one; only
     * pick_your_own stores it and submits the last leave time; only best_match stores it and asks
     * for a leave time. Any other pair of values does nothing.
     */
    private void showMethod2DialogFragement() { // 显示pick方式选项
        mApiImpl.getPickSettings(new ApiCallBackListener<PickSettingsResponse>() {
            @Override
            public void onSuccess(PickSettingsResponse pickSettingsResponse) {
                if (!isAdded()) return;
                if ("true".equals(pickSettingsResponse.getPick_your_own())
                        && "true".equals(pickSettingsResponse.getBest_match())) { // 两种模式都显示
                    removeChildFragment(Tag_Medtod2DialogFragement);
                    Method2DialogFragment fragment = new Method2DialogFragment();
                    fragment.setFragmentListener(AttractionsFragment.this);
                    getChildFragmentManager().beginTransaction()
                            .add(getContentVieGroupID(), fragment,
                                    Tag_Medtod2DialogFragement).commit();
                } else if ("true".equals(pickSettingsResponse.getPick_your_own())
                        && "false".equals(pickSettingsResponse.getBest_match())) { // 只显示pick_your_own
                    DataManager.getInstance().setPickModule("pick_your_own");
                    mPickModule = "pick_your_own";
                    // Pick-your-own does not ask the visitor; getAndSubmitLeaveTime submits the
                    // latest offered time on its own.
                    getAndSubmitLeaveTime();
                } else if ("false".equals(pickSettingsResponse.getPick_your_own())
                        && "true".equals(pickSettingsResponse.getBest_match())) { // 只显示best_match
                    DataManager.getInstance().setPickModule("best_match");
                    mPickModule = "best_match";
                    getPlanToLeavaTimeslots();
                }

            }

            @Override
            public void onFailure(String status, ErrorEntity errorEntity) {
                showRetryDialog(errorEntity);
            }
        });
	}

	/**
	 * Fetches the offered leave times for the best-match dialog; the answer is dropped if the
	 * fragment is no longer added.
	 */
	private void getPlanToLeavaTimeslots() {
		mApiImpl.getLeaveTimeList(new ApiCallBackListener<LeaveTimeListResponse>() {
            @Override
            public void onSuccess(LeaveTimeListResponse leaveTimeListResponse) {
                if (!isAdded()) return;
                List<String> leaveTimes = leaveTimeListResponse.GetLeaveTimeList();
                showPlanToLeaveDialogFragement(leaveTimes);
            }

            @Override
            public void onFailure(String status, ErrorEntity errorEntity) {
                showRetryDialog(errorEntity);
            }
        });
	}

	/**
	 * The dialog reports back through OnTimeChoosed. It is added only while the fragment is
	 * resumed; otherwise these timeslots are dropped.
	 */
	private void showPlanToLeaveDialogFragement(List<String> leaveTimes) {
		PlanToLeaveDialogFragment planToLeaveDialogFragment = new PlanToLeaveDialogFragment();
        planToLeaveDialogFragment.setLeaveTimeslots(leaveTimes);
        planToLeaveDialogFragment.setOnTimeChoosedListener(this);
        // 弹框
        if (getChildFragmentManager() != null && isResumed()) {
			getChildFragmentManager()
					.beginTransaction()
                    .add(getContentVieGroupID(), planToLeaveDialogFragment,
                            Tag_plantoleaveFragement).commit();
        }
    }

    /**
     * A tutorial fragment lives in the parent manager and is removed there; the first time it
     * closes, the tutorial is marked ended and the method dialog follows. The method dialog's
     * choice stores the module and starts its matching leave-time step.
     */
    @Override
    public void onFragmentInteraction(Fragment fragment, int event, Object extra) {
        // 看引导界面
        if (fragment instanceof TutorialFragment) {
            if (!DataManager.getInstance()
                    .getIsSchudulingTutorialEnded()) {
                removeFragment(Tag_TutorialFragment);
                DataManager.getInstance()
                        .setIsSchudulingTutorialEnded(true);
                showMethod2DialogFragement();
            } else {
                removeFragment(Tag_TutorialFragment);
            }
            return;
        }
        if (fragment instanceof Method2DialogFragment) {
            removeChildFragment(Tag_Medtod2DialogFragement);
            switch (event) {
                case Method2DialogFragementEvent.ON_CLICK_BEST_MATCH: // best_match
                    DataManager.getInstance().setPickModule("best_match");
                    mPickModule = "best_match";
                    getPlanToLeavaTimeslots();
                    break;
                case Method2DialogFragementEvent.ON_CLICK_PICK_YOUR_OWN: // pick_your_own
                    DataManager.getInstance().setPickModule("pick_your_own");
                    mPickModule = "pick_your_own";
                    getAndSubmitLeaveTime();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Works in the parent fragment manager, where the tutorial fragment is found; the dialogs this
     * fragment adds itself are removed through removeChildFragment.
     */
    private void removeFragment(String tag) {

		Fragment toDeleteFragment = getFragmentManager()
				.findFragmentByTag(tag);
		if (toDeleteFragment != null) {
            getFragmentManager().beginTransaction().remove(toDeleteFragment)
                    .commit();

        }
    }

    /**
     * Child-manager removal for the method and leave-time dialogs; a missing tag does nothing.
     */
    private void removeChildFragment(String tag) {

        Fragment toDeleteFragment = getChildFragmentManager()
                .findFragmentByTag(tag);
        if (toDeleteFragment != null) {
            getChildFragmentManager().beginTransaction()
                    .remove(toDeleteFragment).commit();

        }
    }

    /**
     * Removes the leave-time dialog, submits the chosen time, and loads the list if the fragment
     * is still added. After a park-map jump the flag and shared chosen time are cleared, so the
     * next visit asks again.
     */
    @Override
    public void OnTimeChoosed(String choosedTime) {
        removeChildFragment(Tag_plantoleaveFragement);
        Log.i(TAG, "接收到choosedTime:" + choosedTime);

        mApiImpl.submitPickedLeaveTime(choosedTime,
                new ApiCallBackListener<RAListResponse>() {
                    @Override
                    public void onSuccess(RAListResponse raListResponse) {
                        if (isAdded()) getRAList();
                        if (mIsJump2Detail4Parkmap) {
                            mIsJump2Detail4Parkmap = false;
                            ApiImpl.choosedTime = null;
                        }
                    }

                    @Override
                    public void onFailure(String status, ErrorEntity errorEntity) {
                        showRetryDialog(errorEntity);
                    }
                });
    }

    /**
     * Submits the last offered leave time without asking. Example: ["18:00", "19:00", "20:00"]
     * submits "20:00". The list must have at least one entry, because get(size - 1) throws on an
     * empty one.
     */
    private void getAndSubmitLeaveTime() {
        mApiImpl.getLeaveTimeList(new ApiCallBackListener<LeaveTimeListResponse>() {
            @Override
            public void onSuccess(LeaveTimeListResponse leaveTimeListResponse) {
                List<String> leaveTimes = leaveTimeListResponse.GetLeaveTimeList();
                String lastLeaveTime = leaveTimes.get(leaveTimes.size() - 1);
                mApiImpl.submitPickedLeaveTime(lastLeaveTime,
                        new ApiCallBackListener() {
                            @Override
                            public void onSuccess(Object object) {
                                if (!isAdded()) return;
                                getRAList();
                            }

                            @Override
                            public void onFailure(String status, ErrorEntity errorEntity) {
                                showRetryDialog(errorEntity);
                            }
                        });
            }

            @Override
            public void onFailure(String status, ErrorEntity errorEntity) {
                showRetryDialog(errorEntity);
            }
        });
    }

    public void setAttractionTutorialListener(
            BaseFragmentNavigationEventHandler tutorialListener) {
        // Must be set before any path that reaches didActionHome or the fast-track banner, which
        // call it without a null check.
        this.attractionTutorialListener = tutorialListener;
    }

    /**
     * Maps a status string to label background, text and text colour; any other value only makes
     * the label visible and keeps its previous look.
     */
    private void showDifferentStatue(TextView txtStatue, String statue) {
        txtStatue.setVisibility(View.VISIBLE);
        if ("full".equals(statue)) {
            txtStatue.setBackgroundResource(R.drawable.pick_btn_red);
            txtStatue.setText(R.string.ES_FULL);
            txtStatue.setTextColor(mContext.getResources().getColor(
                    R.color.bg_white));
        } else if ("reserved".equals(statue)) {
            txtStatue.setBackgroundResource(R.drawable.pick_btn_grey);
            txtStatue.setText(R.string.ES_RESERVED);
            txtStatue.setTextColor(mContext.getResources().getColor(
                    R.color.txt_light_grey_picked));
        } else if ("suspend".equals(statue)) {
            txtStatue.setBackgroundResource(R.drawable.pick_btn_red);
            txtStatue.setText(R.string.ES_SUSPENDED);
            txtStatue.setTextColor(mContext.getResources().getColor(
                    R.color.bg_white));
        } else if ("expired".equals(statue)) {
            txtStatue.setBackgroundResource(R.drawable.pick_btn_grey);
            txtStatue.setText(R.string.ES_Expired);
            txtStatue.setTextColor(mContext.getResources().getColor(
                    R.color.txt_light_grey_picked));
        } else if ("redeemed".equals(statue)) {
            txtStatue.setBackgroundResource(R.drawable.pick_btn_blue_1);
            txtStatue.setText(R.string.ES_REDEEMED);
            txtStatue.setTextColor(mContext.getResources().getColor(
                    R.color.bg_white));
        } else if ("closed".equals(statue)) {
            txtStatue.setBackgroundResource(R.drawable.pick_btn_grey);
            txtStatue.setText(R.string.ES_CLOSED);
            txtStatue.setTextColor(mContext.getResources().getColor(
                    R.color.txt_light_grey_picked));
        } else if ("repick".equals(statue)) {
            txtStatue.setBackgroundResource(R.drawable.pick_btn_red);
            txtStatue.setText(R.string.ES_REPICK);
            txtStatue.setTextColor(mContext.getResources().getColor(
                    R.color.bg_white));
        }
    }

    /**
     * Remaining time is counted to the end time; a parse failure leaves it at 0. The countdown is
     * stored by its label so a rebind or onDestroyView can cancel it.
     */
    private void setRemainingTime(TextView txtTimeView, String start_time,
                                  String end_time, TextView statusTxt) {
        long time = 0;
        try {
            time = TimeCalculator.getRemainingTime(end_time);

        } catch (ParseException e1) {
            e1.printStackTrace();
        }

        RemainingTimeCountDown remainingTimeCountDown = new RemainingTimeCountDown(
                mContext, txtTimeView, statusTxt, time, start_time);
        remainingTimeCountDown.start();
        mRemainingTimeCountDowns.put(txtTimeView, remainingTimeCountDown);

    }

    /**
     * Visible only when 0 < picked ≤ max − used. Example: max 5 and used 2 show the button for 1
     * to 3 picks and hide it for 0 or 4.
     */
    private void showSubmitButton(int picked_num) {
        if (picked_num > 0
                && picked_num < (mMaxNumOfPass - mUsedQuota + 1)) {
            mBtn_submit.setVisibility(View.VISIBLE);
        } else {
            mBtn_submit.setVisibility(View.GONE);
        }

    }

    @Override
    public void didCountingBarTutorialButtonPressed() {
        if (attractionTutorialListener != null) {
            attractionTutorialListener
                    .didNavigationControllerEventReceived(
                            BaseFragmentNavigationEventHandler.BaseNavigationControllerEvent.OPEN_ATTEACTIONLIST_TUTORIAL,
                            this, null);
        }

    }

    @Override
    public void didCountingBarRefleshButtonPressed() {

        // Reloads by event only; categories, quota and module routing are not fetched again.
        if (mEvent == AttractionsListFragmentEvent.FRAGMENT_EVENT_PICK_ATTRACTIONS) {
            getRAList();
        } else if (mEvent == AttractionsListFragmentEvent.FRAGMENT_EVENT_CHANGE_ATTRACTIONS) {
            getRescheduleRAList();
        }

    }

    // 消息框
    private void showRetryDialog(ErrorEntity errorEntity) {
        // Every request failure in this fragment ends here; the error entity may be null, for
        // example after a change request that fails without one.
        RetryDialog dialog = new RetryDialog(mContext,
                R.layout.fragment_dialog_retry);
        dialog.setContent(errorEntity);
        dialog.setButtonEvent();
        // 设置监听
        dialog.setButtomListener(new RetryDialog.ButtomEventListener() {
            // Retry restarts both first requests, so the whole chain from pass usage through
            // showFragment's routing runs again.
            @Override public void didActionRetry() {
                getRaCategory();
                getPassUsage();
            }

            @Override public void didActionHome() {
                attractionTutorialListener
                        .didNavigationControllerEventReceived(
                                BaseFragmentNavigationEventHandler.BaseNavigationControllerEvent.HOME,
                                AttractionsFragment.this, null);
            }
        });

    }

    // Fragment 生命周期
    @Override
    public void onResume() {
        // The host must be a CustomFragmentActivity; the back listener is registered only while
        // resumed and removed in onPause.
        super.onResume();

        CustomFragmentActivity activity = (CustomFragmentActivity) getActivity();
        activity.setBackListener(mThis);
    }

    @Override
    public void onPause() {
        super.onPause();

        CustomFragmentActivity activity = (CustomFragmentActivity) getActivity();
        activity.setBackListener(null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored for initView and the dialogs, which all need it before any data arrives.
        mContext = context;
    }

    // 清空子FragmentManager, 重新attach时重新创建
    @Override
    public void onDetach() {
        // Clears the support Fragment's private child manager by reflection so a new one is
        // created on the next attach; if the field is not found, the RuntimeException stops the
        // app.
        super.onDetach();

        try {
            Field childFragmentManager = Fragment.class
                    .getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The rows of a view made again start their countdowns when they are bound.
        for (RemainingTimeCountDown remainingTimeCountDown : mRemainingTimeCountDowns.values()) {
            remainingTimeCountDown.cancel();
        }
        mRemainingTimeCountDowns.clear();

        // The same child-manager reset as in onDetach, also done when only the view is destroyed.
        try {
            Field childFragmentManager = Fragment.class
                    .getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The flag read from the pick bundle decides between finishing the activity and the activity's
     * own back handling.
     */
    @Override
    public void onCustomBackPressed() {
        Log.d(TAG, "onCustomBackPressed mIsFromTicket " + mIsFromTicket);
        if (mIsFromTicket) {
            ((CustomFragmentActivity) getActivity()).finish();
        } else {
            ((CustomFragmentActivity) getActivity()).backPressed();
        }
    }

    /**
     * Binds mShowAttractiondatas, so its count and contents follow the category filter.
     */
    public class AttractionRevisedAdapter extends RecyclerView.Adapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row is a new item view stretched to the parent's width with wrapped height.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            AttractionRevisedItemView itemView = new AttractionRevisedItemView(getActivity());
            itemView.setLayoutParams(params);
            return new AttractionRevisedItemViewHolder(itemView);
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof AttractionRevisedItemViewHolder) {
                AttractionRevisedItemViewHolder itemHolder = (AttractionRevisedItemViewHolder) holder;
                AttractionRevisedItemView itemView = itemHolder.attractionRevisedItemView;
                // Binds name, zone and background image; the image URL is
                // ConstantDefinition.OCEAN_HOST followed by the row's image path, with the loading
                // drawable shown meanwhile and on error.
                final AttractionData attractionData = mShowAttractiondatas.get(position);
                itemView.txtZoneName.setText(attractionData.getZone_name());
                itemView.txtAttractionName.setText(attractionData.getAttraction_name());
                itemView.sideBar.setVisibility(View.GONE);
                itemView.divider.setVisibility(View.GONE);
                Picasso.with(getActivity())
                        .load(ConstantDefinition.OCEAN_HOST + attractionData.getBgImageUrl())
                        .placeholder(R.drawable.loading).error(R.drawable.loading)
                        .into(itemView.imgBgAttraction);
                // The countdown label starts hidden on every bind; only the reserved branch shows
                // it again.
                itemView.txtRemainingTime.setVisibility(View.INVISIBLE);
                // A reused row stops the countdown of the row it showed before.
                RemainingTimeCountDown previous = mRemainingTimeCountDowns.remove(itemView.txtRemainingTime);
                if (previous != null) {
                    previous.cancel();
                }
                // Icons need the category response; rows bound before it arrives are not drawn
                // again when it does, unless something rebinds them.
                if (mRACategoryResponse != null) {
                    ViewLoaderUtils.loadCategoryIcon(mContext,
                            itemView.linearLayoutIocnAttraction,
                            mRACategoryResponse.getRa_category_list(),
                            attractionData.getCategory_id());
                }
                // The position tag lets the click handlers in initListViewEvent find this row in
                // mShowAttractiondatas.
                itemView.mLl_summary_attraction__container.setTag(Integer.valueOf(position));
                initListViewEvent(itemView.mLl_summary_attraction__container);

                // 重新选取时只显示PICK
                if (mEvent == AttractionsListFragmentEvent.FRAGMENT_EVENT_CHANGE_ATTRACTIONS) {
                    itemView.imageButton.setVisibility(View.GONE);
                    itemView.txtStatue.setVisibility(View.VISIBLE);
                    itemView.txtStatue.setBackgroundResource(R.drawable.pick_btn_blue_1);
                    itemView.txtStatue.setText(R.string.ES_PICK);
                    itemView.txtStatue.setTextColor(mContext.getResources()
                            .getColor(R.color.bg_white));
                    return;
                }

                String reserve_status = attractionData.getReserve_status();
                // Available rows: best match shows a pick toggle; other modules show a PICK label
                // and rely on the container click to open the detail screen.
                if ("available".equals(reserve_status)) {
                    itemView.imageButton.setVisibility(View.VISIBLE);
                    itemView.txtStatue.setVisibility(View.GONE);
                    if ("best_match".equals(mPickModule)) {
                        itemView.imageButton.setEnabled(true);
                        itemView.txtRemainingTime.setVisibility(View.INVISIBLE);
                        // The toggle's look is restored from mPickedAttractionIds, so rebinding
                        // and returning from the detail screen keep picks marked.
                        if (mPickedAttractionIds.contains(attractionData.getRa_id())) {
                            itemView.imageButton.setSelected(true);
                            itemView.imageButton.setBackgroundResource(R.drawable.pick_btn_grey);
                            itemView.imageButton.setText(R.string.ES_PICKED);
                            itemView.imageButton.setTextColor(mContext.getResources()
                                    .getColor(R.color.txt_light_grey_picked));
                        } else {
                            itemView.imageButton.setSelected(false);
                            itemView.imageButton.setBackgroundResource(R.drawable.pick_btn_blue_1);
                            itemView.imageButton.setText(R.string.ES_PICK);
                            itemView.imageButton.setTextColor(mContext.getResources()
                                    .getColor(R.color.bg_white));
                        }
                        itemView.imageButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Total is local picks plus used quota. Example with max 5: used 2
                                // and picked 3 gives 5, so a tap on an unpicked row shows the
                                // limit dialog, while a tap on a picked row unpicks it and leaves
                                // 4.
                                int pickedTotal = mPickedAttractionIds.size() + mUsedQuota;
                                if (v.isSelected()) {
                                    // 取消选取
                                    if (pickedTotal > 0 && pickedTotal < mMaxNumOfPass + 1) {
                                        v.setBackgroundResource(R.drawable.pick_btn_blue_1);
                                        v.setSelected(false);
                                        Button button = (Button) v;
                                        button.setText(R.string.ES_PICK);
                                        button.setTextColor(mContext.getResources()
                                                .getColor(R.color.bg_white));
                                        mPickedAttractionIds.remove(attractionData.getRa_id());
                                    }
                                } else if (pickedTotal >= 0 && pickedTotal < mMaxNumOfPass) {
                                    // 选取
                                    v.setBackgroundResource(R.drawable.pick_btn_grey);
                                    v.setSelected(true);
                                    Button button = (Button) v;
                                    button.setText(R.string.ES_PICKED);
                                    button.setTextColor(mContext.getResources()
                                            .getColor(R.color.txt_light_grey_picked));
                                    mPickedAttractionIds.add(attractionData.getRa_id());
                                    Log.i(TAG, "添加成功:" + mPickedAttractionIds.size());
                                } else if (pickedTotal >= mMaxNumOfPass) {
                                    // 已达到最大数
                                    final CustomDialog customDialog = new CustomDialog(mContext,
                                            R.layout.es_dialog_common);
                                    customDialog.setContent(mContext.getResources().getString(
                                            R.string.ES_maximum_attractions,
                                            DataManager.getInstance().getMaxNumOfPass()));
                                    customDialog.setSubContentHideOrShow(false);
                                    customDialog.setButtonYes();
                                    customDialog.setMainContentSize(14);
                                    customDialog.setContextBold(false);
                                    customDialog.setButtomText(R.string.ES_ok);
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
                                // After every tap the submit button and the counting bar are
                                // updated from the new pick count.
                                showSubmitButton(mPickedAttractionIds.size());
                                countingBarViewLayout.setFinishTicketNum(mPickedAttractionIds.size()
                                        + mUsedQuota);
                            }
                        });
                    } else {
                        itemView.imageButton.setVisibility(View.GONE);
                        itemView.txtStatue.setVisibility(View.VISIBLE);
                        itemView.txtStatue.setBackgroundResource(R.drawable.pick_btn_blue_1);
                        itemView.txtStatue.setText(R.string.ES_PICK);
                        itemView.txtStatue.setTextColor(mContext.getResources()
                                .getColor(R.color.bg_white));
                    }
                } else if ("full".equals(reserve_status)) {
                    itemView.imageButton.setVisibility(View.GONE);
                    showDifferentStatue(itemView.txtStatue, reserve_status);
                    itemView.txtRemainingTime.setVisibility(View.INVISIBLE);
                } else if ("reserved".equals(reserve_status)) {
                    itemView.txtRemainingTime.setVisibility(View.VISIBLE);
                    itemView.imageButton.setVisibility(View.GONE);
                    showDifferentStatue(itemView.txtStatue, reserve_status);
                    itemView.txtRemainingTime.setVisibility(View.VISIBLE);
                    String startTime = attractionData.getReserved_time().get(0).getStartTime();
                    itemView.txtRemainingTime.setText("");
                    setRemainingTime(itemView.txtRemainingTime, startTime,
                            attractionData.getReserved_time().get(0).getEndTime(),
                            itemView.txtStatue);
                } else if ("suspend".equals(reserve_status)) {
                    itemView.imageButton.setVisibility(View.GONE);
                    showDifferentStatue(itemView.txtStatue, reserve_status);
                    itemView.txtRemainingTime.setVisibility(View.INVISIBLE);
                } else if ("redeemed".equals(reserve_status)) {
                    itemView.imageButton.setVisibility(View.GONE);
                    showDifferentStatue(itemView.txtStatue, reserve_status);
                    itemView.txtRemainingTime.setVisibility(View.INVISIBLE);
                } else if ("expired".equals(reserve_status)) {
                    itemView.imageButton.setVisibility(View.GONE);
                    showDifferentStatue(itemView.txtStatue, reserve_status);
                    itemView.txtRemainingTime.setVisibility(View.INVISIBLE);
                } else if ("closed".equals(reserve_status)) {
                    itemView.imageButton.setVisibility(View.GONE);
                    showDifferentStatue(itemView.txtStatue, reserve_status);
                    itemView.txtRemainingTime.setVisibility(View.INVISIBLE);
                } else if ("repick".equals(reserve_status)) {
                    itemView.imageButton.setVisibility(View.GONE);
                    showDifferentStatue(itemView.txtStatue, reserve_status);
                    itemView.txtRemainingTime.setVisibility(View.INVISIBLE);
                } else {
                    // Any other status changes nothing on the toggle or label, so the row keeps
                    // what it showed before being reused.
                    Log.d("Debug", "Debug - break");
                }
            }
        }

        @Override
        public int getItemCount() {
            // The count follows the filtered list, which refreshShowAttractions rebuilds before
            // notifying.
            return mShowAttractiondatas.size();
        }
    }

}
