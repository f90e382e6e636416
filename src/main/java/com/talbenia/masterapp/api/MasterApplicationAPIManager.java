/*
 * Wraps survey handling for the app as a lazily created singleton. Construction initializes the
 * shared Utils helper with the context, applies the default display language, creates the network
 * API client and refreshes the navigation controller's language. showSurvey and showSureveyVGT
 * launch a survey activity under a request code from the SURVEY_REQ_CODE constants. onSurveyDone
 * takes the activity result, maps the code back to a survey name, looks up that survey's hash for
 * the current language and posts the respondent through the API client.
 */
package com.talbenia.masterapp.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.talbenia.masterapp.MasterDataManager;
import com.talbenia.masterapp.domain.AppSettingsModel;
import com.talbenia.masterapp.fragement.FragmentNavigationController;
import com.talbenia.masterapp.network.ApiImpl;
import com.talbenia.masterapp.utils.Utils;
import com.talbenia.opsharedlib.util.DeviceUtils;
import com.surveymonkey.surveymonkeyandroidsdk.SurveyMonkey;
import com.surveymonkey.surveymonkeyandroidsdk.utils.SMError;

public class MasterApplicationAPIManager  {
	 
	/**
	 * Created by the first getInstance call and kept for the life of the process.
	 */
	private static MasterApplicationAPIManager instance = null;
	
	private static String TAG = "MasterApplicationAPIManager";
	
	private ApiImpl myApi;
	private Context m_ctx;
	private SurveyMonkey surveyMonkeyInstance = null;
	private AppSettingsModel appSetting = new AppSettingsModel();

	//request codes of the survey activities
	public static final int SURVEY_REQ_CODE_VGT = 0x04;
	public static final int SURVEY_REQ_CODE_ESCHEDULER = 0x08;
	public static final int SURVEY_REQ_CODE_SURPRISEECOUPON = 0x20;
	public static final int SURVEY_REQ_CODE_GENERAL = 0x40;

	/**
	 * Bitwise OR of the four survey codes (0x04 | 0x08 | 0x20 | 0x40 = 0x6C), used as a mask to
	 * recognise survey results.
	 */
	public static final int SURVEY_REQ_CODE_TRIGGER = 0x6C; //108

    protected MasterApplicationAPIManager(Context ctx){
		m_ctx = ctx;
		Utils.init(m_ctx);
		Utils.changeAppShowLang(Utils.getDefaultLangStr());
		myApi = new ApiImpl(ctx);
		getFragmentNavigationController().refreshLanguage();
		
		surveyMonkeyInstance = new SurveyMonkey();
	}
 
	/**
	 * Only the first call's context is used; later calls return the existing instance and ignore
	 * ctx.
	 */
	public static MasterApplicationAPIManager getInstance(Context ctx) {
		if(instance == null){
			instance = new MasterApplicationAPIManager(ctx);
		}
		return instance;
    }
	
	public static FragmentNavigationController getFragmentNavigationController(){
		return (FragmentNavigationController)FragmentNavigationController.INSTANCE();
	}
	 
	public void showSureveyVGT(Activity act, String extraData){
		surveyMonkeyInstance.startSMFeedbackActivityForResult(act, SURVEY_REQ_CODE_VGT,  extraData);
	}
	
	/**
	 * An unknown type string leaves code at 0, which onSurveyDone later discards because 0 & 0x6C
	 * is 0.
	 */
	public void showSurvey(Activity act, String type, String extraData){
		int code = 0;
		if("VGT".equals(type)){
			code = SURVEY_REQ_CODE_VGT;
		}else if("Escheduler".equals(type)){
			code = SURVEY_REQ_CODE_ESCHEDULER;
		}else if("SurpriseECoupon".equals(type)){
			code = SURVEY_REQ_CODE_SURPRISEECOUPON;
		}else if("Global".equals(type)){
			code = SURVEY_REQ_CODE_GENERAL;
		}
		
		surveyMonkeyInstance.startSMFeedbackActivityForResult(act, code, extraData);
	}

	/**
	 * A result whose request code shares no bit with the trigger mask returns at once, e.g. 0x10 &
	 * 0x6C = 0. A code that shares bits but equals no single survey code, such as 0x24, is dropped
	 * by the else branch.
	 */
	public void onSurveyDone(final Activity act, int requestCode, int resultCode, Intent data){
		//if the request code is belong for sureveyMonkey, then call back api or do nothing
		if( (requestCode & SURVEY_REQ_CODE_TRIGGER) <= 0)
			return;
		String deviceId = DeviceUtils.getDeviceId();
		String surveyCode = "";
		if(requestCode == SURVEY_REQ_CODE_VGT){
			surveyCode = "VGT";
		}else if(requestCode == SURVEY_REQ_CODE_ESCHEDULER){
			surveyCode = "Escheduler";
		}else if(requestCode == SURVEY_REQ_CODE_SURPRISEECOUPON){
			surveyCode = "SurpriseECoupon";
		}else if(requestCode == SURVEY_REQ_CODE_GENERAL){
			surveyCode = "Global";
		}else{
			return;
		}

		// The survey bean for surveyCode must exist, since getSurveyHashWithLanguage is called on
		// it directly with the current default language.
		String surveyHash = MasterDataManager.getInstance().getSurveyBean(surveyCode)
				.getSurveyHashWithLanguage(Utils.getDefaultLangStr());
		switch (resultCode) {
			case Activity.RESULT_OK:
			/* Survey has been successfully completed and the user clicked submit */
				try{
				// Any failure here, including a null data intent, is logged rather than thrown,
				// and no record is created in that case.
				String smRespondent = data.getStringExtra("smRespondent");
				myApi.createSurveyRecord(surveyHash, surveyCode, deviceId, smRespondent);
				}catch(Throwable t){
					Log.e(TAG, android.util.Log.getStackTraceString(t));
				}
				break;
			/* Error; the "smError" extra holds the error information */
			default:
				// Every result code other than RESULT_OK, cancellation included, lands here; data
				// may be null, so the extra is read only when an intent exists.
				SMError smError = data == null ? null : (SMError) data.getSerializableExtra("smError");
				if(smError != null)
					Log.d("Survey - Tag", smError.getDescription());
				break;
		}
	}

	public void refreshNotificationMessageRecordEveryday(){
	}
}
