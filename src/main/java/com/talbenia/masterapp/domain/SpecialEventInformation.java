/*
 * Public-field holder for a special event's dates, banner, button and webview settings;
 * buttonAlign defaults to 1 and both margins default to 5.
 */
package com.talbenia.masterapp.domain;

public class SpecialEventInformation {

    public String startDate;
    public String banner;
    public String buttonIcon;
    public String name;
    public String endDate;
    public boolean enabled;
    public boolean useWebImage;

    public int buttonAlign = 1;
    public int buttonMarginX = 5;
    public int buttonMarginY = 5;

    public String webviewUrl;
    public String title;


}
