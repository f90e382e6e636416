package com.talbenia.opsharedlib.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbenia.opsharedlib.R;
import com.talbenia.opsharedlib.googleanalytics.GA;
import com.talbenia.opsharedlib.listener.OPTitleBarEventListener;

/**
 * Title bar that inflates its own layout. Each button forwards the event stored in its tag to the
 * listener, together with the parent fragment.
 */
public class OPTitleBarViewLayout extends RelativeLayout {
    private ImageButton leftButton;
    private ImageButton rightButton1;
    private ImageButton rightButton2;
    private TextView pushUnreadNumberText;
    private TextView estitleBarTitle;
    private ImageView estitleBarBg;
    private boolean showUnreadBubble=true;
    private Fragment parentFragment;

    private OPTitleBarEventListener mListener;

    public OPTitleBarViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUpView( context );
    }

    public OPTitleBarViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUpView( context );
    }

    public OPTitleBarViewLayout(Context context) {
        super(context);
        setUpView( context );
    }

    private void setUpView( Context context ) {
        LayoutInflater inflater = LayoutInflater.from( context );
        View view = inflater.inflate(R.layout.opviewgroup_titlebar, this);
        view.setClickable(true);

        this.leftButton = (ImageButton) view.findViewById(R.id.leftbutton);
        this.rightButton1 = (ImageButton) view.findViewById(R.id.rightbutton1);
        this.rightButton2 = (ImageButton) view.findViewById(R.id.rightbutton2);
        this.pushUnreadNumberText = (TextView) view.findViewById(R.id.pushUnreadNumber);
        this.estitleBarTitle = (TextView) view.findViewById(R.id.estitlebartitle);
        this.estitleBarBg = (ImageView) view.findViewById(R.id.estitlebarbg);

        // Left and first right buttons start INVISIBLE and keep their space. The second right
        // button and the badge start GONE. The background image stays hidden until
        // showTitleBgNotText.
        leftButton.setVisibility(View.INVISIBLE);
        rightButton1.setVisibility(View.INVISIBLE);
        rightButton2.setVisibility(View.GONE);
        pushUnreadNumberText.setVisibility(View.GONE);
        estitleBarBg.setVisibility(View.INVISIBLE);

        leftButton.setOnClickListener( buttonOnClickListener );
        rightButton1.setOnClickListener( buttonOnClickListener );
        rightButton2.setOnClickListener( buttonOnClickListener );
        pushUnreadNumberText.setOnClickListener( buttonOnClickListener );
    }

    /**
     * Unlike the INVISIBLE start state, hiding here uses GONE, so the button gives up its space.
     */
    public void showLeftButton( Boolean bShow ) {
        int nVisibility = View.GONE;
        if( bShow ) {
            nVisibility = View.VISIBLE;
        }
        leftButton.setVisibility( nVisibility );
    }

    public void showRightButton1( Boolean bShow ) {
        int nVisibility = View.GONE;
        if( bShow ) {
            nVisibility = View.VISIBLE;
        }
        rightButton1.setVisibility( nVisibility );
    }

    public void showRightButton2( Boolean bShow ) {
        int nVisibility = View.GONE;
        if( bShow ) {
            nVisibility = View.VISIBLE;
        }
        rightButton2.setVisibility( nVisibility );
    }

    public void setTitleBarTitle( String titleBarTitle ) {
        estitleBarTitle.setText(titleBarTitle);
        Typeface face = null;
        // The font is loaded from assets on every call. createFromAsset throws if this path is
        // absent from the assets.
        face = Typeface.createFromAsset( getContext().getAssets(), "fonts/Roboto_Bold.ttf" );
        estitleBarTitle.setTypeface(face);
    }
    public void setTitleBarTitle( CharSequence titleBarTitle ) {
        estitleBarTitle.setText(titleBarTitle);
        Typeface face = null;
        face = Typeface.createFromAsset( getContext().getAssets(), "fonts/Roboto_Bold.ttf" );
        estitleBarTitle.setTypeface(face);
    }

    @Override
    public void setBackground(Drawable background) {
        // setBackground exists only from API 16; older devices need the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            super.setBackground(background);
        } else {
            super.setBackgroundDrawable(background);
        }
    }

    public void setListener(OPTitleBarEventListener listener) {
        mListener = listener;
    }

    public void setParentFragment( Fragment parent ) {
        parentFragment = parent;
    }

    private OnClickListener buttonOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // With no listener set, clicks neither log nor dispatch.
            if (mListener != null) {
                // The tag must be an OPTitleBarEvent. A button never given one through a
                // set...WithEvent method has a null tag, and the switch throws on it.
                OPTitleBarEventListener.OPTitleBarEvent event = (OPTitleBarEventListener.OPTitleBarEvent) v.getTag();
                switch (event) {
                    case LeftMenu:
                        GA.logEvent( GA.GA_CAT_UI_ACTION, GA.GA_ACTION_BUTTON_CLICK, "NAV_LEFT_MENU" , 0L);
                        break;
                    case More:
                        GA.logEvent(GA.GA_CAT_UI_ACTION, GA.GA_ACTION_BUTTON_CLICK, "NAV_POPOVER_MENU", 0L);
                        break;
                    default:
                        break;
                }
                // parentFragment is passed as is, and stays null unless setParentFragment was
                // called.
                mListener.didOPTitleBarEventReceived(parentFragment, event );
            }
        }
    };

    /**
     * Also makes the button visible; the tag decides which event its click sends.
     */
    public void setLeftBarButtonImageWithEvent( Drawable iconImage, OPTitleBarEventListener.OPTitleBarEvent event) {
        leftButton.setVisibility( View.VISIBLE );
        leftButton.setImageDrawable(iconImage);
        leftButton.setTag(event);
    }

    public void setRightBarButton1ImageWithEvent(Drawable iconImage, OPTitleBarEventListener.OPTitleBarEvent event) {
        rightButton1.setVisibility( View.VISIBLE );
        rightButton1.setImageDrawable(iconImage);
        rightButton1.setTag(event);
    }

    public void setRightBarButton2ImageWithEvent(Drawable iconImage, OPTitleBarEventListener.OPTitleBarEvent event) {
        rightButton2.setVisibility( View.VISIBLE );
        rightButton2.setImageDrawable(iconImage);
        rightButton2.setTag(event);
    }

    /**
     * Returns early when the bubble is disabled, leaving the badge as it was. Counts of 0 or below
     * hide it; 100 and up read "99+", e.g. 150 shows "99+" and 42 shows "42".
     */
    public void setPushUnreadNumber( int pushUnreadNumber ) {
        if( !showUnreadBubble ) {
            return;
        }
        String unreadText = String.valueOf(pushUnreadNumber);
        pushUnreadNumberText.setVisibility(View.VISIBLE);
        // The tag is set here so that tapping the badge dispatches Notification.
        pushUnreadNumberText.setTag(OPTitleBarEventListener.OPTitleBarEvent.Notification);
        if( pushUnreadNumber<=0 ) {
            pushUnreadNumberText.setVisibility(View.GONE);
        } else if( pushUnreadNumber>=100 ) {
            unreadText = "99+";
        }
        pushUnreadNumberText.setText(unreadText);
    }

    public void showTitleBgNotText( int resid ) {
        estitleBarBg.setImageResource(resid);
        estitleBarTitle.setVisibility(View.INVISIBLE);
        estitleBarBg.setVisibility(View.VISIBLE);
    }

    public boolean isPushUnreadNumberShowing() {
        return (pushUnreadNumberText.getVisibility() == View.VISIBLE);
    }

    public void setShowUnreadBubble(boolean showBubble) {
        showUnreadBubble = showBubble;
    }
}
