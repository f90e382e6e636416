/*
 * Hosts the launcher's web portal: at creation it reads the portal URL from a system property,
 * runs cache clearing, inflates the layout, sets up the browser singletons, binds the token
 * service, registers broadcast receivers and then either loads a local file page at once or starts
 * an AccessServerChecker and InitManager. Two handlers drive the screen. MyHandler switches
 * between the web, video, hint, upgrade and dialog states and loads the main URL under an
 * error-code guard. UIHandler receives browser event-bus messages and passes them to
 * handleInnerMessage, which controls the video view and runs script callbacks in the page.
 * initFirstUI checks the server link and then shows either the network dialog or the portal.
 */
package com.dratatix.browser;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.auth.token.service.TokenService;
import com.browser.core.BrowserEventBus;
import com.browser.core.BrowserLoader;
import com.browser.core.BrowserManager;
import com.browser.core.BrowserSettings;
import com.browser.manage.BrowserStateManager;
import com.dratatix.launcher.R;
import com.dratatix.util.BaseActivityHandler;
import com.dratatix.util.FileUtils;
import com.dratatix.util.Logger;
import com.dratatix.util.PortalManager;
import com.dratatix.util.SystemProperties;
import com.dratatix.view.LocalWebView;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.List;


public class HomeActivity extends Activity {
    private static String LOG_TAG = "ott_launcher";
    private static final String CLASS_TAG = "HomeActivity";
    private MyHandler handler;
    private Handler uiHandler;
    protected LocalWebView webView;
    private VideoView videoView;
    private ProgressBar loadingView;
    private TextView hintMsgView;
    protected String mainUrl;
    private PortalManager portalManager;
    private NetworkAbnormalDialog networkAbnormalDialog;
    private HomeRequestBroadcastReceiver homeRequestReceiver;
    private SeekBar upgradeProgress;
    private TextView upgradeHintLineOne;
    private TextView upgradeHintLineTwo;
    private ViewGroup rootView;
    private AccessServerChecker accessServerChecker;
    private InitManager initManager;
    private ViewGroup upgradeView;
    
    /**
     * Runs the UI-state and page-load messages for the activity; it holds the activity through a
     * SoftReference, so messages that arrive after it is collected are logged and dropped.
     */
    public static class MyHandler extends BaseActivityHandler {
    	private SoftReference<HomeActivity> activityRef;
    	/**
    	 * -1 until the main URL is first loaded, then 0; setErrorCodeForUrl can replace it, and
    	 * its sign decides whether a non-forced load request loads the page again.
    	 */
    	private Integer errorCode = -1;
    	
    	/**
    	 * Locks on MyHandler.class, not on this instance, so every MyHandler shares one lock; it
    	 * always returns true, which setErrorCodeForUrl passes on to its caller.
    	 */
    	public boolean setErrorCode(int errorCode) {
    		synchronized (MyHandler.class) {
    			this.errorCode = errorCode;
				return true;
			}
    	}
    	
    	public int getErrorCode() {
    		synchronized (MyHandler.class) {
    			return this.errorCode;
			}
    	}

        public MyHandler(HomeActivity activity) {
            super(activity);
            this.activityRef = new SoftReference<HomeActivity>(activity);
        }

        /**
         * Picks the activity action from msg.what; after the switch the message goes on to the
         * BaseActivityHandler super method for every code, unknown ones too, unless the activity
         * reference has already been cleared.
         */
        @Override
        public void handleMessage(Message msg) {
            HomeActivity inst = null;
            if (this.activityRef != null) {
                inst = this.activityRef.get();
            }
            if (inst == null) {
                Logger.error("[HomeActivity.MyHandler.handleMessage] warning HomeActivity Ref is null!!");
                return;
            }
            Logger.info("[HomeActivity.MyHandler.handleMessage] what:" + msg.what);

            switch (msg.what) {
                case 101:
                	inst.showVideoOnly();
                    break;
                case 103:
                	// arg1 of 1 asks for a forced load; loadWeb sends 1 or 0.
                	boolean force = msg.arg1 == 1;
                	if (force) {
                		forceLoadMainUrl(inst);
                	} else {
                		loadMainUrlIfNeed(inst);
                	}
            		break;
                case 104:
                	// obj carries {LinkCallback, Boolean}
                	if (msg.obj != null && msg.obj instanceof Object[] 
                			&& ((Object[])msg.obj).length >= 2
                			&& ((Object[])msg.obj)[0] instanceof AccessServerChecker.LinkCallback
                			&& ((Object[])msg.obj)[1] instanceof Boolean) {
						((AccessServerChecker.LinkCallback)((Object[])msg.obj)[0]).onResult((Boolean)((Object[])msg.obj)[1]);
					}
                	break;
                case 105:
                	inst.showCommunicatingHint();
                	break;
                case 106:
                	Logger.debug("[HomeActivity.MyHandler.handleMessage] WHAT_UPGRADE_TIME_OUT ");
                	// Sent by doUpgradeCheck with a 5000 ms delay, so it runs after the
                	// upgrade-check hint has been on screen that long.
                	inst.doAfterUpgrade();
                	break;
                case 107:
                	inst.showUpgradePart();
                	break;
                case 108:
                	inst.setUpgradeProgress(msg.arg1);
                	break;
                case 109:
                	inst.doUpgradeCheck();
                	break;
                case 110:
                	inst.showUpdatingConfigHint();
                	break;
                case 111:
            		inst.checkLinkServerThenShow();
            		break;
                case 112:
                	inst.showNetworkAbnormalDialog();
                	break;
                default:
                    break;
            }

            super.handleMessage(msg);
        }

        /**
         * Trace: errorCode -1 at start, a 103 with arg1 0 loads the page and loadMainUrl sets 0; a
         * second non-forced 103 only logs; the page loads again only after setErrorCodeForUrl
         * stores a negative code.
         */
        private synchronized void loadMainUrlIfNeed(final HomeActivity inst) {
            if (getErrorCode() < 0) {
            	loadMainUrl(inst);
            } else {
            	Logger.info("loadMainUrlIfNeed, mErrorCode=" + getErrorCode());
            }
        }
        
        /**
         * A forced request always ends in loadMainUrl; when a load has already happened (code 0 or
         * above), the current load is stopped first so the new one starts clean.
         */
        private synchronized void forceLoadMainUrl(final HomeActivity inst) {
            if (getErrorCode() < 0) {
            	loadMainUrl(inst);
            } else {
            	Logger.info("forceLoadMainUrl, mErrorCode=" + getErrorCode());
            	inst.webView.stopLoading();
            	loadMainUrl(inst);
            }
        }
        
        /**
         * Shows the web view, installs a chrome client that logs the load reaching 0 and 100
         * percent, and marks the URL as loaded (code 0) before calling loadUrl.
         */
        private void loadMainUrl(HomeActivity inst) {
        	Logger.info("loadMainUrl,load url");
        	inst.showVideoInner();
            inst.webView.setWebChromeClient(new WebChromeClient(){

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    if (newProgress == 0) {
                        Logger.info("load progress-0   " + SystemClock.elapsedRealtime());
                    } else if (newProgress == 100) {
                        Logger.info("load progress-100 " + SystemClock.elapsedRealtime());
                    }
                }
            });
            setErrorCode(0);
            // Focus is requested before loading so remote-control key events go to the page.
            boolean isFocus = inst.webView.requestFocus();
            Logger.info("[Main.loadMainUrl] isFocus:" + isFocus);
            inst.webView.loadUrl(inst.mainUrl);
        }
    }

    /**
     * Wraps the service binder as the TokenService interface and hands it to BrowserManager; on
     * disconnect BrowserManager's reference is cleared.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        // 只要服务链接,就会回调
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        	Logger.info("[HomeActivity.srvConn.onServiceConnected] <..." + " name:" + name);
            tokenService = TokenService.Stub.asInterface(service);
            BrowserManager.getInstance().setTokenService(tokenService);
        }

        // 只要服务断开,就会回调
        @Override
        public void onServiceDisconnected(ComponentName name) {
        	Logger.info("[HomeActivity.srvConn.onServiceDisconnected] <..." + " name:" + name);
            BrowserManager.getInstance().setTokenService(null);
        }
    };

    private TokenService tokenService;

    /**
     * Looks up services for the token action and binds with the package of the first match, since
     * the platform rejects an implicit service intent; with no match nothing is bound and the
     * logged result is false.
     */
    private void bindTokenService() {
        Intent intent = new Intent("com.sumaott.auth.service.GetTokenService");
        List<ResolveInfo> services = getPackageManager().queryIntentServices(intent, 0);
        boolean bound = !services.isEmpty() && bindService(intent.setPackage(services.get(0).serviceInfo.packageName), serviceConnection, Context.BIND_AUTO_CREATE);
        Logger.info("[HomeActivity.bindTokenService] ...> result:" + bound);
    }
    
    /**
     * Runs on UIHandler, which initBrowser registers with BrowserEventBus, so these codes come
     * from the browser layer. Codes 3 to 6 skip the video view when it is null.
     */
    public void handleInnerMessage(Message msg) {
		switch (msg.what) {
		case 2:
			Log.d(LOG_TAG,"PLAY_VIDEO_VIEW uptimeMillis:"+SystemClock.uptimeMillis());
			videoView.setVisibility(View.VISIBLE);
			break;
		case 3:
			if(videoView !=null){
				videoView.stopPlayback();
			}
			break;
		case 4:
			if(videoView !=null){
				videoView.pause();
			}
			break;
		case 5:
			if(videoView !=null){
				videoView.resume();
			}
			break;
		case 6:
			// arg2 carries seconds: arg2 = 12 gives seekTo(12000).
			int msec = msg.arg2*1000;
			if(videoView !=null){
				videoView.seekTo(msec);
			}
			break;
		case 7:
			String url = (String)msg.obj;
			Logger.info("InnerMsg.STB_URL,url=" + url);
			webView.loadUrl(url);
			break;
		case 8:
			Bundle data = msg.getData();
			int type = data.getInt("type");
			String eventName = data.getString("eventName");
			String dataText = data.getString("data");
			String functionName = data.getString("jsCallbackFunctionName");
			Log.i(LOG_TAG,"InnerMsg.CALLBACK functionName=" + functionName);
        	Log.d(LOG_TAG,"eventName:"+eventName+ ", uptimeMillis:"+SystemClock.uptimeMillis());
			if(functionName!=null){
				String jsMethod = "javascript:"+functionName+"("+type+",'"+jsString(eventName)+"','"+jsString(dataText)+"')";
				Logger.info("InnerMsg.CALLBACK, jsMethod=" + jsMethod);
				webView.loadUrl(jsMethod);
			}
			break;
		case 10:
			Bundle ngbData = msg.getData();
			String ngbFunctionName = ngbData.getString("jsCallbackFunctionName");
			int ngbType = ngbData.getInt("type");
			String ngbDataText = ngbData.getString("data");
			Log.i(CLASS_TAG, "InnerMsg.NGB_CALLBACK functionName=" + ngbFunctionName);
			if(ngbFunctionName!=null){
				// Same form as the callback above but with one string argument:
				// javascript:name(type,'data').
				String jsMethod = "javascript:"+ngbFunctionName+"("+ngbType+",'"+jsString(ngbDataText)+"')";
				Log.i(CLASS_TAG, "InnerMsg.NGB_CALLBACK, jsMethod=" + jsMethod);
				webView.loadUrl(jsMethod);
			}
			break;
		default:
			break;
		}
    }

    /**
     * The value as the inside of a quoted script string: quotes, backslashes, line ends and '%'
     * (which loadUrl decodes) are written as escapes, so the page gets the value as it was sent.
     */
    private static String jsString(String value) {
        StringBuilder out = new StringBuilder();
        for (char c : String.valueOf(value).toCharArray()) {
            if (c == '\'' || c == '"' || c == '\\' || c == '%' || c < ' ' || c == '\u2028' || c == '\u2029') {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    /**
     * Registered with BrowserEventBus in initBrowser; holds the activity through a SoftReference
     * and drops messages once it is gone.
     */
    static class UIHandler extends Handler {
        private SoftReference<HomeActivity> activityRef;

        public UIHandler(HomeActivity activity) {
            this.activityRef = new SoftReference<HomeActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            HomeActivity inst = null;
            if (this.activityRef != null) {
                inst = this.activityRef.get();
            }
            if (inst == null) {
                Logger.info("[HomeActivity.UIHandler.handleMessage] warning HomeActivity Ref is null!!");
                return;
            }
            Log.i(LOG_TAG, "handleMessage msg=" + msg);
            inst.handleInnerMessage(msg);
        }
    }
    
	/**
	 * Runs before super.onCreate: the portal receiver is registered and mainUrl is set before
	 * playAd and the receivers read it; a failure while clearing the web cache is logged so
	 * start-up carries on.
	 */
	private void doBeforeSetContentView() {
        initPortal();
		mainUrl = fetchMainUrl();
        clearAllCaches(this);
	    Logger.debug("[HomeActivity.doBeforeSetContentView] before call clearWebViewCache()");
        try {
        	clearWebViewCache2();
		} catch (Exception e) {
			Logger.error("[HomeActivity.doBeforeSetContentView] call clearWebViewCache() error!!!");
			e.printStackTrace();
		}
        Logger.debug("[HomeActivity.doBeforeSetContentView] end call clearWebViewCache()");
    }

    /**
     * Both handlers are made here, so initBrowser, which gives uiHandler to BrowserEventBus, has
     * to run after this method.
     */
    private void initView() {
        Logger.infoTag(LOG_TAG, "[HomeActivity.initView] <...");
        loadingView = (ProgressBar) findViewById(R.id.load_doing);
        hintMsgView = (TextView) findViewById(R.id.hint_msg);
        webView = (LocalWebView) findViewById(R.id.load_web);
        videoView = (VideoView) findViewById(R.id.load_video);
        rootView = (ViewGroup) findViewById(R.id.load_root);
        upgradeView = (ViewGroup)findViewById(R.id.upgrade_part);
        // The progress bar and both hint lines are looked up inside upgradeView, so the layout
        // must nest them in that group.
        upgradeProgress = (SeekBar)upgradeView.findViewById(R.id.upgrade_progress);
        upgradeHintLineOne = (TextView)upgradeView.findViewById(R.id.upgrade_hint_line_one);
        upgradeHintLineTwo = (TextView)upgradeView.findViewById(R.id.upgrade_hint_line_two);
        
        uiHandler = new UIHandler(this);
        handler = new MyHandler(this);
    }
    
    /**
     * Hands uiHandler to the event bus first, then sets up each browser singleton with this
     * activity; BrowserLoader also gets rootView and webView, so initView must already have found
     * them.
     */
    private void initBrowser() {
    	Logger.infoTag(LOG_TAG, "[HomeActivity.initNGBH] <...");
        BrowserEventBus.setHandler(uiHandler);

        BrowserManager.getInstance().init(this);

        BrowserLoader.getInstance().init(this, rootView, webView);

        BrowserStateManager.getInstance().init(this);

        BrowserEventBus.getInstance().init(this);

        BrowserSettings.getInstance().init(this);

        configWebSettings();
    }
    
    /**
     * Shows the checking hint at once and schedules doAfterUpgrade through message 106 in 5000 ms.
     */
    private void doUpgradeCheck() {
    	Logger.debug("[HomeActivity.doUpgradeCheck] before send upgrade time out message.");
        handler.sendEmptyMessageDelayed(106, 5000);
        showCheckUpgradeHint();
	}
    
    /**
     * Order matters: mainUrl is fetched before the layout exists, initView must run before
     * initBrowser, and playAd needs webView and mainUrl to be ready.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	Logger.debug("[HomeActivity.onCreate] <...");
    	doBeforeSetContentView();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_origin);
        initView();
        initBrowser();
        
        bindTokenService();
        
        registerHomeRequestReceiver();
	    playAd();
		Logger.debug("[HomeActivity.onCreate] ...> mMainUrl:" + mainUrl);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	Logger.debug("[HomeActivity.onActivityResult] <... requestCode:" + requestCode 
    			+ ", resultCode:" + resultCode);
    }

    /**
     * 清除WebView缓存
     */
    public void clearWebViewCache2() {

        //清理Webview缓存数据库
		try {
			// deleteDatabase removes each named database file under the app's storage; any
			// exception is printed and the cache-folder step below still runs.
			deleteDatabase("webview.db");
			deleteDatabase("webviewCookiesChromium.db");
			deleteDatabase("webviewCookiesChromiumPrivate.db");
		} catch (Exception e) {
			e.printStackTrace();
		}
        //WebView 缓存文件
        File appCacheDir = new File(getCacheDir().getAbsolutePath()+"/webviewCacheChromium");
        Logger.info("[HomeActivity.clearWebViewCache] path=" + appCacheDir.getAbsolutePath());
        if(appCacheDir.exists()){
        	FileUtils.delete(appCacheDir);
        }
    }
    
    /**
     * Synchronized on the activity. When initialisation is finished the portal flow starts with a
     * non-forced load; otherwise the server-communication hint is shown through message 105.
     */
    private synchronized void doAfterUpgrade() {
    	Logger.debug("[HomeActivity.doAfterUpgrade] <...");
        if (initManager != null && initManager.isFinished()) {
        	Logger.info("[HomeActivity.doAfterUpgrade] InitManager check network end.");
        	initFirstUI(false);
        } else {
        	Logger.info("[HomeActivity.doAfterUpgrade] send show communication of server hint.");
        	handler.sendEmptyMessage(105);
        }
	}

	private void playAd() {
		Logger.debug("[HomeActivity.doPlayAd] <... mMainUrl:" + mainUrl);
		if (mainUrl != null && mainUrl.startsWith("file:///")) {
			webView.loadUrl(mainUrl);
		} else {
			accessServerChecker = new AccessServerChecker(this, 
					getUrl(), handler);
			initManager = new InitManager(this);
			accessServerChecker.setInitManager(initManager);
			Logger.info("[HomeActivity.doPlayAd] try start play Ad result:" + initManager.start());
		}
	}

	/**
	 * Uses the default cache mode and turns on DOM storage plus file and content access for the
	 * page.
	 */
	private void configWebSettings() {
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowContentAccess(true);
    }

    /**
     * Acts only on ACTION_MAIN once initialisation has finished.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        Log.d(LOG_TAG, "[HomeActivity.onNewIntent] <...");
        super.onNewIntent(intent);
        if (initManager != null && initManager.isFinished()) {
            if (Intent.ACTION_MAIN.equals(intent.getAction())) {
                // True when FLAG_ACTIVITY_BROUGHT_TO_FRONT is missing: the flags without that bit
                // mean Home was pressed while this activity was already in front, which forces a
                // reload of the main URL.
                boolean alreadyOnHome = ((intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)
                        != Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                Logger.info("alreadyOnHome=" + alreadyOnHome
                        + ",flags=" + IntentFormatter.format(intent));
                if (alreadyOnHome) {
                	initFirstUI(true);
                }
            }
        } else {
        	Logger.info("onNewIntent,init-thread running");
        }
    }

    /**
     * Remakes a missing handler, then runs the link check with a non-forced load, so coming back
     * to the activity does not reload a page that has already loaded.
     */
    @Override
    protected void onRestart() {
        Log.d(LOG_TAG, "[HomeActivity.onRestart] <...");
        super.onRestart();
        if (uiHandler == null) {
            Log.d(LOG_TAG, "[HomeActivity.onResume] uiHandler is null, create again!");
            uiHandler = new UIHandler(this);
        }
        if (handler == null) {
            Log.d(LOG_TAG, "[HomeActivity.onResume] mHandler is null, create again!");
            handler = new MyHandler(this);
        }
        if (initManager != null && initManager.isFinished()) {
        	initFirstUI(false);
        } else {
        	Logger.info("onRestart,init-thread running");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(LOG_TAG, "[HomeActivity.onStart] <...");
        // A local portal page (file:///) is loaded at once, with no checker or init manager.
        if (accessServerChecker != null) {
            accessServerChecker.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(LOG_TAG, "[HomeActivity.onResume] <...");
        // Codes 200, 201 and 202 are posted to the event bus on resume, pause and stop, each with
        // an empty payload.
        BrowserEventBus.getInstance().post(200, "");
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        Log.d(LOG_TAG, "[HomeActivity.onPause] <...");
        BrowserEventBus.getInstance().post(201, "");
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        Log.d(LOG_TAG, "[HomeActivity.onStop] <...");
        if (accessServerChecker != null) {
            accessServerChecker.onStop();
        }
        BrowserEventBus.getInstance().post(202, "");
    }

    @Override
    protected void onDestroy() {
        Log.d(LOG_TAG, "[HomeActivity.onDestroy] <...");
        unregisterHomeRequestReceiver();
        super.onDestroy();
    }
    
    /**
     * Uses the persist.sys.portalurl property; when it is null or empty a fixed default URL is
     * used instead.
     */
    private String fetchMainUrl() {
		String url = SystemProperties.get("persist.sys.portalurl", null);
		Logger.info("getMainUrl()  persist.sys.portalurl="+url);
		if(TextUtils.isEmpty(url)){            
			url = "http://192.168.10.179:8080/myvod/";//门户地址属性为空时使用此默认地址
        }
        Logger.info("getMainUrl().url="+url);
		return url;
	}
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.v(LOG_TAG, "onKeyDown " + event);
    	return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
    	Log.v(LOG_TAG, "dispatchKeyEvent " + event);
    	return super.dispatchKeyEvent(event);
    }
    
    /**
     * Sets the error code only when url equals mainUrl; any other URL, null included, returns
     * false and changes nothing.
     */
    public boolean setErrorCodeForUrl(String url, int errorCode) {
		if (mainUrl.equals(url)) {
			return handler.setErrorCode(errorCode);
		} else {
			return false;
		}
    }
    
    /**
     * The receiver here is an anonymous instance with no field kept for it.
     */
    private void initPortal() {
    	portalManager = new PortalManager(getApplicationContext());
        	IntentFilter filter = new IntentFilter();
        	filter.addAction("inspur.action.factory.OPEN_PORTAL");
        	registerReceiver(new ProtalUrlBroadcastReceiver(), filter);
	}
    
    /**
     * On its factory action it stores OPEN_PORTAL_FLAG = 1 in the portal manager; other actions
     * are ignored.
     */
    class ProtalUrlBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && intent.getAction().equals("inspur.action.factory.OPEN_PORTAL")) {
				Logger.info("[ProtalUrlBroadcastReceiver] action:" + intent.getAction());
				if (portalManager != null) {
					portalManager.putInt("OPEN_PORTAL_FLAG", 1);
				}
			}
		}
	}
    
    /**
     * Reuses one receiver instance so unregisterHomeRequestReceiver removes the same object; it
     * listens for the token-update action and the home-frame request.
     */
    private void registerHomeRequestReceiver() {
    	Logger.info("[HomeActivity.registerHomeRequestBroadcastReceiver] <...");
    	if (homeRequestReceiver == null) {
			homeRequestReceiver = new HomeRequestBroadcastReceiver();
		}
		IntentFilter filter = new IntentFilter();
    	filter.addAction("com.sumaott.auth.UPDATE_TOKEN");
    	filter.addAction("com.gehua.launcher.is_home_frame_req");
		registerReceiver(homeRequestReceiver, filter);
	}
    
	private void unregisterHomeRequestReceiver() {
    	Logger.info("[HomeActivity.unregisterHomeRequestBroadcastReceiver] <...");
     	if (homeRequestReceiver != null) {
     		unregisterReceiver(homeRequestReceiver);
 		}
 	}
    
    class HomeRequestBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				// Replies with is_home_frame 1 when the web view is on mainUrl; otherwise it
				// replies 0 and loads mainUrl, so the portal is back after the reply.
				if (intent.getAction().equals("com.gehua.launcher.is_home_frame_req")) {
					Logger.info("[HomeActivity.HomeRequestBroadcastReceiver] action:com.gehua.launcher.is_home_frame_req");
					
					Intent retIntent = new Intent("com.gehua.launcher.is_home_frame_rsp");
					if (webView.isCurrentUrl(mainUrl)) {
						retIntent.putExtra("is_home_frame", 1);
					} else {
						Logger.info("[HomeActivity.HomeRequestBroadcastReceiver] load main url ...");
						retIntent.putExtra("is_home_frame", 0);
						webView.loadUrl(mainUrl);
					}
					sendBroadcast(retIntent);
				} 
				else if (intent.getAction().equals("com.sumaott.auth.UPDATE_TOKEN")) {
					Logger.info("[HomeActivity.HomeRequestBroadcastReceiver] action:com.sumaott.auth.UPDATE_TOKEN");
		            // Posts code 400 to the event bus with the token that BrowserManager holds at
		            // that moment.
		            BrowserEventBus.getInstance().post(400, BrowserManager.getInstance().getToken());
				}
			}
		}
	}
    
    /**
     * Shows the upgrade group and its three children and hides the loading spinner and hint; the
     * web and video views are left as they are.
     */
    private void showUpgradePart() {
    	Logger.info("[HomeActivity.showUpgradePart] <... ");
    	if (upgradeView != null && upgradeView.getVisibility() != View.VISIBLE) {
			upgradeView.setVisibility(View.VISIBLE);
		}
    	if (upgradeProgress != null && upgradeProgress.getVisibility() != View.VISIBLE) {
    		upgradeProgress.setVisibility(View.VISIBLE);
		}
    	if (upgradeHintLineOne != null && upgradeHintLineOne.getVisibility() != View.VISIBLE) {
    		upgradeHintLineOne.setVisibility(View.VISIBLE);
		}
    	if (upgradeHintLineTwo != null && upgradeHintLineTwo.getVisibility() != View.VISIBLE) {
    		upgradeHintLineTwo.setVisibility(View.VISIBLE);
		}
    	if (loadingView != null) {
    		loadingView.setVisibility(View.GONE);
		}
    	if (hintMsgView != null) {
    		hintMsgView.setVisibility(View.GONE);
		}
	}
    
    /**
     * Uses INVISIBLE, not GONE, so the upgrade views keep their layout space.
     */
    private void hideUpgradePart() {
    	Logger.info("[HomeActivity.hideUpgradePart] <... ");
    	if (upgradeView != null && upgradeView.getVisibility() == View.VISIBLE) {
			upgradeView.setVisibility(View.INVISIBLE);
		}
    	if (upgradeProgress != null && upgradeProgress.getVisibility() == View.VISIBLE) {
    		upgradeProgress.setVisibility(View.INVISIBLE);
		}
    	if (upgradeHintLineOne != null && upgradeHintLineOne.getVisibility() == View.VISIBLE) {
    		upgradeHintLineOne.setVisibility(View.INVISIBLE);
		}
    	if (upgradeHintLineTwo != null && upgradeHintLineTwo.getVisibility() == View.VISIBLE) {
    		upgradeHintLineTwo.setVisibility(View.INVISIBLE);
		}
	}
    
    /**
     * Values outside 0 to 100 are ignored: 150 leaves the bar as it is, 40 sets it.
     */
    private void setUpgradeProgress(int progress) {
    	if (upgradeProgress != null && progress >= 0 && progress <= 100) {
			upgradeProgress.setProgress(progress);
		}
    }
    
    /**
     * Shows only the web view and hides the spinner, hint, video and upgrade views.
     */
    private void showVideoInner() {
    	Logger.info("[HomeActivity.showVideoInner] <... ");
    	webView.setVisibility(View.VISIBLE);
    	loadingView.setVisibility(View.GONE);
        hintMsgView.setVisibility(View.GONE);
        videoView.setVisibility(View.GONE);
        hideUpgradePart();
	}
    
    /**
     * Hides every content view; used before the network dialog so nothing shows behind it.
     */
    private void hideAll() {
    	Logger.info("[HomeActivity.hideAll] <... ");
    	videoView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        hintMsgView.setVisibility(View.GONE);
        webView.setVisibility(View.GONE);
		hideUpgradePart();
    }
    
    /**
     * Shows only the video view and hides the web view, spinner, hint and upgrade part.
     */
    private void showVideoOnly() {
    	Logger.info("[HomeActivity.showVideoInner] <... ");
    	videoView.setVisibility(View.VISIBLE);
    	loadingView.setVisibility(View.GONE);
        hintMsgView.setVisibility(View.GONE);
        webView.setVisibility(View.GONE);
        hideUpgradePart();
	}
    
    /**
     * This and the two hint methods below share one form: spinner plus a text hint, with the web,
     * video and upgrade views hidden.
     */
    private void showCommunicatingHint() {
    	Logger.info("[HomeActivity.showDefaultAdvicesInner] <... ");
    	loadingView.setVisibility(View.VISIBLE);
        hintMsgView.setText(R.string.communicating_with_server);
        hintMsgView.setVisibility(View.VISIBLE);
		webView.setVisibility(View.GONE);
		videoView.setVisibility(View.GONE);
		hideUpgradePart();
    }
    
    private void showUpdatingConfigHint() {
    	Logger.info("[HomeActivity.showWaitingAdvicesConfigHint] <... ");
    	loadingView.setVisibility(View.VISIBLE);
        hintMsgView.setText(R.string.updating_system_config);
        hintMsgView.setVisibility(View.VISIBLE);
		webView.setVisibility(View.GONE);
		videoView.setVisibility(View.GONE);
		hideUpgradePart();
    }
    
    private void showCheckUpgradeHint() {
    	Logger.info("[HomeActivity.showCheckUpgradeInfo] <... ");
    	loadingView.setVisibility(View.VISIBLE);
        hintMsgView.setText(R.string.checking_upgrade_info);
        hintMsgView.setVisibility(View.VISIBLE);
		webView.setVisibility(View.GONE);
		videoView.setVisibility(View.GONE);
		hideUpgradePart();
    }
    
    /**
     * Sends message 103 so the load runs on MyHandler; force true leads to forceLoadMainUrl, false
     * to loadMainUrlIfNeed.
     */
    private void loadWeb(boolean force) {
    	Logger.info("[HomeActivity.loadWeb] mMainUrl:" + mainUrl);
    	handler.obtainMessage(103, force ? 1 : 0, 0).sendToTarget();
	}
    
    /**
     * Starts a fixed settings component with no transition animation; any failure to start it is
     * logged and the activity stays put.
     */
    private void enterNetworkSettings() {
        Logger.info("[HomeActivity.enterNetwork] <... ");
		try {
			Intent intent = new Intent();
			intent.setComponent(new ComponentName("com.gehua.standard.setting", "com.android.settings.SettingsActivity"));
			startActivity(intent);
			overridePendingTransition(0, 0);
		} catch (Exception e) {
			Logger.info("[HomeActivity.enterNetwork] Exception" + e);
		}
	}
    
    /**
     * Starts a fixed live-play component the same way; a start failure is only logged.
     */
    private void goToLivePlay() {
    	Logger.info("[HomeActivity.goToPlay] go to live app.ready <... ");
		try {
			Intent intent = new Intent();
			intent.setComponent(
					new ComponentName("com.inspur.live", "com.inspur.live.ui.activity.PlayerHomeActivity"));
			startActivity(intent);
			overridePendingTransition(0, 0);
		} catch (Exception e) {
			Logger.info("[HomeActivity.goToPlay] Exception" + e);
		}
	}
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    public void startNetworkCheck() {
    	Logger.info("[HomeActivity.startNetworkCheck] <... ");
    	accessServerChecker.startCheck();
    }
    
    public synchronized void finishInit() {
    	Logger.info("[HomeActivity.finishInit] <...");
    	initFirstUI(false);
    }
    
    private void checkLinkServerThenShow() {
    	Logger.info("[HomeActivity.checkLinkServerThenShow] <...");
    	if (accessServerChecker != null) {
    		// The callback acts only when linked: the dialog is hidden, the portal shown and a
    		// non-forced load sent; a failed link leaves the screen as it is.
    		accessServerChecker.checkLink(handler, new AccessServerChecker.LinkCallback() {
				@Override
				public void onResult(boolean isLinked) {
					if (isLinked) {
						hideNetworkAbnormalDialog();
			        	showVideoInner();
			        	loadWeb(/*reload*/false);
					}
				}
			}, false);
		}
    }
    
    /**
     * Resets the checker before each check. The three failure states open the network dialog, the
     * linked state shows the portal and loads with the given reload flag, and any other state does
     * nothing; isLinked is only logged.
     */
    private void initFirstUI(final boolean reload) {
        Logger.info("[HomeActivity.initFirstUI] <... reload:" + reload);
    	if (accessServerChecker != null) {
    		accessServerChecker.reset();
    		accessServerChecker.checkLink(handler, new AccessServerChecker.LinkCallback() {
				@Override
				public void onResult(boolean isLinked) {
					final int state = accessServerChecker.getState();
					Logger.info("[HomeActivity.initFirstUI] mMainUrl:" 
							+ mainUrl + ", state:" + state + ", isLinked:" + isLinked);
					switch (state) {
					case AccessServerChecker.STATE_NO_NETWORK:
					case AccessServerChecker.STATE_SERVER_ERROR:
					case AccessServerChecker.STATE_SERVER_UNREACHABLE:
						showNetworkAbnormalDialog();
						break;
					case AccessServerChecker.STATE_LINKED:
						showVideoInner();
			        	loadWeb(reload);
						break;
					default:
						break;
					}
				}
			}, true);
		}
        
    }
    
    private void hideNetworkAbnormalDialog() {
    	Logger.info("[HomeActivity.hideNetworkAbnormalDialog] <... ");
    	if (isNetworkAbnormalDialogShowing()) {
			networkAbnormalDialog.dismiss();
		}
    	// give the web view focus back shortly after the dialog is gone
    	Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					Logger.info("run is here <... ");
	            	if (webView != null) {
	                	boolean isFocus = webView.requestFocus();
	                	Log.d(LOG_TAG, "[HomeActivity.hideNetworkAbnormalDialog] <... "
	                			+ "mWebView.requestFocus, isFocus:" + isFocus);
	                }
				}
			}
		};
		handler.removeMessages(0);
		handler.sendEmptyMessageDelayed(0, 200);
    }
    
    private boolean isNetworkAbnormalDialogShowing() {
    	Logger.info("[HomeActivity.isDialogNetworkAbnormalShow] <... ");
		return networkAbnormalDialog != null && networkAbnormalDialog.isShowing();
	}
    
	/**
	 * hideAll runs before the showing check, so a repeat call still hides the content views. The
	 * dialog is made once and cannot be cancelled with Back; the click listeners are set again on
	 * every show.
	 */
	private void showNetworkAbnormalDialog() {
		Logger.info("[HomeActivity.showDialogNetworkAbnormal] <... ");
		hideAll();
        if (networkAbnormalDialog == null) {
        	networkAbnormalDialog = new NetworkAbnormalDialog(HomeActivity.this);
        	networkAbnormalDialog.setCancelable(false);
		} else if (networkAbnormalDialog.isShowing()) {
			Logger.info("[HomeActivity.showDialogNetworkAbnormal] showing already return directly!");
			return;
		}
        networkAbnormalDialog.setOnClickListeners(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
            	// First button: close the dialog and open the live-play app.
            	networkAbnormalDialog.dismiss();
            	goToLivePlay();
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
            	// Second button: close the dialog and open network settings.
            	networkAbnormalDialog.dismiss();
            	enterNetworkSettings();
			}
		});
        networkAbnormalDialog.show();
	}
    
    /**
     * Runs the five clear steps in a fixed order, each passing one directory to checkFile.
     */
    public void clearAllCaches(Context context) {
    	clearCacheDir(context);
    	clearExternalCache(context);
    	clearDatabases(context);
    	clearSharedPrefs(context);
    	clearFilesDir(context);
	}
    
    public void clearCacheDir(Context context) {
		checkFile(context.getCacheDir());
	}
    
    public  void clearDatabases(Context context) { 
   	 checkFile(new File("/data/data/" + context.getPackageName() + "/databases"));
   }

    public  void clearSharedPrefs(Context context) { 
   	 checkFile(new File("/data/data/" + context.getPackageName() + "/shared_prefs"));
   }

    public  void clearFilesDir(Context context) { 
       checkFile(context.getFilesDir());
    } 


    public  void clearExternalCache(Context context) { 
    	// The external cache directory is used only while external storage is mounted.
    	if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { 
    		checkFile(context.getExternalCacheDir()); 
    		} 
   } 

    /**
     * Only guards against a null file; nothing is deleted here.
     */
    private static void checkFile(File file) {
        if (file == null) {
            return;
        }
	}
    
    /**
     * Returns mainUrl; playAd hands it to the AccessServerChecker.
     */
    public String getUrl() {
		return mainUrl;
	}

    /**
     * Left empty without calling super, so Back never finishes this launcher activity.
     */
    @Override
    public void onBackPressed() {
    }
}
