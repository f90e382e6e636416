/*
 * Reply that adds a list of leave time strings, read from leave_time_list.
 */
package com.talbenia.opeschedulerlib.domain;

import java.util.List;

public class LeaveTimeListResponse extends ApiResponse {
    private List<String> leave_time_list;

    public List<String> GetLeaveTimeList(){
        return leave_time_list;
    }
}
