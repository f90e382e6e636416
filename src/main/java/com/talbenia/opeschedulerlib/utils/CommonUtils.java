package com.talbenia.opeschedulerlib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.widget.TextView;

import com.talbenia.opeschedulerlib.domain.RemainingTimeCountDown;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.text.ParseException;
import java.util.ArrayList;

/**
 * Helpers of the library: fonts, network state, the remaining-time label of a reserved row, the
 * stored form of the ticket list and scaled bitmaps.
 */
public class CommonUtils {

    private static CommonUtils instance;
    private static Typeface boldTypeface;
    private static Typeface normalTypeface;

    public static CommonUtils getInstance(Context context) {
        if (instance == null) {
            instance = new CommonUtils();
        }
        return instance;
    }

    /**
     * The ticket list as stored by DataManager.setPairedTickets: the serialised list in Base64.
     */
    public String SceneListToString(ArrayList<String> sceneList) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
        objectOutputStream.writeObject(sceneList);
        objectOutputStream.close();
        return Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
    }

    public static Typeface getBoldTypeface(Context context) {
        if (boldTypeface == null) {
            boldTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto_Bold.ttf");
        }
        return boldTypeface;
    }

    public static Typeface getNormalTypeface(Context context) {
        if (normalTypeface == null) {
            normalTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto_Regular.ttf");
        }
        return normalTypeface;
    }

    public static boolean isNetConnect(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isAvailable();
    }

    /**
     * Counts down on the label as the attraction list does: the time left to the start while the
     * end is more than 20 minutes away, then Available, then Expired.
     */
    public static void setRemainingTime(Context context, TextView textView, String startTime, String endTime) {
        long time = 0;
        try {
            time = TimeCalculator.getRemainingTime(endTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        new RemainingTimeCountDown(context, textView, time, startTime).start();
    }

    public static Bitmap getBitmapById(Context context, int resId, int width, int height) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        if (bitmap == null) {
            return null;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
