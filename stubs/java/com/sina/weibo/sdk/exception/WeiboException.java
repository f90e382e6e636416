package com.sina.weibo.sdk.exception;

/**
 * Stand-in for the Weibo SDK's exception type (com.sina.weibo.sdk, not served by Maven Central).
 */
public class WeiboException extends RuntimeException {
    public WeiboException(String message) {
        super(message);
    }
}
