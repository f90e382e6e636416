/*
 * Each shareTo method builds an ACTION_SEND intent in share from a text and an optional bitmap,
 * aimed at one of four fixed package names. A bitmap is first written into the MediaStore images
 * table and attached as a content stream. A package manager lookup then decides between an intent
 * bound to that package and the system chooser.
 */
package com.talbenia.opsharedlib.socialshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

/**
 * Shares text, links and images to the social and chat apps through the system share intent,
 * aimed at the app when it is installed, else through the chooser.
 */
public class ShareHandler {
    private static final String TAG = "ShareHandler";
    /**
     * Package names of the target apps; share looks each one up to decide whether to aim the
     * intent at it.
     */
    private static final String FACEBOOK = "com.facebook.katana";
    private static final String WHATSAPP = "com.whatsapp";
    private static final String WECHAT = "com.tencent.mm";
    private static final String WEIBO = "com.sina.weibo";
    /**
     * Application context stored by init; share itself works only with the activity passed to it.
     */
    private static Context mContext;

    public static void init(Context context) {
        // The application context is stored instead of the caller's, so an Activity passed here is
        // not held past its life.
        mContext = context.getApplicationContext();
    }

    public static void shareToFacebookImage(Activity activity, Bitmap bitmap, String caption) {
        share(activity, FACEBOOK, caption, bitmap);
    }

    /** Title, text and link in one post; imageUrl, when given, is added as a second link. */
    public static void shareToFacebookFeed(Activity activity, String title, String content, String url, String imageUrl) {
        StringBuilder text = new StringBuilder();
        // Joins the non-empty parts in this order with newlines: title "A", null content, url "u"
        // and empty imageUrl give "A\nu".
        for (String part : new String[]{title, content, url, imageUrl}) {
            // The separator is added only once text is non-empty, so there is never a leading
            // newline.
            if (!TextUtils.isEmpty(part)) text.append(text.length() > 0 ? "\n" : "").append(part);
        }
        share(activity, FACEBOOK, text.toString(), null);
    }

    public static void shareToWeibo(Activity activity, String content, String imageFilePath) {
        // A null path skips decoding; a file decodeFile cannot read yields null, and the share
        // then goes out as text only.
        share(activity, WEIBO, content, imageFilePath == null ? null : BitmapFactory.decodeFile(imageFilePath));
    }

    public static void shareToWeibo(Activity activity, String content, Bitmap bitmap) {
        share(activity, WEIBO, content, bitmap);
    }

    public static void shareToWeibo(Activity activity, String content) {
        share(activity, WEIBO, content, null);
    }

    public static void shareToWeChat(Activity activity, String content, Bitmap bitmap) {
        share(activity, WECHAT, content, bitmap);
    }

    public static void shareToWeChat(Activity activity, String content) {
        share(activity, WECHAT, content, null);
    }

    public static void shareToWhatsapp(Activity activity, String content, Bitmap bitmap) {
        share(activity, WHATSAPP, content, bitmap);
    }

    public static void shareToWhatsapp(Activity activity, String content) {
        share(activity, WHATSAPP, content, null);
    }

    /**
     * The shared path for the public methods; the activity supplies the content resolver, the
     * package manager and startActivity.
     */
    private static void share(Activity activity, String packageName, String text, Bitmap bitmap) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // A null text is sent as an empty string, so EXTRA_TEXT is always present.
        intent.putExtra(Intent.EXTRA_TEXT, text == null ? "" : text);
        intent.setType("text/plain");
        if (bitmap != null) {
            // insertImage returns the new entry's content URI as a string, or null when the insert
            // fails; on null the intent stays plain text.
            String uri = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, "share", text);
            if (uri != null) {
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
                // The type becomes image only after a stream is attached.
                intent.setType("image/*");
            }
        }
        try {
            // getPackageInfo throws NameNotFoundException when the app is absent, which sends
            // control to the chooser below.
            activity.getPackageManager().getPackageInfo(packageName, 0);
            intent.setPackage(packageName);
            activity.startActivity(intent);
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG, packageName + " is not installed, sharing through the chooser");
            // The chooser gets the same intent with text and image, lets the user pick any app
            // that handles it, and has no title.
            activity.startActivity(Intent.createChooser(intent, null));
        }
    }
}
