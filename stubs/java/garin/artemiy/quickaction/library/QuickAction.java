/*
 * Stand-in for garin.artemiy.quickaction.library.QuickAction (the QuickAction popup library, not
 * served): a working replacement on a PopupWindow, with the members the app calls. The popup shows
 * the given content view over the window of the view it is shown from.
 */
package garin.artemiy.quickaction.library;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class QuickAction {

    private final PopupWindow popupWindow;

    public QuickAction(Context context, int style, View contentView, View rootView) {
        popupWindow = new PopupWindow(rootView != null ? rootView : contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
    }

    public void show(View anchor) {
        popupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.START, 0, 0);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
