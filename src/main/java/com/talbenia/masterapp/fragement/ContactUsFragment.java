/*
 * Shows a contact form with name, phone, email, message and a consent checkbox, and sends it to
 * the server through ApiImpl.createContactUs. onCreateView inflates the layout and then runs
 * initView and initData in that order, because initData uses the fields that initView binds. On
 * submit, an empty field or an unchecked box leads to one tips dialog and an address that fails
 * the email pattern leads to another. Otherwise toSubmitMessage holds a progress HUD until the
 * request calls back. Taps on the consent link and the confirmation of a successful submit are
 * passed to mListener as fragment events.
 */
package com.talbenia.masterapp.fragement;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talbenia.masterapp.MenuType;
import com.talbenia.masterapp.WebviewDataManager;
import com.talbenia.masterapp.domain.ContactUs;
import com.talbenia.masterapp.event.ContactusFragmentEvent;
import com.talbenia.masterapp.network.ApiCallBackListener;
import com.talbenia.masterapp.network.ApiImpl;
import com.talbenia.masterapp.utils.Utils;
import com.talbenia.masterapp.view.CustomURLSpan;
import com.talbenia.mobileapp.R;
import com.talbenia.opeschedulerlib.View.CustomDialog;
import com.talbenia.opsharedlib.fragment.BaseFragment;
import com.talbenia.opsharedlib.view.OPProgressHUD;

/**
 * Implements CustomURLSpan.UrlListener so that the span on the consent text can call back into
 * didWebview when it is tapped.
 */
public class ContactUsFragment extends BaseFragment implements CustomURLSpan.UrlListener{


    private static final String TAG = "ContactUsFragment";

        private View rootView;

        private EditText txtName;
        private EditText txtPhone;
        private EditText txtEmail;
        private EditText txtMessage;
        private Button btnSubmit;
        private CheckBox check;
        private TextView agreeContent,pic;
        private Context mContext;
        private ScrollView baseScrollView;

        private OPProgressHUD progressHUD;

        /**
         * Set in initData to the localized statement link for Utils.getDefaultLangStr(), and later
         * handed to mListener by didWebview as the event payload.
         */
        private String link;

        private ApiImpl apiImpl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.masterfragment_contactus, container, false);
            initView();
            initData();
            return rootView;
        }

        private void initView() {
            title =getResources().getString(R.string.ContactUs_NavTitle);
            setupNavigationBarUI(R.id.titlebar,rootView);

            setupLeftMenuNavigationButton();
            setupMoreNavigationButton();
            offsetViewForStatusBar(rootView);

            // Built with the hosting activity, and used later by toSubmitMessage for the request.
            apiImpl = new ApiImpl(getActivity());
            mContext = getActivity();
            baseScrollView = (ScrollView) rootView.findViewById(R.id.scrollview_base);
            txtName = (EditText) rootView.findViewById(R.id.name);
            txtEmail = (EditText) rootView.findViewById(R.id.email);
            txtPhone = (EditText) rootView.findViewById(R.id.phone);
            txtMessage = (EditText) rootView.findViewById(R.id.message);
            btnSubmit = (Button) rootView.findViewById(R.id.btn_submit);
            check = (CheckBox) rootView.findViewById(R.id.check);
            agreeContent = (TextView) rootView.findViewById(R.id.txt_agreecontent);
            pic = (TextView) rootView.findViewById(R.id.pic);

        }

        private void initData() {
            // The outer scroll view and pic share one touch arbitration. Touching the scroll view
            // lets pic's parent intercept again, while touching pic tells that parent not to
            // intercept, so pic can scroll its own text. Both listeners return false, so the event
            // still reaches normal handling.
            baseScrollView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    pic.getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                }
            });
            pic.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    pic.getParent().requestDisallowInterceptTouchEvent(true);
                    return false;
                }

            });

            // Lets pic scroll its text within its own bounds instead of growing to fit it.
            pic.setMovementMethod(new ScrollingMovementMethod());

            // The consent text links to the personal information collection statement.
            link = WebviewDataManager.getInstance(getActivity()).getLocalizedLink(MenuType.PersonalInformaionCollectionStatement, Utils.getDefaultLangStr());
            SpannableString agreeText = new SpannableString(agreeContent.getText());
            CustomURLSpan urlSpan = new CustomURLSpan(link);
            urlSpan.setUrlListener(this);
            // The span covers the whole text, from 0 to length, so a tap anywhere on the consent
            // line counts as a link tap.
            agreeText.setSpan(urlSpan, 0, agreeText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            agreeContent.setText(agreeText);
            // Without LinkMovementMethod the TextView does not pass taps on to the span, so
            // didWebview would never fire.
            agreeContent.setMovementMethod(LinkMovementMethod.getInstance());


            btnSubmit.setTypeface(Utils.getNormalTypeface(getActivity()));
            btnSubmit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Each input is trimmed, so a field holding only spaces counts as empty in the
                    // check below.
                    String name = txtName.getText().toString().trim();
                    String phone = txtPhone.getText().toString().trim();
                    String email = txtEmail.getText().toString().trim();
                    String message = txtMessage.getText().toString().trim();

                    // This is computed first but read only when everything is filled. For example,
                    // an empty name together with the address "x@y" shows CONTACT_TIPS, not
                    // CONTACT_EMAILTIPS.
                    boolean emailValidation = emailValidation(email);

                    boolean allFilled = true;
                    if ("".equals(name) || "".equals(phone) || "".equals(email) || "".equals(message) || check.isChecked() == false) {
                        allFilled = false;
                    }

                    if (!allFilled) {
                        String s = getActivity().getResources().getString(R.string.CONTACT_TIPS);
                        showDialogEmpty(s);
                    } else {
                        if (!emailValidation) {
                            String emailTips = getActivity().getResources().getString(R.string.CONTACT_EMAILTIPS);
                            showDialogEmpty(emailTips);
                        } else {
                            toSubmitMessage(name, phone, email, message);
                        }
                    }
                }
            });
        }


        /**
         * Builds a one-button dialog from the scheduler library's CustomDialog, with
         * CONTACT_REMIND as the heading and tips as the sub-content. Its yes action dismisses it.
         * It is reused for the network-error text as well.
         */
        private void showDialogEmpty(String tips) {
            final CustomDialog customDialog = new CustomDialog(getActivity(),R.layout.master_dialog_common);
            customDialog.setButtonYes();
            customDialog.setContent(R.string.CONTACT_REMIND );
            customDialog.setSubContent(tips);
            customDialog.setButtomText(getActivity().getResources().getString(R.string.ok));
            customDialog.setButtomListener(new CustomDialog.ButtomEventListener() {

                @Override
                public void didActionYes() {
                    customDialog.dismiss();
                }

                @Override
                public void didActionNo() {

                }
            });
        }

        public boolean emailValidation(String email) {
            boolean isValid = false;

            if (TextUtils.isEmpty(email)) {
                return isValid;
            }
            Boolean validate = Patterns.EMAIL_ADDRESS.matcher(email).matches();
            return validate;
        }




        private void toSubmitMessage(String name, String phone, String email, String message) {
                // Both callbacks below dismiss this HUD before doing anything else.
                progressHUD = OPProgressHUD.show(getActivity(),"",true,false,null);


                    // The arguments go in the order name, email, phone, message, which differs
                    // from this method's own parameter order.
                    apiImpl.createContactUs(name, email, phone, message, new ApiCallBackListener<ContactUs>() {
                        @Override
                        public void onSuccess(ContactUs response) {
                            progressHUD.dismiss();
                            // Only the status "1" leads to the success dialog. Any other status is
                            // just logged, after the HUD is already gone.
                            String status = response.getStatus();
                            if("1".equals(status)){
                                Log.d(TAG, "submit success");
                                showSuccessDialog();
                            }else{
                                Log.d(TAG, "submit fail");

                            }
                        }

                        @Override
                        public void onFailure(String errorCode, String errorMessage) {
                            progressHUD.dismiss();
                            // Both errorCode and errorMessage are ignored, and the user sees the
                            // generic networkerror text.
                            showDialogEmpty(getActivity().getResources().getString(R.string.networkerror));
                        }
                    });




            }

        private void showSuccessDialog() {
            // Uses the app's own CustomDialog from masterapp.view, not the scheduler library's one
            // used by showDialogEmpty. Its setButtonYes takes the button label resource directly.
            final com.talbenia.masterapp.view.CustomDialog customDialog = new com.talbenia.masterapp.view.CustomDialog(getActivity(), R.layout.master_dialog_common);
            customDialog.setContent(R.string.CONTACT_REMIND);
            customDialog.setSubContent(getActivity().getResources().getString(R.string.CONTACT_SUBMIT));
            customDialog.setButtonYes(R.string.ok);
            customDialog.setButtomListener(new com.talbenia.masterapp.view.CustomDialog.ButtomEventListener() {

                @Override
                public void didActionYes() {
                    if (mListener != null) {
                        // 101: go back after a successful submit
                        mListener.onFragmentInteraction(ContactUsFragment.this, ContactusFragmentEvent.ON_SUBMIT_COMPLETED,null);
                    }
                    // The dialog is dismissed only after the listener has been notified.
                    customDialog.dismiss();
                }

                @Override
                public void didActionNo() {
                }

            });

        }

    @Override
    public void didWebview() {
            if(mListener!=null){
                // 100: open the link in a web view
                mListener.onFragmentInteraction(this,ContactusFragmentEvent.ON_CLICK_WEBVIEW,link);
            }
    }


    /**
     * Overrides updateDrawState to turn underlining off, so text under this span draws without an
     * underline.
     */
    class MyUnderlineSpan extends UnderlineSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }

    }

}
