package com.talbenia.masterapp.fragement;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talbenia.masterapp.adapter.NotificationFilterAdapter;
import com.talbenia.masterapp.adapter.NotificationItemAdapter;
import com.talbenia.masterapp.event.NotificationJumpEvent;
import com.talbenia.masterapp.model.notification.Category;
import com.talbenia.masterapp.model.notification.CategoryList;
import com.talbenia.masterapp.model.notification.Message;
import com.talbenia.masterapp.model.notification.MessageList;
import com.talbenia.masterapp.network.PushHost_Utils;
import com.talbenia.masterapp.notification.NotificationController;
import com.talbenia.masterapp.utils.Utils;
import com.talbenia.mobileapp.R;
import com.talbenia.opsharedlib.fragment.BaseFragment;
import com.talbenia.opsharedlib.listener.OnFragmentInteractionListener;
import com.talbenia.opsharedlib.util.NotificationUtils;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import io.paperdb.Paper;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/*push noti in UI page, listview*/
public class NotificationFragment extends BaseFragment implements OnFragmentInteractionListener {
    public static final int MSG_INCREMENTAL = 10;
	public static String TAG_NOTIFICATION_COUNTED = "NOTIFICATION_COUNTED";
	public static final String TAG_READ_PUSH_MSG_ID = "op_master_read_push_msg_id";
    String m_endpoint  = "";
    private String m_lang;
	private View rootView = null, mask;
	private Button top_btn;
    private ImageView ivBottom;
	private  ListView popup_filter;
	private SwipyRefreshLayout swipyRefreshLayout;
	private RecyclerView item_recycler_view;
	private RecyclerView.LayoutManager mLayoutManager;
    private NotificationItemAdapter m_item_adapter;
    private NotificationFilterAdapter m_filter_adapter;
    private TextView no_record_label;

    private List<Category> m_category = new ArrayList<Category>();
    private List<Message> m_message = new ArrayList<Message>();
    private List<Message> displayMessage = new ArrayList<Message>();

    private int now_max_index = 0;
    private String now_limitation, now_category;
	private int unreadCount = 0;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// The view is kept after its first inflation. On return, the list is rebuilt from local
		// storage with the current filter instead of inflating again and repeating the API calls.
		if (rootView != null) {
			updateMessageFilter(m_filter_adapter.getSelectedFilter());
		} else {
			rootView = inflater.inflate(R.layout.masterfragment_notification, container, false);
			initView(rootView);
		}
		return rootView;
	}

	//initUI and api call
	private void initView(View rootView) {
		m_lang = Utils.getDefaultLangStr();
		this.title = getResources().getString(R.string.Notifi_NavTitle);
		this.setupNavigationBarUI(R.id.titlebar, rootView);
		this.setupLeftMenuNavigationButton();
		this.setupMoreNavigationButton();
		offsetViewForStatusBar(rootView);

        top_btn = (Button) rootView.findViewById(R.id.top_btn);
        top_btn.setTypeface(Utils.getNotificationTypeface(rootView.getContext()));
        top_btn.setEnabled(false);
		no_record_label = (TextView) rootView.findViewById(R.id.no_record_label);

		swipyRefreshLayout = (SwipyRefreshLayout)rootView.findViewById(R.id.swipe_refresh);
		item_recycler_view = (RecyclerView)rootView.findViewById(R.id.item_recycler_view);
		item_recycler_view.setHasFixedSize(true);
		mLayoutManager = new LinearLayoutManager(rootView.getContext());//Linear
		item_recycler_view.setLayoutManager(mLayoutManager);

        // The adapter is given m_message, and updateMessageFilter refills it with setData before
        // every notify.
        m_item_adapter = new NotificationItemAdapter(m_message);
		m_item_adapter.setOnItemClickListener(new NotificationItemAdapter.OnViewItemClickListener() {
			@Override
			public void onItemClick(View v, Message data) {
				goToDetailFragment(data);
			}
		});
		item_recycler_view.setAdapter(m_item_adapter);

		mask = (View)rootView.findViewById(R.id.mask);
		popup_filter =  (ListView)rootView.findViewById(R.id.popup_filter_list_view);
		m_filter_adapter = new NotificationFilterAdapter(rootView.getContext(), m_category);
		popup_filter.setAdapter(m_filter_adapter);

		popup_filter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				m_filter_adapter.setSelectedFilter(position);
				// Closes the popup and mask through the mask's click handler before the list is
				// refiltered.
				mask.callOnClick();
				triggerFilter(position);
			}
		});
		
		top_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mask.getVisibility() != View.VISIBLE){
					mask.setVisibility(View.VISIBLE);
					popup_filter.setVisibility(View.VISIBLE);
				}
			}
		});
		
		mask.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mask.setVisibility(View.INVISIBLE);
				popup_filter.setVisibility(View.INVISIBLE);
			}
		});
		
		swipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(SwipyRefreshLayoutDirection direction) {
				// A pull at the top reloads from index 0. A pull at the bottom asks for the next
				// MSG_INCREMENTAL messages.
				if (direction == SwipyRefreshLayoutDirection.TOP){
					updateMessageTop();
				}else if (direction == SwipyRefreshLayoutDirection.BOTTOM){
					updateMessageBottom();
				}
			}
		});

        // Starts empty so the first load does not mix with earlier entries.
        if(!m_message.isEmpty()){
			m_message.clear();
		}
		//callApi
		m_endpoint = NotificationController.getInstance().getEndPointArn(); //push AWS endpoint
		updateCategoryList();
		// First page: limitation "all", no category, indices 0 to MSG_INCREMENTAL (0 to 10).
		updateMessageList(m_endpoint, "all", "", 0, MSG_INCREMENTAL);

        ivBottom = (ImageView)rootView.findViewById(R.id.iv_Bottom);
        // The bottom image is shown only when the file named under "listview-notification" exists
        // in the TalbeNia folder.
        String fileName = getActivity().getSharedPreferences("OP", Context.MODE_PRIVATE).getString("listview-notification", "");
        String file_path = Environment.getExternalStorageDirectory() + File.separator + "TalbeNia";
        File goodImageFile = new File(file_path + File.separator + fileName);
        if (goodImageFile.exists()) {
            Bitmap myBitmap = BitmapFactory.decodeFile(goodImageFile.getAbsolutePath());
            ivBottom.setImageBitmap(myBitmap);
        }
	}

	void updateCategoryList(){
		PushHost_Utils.getApisInstance()
				.getMessageCategoryList("getMessageCategoryList", m_lang)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<CategoryList>() {
					@Override
					public void onCompleted() {
						// onNext replaces m_category with a new list, so the adapter gets the new
						// reference here. The filter button is enabled only once categories have
						// completed, and stays disabled if the call errors.
						top_btn.setEnabled(true);
						m_filter_adapter.setData(m_category);
						m_filter_adapter.notifyDataSetChanged();
					}

					@Override
					public void onError(Throwable e) {
						Log.d("AA", e.toString());
					}

					@Override
					public void onNext(CategoryList data) {
						Log.v("AA", data.toString()+" "+"status:" + data.status+" data:"+data.data);
						// Only status 1 with non-null data replaces the categories. Otherwise the
						// previous list is kept.
						if (data.status == 1){
							if (data.data != null)
								m_category = data.data;
						}
					}
				});
	}

	void updateMessageList(String endpointArn, String limitation, String category, int from, final int to){
        // Remembered so later pulls reuse the same limitation and category.
        now_limitation = limitation;
        now_category = category;
		PushHost_Utils.getApisInstance()
				.getNotificationList("getNotificationList", endpointArn, category, limitation, from, to, m_lang)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<MessageList>() {
					@Override
					public void onCompleted() {
                        // The list is rebuilt from the local store, not from this response, so it
                        // holds every stored message that passes the selected filter.
                        updateMessageFilter(m_filter_adapter.getSelectedFilter());
						Log.v("AA", "onCompleted 01");
                        if(swipyRefreshLayout.isRefreshing()){
                            swipyRefreshLayout.setRefreshing(false);
                            no_record_label.setVisibility(m_message==null||m_message.isEmpty()?View.VISIBLE:View.GONE);
                        }
						//update badge
						/** if first load or refresh page **/
						if (limitation.equals("all") && from == 0) {
							NotificationUtils.clearNotificationShowNumber(getContext());
						}
						/** Recount unread messages for the badge. **/
						unreadCount = 0;
						for (Message message : m_message) {
							if (!message.isRead()) {
								unreadCount++;
							}
						}

						if (unreadCount > 0) {
							NotificationUtils.setNotificationShowNumber(getContext(), unreadCount);
							titleBarViewLayout.setPushUnreadNumber(unreadCount);
							Log.v(TAG_NOTIFICATION_COUNTED,"onCompleted 02 Count:"+unreadCount);
						}

						swipyRefreshLayout.setRefreshing(false);
						no_record_label.setVisibility(m_message==null||m_message.isEmpty()?View.VISIBLE:View.GONE);

					}

					@Override
					public void onError(Throwable e) {
						Log.e("AA", "onError");
                        if(swipyRefreshLayout.isRefreshing()){
                            swipyRefreshLayout.setRefreshing(false);
                            no_record_label.setVisibility(m_message==null||m_message.isEmpty()?View.VISIBLE:View.GONE);
                        }
					}

					@Override
					public void onNext(MessageList data) {
                        Log.v("AA", data.toString()+" "+"status:" + data.status+" data:"+data.data.list);
						if (data.status == 1){
							// A message is stored by _id only if absent, so a stored copy keeps
							// its read flag and the server copy never overwrites it.
							for(int i=0; i<data.data.list.size(); i++){
								Message message =	data.data.list.get(i);

								if(!Paper.book("op_master_notifcation_tag").exist(message._id)){
									Paper.book("op_master_notifcation_tag").write(message._id, message);
								}
							}

							// Read state is kept by groupID. Every stored message whose groupID is
							// in the read book is marked read, so one read marks its whole group.
							List<String> readGroupIds = Paper.book("op_master_read_push_msg_id").getAllKeys();
							List<String> notificationIds = Paper.book("op_master_notifcation_tag").getAllKeys();
							for(String readGroupId : readGroupIds){
								for(String notificationId : notificationIds){
									Message message_notification = Paper.book("op_master_notifcation_tag").read(notificationId);
									if(readGroupId.equals(message_notification.groupID)){
										message_notification.setRead(true);
										Paper.book("op_master_notifcation_tag").write(message_notification._id, message_notification);
									}
								}
							}
                            // Moves forward only on status 1. After the first page, the next
                            // bottom pull asks for 10 to 20.
                            now_max_index = to;
						}
					}
				});
	}

    /**
     * Index 0 keeps all, 1 keeps limitation "in", and 2 and above map to m_category at index minus
     * 2 (index 2 is m_category.get(0)).
     */
    void updateMessageFilter(int filterIndex){
        m_message.clear();
        for(String key : Paper.book("op_master_notifcation_tag").getAllKeys()){
            if (filterIndex == 0){
                m_message.add(Paper.book("op_master_notifcation_tag").read(key));
            } else if (filterIndex == 1) {
                Message message = Paper.book("op_master_notifcation_tag").read(key);
                if ("in".equals(message.limitation)){
                    m_message.add(message);
                }
            } else {
                Message message = Paper.book("op_master_notifcation_tag").read(key);
                if(message.messageCategoryID.equals(m_category.get(filterIndex-2)._id)) {
                    m_message.add(message);
                }
            }
        }

        m_item_adapter.setData(m_message);
        m_item_adapter.setCategory(m_category);
        m_item_adapter.notifyDataSetChanged();
    }

	void updateMessageBottom(){
		updateMessageList(m_endpoint, now_limitation, now_category, now_max_index, now_max_index + MSG_INCREMENTAL);
	}

	void updateMessageTop(){
        // Restarts paging from 0 and empties the list before reloading.
        now_max_index = 0;
        m_message.clear();
		updateMessageList(m_endpoint, now_limitation, now_category, now_max_index, now_max_index + MSG_INCREMENTAL);
	}

	@Override
	public void onFragmentInteraction(Fragment fragment, int actionCode, Object data) {
	}

	void update(){
	}

	private boolean isNotificationCounted(String newNotificationID){
		return Paper.book(TAG_NOTIFICATION_COUNTED).exist(newNotificationID);
	}

	private void triggerFilter(int index){

		String str_type = getView().getContext().getString(R.string.NOTIFI_TYPE);
		top_btn.setText(str_type+" : "+m_filter_adapter.getSelectedFilterName());
		updateMessageFilter(index);
	}

    /**
     * Marks the message read in both books: by _id for its own record, and by groupID so the next
     * load marks the rest of its group. The badge is then set from the filtered list, even when
     * the count is 0.
     */
    private void goToDetailFragment(Message message){

		Log.i("opmaster", "goToDetailFragment " + message.toString());

		//mark as read
		message.setRead(true);
		Paper.book("op_master_notifcation_tag").write(message._id,message);
		Paper.book("op_master_read_push_msg_id").write(message.groupID, true);
		unreadCount = 0;
		for (Message m : m_message) {
			if (!m.isRead()) {
				unreadCount++;
			}
		}
		NotificationUtils.setNotificationShowNumber(getContext(), unreadCount);
        titleBarViewLayout.setPushUnreadNumber(unreadCount);

		if (mListener != null) {
			//for deeplink to specific coupon detail page
			if (message.actionKey != null){
				if (message.actionKey.equals("coupondetail")) {
					mListener.onFragmentInteraction(this, NotificationJumpEvent.NOTIFICATION_ECOUPON_EVENT, message);
				} else {
					mListener.onFragmentInteraction(this, NotificationJumpEvent.NOTIFICATION_DETAIL_EVENT, message);
				}
			}else{
				mListener.onFragmentInteraction(this, NotificationJumpEvent.NOTIFICATION_DETAIL_EVENT, message);
			}
		}
	}

}
