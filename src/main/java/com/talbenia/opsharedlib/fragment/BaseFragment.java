/*
 * Base for fragments that carry a shared title bar: a subclass calls setupNavigationBarUI to find
 * the bar, then the setup button helpers to place icons, each paired with a title bar event.
 * Events from the bar come back through didOPTitleBarEventReceived, which forwards them to the
 * listener set with setTitleBarEventListener. The unread push count goes to the bar when the view
 * is created and whenever the handler receives message 1. Most bar helpers use titleBarViewLayout
 * without a null check, so setupNavigationBarUI must run first with a view holding that ID.
 */
package com.talbenia.opsharedlib.fragment;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.talbenia.opsharedlib.R;
import com.talbenia.opsharedlib.Utility;
import com.talbenia.opsharedlib.listener.OPTitleBarEventListener;
import com.talbenia.opsharedlib.listener.OnFragmentInteractionListener;
import com.talbenia.opsharedlib.util.NotificationUtils;
import com.talbenia.opsharedlib.util.Utils;
import com.talbenia.opsharedlib.view.OPTitleBarViewLayout;

public abstract class BaseFragment extends Fragment implements OPTitleBarEventListener {
    protected ViewGroup topViewGroup = null;
    public Object tag;
    protected String title;
    protected boolean shouldOffsetViewForStatusbar = false;
    protected OPTitleBarViewLayout titleBarViewLayout;
    protected OPTitleBarEventListener titleBarEventListener;
    protected OnFragmentInteractionListener mListener;

    /**
     * Acts only on what == 1, re-reading the count from NotificationUtils instead of the message,
     * so senders need no payload; other codes are ignored. The no-argument Handler constructor
     * binds it to the looper of the thread that creates the fragment.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    setPushUnreadNumber(NotificationUtils.getNotificationShowNumber());
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The interface language is applied before super.onCreate so the locale is in place before
        // the rest of creation runs.
        Utils.setUserInterfaceLanguage(getActivity());
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reaches the bar only if setupNavigationBarUI already ran, for example in onCreateView,
        // because setPushUnreadNumber skips a null bar.
        setPushUnreadNumber(NotificationUtils.getNotificationShowNumber());
    }

    public void setFragmentListener(OnFragmentInteractionListener fragmentListener) {
        mListener = fragmentListener;
    }

    public OnFragmentInteractionListener getFragmentListener() {
        return mListener;
    }

    public ViewGroup getTopViewGroup() {
        return topViewGroup;
    }

    public int getTopVieGroupID() {
        return 0;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public void setShouldOffsetViewForStatusbar(boolean value) {
        shouldOffsetViewForStatusbar = value;
    }

    /**
     * Grows the height by offset and pads the top by the same amount so the content keeps its
     * height below the offset; height 56 with offset 24 gives height 80 and top padding 24.
     * MATCH_PARENT (-1) or WRAP_CONTENT (-2) would be added to as plain numbers, so a fixed height
     * is expected, and existing padding is replaced.
     */
    public void offsetViewForHeight(ViewGroup viewGroupToOffset, final int offset) {
        if (viewGroupToOffset != null) {
            ViewGroup.LayoutParams params = viewGroupToOffset.getLayoutParams();
            params.height = params.height + offset;
            viewGroupToOffset.setPadding(0, offset, 0, 0);
            viewGroupToOffset.setLayoutParams(params);
        }
    }

    /**
     * Waits for the first global layout so the activity and bar are laid out, and reads
     * shouldOffsetViewForStatusbar at that moment, so setShouldOffsetViewForStatusbar must be
     * called before that pass.
     */
    public void offsetViewForStatusBar(final View rootView) {
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (shouldOffsetViewForStatusbar) {
                    int offset = Utility.getStatusbarOffsetForTopView(getActivity());
                    offsetViewForHeight(titleBarViewLayout, offset);
                }

                // Remove it to ensure only run it once
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // removeOnGlobalLayoutListener exists from API 16 (JELLY_BEAN); older versions
                    // need the deprecated removeGlobalOnLayoutListener.
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    /**
     * When the bar already exists it is also given this fragment as its parent; if the bar is set
     * up later, that registration is skipped here.
     */
    public void setTitleBarEventListener(OPTitleBarEventListener titleBarEventListener) {
        this.titleBarEventListener = titleBarEventListener;

        if (titleBarViewLayout != null) {
            titleBarViewLayout.setParentFragment(this);
        }
    }

    /**
     * Each setup button helper pairs one drawable with one OPTitleBarEvent in the left slot or the
     * first right slot, replacing whatever that slot held.
     */
    public void setupLeftMenuNavigationButton() {
        this.setupLeftNavigationButton(R.drawable.nav_btn_menu, OPTitleBarEventListener.OPTitleBarEvent.LeftMenu);
    }

    public void setupMoreNavigationButton() {
        this.setupRightNavigationButton(R.drawable.nav_btn_more2, OPTitleBarEventListener.OPTitleBarEvent.More);
    }

    /**
     * Null-safe, so onViewCreated and the handler can call it before the bar exists, with no
     * effect.
     */
    public void setPushUnreadNumber(int number) {
        if (titleBarViewLayout != null) {
            titleBarViewLayout.setPushUnreadNumber(number);
        }
    }

    /**
     * Unlike setPushUnreadNumber, this throws NullPointerException if setupNavigationBarUI has not
     * run.
     */
    public void showTitleBgNotText(int resourceId) {
        this.titleBarViewLayout.showTitleBgNotText(resourceId);
    }

    public void setupSearchNavigationButton() {
        this.setupLeftNavigationButton(R.drawable.nav_btn_search, OPTitleBarEventListener.OPTitleBarEvent.Search);
    }

    public void setupShareNavigationButton() {
        this.setupRightNavigationButton(R.drawable.nav_btn_share, OPTitleBarEventListener.OPTitleBarEvent.Share);
    }

    public void setupStarOverNavigationButton() {
        this.setupRightNavigationButton(R.drawable.nav_btn_startover, OPTitleBarEventListener.OPTitleBarEvent.StartOver);

    }

    public void setupCloseNavigationButton() {
        this.setupRightNavigationButton(R.drawable.nav_btn_close, OPTitleBarEventListener.OPTitleBarEvent.Close);
    }

    public void setupBackNavigationButton() {
        this.setupLeftNavigationButton(R.drawable.nav_btn_back, OPTitleBarEventListener.OPTitleBarEvent.Back);
    }

    /**
     * Uses the second right slot, so it can sit beside a button placed by
     * setupRightNavigationButton in the first.
     */
    public void addShareButton() {
        this.addAdditionalRightButton(R.drawable.nav_btn_share, OPTitleBarEventListener.OPTitleBarEvent.Share);
    }

    /**
     * The view at resourceID must be an OPTitleBarViewLayout or the cast throws. The title is
     * copied only here, so later changes to title do not reach the bar through this method. A null
     * viewRoot leaves titleBarViewLayout unchanged.
     */
    public void setupNavigationBarUI(int resourceID, View viewRoot) {
        if (viewRoot != null) {
            titleBarViewLayout = (OPTitleBarViewLayout) viewRoot.findViewById(resourceID);
            Resources res = getResources();

            // Resources.getDrawable(int, Theme) exists only from API 21 (LOLLIPOP), so older
            // versions fall back to the deprecated one-argument overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                titleBarViewLayout.setBackground(res.getDrawable(R.drawable.nav_top_bg, null));
            } else {
                titleBarViewLayout.setBackground(res.getDrawable(R.drawable.nav_top_bg));
            }

            titleBarViewLayout.setTitleBarTitle(this.title);
            titleBarViewLayout.setListener(this);
        }
    }

    /**
     * Loads the icon with the same API 21 split as setupNavigationBarUI; the two right-slot
     * methods below differ only in which slot receives it.
     */
    public void setupLeftNavigationButton(int resourceID, OPTitleBarEvent event) {
        Resources res = getResources();
        Drawable drawable;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawable = res.getDrawable(resourceID, null);
        } else {
            drawable = res.getDrawable(resourceID);
        }

        titleBarViewLayout.setLeftBarButtonImageWithEvent(drawable, event);
    }

    public void setupRightNavigationButton(int resourceID, OPTitleBarEvent event) {
        Resources res = getResources();
        Drawable drawable;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawable = res.getDrawable(resourceID, null);
        } else {
            drawable = res.getDrawable(resourceID);
        }

        titleBarViewLayout.setRightBarButton1ImageWithEvent(drawable, event);
    }

    public void addAdditionalRightButton(int resourceID, OPTitleBarEvent event) {
        Resources res = getResources();
        Drawable drawable;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawable = res.getDrawable(resourceID, null);
        } else {
            drawable = res.getDrawable(resourceID);
        }

        titleBarViewLayout.setRightBarButton2ImageWithEvent(drawable, event);
    }

    /**
     * Substitutes this fragment when the bar passes no parent, so the listener always receives a
     * non-null fragment; with no listener set, the event is dropped.
     */
    @Override
    public void didOPTitleBarEventReceived(Fragment parentFragment, OPTitleBarEvent event) {
        if (titleBarEventListener != null) {
            parentFragment = (parentFragment != null) ? parentFragment : this;

            titleBarEventListener.didOPTitleBarEventReceived(parentFragment, event);
        }
    }

    /**
     * Lets other code post message 1 to refresh the badge on the handler's thread.
     */
    public Handler getmHandler() {
        return mHandler;
    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
