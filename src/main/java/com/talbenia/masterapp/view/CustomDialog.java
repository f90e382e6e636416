/*
 * Wraps an AlertDialog.Builder to show a dialog whose content is a caller-supplied layout with a
 * main text, a sub text and yes/no buttons, and passes button taps to a ButtomEventListener.
 * getWindow builds and shows the dialog, sizes its window and installs the layout. Every other
 * view accessor calls getWindow first when no window exists yet, so the first setter used is what
 * makes the dialog appear. Builder options must be set before that point, except through
 * setCancelable, which also updates a live dialog. The listener is read at click time, so it can
 * be set at any point before a tap.
 */
package com.talbenia.masterapp.view;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.talbenia.mobileapp.R;

public class CustomDialog {
	private Window window;
	private AlertDialog dialog;
	private ButtomEventListener buttomEventListener;
	private Builder builder;
        private  boolean cancelable = true;
        private Context context;
        private int layout ;

	public CustomDialog(Context context,int layout) {
		builder = new Builder(context);
                this.context = context;
                this.layout =layout;
	}
        public CustomDialog(Context context,int theme,int layout) {
		builder = new Builder(context,theme);
                this.context = context;
                this.layout =layout;
	}
	public CustomDialog(Context context,int layout , boolean cancelable) {
		this.context = context;
                builder = new Builder(context);
                builder.setCancelable(cancelable);
                this.layout =layout;
	}
	public Builder getBuilder() {
		return builder;
	}
	public Window getWindow() {
		// Each call creates and shows a new dialog from the builder and replaces the stored dialog
		// and window, which is why the other methods call this only while window is null.
		dialog = builder.create();
		dialog .show();
		window = dialog.getWindow();
    	 window.setGravity(Gravity.CENTER_VERTICAL);
    	 // 使對話框展示在中間
    	 Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();// 窗口管理者
    	 WindowManager.LayoutParams params = window.getAttributes();
    	 params.height  = LayoutParams.WRAP_CONTENT ;
    	 // The width is 80% of the display width in pixels, truncated: a 1080-pixel-wide display
    	 // gives 864, while the height wraps the content.
    	 params.width = (int) (display.getWidth() *0.80);// 設置寬度

    	 window.setAttributes(params);
         // The caller's layout becomes the window content, so every findViewById in this class
         // looks up views inside it.
         window.setContentView(layout);
		return window;
	}

	public View getViewById(int resource) {
        if (null == window) {
            getWindow();
        }
        return window.findViewById(resource);
    }
 
    /**
     * Does nothing before getWindow has run, because dialog is still null then.
     */
    public void dismiss() {
        if (null != dialog) {
        dialog.dismiss();
        }
    }
    
    public void setDialogSize(int width,int height){
    	if (null == window) {
    		getWindow();
    	}
   	 
    	 Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();// 窗口管理者
    	 WindowManager.LayoutParams params1 = window.getAttributes();
    	 // Both values are raw pixels or LayoutParams constants such as WRAP_CONTENT, and they
    	 // replace the sizes set in getWindow.
    	 params1.height  = height ;
    	 params1.width = width;// 設置寬度
    	 window.setAttributes(params1);
    }
    
    /**
     * Only hiding is handled: passing true leaves the sub text's current visibility unchanged.
     */
    public void setSubContentHideOrShow(Boolean isShow){
    	if(window != null){
	    	TextView txt_subcontent = (TextView) window.findViewById(R.id.dialog_subcontent);
	    	if(isShow == false){
	    		txt_subcontent.setVisibility(View.GONE);
	    	}
    	}else{
    		getWindow();
	    	TextView txt_subcontent = (TextView) window.findViewById(R.id.dialog_subcontent);
    		if(isShow == false){
    			txt_subcontent.setVisibility(View.GONE);
    		}
    	}
    	
    }
    /**
     * Shared by both buttons: a tap dismisses the dialog and then calls the matching callback, but
     * with no listener set a tap does nothing and the dialog stays open.
     */
    Button.OnClickListener clickListener = new Button.OnClickListener(){
    	public void onClick(View v) {
    		
    		switch (v.getId()) {
			case R.id.btn_yes:
				
				if(buttomEventListener != null){
					dismiss();
					buttomEventListener.didActionYes();
				}
				break;
			case R.id.btn_no:
				if(buttomEventListener != null){
					dismiss();
					buttomEventListener.didActionNo();
				}
				break;
			}

    	}
    };
    /**
     * Yes & NO buttom
     */
    public void setButtonYesAndNo(){
    	// The buttons keep the layout's own labels here; setButtomTextYesAndrNo can replace them.
    	Button btn_yes = (Button) getViewById(R.id.btn_yes);  	
        btn_yes.setOnClickListener(clickListener);
        Button btn_no= (Button) getViewById(R.id.btn_no);     
        btn_no.setOnClickListener(clickListener);
    }
    /**
     *   Yes buttom
     */
    public void setButtonYes(int yesText){
        // Single-button mode: the No button is removed from the layout, and Yes gets its own
        // listener with the same dismiss-then-callback behaviour.
        Button btn_yes = (Button) getViewById(R.id.btn_yes);       
        btn_yes.setText(yesText);
        Button btn_no= (Button) getViewById(R.id.btn_no);
        btn_no.setVisibility(View.GONE);
        btn_yes.setOnClickListener(new Button.OnClickListener(){
        	public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_yes:
					if(buttomEventListener != null){
						dismiss();
						buttomEventListener.didActionYes();
					}
					
					break;
		
				}

        	}

        });
    }

    public void setContent(int contentRes ){
    	if(window == null){
    		getWindow();
    	}
        TextView txt_content = (TextView) window.findViewById(R.id.dialog_content);
        txt_content.setText(contentRes);
    }
    public void setContent(String content){
    	if(window == null){
    		getWindow();
    	}
        TextView txt_content = (TextView) window.findViewById(R.id.dialog_content);
        txt_content.setText(content);
        // A null string hides the main text instead of leaving an empty line.
        txt_content.setVisibility(content == null ? View.GONE : View.VISIBLE);
    }
    public void setSubContent(CharSequence content){
    	if(window == null){
    		getWindow();
    	}
        TextView txt_subcontent = (TextView) window.findViewById(R.id.dialog_subcontent);
        txt_subcontent.setText(content);
        txt_subcontent.setVisibility(content == null ? View.GONE : View.VISIBLE);
    }
    public void setSubContent(int subcontent){

    	if(window == null){
    		getWindow();
    	}
        TextView txt_subcontent = (TextView) window.findViewById(R.id.dialog_subcontent);
        txt_subcontent.setText(subcontent);
        // A resource id above zero shows the view; zero or less hides it.
        txt_subcontent.setVisibility(subcontent > 0 ? View.VISIBLE : View.GONE);
    }
    public void setButtomText(String text){
    	if(window == null){
    		getWindow();
    	}
    	Button buton_yes = (Button)window.findViewById(R.id.btn_yes);
    	buton_yes.setText(text);
    }
    public void setButtomTextYesAndrNo(String yes , String no){
    	if(window == null){
    		getWindow();
    	}
    	Button buton_yes = (Button)window.findViewById(R.id.btn_yes);
    	Button buton_no = (Button)window.findViewById(R.id.btn_no);

    	buton_yes.setText(yes);
    	buton_no.setText(no);
    	
    	
    }
    
    public void setButtomTextYesAndrNo(int yes , int no){
    	if(window == null){
    		getWindow();
    	}
    	Button buton_yes = (Button)window.findViewById(R.id.btn_yes);
    	Button buton_no = (Button)window.findViewById(R.id.btn_no);

    	buton_yes.setText(yes);
    	buton_no.setText(no);
    	
    	
    }
    public void setMainContentSize(float size){
    	if(window == null){
    		getWindow();
    	}
    	TextView tv_content = (TextView)window.findViewById(R.id.dialog_content);
    	// setTextSize(float) takes scaled pixels (sp), unlike the pixel sizes used for the window.
    	tv_content.setTextSize(size);
    }
    public void setSubContentSize(float size){
    	if(window == null){
    		getWindow();
    	}
    	TextView tv_subcontent = (TextView)window.findViewById(R.id.dialog_subcontent);
    	tv_subcontent.setTextSize(size);
    }
    public void setButtomListener(ButtomEventListener listener){
    	this.buttomEventListener = listener;
    }
    /**
     * Updates the builder for dialogs created later and, if a dialog already exists, that dialog
     * as well.
     */
    public void setCancelable(boolean cancelable){
    	this.cancelable = cancelable;
    	builder.setCancelable(cancelable);
    	if (null != dialog) {
    		dialog.setCancelable(cancelable);
    	}
    }
   /**
    * Both callbacks run only after the dialog has been dismissed.
    */
   public interface ButtomEventListener{
    	public void didActionYes();
    	public void didActionNo();
    	
    }

}
