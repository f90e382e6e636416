/*
 * Reply with a pass quota split into used and remaining amounts, both kept as strings rather than
 * numbers.
 */
package com.talbenia.opeschedulerlib.domain;

public class PassUsageResponse extends ApiResponse {
    private String remaining_quota;
    private String used_quota;

    public String getUsed_quota() {
        return used_quota;
    }

    public String getRemaining_quota() {
        return remaining_quota;
    }
}
