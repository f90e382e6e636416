/*
 * Holds two lookup tables from text keys to drawable resource ids: one maps two-letter weather
 * codes to icons, and the other maps warning name and type pairs to warning icons. getInstance
 * hands out one shared instance created on first use, though the public constructor also lets
 * callers build separate ones. getWeatherWarningResourseId builds the composite key and looks it
 * up. The getters return the maps themselves, so a change made by one caller is seen by every user
 * of that instance.
 */
package com.talbenia.masterapp.view;

import com.talbenia.mobileapp.R;

import java.util.HashMap;

public class WeatherDataManager {
    private static WeatherDataManager instance;
    private HashMap<String, Integer> weather;
    private HashMap<String, Integer> weatherWarningNameTypes;

    public static WeatherDataManager getInstance() {
        // The instance is created on the first call, and later calls return the stored one.
        if (instance == null) {
                instance = new WeatherDataManager();
        }
        return instance;
    }

    public WeatherDataManager() {
        weather = new HashMap<>();
        weather.put("SU", R.drawable.sun1);
        weather.put("SP", R.drawable.sun2);
        weather.put("SI", R.drawable.sun3);
        weather.put("IS", R.drawable.sun4);
        weather.put("SS", R.drawable.sun5);
        weather.put("CU", R.drawable.cloud1);
        weather.put("OV", R.drawable.cloud2);
        weather.put("LR", R.drawable.cloud3);
        weather.put("RN", R.drawable.cloud4);
        weather.put("HR", R.drawable.cloud5);
        weather.put("TS", R.drawable.cloud6);
        weather.put("FN", R.drawable.fine);
        weather.put("MC", R.drawable.mainlycloudy);
        weather.put("MF", R.drawable.mainlyfine);
        weather.put("WD", R.drawable.windy);
        weather.put("DR", R.drawable.dry);
        weather.put("HM", R.drawable.humid);
        weather.put("FG", R.drawable.fog);
        weather.put("MT", R.drawable.mist);
        weather.put("HZ", R.drawable.haze);
        weather.put("HT", R.drawable.hot);
        weather.put("WM", R.drawable.warm);
        weather.put("CL", R.drawable.cool);
        weather.put("CD", R.drawable.cold);

        weatherWarningNameTypes = new HashMap<>();
        // Keys are "<name>_<type>" exactly as getWeatherWarningResourseId joins them, so spaces
        // and capitals must match the caller's strings.
        weatherWarningNameTypes.put("rainstorm_Amber" , R.drawable.rain1);
        weatherWarningNameTypes.put("rainstorm_Red" , R.drawable.rain2);
        weatherWarningNameTypes.put("rainstorm_Black" , R.drawable.rain3);

        weatherWarningNameTypes.put("cyclone_Standby Signal No. 1" , R.drawable.t1);
        weatherWarningNameTypes.put("cyclone_Strong Wind Signal No. 3" , R.drawable.t3);
        weatherWarningNameTypes.put("cyclone_No. 8 Northeast Gale or Storm Signal" , R.drawable.t8ne);
        weatherWarningNameTypes.put("cyclone_No. 8 Northwest Gale or Storm Signal" , R.drawable.t8nw);
        weatherWarningNameTypes.put("cyclone_No. 8 Southeast Gale or Storm Signal" , R.drawable.t8se);
        weatherWarningNameTypes.put("cyclone_No. 8 Southwest Gale or Storm Signal" , R.drawable.t8sw);
        weatherWarningNameTypes.put("cyclone_Increasing Gale or Storm Signal No. 9" , R.drawable.t9);
        weatherWarningNameTypes.put("cyclone_Hurricane Signal No. 10" , R.drawable.t10);
    }

    public HashMap<String, Integer> getWeather() {
        return weather;
    }

    public HashMap<String, Integer> getWeatherWarningNameTypes() {
        return weatherWarningNameTypes;
    }
    public Integer getWeatherWarningResourseId(String name , String type){
        if(name == null || name.isEmpty()){
            return null;
        }
        if(type == null || type.isEmpty()){
            return null;
        }
        // Example: name "cyclone" and type "Hurricane Signal No. 10" give the key
        // "cyclone_Hurricane Signal No. 10", which maps to t10; an unknown pair returns null, as
        // does a null or empty part.
        String key = name +"_" +type;
        return  getWeatherWarningNameTypes().get(key);

    }
}
