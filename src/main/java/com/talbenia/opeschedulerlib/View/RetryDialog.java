/*
 * Error dialog with retry and home buttons, built like CustomDialog: getWindow creates and shows
 * an AlertDialog, sizes it to 80% of display width and 20% of display height and installs the
 * caller's layout, and the setters call it lazily while window is null. setContent fills the
 * message from an ErrorEntity or a string and falls back to the connection error string on null.
 * setButtonEvent wires both buttons to dismiss the dialog and then notify the ButtomEventListener,
 * if one is set.
 */
package com.talbenia.opeschedulerlib.View;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.talbenia.opeschedulerlib.R;
import com.talbenia.opeschedulerlib.domain.ErrorEntity;

public class RetryDialog {
    private Window window;
    private int layout;
    private RetryDialog.ButtomEventListener buttomEventListener;
    private boolean isContextBold =false  , isSubContextBold = false;
    private AlertDialog dialog;
    private Context context;
    private AlertDialog.Builder builder;

    public RetryDialog(Context context, int layout) {
        this.context = context;
        this.builder = new AlertDialog.Builder(context);
        this.layout = layout;
    }

    public RetryDialog(Context context, int style, int layout) {
        this.context = context;
        builder = new AlertDialog.Builder(context ,style);
        this.layout = layout;
    }

    public android.app.AlertDialog.Builder getBuilder() {
        return builder;
    }

    /**
     * Creates the Dialog's window
     *
     */
    public Window getWindow() {
        this.dialog = this.builder.create();
        // Outside touches are ignored, but setCancelable is not called here, so the back key can
        // still cancel it under the builder's default.
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.show();
        this.window = this.dialog.getWindow();
        WindowManager.LayoutParams lp = this.window.getAttributes();
        this.window.setGravity(Gravity.CENTER_VERTICAL);

        WindowManager m =(WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay();
        lp = window.getAttributes();
        // Fixed height of 20% of display height, truncated: a 1920-pixel-tall display gives 384
        // pixels.
        lp.height = (int)(d.getHeight()*0.2);  //设置高度
        lp.width = (int) (d.getWidth() * 0.8); //设置宽度
        this.window.setAttributes(lp);
        this.window.setContentView(this.layout);


        return this.window;
    }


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
     * Replaces the 80% width and 20% height with pixel values or MATCH_PARENT/WRAP_CONTENT,
     * creating the dialog first if needed.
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

    public void setButtonEvent(){
        // Each handler dismisses and then calls the listener, and does neither when no listener is
        // registered, so the dialog stays open until setButtomListener has been called.
        final Button btn_retry = (Button) this.getViewById(R.id.btn_retry);
        btn_retry.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(buttomEventListener != null){
                    RetryDialog.this.dismiss();
                    buttomEventListener.didActionRetry();
                }
            }
        });


        final Button btn_home = (Button) this.getViewById(R.id.btn_home);
        btn_home.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(buttomEventListener != null){

                    RetryDialog.this.dismiss();
                    buttomEventListener.didActionHome();
                }
            }
        });
    }

    public void setButtonYesContent(String content) {
        Button btn = (Button) this.getViewById(R.id.btn_yes);
        btn.setText(content);
    }

    public void setContent(ErrorEntity errorData) {
        if (this.window == null) {
            this.getWindow();
        }
        TextView txtCtx = (TextView) this.window
                .findViewById(R.id.dialog_content);
        txtCtx.getPaint().setFakeBoldText(isContextBold);
        // A null entity shows the localized connection error message; otherwise the entity's own
        // message is shown as is.
        if(errorData == null){
            txtCtx.setText(this.context.getResources().getString(R.string.ES_connection_error_message));
        }else{
            txtCtx.setText(errorData.getMessage());
        }

    }

    public void setContent(String strCtx) {
        if (this.window == null) {
            this.getWindow();
        }
        TextView txtCtx = (TextView) this.window
                .findViewById(R.id.dialog_content);
        txtCtx.getPaint().setFakeBoldText(isContextBold);
        // Same null fallback as the ErrorEntity overload, so null yields the connection error
        // message instead of blank text.
        if(strCtx == null){
            txtCtx.setText(this.context.getResources().getString(R.string.ES_connection_error_message));
        }else{

            txtCtx.setText(strCtx);
        }

    }


    public interface ButtomEventListener{
        void didActionRetry();

        void didActionHome();
    }

    public void setButtomListener(ButtomEventListener listener){
        this.buttomEventListener = listener;
    }
}
