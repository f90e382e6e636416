/*
 * Shared constants for the scheduler library: server host bases, a REST path segment, request
 * action names, bundle and fragment-change keys, a push payload key and tracking label patterns.
 * When the class is first loaded, the static block uses the shared library's ENV to choose the
 * hosts and the default-device-id flag, so any code reading them sees that environment's values.
 * RemainingTimeService uses three of the detail-fragment keys to pass a reserved item's start
 * time, surprise pass id and end time into its notification intent.
 */
package com.talbenia.opeschedulerlib;

public class ConstantDefinition {

	/**
	 * Only the DEV environment turns this on; every other environment leaves it false.
	 */
	public static Boolean USE_DEFAULT_DEVICEID = false;

	/**
	 * These are not final, so the static block can replace them. Field initialisers run in textual
	 * order before the block, so the block's values win for DEV and UAT, and these defaults stay
	 * for any other ENV.
	 */
	public static String OCEAN_CORP_APP_HOST = "http://corp-host.example/";
	public static String OCEAN_HOST = "https://sched-host.example/";

	public static final String PLATFORM = "android";
	public static final String SUCCESS = "success";
	public static final String FAIL = "fail";
    public static final String SERVERERROR = "serverError";

    public static final String ACTION_REGISTER = "RegisterUserDevice";
    public static final String ACTION_SUBMITPICKEDLEAVETIME = "submitLeaveTime";
    public static final String ACTION_GETPICKSETTINGS = "GetPickSettings";
    public static final String ACTION_GETMAXNUMOFPASS = "getMaxNumOfPass";
    public static final String ACTION_GETUSERSCHEDULEDRALIST = "GetUserScheduledRAList";
    public static final String ACTION_GETRESCHEDULETIMESLOTLIST = "GetRescheduleTimeslotList";
    public static final String ACTION_CONFIRMRESCHEDULE = "ConfirmReschedule";
    public static final String ACTION_Get_Local_Reminder_PopUp_Minutes = "GetLocalReminderPopUpMinutes";
    public static final String ACTION_CONFIRMTICKETPAIRING = "ConfirmTicketPairing";
    public static final String ACTION_GETPAIREDTICKETSLIST = "GetPairedTicketsList";
    public static final String ACTION_UNPAIRALLTICKET = "UnpairAllTickets";
    public static final String ACTION_BATCHTICKETVALIDATION = "BatchTicketValidation";
    public static final String ACTION_RETRIEVERALIST = "getRAList";
    public static final String ACTION_GETQRCODEFORDEVICETRANSFER = "GetQRCodeForDeviceTransfer";
    public static final String ACTION_TRANSFERDEVICE = "TransferDevice";

    /**
     * This name and ACTION_RA_GETDETAIL end in a slash, unlike the other action names.
     */
    public static final String ACTION_GET_SURPRISE_PASS_RA_DETAIL = "RA_GetDetailBySurprisePass/";

    public static final String ACTION_CHECK_SURPRISE_PASS_VALIDATION = "CheckSurprisePassValidation";
    public static final String ACTION_APPLY_SURPRISE_PASS = "ApplySurprisePass";
    public static final String ACTION_GETLEAVETIMELIST = "getLeaveTimeList";
    public static final String ACTION_GET_RESCHEDULE_RA_LIST = "GetRescheduleRAList";
    public static final String ACTION_RA_GETDETAIL = "RA_GetDetail/";
    public static final String ACTION_RA_GETTIMESLOT = "RA_GetTimeslot";
    public static final String ACTION_RA_RESERVE_TIMESLOT = "RA_Reserve_Timeslot";

    public static final String ACTION_GETRACATEGORYLIST = "getRACategoryList";
    public static final String ACTION_GETPASSUSAGE = "GetPass_Usage";

    public static final String ACTION_SUBMITRESERVATIONFORBESTMATCH = "SubmitReservationForBestMatch";

	/**
	 * Argument keys for passing a picked item between screens. Three of them also name the extras
	 * in the bundle that RemainingTimeService puts into its notification intent.
	 */
	public final static String DETAILFRAGMENT_PARAMS_CATEGORYLIST = "detailfragment_categoryList";
	public final static String DETAILFRAGMENT_PARAMS_PICKEDATTRACTIONIDS = "detailfragment_pickedAttractionIds";
	public final static String DETAILFRAGMENT_PARAMS_PICKEDATTRACTION = "detailfragment_pickedAttraction";
	public final static String DETAILFRAGMENT_PARAMS_PICKEDSTARTTIME = "detailfragment_pickedStartTime";
	public final static String DETAILFRAGMENT_PARAMS_PICKED_SURPRISE_PASS_ID = "detailfragment_picked_surprise_pass_id";
	public final static String DETAILFRAGMENT_PARAMS_PICKEDENDTIME = "detailfragment_pickedEndTime";
	public final static String DETAILFRAGMENT_PARAMS_EVENT = "detailfragment_event";

	public final static String DETAILFRAGMENT_PARAMS_ITEM_ISCHOOSED = "detailfragment_isChoosed";
	public final static String DETAILFRAGMENT_PARAMS_RERADETAILRESPONSE = "detailfragment_reRADetailResponse";

	public final static String CHANGE_PAIRINGFRAGMENT = "change_pairing_fragment";
	public final static String CHANGE_TICKETIDFRAGMENT = "change_ticketid_fragment";
	public final static String CHANGE_WHEREISTICKETIDFRAGMENT = "change_whereisticketid_fragment";
	public final static String CHANGE_SUMMARYFRAGMENT = "change_summary_fragment";
	public final static String CHANGE_ATTRACTIONFRAGMENT = "change_attraction_fragment";
	public final static String CHANGE_BACKSCANCODE = "change_backscancode";

    // params for push
    public static final String PUSH_SURPRISE_PASS_ID = "surprise_pass_id";

	public static final String BOOK_KEY_4_OPESCHEDULERLIB = "bookkey4opeschedulerlib";
	public static final String GA_ACTION_TICKET_VALIDATION = "ticket_validation";

	/**
	 * Patterns for String.format. The first three are the same one-argument pattern. The last two
	 * take two arguments, and formatting them with fewer throws MissingFormatArgumentException.
	 */
	public static final String GA_LABEL_ESCH_ATTRACTION_CATEGORY = "ESCH_%s";
	public static final String GA_LABEL_ESCH_RA_CHANGE_ATTRACTION = "ESCH_%s";
	public static final String GA_LABEL_ESCH_RA_RESCHEDULE = "ESCH_%s";
	public static final String GA_LABEL_ESCH_RA_TO_PARK_MAP = "ESCH_RA_%s_%s_TO_PARK_MAP";
	public static final String GA_LABEL_ESCH_RA_QR_CODE = "ESCH_RA_%s_%s_QR_CODE";

	static {
		// DEV and UAT point at the same hosts; they differ only in that DEV also sets
		// USE_DEFAULT_DEVICEID.
		if (com.talbenia.opsharedlib.util.ConstantDefinition.ENV == com.talbenia.opsharedlib.util.ConstantDefinition.DEV) {
			OCEAN_HOST = "http://dev-sched-host.example/";
			OCEAN_CORP_APP_HOST = "http://dev-corp-host.example/";
			USE_DEFAULT_DEVICEID = true;
		}
		else if (com.talbenia.opsharedlib.util.ConstantDefinition.ENV == com.talbenia.opsharedlib.util.ConstantDefinition.UAT) {
			OCEAN_HOST = "http://dev-sched-host.example/";
			OCEAN_CORP_APP_HOST = "http://dev-corp-host.example/";
		}
	}

	/**
	 * This is declared after the static block, but as a compile-time constant its value does not
	 * depend on that order.
	 */
	public static final String REQUEST_TYPE = "eschedws/rest/";
    public static final String SURPRISE_PASS_RA_LIST ="surprisepassralist";
}
