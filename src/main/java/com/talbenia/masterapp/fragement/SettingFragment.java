/*
 * Builds a settings screen with a notification switch, a version line with the environment name, a
 * preview label, a device ID label and a hidden button. Each switch change is logged to GA and
 * sent to mListener. Ten taps on the hidden button open a text-input dialog. If the entered text
 * matches the stored password, OPHKBNWifiManager is set to always-in-park and the device ID label
 * is shown. onAttach stores the activity as mContext for that dialog.
 */
package com.talbenia.masterapp.fragement;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talbenia.masterapp.event.SettingFragmentEvent;
import com.talbenia.masterapp.utils.Utils;
import com.talbenia.masterapp.view.ShSwitchView;
import com.talbenia.mobileapp.R;
import com.talbenia.opsharedlib.fragment.BaseFragment;
import com.talbenia.opsharedlib.googleanalytics.GA;
import com.talbenia.opsharedlib.network.OPHKBNWifiManager;
import com.talbenia.opsharedlib.util.ConstantDefinition;
import com.talbenia.opsharedlib.util.DeviceUtils;

public class SettingFragment extends BaseFragment {

    private View rootView;

    private ShSwitchView notificationSwitch;
    private TextView pushInfo;
    private TextView notificationInfo;
    private TextView versionNum;
    private Typeface typeFaceRoboto;
    private Typeface typeFaceRobotoBold;

    private String versionName;
    private int versionCode;
    private Context mContext;
    private String envStr;
    private TextView deviceIDLabel;
    private Button btnBackdoor;

    /**
     * Tap counter for btnBackdoor, reset each time the view is created. Only the tenth tap opens
     * the dialog, and later taps do nothing until the view is built again.
     */
    private int backdoor = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.masterfragment_setting, container, false);
        initView();
        initData();

        return rootView;
    }


    private void initView() {
        title = getResources().getString(R.string.Settings_NavTitle);

        setupNavigationBarUI(R.id.titlebar, rootView);
        setupLeftMenuNavigationButton();
        setupMoreNavigationButton();
        offsetViewForStatusBar(rootView);

        setPushUnreadNumber(Utils.getNotificationShowNumber());

        notificationInfo = (TextView) rootView.findViewById(R.id.notifications);
        pushInfo = (TextView) rootView.findViewById(R.id.pushinfo);

        // Both fonts are loaded from assets each time the view is created.
        typeFaceRoboto = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto_Medium.ttf");
        typeFaceRobotoBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto_Bold.ttf");

        pushInfo.setTypeface(typeFaceRoboto);
        notificationInfo.setTypeface(typeFaceRobotoBold);

        versionNum = (TextView) rootView.findViewById(R.id.versionnum);
        versionNum.setTypeface(typeFaceRoboto);

        // The preview label is shown only for environments 3 and 4
        TextView previewLabel = (TextView) rootView.findViewById(R.id.preview_label);
        // True when ENV equals either preview constant; only then is the label visible.
        boolean isInHouse = ConstantDefinition.ENV == ConstantDefinition.PROD_PREVIEW || ConstantDefinition.ENV == ConstantDefinition.UAT_PREVIEW;
        previewLabel.setVisibility(isInHouse ? View.VISIBLE : View.GONE);

        notificationSwitch = (ShSwitchView)rootView.findViewById(R.id.notification_switch);
        // The initial switch state comes from the stored notification preference.
        notificationSwitch.setOn(Utils.getIsUsingNotification());
        notificationSwitch.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean isOn) {
                // With no listener attached, a switch change is neither logged nor forwarded,
                // though the switch still shows the new position.
                if(null != mListener) {
                    String label = isOn ? "SETTING_NOTIFICATION_ON" : "SETTING_NOTIFICATION_OFF";
                    GA.logEvent(GA.GA_CAT_UI_ACTION, GA.GA_ACTION_BUTTON_CLICK,label , 0l);
                    mListener.onFragmentInteraction(SettingFragment.this, SettingFragmentEvent.NOTIFICATIONSETTING_CHANGED, isOn);
                }
            }
        });

        deviceIDLabel = (TextView)rootView.findViewById(R.id.deviceIDLabel);
        deviceIDLabel.setText("Device ID: " + DeviceUtils.getDeviceId());

        btnBackdoor = (Button)rootView.findViewById(R.id.btn_backdoor);
        btnBackdoor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backdoor += 1;
                if(backdoor == 10) {
                    showBackdoorInput();
                }
            }
        });
    }

    private void initData() {
        backdoor = 0;
        try {
            // The package info is read twice, once per field. If the package is not found,
            // versionName stays null and versionCode stays 0, giving "Version:null(0)" plus the
            // environment string.
            versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
            versionCode = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // ENV is used directly as an index into envStrArray, so it has to be a valid index of that
        // array.
        envStr = ConstantDefinition.envStrArray[ConstantDefinition.ENV];

        String versionText = "Version:" + versionName + "(" + versionCode + ")" + envStr;
        versionNum.setText(versionText);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mContext holds the activity rather than the given context, and showBackdoorInput builds
        // its dialog from it.
        mContext = getActivity();
    }

    /**
     * Opens a dialog with an empty title, one plain-text field and only an OK button; back or an
     * outside tap dismisses it without checking.
     */
    private void showBackdoorInput () {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("");

        // Set up the input
        final EditText input = new EditText(mContext);
        // Specify the type of input expected
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        builder.setView(input);

        // Set up the buttons
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String passwordInClear = com.talbenia.masterapp.ConstantDefinition.BACKDOOR_PASSWORD;
                String passwordInput = input.getText().toString();
                // The comparison is exact and case-sensitive; a wrong entry just closes the dialog
                // with no message.
                if (passwordInClear.equals(passwordInput)) {
                    OPHKBNWifiManager opHkbnWifiManager = OPHKBNWifiManager.getInstance(mContext);
                    opHkbnWifiManager.setIsAlwaysInPark(true);
                    Toast.makeText(
                            mContext,
                            "OPHKBNWifiManager isAlwaysInPark: " + "true",
                        Toast.LENGTH_LONG)
                        .show();

                    deviceIDLabel.setVisibility(View.VISIBLE);
                }

            }
        });

        builder.show();
    }
}
