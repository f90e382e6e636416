/*
 * Decides whether the user has been to the park today and keeps the answer in a lazily created
 * singleton. The constructor compares today's date with the date saved in the "userLastDay"
 * preferences. If they differ, hasUserBeenToPark asks OPHKBNWifiManager, and on a positive answer
 * it saves today's date so a new instance created later that day starts with the answer already
 * true.
 */
package com.talbenia.opmobileadslib.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.talbenia.opsharedlib.network.OPHKBNWifiManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UserManager {
    private Context mContent;
    private String lastDay;
    private boolean inPark;
    private SharedPreferences userLastDay;
    private static UserManager instance;
    private boolean debug=false;
    /**
     * Dates are compared as yyyy-MM-dd strings. A saved value equal to today's string makes inPark
     * start true, while an empty or older value leaves it false. lastDay is then set to today,
     * which is the value later saved.
     */
    protected UserManager(Context context){
        this.mContent=context;

        Date date=new Date();
        SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");
        String now=format.format(date);
        userLastDay =mContent.getSharedPreferences("userLastDay",Context.MODE_PRIVATE);

        lastDay = userLastDay.getString("userLastDay","");
        if(now.equals(lastDay)){
            inPark=true;

        }else{
            inPark=false;
        }
        lastDay=now;
    }
    /**
     * The context passed on the first call is kept; later calls ignore their argument and return
     * the same instance.
     */
    public static UserManager getInstance(Context context){
        if(instance==null) {
            instance = new UserManager(context);
        }
        return instance;
    }
    /**
     * A true answer is cached in inPark, so the Wi-Fi check is not repeated for this instance. A
     * false answer is not cached, so each call asks OPHKBNWifiManager again.
     */
    public boolean hasUserBeenToPark(){
        if(debug)
            return true;
        if(inPark){
            return inPark;
        }

        if(OPHKBNWifiManager.getInstance(mContent).isUserInPark()){
            inPark=true;
            // commit writes synchronously, and storing today's date lets a new instance created
            // later the same day start with inPark true.
            SharedPreferences.Editor editor = userLastDay.edit();
            editor.putString("userLastDay",lastDay);
            editor.commit();
            return inPark;
        }
        return false;
    }


}
