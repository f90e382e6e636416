/*
 * Supplies per-language web addresses and localized menu titles for in-app web pages, through one
 * process-wide instance. Each link getter returns a map keyed "en", "zh" and "cn".
 * getLocalizedLink picks a getter by MenuType and looks up the language key, while
 * getLocalizedTitle maps the same MenuType to a string resource through the Context saved when the
 * instance was first created. The fast-track map is the only link map filled at runtime, so
 * setOceanFastTrackLink must run before OceanFastTrack can resolve to anything but null.
 */
package com.talbenia.masterapp;

import android.content.Context;

import com.talbenia.mobileapp.R;
import com.talbenia.opsharedlib.util.ConstantDefinition;

import java.util.HashMap;

public class WebviewDataManager {
    /**
     * Lazily created single instance shared by all callers of getInstance.
     */
    private static WebviewDataManager instance;
    /**
     * Context captured from the first getInstance call and never replaced afterwards; only
     * getLocalizedTitle reads it, for resource lookups.
     */
    private Context context;
    /**
     * Runtime fast-track links by language key. Null until getFastTrackLink or
     * setOceanFastTrackLink first runs, then replaced as a whole by each setOceanFastTrackLink
     * call.
     */
    private HashMap<String,String> fastTrackLink;
    /**
     * Holds the map most recently returned by getShowScheduleLink. It is overwritten on every
     * call, so each caller still receives a fresh map.
     */
    private HashMap<String,String> showScheduleLink;

    /**
     * Creates the instance on the first call and stores that call's context. Later calls return
     * the same instance and ignore their context argument. If the first caller passes null,
     * getLocalizedTitle throws NullPointerException when it dereferences context.
     */
    public static WebviewDataManager getInstance(Context context) {

        if (WebviewDataManager.instance == null) {
            WebviewDataManager.instance = new WebviewDataManager();
            instance.context = context;
        }

        return WebviewDataManager.instance;
    }

    /**
     * Each getter that builds a local map follows this pattern: a new map per call with the same
     * three keys, where "zh" points at the tc path segment and "cn" at sc. A caller can change the
     * returned map without affecting later calls.
     */
    public HashMap<String,String> getConservationLink(){
        HashMap<String,String> map = new HashMap<>();
        map.put("en","http://www.funland.example/en/conservation/conservation-matters?device=mobile");
        map.put("zh","http://www.funland.example/tc/conservation/conservation-matters?device=mobile");
        map.put("cn","http://www.funland.example/sc/conservation/conservation-matters?device=mobile");
        return map;
    }

    public HashMap<String,String> getAttractionLink(){
        HashMap<String,String> map = new HashMap<>();
        map.put("en","http://www.funland.example/en/park-experience/attractions?device=mobile");
        map.put("zh","http://www.funland.example/tc/park-experience/attractions?device=mobile");
        map.put("cn","http://www.funland.example/sc/park-experience/attractions?device=mobile");
        return map;
    }

    /**
     * Still reached through getLocalizedLink for GetCloserToTheAnimals despite the deprecation
     * marker, so removing it would break that case.
     */
    @Deprecated
    public HashMap<String,String> getCloserToAnimals(){
        HashMap<String,String> map = new HashMap<>();
        map.put("en","http://www.funland.example/en/park-experience/get-closer-to-the-animals?device=mobile");
        map.put("zh","http://www.funland.example/tc/park-experience/get-closer-to-the-animals?device=mobile");
        map.put("cn","http://www.funland.example/sc/park-experience/get-closer-to-the-animals?device=mobile");
        return map;
    }

    /**
     * Unlike the other builders, this getter assigns the new map to the showScheduleLink field
     * before returning it. The field is therefore null until the first call, and afterwards it
     * refers to the last map handed out.
     */
    public HashMap<String,String> getShowScheduleLink(){
        showScheduleLink = new HashMap();
        showScheduleLink.put("en","http://www.funland.example/en/plan-your-visit/daily-schedule?device=mobile");
        showScheduleLink.put("zh","http://www.funland.example/tc/plan-your-visit/daily-schedule?device=mobile");
        showScheduleLink.put("cn","http://www.funland.example/sc/plan-your-visit/daily-schedule?device=mobile");
        return showScheduleLink;
    }

    /**
     * Returns the same three addresses as getShowScheduleLink, but in a local map that leaves the
     * field untouched.
     */
    public HashMap<String,String> getOpeningHoursLink(){
        HashMap<String,String> map = new HashMap<>();
        map.put("en","http://www.funland.example/en/plan-your-visit/daily-schedule?device=mobile");
        map.put("zh","http://www.funland.example/tc/plan-your-visit/daily-schedule?device=mobile");
        map.put("cn","http://www.funland.example/sc/plan-your-visit/daily-schedule?device=mobile");
        return map;
    }

    @Deprecated
    public HashMap<String,String> getTicketInformationLink(){
        HashMap<String,String> map = new HashMap<>();
        // The address set is chosen from the build-store constant. When BUILD_STORE equals the
        // compared value, each language gets the site's root page with no device query. Otherwise
        // each language gets the ticket-purchase page.
        if (ConstantDefinition.BUILD_STORE == ConstantDefinition.BAIDU) {
            map.put("en","http://www.funland.example/en/");
            map.put("zh","http://www.funland.example/tc/");
            map.put("cn","http://www.funland.example/sc/");
        }else{
            map.put("en","http://www.funland.example/en/tickets-and-offers/buy-tickets?device=mobile");
            map.put("zh","http://www.funland.example/tc/tickets-and-offers/buy-tickets?device=mobile");
            map.put("cn","http://www.funland.example/sc/tickets-and-offers/buy-tickets?device=mobile");
        }
        return map;
    }

    /**
     * Never returns null. If setOceanFastTrackLink has not run, it creates an empty map on first
     * use, so lookups yield null instead of throwing. The returned map is the live field, so
     * changes made by the caller persist for later lookups.
     */
    public HashMap<String,String> getFastTrackLink(){
        if (fastTrackLink == null){
            fastTrackLink = new HashMap<>();
        }
        return fastTrackLink;
    }

    public HashMap<String,String> getWeatherLink(){
        HashMap<String,String> map = new HashMap<>();
        map.put("en","http://www.funland.example/en/weather-arrangements?device=mobile");
        map.put("zh","http://www.funland.example/tc/weather-arrangements?device=mobile");
        map.put("cn","http://www.funland.example/sc/weather-arrangements?device=mobile");
        return map;
    }

    /**
     * Like the other deprecated getters in this class, this one is still called by
     * getLocalizedLink for its MenuType.
     */
    @Deprecated
    public HashMap<String,String> getTransportationLink(){
        HashMap<String,String> map = new HashMap<>();
        map.put("en","http://www.funland.example/en/plan-your-visit/how-to-get-there/car-park-entrances?device=mobile");
        map.put("zh","http://www.funland.example/tc/plan-your-visit/how-to-get-there/car-park-entrances?device=mobile");
        map.put("cn","http://www.funland.example/sc/plan-your-visit/how-to-get-there/car-park-entrances?device=mobile");
        return map;
    }

    public HashMap<String,String> getGuestServiceLink(){
        HashMap<String,String> map = new HashMap<>();
        map.put("en","http://www.funland.example/en/park-information/guest-services?device=mobile");
        map.put("zh","http://www.funland.example/tc/park-information/guest-services?device=mobile");
        map.put("cn","http://www.funland.example/sc/park-information/guest-services?device=mobile");
        return map;
    }

    @Deprecated
    public HashMap<String,String> getRulesAndRegulationLink(){
        HashMap<String,String> map = new HashMap<>();
        map.put("en","http://www.funland.example/en/park-rules-and-regulations?device=mobile");
        map.put("zh","http://www.funland.example/tc/park-rules-and-regulations?device=mobile");
        map.put("cn","http://www.funland.example/sc/park-rules-and-regulations?device=mobile");
        return map;
    }


    @Deprecated
    public HashMap<String,String> getApplicationUseLink(){
        HashMap<String,String> map = new HashMap<>();
        map.put("en","http://www.funland.example/en/corporate-policy/website-use-and-access-agreement?device=mobile");
        map.put("zh","http://www.funland.example/tc/corporate-policy/website-use-and-access-agreement?device=mobile");
        map.put("cn","http://www.funland.example/sc/corporate-policy/website-use-and-access-agreement?device=mobile");
        return map;
    }
    @Deprecated
    public HashMap<String,String> getPersonalInformation(){
        HashMap<String,String> map = new HashMap<>();
        map.put("en","http://www.funland.example/en/corporate-policy/personal-information-collection-statement?device=mobile");
        map.put("zh","http://www.funland.example/tc/corporate-policy/personal-information-collection-statement?device=mobile");
        map.put("cn","http://www.funland.example/sc/corporate-policy/personal-information-collection-statement?device=mobile");

        return map;
    }

    public HashMap<String,String> getPrivacyPolicyStatement(){
        HashMap<String,String> map = new HashMap<>();
        map.put("en","http://www.funland.example/en/corporate-policy/privacy-policy-statement?device=mobile");
        map.put("zh","http://www.funland.example/tc/corporate-policy/privacy-policy-statement?device=mobile");
        map.put("cn","http://www.funland.example/sc/corporate-policy/privacy-policy-statement?device=mobile");
        return map;
    }

    /**
     * The social-media getters map all three language keys to one identical address, so the
     * language argument never changes their result.
     */
    public HashMap<String,String> getFacebook(){
        HashMap<String,String> map = new HashMap<>();
        map.put("en","https://www.facebook.com/funlandofficial");
        map.put("zh","https://www.facebook.com/funlandofficial");
        map.put("cn","https://www.facebook.com/funlandofficial");
        return map;
    }

    public HashMap<String,String> getYoutube(){
        HashMap<String,String> map = new HashMap<>();
        map.put("en","https://www.youtube.com/user/FunlandOfficial");
        map.put("zh","https://www.youtube.com/user/FunlandOfficial");
        map.put("cn","https://www.youtube.com/user/FunlandOfficial");
        return map;
    }

    public HashMap<String,String> getInstagram(){
        HashMap<String,String> map = new HashMap<>();
        map.put("en","https://www.instagram.com/funlandofficial");
        map.put("zh","https://www.instagram.com/funlandofficial");
        map.put("cn","https://www.instagram.com/funlandofficial");
        return map;
    }

    public HashMap<String,String> getWeibo(){
        HashMap<String,String> map = new HashMap<>();
        map.put("en","http://www.weibo.com/funlandofficial");
        map.put("zh","http://www.weibo.com/funlandofficial");
        map.put("cn","http://www.weibo.com/funlandofficial");
        return map;
    }

    /**
     * Unlike the social-media links, this address differs per key: each language goes to a
     * separate regional host of the review site.
     */
    public HashMap<String,String> getTripAdvisorLink(){
        HashMap<String,String> map = new HashMap<>();
        map.put("en","https://www.tripadvisor.com/Attraction_Review-g294217-d317431-Reviews-Funland-Hong_Kong.html");
        map.put("zh","https://www.tripadvisor.com.hk/Attraction_Review-g294217-d317431-Reviews-Funland-Hong_Kong.html");
        map.put("cn","https://cn.tripadvisor.com/Attraction_Review-g294217-d317431-Reviews-Funland-Hong_Kong.html");
        return map;
    }

    /**
     * Replaces the whole fast-track map instead of updating it, so a map obtained earlier from
     * getFastTrackLink keeps its old values. Null arguments are stored as empty strings. For
     * example, setOceanFastTrackLink("a", null, "c") makes getLocalizedLink(OceanFastTrack, "zh")
     * return "" instead of null.
     */
    public void setOceanFastTrackLink(String engLink, String zhLink, String cnLink){
        this.fastTrackLink = new HashMap<>();
        fastTrackLink.put("en",engLink == null ? "" : engLink);
        fastTrackLink.put("zh",zhLink == null ? "" : zhLink);
        fastTrackLink.put("cn",cnLink == null ? "" : cnLink);
    }

    /**
     * Resolves a menu title from string resources through the stored context, so the result
     * follows the device locale and not a language key. OceanFastTrack has no case here, so like
     * any other unlisted type it falls to the default empty string. A null type throws
     * NullPointerException from the switch.
     */
    public String getLocalizedTitle(MenuType type){
        switch (type){
            case Attractions:
                return  context.getResources().getString(R.string.MenuItem_AttractionsAndShows);
            case ConservationMatters:
                return context.getString(R.string.MenuItem_ConservationMatters);
            case GetCloserToTheAnimals:
                return context.getResources().getString(R.string.MenuItem_GetCloserToTheAnimals);
            case ShowSchedule:
                return context.getResources().getString(R.string.MenuItem_ShowScheule);
            case OpeningHours:
                return context.getResources().getString(R.string.MenuItem_OpeningHours);
            case TicketInformation:
                return context.getResources().getString(R.string.MenuItem_TicketInformation);
            case Transportation:
                return context.getResources().getString(R.string.MenuItem_Transportation);
            case GuestServices:
                return context.getResources().getString(R.string.MenuItem_GuestServices);
            case RulesAndRegulations:
                return context.getResources().getString(R.string.MenuItem_RulesAndRegulations);
            case ApplicationUseAndAccessAgreement:
                return context.getResources().getString(R.string.MenuItem_ApplicationUse);
            case PersonalInformaionCollectionStatement:
                return context.getResources().getString(R.string.MenuItem_PersonalInfo);
            case PrivacyPolicyStatment:
                return context.getResources().getString(R.string.MenuItem_Privacy);
            case Facebook:
                return context.getResources().getString(R.string.MenuItem_Facebook);
            case Youtube:
                return context.getResources().getString(R.string.MenuItem_Youtube);
            case Instagram:
                return context.getResources().getString(R.string.MenuItem_Instagram);
            case SinnaWeibo:
                return context.getResources().getString(R.string.MenuItem_SinaWeibo);
            case TripAdvisor:
                return context.getResources().getString(R.string.MenuItem_TripAdvisor);
            default:
                return "";
        }
    }

    /**
     * Dispatches on the menu type to one of the link getters, then looks up langType in the
     * returned map. Any key other than "en", "zh" or "cn" yields null, and so does OceanFastTrack
     * before setOceanFastTrackLink runs. Only a type with no case yields the empty string. For
     * example, (Attractions, "zh") builds the attractions map and returns its tc-path address.
     */
    public String getLocalizedLink(MenuType type, String langType){
        switch (type){
            case Attractions:
                return getAttractionLink().get(langType);
            case ConservationMatters:
                return getConservationLink().get(langType);
            case GetCloserToTheAnimals:
                return getCloserToAnimals().get(langType);
            case ShowSchedule:
                return getShowScheduleLink().get(langType);
            case OpeningHours:
                return getOpeningHoursLink().get(langType);
            case TicketInformation:
                return getTicketInformationLink().get(langType);
            case Transportation:
                return getTransportationLink().get(langType);
            case GuestServices:
                return getGuestServiceLink().get(langType);
            case RulesAndRegulations:
                return getRulesAndRegulationLink().get(langType);
            case ApplicationUseAndAccessAgreement:
                return getApplicationUseLink().get(langType);
            case PersonalInformaionCollectionStatement:
                return getPersonalInformation().get(langType);
            case PrivacyPolicyStatment:
                return getPrivacyPolicyStatement().get(langType);
            case Facebook:
                return getFacebook().get(langType);
            case Youtube:
                return getYoutube().get(langType);
            case Instagram:
                return getInstagram().get(langType);
            case SinnaWeibo:
                return getWeibo().get(langType);
            case TripAdvisor:
                return getTripAdvisorLink().get(langType);
            // The only case backed by runtime state instead of a fixed map; its values come from
            // setOceanFastTrackLink.
            case OceanFastTrack:
                return getFastTrackLink().get(langType);
            default:
                return "";

        }
    }
}
