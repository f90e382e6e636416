/*
 * Holds an attraction's wait time and the update time of that reading. Both fields are protected,
 * so subclasses and the package reach them directly; waitTime is 0 when never set.
 */
package com.talbenia.masterapp.model;

public class AttractionWaitTimeInfoBean {

    /**
     * 更新时间
     * pflowUpdateTime
     */
    protected String pflowUpdateTime;

    /**
     * 等候时间
     * waitTime
     */
    protected int waitTime;

    public String getPflowUpdateTime() {
        return pflowUpdateTime;
    }

    public void setPflowUpdateTime(String pflowUpdateTime) {
        this.pflowUpdateTime = pflowUpdateTime;
    }

    public int getWaitTime() {
        return waitTime;
    }

    public void setWaitTime(int waitTime) {
        this.waitTime = waitTime;
    }
}
