/*
 * Builds the side navigation menu and turns taps on it into navigation events. onCreateView
 * inflates the layout, initView wires the search row and a one-time status-bar offset, and
 * initData fills a CategoryAdapter whose rows are paired by position with an icon array and, on
 * click, with the constants of MenuType. Each tap is reported to mListener as a MenuFragmentEvent.
 * Each tap also runs initDynamicBanner, which, once storage permissions are granted, downloads
 * banner and icon images on a worker thread, records them in the "OP" shared preferences and may
 * show one greeting dialog per day. refreshLeftMenuUI rebuilds the rows on the UI thread.
 */
package com.talbenia.masterapp.fragement;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.talbenia.masterapp.ConstantDefinition;
import com.talbenia.masterapp.MasterDataManager;
import com.talbenia.masterapp.MenuType;
import com.talbenia.masterapp.adapter.CategoryAdapter;
import com.talbenia.masterapp.domain.DynamicIconAndBanner;
import com.talbenia.masterapp.event.MenuFragmentEvent;
import com.talbenia.masterapp.fragement.showschedule.ShowScheduleFragment;
import com.talbenia.masterapp.network.ApiCallBackListener;
import com.talbenia.masterapp.network.ApiImpl;
import com.talbenia.masterapp.utils.Utils;
import com.talbenia.mobileapp.R;
import com.talbenia.opsharedlib.Utility;
import com.talbenia.opsharedlib.activity.ActivityNavigationManager;
import com.talbenia.opsharedlib.activity.EnhancementCustomDialogActivity;
import com.talbenia.opsharedlib.fragment.BaseFragment;
import com.talbenia.opsharedlib.googleanalytics.GA;
import com.talbenia.opsharedlib.listener.OnFragmentInteractionListener;
import com.talbenia.opsharedlib.model.gulu.GuluSchemeResponse;
import com.talbenia.opsharedlib.network.GuluNetworkUtils;
import com.talbenia.opsharedlib.network.GuluRequestBuilder;
import com.talbenia.opsharedlib.network.OPHKBNWifiManager;
import com.talbenia.opsharedlib.util.EnhancementCustomDialogDefinition;

import garin.artemiy.quickaction.library.QuickAction;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import rx.Observer;
import rx.schedulers.Schedulers;

/**
 * Every navigation call goes through the inherited mListener, and the layout callback reads the
 * inherited shouldOffsetViewForStatusbar flag. Implementing OnFragmentInteractionListener lets the
 * fragment be passed where a listener is expected, though its callback does nothing.
 */
public class LeftMenuFragment extends BaseFragment implements OnFragmentInteractionListener {

    private static final String TAG = LeftMenuFragment.class.getSimpleName();
    private View rootView;
    private ListView categorylistView;
    private CategoryAdapter customBaseAdapter;
    private int icons[];
    private LinearLayout searchView;
    private TextView txtSearchContent;
    private LinearLayout statsLine;

    private Typeface typeFaceRoboto;
    /**
     * Refilled from MenuType.values() on every click; the order of that array is what maps a list
     * position to a menu action.
     */
    private MenuType menuType[];

    private QuickAction quickAction;
    private PopupWindow popupWindow;
    private int statusBarHeight;
    private ApiImpl apiImpl;
    private LinearLayout statsView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before initData because initData sets the adapter on the list view
        // that initView looks up. Reversing the two calls would hit a null categorylistView.
        rootView = inflater.inflate(R.layout.masterfragment_leftmenu, container, false);
        initView();
        initData();
        return rootView;
    }

    /**
     * Looks up every view from rootView, so it depends on onCreateView having inflated rootView
     * first.
     */
    private void initView() {

        apiImpl = new ApiImpl(getActivity());

        statsLine = (LinearLayout) rootView.findViewById(R.id.stats_line);

        //if on L or later, offset to avoid the StatusBar
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Global layout fires after measurement, when the stats row has been laid out and
                // can be shifted by the status-bar height. The value passed is one less than the
                // offset Utility reports.
                if (shouldOffsetViewForStatusbar) {
                    int statusbarOffsetHeight = Utility
                            .getStatusbarOffsetForTopView(getActivity());
                    offsetViewForHeight(statsLine, statusbarOffsetHeight - 1);
                }
                // Unregistering after the first callback makes the offset a one-time adjustment;
                // left registered, it would run again on every later layout pass.
                // removeOnGlobalLayoutListener exists only from API 16, so older versions use the
                // deprecated removeGlobalOnLayoutListener.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });

        categorylistView = (ListView) rootView.findViewById(R.id.listview);
        searchView = (LinearLayout) rootView.findViewById(R.id.search);
        statsView = (LinearLayout) rootView.findViewById(R.id.stats_line);

        // Tapping the search row only sends ON_CLICK_SEARCHMENU to the listener; no search screen
        // is opened from here.
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toSearchMenuFragment();
            }
        });

        txtSearchContent = (TextView) rootView.findViewById(R.id.search_content);
        statsView = (LinearLayout) rootView.findViewById(R.id.stats_line);



        // createFromAsset throws a RuntimeException if the font asset is missing, so this path
        // must match a file in the assets folder. The face is applied only to the search text.
        typeFaceRoboto = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Bold.ttf");
        txtSearchContent.setTypeface(typeFaceRoboto);
    }

    private void initData() {
        // Icons are matched to rows by index, so each 0 sits at the index of a separator row that
        // setData adds. For example, index 2 is the first separator and index 12 is the remote
        // queue row with the ticket icon. The final 0 and privacy icon line up with the debug
        // separator and debug item, which exist only when ENABLE_DEBUG is on. Adding a row in
        // setData without an entry here shifts every later icon.
        customBaseAdapter = new CategoryAdapter(getActivity(),
                new int[]{R.drawable.home, R.drawable.notifications, 0,
                        R.drawable.news, R.drawable.promotions, 0,
                        R.drawable.conservation_matters, 0,
                        R.drawable.attractions, R.drawable.get_closer_to_the_animals,
                        R.drawable.animal_collection3, R.drawable.dining, R.drawable.ic_ticket_white, R.drawable.shopping,
                        R.drawable.park_map, R.drawable.show_schedule,
                        R.drawable.escheduler, R.drawable.virtual_guided_tour,
                        R.drawable.ecoupons, 0,
                        R.drawable.opening_hours, R.drawable.ticket_information, R.drawable.transportation, 0,
                        R.drawable.facebook, R.drawable.sina_weibo, R.drawable.youtube, R.drawable.instagram,
                        R.drawable.tripadvisor, 0,
                        R.drawable.guest_service, R.drawable.contact_us, R.drawable.rules_regulations, 0,
                        R.drawable.settings, R.drawable.language, R.drawable.tutorial, 0,
                        R.drawable.application_use_agreement, R.drawable.personal_information, R.drawable.privacy_policy,
                        0, R.drawable.privacy_policy});


        // Rows are filled before the adapter is attached, so the list's first draw already has
        // every row.
        setData();
        categorylistView.setAdapter(customBaseAdapter);

        // Clicks resolve the tapped row by its position through MenuType; see ItemClickListener.
        categorylistView.setOnItemClickListener(new ItemClickListener());
        // Returning false leaves long presses unconsumed; the menu has no long-press action.
        categorylistView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                return false;
            }
        });


    }

    /**
     * Clears and re-adds every row from the current string resources. Calling it again, as
     * refreshLeftMenuUI does, replaces the rows rather than duplicating them and picks up strings
     * for the current configuration. It does nothing while customBaseAdapter is still null, that
     * is, before initData.
     */
    private void setData() {
        if (customBaseAdapter == null) return;
        customBaseAdapter.clear();
        Resources resources = getActivity().getResources();
        // Row order here is the contract with MenuType and the icon array. Every addItem and
        // addSeparatorItem call takes one position, and the click handler indexes
        // MenuType.values() with that same position, so moving a line changes which action a row
        // triggers.
        customBaseAdapter.addItem(resources.getString(R.string.MenuItem_Home));
        customBaseAdapter.addItem(resources.getString(R.string.MenuItem_Notification));
        customBaseAdapter.addSeparatorItem(resources.getString(R.string.MenuSection_WhatsNews));
        customBaseAdapter.addItem(resources.getString(R.string.MenuItem_News));
        customBaseAdapter.addItem(resources.getString(R.string.MenuItem_Promotions));
        customBaseAdapter.addSeparatorItem(resources.getString(R.string.MenuSection_Conservation));
        customBaseAdapter.addItem(resources.getString(R.string.MenuItem_ConservationMatters));
        customBaseAdapter.addSeparatorItem(resources.getString(R.string.MenuSection_ParkExperience));
        customBaseAdapter.addItem(resources.getString(R.string.MenuItem_AttractionsAndShows));
        customBaseAdapter.addItem(resources.getString(R.string.MenuItem_GetCloserToTheAnimals));
        customBaseAdapter.addItem(resources.getString(R.string.MenuItem_AnimalCollection));
        customBaseAdapter.addItem(resources.getString(R.string.MenuItem_Dining));
        customBaseAdapter.addItem(resources.getString(R.string.remote_queue));
        customBaseAdapter.addItem(resources.getString(R.string.MenuItem_Shopping));
        customBaseAdapter.addItem(resources.getString(R.string.parkmap_title));
        customBaseAdapter.addItem(resources.getString(R.string.MenuItem_ShowScheule));
        customBaseAdapter.addItem(resources.getString(R.string.MenuItem_ESchedule));
        customBaseAdapter.addItem(resources.getString(R.string.MenuItem_VirtualGuidedTour));
        customBaseAdapter.addItem(resources.getString(R.string.MenuItem_ECoupons));
        customBaseAdapter.addSeparatorItem(resources.getString(R.string.MenuSection_PlanYourVisit));
        customBaseAdapter.addItem(resources.getString(R.string.MenuItem_OpeningHours));
        customBaseAdapter.addItem(resources.getString(R.string.MenuItem_TicketInformation));
        customBaseAdapter.addItem(resources.getString(R.string.MenuItem_Transportation));
        customBaseAdapter.addSeparatorItem(resources.getString(R.string.MenuSection_TalbeNiaChannels));
        customBaseAdapter.addItem(resources.getString(R.string.MenuItem_Facebook));
        customBaseAdapter.addItem(resources.getString(R.string.MenuItem_SinaWeibo));
        customBaseAdapter.addItem(resources.getString(R.string.MenuItem_Youtube));
        customBaseAdapter.addItem(resources.getString(R.string.MenuItem_Instagram));
        customBaseAdapter.addItem(resources.getString(R.string.MenuItem_TripAdvisor));
        customBaseAdapter.addSeparatorItem(resources.getString(R.string.MenuSection_AboutTalbeNia));
        customBaseAdapter.addItem(resources.getString(R.string.MenuItem_GuestServices));
        customBaseAdapter.addItem(resources.getString(R.string.MenuItem_ContactUs));
        customBaseAdapter.addItem(resources.getString(R.string.MenuItem_RulesAndRegulations));
        customBaseAdapter.addSeparatorItem(resources.getString(R.string.MenuSection_Settings));
        customBaseAdapter.addItem(resources.getString(R.string.MenuItem_Setting));
        customBaseAdapter.addItem(resources.getString(R.string.MenuItem_Language));
        customBaseAdapter.addItem(resources.getString(R.string.MenuItem_Tutorial));
        customBaseAdapter.addSeparatorItem(resources.getString(R.string.MenuSection_Privacy));
        customBaseAdapter.addItem(resources.getString(R.string.MenuItem_ApplicationUse));
        customBaseAdapter.addItem(resources.getString(R.string.MenuItem_PersonalInfo));
        customBaseAdapter.addItem(resources.getString(R.string.MenuItem_Privacy));
        // The debug rows are appended last, so turning the flag off only shortens the list and
        // leaves every earlier position unchanged.
        if(ConstantDefinition.ENABLE_DEBUG){
            customBaseAdapter.addSeparatorItem(resources.getString(R.string.MenuSection_Debug));
            customBaseAdapter.addItem(resources.getString(R.string.MenuItem_Debug));
        }
    }

    /**
     * Request codes passed to requestPermissions. The framework hands them back with the
     * permission result, which lets the receiver tell the write request from the read request.
     */
    public static final int TAG_PERMISSION_WRITE_STORAGE = 555;
    public static final int TAG_PERMISSION_READ_STORAGE = 556;

    /**
     * Downloads the dynamic banners and icons to external storage and shows the daily greeting dialog.
     */
    private void initDynamicBanner(){
        // Write is checked before read, and at most one permission is requested per call. Each
        // request path returns immediately, so nothing is downloaded on that call. Because every
        // menu tap calls this method, the download starts on a later tap once the user has granted
        // both permissions.
        if(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(getActivity(), new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    TAG_PERMISSION_WRITE_STORAGE);
            return;
        }else if(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(getActivity(), new String[] {Manifest.permission.READ_EXTERNAL_STORAGE},
                    TAG_PERMISSION_READ_STORAGE);
            return;
        }

        // A fresh ApiImpl is created for each call. The result arrives asynchronously in onSuccess
        // or onFailure below.
        ApiImpl apiImpl = new ApiImpl(getActivity());
        apiImpl.getDynamicIconAndBanner(new ApiCallBackListener<DynamicIconAndBanner>() {
            @Override
            public void onSuccess(final DynamicIconAndBanner data) {
                // All downloads and the greeting check run on a new thread started here, which
                // keeps the network and disk work off the callback's thread. The three loops run
                // one after another and the greeting check runs last, so greeting images saved in
                // this run are already on disk when the dialog is chosen.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        List<DynamicIconAndBanner.DataEntity.DynamicBannerEntity> dynamicBannerEntityList = data.getData().getDynamicBanners();
                        List<DynamicIconAndBanner.DataEntity.GreetingIconEntity> greetingIconEntityList = data.getData().getGreetingIcons();
                        List<DynamicIconAndBanner.DataEntity.ParkAndShowScheduleIconEntity> showScheduleIconEntityList = data.getData().getParkAndShowScheduleIcons();

                        // Each banner is handled inside its own try, so a failing entity is logged
                        // and the loop moves on to the next one.
                        for(DynamicIconAndBanner.DataEntity.DynamicBannerEntity dynamicBannerEntity : dynamicBannerEntityList){
                            try {
                                DynamicIconAndBanner.DataEntity.ImageEntity imageEntity = dynamicBannerEntity.getImage();
                                // The download URL is the image path and the file name joined with
                                // a slash.
                                String url = imageEntity.getPath() + "/" + imageEntity.getFilename();
                                String type = dynamicBannerEntity.getType();
                                // For a banner of type A, the saved file name is stored under key
                                // A and its timestamp under A_updatedAt.
                                final String updatedAt = type+"_updatedAt";

                                // The three loops and the greeting check all share the private
                                // "OP" preferences file, so the key names built here are what the
                                // dialog code reads later.
                                SharedPreferences sp = getActivity().getSharedPreferences("OP", Context.MODE_PRIVATE);
                                String previousUpdatedAt = sp.getString("keyUpdate", "");
                                if(previousUpdatedAt.equals(dynamicBannerEntity.getUpdatedAt())){
                                    //already up to date
                                    continue;
                                }

                                InputStream is=null;

                                // If the stream can't be opened, the entity is skipped before any
                                // folder or file is touched, leaving a previously saved image in
                                // place.
                                try {
                                    is = new URL(url).openStream();
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                    continue;
                                }
                                try
                                {
                                    // Images go to a fixed folder under the external storage root,
                                    // which is why both storage permissions are checked first.
                                    // mkdirs creates the folder on first use.
                                    String url2 = Environment.getExternalStorageDirectory() + File.separator + "TalbeNia";

                                    File folder = new File(url2);
                                    if( !folder.exists() ){
                                        folder.mkdirs();
                                    }
                                    File file = null;
                                    String fileName = "";
                                    // Any file type other than exactly image/png gets a .jpg
                                    // extension. A null file type throws here, and the catch below
                                    // logs it and skips the entity.
                                    if(imageEntity.getFiletype().equals("image/png")){
                                        fileName=dynamicBannerEntity.getType()+".png";
                                    }else{
                                        fileName=dynamicBannerEntity.getType()+".jpg";
                                    }

                                    // The file name is the banner type plus the extension; for
                                    // example, type A with an image/png file becomes A.png inside
                                    // the folder.
                                    file = new File(url2+ File.separator + fileName);
                                    // A name that resolves outside the TalbeNia folder is skipped
                                    // without writing. The stream is still closed by the finally
                                    // below.
                                    if(!isInsideFolder(folder, file)){
                                        continue;
                                    }
                                    // createNewFile does nothing when the file already exists, and
                                    // FileOutputStream then truncates it, so a new download
                                    // overwrites the old image.
                                    file.createNewFile();

                                    OutputStream os = new FileOutputStream(file);

                                    try {
                                        // Copies in 10240-byte chunks until read returns -1. A
                                        // zero-length read writes nothing and reads again.
                                        byte[] buffer = new byte[10240];
                                        int length = 0;

                                        while ( (length = is.read(buffer, 0, buffer.length)) >= 0) {
                                            os.write(buffer, 0, length);
                                        }
                                        // The file name and timestamp are recorded only after the
                                        // copy loop finishes without an exception. commit writes
                                        // synchronously, which blocks this worker thread rather
                                        // than the UI.
                                        sp.edit().putString(type, fileName).commit();
                                        sp.edit().putString(updatedAt, dynamicBannerEntity.getUpdatedAt()).commit();
                                    } finally{
                                        // Closing in finally releases the file handle even when a
                                        // read or write throws; the exception still reaches the
                                        // catch below.
                                        os.close();
                                    }
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                                finally{
                                    // The input stream is closed here in every case, including the
                                    // skip for a path outside the folder. An IOException from
                                    // close is caught by the outer per-entity catch.
                                    is.close();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Greeting icons are keyed by type and sort order together, so several
                        // greetings of one type can coexist. For example, a greeting of type
                        // In-park with sort order 2 is stored as In-park_2 (file name),
                        // In-park_2_title, In-park_2_content and In-park_2_updatedAt. These are
                        // the same keys the daily dialog code builds from GreetCount.
                        for(DynamicIconAndBanner.DataEntity.GreetingIconEntity greetingIconEntity : greetingIconEntityList){
                            try {
                                DynamicIconAndBanner.DataEntity.ImageEntity imageEntity = greetingIconEntity.getImage();
                                String url = imageEntity.getPath() + "/" + imageEntity.getFilename();
                                String type = greetingIconEntity.getType();
                                final String updatedAt = type+"_"+greetingIconEntity.getSortOrder()+"_updatedAt";
                                final String title = type+"_"+greetingIconEntity.getSortOrder()+"_title";
                                final String content = type+"_"+greetingIconEntity.getSortOrder()+"_content";

                                SharedPreferences sp = getActivity().getSharedPreferences("OP", Context.MODE_PRIVATE);
                                // Title and content are written before the timestamp check and the
                                // download, so text changes are stored even when the image is not
                                // fetched again.
                                sp.edit().putString(title,greetingIconEntity.getTitle()).commit();
                                sp.edit().putString(content,greetingIconEntity.getContent()).commit();

                                String previousUpdatedAt = sp.getString("keyUpdate", "");
                                if(previousUpdatedAt.equals(greetingIconEntity.getUpdatedAt())){
                                    continue;
                                }

                                InputStream is=null;

                                try {
                                    is = new URL(url).openStream();
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                    continue;
                                }
                                try
                                {
                                    String url2 = Environment.getExternalStorageDirectory() + File.separator + "TalbeNia";

                                    File folder = new File(url2);
                                    if( !folder.exists() ){
                                        folder.mkdirs();
                                    }
                                    File file = null;
                                    String fileName = "";
                                    // Same extension rule as for banners, but the name includes
                                    // the sort order, for example Out-park_3.jpg for a non-PNG
                                    // image with sort order 3.
                                    if(imageEntity.getFiletype().equals("image/png")){
                                        fileName=greetingIconEntity.getType()+"_"+greetingIconEntity.getSortOrder()+".png";
                                    }else{
                                        fileName=greetingIconEntity.getType()+"_"+greetingIconEntity.getSortOrder()+".jpg";
                                    }
                                    file = new File(url2+ File.separator + fileName);
                                    if(!isInsideFolder(folder, file)){
                                        continue;
                                    }
                                    file.createNewFile();

                                    OutputStream os = new FileOutputStream(file);

                                    try {
                                        byte[] buffer = new byte[10240];
                                        int length = 0;

                                        while ( (length = is.read(buffer, 0, buffer.length)) >= 0) {
                                            os.write(buffer, 0, length);
                                        }
                                        // Stores the file name under the type_sortOrder key that
                                        // the greeting dialog reads back.
                                        sp.edit().putString(type+"_"+greetingIconEntity.getSortOrder(), fileName).commit();
                                        sp.edit().putString(updatedAt,greetingIconEntity.getUpdatedAt()).commit();
                                    } finally{
                                        os.close();
                                    }
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                                finally{
                                    is.close();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Park and show schedule icons follow the banner pattern, keyed by type
                        // alone. The file for type X is X.png or X.jpg, and its name is stored
                        // under key X.
                        for(DynamicIconAndBanner.DataEntity.ParkAndShowScheduleIconEntity showScheduleIconEntity : showScheduleIconEntityList){
                            try {
                                DynamicIconAndBanner.DataEntity.ImageEntity imageEntity = showScheduleIconEntity.getImage();
                                String url = imageEntity.getPath() + "/" + imageEntity.getFilename();
                                String type = showScheduleIconEntity.getType();
                                final String updatedAt = type+"_updatedAt";

                                SharedPreferences sp = getActivity().getSharedPreferences("OP", Context.MODE_PRIVATE);
                                String previousUpdatedAt = sp.getString("keyUpdate", "");
                                if(previousUpdatedAt.equals(showScheduleIconEntity.getUpdatedAt())){
                                    //already up to date
                                    continue;
                                }

                                InputStream is=null;

                                try {
                                    is = new URL(url).openStream();
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                    continue;
                                }
                                try
                                {
                                    String url2 = Environment.getExternalStorageDirectory() + File.separator + "TalbeNia";

                                    File folder = new File(url2);
                                    if( !folder.exists() ){
                                        folder.mkdirs();
                                    }
                                    File file = null;
                                    String fileName = "";
                                    if(imageEntity.getFiletype().equals("image/png")){
                                        fileName=showScheduleIconEntity.getType()+".png";
                                    }else{
                                        fileName=showScheduleIconEntity.getType()+".jpg";
                                    }
                                    file = new File(url2+ File.separator + fileName);
                                    if(!isInsideFolder(folder, file)){
                                        continue;
                                    }
                                    file.createNewFile();

                                    OutputStream os = new FileOutputStream(file);

                                    try {
                                        byte[] buffer = new byte[10240];
                                        int length = 0;

                                        while ( (length = is.read(buffer, 0, buffer.length)) >= 0) {
                                            os.write(buffer, 0, length);
                                        }
                                        // Stored under the bare type key, as banners are.
                                        sp.edit().putString(type, fileName).commit();
                                        sp.edit().putString(updatedAt,showScheduleIconEntity.getUpdatedAt()).commit();
                                    } finally{
                                        os.close();
                                    }
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                                finally{
                                    is.close();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // When ENABLE_GREETING_DIALOG is false no dialog is ever shown, though the
                        // downloads above have still run.
                        if(!ConstantDefinition.ENABLE_GREETING_DIALOG) return;
                        Context context = getActivity();
                        // getActivity() returns null once the fragment is detached, which can
                        // happen while the downloads run. This check stops before preferences are
                        // touched or a dialog is shown.
                        if(context == null) return;
                        SharedPreferences sp = context.getSharedPreferences("OP", Context.MODE_PRIVATE);
                        // GreetDate holds the last day a greeting was shown, as yyyy-MM-dd, and is
                        // empty until the first greeting. GreetCount holds the slot, 1 to 3, to
                        // show next.
                        String startDate = sp.getString("GreetDate", "");
                        String nowDate = "";

                        // Dates are compared as strings in the device's local time, so a new
                        // calendar day triggers the next greeting. If formatting fails, nowDate
                        // stays empty.
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                        try {
                            nowDate = format.format(new Date());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Trace: the first run stores today, sets GreetCount to 2 and shows slot
                        // 1. On the next different day, slot 2 is shown and the count becomes 3.
                        // The day after shows slot 3, and the count becomes 4 and wraps to 1. A
                        // second call on the same day shows nothing.
                        if(startDate.length()!=0){
                            int count = sp.getInt("GreetCount", 1);
                            if(!nowDate.equals(startDate)){
                                //show
                                if(OPHKBNWifiManager.getInstance(getActivity()).isUserInPark()){
                                    String key = "In-park_"+count;
                                    String titleKey = key+"_title";
                                    String contentKey = key+"_content";
                                    String fileName = sp.getString(key, "");
                                    String title = sp.getString(titleKey, "");
                                    String content = sp.getString(contentKey, "");

                                    DailyDialogFragment dialog = DailyDialogFragment.newInstance(getActivity(), fileName, title, content);
                                    dialog.showAllowStateLoss(getActivity().getSupportFragmentManager());
                                }else{
                                    String key = "Out-park_"+count;
                                    String titleKey = key+"_title";
                                    String contentKey = key+"_content";
                                    String fileName = sp.getString(key, "");
                                    String title = sp.getString(titleKey, "");
                                    String content = sp.getString(contentKey, "");

                                    DailyDialogFragment dialog = DailyDialogFragment.newInstance(getActivity(), fileName, title, content);
                                    dialog.showAllowStateLoss(getActivity().getSupportFragmentManager());
                                }

                                // Advances to the next slot, wrapping 3 back to 1, and stores
                                // today's date so that no further greeting appears until the date
                                // changes.
                                count+=1;
                                if(count>3){
                                    count=1;
                                }
                                sp.edit().putString("GreetDate", nowDate).commit();
                                sp.edit().putInt("GreetCount", count).commit();
                            }
                        }else{
                            //init and show
                            sp.edit().putString("GreetDate", nowDate).commit();
                            // The count starts at 2 because slot 1 is being shown right now; the
                            // next different day then shows slot 2.
                            sp.edit().putInt("GreetCount", 2).commit();
                            // Same in-park or out-park choice as in the branch above, fixed to
                            // slot 1.
                            if(OPHKBNWifiManager.getInstance(getActivity()).isUserInPark()){
                                String key = "In-park_1";
                                String titleKey = key+"_title";
                                String contentKey = key+"_content";
                                String fileName = sp.getString(key, "");
                                String title = sp.getString(titleKey, "");
                                String content = sp.getString(contentKey, "");

                                DailyDialogFragment dialog = DailyDialogFragment.newInstance(getActivity(), fileName, title, content);
                                dialog.showAllowStateLoss(getActivity().getSupportFragmentManager());
                            }else{
                                String key = "Out-park_1";
                                String titleKey = key+"_title";
                                String contentKey = key+"_content";
                                String fileName = sp.getString(key, "");
                                String title = sp.getString(titleKey, "");
                                String content = sp.getString(contentKey, "");

                                DailyDialogFragment dialog = DailyDialogFragment.newInstance(getActivity(), fileName, title, content);
                                dialog.showAllowStateLoss(getActivity().getSupportFragmentManager());
                            }
                        }
                    }
                }).start();

            }

            // Errors are ignored, so no images are saved and no greeting is shown. The next menu
            // tap calls initDynamicBanner again and retries the fetch.
            @Override
            public void onFailure(String errorCode, String message) {

            }
        });

    }

    /**
     * Resolves both paths canonically and compares against the folder path plus a trailing
     * separator. The file name is built from the server's type field, so a type containing ".." or
     * a separator could point elsewhere. For example, /sdcard/TalbeNia/../x.png resolves to
     * /sdcard/x.png and fails. The trailing separator also rejects a sibling such as
     * /sdcard/TalbeNiaOld/a.png.
     */
    private static boolean isInsideFolder(File folder, File file) throws IOException {
        // getCanonicalPath resolves .. segments and symbolic links and can throw IOException. The
        // callers' catch blocks log that and move on to the next entity.
        String base = folder.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * Maps a tapped position to an action through MenuType.values()[pos], so each position must
     * equal its constant's ordinal. A position past the last constant would throw
     * ArrayIndexOutOfBoundsException.
     */
    private class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapter, View view, int pos,
                                long arg3) {
            // Runs on every tap, before navigating. It only checks permissions or starts an
            // asynchronous request, so navigation is not held up by the downloads.
            initDynamicBanner();
            menuType = MenuType.values();
            switch (menuType[pos]) {
                case Home:
                    toHomeFragment();
                    break;
                case Notifications:
                    // Cases with an analytics call log a button-click event under a fixed label
                    // before navigating; the other cases navigate without logging here.
                    GA.logEvent(GA.GA_CAT_UI_ACTION, GA.GA_ACTION_BUTTON_CLICK, "MENU_NOTIFICATION", 0l);
                    toNotificationFragment();
                    break;
                case News:
                    GA.logEvent(GA.GA_CAT_UI_ACTION, GA.GA_ACTION_BUTTON_CLICK, "MENU_NEWS", 0l);
                    toNewsFragment();
                    break;
                case Promotions:
                    GA.logEvent(GA.GA_CAT_UI_ACTION, GA.GA_ACTION_BUTTON_CLICK, "MENU_PROMOTIONS", 0l);
                    toPromotionsFragment();
                    break;
                case ConservationMatters:
                    // Some cases pass their MenuType along as the payload, so the receiver can
                    // tell which item was chosen.
                    toConservationMattersFragment(menuType[pos]);
                    break;
                case Attractions:
                    toAttractionsPageFragment();
                    break;
                case GetCloserToTheAnimals:
                    toCloserToAnimalsFragment();
                    break;
                case AnimalCollection:
                    GA.logEvent(GA.GA_CAT_UI_ACTION, GA.GA_ACTION_BUTTON_CLICK, "MENU_ANIMAL_COLLECTION", 0l);
                    toAnimalCollectionFragment();
                    break;
                case eCoupons:
                    GA.logEvent(GA.GA_CAT_UI_ACTION, GA.GA_ACTION_BUTTON_CLICK, "MENU_ECOUPONS", 0l);
                    toEcouponsFragment();
                    break;
                case Dinning:
                    GA.logEvent(GA.GA_CAT_UI_ACTION, GA.GA_ACTION_BUTTON_CLICK, "MENU_DINNING", 0l);
                    toDinningFragment();
                    break;
                case REMOTE_QUEUE:
                    // Starts the remote queue flow, which also makes its own network request; see
                    // the helper below.
                    toGulu();
                    break;

                case Shopping:
                    GA.logEvent(GA.GA_CAT_UI_ACTION, GA.GA_ACTION_BUTTON_CLICK, "MENU_SHOPPING", 0l);
                    toShoppingFragment();
                    break;
                case ParkMap:
                    toParkMapFragment();
                    break;
                case ShowSchedule:
                    // Show schedule and opening hours open the same schedule event and differ only
                    // in the mode constant passed, daily versus monthly.
                    toShowScheduleFragment(ShowScheduleFragment.default_daily);
                    break;
                case eScheduler:
                    GA.logEvent(GA.GA_CAT_UI_ACTION, GA.GA_ACTION_BUTTON_CLICK, "MENU_ESCHEDULER", 0l);
                    // The scheduler flag has three outcomes: "off" shows a popup and returns
                    // without navigating, "on" opens the scheduler, and any other value, including
                    // null, opens the introduction screen. Putting the constant first in each
                    // equals call keeps a null flag from throwing.
                    if("off".equals(MasterDataManager.getInstance().getEnableEscheduler())){
                        Utils.showEnableEschedlueOrVggtPopup(getActivity().getResources().getString(R.string.ESCHEDULER_NOTENABLE), getActivity(), rootView);
                        return ;
                    }
                    if("on".equals(MasterDataManager.getInstance().getEnableEscheduler())){
                        toEschedulerFragment();
                    }else{
                        toIntroductionFragment();
                    }
                    break;
                case VirtualGuidedTour:
                    GA.logEvent(GA.GA_CAT_UI_ACTION, GA.GA_ACTION_BUTTON_CLICK, "MENU_VIRTUAL_GUIDED_TOUR", 0l);

                    // Unlike the scheduler, the virtual tour requires exactly "on"; every other
                    // value, including null, shows the not-enabled popup and stops.
                    if(!"on".equals(MasterDataManager.getInstance().getEnableVgt())){
                        Utils.showEnableEschedlueOrVggtPopup(getActivity().getResources().getString(R.string.VGT_NOTENABLE), getActivity(), rootView);
                        return ;
                    }
                    toVGTFragment();
                    break;
                case OpeningHours:
                    toShowScheduleFragment(ShowScheduleFragment.default_monthly);
                    break;
                case TicketInformation:
                    toTicketInformationListFragment();
                    break;
                case Transportation:
                    toTransportationFragment();
                    break;
                case Facebook:
                    // All five social channels share one webview event, and the MenuType payload
                    // is what tells the receiver which channel was tapped.
                    toWebviewFragment(menuType[pos]);
                    break;
                case SinnaWeibo:
                    toWebviewFragment(menuType[pos]);
                    break;
                case Youtube:
                    toWebviewFragment(menuType[pos]);
                    break;
                case Instagram:
                    toWebviewFragment(menuType[pos]);
                    break;
                case TripAdvisor:
                    toWebviewFragment(menuType[pos]);
                    break;
                case GuestServices:
                    toGuestServiceFragment();
                    break;
                case ContactUs:
                    toContactUsFragment();
                    break;
                case RulesAndRegulations:
                    // These rows pass a fixed lowercase string as the payload instead of a
                    // MenuType. That string is the only thing that distinguishes the four
                    // simple-display pages in the event.
                    toSimplyDisplayFragment("rules and regulations");
                    break;
                case Setting:
                    toSettingFragment();
                    break;
                case Language:
                    toLanguageFragment();
                    break;
                case Tutorial:
                    GA.logEvent(GA.GA_CAT_UI_ACTION, GA.GA_ACTION_BUTTON_CLICK, "MENU_TUTORIAL", 0L);
                    toTutorialFragment();
                    break;
                case ApplicationUseAndAccessAgreement:
                    toSimplyDisplayFragment("term of use");
                    break;
                case PersonalInformaionCollectionStatement:
                    toSimplyDisplayFragment("personal information collection statement");
                    break;
                case PrivacyPolicyStatment:
                    toSimplyDisplayFragment("privacy policy");
                    break;
                case Debug:
                    // Reachable only when ENABLE_DEBUG has added the debug rows in setData.
                    toDebugFragment(menuType[pos]);
                    break;
            }
        }
    }

    private void toTicketInformationListFragment() {
        // Like most helpers below, sends one MenuFragmentEvent with an optional payload to
        // mListener and does nothing else. Which screen appears is left to the listener.
        mListener.onFragmentInteraction(this, MenuFragmentEvent.ON_CLICK_TICKET_INFORMATION, null);
    }

    private void toTransportationFragment() {
        mListener.onFragmentInteraction(this, MenuFragmentEvent.ON_CLICK_TRANSPORTATION, null);

    }

    private void toCloserToAnimalsFragment() {
        mListener.onFragmentInteraction(this, MenuFragmentEvent.ON_CLICK_CLOSER_TO_ANIMALS, null);
    }

    private void toGuestServiceFragment() {
        mListener.onFragmentInteraction(this, MenuFragmentEvent.ON_CLICK_GUEST_SERVICES, null);
    }

    private void toDebugFragment(MenuType type) {
        // Carries the MenuType as payload, while most neighbouring helpers pass null.
        mListener.onFragmentInteraction(this, MenuFragmentEvent.ON_CLICK_DEBUG, type);
    }

    private void toWebviewFragment(MenuType type) {
        mListener.onFragmentInteraction(this, MenuFragmentEvent.ON_CLICK_WEBVIEW, type);
    }

    private void toTutorialFragment() {
        mListener.onFragmentInteraction(this, MenuFragmentEvent.ON_CLICK_TUTORIAL, null);
    }

    private void toContactUsFragment() {
        mListener.onFragmentInteraction(this, MenuFragmentEvent.ON_CLICK_CONTACTUS, null);
    }

    private void toSimplyDisplayFragment(String urlKey) {
        // urlKey is passed through unchanged as the event data.
        mListener.onFragmentInteraction(this, MenuFragmentEvent.ON_CLICK_SIMPLY_DISPLAY_FRAGMENT, urlKey);
    }

    private void toSettingFragment() {
        mListener.onFragmentInteraction(this, MenuFragmentEvent.ON_CLICK_SETTING, null);
    }

    private void toLanguageFragment() {
        mListener.onFragmentInteraction(this, MenuFragmentEvent.ON_CLICK_LANGUAGE, null);
    }

    private void toHomeFragment() {
        mListener.onFragmentInteraction(this, MenuFragmentEvent.ON_CLICK_HOME, null);
    }

    private void toParkMapFragment() {
        mListener.onFragmentInteraction(this, MenuFragmentEvent.ON_CLICK_PARKMAP, null);
    }

    private void toNewsFragment() {
        mListener.onFragmentInteraction(this, MenuFragmentEvent.ON_CLICK_NEWS, null);
    }

    private void toNotificationFragment() {
        mListener.onFragmentInteraction(this, MenuFragmentEvent.ON_CLICK_NOTIFICATION, null);
    }

    private void toSearchMenuFragment() {
        mListener.onFragmentInteraction(this, MenuFragmentEvent.ON_CLICK_SEARCHMENU, null);
    }

    private void toPromotionsFragment() {
        mListener.onFragmentInteraction(this, MenuFragmentEvent.ON_CLICK_PROMOTIONS, null);
    }

    private void toGulu() {
        // Reports ON_CLICK_GULU to the listener first and then requests the remote queue scheme.
        // The request runs on the io scheduler and its callbacks run on a new thread.
        mListener.onFragmentInteraction(this, MenuFragmentEvent.ON_CLICK_GULU, null);
        GuluRequestBuilder.getGuluScheme(EnhancementCustomDialogDefinition.getGuluRestCode(""), "getRestInfo", GuluNetworkUtils.ANDROID, GuluNetworkUtils.OCEAN_PARK)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .subscribe(new Observer<GuluSchemeResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any request failure logs the error and shows the network error toast;
                        // there is no retry.
                        showNetworkErrorToast();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(GuluSchemeResponse guluSchemeResponse) {
                        // A null response or any nonzero error code is treated like a network
                        // error. Only error code 0 opens the custom dialog activity with the
                        // response.
                        if(guluSchemeResponse==null||guluSchemeResponse.getErrorCode()!=0){
                            showNetworkErrorToast();
                            return ;
                        }
                        ActivityNavigationManager.goEnhancementCustomDialog(getActivity(), EnhancementCustomDialogActivity.Type.GULU, guluSchemeResponse);
                    }
                });
    }

    // the Gulu observer runs on a worker thread without a Looper, so the toast is posted to the UI thread
    private void showNetworkErrorToast() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(), getString(R.string.networkerror), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void toShoppingFragment() {
        mListener.onFragmentInteraction(this, MenuFragmentEvent.ON_CLICK_SHOPPING, null);
    }

    private void toEschedulerFragment() {
        mListener.onFragmentInteraction(this, MenuFragmentEvent.ON_CLICK_ESCHEDULER, null);
    }

    private void toIntroductionFragment() {
        // Sent when the scheduler flag is neither "on" nor "off"; see the eScheduler case.
        mListener.onFragmentInteraction(this, MenuFragmentEvent.DEFAULT_ESCHEDULER, null);
    }

    private void toVGTFragment() {
        mListener.onFragmentInteraction(this, MenuFragmentEvent.ON_CLICK_VGT, null);
    }

    private void toDinningFragment() {
        mListener.onFragmentInteraction(this, MenuFragmentEvent.ON_CLICK_DINNING, null);
    }

    private void toEcouponsFragment() {
        mListener.onFragmentInteraction(this, MenuFragmentEvent.ON_CLICK_ECOUPONS, null);
    }

    private void toAttractionsPageFragment() {
        // The only navigation helper that logs its own analytics event, which is why the
        // Attractions case in the click handler has no logging call.
        GA.logEvent(GA.GA_CAT_UI_ACTION, GA.GA_ACTION_BUTTON_CLICK, "MENU_ATTRACTION", 0l);
        mListener.onFragmentInteraction(this, MenuFragmentEvent.ON_CLICK_MORE_ATTRACTIONS_PAGE, null);
    }

    private void toAnimalCollectionFragment() {
        mListener.onFragmentInteraction(this, MenuFragmentEvent.ON_CLICK_ANIMAL_COLLECTION, null);
    }

    private void toConservationMattersFragment(MenuType menuType) {
        mListener.onFragmentInteraction(this, MenuFragmentEvent.ON_CLICK_CONSERVATION_MATTERS_FRAGMENT, menuType);
    }

    private void toShowScheduleFragment(int type) {
        // type is ShowScheduleFragment.default_daily or default_monthly from the click handler,
        // boxed as the event payload.
        mListener.onFragmentInteraction(this, MenuFragmentEvent.ON_CLICK_SCHEDULE, type);
    }

    /**
     * Events sent to this fragment as a listener are ignored; the menu only produces navigation
     * events.
     */
    @Override
    public void onFragmentInteraction(Fragment fragment, int targetState, Object data) {
    }


    /**
     * Lets other code rebuild the menu text. It posts to the UI thread, re-runs setData against
     * the current resources, notifies the adapter and resets the search hint. Any exception inside
     * is swallowed: if called before initData, setData returns on the null adapter, and the
     * NullPointerException from the following notifyDataSetChanged is silently caught.
     */
    public void refreshLeftMenuUI() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    setData();
                    customBaseAdapter.notifyDataSetChanged();
                    txtSearchContent.setText(getActivity().getResources().getString(R.string.MenuItem_Search));
                } catch (Exception e) {

                }
            }

        });

    }
}
