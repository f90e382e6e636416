/*
 * Shows a menu of tutorial titles. When one is tapped, it fetches that tutorial's images through
 * ApiImpl and hands the resulting image URLs to the host listener. onCreateView calls initView
 * before initData, so apiImpl exists before the list and its click handler are set up. A click
 * maps the row position to a type string, and the request callback passes the response data to
 * showTutorialPage. That method builds "path/filename" URLs from the first data entry only.
 */
package com.talbenia.masterapp.fragement;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talbenia.masterapp.adapter.TutorialAdatpter;
import com.talbenia.masterapp.domain.TutorialImage;
import com.talbenia.masterapp.event.MenuTutorialFragmentEvent;
import com.talbenia.masterapp.network.ApiCallBackListener;
import com.talbenia.masterapp.network.ApiImpl;
import com.talbenia.mobileapp.R;
import com.talbenia.opsharedlib.fragment.BaseFragment;
import com.talbenia.opsharedlib.util.ConstantDefinition;

import java.util.ArrayList;
import java.util.List;

/**
 * This fragment is to show master app tutorial feature
 * <p/>
 * It shows a list item for each tutorial and, on selection, loads the
 * tutorial images and passes their urls to the listener
 * </p>
 */
public class MenuTutorialFragment extends BaseFragment {

    /**
     * Inflated layout root, kept so initView can build the navigation bar on it.
     */
    private View rootView;
    private ListView listTutorial;
    /**
     * Filled in initData from the host activity and used only to read the title strings.
     */
    private Resources resources;
    private ApiImpl apiImpl;

    private enum tutorialType {
        aboutthisapp,
        escheduler,
        virtualguidedtour,
        ecoupons,
        onlineinteractiveparkmap,
        offlineinteractiveparkmap
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.masterfragment_tutorialmenu,
                container, false);
        listTutorial = (ListView) rootView.findViewById(R.id.list_tutorial);

        initView();
        initData();

        return rootView;
    }

    /**
     * functions for data init
     */
    private void initData() {
        // The order of these titles must match the click handler's switch, which turns row
        // positions 0 to 5 into request type strings.
        ArrayList<String> listTitle = new ArrayList<>();
        resources = getActivity().getResources();
        listTitle.add(resources.getString(R.string.TU_ThisAPP));
        listTitle.add(resources.getString(R.string.TU_eScheluler));
        listTitle.add(resources.getString(R.string.TU_Virtual));
        listTitle.add(resources.getString(R.string.TU_eCoupons));
        // With the flag off only four rows exist, so positions 4 and 5 can never be tapped. With
        // it on, tapping the fifth row (position 4) requests "parkmap_onlinemap".
        if (ConstantDefinition.IsInteractiveParkMap) {
            listTitle.add(resources.getString(R.string.TU_Onlinemap));
            listTitle.add(resources.getString(R.string.TU_Offlinemap));
        }
        TutorialAdatpter mTutorialAdatpter = new TutorialAdatpter(getActivity(), listTitle);
        listTutorial.setAdapter(mTutorialAdatpter);

        listTutorial.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position outside 0 to 5 matches no case, and the tap does nothing.
                switch (position) {
                    case 0://About this app
                        toGetTutorialImageData("about this app");
                        break;
                    case 1://e-schedule
                        toGetTutorialImageData("escheduler");
                        break;
                    case 2://Virtual Guided Tour
                        toGetTutorialImageData("virtual guided tour");
                        break;
                    case 3://e_coupons
                        toGetTutorialImageData("ecoupons");
                        break;
                    case 4://online
                        toGetTutorialImageData("parkmap_onlinemap");
                        break;
                    case 5://offline
                        toGetTutorialImageData("parkmap_offlinemap");
                        break;
                }
            }
        });
    }

    /**
     * method for get tutorial image data via calling tutorial apis
     *
     * @param typeStr tutotial type
     */
    private void toGetTutorialImageData(String typeStr) {
        // The request runs asynchronously, and the images reach showTutorialPage only through
        // onSuccess.
        apiImpl.getTutorialList(typeStr, new ApiCallBackListener<TutorialImage>() {
            @Override
            public void onSuccess(TutorialImage tutorialImage) {
                // The list may be null or empty. showTutorialPage checks for both before reading
                // it.
                List<TutorialImage.DataEntity> data = tutorialImage.getData();
                showTutorialPage(data);

            }

            @Override
            public void onFailure(String errorCode, String msg) {

            }
        });
    }

    /**
     * method for passing the tutorial image urls to the listener
     *
     * @param datas tutorial data list
     */
    private void showTutorialPage(List<TutorialImage.DataEntity> datas) {
        // Returning early means the listener is not called, so a tap with no data leaves the
        // screen as it is.
        if (datas == null || datas.size() == 0)
            return;
        // Only the first data entry's images are used. Any further entries in the response are
        // ignored.
        List<TutorialImage.DataEntity.ImagesEntity> images = datas.get(0).getImages();
        if (images == null || images.size() == 0)
            return;
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            // Each URL is the path, a slash and the file name. For example, path "img/tu" and file
            // name "a.png" give "img/tu/a.png".
            String imgUrl = images.get(i).getPath() + "/" + images.get(i).getFilename();
            list.add(imgUrl);
        }
        // With no listener set, the built list is dropped. The host receives the URLs in image
        // order along with ON_CLICK_TUTORIAL.
        if (mListener != null) {
            mListener.onFragmentInteraction(MenuTutorialFragment.this, MenuTutorialFragmentEvent.ON_CLICK_TUTORIAL, list);
        }

    }

    private void initView() {
        // The title is assigned before the navigation bar is set up on rootView, which comes right
        // after.
        title = getResources().getString(R.string.Tutorial_NavTitle);
        setupNavigationBarUI(R.id.titlebar, rootView);
        setupLeftMenuNavigationButton();
        setupMoreNavigationButton();
        offsetViewForStatusBar(rootView);

        listTutorial = (ListView) rootView.findViewById(R.id.list_tutorial);


        // One ApiImpl, tied to the host activity, serves every tutorial request made from the
        // list.
        apiImpl = new ApiImpl(getActivity());
    }


}
