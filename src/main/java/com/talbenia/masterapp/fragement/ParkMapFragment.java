/*
 * Shows a pannable park map image with a legend bar of category icons. Tapping a legend icon
 * places a flag view on the map for each map point in that category. Map points and legends come
 * from an XML asset parsed in initView, and initBar builds the legend buttons from that data
 * afterwards. Flag views sit in a separate overlay frame and are kept in mapFlags, so each pan or
 * zoom reported by the image view moves every flag again using the bitmap-to-screen transform. A
 * tap on the map shows or hides an animated top bar, and two bottom buttons switch between a
 * nearby state and an all state.
 */
package com.talbenia.masterapp.fragement;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbenia.mobileapp.R;
import com.talbenia.opsharedlib.fragment.BaseFragment;
import com.talbenia.opsharedlib.listener.OnFragmentInteractionListener;
import com.talbenia.opsharedlib.map.oldmap.Legend;
import com.talbenia.opsharedlib.map.oldmap.MapFlagView;
import com.talbenia.opsharedlib.map.oldmap.MapPoint;
import com.talbenia.opsharedlib.map.oldmap.Parkmap;
import com.talbenia.opsharedlib.map.oldmap.TouchImageView;
import com.talbenia.opsharedlib.util.Utils;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class ParkMapFragment extends BaseFragment implements OnFragmentInteractionListener, MapFlagView.Callback {
    /**
     * True while either top bar animation runs. The map tap handler ignores taps during that time,
     * so a second tap can't start the opposite animation halfway through.
     */
    private boolean isAnimation = false;

    private FrameLayout top_bar;

    private TouchImageView bg_img;
    private Parkmap park_map;
    private Animation top_bar_anim_show;
    private Animation top_bar_anim_hide;

    private ImageView bottom_bar_nearby = null;
    private ImageView bottom_bar_all = null;
    private Animation bottom_bar_anim_show;
    private Animation bottom_bar_anim_hide;
    private RelativeLayout park_map_nearby_panel;

    /**
     * Legend button that is currently highlighted, or null when none is. Only one legend's flags
     * are on the map at a time.
     */
    private ImageButton selectedButton;

    /**
     * Flag views currently in the overlay frame. removeMapLabels clears this list together with
     * the frame, so updateMapLabels only moves flags that are still attached.
     */
    private List<MapFlagView> mapFlags;
    /**
     * Flag that last reported through OnSateChange. The previous flag is closed when a different
     * flag reports.
     */
    private MapFlagView currentSelectedView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The interface language is applied before the base onCreate runs. onPause applies it
        // again.
        Utils.setUserInterfaceLanguage(getActivity());
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.masterfragment_parkmap, container, false);
        initView(rootView);
        return rootView;
    }

    /**
     * Order matters here. bg_img must be assigned before its listeners are set, and park_map must
     * be read before initBar, which takes the legend list from it.
     */
    void initView(View rootView) {
        // init titlebar
        title = getResources().getString(R.string.Map_NavTitle);
        setupNavigationBarUI(R.id.titlebar, rootView);
        rootView.findViewById(R.id.titlebar).bringToFront();
        setupLeftMenuNavigationButton();
        setupMoreNavigationButton();

        // Offset content for the status bar
        offsetViewForStatusBar(rootView);

        // List for map flags
        mapFlags = new ArrayList<>();

        // Init main park map and bg
        bg_img = (TouchImageView) rootView.findViewById(R.id.bg_img);
        Bitmap map = com.talbenia.masterapp.utils.Utils.loadBitmapFromAssets(getActivity(), "map/park_map_image/Parkmap.jpg");
        bg_img.setImageBitmap(map);
        bg_img.setScaleType(ImageView.ScaleType.CENTER_CROP);


        // Init top bar
        top_bar = (FrameLayout) rootView.findViewById(R.id.parkmapMenuFrame);
        top_bar_anim_show = AnimationUtils.loadAnimation(rootView.getContext(), R.anim.park_map_top_bar_show);
        top_bar_anim_hide = AnimationUtils.loadAnimation(rootView.getContext(), R.anim.park_map_top_bar_hide);
        top_bar_anim_show.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
                isAnimation = true;
                // The bar is made visible when the show animation starts rather than when it ends;
                // otherwise the slide-in would play on a hidden view.
                top_bar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {

                isAnimation = false;
            }
        });
        top_bar_anim_hide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {

                isAnimation = true;
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                isAnimation = false;
                // Hiding only at the end keeps the bar on screen while the hide animation plays.
                top_bar.setVisibility(View.GONE);
            }
        });

        // bottom bar
        park_map_nearby_panel =  (RelativeLayout) rootView.findViewById(R.id.park_map_nearby_panel);
        park_map_nearby_panel.setVisibility(View.GONE);

        bottom_bar_anim_show = AnimationUtils.loadAnimation(rootView.getContext(), R.anim.park_map_bottom_bar_show);
        bottom_bar_anim_hide = AnimationUtils.loadAnimation(rootView.getContext(), R.anim.park_map_bottom_bar_hide);

        bottom_bar_nearby = (ImageView) rootView.findViewById(R.id.park_map_btn_nearby);
        bottom_bar_nearby.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OnClickNearBy(view);
            }
        });
        bottom_bar_all = (ImageView) rootView.findViewById(R.id.park_map_btn_all);
        bottom_bar_all.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                OnClickAll(view);
            }
        });


        // When the park map image is being clicked
        bg_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The bar's visibility decides the direction. Any state other than VISIBLE, such
                // as GONE after a hide, plays the show animation.
                if (!isAnimation) {
                    if (top_bar.getVisibility() != View.VISIBLE) {
                        top_bar.startAnimation(top_bar_anim_show);
                    } else {

                        top_bar.startAnimation(top_bar_anim_hide);
                    }
                }
            }
        });

        // Fired as the image is panned or zoomed. The flags are positioned with absolute
        // coordinates, so without this call they would stay in place while the map moves under
        // them.
        bg_img.setOnTouchImageViewListener(new TouchImageView.OnTouchImageViewListener() {
            @Override
            public void onMove() {
                updateMapLabels();
            }
        });

        // read map data
        Serializer serializer = new Persister();
        InputStream mapData = null;
        try {

            mapData = getActivity().getAssets().open("map/data.xml");
            // If opening or parsing fails, the exception is only printed and park_map is not
            // assigned.
            park_map = serializer.read(Parkmap.class, mapData);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in finally, so the asset is released whether or not the read
            // succeeded. mapData is still null if open itself threw.
            if (mapData != null) {
                try {
                    mapData.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


        // init bar
        initBar(rootView);
    }

    /**
     * Initialize the legend bar
     */
    void initBar(View rootView) {
        ViewGroup mapList = (ViewGroup) rootView.findViewById(R.id.pm_legendList);
        List<Legend> lengendList = park_map.getLegendLists().getLegendList().getList();

        for (int legendIndex = 0; legendIndex < lengendList.size(); legendIndex++) {
            // Legends with id -1 get no button. The tag stores the loop index rather than a
            // running count, so it still indexes this same full list in setBarButtonSelected when
            // entries are skipped. For example, with legend ids [-1, 5, 7] the button for 7 gets
            // tag 2.
            if (lengendList.get(legendIndex).getId() != -1) {
                final Legend legend = lengendList.get(legendIndex);
                LinearLayout legendLayout = new LinearLayout(getActivity());
                legendLayout.setOrientation(LinearLayout.VERTICAL);
                int height = (int) getActivity().getResources().getDimension(R.dimen.pm_icon_height);
                int width = (int) getActivity().getResources().getDimension(R.dimen.pm_icon_width);
                int padding = (int) getActivity().getResources().getDimension(R.dimen.pm_icon_padding);
                legendLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                ImageButton iv = new ImageButton(getActivity());
                iv.setBackgroundResource(R.drawable.pm_icon_bg_off);
                // Unselected icons load through Picasso from the app assets. setBarButtonSelected
                // later replaces them with bitmaps loaded directly.
                Picasso.with(getActivity()).load("file:///android_asset/map/" + legend.getIconImage_off()).into(iv);
                iv.setAdjustViewBounds(true);
                LinearLayout.LayoutParams iconViewParam = new LinearLayout.LayoutParams(height, width);
                iconViewParam.gravity = Gravity.CENTER;
                iconViewParam.setMargins(padding, 0, padding, 0);
                iv.setLayoutParams(iconViewParam);

                iv.setTag(legendIndex);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clickedButton) {
                        // There are three cases. Tapping the highlighted button clears the
                        // selection. Tapping another button moves the selection, deselecting the
                        // old one first. Tapping when nothing is selected selects the tapped
                        // button.
                        if (selectedButton != null) {
                            if (selectedButton.equals(clickedButton)) {
                                setBarButtonSelected(selectedButton, false);
                                selectedButton = null;
                            } else {
                                // Deselecting first matters. It calls removeMapLabels, which
                                // removes every flag, so deselecting after selecting the new
                                // button would erase the new button's flags.
                                setBarButtonSelected(selectedButton, false);
                                selectedButton = (ImageButton) clickedButton;
                                setBarButtonSelected(selectedButton, true);
                            }
                        } else {
                            selectedButton = (ImageButton) clickedButton;
                            setBarButtonSelected(selectedButton, true);

                        }
                    }
                });
                TextView tv = new TextView(getActivity());
                tv.setText(legend.getTitle());
                tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                tv.setPadding(10, 0, 10, 10);
                tv.setTextSize(11);
                tv.setTextColor(Color.WHITE);
                tv.setGravity(Gravity.CENTER);
                // Two fixed lines keep titles of different lengths at the same height.
                tv.setLines(2);

                legendLayout.addView(iv);
                legendLayout.addView(tv);
                mapList.addView(legendLayout);
            }
        }
    }

    /**
     * select or deselect the button in bottom bar
     *
     * @param button
     * @param isSelected
     */
    void setBarButtonSelected(ImageButton button, boolean isSelected) {
        // The tag set in initBar is the index into the legend list. It is used to fetch the on or
        // off icon and the legend id.
        if (isSelected) {
            button.setBackgroundResource(R.drawable.pm_icon_bg_on);
            button.setImageBitmap(com.talbenia.masterapp.utils.Utils.loadBitmapFromAssets(getActivity(), "map/" + park_map.getLegendLists().getLegendList().getList().get((int) button.getTag()).getIconImage_on()));
            addMapLabel(park_map.getLegendLists().getLegendList().getList().get((int) button.getTag()).getId());
        } else {
            button.setBackgroundResource(R.drawable.pm_icon_bg_off);
            button.setImageBitmap(com.talbenia.masterapp.utils.Utils.loadBitmapFromAssets(getActivity(), "map/" + park_map.getLegendLists().getLegendList().getList().get((int) button.getTag()).getIconImage_off()));
            // Deselecting removes every flag, not just this legend's, which matches the
            // one-selection rule of the legend bar.
            removeMapLabels();
        }
    }

    /**
     * remove all map labels on the map
     */
    void removeMapLabels() {
        // removeAllViewsInLayout does not request a new layout, so postInvalidate schedules the
        // redraw that makes the removed flags disappear.
        RelativeLayout frame = (RelativeLayout) getView().findViewById(R.id.parkmapIndicatorFrame);
        frame.removeAllViewsInLayout();
        frame.postInvalidate();
        mapFlags.clear();
    }

    /**
     * add a map label for every map point of the given legend
     *
     * @param currentLegendId
     */
    void addMapLabel(int currentLegendId) {
        RelativeLayout frame = (RelativeLayout) getView().findViewById(R.id.parkmapIndicatorFrame);
        List<MapPoint> mapPointList = park_map.getMapPointsList().getMapPointList();
        List<Legend> legendList = park_map.getLegendLists().getLegendList().getList();
        // bmp_on ends up as the on-icon of the last legend whose id matches, or null if none
        // matches. It is loaded once and shared by every flag created below.
        Bitmap bmp_on = null;
        for (int i = 0; i < legendList.size(); i++) {
            if (legendList.get(i).getId() == currentLegendId) {
                bmp_on = com.talbenia.masterapp.utils.Utils
                        .loadBitmapFromAssets(getView().getContext(), "map/" + legendList.get(i).getIconImage_on());

            }
        }

        for (int i = 0; i < mapPointList.size(); i++) {

            // Each map point whose legend_id equals the given id gets its own flag. The flag is
            // positioned before it is added to the frame, and it is recorded in mapFlags so later
            // map moves reposition it.
            if (mapPointList.get(i).getLegend_id() == currentLegendId) {
                MapFlagView mapFlagView =
                        new MapFlagView(getView().getContext());
                mapFlagView.setMapPoint( mapPointList.get(i));
                mapFlagView.setIconImage( bmp_on);
                setMapFlagLabelPosition( mapFlagView);
                frame.addView( mapFlagView);
                mapFlagView.setCallBack(this);
                this.mapFlags.add(mapFlagView);
            }
        }
    }

    /**
     * when the map position has been changed
     * update the position of every map label
     */
    void updateMapLabels() {
        for (int i = 0; i < this.mapFlags.size(); i++) {
            setMapFlagLabelPosition(this.mapFlags.get(i));
        }
    }

    /**
     * adjust the given mapflagview's position
     *
     * @param mapFlagView layout view that contains icon and title
     */
    void setMapFlagLabelPosition(MapFlagView mapFlagView) {
        MapPoint mapPoint = mapFlagView.getMapPoint();
        PointF labelPosition = getLabelPosition(mapPoint.getX(), mapPoint.getY());
        // The flag is offset by its own width and height so that its bottom-right corner sits on
        // the point. For example, a point that maps to (300, 500) with a 40 by 60 flag puts the
        // flag's top-left corner at (260, 440).
        mapFlagView.setX(labelPosition.x - mapFlagView.getWidthF());
        mapFlagView.setY(labelPosition.y - mapFlagView.getHeightF());
    }

    /**
     * Converts coordinates in the map bitmap to view coordinates using the image view's current
     * zoom and pan, so the result changes as the map moves.
     */
    PointF getLabelPosition(float xInImage, float yInImage) {
        return bg_img.transformCoordBitmapToTouch(xInImage, yInImage);
    }

    @Override
    public void onFragmentInteraction(Fragment frag, int branch, Object obj) {

    }

    @Override
    public void OnSateChange(MapFlagView mFlagView) {
        if (currentSelectedView != mFlagView && currentSelectedView != null) {
            currentSelectedView.closeMapFlag();
            setMapFlagLabelPosition(currentSelectedView);
            currentSelectedView = mFlagView;
            setMapFlagLabelPosition(currentSelectedView);

        } else {
            currentSelectedView = mFlagView;
            setMapFlagLabelPosition(currentSelectedView);
        }
    }

    /**
     * Tracks which bottom button is on. False means the all button is on.
     */
    private boolean isSelectedtNearby = false;
    /**
     * Swaps the two button images and nothing else; the map flags are not touched. Repeated taps
     * while nearby is already on do nothing.
     */
    public void OnClickNearBy(View view) {
        if(isSelectedtNearby) {
            return;
        }
        isSelectedtNearby = true ;
        bottom_bar_nearby.setImageResource( R.drawable.park_map_btn_nearby_on);
        bottom_bar_all.setImageResource(R.drawable.park_map_btn_all_off);

    }

    /**
     * Acts only when nearby was on, switching back to the all state. Otherwise a tap changes
     * nothing.
     */
    public void OnClickAll(View view) {
        if (isSelectedtNearby) {
            isSelectedtNearby = false;
            bottom_bar_nearby.setImageResource(R.drawable.park_map_btn_nearby_off);
            bottom_bar_all.setImageResource( R.drawable.park_map_btn_all_on);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The root view must be focusable in touch mode and hold focus to receive key events
        // through the listener set below.
        this.getView().setFocusableInTouchMode(true);
        this.getView().requestFocus();

        // let key events on this view pass on to the default handling
        this.getView().setOnKeyListener( new View.OnKeyListener() {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event) {
                event.getAction();
                return false;
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        Utils.setUserInterfaceLanguage(getActivity());
    }
}
