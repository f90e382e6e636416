/*
 * Shows a web page chosen by language from the settings entry, inside a dialog with a checkbox.
 * The caller sets the entry and the listener before the view is built. onCreateView picks the URL,
 * and the no button reports the box's state to the listener and then dismisses the dialog.
 */
package com.talbenia.masterapp.samsung;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.talbenia.masterapp.domain.AppSettingsModel;
import com.talbenia.masterapp.utils.Utils;
import com.talbenia.mobileapp.R;

/**
 * The store's special coupon, shown from the app settings' samsungSpecialCouponUrl in the app
 * language, with a "never show again" box that the listener hears when the dialog is closed.
 */
public class SamsungCouponDialog extends DialogFragment {

    /**
     * Read only in onCreateView; while it is null, the web view loads nothing.
     */
    private AppSettingsModel.DataEntity dataEntity;
    private SamsungCouponDialogListener listener;

    public static SamsungCouponDialog createInstane(Context context) {
        return new SamsungCouponDialog();
    }

    public void setDataEntity(AppSettingsModel.DataEntity dataEntity) {
        this.dataEntity = dataEntity;
    }

    public void setListener(SamsungCouponDialogListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.master_dialog_samsung_coupon, container, false);
        WebView coupon = (WebView) rootView.findViewById(R.id.samsung_coupon);
        final CheckBox neverShowAgain = (CheckBox) rootView.findViewById(R.id.samsung_coupon_never_show);
        if (dataEntity != null) {
            String lang = Utils.getDefaultLangStr();
            // Language "zh" takes the _zh URL and "cn" the _cn URL; any other, such as "fr", falls
            // to the _en URL.
            String url = "zh".equals(lang) ? dataEntity.getSamsungSpecialCouponUrl_zh()
                    : "cn".equals(lang) ? dataEntity.getSamsungSpecialCouponUrl_cn()
                    : dataEntity.getSamsungSpecialCouponUrl_en();
            // A null URL leaves the web view blank instead of loading it.
            if (url != null) {
                coupon.loadUrl(url);
            }
        }
        rootView.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The box is read at click time, so the listener gets its state as it is when
                    // the button is pressed; only this button reports to the listener.
                    listener.onCancelClick(SamsungCouponDialog.this, neverShowAgain.isChecked());
                }
                dismiss();
            }
        });
        return rootView;
    }

    public interface SamsungCouponDialogListener {
        void onCancelClick(DialogFragment dialog, boolean checked);
    }
}
