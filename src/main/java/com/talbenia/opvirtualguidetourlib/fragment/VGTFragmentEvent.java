package com.talbenia.opvirtualguidetourlib.fragment;

import com.talbenia.opsharedlib.event.BaseFragmentEvent;

/**
 * Used to describe what kind of events can have in view pager fragment
 * the style of this library programing is Event driven, something will soley depend on this fragment event
 * base on event. model data will get changed. parameter change. and this class define what event happen 2 given action
 */
public class VGTFragmentEvent extends BaseFragmentEvent {


    // BASIC

    public static final int BASE_BACK = 600;


    // poi detail
    public static final int POI_A_NEXT = 601;
    public static final int POI_A_PREVIOUS = 602;
    public static final int POI_B_NEXT = 603;
    public static final int POI_B_PREVIOUS = 604;
    public static final int POI_B_SHOW_VIDEO = 605;
    public static final int POI_IMAGE_FULL_SCREEN = 606;


    // tour and zone
    public static final int TOUR_SHOW_DETAILS = 611;
    public static final int TOUR_SHOW_MAP = 612;
    public static final int TOUR_SHOW_ZONE = 621;
    public static final int ZONE_SHOW_POI = 631;

    // search
    public static final int SEARCH_ITEM_CLICK = 681;
    /**
     * This is sent with the tapped VGTAp when the tour is already downloaded. Values are plain
     * ints passed through onFragmentInteraction, so keep each one distinct.
     */
    public static final int SHOW_ZONE_ANYWHERE = 651;

    /**
     * This carries the VGTTour whose content should be downloaded.
     */
    public static final int SHOW_DOWNLOAD = 690;

}
