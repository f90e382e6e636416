/*
 * Wraps an AlertDialog whose content is a caller-supplied layout with yes and no buttons and main
 * and sub content text views. getWindow builds the dialog from the stored builder, shows it,
 * centres it vertically at 80% of the display width and installs the layout. Most other methods
 * call it lazily while window is still null, so the first setter used is what shows the dialog.
 * Bold flags must be set before setContent or setSubContent, which read them when applying text,
 * and button clicks dismiss the dialog and then notify the ButtomEventListener only when one is
 * registered.
 */
package com.talbenia.opeschedulerlib.View;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.talbenia.opeschedulerlib.R;

public class CustomDialog {
    private Window window;
    private int layout;
    /**
     * Null until setButtomListener is called; while null, the yes and no handlers do nothing, not
     * even dismiss.
     */
    private ButtomEventListener buttomEventListener;
    /**
     * Read only when content text is applied, not stored on the views themselves.
     */
    private boolean isContextBold =false  , isSubContextBold = false;
    private AlertDialog dialog;
    private Context context;
    private AlertDialog.Builder builder;

    /**
     * Nothing is created or shown here; the dialog appears on the first call that needs the
     * window.
     */
    public CustomDialog(Context context, int layout) {
        this.context = context;
        this.builder = new AlertDialog.Builder(context);
        this.layout = layout;
    }

    public CustomDialog(Context context, int style, int layout) {
        this.context = context;
        builder = new AlertDialog.Builder(context ,style);
        this.layout = layout;
    }

    /**
     * Exposed so callers can configure the builder before the window is first requested; changes
     * made after getWindow do not reach the dialog already created from it.
     */
    public android.app.AlertDialog.Builder getBuilder() {
        return builder;
    }

    /**
     * Creates the Dialog's window
     *
     */
    public Window getWindow() {
        // Each call creates and shows a new dialog from the builder and replaces both dialog and
        // window, which is why the other methods call it only when window is null.
        this.dialog = this.builder.create();
        this.dialog.setCanceledOnTouchOutside(false);
        // Neither an outside touch nor the back key closes it, so only dismiss() or the button
        // handlers do.
        this.dialog.setCancelable(false);
        // Shown before setContentView so the custom layout replaces the content AlertDialog
        // installs when it is created during show; set earlier, it would be overwritten.
        this.dialog.show();
        this.window = this.dialog.getWindow();
        WindowManager.LayoutParams lp = this.window.getAttributes();
        this.window.setGravity(Gravity.CENTER_VERTICAL);
        WindowManager m =(WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay();
        lp = window.getAttributes();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Width is 80% of the default display width in pixels, truncated: a 1080-pixel-wide
        // display gives 864.
        lp.width = (int) (d.getWidth() * 0.8); //设置宽度
        this.window.setAttributes(lp);
        this.window.setContentView(this.layout);


        return this.window;
    }


    /**
     * Lookups go through the window, so they find ids in the content layout and return null for an
     * id it lacks.
     */
    public View getViewById(int id) {
        if (this.window == null) {
            getWindow();
        }
        return this.window.findViewById(id);
    }

    public void dismiss() {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }

    /**
     * Sizes are in pixels, or MATCH_PARENT/WRAP_CONTENT, and they override the 80% width.
     */
    public void setDialogSize(int width, int height) {

        if (this.window == null) {
            this.getWindow();
        }
        WindowManager.LayoutParams lp = this.window.getAttributes();
        lp.height = height; // 高度设置
        lp.width = width; // 宽度设置
        this.window.setAttributes(lp);
    }


    /**
     * Only hides: passing true leaves the current visibility unchanged, so a sub content already
     * hidden stays hidden.
     */
    public void setSubContentHideOrShow(Boolean isShow){
        if(this.window != null){
            if(!isShow){
                TextView txtSubContent = (TextView) this.window.findViewById(R.id.dialog_subcontent);
                txtSubContent.setVisibility(View.GONE);
            }

        }else{
            this.window = this.getWindow();
            if(!isShow){
                TextView txtSubContent = (TextView) this.window.findViewById(R.id.dialog_subcontent);
                txtSubContent.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Both handlers dismiss first and then call the listener, so the listener runs with the dialog
     * already closing.
     */
    public void setButtonYesAndNo(){
        final Button btn_yes = (Button) this.getViewById(R.id.btn_yes);
        btn_yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(buttomEventListener != null){
                    CustomDialog.this.dismiss();
                    buttomEventListener.didActionYes();
                }
            }
        });


        final Button btn_no = (Button) this.getViewById(R.id.btn_no);
        btn_no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(buttomEventListener != null){

                    CustomDialog.this.dismiss();
                    buttomEventListener.didActionNo();
                }
            }
        });
    }
    public void setButtonYes() {
        final Button btn_yes = (Button) this.getViewById(R.id.btn_yes);
        // Relabels yes with the next string and removes no from layout, leaving a single-button
        // dialog whose click reaches only didActionYes.
        btn_yes.setText(R.string.ES_next);
        Button btn_no = (Button) this.getViewById(R.id.btn_no);
        btn_no.setVisibility(View.GONE);
        btn_yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(buttomEventListener != null){
                    CustomDialog.this.dismiss();
                    buttomEventListener.didActionYes();
                }
            }
        });
    }

    /**
     * Goes through getViewById, which also creates the window when it does not exist yet.
     */
    public void setButtonYesContent(String content) {
        Button btn = (Button) this.getViewById(R.id.btn_yes);

        btn.setText(content);
    }



    public void setButtonNoContent(String content) {
        Button btn = (Button) this.getViewById(R.id.btn_no);

        btn.setText(content);
    }

    public void setButtonYesColor(int color) {
        Button btn = (Button) this.getViewById(R.id.btn_yes);

        btn.setTextColor(color);
    }

    public void setButtonNoColor(int color) {
        Button btn = (Button) this.getViewById(R.id.btn_no);

        btn.setTextColor(color);
    }

    public void setContent(String strCtx) {
        if (this.window == null) {
            this.getWindow();
        }
        TextView txtCtx = (TextView) this.window
                .findViewById(R.id.dialog_content);
        // Bold is faked on the paint from the flag at this moment; calling setContextBold
        // afterwards does not change text already set.
        txtCtx.getPaint().setFakeBoldText(isContextBold);
        txtCtx.setText(strCtx);
    }

    public void setContextBold(boolean isMainContentBold) {
        this.isContextBold = isMainContentBold;
    }

    public void setContent(int strCtx) {
        if (this.window == null) {
            this.getWindow();
        }

        TextView txtCtx = (TextView) this.window
                .findViewById(R.id.dialog_content);
        txtCtx.getPaint().setFakeBoldText(isContextBold);
        txtCtx.setText(strCtx);

    }

    public void setSubContent(CharSequence strCtx) {
        if (this.window == null) {
            this.getWindow();
        }

        TextView txtCtx = (TextView) this.window
                .findViewById(R.id.dialog_subcontent);
        txtCtx.getPaint().setFakeBoldText(isSubContextBold);
        txtCtx.setText(strCtx);
    }

    public void setSubContent(int strCtx) {
        if (this.window == null) {
            this.getWindow();
        }

        TextView txtCtx = (TextView) this.window
                .findViewById(R.id.dialog_subcontent);
        txtCtx.getPaint().setFakeBoldText(isSubContextBold);
        txtCtx.setText(strCtx);
    }

    public void setSubContentBold(boolean isSubContentBold) {
        this.isSubContextBold = isSubContentBold;
    }

    /**
     * Sets the text of the btn_yes button, as setButtonYesContent does.
     */
    public void setButtomText(String btnTxt) {

        if (this.window == null) {
            this.getWindow();
        }

        final Button btnLeft = (Button) this.window.findViewById(R.id.btn_yes);
        btnLeft.setText(btnTxt);
    }

    public void setButtomText(int btnTxt) {

        if (this.window == null) {
            this.getWindow();

        }
        final Button btnLeft = (Button) this.window.findViewById(R.id.btn_yes);
        btnLeft.setText(btnTxt);
    }

    public void setButtomTextColor(int color) {
        if (this.window == null) {
            this.getWindow();

        }
        final Button btnLeft = (Button) this.window.findViewById(R.id.btn_yes);
        btnLeft.setTextColor(color);
    }

    /**
     * Targets btn_no, the same button setButtonNoContent changes.
     */
    public void setButtomNoText(String btnTxt) {

        if (this.window == null) {
            this.getWindow();

        }
        final Button btnRight = (Button) this.window
                .findViewById(R.id.btn_no);
        btnRight.setText(btnTxt);
    }

    public void setButtomNoText(int btnTxt) {

        if (this.window == null) {
            this.getWindow();

        }
        final Button btnRight = (Button) this.window
                .findViewById(R.id.btn_no);

        btnRight.setText(btnTxt);
    }

    public void setMainContentSize(float textSize){

        if(this.window == null){
            this.getWindow();
        }
        TextView txtContent = (TextView) this.window.findViewById(R.id.dialog_content);
        // TextView.setTextSize takes scaled pixels, so 16f means 16sp.
        txtContent.setTextSize(textSize);
    }

    public void setSubContentSize(float textSize){

        if(this.window == null){
            this.getWindow();
        }
        TextView txtSubContent = (TextView) this.window.findViewById(R.id.dialog_subcontent);
        txtSubContent.setTextSize(textSize);
    }

    /**
     * Fired only from handlers installed by setButtonYesAndNo or setButtonYes; until one of those
     * runs, the buttons have no click handling from this class.
     */
    public interface ButtomEventListener{
        void didActionYes();

        void didActionNo();
    }

    public void setButtomListener(ButtomEventListener listener){
        this.buttomEventListener = listener;
    }
}
