/*
 * Holds integer request-code constants, one per kind of survey, for use with setSurveyRequestCode;
 * all the values differ.
 */
package com.talbenia.masterapp.fragement;

import com.talbenia.opsharedlib.event.BaseFragmentEvent;

public class OPSMFeedbackFragmentEvent extends BaseFragmentEvent{

    public static final int SURVEY_REQ_CODE_VGT = 4;
    public static final int SURVEY_REQ_CODE_ESCHEDULER = 8;
    public static final int SURVEY_REQ_CODE_SUPRISEPASS = 32;
    public static final int SURVEY_REQ_CODE_GENERAL = 64;
    public static final int SURVEY_REQ_CODE_TRIGGER = 108;

}
