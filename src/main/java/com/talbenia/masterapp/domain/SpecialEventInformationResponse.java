/*
 * Gson target of getSpecialEventInformation; data is a public field that callers read directly.
 */
package com.talbenia.masterapp.domain;

/**
 * {data: SpecialEventInformation}.
 */
public class SpecialEventInformationResponse {

    public SpecialEventInformation data;
}
