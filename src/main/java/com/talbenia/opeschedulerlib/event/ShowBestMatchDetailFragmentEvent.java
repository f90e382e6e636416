/*
 * Two event codes, 1330 and 1331, sent when a best-match detail adds or removes an RA.
 */
package com.talbenia.opeschedulerlib.event;

public class ShowBestMatchDetailFragmentEvent {

    /**
     * 进入bestmatch详情fragment,作了如下事：
     * 1：自动动态填进去一个RA
     * 2：ChangeRA被禁用
     */
    public static final int ADD_RA = 1330;

    /**
     * 用户自己点击了ChangeRA,回到BestMatch List Fragement界面
     */
    public static final int REMOVE_RA = 1331;

}
