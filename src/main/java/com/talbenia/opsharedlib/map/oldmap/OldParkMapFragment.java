/*
 * Shows a pannable, zoomable park map image with a bar of legend buttons; turning a legend on
 * places flag views for its map points on an overlay frame, and every pan or zoom moves them to
 * follow the image. initView sets up the title bar, the image and the top-bar animations, parses
 * map/data.xml into a Parkmap, and only then calls initBar, which builds the legend bar from that
 * parsed data. At most one legend button is on at a time (selectedButton), and OnSateChange closes
 * the previously reported flag when another one reports. Tapping the map shows or hides the top
 * bar unless an animation is still running.
 */
package com.talbenia.opsharedlib.map.oldmap;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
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

import com.talbenia.opsharedlib.R;
import com.talbenia.opsharedlib.fragment.BaseFragment;
import com.talbenia.opsharedlib.listener.OPTitleBarEventListener;
import com.talbenia.opsharedlib.listener.OnFragmentInteractionListener;
import com.talbenia.opsharedlib.util.BitmapUtils;
import com.squareup.picasso.Picasso;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class OldParkMapFragment extends BaseFragment implements OnFragmentInteractionListener, MapFlagView.Callback {
    /**
     * Filled from map/data.xml in initView; initBar, setBarButtonSelected and addMapLabel all read
     * legends and points through it.
     */
    private Parkmap park_map;
    private TouchImageView bg_img;
    protected OPTitleBarEventListener.OPTitleBarEvent mLeftButtonEvent = OPTitleBarEventListener.OPTitleBarEvent.Back;
    /**
     * Language code passed to each legend and map point before its text is read; initBar reads it
     * while the view is built, so setLanguage has to be called before onCreateView for the legend
     * titles to use it.
     */
    protected String mLanguage = "en";

    /**
     * Flags now on the overlay frame; updateMapLabels moves each one, and removeMapLabels empties
     * the list together with the frame.
     */
    private List<MapFlagView> mapFlags;

    /**
     * Flag last reported through OnSateChange, so it can be closed when a different flag reports.
     */
    private MapFlagView currentSelectedView;

    /**
     * Legend button that is currently on, or null when none is.
     */
    private ImageButton selectedButton;

    private FrameLayout top_bar;

    private RelativeLayout park_map_nearby_panel;

    /**
     * True from the start to the end of a top-bar animation; map taps are ignored in that window,
     * so a show and a hide never overlap.
     */
    private boolean isAnimation = false;

    private Animation top_bar_anim_show;

    private Animation top_bar_anim_hide;

    private Animation bottom_bar_anim_show;

    private Animation bottom_bar_anim_hide;

    private ImageView bottom_bar_nearby;

    private ImageView bottom_bar_all;

    /**
     * Tracks which of the two bottom buttons is highlighted; it only chooses their images.
     */
    private boolean isSelectedtNearby = false;

    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_old_park_map, container, false);
        initView(view);

        return view;
    }

    void initView(View view) {
        title = getResources().getString(R.string.parkmap_title);
        // title bar
        setupNavigationBarUI(R.id.titlebar, view);

        // Raises the title bar above its sibling views, such as the map image, in the z-order.
        view.findViewById(R.id.titlebar).bringToFront();
        if (mLeftButtonEvent == OPTitleBarEventListener.OPTitleBarEvent.Back) {
            setupBackNavigationButton();
        } else {
            setupLeftMenuNavigationButton();
        }
        setupMoreNavigationButton();
        this.offsetViewForStatusBar(view);
        setShouldOffsetViewForStatusbar(true);


        // Must exist before any flag is added or the image reports a move, since both use it.
        mapFlags = new ArrayList<MapFlagView>();

        bg_img = (TouchImageView) view.findViewById(R.id.bg_img);

        Bitmap b = BitmapUtils.loadBitmapFromAssets(this.getActivity(), "map/park_map_image/Parkmap.jpg");
        bg_img.setImageBitmap(b);
        bg_img.setScaleType(ImageView.ScaleType.CENTER_CROP);


        top_bar = (FrameLayout) view.findViewById(R.id.parkmapMenuFrame);
        top_bar_anim_show  = AnimationUtils.loadAnimation(view.getContext(), R.anim.park_map_top_bar_show);
        top_bar_anim_hide = AnimationUtils.loadAnimation(view.getContext(), R.anim.park_map_top_bar_hide );
        // Show makes the bar visible when the animation starts, so the slide-in can be seen; hide
        // sets it GONE only when its animation ends, so the bar stays visible while it slides out.
        top_bar_anim_show.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isAnimation = true;
                top_bar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isAnimation = false;

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        top_bar_anim_hide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isAnimation = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isAnimation = false;
                top_bar.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        //park_map_nearby_panel
        park_map_nearby_panel = (RelativeLayout) view.findViewById(R.id.park_map_nearby_panel);
        park_map_nearby_panel.setVisibility(View.GONE);




        bottom_bar_anim_show = AnimationUtils.loadAnimation(view.getContext(), R.anim.park_map_bottom_bar_show);
        bottom_bar_anim_hide = AnimationUtils.loadAnimation(view.getContext(), R.anim.park_map_bottom_bar_hide );

        bottom_bar_nearby = (ImageView)view.findViewById(R.id.park_map_btn_nearby);
        bottom_bar_nearby.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OnClickNearBy(view);
            }
        });

        bottom_bar_all = (ImageView)view.findViewById(R.id.park_map_btn_all);
        bottom_bar_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OnClickAll(view);
            }
        });

        bg_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap that arrives during an animation is dropped rather than queued.
                if (!isAnimation) {
                    if (top_bar.getVisibility() != View.VISIBLE) {
                        top_bar.startAnimation(top_bar_anim_show);
                    } else {
                        top_bar.startAnimation(top_bar_anim_hide);
                    }

                }
            }
        });

        // Fired on pan or zoom; every flag is projected again from its bitmap coordinates to its
        // new screen position.
        bg_img.setOnTouchImageViewListener(new TouchImageView.OnTouchImageViewListener() {
            @Override
            public void onMove() {

                updateMapLabels();
            }
        });

        // Simple XML maps the asset onto Parkmap; a failure is only printed, and the finally block
        // closes the stream whether parsing succeeded or not.
        Serializer serializer = new Persister();

        InputStream inputStream = null;
        try {
            inputStream = getActivity().getAssets().open("map/data.xml");
            park_map = serializer.read(Parkmap.class, inputStream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Runs after parsing because the bar is built from park_map's legends.
        initBar(view);
    }


    /**
     * Adds one column, an icon button over a two-line title, for each legend whose id is not -1. A
     * button's tag is its index j in the full legend list, counting skipped entries, so
     * setBarButtonSelected can find its legend: for legend ids [-1, 3, 5] the two buttons get tags
     * 1 and 2.
     */
    void initBar(View view) {
        ViewGroup parkmapBarContainer = (ViewGroup) view.findViewById(R.id.pm_legendList);

        List<Legend> pmLegendList = park_map.getLegendLists().getLegendList().getList();

        for (int j=0;j < pmLegendList.size(); j++) {
            if (pmLegendList.get(j).getId() == -1) continue;

            Legend legend = pmLegendList.get(j);

            LinearLayout cnt = new LinearLayout(this.getActivity());
            cnt.setOrientation(LinearLayout.VERTICAL);

            int w = (int) this.getActivity().getResources().getDimension(R.dimen.pm_icon_height);//h and w is exchanged
            int h = (int) this.getActivity().getResources().getDimension(R.dimen.pm_icon_width);
            int pad = (int) this.getActivity().getResources().getDimension(R.dimen.pm_icon_padding);

            cnt.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));


            ImageButton btn = new ImageButton( this.getActivity());
            btn.setBackgroundResource(R.drawable.pm_icon_bg_off);

            // The initial off icon is loaded with Picasso from the asset URL, while later icon
            // swaps use BitmapUtils.
            Picasso.with(this.getActivity())
                    .load("file:///android_asset/map/"+pmLegendList.get(j).getIconImage_off())
                    .into( btn );
            btn.setAdjustViewBounds( true );
            LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(w,h);
            l.gravity = Gravity.CENTER;
            l.setMargins(pad, 0,pad, 0);// left and right margin
            btn.setLayoutParams(l);
            btn.setTag(j);

            // Three cases. Tapping the button that is already on turns it off. Tapping another
            // button turns the old one off first, which removes all flags, and then turns the new
            // one on. Tapping with none on turns it on. Example: A is on and B is tapped; A's
            // flags go, then B's flags are added.
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectedButton != null) {
                        if (selectedButton.equals(view)) {
                            setBarButtonSelected(selectedButton, false);
                            selectedButton = null;
                        } else {
                            setBarButtonSelected(selectedButton, false);
                            selectedButton = (ImageButton)view;
                            setBarButtonSelected(selectedButton,true);
                        }

                    } else {
                        selectedButton = (ImageButton)view;
                        setBarButtonSelected(selectedButton,true);
                    }
                }
            });

            // bar text
            legend.setLang(this.mLanguage);
            // setLang is called first so that getTitle returns text in mLanguage.
            String titleText = legend.getTitle();
            TextView ttv = new TextView(this.getActivity());
            ttv.setText(titleText);
            ttv.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            int pad_sml =10;
            ttv.setPadding(pad_sml,0,pad_sml,pad_sml);
            ttv.setTextSize(11.0f);
            ttv.setTextColor(Color.WHITE);
            ttv.setGravity(Gravity.CENTER);
            ttv.setLines(2);

            cnt.addView(btn);
            cnt.addView(ttv);
            parkmapBarContainer.addView(cnt);

        }
    }

    /**
     * Swaps the background and icon for the on or off state. Turning a button on adds the flags
     * for its legend id; turning one off clears every flag, whatever its legend, which works
     * because only one button is on at a time.
     */
    void setBarButtonSelected(ImageButton button ,boolean selected) {

        if (selected) {
            button.setBackgroundResource(R.drawable.pm_icon_bg_on);

            // The tag set in initBar is the index into the legend list, so this picks the legend
            // behind the button.
            Bitmap b = BitmapUtils.loadBitmapFromAssets(this.getActivity(), "map/" + park_map.getLegendLists().getLegendList().getList().get((int) button.getTag()).getIconImage_on());
            button.setImageBitmap(b);

            addMapLabel(park_map.getLegendLists().getLegendList().getList().get((int)button.getTag()).getId());
        } else{
            button.setBackgroundResource(R.drawable.pm_icon_bg_off);
            Bitmap b = BitmapUtils.loadBitmapFromAssets(this.getActivity(), "map/" + park_map.getLegendLists().getLegendList().getList().get((int)button.getTag()).getIconImage_off());
            button.setImageBitmap(b);

            removeMapLabels();
        }


    }

    /**
     * removeAllViewsInLayout does not request a layout pass, so postInvalidate queues a redraw;
     * mapFlags is cleared so that later moves do not reposition detached views.
     */
    void removeMapLabels() {
        RelativeLayout f = (RelativeLayout) this.getView().findViewById(R.id.parkmapIndicatorFrame);
        f.removeAllViewsInLayout();;
        f.postInvalidate();
        mapFlags.clear();
    }


    /**
     * Shows a flag for each map point whose legend_id equals id. All flags share one icon: the on
     * image of the legend with that id, or null if no legend matches; if several legends match,
     * the last one wins.
     */
    void addMapLabel(int id) {

        RelativeLayout f = (RelativeLayout) this.getView().findViewById(R.id.parkmapIndicatorFrame);
        List<MapPoint> mpl = park_map.getMapPointsList().getMapPointList();

        Bitmap iconImage = null;
        List<Legend> ll = park_map.getLegendLists().getLegendList().getList();
        for (int i=0; i < ll.size() ; i++) {
            if (ll.get(i).getId() == id) {
                 iconImage = BitmapUtils.loadBitmapFromAssets(this.getView().getContext(), "map/" + ll.get(i).getIconImage_on());

            }
        }

        for (int i=0; i < mpl.size() ; i++) {
            if (mpl.get(i).getLegend_id() == id) {
                MapFlagView mpv = new MapFlagView(this.getView().getContext());

                // The point's language is set before the flag receives it, so its text is in
                // mLanguage.
                mpl.get(i).setLang(this.mLanguage);

                mpv.setMapPoint(mpl.get(i));
                mpv.setIconImage(iconImage);

                // The flag is positioned from the image's current transform before it is added, so
                // it appears in the right place without waiting for a move event.
                setMapFlagLabelPosition(mpv);
                f.addView(mpv);
                mpv.setCallBack(this);

                mapFlags.add(mpv);
            }
        }

    }


    void updateMapLabels() {
        for (int i=0; i < mapFlags.size() ; i++) {
            MapFlagView mpv = mapFlags.get(i);
            setMapFlagLabelPosition(mpv);

        }
    }

    /**
     * Places the flag so that its right and bottom edges, as given by getWidthF and getHeightF,
     * meet the point on screen. Example: a point projected to (300, 500) with a 40 by 60 flag puts
     * the flag at (260, 440).
     */
    void setMapFlagLabelPosition(MapFlagView mpv) {
        MapPoint mp = mpv.getMapPoint();
        // map point x, y are coordinates on the bitmap

        PointF position = this.getLabelPosition(mp.getX(), mp.getY());

        mpv.setX(position.x - mpv.getWidthF());
        mpv.setY(position.y - mpv.getHeightF());
    }

    // converts a bitmap point into a screen point
    PointF getLabelPosition(float x, float y) {
        return bg_img.transformCoordBitmapToTouch(x, y);
    }




    @Override
    public void onFragmentInteraction(Fragment fragment, int code,Object message) {

    }

    /**
     * When a different flag reports while one is current, the old flag is closed and both are
     * positioned again, since placement depends on the sizes each flag reports. The first report,
     * or a repeat from the same flag, just records it and positions it.
     */
    @Override
    public void OnSateChange(MapFlagView view) {
        if (currentSelectedView != view && currentSelectedView != null) {
            currentSelectedView.closeMapFlag();
            setMapFlagLabelPosition(currentSelectedView);
            currentSelectedView = view;
            setMapFlagLabelPosition(currentSelectedView);
        } else {
            currentSelectedView = view;
            setMapFlagLabelPosition(currentSelectedView);
        }
    }

    public void OnClickNearBy(View v) {

        // Only swaps the images of the two bottom buttons; the flags on the map stay as they are.
        // Tapping a button that is already highlighted does nothing.
        if (!isSelectedtNearby) {
            isSelectedtNearby = true;
            bottom_bar_nearby.setImageResource(R.drawable.park_map_btn_nearby_on);
            bottom_bar_all.setImageResource(R.drawable.park_map_btn_all_off);


        }
    }

    public void OnClickAll(View v) {

        if (isSelectedtNearby) {
            isSelectedtNearby = false;
            bottom_bar_nearby.setImageResource(R.drawable.park_map_btn_nearby_off);
            bottom_bar_all.setImageResource(R.drawable.park_map_btn_all_on);
        }
    }

    public void setLeftButtonEvent(OPTitleBarEventListener.OPTitleBarEvent event) {
        this.mLeftButtonEvent = event;
    }

    /**
     * Rewrites "tc" to "zh" and "sc" to "cn"; any other code, including null, is stored unchanged.
     * Example: setLanguage("sc") stores "cn".
     */
    public void setLanguage(String language) {
        if ("tc".equals(language)) {
            language = "zh";
        } else if ("sc".equals(language)) {
            language = "cn";
        }
        this.mLanguage = language;
    }

    public void onResume() {
        super.onResume();
        // The root view must be focusable in touch mode and hold focus, or the key listener below
        // receives no events.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        // consumes every key event
        getView().setOnKeyListener( new View.OnKeyListener() {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {
                event.getAction();
                return true;
            }
        } );
    }

}
