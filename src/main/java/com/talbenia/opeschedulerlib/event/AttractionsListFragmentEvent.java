/*
 * Event codes from 1501 to 1508, passed as the int code of fragment interaction callbacks. Each
 * value is distinct, so a receiver can switch on it. EschedulerFragment sends
 * FRAGMENT_EVENT_PICK_ATTRACTIONS when its add-more button is tapped and the network is reachable.
 */
package com.talbenia.opeschedulerlib.event;

/**
 * Has only static constants and a public no-arg constructor.
 */
public class AttractionsListFragmentEvent {

    public AttractionsListFragmentEvent(){}

    /**
     * 选择RA
     */
    public static final int FRAGMENT_EVENT_PICK_ATTRACTIONS = 1501;

    /**
     * 更换序列RA之后跳转回来
     */
    public static final int FRAGMENT_EVENT_CHANGE_ATTRACTIONS = 1502;

    /**
     * ADD MORE提交成功，返回Eschedule
     */
    public static final int FRAGMENT_EVENT_SUBMIT_RA_SUCCESS_2_ESCHEDULE = 1503;

    /**
     * RA提交失败，跳转到ESCHEDULE并显示提示信息
     */
    public static final int FRAGMENT_EVENT_SUBMIT_RA_FAIL_2_ESCHEDULE_WITH_MESSAGE = 1504;

    /**
     * 跳转到attractiondetailfragment
     */
    public static final int FRAGMENT_EVENT_2_DETAILFRAGMENT = 1505;

    /**
     * 更新PASS数字
     */
    public static final int FRAGMENT_EVENT_UPDATE_COUNTING = 1506;

    /**
     * 显示suprise pass
     */
    public static final int FRAGMENT_EVENT_SHOW_SUPRISE_PASS = 1507;

    /**
     * 重新刷新列表
     */
    public static final int FRAGMENT_EVENT_REFLUSH = 1508;

}
