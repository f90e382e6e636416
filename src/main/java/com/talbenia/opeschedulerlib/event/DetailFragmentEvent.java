package com.talbenia.opeschedulerlib.event;

/*
* DetailFragmentEvent,用来传递详情相关的事件
* */
public class DetailFragmentEvent {

    /**
     * detailfragment 跳转到bestmatch list fragment
     */
    public static final int BESTMATCH_DETAIL_GOTO_BSETMATCH_LIST = 1340;

    /**
     * 返回eschedule
     */
    public static final int BACK_2_ESCHEDULE = 1342;

    /**
     * reschedule之后返回eschedule
     */
    public static final int RESCHEDULE_2_ESCHEDULE = 1343;

    /**
     * 替换现有RA
     */
    public static final int CHANG_RA_TIMES = 1344;

    /**
     * 跳转到attractionslistfragment
     */
    public static final int ATTRACTIONS_LIST_FRAGMENT = 1345;

    /**
     * 跳转到escheduelefragment
     */
    public static final int ESCHEDULE_LIST_FRAGMENT = 1346;

    /**
     * rescheduledetailfragment 提交选择的时间段
     */
    public static final int RESCHEDULEDETAILFRAGMENT_SUBMIT_PICKTIMESLOT = 1347;

    /**
     * 本地推送或者surprise
     */
    public static final int LOCAL_PUSH_OR_SUPRISE = 1348;

    /**
     * 详情页点击公园地图
     */
    public static final int DETAILS_ON_CLICK_PARKMAP = 1349;

    /**
     * 详情页点击VGT
     */
    public static final int DETAILS_ON_CLICK_VGT = 1350;
}
