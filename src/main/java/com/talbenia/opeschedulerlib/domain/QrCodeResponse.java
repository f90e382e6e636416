/*
 * Reply that adds one transfer code string from the qr_transferCode key.
 */
package com.talbenia.opeschedulerlib.domain;

public class QrCodeResponse extends ApiResponse {
    private String qr_transferCode;

    public String getQr_transferCode() {
        return qr_transferCode;
    }
}
