/*
 * A RelativeLayout that catches IllegalArgumentException and ArrayIndexOutOfBoundsException thrown
 * while it checks whether to intercept a touch.
 */
package com.talbenia.opmobileadslib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class PhotoRelativeLayout extends RelativeLayout{

    public PhotoRelativeLayout(Context context) {
        super(context);
    }

    public PhotoRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		try {
		     return super.onInterceptTouchEvent(event);
		} catch (IllegalArgumentException ex) {
		} catch (ArrayIndexOutOfBoundsException ex) {
		}
		// After a caught exception it does not intercept, so the event goes on to the child views.
		return false;		
	}
}
