package com.talbenia.opeschedulerlib.event;

//显示惊喜攻略
public class SurprisePassDetailFragmentEvent {

    /**
     * 显示详情
     */
    public static final int SHOW_DETAIL = 1260;

    /**
     * 在攻略页点NEXT进入PICK YOUR OWN
     */
    public static final int SHOW_DETAIL_TO_PICK = 1261;
}
