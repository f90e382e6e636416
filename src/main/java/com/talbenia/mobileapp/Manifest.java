package com.talbenia.mobileapp;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    public static final class permission {
        /**
         * Permission name as a string constant, regenerated from the manifest on build.
         */
        public static final String masterapp="baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.talbenia.masterapp";
    }
}
