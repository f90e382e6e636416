/*
 * A dialog fragment that lists strings through UpdateContentAdapter and offers two actions:
 * "later" only dismisses, while "now" dismisses and notifies a listener. Callers must call setData
 * and setUpdateAppContentFragmentListener before the view is created, because onCreateView reads
 * data once through initData. onResume sizes the dialog window to the display each time the
 * fragment resumes.
 */
package com.talbenia.masterapp.fragement;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.talbenia.masterapp.adapter.UpdateContentAdapter;
import com.talbenia.mobileapp.R;

import java.util.List;

public class UpdateAppContentFragment extends DialogFragment {
    /**
     * Callback fired only by the "now" button, after the dialog has been dismissed.
     */
    public interface UpdateAppContentFragmentListener {
        void didUpdateApp();
    }

    private View rootView;
    private ListView contentListView;
    private TextView btnNow,btnLater;
    private List<String> data;


    private UpdateAppContentFragmentListener updateAppContentFragmentListener;

    public UpdateAppContentFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature is dropped and the window background made transparent, so only the
        // inflated layout's own drawing is visible.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        rootView = inflater.inflate(R.layout.dialog_updatecontent, container);
        initView();
        initData();
        return rootView;
    }


    private void initData() {
        // The adapter is built from the list held at view-creation time, so a later setData does
        // not reach an already created view.
        UpdateContentAdapter adapter = new UpdateContentAdapter(getActivity(),data);

        contentListView.setAdapter(adapter);


    }

    private void initView(){
        contentListView = (ListView) rootView.findViewById(R.id.lv);

        btnLater = (TextView) rootView.findViewById(R.id.remindme);
        btnNow = (TextView) rootView.findViewById(R.id.updatenow);
        btnLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        btnNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener, tapping "now" does nothing at all, not even dismiss.
                if (updateAppContentFragmentListener != null) {
                    // Dismiss happens before the callback, so the listener runs with the dialog
                    // already closing.
                    dismiss();
                    updateAppContentFragmentListener.didUpdateApp();
                }
            }
        });
    }


    /**
     * Stores the list that initData hands to the adapter; it must be set before the dialog is
     * shown.
     */
    public void setData(List<String> data) {
        this.data = data;
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Height is 40% of the display and width is the display width minus 80 px; on a 1080x1920
        // px display that gives 1000 by 768 px.
        int height = (int) (display.getHeight() * 0.4);
        window.setLayout(display.getWidth() - 80, height);
        window.setGravity(Gravity.CENTER);
    }

    public void setUpdateAppContentFragmentListener(UpdateAppContentFragmentListener updateAppContentFragmentListener) {
        this.updateAppContentFragmentListener = updateAppContentFragmentListener;
    }
}
