/*
 * Reply that adds one pass value, read from the pass key as a string.
 */
package com.talbenia.opeschedulerlib.domain;

public class MaxNumOfPassResponse extends ApiResponse{
    private String pass;

    public String getPass() {
        return pass;
    }
}
