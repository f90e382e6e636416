package com.talbenia.masterapp.domain.animalcollection;

/**
 * Receipt of a lucky-draw entry; kept on the device to show its reference number again.
 */
public class AnimalCollectionLuckyDrawData {

    private String refNumber;

    public String getRefNumber() {
        return refNumber;
    }
}
