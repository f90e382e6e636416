/*
 * Static helpers for the tour library. They build alert and share dialogs, size list views, delete
 * files, read free internal storage, down-sample bitmaps, reshape Wi-Fi BSSID strings, and check
 * headset and network state. Alert text comes from cached messages held by VGTApiManager, looked
 * up by key and language; if that lookup throws, a resource-based default dialog is shown instead.
 * The share dialogs inflate one layout, wire four buttons, log a GA event per tap and hand content
 * to ShareHandler. Two of those buttons first show a keyed confirmation alert and share only from
 * its positive button. The only mutable shared state is the static language key, changed through
 * setLanguageKey.
 */
package com.talbenia.opvirtualguidetourlib.manager;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talbenia.opsharedlib.googleanalytics.GA;
import com.talbenia.opsharedlib.socialshare.ShareHandler;
import com.talbenia.opvirtualguidetourlib.R;
import com.talbenia.opvirtualguidetourlib.model.VGTAlertMessage;
import com.talbenia.opvirtualguidetourlib.model.VGTPoi;
import com.talbenia.opvirtualguidetourlib.model.VGTPoiImage;

import java.io.File;
import java.util.List;
import java.util.regex.Matcher;

/**
 * Holds no instance state; every member is static.
 */
public class VGTStatic {
	/***************************************************************************
	 *
	 ***** CONSTANTS
	 *
	 ***************************************************************************/
	public static String languageKey = "en";

	public static final String pathDefault = "";
	public static final String pathVGTPackage = "/vgt_package";


	/***************************************************************************
	 *
	 ***** UI FUNCTIONS
	 *
	 ***************************************************************************/
	/* IF THERE IS NOT CACHED ALERT MESSAGE */
	public static void showAlertIfThereIsNotCachedAlertMessage(Context context) {
		// Text comes only from bundled string resources, so this dialog works when no cached
		// messages exist. It cannot be cancelled, and its single OK button just dismisses it.
		new AlertDialog.Builder(context)
				.setTitle(context.getString(R.string.vgt_dialog_default_title))
				.setMessage(context.getString(R.string.vgt_dialog_default_message))
				.setCancelable(false)
				.setNegativeButton(context.getString(R.string.ok),
						null).show();
	}
	/**
	 * Passes null params, so the cached message is shown without placeholder substitution.
	 */
	public static void showAlertWithKey(Context context, String key, String languageKey, String negativeString, String positiveString, DialogInterface.OnClickListener listener) {
		showAlertWithKey(context, key, languageKey, negativeString, positiveString, listener, null);
	}
	public static void showAlertWithKey(Context context, String key, String languageKey, String negativeString, String positiveString, DialogInterface.OnClickListener listener, List<String> params) {
		try {
			// Text is chosen by the languageKey parameter, not by the static field of the same
			// name. If the lookup or any later step throws, the catch below shows the default
			// dialog instead.
			final VGTAlertMessage data = VGTApiManager.Instance().getAlertMessage().get(key);
			final String title = data.getTitle(languageKey);
			String message;
			// Each param replaces the next remaining "%@" in order. For example, "Item %@ of %@"
			// with ["3", "10"] becomes "Item 3 of 10". Surplus params change nothing, and
			// unmatched "%@" markers stay in the text.
			if (params != null && !params.isEmpty()) {
				message = data.getMessage(languageKey);
				for (String strParam : params) {
					// replaceFirst treats its replacement as a pattern string, so quoteReplacement
					// keeps "$" and "\" in a param literal.
					message = message.replaceFirst("%@", Matcher.quoteReplacement(strParam));
				}
			} else {
				message = data.getMessage(languageKey);
			}
			showAlertFromCached(context, title, message, negativeString, positiveString, listener);
		} catch(Exception e) {
			// The failure is logged and the user still gets a dialog, the resource-based default.
			Log.e("VGTStatic.showAlertWithKey()", e.toString());
			showAlertIfThereIsNotCachedAlertMessage(context);
		}
	}
	public static void showAlertFromCached(Context context, String title, String message, String negativeString, String positiveString, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// Not cancellable, unlike showAlert, so the user must leave through one of the buttons.
		builder.setTitle(title).setMessage(message).setCancelable(false);
		// A null label omits that button; the negative button only dismisses, and only the
		// positive one runs the listener.
		if (negativeString != null) {
			builder.setNegativeButton(negativeString, null);
		}
		if (positiveString != null) {
			builder.setPositiveButton(positiveString, listener);
		}
		builder.show();
	}
	// SHOW ALERT
	public static void showAlert(Context context, String title, String message, String negativeString) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// Cancellable, so back or an outside tap closes it without calling the listener.
		builder.setTitle(title).setMessage(message).setCancelable(true);
		builder.setNegativeButton(negativeString, null);
		builder.show();
	}
	public static void showAlert(Context context, String title, String message, String negativeString, String positiveString, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title).setMessage(message).setCancelable(true);
		builder.setNegativeButton(negativeString, null);
		builder.setPositiveButton(positiveString, listener);
		builder.show();
	}
	// SHOW EARPHONE UNPLUGGED ALERT
	public static void showSoundUnpluggedAlert(Activity activity, String mvtAlertMessageKeyValue, DialogInterface.OnClickListener listener) {
		// With no cached messages loaded, nothing is shown at all, not even the default dialog.
		if (!VGTApiManager.Instance().hasAlertMessages()) {
			return;
		}
		final VGTAlertMessage data = VGTApiManager.Instance().getAlertMessage().get(mvtAlertMessageKeyValue);
		// Title and message use VGTApiManager's language key, not VGTStatic.languageKey.
		String title = data.getTitle(VGTApiManager.Instance().getLanguageKey());
		String message = data.getMessage(VGTApiManager.Instance().getLanguageKey());

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		View view = activity.getLayoutInflater().inflate(R.layout.vgt_dialog_earphone_unplug, null);

		TextView tvTitle = (TextView) view.findViewById(R.id.id_tv_title);
		tvTitle.setTypeface(VGTConfig.typefaceForName("fonts/Roboto-Bold.ttf"));
		// The header comes from a string resource; the cached title goes into the subtitle view.
		tvTitle.setText(R.string.vgt_dialog_unplug_earphone_title);

		TextView tvSubtitle = (TextView) view.findViewById(R.id.id_tv_subtitle);
		tvSubtitle.setTypeface(VGTConfig.typefaceForName("fonts/Roboto-Bold.ttf"));
		tvSubtitle.setText(title);

		TextView tvMessage = (TextView) view.findViewById(R.id.id_tv_message);
		tvMessage.setTypeface(VGTConfig.typefaceForName("fonts/Roboto-Bold.ttf"));
		tvMessage.setText(message);

		builder.setView(view).setPositiveButton(R.string.ok, listener);
		builder.setCancelable(true);
		builder.create().show();
	}


	/***************************************************************************
	 *
	 ***** POI FUNCTIONS
	 *
	 ***************************************************************************/
	/* SHOW SOCIAL SHARES  */
	public static void showSocialShareDialog(final Activity act, final VGTPoi poi) {
		// Builds the image-share dialog for a POI. The Facebook and WeChat buttons confirm through
		// a keyed alert first. WhatsApp opens a second chooser, and Weibo shares at once.
		AlertDialog.Builder builder = new AlertDialog.Builder(act);
		LayoutInflater inflater = act.getLayoutInflater();
		View view = inflater.inflate(R.layout.vgt_dialog_poi_share, null);

		TextView tvTitle = (TextView) view.findViewById(R.id.id_tv_title);
		tvTitle.setTypeface(VGTConfig.typefaceForName("fonts/Roboto-Bold.ttf"));

		TextView tvMessage = (TextView) view.findViewById(R.id.id_tv_message);
		tvMessage.setTypeface(VGTConfig.typefaceForName("fonts/Roboto-Bold.ttf"));
		// The dialog previews the same share text that the buttons send.
		tvMessage.setText(poi.getShareContent());

		View btnFacebook = view.findViewById(R.id.id_btn_share_facebook);
		TextView tvFacebook = (TextView) btnFacebook.findViewById(R.id.id_text_view);
		tvFacebook.setTypeface(VGTConfig.typefaceForName("fonts/Roboto-Bold.ttf"));
		btnFacebook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String strCancel = act.getString(R.string.cancel);
				String strOk = act.getString(R.string.ok);
				// The share runs only from the alert's positive button; cancelling just dismisses
				// it.
				VGTStatic.showAlertWithKey(act, "S0008", VGTApiManager.Instance().getLanguageKey(), strCancel, strOk, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						final String strEventLabel = String.format("VGT_%s_SHARE_FACEBOOK", poi.getName());
						GA.logEvent(GA.GA_CAT_UI_ACTION, GA.GA_ACTION_BUTTON_CLICK, strEventLabel, 0L);

						// The first POI image is used, with its path built from VGTFileManager's
						// directory for the POI plus the image name.
						final VGTPoiImage image = poi.getImages().get(0);
						String filePath = VGTFileManager.getVGTFileDir(poi) + "/" + image.getName();
						// Decoded at full size with default options, unlike
						// decodeSampledBitmapFromFilePath.
						Bitmap bitmap = BitmapFactory.decodeFile(filePath, new BitmapFactory.Options());
						ShareHandler.shareToFacebookImage(act, bitmap, poi.getShareContent());
					}
				});
			}
		});

		View btnWhatsapp = view.findViewById(R.id.id_btn_share_whatsapp);
		TextView tvWhatsapp = (TextView) btnWhatsapp.findViewById(R.id.id_text_view);
		tvWhatsapp.setTypeface(VGTConfig.typefaceForName("fonts/Roboto-Bold.ttf"));
		btnWhatsapp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String strEventLabel = String.format("VGT_%s_SHARE_WHATSAPP", poi.getName());
				GA.logEvent(GA.GA_CAT_UI_ACTION, GA.GA_ACTION_BUTTON_CLICK, strEventLabel, 0L);
				// Logs first, then hands off to the image-or-text chooser in onWhatsappShare.
				onWhatsappShare(act, poi);
			}
		});

		View btnWeibo = view.findViewById(R.id.id_btn_share_weibo);
		TextView tvWeibo = (TextView) btnWeibo.findViewById(R.id.id_text_view);
		tvWeibo.setTypeface(VGTConfig.typefaceForName("fonts/Roboto-Bold.ttf"));
		btnWeibo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String strEventLabel = String.format("VGT_%s_SHARE_WEIBO", poi.getName());
				GA.logEvent(GA.GA_CAT_UI_ACTION, GA.GA_ACTION_BUTTON_CLICK, strEventLabel, 0L);
				// Weibo gets a file path from the POI instead of a decoded bitmap.
				final String filePath = poi.getImageFilePath(0);
				ShareHandler.shareToWeibo(act, poi.getShareContent(), filePath);
			}
		});

		View btnWechat = view.findViewById(R.id.id_btn_share_wechat);
		TextView tvWechat = (TextView) btnWechat.findViewById(R.id.id_text_view);
		tvWechat.setTypeface(VGTConfig.typefaceForName("fonts/Roboto-Bold.ttf"));
		btnWechat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String strCancel = act.getString(R.string.cancel);
				String strOk = act.getString(R.string.ok);
				// Same confirm-then-share flow as Facebook, using the cached message under key
				// S0002.
				VGTStatic.showAlertWithKey(act, "S0002", VGTApiManager.Instance().getLanguageKey(), strCancel, strOk, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						final String strEventLabel = String.format("VGT_%s_SHARE_WECHAT", poi.getName());
						GA.logEvent(GA.GA_CAT_UI_ACTION, GA.GA_ACTION_BUTTON_CLICK, strEventLabel, 0L);

					 	final VGTPoiImage image = poi.getImages().get(0);
						String filePath = VGTFileManager.getVGTFileDir(poi) + "/" + image.getName();
						Bitmap bitmap = BitmapFactory.decodeFile(filePath, new BitmapFactory.Options());
						ShareHandler.shareToWeChat(act, poi.getShareContent(), bitmap);
					}
				});
			}
		});

		// The positive button carries the cancel label and only closes the dialog.
		builder.setView(view).setPositiveButton(R.string.cancel, null);
		builder.create().show();
	}
	public static void showSocialShareDialogVideo(final Activity act, final VGTPoi poi) {
		AlertDialog.Builder builder = new AlertDialog.Builder(act);
		LayoutInflater inflater = act.getLayoutInflater();

		String youtube = "";
		// A video link section is added only when its URL is non-null and non-empty.
		if (poi.getYoutubeUrl() != null && !poi.getYoutubeUrl().isEmpty()){
			youtube = "Youtube: \n" + poi.getYoutubeUrl();
			youtube += "\n";
		}

		String youku = "";
		if (poi.getYoukuUrl() != null && !poi.getYoukuUrl().isEmpty()){
			youku = "Youku:\n" + poi.getYoukuUrl();
		}
		// With both URLs the text reads "Youtube: \n<url1>\nYouku:\n<url2>". With only the second
		// it is "Youku:\n<url2>", and with neither it is empty.
		final String shareMsg = youtube + youku;

		View view = inflater.inflate(R.layout.vgt_dialog_poi_share, null);

		TextView tvTitle = (TextView) view.findViewById(R.id.id_tv_title);
		tvTitle.setTypeface(VGTConfig.typefaceForName("fonts/Roboto-Bold.ttf"));

		TextView tvMessage = (TextView) view.findViewById(R.id.id_tv_message);
		tvMessage.setTypeface(VGTConfig.typefaceForName("fonts/Roboto-Bold.ttf"));
		tvMessage.setText(shareMsg);

		View btnFacebook = view.findViewById(R.id.id_btn_share_facebook);
		TextView tvFacebook = (TextView) btnFacebook.findViewById(R.id.id_text_view);
		tvFacebook.setTypeface(VGTConfig.typefaceForName("fonts/Roboto-Bold.ttf"));
		btnFacebook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String strEventLabel = String.format("VGT_%s_VIDEO_SHARE_FACEBOOK", poi.getName());
				GA.logEvent(GA.GA_CAT_UI_ACTION, GA.GA_ACTION_BUTTON_CLICK, strEventLabel, 0L);

				final String videoName = poi.getVideo().getName();
				// The feed post uses the video name as its title and the YouTube URL as its link,
				// with the combined text as body.
				ShareHandler.shareToFacebookFeed(act, videoName, shareMsg, poi.getYoutubeUrl(), null);
			}
		});

		View btnWhatsapp = view.findViewById(R.id.id_btn_share_whatsapp);
		TextView tvWhatsapp = (TextView) btnWhatsapp.findViewById(R.id.id_text_view);
		tvWhatsapp.setTypeface(VGTConfig.typefaceForName("fonts/Roboto-Bold.ttf"));
		btnWhatsapp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String strEventLabel = String.format("VGT_%s_VIDEO_SHARE_WHATSAPP", poi.getName());
				GA.logEvent(GA.GA_CAT_UI_ACTION, GA.GA_ACTION_BUTTON_CLICK, strEventLabel, 0L);
				ShareHandler.shareToWhatsapp(act, shareMsg);
			}
		});

		View btnWeibo = view.findViewById(R.id.id_btn_share_weibo);
		TextView tvWeibo = (TextView) btnWeibo.findViewById(R.id.id_text_view);
		tvWeibo.setTypeface(VGTConfig.typefaceForName("fonts/Roboto-Bold.ttf"));
		btnWeibo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String strEventLabel = String.format("VGT_%s_VIDEO_SHARE_WEIBO", poi.getName());
				GA.logEvent(GA.GA_CAT_UI_ACTION, GA.GA_ACTION_BUTTON_CLICK, strEventLabel, 0L);
				ShareHandler.shareToWeibo(act, shareMsg);
			}
		});

		View btnWechat = view.findViewById(R.id.id_btn_share_wechat);
		TextView tvWechat = (TextView) btnWechat.findViewById(R.id.id_text_view);
		tvWechat.setTypeface(VGTConfig.typefaceForName("fonts/Roboto-Bold.ttf"));
		btnWechat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String strEventLabel = String.format("VGT_%s_VIDEO_SHARE_WECHAT", poi.getName());
				GA.logEvent(GA.GA_CAT_UI_ACTION, GA.GA_ACTION_BUTTON_CLICK, strEventLabel, 0L);
				ShareHandler.shareToWeChat(act,shareMsg);
			}
		});

		builder.setView(view).setPositiveButton(R.string.cancel, null);
		builder.create().show();
	}


	/***************************************************************************
	 *
	 ***** HANDLING LIST VIEWS
	 *
	 ***************************************************************************/
	/* SET LIST VIEW HEIGHT BASED ON THE CHILDREN */
	public static void setListViewHeightBasedOnChildren(ListView list) {
		// Resizes the list to the full height of all its rows, so it shows every row without
		// scrolling. This is useful when it sits inside another scrolling container.
		ListAdapter listAdapter = list.getAdapter();
		if (listAdapter == null) {
			// pre-condition
			return;
		}

		int totalHeight = 0;
		// Rows are capped at the list's current width. That width is only meaningful once the list
		// has been laid out.
		int desiredWidth = View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.AT_MOST);
		for (int i = 0; i < listAdapter.getCount(); i++) {
			View listItem = listAdapter.getView(i, null, list);
			// A height of UNSPECIFIED lets each row report its natural height.
			listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = list.getLayoutParams();
		// Dividers sit only between rows. For example, three 100-pixel rows with 2-pixel dividers
		// give 300 + 2 × 2 = 304.
		params.height = totalHeight + (list.getDividerHeight() * (listAdapter.getCount() - 1));
		list.setLayoutParams(params);
		list.requestLayout();
	}


	/***************************************************************************
	 *
	 ***** HANDLING FILE MANAGER
	 *
	 ***************************************************************************/
	public static void deleteRecursive(File fileOrDirectory) {
		// Children are deleted depth-first before their parent, since a directory can be deleted
		// only once it is empty.
		if (fileOrDirectory.isDirectory()) {
			for (File child : fileOrDirectory.listFiles()) {
				deleteRecursive(child);
			}
		}

		// The boolean result of delete is ignored, so failures pass silently.
		fileOrDirectory.delete();
	}	//	END OF METHOD


	/***************************************************************************
	 *
	 ***** HANDLE DOWNLOAD MANAGER
	 *
	 ***************************************************************************/
	public static boolean isDownloadManagerAvailable(Context context) {
		// The answer depends only on the running API level, 9 or higher.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			return true;
		}
		return false;
	}


	/***************************************************************************
	 *
	 ***** HANDLING INTERNAL STORAGE
	 *
	 ***************************************************************************/
	@SuppressWarnings("deprecation")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	public static long getInternalFreeStorage() {
		// Measures the partition that holds Environment.getDataDirectory().
		File path = Environment.getDataDirectory();
		// StatFs reports the free block count and block size for the partition at this path.
		StatFs stat = new StatFs(path.getAbsolutePath());
		// The long-returning block methods exist from API 18 on; older versions use the deprecated int ones
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
		} else{
			// Casting to long before multiplying avoids int overflow. For example, 1,000,000
			// blocks × 4096 bytes is 4,096,000,000, above the int maximum of 2,147,483,647.
			return ((long)stat.getAvailableBlocks()) * ((long)stat.getBlockSize());
		}
	}


	/***************************************************************************
	 *
	 ***** HANDLING IMAGES
	 *
	 ***************************************************************************/
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Reads the source dimensions that a bounds-only decode put into options.
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		// An image already within the requested size keeps a sample size of 1.
		if (height > reqHeight || width > reqWidth) {

			final int halfHeight = height / 2;
			final int halfWidth = width / 2;

			// The size doubles only while both halved dimensions still exceed the request, so the
			// decoded image stays at least that large. For example, 2000×1500 with a request of
			// 400×300 gives 2, then 4, then stops, because 250 is not above 400; the result is
			// 500×375.
			while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
				inSampleSize *= 2;
			}
		}

		return inSampleSize;
	}

	/**
	 * Decodes a file down-scaled by a power of two close to the requested size, saving memory.
	 */
	public static Bitmap decodeSampledBitmapFromFilePath(String path, int reqWidth, int reqHeight) {
		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// In this mode decodeFile fills only outWidth and outHeight, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);

		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		// The second pass decodes the pixels at 1/inSampleSize of each dimension.
		return BitmapFactory.decodeFile(path, options);
	}


	/***************************************************************************
	 *
	 ***** HANDLING BSSID FUNCTIONS
	 *
	 ***************************************************************************/
	public static String trimed7And12Bssid(String bssid) {
    	// Builds a 10-character string: the parts are padded to two digits and joined, then
    	// indices 6 and 11 are dropped. For example, "0:1a:2b:3c:4d:5e" becomes "001a2bc4d5".
    	// Letter case is kept as given.
    	String result = "";
    	
    	try{
			String[] macAddressParts = bssid.split(":");
			
			// PAD EACH PART TO TWO HEX DIGITS
			String[] dataOriginal = new String[macAddressParts.length];
			for (int i = 0; i < macAddressParts.length; i++) {
				String part = macAddressParts[i];
				// A one-digit part gets a leading zero and an empty part becomes "0". Parts longer
				// than two characters are kept whole, which shifts the dropped positions.
				if(part.length() <= 1){
					dataOriginal[i] = "0"+part;	
				} else{
					dataOriginal[i] = macAddressParts[i];
				}				
			}
		
	       String paddedHex = "";
	       for (int i = 0; i < dataOriginal.length; i++) {
	    	   paddedHex = paddedHex + dataOriginal[i];
			}
	       
	       // TRIM 7TH AND 12TH DIGIT
	       char[] tempArray = paddedHex.toCharArray();
	       // Index 6 is the first digit of the fourth part and index 11 the last digit of the
	       // sixth, when every part has two digits.
	       for (int i = 0; i < tempArray.length; i++) {
				if(i!=6 && i!=11){
					result = result + tempArray[i];
				}
	   	   }
		} catch(Exception e){
			// Any exception returns the input unchanged, including the NullPointerException that a
			// null input causes at split.
			return bssid;
		}
    	
		return result;
	}

	public static String turnBssidToApMac(String bssid) {
		// Returned as-is whenever parsing fails.
		String feedback = "00:00:00:00:00:00";
    	
    	try{
       		String apMac = "";
			String binaryString = null;

			String[] macAddressParts = bssid.split(":");
			
			// CONVERT HEX STRING TO BYTE
			String[] dataArray = new String[macAddressParts.length];
			for (int i = 0; i < macAddressParts.length; i++) {
				// Each part is parsed as hex; a non-hex part throws and the method returns the
				// default.
				int partValue = Integer.parseInt(macAddressParts[i], 16);

				//CONVERT TO BINARY
				String partBits = Integer.toBinaryString(partValue);
				
				//4TH Byte: keep only the lowest 6 bits
				if(i==3){
					// The fourth part keeps its lowest 6 bits, which has the same effect as
					// masking with 0x3F. For example, 0xFF, "11111111", becomes "00111111", which
					// is 0x3F.
					char[] tempArray = partBits.toCharArray();
					binaryString = "";
					
					// j counts bits from the lowest, so j of 7 or more marks the two highest bits
					// of a byte.
					for (int j = 1; (tempArray.length -j) >= 0; j++) {
						if(j>=7){							
							binaryString = "0" + binaryString;
						} 
						else{
							binaryString = tempArray[tempArray.length-j] + binaryString;
						}			
					}
				}//END OF if 4th
				//6TH Byte: clear the lowest 4 bits
				else if(i==5){
					// The sixth part has its lowest 4 bits zeroed, which has the same effect as
					// masking with 0xF0. For example, 0xAB, "10101011", becomes "10100000", which
					// is 0xA0. Any value below 16 becomes 0.
					char[] tempArray = partBits.toCharArray();
					binaryString = "";
					
					for (int j = 1; (tempArray.length -j) >= 0; j++) {
						if(j<=4){							
							binaryString = "0" + binaryString;
						} 
						else{
							binaryString = tempArray[tempArray.length-j] + binaryString;
						}			
					}
				}
				else{
					//Others keeping origin
					binaryString = partBits;
				}

				// Masking with 0xFF keeps one byte even if a part exceeded two hex digits. %02X
				// writes uppercase with a leading zero.
				int maskedValue = Integer.parseInt(binaryString, 2);
				String hexPart = String.format("%02X", maskedValue & 0xFF);
				dataArray[i] = hexPart;

			}
       
	       for (int i = 0; i <= dataArray.length-1; i++) {
    	    	if (i > 0) {
    	    		apMac += ":";
    			}
    	    	apMac = apMac + dataArray[i];
	       }

	       feedback = apMac;
		} catch(Exception e){
			feedback = "00:00:00:00:00:00";
			Log.e("TAG - VGTStatic", "exception = " + e.toString());
		}
		return feedback;
	}

	/***************************************************************************
	 *
	 ***** SENSOR FUNCTIONS
	 *
	 ***************************************************************************/
	// RETURNS TRUE IF EARPHONE IS PLUGGED IN
	public static boolean isEarphonePlugged(Context context) {
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// Only a wired headset counts; other audio outputs are not checked here.
		return audioManager.isWiredHeadsetOn();
	}


	/***************************************************************************
	 *
	 ***** NETWORK FUNCTIONS
	 *
	 ***************************************************************************/
	public static boolean isConnectingWifi(Context context) {
		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mWifi = connManager.getActiveNetworkInfo();

		// True only when an active network exists, is connected, and is Wi-Fi; no active network
		// gives false.
		if (mWifi != null && mWifi.isConnected()  && mWifi.getType() == ConnectivityManager.TYPE_WIFI) {
			return  true;
		}
		return false;
	}


	/***************************************************************************
	 *
	 ***** GETTERS
	 *
	 ***************************************************************************/
	public static String getLanguageKey() {
		// Default "en". Other methods in this class read VGTApiManager's language key instead of
		// this field.
		return languageKey;
	}


	/***************************************************************************
	 *
	 ***** SETTERS
	 *
	 ***************************************************************************/
	/* SET LANGUAGE PREFERENCE */
	public static void setLanguageKey(Activity activity, String lang) {
		// The match is case-sensitive and exact, so "ZH" or "zh-HK" fall through to "en". A null
		// lang throws at equals.
		if(lang.equals("tc") || lang.equals("zh")){
			languageKey = "tc";
		} else if(lang.equals("sc") || lang.equals("cn")){
			languageKey = "sc";
		} else {
			languageKey = "en";
		}
	}




	public static void onFacebookShare(final Activity act, final VGTPoi poi) {
		AlertDialog.Builder builder = new AlertDialog.Builder(act);
		// The item order matters: index 0 shares the image, and any other index shares content.
		String[] items = {act.getString(R.string.vgt_image), act.getString(R.string.vgt_content)};
		builder.setTitle(null).setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Shares the first POI image at full size, captioned with that image's own caption
				// rather than the POI share text.
				if (which == 0) {
					VGTPoiImage image = poi.getImages().get(0);
					String filePath = VGTFileManager.getVGTFileDir(poi) + "/" + image.getName();
					Bitmap bitmap = BitmapFactory.decodeFile(filePath, new BitmapFactory.Options());
					ShareHandler.shareToFacebookImage(act, bitmap, image.getCaption());
				} else {
					// Posts a feed link with the POI name as title and its share content as body.
					String url = "http://www.vgt-guide.example";
					ShareHandler.shareToFacebookFeed(act, poi.getName(), poi.getShareContent(), url, null);
				}
			}
		});
		builder.create().show();
	}

	public static void onWhatsappShare(final Activity act, final VGTPoi poi) {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(act);
			String[] items = {act.getString(R.string.vgt_image), act.getString(R.string.vgt_content)};

			// The chooser title joins the cached title and message under key S0007 with a newline.
			VGTAlertMessage data = VGTApiManager.Instance().getAlertMessage().get("S0007");
			String title = data.getTitle(VGTApiManager.Instance().getLanguageKey()) + "\n" + data.getMessage(VGTApiManager.Instance().getLanguageKey());
			builder.setTitle(title).setCancelable(true)
					.setNegativeButton(act.getString(R.string.cancel),
							null).setItems(items, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Item 0 sends the first image with the text; the other item sends the text
					// alone.
					if (which == 0) {
						Bitmap bitmap = BitmapFactory.decodeFile(poi.getImageFilePath(0), new BitmapFactory.Options());
						ShareHandler.shareToWhatsapp(act, poi.getShareContent(), bitmap);
					} else {
						ShareHandler.shareToWhatsapp(act, poi.getShareContent());
					}
				}
			});
			builder.create().show();
		} catch (Exception e) {
			showAlertIfThereIsNotCachedAlertMessage(act);
		}
	}
}
