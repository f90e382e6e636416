/*
 * Reply carrying a paired code, pick method, leave time and a list of ticket ids, each read by
 * Gson from the matching key.
 */
package com.talbenia.opeschedulerlib.domain;

import java.util.List;

public class TransferDeviceResponse extends ApiResponse {
    private String paired_code;
    private String pick_method;
    private String leave_time;
    private List<String> ticket_id;

    public String getPaired_code() {
        return paired_code;
    }

    public String getPick_method() {
        return pick_method;
    }

    public String getLeave_time() {
        return leave_time;
    }

    public List<String> getTicket_id() {
        return ticket_id;
    }
}
