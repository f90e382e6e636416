package com.talbenia.opeschedulerlib.network;

import com.talbenia.opeschedulerlib.domain.ApiResponse;
import com.talbenia.opeschedulerlib.domain.LeaveTimeListResponse;
import com.talbenia.opeschedulerlib.domain.LocalReminderPopUpMinutes;
import com.talbenia.opeschedulerlib.domain.MasterAttractionDetailResponse;
import com.talbenia.opeschedulerlib.domain.MatchTicketResponse;
import com.talbenia.opeschedulerlib.domain.MaxNumOfPassResponse;
import com.talbenia.opeschedulerlib.domain.PairticketList;
import com.talbenia.opeschedulerlib.domain.PassUsageResponse;
import com.talbenia.opeschedulerlib.domain.PickSettingsResponse;
import com.talbenia.opeschedulerlib.domain.QrCodeResponse;
import com.talbenia.opeschedulerlib.domain.RACategoryResponse;
import com.talbenia.opeschedulerlib.domain.RADetailResponse;
import com.talbenia.opeschedulerlib.domain.RAListResponse;
import com.talbenia.opeschedulerlib.domain.RATimeslotPickYourOwnResponse;
import com.talbenia.opeschedulerlib.domain.RescheduleRaListResponse;
import com.talbenia.opeschedulerlib.domain.ScheduledRAListResponse;
import com.talbenia.opeschedulerlib.domain.SurprisePassListResponse;
import com.talbenia.opeschedulerlib.domain.TransferDeviceResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Every call is asynchronous and returns nothing directly; the result or error is delivered only
 * through the listener passed as the last argument.
 */
public interface Api {
    /* 이용 가능한 RA 타임 슬톳 가져오기 API */
    public void  retrieveRAList(final ApiCallBackListener<RAListResponse> onApiCallBackListener);
    /* RA 카테고리 가져오기 API */
    public void  retrieveRACategory(ApiCallBackListener<RACategoryResponse> onApiCallBackListener);
    /* 서프라이즈패스 카테고리 */
    public void  retrieveRACategory4SurpriseWithEmptyPairedCode(ApiCallBackListener<RACategoryResponse> onApiCallBackListener);

    /* Best Match 에 시간 예약 */
    void  reserveTimeslotBestMatch(List<String> ra_list, final ApiCallBackListener<ApiResponse> onApiCallBackListener);

    /* RA 상세 정보 가져오기 */
    public void  retrieveRADetail(String ra_id, String pickedStartTime, String surprisePassEndTimeslot, String surprisePassId, ApiCallBackListener<RADetailResponse> onApiCallBackListener);

    /* Pick 설정 확인 */
    public void  getPickSettings(final ApiCallBackListener<PickSettingsResponse> onApiCallBackListener);

    /* 퇴장 시간 목록 가져오기 및 선택한 퇴장 시간 제출 */
    public void  getLeaveTimeList(ApiCallBackListener<LeaveTimeListResponse> onApiCallBackListener);
    /**
     * Submitting the picked leave time answers with an RAListResponse, the same type as
     * retrieveRAList, so the caller can refresh the RA list from this reply instead of requesting
     * it again.
     */
    public void  submitPickedLeaveTime(String pickedLeavetime, final ApiCallBackListener<RAListResponse> onApiCallBackListener);



    // 티켓 목록 가져오기
    public void  getPairedTicketsList(ApiCallBackListener<PairticketList> onApiCallBackListener);

    // 티켓 검증
    public void  batchTicketValidation(ArrayList<String> ticketIdList, final ApiCallBackListener<MatchTicketResponse> onApiCallBackListener);

    // 티켓 출입 시점 확인 및 페어링 제출
    public void  confirmAndSubmitTicketPairing(ArrayList<String> ticketIdList, final ApiCallBackListener<MatchTicketResponse> onApiCallBackListener);

    // 새로운 장치용 QR코드 가져오기
    public void  getQRCodeForDeviceTransfer(ApiCallBackListener<QrCodeResponse> onApiCallBackListener);
    // 장치 전환 작업 요청
    public void  transferDevice(String qr_transferCode, ApiCallBackListener<TransferDeviceResponse> onApiCallBackListener);

    // 사용자 장치 등록
    public void registerUserDevice(String deviceToken,ApiCallBackListener<ApiResponse> onApiCallBackListener);

    // 캘린더에서 이용 가능 타임 슬톳 가져오기
    public  void retrieveRATimeslotPickYourOwn(String raId, ApiCallBackListener<RATimeslotPickYourOwnResponse> retrieveRideFastPassTimeslotResponseListener);

    // 장치에서 선택한 RA 타임 슬톳 가져오기
    public  void retrieveDevicePickedRATimeslot(ApiCallBackListener<ScheduledRAListResponse> onApiCallBackListener);

    // 선택한 RA 타임 슬톳 예약 제출
    public  void reserveTimeslotPickYourOwn(String ra_id,String picked_start_time, final ApiCallBackListener<ApiResponse> reserveTimeslotListener);

    // 서프라이즈 패스 RA 상세 정보 가져오기
    public  void getSurprisePassRaDetail(String surprisePassId, ApiCallBackListener<SurprisePassListResponse> onApiCallBackListener);


    // 서프라이즈 패스 유효성 확인
    public  void checkSurprisePassValidation (String surprisePassId,String ra_id,final int people_count, String start_time_slot,String end_time_slot,ApiCallBackListener<ApiCallBackListener> reserveTimeslotListener);
    // 서프라이즈 패스 신청
    public  void applySurprisePass(String surprisePassId,String ra_id,final int people_count, String start_time_slot, String end_time_slot, final ApiCallBackListener<ApiCallBackListener> reserveTimeslotListener);
    // 로컬 알림 팝업 시간(분) 가져오기
    public void getLocalReminderPopUpMinutes(ApiCallBackListener<LocalReminderPopUpMinutes> onApiCallBackListener);

    // 재예약 가능한 RA 목록 가져오기
    public void getRescheduleRAList(String ra_id,String start_timeslot, String ra_status,final ApiCallBackListener<RescheduleRaListResponse> onApiCallBackListener);
    // 캘린더에서 이용 가능한 예비 RA시간대 가져오기
    public void getTimeslot4ReschedulePickedAttraction(String ra_id, String old_start_timeslot,ApiCallBackListener<RATimeslotPickYourOwnResponse> onApiCallBackListener);
    // 다시 예약 RA시간대 호출
    public void reschedulePickedAttractionConfirmation(String new_ra_id, String new_start_timeslot, String old_ra_id,String old_start_timeslot, String ra_status,ApiCallBackListener<ApiResponse> onApiCallBackListener);
    // 모든티켓 연결 해제
    public void unpairAllTickets(ApiCallBackListener<ApiResponse> onApiCallBackListener);
    // 어느 어트렉션의 상세정보를 가져오기
    public void getAttractionDetailData(String raId, ApiCallBackListener<MasterAttractionDetailResponse> onApiCallBackListener);

    /**
     * Fetches the maximum number of passes, delivered as a MaxNumOfPassResponse through the
     * listener.
     */
    public void getMaxNumOfPass(ApiCallBackListener<MaxNumOfPassResponse> onApiCallBackListener);


    // 패스 사용 현황 가져오기
    public void  getPassUsage(ApiCallBackListener<PassUsageResponse> onApiCallBackListener);
}
