/*
 * Stateless helpers shared across the app: loading bitmaps and fonts from assets, turning UTC
 * timestamp strings into display text fixed to GMT+8, shrinking images, showing a popup and a
 * share dialog, and keeping notification counts and animal collection lists in Paper storage. init
 * must be called first with a Context, because the Paper calls and the language helpers depend on
 * it. Language choice goes through getDefaultLangStr, which the time formatters use to pick a
 * locale. The notification refresh runs a network request off the main thread and posts a message
 * to the home screen's handler once all pages have arrived.
 */
package com.talbenia.masterapp.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talbenia.masterapp.MasterDataManager;
import com.talbenia.masterapp.domain.Thumbnail;
import com.talbenia.masterapp.domain.animalcollection.AnimalDetail;
import com.talbenia.masterapp.domain.animalcollection.AnimalDetailData;
import com.talbenia.masterapp.fragement.HomeFragment;
import com.talbenia.masterapp.model.notification.Message;
import com.talbenia.masterapp.model.notification.MessageList;
import com.talbenia.masterapp.network.PushHost_Utils;
import com.talbenia.masterapp.notification.NotificationController;
import com.talbenia.mobileapp.R;
import com.talbenia.opeschedulerlib.fragments.FragmentNavigationController;
import com.talbenia.opsharedlib.fragment.BaseFragment;
import com.talbenia.opsharedlib.socialshare.ShareHandler;
import com.talbenia.opsharedlib.util.NotificationUtils;
import com.talbenia.opvirtualguidetourlib.manager.VGTConfig;

import io.paperdb.Paper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 此類放公共的不需要有狀態的函式，像是圖片縮放等都放於此類
 */

public class Utils {

	/**
	 * Application-wide Context saved by init and returned by getContext; stays null until init
	 * runs.
	 */
	static Context m_ctx;
	/**
	 * Only one popup is tracked: each call to showEnableEschedlueOrVggtPopup replaces it, and the
	 * touch listener clears it once dismissed.
	 */
	private static PopupWindow popupWindow;
	/**
	 * Paper key holding whether notifications are enabled; read with a default of true.
	 */
	public static final String MASTER_APP_NOTIFICATION_USE = "MASTER_APP_NOTIFICATION_USE";
	/**
	 * Paper key holding the unread badge number; read with a default of 0.
	 */
	public static final String MASTER_APP_NOTIFICATION_SHOW_NUMBER  = "MASTER_APP_NOTIFICATION_SHOW_NUMBER";

	/**
	 * Paper.init must run before any Paper.book() call in this class, so call this once at
	 * startup, before the storage or language helpers.
	 */
	public static void init(Context ctx) {
		m_ctx = ctx;
		Paper.init(m_ctx);
	}

	/**
	 * Returns null if the asset is missing or cannot be decoded, because every exception is
	 * swallowed; the finally block closes the stream on both paths.
	 */
	public static Bitmap loadBitmapFromAssets(Context context, String imageName) {
		InputStream is = null;
		Bitmap bmp = null;
		try {
			is = context.getAssets().open(imageName);
			bmp = BitmapFactory.decodeStream(is);
		} catch (Exception ignored) {
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception ignored) {
				}
			}
		}

		return bmp;
	}

	/**
	 * Each typeface getter reads the font file from assets again on every call with no caching,
	 * and several getters return the same bold file under different names.
	 */
	public static Typeface getNotificationTypeface(Context context) {
		return Typeface.createFromAsset(context.getAssets(),"fonts/Roboto_Bold.ttf");
	}

	public static Typeface getNormalTypeface(Context context) {
		return Typeface.createFromAsset(context.getAssets(),"fonts/Roboto_Medium.ttf");
	}

	public static Typeface getBoldTypeface(Context context) {
		return Typeface.createFromAsset(context.getAssets(),"fonts/Roboto_Bold.ttf");
	}

	public static Typeface getRobotoBoldItalicTypeface(Context context) {
		return Typeface.createFromAsset(context.getAssets(),"fonts/Roboto_BoldItalic.ttf");
	}

	public static Typeface getRobotoBoldTypeface(Context context) {
		return Typeface.createFromAsset(context.getAssets(),"fonts/Roboto_Bold.ttf");
	}

	public static Typeface getRobotoMediumTypeface(Context context) {
		return Typeface.createFromAsset(context.getAssets(),"fonts/Roboto_Medium.ttf");
	}

	public static Typeface getRobotoRegularTypeface(Context context) {
		return Typeface.createFromAsset(context.getAssets(),"fonts/Roboto_Regular.ttf");
	}

	/**
	 * 取得語言字串
	 * @return String
     */
	public static String getDefaultLangStr() {

		// Returns the language code such as "en", "tc", "sc", "zh" or "cn" that the formatters
		// below switch on.
		return com.talbenia.opsharedlib.util.Utils.getDefaultLangStr();

	}

	/**
	 * 更換語言
	 * @param showLang
     */
	public static void changeAppShowLang( String showLang ) {
		// Relies on the Context stored by init.
		com.talbenia.opsharedlib.util.Utils.changeAppShowLang( m_ctx, showLang );
	}

	/**
	 * Parses an ISO-like UTC string with milliseconds, for example a T04:30:00.000Z time, and
	 * prints it as "yyyy-MM-dd 12:30" because the output formatter is set to GMT+8. Returns null
	 * when the text does not match the pattern.
	 */
	public static  String converTime(String utcTime){
		SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
		utcFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

		//Set up dateformat
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm", Locale.getDefault());
		// The output zone is set on the formatter itself; the Calendar's zone has no effect on
		// what format prints.
		dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8")); //Set the timezone to GMT+8 which is Asia/Hong Kong
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Hong Kong"));
		try {
			Date tempDate = utcFormat.parse(utcTime);
			calendar.setTime(tempDate);
			return  dateFormat.format(calendar.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}

	}

	/**
	 * Prints only hours and minutes in 24-hour form; on a parse failure the stack trace is logged
	 * and null is returned.
	 */
	public static  String converTime24(String utcTime){
		SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

		//Set up dateformat
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"HH:mm", Locale.getDefault());
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
		utcFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		try {
			Date tempDate = utcFormat.parse(utcTime);
			calendar.setTime(tempDate);
			return  dateFormat.format(calendar.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}

	}

	/**
	 * Uses "hh", so hours come out as 01 to 12 with no am/pm marker; 13:05 and 01:05 both print as
	 * "01:05".
	 */
	public static  String converTime12(String utcTime){
		SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

		//Set up dateformat
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"hh:mm", Locale.getDefault());
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
		utcFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		try {
			Date tempDate = utcFormat.parse(utcTime);
			calendar.setTime(tempDate);
			return  dateFormat.format(calendar.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}

	}

	//converTime12APM 11:00am
	public static  String converTime12APM(String utcTime){
		SimpleDateFormat dateFormat;
		String lang = getDefaultLangStr();
		// "sc", "tc", "zh" and "cn" all take the Taiwan locale, and every other code falls back to
		// English.
		switch( lang ) {
			case "sc":
			case "tc":
			case "zh":
			case "cn":
				dateFormat = new SimpleDateFormat("aah:mm", Locale.TAIWAN);  //Set this Local to zh_TW
				dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8")); //Set the timezone to GMT+8 which is Asia/Hong Kong
				break;
			case "en":
			default:
				dateFormat = new SimpleDateFormat("h:mmaa", Locale.ENGLISH);
				dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8")); //Set the timezone to GMT+8 which is Asia/Hong Kong
				break;
		}

		//set up utcFormat
		SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
		Calendar calendar = Calendar.getInstance();
		utcFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		try {
			Date tempDate = utcFormat.parse(utcTime);
			calendar.setTime(tempDate);
			// Lowercasing turns English "AM"/"PM" into "am"/"pm" and leaves a Chinese marker
			// unchanged.
			return  dateFormat.format(calendar.getTime()).toLowerCase();
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}

	}

	/**
	 * force to change to GMT +8
	 * @param pattern date format pattern
	 * @return the current date formatted with the pattern
     */
	public static String getCurrentDateString( String pattern ) {
		//Set up dateformat
		SimpleDateFormat dateFormat = new SimpleDateFormat( pattern );
		// The pattern is applied in GMT+8 whatever the device's zone, so near midnight the date
		// can differ from the device's local date.
		dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8")); // set current timezone
		Date currentDate = new Date();
		return dateFormat.format( currentDate );
	}

	/**
	 * Unlike the other converters, this one passes a ParseException or NullPointerException on to
	 * the caller instead of returning null, so callers must handle both.
	 */
	public static String standardTimeFormat(String utcTime) throws ParseException, NullPointerException {
		SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
		utcFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

		Log.d("", "");

		Calendar calendar = new GregorianCalendar();

		try {
			Date tempDate = utcFormat.parse(utcTime);
			calendar.setTime(tempDate);

			SimpleDateFormat dateFormat;
			String lang = getDefaultLangStr();

			// Only "cn" and "zh" get the Chinese locale; "tc", "sc" and anything else fall through
			// to the English pattern. For example, 13:00 UTC becomes "9:00 pm".
			switch( lang ) {
				case "cn":
				case "zh":
					dateFormat = new SimpleDateFormat("a h:mm", Locale.TAIWAN);  //Set this Local to zh_TW
					dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8")); //Set the timezone to GMT+8 which is Asia/Hong Kong
					break;
				case "en":
					SimpleDateFormat dateFormat2 = new SimpleDateFormat("h:mm a", Locale.ENGLISH);
					dateFormat2.setTimeZone(TimeZone.getTimeZone("GMT+8"));
					return dateFormat2.format(calendar.getTime()).toLowerCase();
				default:
					dateFormat = new SimpleDateFormat("h:mm a", Locale.ENGLISH);
					dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8")); //Set the timezone to GMT+8 which is Asia/Hong Kong
					break;
			}

			return  dateFormat.format(calendar.getTime()).toLowerCase();
		}catch (ParseException e) {
			throw e;
		}catch (NullPointerException e) {
			throw  e;
		}
	}

	/**
	 * Returns the calendar date in GMT+8, or "" on a parse failure. For example, a time of 20:00
	 * UTC prints as the following day's date.
	 */
	public static String getDateString(String utcTime) {
		SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
		utcFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

		Log.d("", "");

		Calendar calendar = new GregorianCalendar();

		try {
			Date tempDate = utcFormat.parse(utcTime);
			calendar.setTime(tempDate);

			SimpleDateFormat dateFormat;
			dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8")); //Set the timezone to GMT+8 which is Asia/Hong Kong

			return  dateFormat.format(calendar.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Decodes a drawable resource scaled down to about 480x800 or smaller. The first decode reads
	 * only the size, and the second decodes the pixels. Returns null when the resource cannot be
	 * decoded.
	 */
	public static Drawable compressBySize(int resourceId, Context context) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With inJustDecodeBounds set, decodeResource allocates no pixels and only fills outWidth
		// and outHeight, which calculateInSampleSize reads.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(context.getResources(), resourceId, options);
		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, 480, 800);
		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId, options);
		if( bitmap == null ){
			return null;
		}
		else{
			ByteArrayOutputStream outputStream = null;
			try{
				outputStream = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 30, outputStream);
				Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
				return drawable;
			}finally{
				if( outputStream != null ){
					try{
						outputStream.close();
					}catch(IOException e ){
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Takes the larger of the two rounded ratios so that both sides fit the bounds. For example, a
	 * 1000x3000 image gives height 3000/800=3.75→4 and width 1000/480=2.08→2, so the sample size
	 * is 4. Any image within 480x800 keeps a sample size of 1.
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options,
											 int reqWidth, int reqHeight) {
		//Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			// Calculate ratios of height and width to requested height and
			// width
			final int heightRatio = Math.round((float) height
					/ (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);

			inSampleSize = heightRatio < widthRatio ? widthRatio : heightRatio;
		}
		return inSampleSize;
	}

	public static void showEnableEschedlueOrVggtPopup(String content, final Activity activity, View rootView) {

		// Inflates the popup layout and puts the given text in its content view before sizing it.
		final View popipWindow_view = activity.getLayoutInflater().inflate( R.layout.popup_isshow_eschedlue_or_vgt, null, false);
		TextView eSchedule = (TextView) popipWindow_view.findViewById(R.id.dialog_content);
		eSchedule.setText(content);

		DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
		int widthPixels = displayMetrics.widthPixels;
		int heightPixels = displayMetrics.heightPixels;
		float percentW = 0.80f;
		float percentH = 0.25f;
		// Sizes the popup from the screen: 80% of the width and 25% of the height. On a 1080x1920
		// screen that gives 864x480 pixels.
		int width = (int) (widthPixels * percentW);
		int height = (int) (heightPixels * percentH);
		// The last argument makes the popup focusable, so it takes input while shown.
		popupWindow = new PopupWindow(popipWindow_view, width, height, true);
		popupWindow.setAnimationStyle(R.style.PopupAnimation);
		// Any touch on the popup's view dismisses it while it is showing. Returning false lets the
		// touch continue to the view.
		popipWindow_view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (popipWindow_view != null
						&& popipWindow_view.isShown()) {
					popupWindow.dismiss();
					popupWindow = null;
				}
				return false;
			}
		});

		// A background drawable is set, here a transparent one, so touches outside can close the
		// popup.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);

	}

	/*
	 *  設置預設設定的類別
	 */
	/**
	 * check the tap is using notification or not. default is return true.
	 * @return boolean
     */
	public static boolean getIsUsingNotification() {
		// Returns true until setIsUsingNotification has stored a value.
		return Paper.book().read(MASTER_APP_NOTIFICATION_USE, true);
	}


	/**
	 * Set the tap is using default or not. Default is set true.
	 * @param isUse boolean
     */
	public static void setIsUsingNotification( boolean isUse ) {
		Paper.book().write( MASTER_APP_NOTIFICATION_USE, isUse );
	}

	/**
	 * get the notification showing number . default is return 0 when first time call it.
	 * @return int
     */
	public static int getNotificationShowNumber() {
		return Paper.book().read( MASTER_APP_NOTIFICATION_SHOW_NUMBER, 0 );
	}

	/**
	 * set the notification showing number to zero.
	 */
	public static void clearNotificationShowNumber() {
		Paper.book().write( MASTER_APP_NOTIFICATION_SHOW_NUMBER, 0 );
	}

	/**
	 * increase the notification showing number plus one. But when it is first time call it. default show number is zero.
	 * Only use this method, you don't have to use method. getNotificationShowNumber().
	 */
	public static void increaseNotificationShowNumber() {
		// Read-modify-write without locking, so two calls running at once could lose an increment.
		int showNumber = getNotificationShowNumber();
		Paper.book().write( MASTER_APP_NOTIFICATION_SHOW_NUMBER, showNumber+1 );
	}

	public static Context getContext(){
		return m_ctx;
	}

	/**
	 * Draws the drawable onto a new bitmap at its intrinsic width and minimum height. A drawable
	 * that is not opaque gets ARGB_8888 so alpha is kept; an opaque one uses RGB_565, which takes
	 * 2 bytes per pixel instead of 4.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		Bitmap bitmap = Bitmap.createBitmap(
				drawable.getIntrinsicWidth(),
				drawable.getMinimumHeight(),
				drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
						: Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getMinimumHeight());
		drawable.draw(canvas);
		return bitmap;

	}

	/**
	 * Recomputes the unread badge from the server's notification list. It requests it on an IO
	 * thread and handles the results on the main thread, since onCompleted reaches into the
	 * fragment manager.
	 */
	public static void refreshNotificationCountForFirstLaunch() {
		String deviceToken = NotificationController.getInstance().getEndPointArn();
		String lang = getDefaultLangStr();
		final List<Message> m_message = new ArrayList<>();
		// onNext gathers the messages from each page with status 1. onCompleted does the counting
		// only after every emission has arrived.
		Observer<MessageList> observer =  new Observer<MessageList>() {
			public void onCompleted() {
				Log.v("AA", "onCompleted");
				// The counter is reset before recounting, so calling this again does not add to an
				// old total.
				NotificationUtils.clearNotificationShowNumber(getContext());
				for(Message message:m_message) {
					// A message counts as unread when its groupID has no entry in the
					// "NOTIFICATION_READ" book, and it is then marked in "NOTIFICATION_COUNTED".
					if(!Paper.book("NOTIFICATION_READ").exist(message.groupID)) {
						NotificationUtils.increaseNotificationShowNumber(getContext());
						Paper.book("NOTIFICATION_COUNTED").write(message.groupID, true);
					}
				}
				// Ask the home fragment to refresh its notification badge
				for (android.support.v4.app.Fragment fragment : FragmentNavigationController.INSTANCE().getFragmentManager().getFragments()) {
					if (fragment instanceof HomeFragment) {
						BaseFragment homeFragment = (BaseFragment) fragment;
						android.os.Message messages = android.os.Message.obtain();
						messages.what = 1;
						homeFragment.getmHandler().sendMessage(messages);
						break;
					}
				}
			}
			// On an error only a log line is written, and the stored count is left as it was.
			public void onError(Throwable e) {
				Log.e("AA", "onError");
			}

			public void onNext(MessageList message) {
				Log.v("AA", message.toString() + " status:" + message.status + " data:" + message.data.list);
				if (message.status == 1) {
					m_message.addAll(message.data.list);
				}
			}
		};
		PushHost_Utils.getApisInstance()

				.getNotificationList("getNotificationList",
						deviceToken,
						"",
						"all",
						0,
						10,
						lang)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(observer);
	}

	/**
	 * Does nothing unless both the activity and the bitmap are non-null. Otherwise it builds a
	 * dialog with four share buttons that each send finalContent and shareBitmap.
	 */
	public static void showShareDialogAndSharImage( FragmentActivity act, String finalContent, Bitmap shareBitmap) {

		if( act != null && (shareBitmap != null) ) {
			AlertDialog.Builder builder = new AlertDialog.Builder( act );

			View view = act.getLayoutInflater().inflate( R.layout.vgt_dialog_poi_share, null );
			TextView tv = (TextView) view.findViewById( R.id.id_tv_title );
			tv.setTypeface(VGTConfig.typefaceForName("fonts/Roboto-Bold.ttf"));
			tv = (TextView) view.findViewById( R.id.id_tv_message );
			tv.setTypeface(VGTConfig.typefaceForName("fonts/Roboto-Bold.ttf"));
			tv.setText( finalContent );

			//share to facebook
			View btnFacebook = view.findViewById( R.id.id_btn_share_facebook );
			tv = (TextView) btnFacebook.findViewById( R.id.id_text_view );
			tv.setTypeface(VGTConfig.typefaceForName("fonts/Roboto-Bold.ttf"));
			// This button first shows a non-cancelable reminder and only shares after its OK
			// button is pressed.
			btnFacebook.setOnClickListener( new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String aMessage= act.getString( R.string.ok );
					new AlertDialog.Builder( act )
							.setTitle( act.getString( R.string.remind ) )
							.setMessage( act.getString( R.string.attraction_share_msg_copied ) )
							.setCancelable( false )
							.setNegativeButton( aMessage, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									ShareHandler.shareToFacebookImage( act, shareBitmap, finalContent );
								}
							}).show();
				}
			});

			//whatsapp
			View btnWhatsapp = view.findViewById( R.id.id_btn_share_whatsapp );
			tv = (TextView) btnWhatsapp.findViewById( R.id.id_text_view );
			tv.setTypeface(VGTConfig.typefaceForName("fonts/Roboto-Bold.ttf"));
			// Shares at once, with no reminder dialog.
			btnWhatsapp.setOnClickListener( new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ShareHandler.shareToWhatsapp(act,finalContent, shareBitmap);
				}
			});

			//weibo
			View btnWeibo = view.findViewById( R.id.id_btn_share_weibo );
			tv = (TextView) btnWeibo.findViewById( R.id.id_text_view );
			tv.setTypeface(VGTConfig.typefaceForName("fonts/Roboto-Bold.ttf"));
			btnWeibo.setOnClickListener( new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					ShareHandler.shareToWeibo(act, finalContent, shareBitmap);
				}
			});

			//share to WeChat
			View btnWeChat = view.findViewById( R.id.id_btn_share_wechat );
			tv = (TextView) btnWeChat.findViewById( R.id.id_text_view );
			tv.setTypeface(VGTConfig.typefaceForName("fonts/Roboto-Bold.ttf"));
			// Like the first button, shows its own reminder message and shares only after OK is
			// pressed.
			btnWeChat.setOnClickListener( new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String aMessage= act.getString( R.string.ok );
					new AlertDialog.Builder( act )
							.setTitle( act.getString( R.string.remind ) )
							.setMessage( act.getString( R.string.attraction_share_msg_copied_wechat ) )
							.setCancelable( false )
							.setNegativeButton( aMessage, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									ShareHandler.shareToWeChat(act, finalContent, shareBitmap);
								}
							}).show();


				}
			});


			// The cancel button has no listener, so pressing it just closes the dialog.
			builder.setView( view ).setPositiveButton( R.string.cancel, null );
			AlertDialog dialog = builder.create();
			dialog.show();

		}

	}

	/**
	 * Adds an animal to the saved collection unless an entry with the same English code is already
	 * there, then returns the list. If nothing is stored yet, the list starts with one default
	 * entry in three languages. That seeded list is only written to storage when a new entry is
	 * added.
	 */
	public static List<AnimalDetailData> addAnimalDetailToPaper(AnimalDetailData data) {
		List<AnimalDetailData> animalDetailDatas = Paper.book("AnimalCollection").read("animalList");
		if(animalDetailDatas == null) {
			animalDetailDatas = new ArrayList<>();

			//如果是空的,先塞一個大貓熊進去.
			AnimalDetailData animalDetailData = new AnimalDetailData();

			AnimalDetail animalDetailEn = new AnimalDetail("http://apps.park.example/animal-qr/GiantPanda","http://apps.park.example/animal-qr/GiantPanda/animalEN.html","GIANT PANDA",null);
			AnimalDetail animalDetailTc = new AnimalDetail("http://apps.park.example/animal-qr/GiantPanda","http://apps.park.example/animal-qr/GiantPanda/animalTC.html","大熊貓",null);
			AnimalDetail animalDetailSc = new AnimalDetail("http://apps.park.example/animal-qr/GiantPanda","http://apps.park.example/animal-qr/GiantPanda/animalSC.html","大熊猫",null);

			animalDetailData.setEn(animalDetailEn);
			animalDetailData.setTc(animalDetailTc);
			animalDetailData.setSc(animalDetailSc);

			animalDetailDatas.add(animalDetailData);
		}
		// A null argument is treated as "just read the list". Nothing is written, so the seed
		// entry stays in memory only.
		if(data == null) {
			return animalDetailDatas;
		}
		for(AnimalDetailData storedData:animalDetailDatas) {

			// Equality is by English code only, and it assumes every stored entry and the new data
			// have a non-null English detail with a non-null code.
			if(storedData.getEn().getCode().equals(data.getEn().getCode())) {
				return animalDetailDatas;
			}
		}
		animalDetailDatas.add(data);
		Paper.book("AnimalCollection").write("animalList",animalDetailDatas);
		return animalDetailDatas;
	}

	/**
	 * Never returns null: missing storage gives a new empty list, which is not saved.
	 */
	public static List<AnimalDetailData> getAnimalCollectionCampaignDatas() {
		List<AnimalDetailData> animalDetailDatas = Paper.book("AnimalCollectionCampaign").read("animalCampaign");
		if(animalDetailDatas == null) {
			animalDetailDatas = new ArrayList<>();
		}
		return animalDetailDatas;
	}

	/**
	 * Skips null data and entries whose English code is already stored. It writes to storage only
	 * when something was added.
	 */
	public static void addAnimalCollectionCampaign(AnimalDetailData data) {
		if(data == null) {
			return;
		}
		List<AnimalDetailData> animalDetailDatas = getAnimalCollectionCampaignDatas();
		boolean exist = false;
		for(AnimalDetailData storedData:animalDetailDatas) {

			if(storedData.getEn().getCode().equals(data.getEn().getCode())) {
				exist = true;
			}
		}
		if(!exist) {
			animalDetailDatas.add(data);
			Paper.book("AnimalCollectionCampaign").write("animalCampaign",animalDetailDatas);
		}
	}

	/**
	 * If more than 19 entries are stored, removes the one at index 19 (the 20th) once and marks
	 * the game completed with state 3. With 21 entries, 20 remain. The list is written back
	 * whenever it exists.
	 */
	public static void removeRemain19Items() {
		ArrayList<AnimalDetailData> animalDetailDatas = Paper.book("AnimalCollectionCampaign").read("animalCampaign");
		if(animalDetailDatas == null) {
			return;
		}
		if(animalDetailDatas.size() > 19) {
			animalDetailDatas.remove(19);
			MasterDataManager.getInstance().setAnimalCollectionGameCompleted(3);
		}
		Paper.book("AnimalCollectionCampaign").write("animalCampaign",animalDetailDatas);
	}

	/**
	 * Joins path and filename with "/". A null thumbnail gives "" through the caught exception,
	 * while null fields become the text "null".
	 */
	public static String getImageUrlFromThumbnail(Thumbnail thumbnail) {
		String path = "";
		try {
			path = thumbnail.getPath()+"/"+thumbnail.getFilename();
		}catch (NullPointerException e) {
			e.printStackTrace();
		}
		return path;
	}

	/**
	 * Adding 0.5 before truncating rounds to the nearest pixel. At a scaled density of 1.5, 14sp
	 * gives 21.5, which becomes 21.
	 */
	public static int sp2px(Context context, float spValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue *fontScale + 0.5f);
	}

	public static boolean emailValidation(String email) {
		// Null or empty input returns false before the regex runs.
		return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}


}
