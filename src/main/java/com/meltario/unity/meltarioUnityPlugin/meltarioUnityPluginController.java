/*
 * Exposes static entry points that a host game calls to overlay native Android views on its
 * activity, talk to a point server and start a few SDKs. init builds one shared RelativeLayout
 * that every overlay method later adds to, so it has to run before any add method; all view work
 * is posted to the UI thread through runOnUiThread, which keeps calls from one thread in order. Up
 * to ten WebViews live in a slot array and report back through one shared JavaScript bridge into a
 * 100-entry string queue that the host drains with getWebviewCallback. Point requests run on new
 * threads and publish their outcome only through public static flags and the point field, which
 * the host polls.
 */
package com.meltario.unity.meltarioUnityPlugin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import jp.co.imobile.android.AdIconView;
import jp.co.imobile.android.AdIconViewParams;
import jp.co.imobile.android.AdView;

import net.metaps.sdk.Factory;

public class meltarioUnityPluginController {
    
	// 雑用
    private static final int WC = RelativeLayout.LayoutParams.WRAP_CONTENT;
    private static final int FP = RelativeLayout.LayoutParams.FILL_PARENT;
    
    /**
     * Root overlay for every added view; it is null until the runnable posted by init has run, so
     * any add method that runs before it throws NullPointerException on the UI thread.
     */
    private static RelativeLayout mainLayout;

	// ウェブビュー関係
	private static WebView[] webview = new WebView[10];
	/**
	 * FIFO of strings from page JavaScript: webviewCallback fills the first null slot and
	 * getWebviewCallback takes index 0 and shifts the rest left, so the non-null entries always
	 * form an unbroken prefix.
	 */
	private static String[] webviewCallbackStrings = new String[100];
	
	
	// アイモバイル変数類
	private static jp.co.imobile.android.AdView iMobileBanner;
	
	// アイモバイルアイコンバナー関係
	public static int iMobileIconBanner_Number = 4; // 横に表示する数
	/**
	 * These public settings are read only when addIMobileIcon builds its params, so a change
	 * applies to the next icon banner, not to one already on screen.
	 */
	public static int iMobileIconBanner_Size = 57; // アイコンサイズ
	public static int iMobileIconBanner_SpaceMargin = 20; // 余白
	public static int iMobileIconBanner_MarginBottom = 0; // 下余白ピクセル
	public static int iMobileIconBanner_MarginTop = 0; // 上余白ピクセル
	public static int iMobileIconBanner_MarginLeft = 10; // 左余白ピクセル
	public static int iMobileIconBanner_MarginRight = 10; // 右余白ピクセル
	public static boolean iMobileIconBanner_TitleEnable = true; // タイトル表示
	public static String iMobileIconBanner_TitleFontColor = "#FFFFFF"; // タイトル文字色
	public static String iMobileIconBanner_TitleShadowColor = "#000000"; // タイトル影色
	private static jp.co.imobile.android.AdIconView iMobileIconBanner;
	
	// Google アナリティクス関係
	private static GoogleAnalytics GAInstance;
	private static String GATrackingId;
	private static Tracker GATracker;
	
	
	// ポイントサーバー通信
	public static boolean pointUpWithServer_successful = false;
	/**
	 * Result flags for the asynchronous point calls, polled by the host; each call clears its own
	 * flags before its request, so a true value belongs to the latest request of that kind.
	 */
	public static boolean pointUpWithServer_error = false;
	public static boolean pointUpWithServer_clock_error = false;
	public static boolean pointUseWithServer_successful = false;
	public static boolean pointUseWithServer_error = false;
	public static boolean getCurrentPointWithServer_successful = false;
	public static boolean getCurrentPointWithServer_error = false;
    /**
     * Client-side balance: raised by a successful point-up, lowered by a successful point-use, and
     * overwritten by a point refer, which sets it to 0 when the refer fails.
     */
    public static int point = 0;
    /**
     * Sent as the starting point to point_refer.php and mixed into that hash; nothing in this
     * class assigns it.
     */
    public static int initial_point = 0;
    
	// ポイントサーバーキー
    public static String sIUH = "SALT_PREFIX_PLACEHOLDER";
    public static String Ux3d = "SALT_SUFFIX_PLACEHOLDER";
	// ポイントサーバーのアドレス
    public static String pointServerUrl = "https://app-point.meltario.com/";

    

	// ここから各種WEBVIEW関係
        public static void init(final Activity activity) {
            // The layout is sized WRAP_CONTENT and its children are placed only by left and top
            // margins, so it grows to cover them. A second init call adds another layout, and the
            // field then points at the new one.
            activity.runOnUiThread(new Runnable() {
                public void run() {
                  //とりあえず適当にレイアウト作ってみた(WC=WRAP_CONTENT)
                    mainLayout = new RelativeLayout(activity);
                    activity.addContentView(mainLayout, new RelativeLayout.LayoutParams(WC, WC));
                }
            });
        }

    public static void toaster(final Activity activity, final String toastText) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
              Toast.makeText(activity, toastText, Toast.LENGTH_LONG).show();
               }
        });
        return;
    }


	/**
	 * webviewNumber must be 0 to 9, the size of the slot array; any other value throws
	 * ArrayIndexOutOfBoundsException inside the UI runnable, not in the caller. Sizes and margins
	 * are pixels as LayoutParams takes them, so WRAP_CONTENT or MATCH_PARENT can also be passed as
	 * sizes.
	 */
	public static void addWebview(final Activity activity, final int webviewNumber, final String loadUrl, final int widthMargin, final int heightMargin, final int widthSize, final int heightSize) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
            	//webview存在チェック
            	if(webview[webviewNumber] != null){
                    // 既存のWebviewがある場合はデリートを先にする。
            		mainLayout.removeView(webview[webviewNumber]);
            		// Emptying the slot first keeps one view per number: adding to a used number
            		// replaces that view rather than stacking a second one.
            		webview[webviewNumber] = null;
            	}
            	//とりあえず適当にレイアウト作ってみた
                RelativeLayout.LayoutParams ViewParams = new RelativeLayout.LayoutParams(widthSize, heightSize);
                ViewParams.setMargins(widthMargin, heightMargin, 0, 0);
                webview[webviewNumber] = new WebView(activity);
                webview[webviewNumber].getSettings().setJavaScriptEnabled(true);
                // One JSInterface instance serves every slot, so callbacks from all WebViews land
                // in the same queue with nothing to show which page sent them.
                if(jsInterface == null){
                	jsInterface = new JSInterface();
                }
                // Page scripts reach webviewCallback through the global object registered here
                // under this name.
                webview[webviewNumber].addJavascriptInterface(jsInterface, "meltarioUnityPlugin");
	            mainLayout.addView(webview[webviewNumber], ViewParams);
	            // Each link the page navigates to is handed to an outside browser, and returning
	            // true stops the WebView from loading it; loadUrl below does not pass through this
	            // hook, so the first page still loads inside.
	            webview[webviewNumber].setWebViewClient(new WebViewClient(){
	    	          @Override
	    	          public boolean shouldOverrideUrlLoading(WebView view, String url){
						meltarioUnityPluginController.forceOpenByBrowser(activity, url);
	    	            return true;
	    	          }
	    	          @Override
	    	          public void onReceivedError (WebView view, int errorCode, String description, String failingUrl ){
	    	        	  // GONE takes the view out of layout, while hideWebview uses INVISIBLE,
	    	        	  // which keeps its space; showWebview brings either one back.
	    	        	  webview[webviewNumber].setVisibility(View.GONE);
	    	          }
	    	        });
                webview[webviewNumber].loadUrl(loadUrl);
               }
        });

		return;
	}

	/**
	 * Like show, remove and move below, this does nothing for an empty slot but still throws for a
	 * number outside 0 to 9.
	 */
	public static void hideWebview(final Activity activity, final int webviewNumber) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
            	if(webview[webviewNumber] != null){
	                webview[webviewNumber].setVisibility(View.INVISIBLE);
            	}
               }
        });

		return;
	}
	
	public static void showWebview(final Activity activity, final int webviewNumber) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
            	if(webview[webviewNumber] != null){
	                webview[webviewNumber].setVisibility(View.VISIBLE);
            	}
               }
        });

		return;
	}
	
	public static void removeWebview(final Activity activity, final int webviewNumber) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
            	if(webview[webviewNumber] != null){
                    mainLayout.removeView(webview[webviewNumber]);
                    webview[webviewNumber] = null;
            	}
               }
        });

		return;
	}

	/**
	 * The LayoutParams are replaced whole, so size and top-left margins must all be given each
	 * time, in the same form as addWebview.
	 */
	public static void moveWebview(final Activity activity, final int webviewNumber, final int widthMargin, final int heightMargin, final int widthSize, final int heightSize) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
            	if(webview[webviewNumber] != null){
                    RelativeLayout.LayoutParams ViewParams = new RelativeLayout.LayoutParams(widthSize, heightSize);
                    ViewParams.setMargins(widthMargin, heightMargin, 0, 0);
                    webview[webviewNumber].setLayoutParams(ViewParams);
            	}
               }
        });

		return;
	}
	
	// 溜まっているコールバック文字列を先頭から1つ取り出す(無ければnull)
	public static String getWebviewCallback() {
    	String callbackString = "";
    	
    	if(webviewCallbackStrings[0] == null){
    		callbackString = null;
    	} else {
        	callbackString = webviewCallbackStrings[0];
    		// With slots ["a","b",null,...] this returns "a" and leaves ["b",null,...]; the loop
    		// copies only into 0 to 98, so slot 99 is cleared by hand.
    		for(int i = 0; i <= 98; i++){
    			webviewCallbackStrings[i] = webviewCallbackStrings[i+1];
    		}
    		webviewCallbackStrings[99] = null;
    	}
    	
		return callbackString;
	}
	// ここまでWEBVIEW関係

	
	// ここからアイモバイル関係
	public static void addIMobile(final Activity activity, final int mediaId, final int spotId, final int widthMargin, final int heightMargin, final int widthSize, final int heightSize) {
        // Only one banner exists at a time: a second call removes the current banner before
        // creating one with the new mediaId and spotId. start() is called only after the view is
        // attached to the layout.
        activity.runOnUiThread(new Runnable() {
            public void run() {
            	//バナー存在チェック
            	if(iMobileBanner != null){
                    // 既存のバナーがある場合はデリートを先にする。
            		mainLayout.removeView(iMobileBanner);
            		iMobileBanner = null;
            	}
            	
            	iMobileBanner = jp.co.imobile.android.AdView.create(activity, mediaId, spotId);
            	
                RelativeLayout.LayoutParams ViewParams = new RelativeLayout.LayoutParams(widthSize, heightSize);
                ViewParams.setMargins(widthMargin, heightMargin, 0, 0);
                mainLayout.addView(iMobileBanner, ViewParams);
                iMobileBanner.start();
               }
        });

		return;
	}
	/**
	 * Same pattern as the WebView slot methods, applied to the single banner field: no-op while no
	 * banner is present.
	 */
	public static void hideIMobile(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
            	if(iMobileBanner != null){
            		iMobileBanner.setVisibility(View.INVISIBLE);
            	}
               }
        });

		return;
	}
	public static void showIMobile(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
            	if(iMobileBanner != null){
            		iMobileBanner.setVisibility(View.VISIBLE);
            	}
               }
        });

		return;
	}
	public static void removeIMobile(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
            	if(iMobileBanner != null){
                    mainLayout.removeView(iMobileBanner);
                    iMobileBanner = null;
            	}
               }
        });

		return;
	}
	
	public static void moveIMobile(final Activity activity, final int widthMargin, final int heightMargin, final int widthSize, final int heightSize) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
            	if(iMobileBanner != null){
                    RelativeLayout.LayoutParams ViewParams = new RelativeLayout.LayoutParams(widthSize, heightSize);
                    ViewParams.setMargins(widthMargin, heightMargin, 0, 0);
                    iMobileBanner.setLayoutParams(ViewParams);
            	}
               }
        });

		return;
	}
	// ここまでアイモバイル関係
	
	
	// ここからアイモバイルアイコンバナー関係
	public static void addIMobileIcon(final Activity activity, final int mediaId, final int spotId, final int widthMargin, final int heightMargin, final int widthSize, final int heightSize) {
	    // Builds AdIconViewParams from the public icon settings as they are when this runnable
	    // runs, then creates a view showing iMobileIconBanner_Number icons side by side; like the
	    // banner, a second call replaces the first.
	    activity.runOnUiThread(new Runnable() {
	        public void run() {
	            //アイコンバナー存在チェック
	            if(iMobileIconBanner != null){
	                // 既存のアイコンバナーがある場合はデリートを先にする。
	                mainLayout.removeView(iMobileIconBanner);
	                iMobileIconBanner = null;
	            }
	            
	            // 各種パラメータ設定
	            jp.co.imobile.android.AdIconViewParams params = new jp.co.imobile.android.AdIconViewParams(activity);
	            params.setIconSize(iMobileIconBanner_Size);
	            params.setIconSpaceMargin(iMobileIconBanner_SpaceMargin);
	            params.setIconMarginBottom(iMobileIconBanner_MarginBottom);
	            params.setIconMarginTop(iMobileIconBanner_MarginTop);
	            params.setIconMarginLeft(iMobileIconBanner_MarginLeft);
	            params.setIconMarginRight(iMobileIconBanner_MarginRight);
	            params.setIconTitleEnable(iMobileIconBanner_TitleEnable);
	            // Color.parseColor accepts forms such as #RRGGBB; any other string throws
	            // IllegalArgumentException here on the UI thread and no icon banner is created.
	            params.setIconTitleFontColor(Color.parseColor(iMobileIconBanner_TitleFontColor));
	            params.setIconTitleShadowColor(Color.parseColor(iMobileIconBanner_TitleShadowColor));
	            iMobileIconBanner = jp.co.imobile.android.AdIconView.create(activity, mediaId, spotId, iMobileIconBanner_Number, params);
	            
	            RelativeLayout.LayoutParams ViewParams = new RelativeLayout.LayoutParams(widthSize, heightSize);
	            ViewParams.setMargins(widthMargin, heightMargin, 0, 0);
	            mainLayout.addView(iMobileIconBanner, ViewParams);
	            iMobileIconBanner.start();
	           }
	    });

	    return;
	}
	
	public static void hideIMobileIcon(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
            	if(iMobileIconBanner != null){
            		iMobileIconBanner.setVisibility(View.INVISIBLE);
            	}
               }
        });

		return;
	}
	
	public static void showIMobileIcon(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
            	if(iMobileIconBanner != null){
            		iMobileIconBanner.setVisibility(View.VISIBLE);
            	}
               }
        });

		return;
	}
	
	public static void removeIMobileIcon(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
            	if(iMobileIconBanner != null){
                    mainLayout.removeView(iMobileIconBanner);
                    iMobileIconBanner = null;
            	}
               }
        });

		return;
	}
	
	public static void moveIMobileIcon(final Activity activity, final int widthMargin, final int heightMargin, final int widthSize, final int heightSize) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
            	if(iMobileIconBanner != null){
                    RelativeLayout.LayoutParams ViewParams = new RelativeLayout.LayoutParams(widthSize, heightSize);
                    ViewParams.setMargins(widthMargin, heightMargin, 0, 0);
                    iMobileIconBanner.setLayoutParams(ViewParams);
            	}
               }
        });

		return;
	}
	
	
	// ここまでアイモバイルアイコンバナー関係
	
	// Google アナリティクス関係
	public static void startGoogleAnalytics(final Activity activity, final String tid) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
            	// Only the first call takes effect: once GAInstance is set, later calls with
            	// another tid are ignored.
            	if(GAInstance == null){
                    GAInstance = GoogleAnalytics.getInstance(activity.getApplicationContext());
                    GATrackingId = tid;
                    GATracker  = GAInstance.getTracker(tid);
    				GATracker.setStartSession(true);
            	}
               }
        });
		
	}
	public static void sendGoogleAnalyticsEvent(final Activity activity, final String value1, final String value2, final String value3) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
            	// An event sent before the start runnable has run is dropped; since both are
            	// posted to the UI thread, a start followed by a send from one thread runs in that
            	// order. Every event carries the fixed value 1000.
            	if(GAInstance != null){
    				GATracker.sendEvent(value1, value2, value3, 1000L);
            	}
               }
        });
		
	}
	// Google アナリティクス関係

	// テキスト共有
	public static void sendPlaneTextIntent(final Activity activity, final String value){
        activity.runOnUiThread(new Runnable() {
            public void run() {
				try{
					
					Intent intent = new Intent();// Intentの生成
					intent.setAction(Intent.ACTION_SEND);// Intentに値を設定
					intent.setType("text/plain");// Intentに値を設定
					intent.putExtra(Intent.EXTRA_TEXT , value );
					// ACTION_SEND is started directly, without a chooser; if no activity handles
					// text/plain the exception is only logged and the user sees nothing.
					activity.startActivity(intent);
				}catch(Exception e){
					Log.d("meltarioUnityPlugin", "Error sendPlaneTextIntent");  
				}
               }
        });
	}
	
	
	// メタップス関係
	public static void initialize_metaps(final Activity activity, final String userId, final String appId, final String appKey, boolean test_mode){
		// test_mode only selects the last argument, 1 or 0; the endpoint argument is passed as
		// null in both cases.
		if(test_mode == true){
			Factory.initialize(activity, /*接続先*/null, /*ユーザID*/ userId, /*アプリID*/appId, /*アプリキー*/appKey, /*環境設定：開発*/1);
		} else {
			Factory.initialize(activity, /*接続先*/null, /*ユーザID*/ userId, /*アプリID*/appId, /*アプリキー*/appKey, /*環境設定：本番*/0);
		}
	}
	public static void launchOfferWall_metaps(final Activity activity, final String userId, final String recipeId){
		Factory.launchOfferWall(/*アプリケーションコンテキスト*/activity, /*ユーザID*/userId, /*レシピID*/recipeId);
	}
	
	/**
	 * Never throws: a malformed URL or failed read comes back as the exception's toString, which
	 * every point caller then handles as a failure, since it is never "1" and never parses as an
	 * int.
	 */
	public static String getRemoteServerResponce(final String urlStr) {
		String response = "";
		try {
			response = getRemoteServerResponce(new URL(urlStr));
		} catch (Exception e) {
			response = e.toString();
		}
		return response;
	}
	
	/**
	 * Lines are read with the platform default charset and joined without separators, so a body of
	 * "1\n" becomes "1", the form the point callers compare against. If openStream throws, the
	 * exception leaves before the try and there is nothing to close.
	 */
	public static String getRemoteServerResponce(final URL url) throws IOException {
		InputStream in = url.openStream();
		StringBuilder sb = new StringBuilder();
		try {
			BufferedReader bf = new BufferedReader(new InputStreamReader(in));
			String s;
			while ((s = bf.readLine()) != null) {
				sb.append(s);
			}
		} finally {
			in.close();
		}
		return sb.toString();
	}
	
	// ポイントサーバー通信
	public static void pointUpWithServer(final Activity context, final String appUUID, final int upPoint, final String extra_value) {
		
		// 非同期でthread開始
		new Thread(new Runnable(){
			// Unlike pointUseWithServer, the flags here are cleared inside the worker thread
			// rather than before it starts.
			public void run(){
				meltarioUnityPluginController.pointUpWithServer_error = false;
				meltarioUnityPluginController.pointUpWithServer_successful = false;
				meltarioUnityPluginController.pointUpWithServer_clock_error = false;
				
			    final String url = getPointUpServerUrl(upPoint, appUUID, extra_value);
			    final String result = getRemoteServerResponce(url);
				
				// The response is applied on the UI thread: "1" adds upPoint to point and sets
				// successful; "2" and "3" both set error and clock_error; any other text,
				// exception text included, sets only error.
				context.runOnUiThread(new Runnable(){
					public void run(){
						// 結果のチェック
						if(result.equals("1")){
							// 成功
							point += upPoint;
							pointUpWithServer_successful = true;
						} else if (result.equals("2")) {
							pointUpWithServer_error = true;
							pointUpWithServer_clock_error = true;
						} else if (result.equals("3")) {
							pointUpWithServer_error = true;
							pointUpWithServer_clock_error = true;
						} else {
							// 失敗
							pointUpWithServer_error = true;
						}
				    }
				});
			}
		}).start();
	}
	
	
	/**
	 * Exactly three values are passed on, which stays within the four-value limit of
	 * getPointUseServerUrl. Flags are cleared on the calling thread, and the result is written
	 * from the worker thread without posting to the UI thread: only "1" counts as success and
	 * subtracts usePoint from point.
	 */
	public static void pointUseWithServer(final Activity context, final String appUUID, final int usePoint, final String value1, final String value2, final String value3) {
		pointUseWithServer_successful = false;
		pointUseWithServer_error = false;
		
		// 非同期でthread開始
		new Thread(new Runnable(){
			public void run(){
				
			    final String url = getPointUseServerUrl(usePoint, appUUID, value1, value2, value3);
			    final String result = getRemoteServerResponce(url);
				
						// 結果のチェック
						if(result.equals("1")){
							// 成功
							point -= usePoint;
							pointUseWithServer_successful = true;
						} else {
							// 失敗
							pointUseWithServer_error = true;
						}
			}
		}).start();
	}
	
	public static void getCurrentPointWithServer(final Activity context, final String appUUID) {

		
		// 非同期でthread開始
		new Thread(new Runnable(){
			public void run(){
				getCurrentPointWithServer_successful = false;
				getCurrentPointWithServer_error = false;
				// initial_point is read once so the hash and the query carry the same value. With
				// appUUID "u" and initial_point 2, the hash source is "u882" followed by the
				// yyyyMMddHH stamp, because 2*441 is computed before the string concatenation.
				final int startingPoint = initial_point;
				// ハッシュには時単位の日時(yyyyMMddHH)を含める
				final String md5Source = appUUID + startingPoint * 441 + new SimpleDateFormat("yyyyMMddHH", Locale.US).format(new Date());
				final String hash = getMD5Strings(md5Source);
				String result = "";
				try {
					result = getRemoteServerResponce(pointServerUrl + "point_refer.php?appuuid=" + appUUID + "&point=" + startingPoint + "&hash=" + hash);
					// A network failure arrives as exception text, which parseInt rejects, so it
					// reaches the catch like any other non-numeric body, and point is set to 0
					// rather than kept.
					point = Integer.parseInt(result);
					getCurrentPointWithServer_successful = true;
				} catch (Exception e) {
					getCurrentPointWithServer_error = true;
					point = 0;
				}

			}
		}).start();
	}
	

	// ブラウザでURLをオープンする
	public static void forceOpenByBrowser(Activity context,String url){
		Intent mIntent;
		// Three launches are tried in order: the stock browser activity by class name, then a
		// second browser package by class name, then an implicit ACTION_VIEW that any handler can
		// take. A named launch throws when its app is missing, which moves on to the next; an
		// exception from the last launch is not caught and reaches the caller.
		try{
			mIntent = new Intent();
			mIntent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
			mIntent.setData(Uri.parse(url));
			mIntent.setAction(Intent.ACTION_VIEW);
			context.startActivity(mIntent);
		}catch(Exception e){
			try{
				mIntent = new Intent();
				mIntent.setClassName("com.android.chrome", "com.google.android.apps.chrome.Main");
				mIntent.setData(Uri.parse(url));
				mIntent.setAction(Intent.ACTION_VIEW);
				context.startActivity(mIntent);
				return;
			}catch(Exception ex){
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				return;
			}
		}
	}

	public static String getPointUseServerUrl(final int usePoint, final String appUUID, final String... values) {
		final String basePHPFileName = "point_use.php";
		final int maxInputValuesLength = 5;
		// At most four values are accepted: a length of five or more throws IllegalStateException
		// before any hashing.
		if(values.length >= maxInputValuesLength){
			throw new IllegalStateException("ポイントサーバに渡せる引数の数は" + maxInputValuesLength + "つまでです。values.length()=" + values.length);
		};

		String valuesHashString = "";
		String valuesQueryString = "";
		
		int i = 0;
		// Values go in as given, both into the hash source and the query: values "x" and "y" give
		// "xy" and "&value1=x&value2=y".
		for(String value : values){
			i++;
			valuesHashString += value;
			valuesQueryString += "&value" + i + "=" + value;
		}
		final String YmdH = new SimpleDateFormat("yyyyMMddHH", Locale.US).format(new Date());
		// With usePoint 10 the multiplied term is 2130, so the source reads appUUID, "2130", the
		// joined values and the hour stamp; the stamp uses the device clock in its default time
		// zone, so the hash changes at each hour boundary.
		final String md5Source = appUUID + usePoint * 213 + valuesHashString + YmdH;
		final String hash = getMD5Strings(md5Source);
		
		return pointServerUrl + basePHPFileName + "?appuuid=" + appUUID + "&point=" + usePoint + valuesQueryString + "&hash=" + hash;
	}
	
	/**
	 * Same URL with an empty extra value, so the plain text ends in a semicolon with nothing after
	 * it.
	 */
	public static String getPointUpServerUrl(final int upPoint, final String appUUID) {
		return getPointUpServerUrl(upPoint, appUUID, "");
	}

	 
	 /**
	  * ポイントアップサーバーURLを取得する
	  * 
	  * @return ポイントアップサーバーURL
	  */
	 public static String getPointUpServerUrl(final int upPoint, final String appUUID, final String extraValue)  {
		 
		 // key is the MD5 of the Unix time in whole seconds written in decimal, and the same
		 // seconds value also goes into the plain text, so both carry one timestamp.
		 final long currentUnixtime = System.currentTimeMillis() / 1000L;
		 // The tag is "dummy_" plus an integer from 0 to 999999; it is sent openly as b and also
		 // appears inside the plain text directly after appUUID, with no separator between them.
		 final String doubleCheckRandom = "dummy_" + (int)Math.floor(Math.random() * 1000000);
		 // For appUUID "u", upPoint 5 and tag "dummy_42" the plain text is "u;5;", the seconds,
		 // ";udummy_42;", then extraValue.
		 final String plainText = appUUID + ";" + upPoint + ";" + currentUnixtime + ";" + appUUID + doubleCheckRandom + ";" + extraValue;
		 
		// c carries the output of EUtils.encryptWithPKCS5Padding over the plain text, keyed by
		// sIUH + appUUID + Ux3d, so the key string differs for each appUUID.
		return pointServerUrl + "point_up.php"
		    + "?key=" +  getMD5Strings(currentUnixtime + "")
		    + "&a=" + appUUID
		    + "&b=" + doubleCheckRandom
		    + "&c=" + EUtils.encryptWithPKCS5Padding(sIUH + appUUID + Ux3d, plainText);
	 }
	 
	 
	 /**
	  * MD5ハッシュを取得します
	  * 
	  * @param md5Source md5種
	  * @return md5ハッシュ
	  */
	 public static String getMD5Strings(final String md5Source) {
		 
	  // On any failure "NOT_INIT" is returned instead of a hash, so callers always get a string.
	  // getBytes uses the platform default charset, so non-ASCII input is hashed as those bytes.
	  String hash = "NOT_INIT";
	  
	  try {
	   MessageDigest md5 = MessageDigest.getInstance("MD5");
	   hash = asHex(md5.digest(md5Source.getBytes()));
	  } catch (Exception e) {
	   // 握りつぶす
	  }
	  
	  return hash;
	 }
	 
	 
	 /**
	  * バイト配列を16進数をの文字列に変換します
	  * 
	  * @param bytes バイト配列
	  * @return 16進数の文字列
	  */
	 public static String asHex(byte bytes[]) {
	  
	  StringBuffer strbuf = new StringBuffer(bytes.length * 2);
	  int i;
	  
	  for (i = 0; i < bytes.length; i++) {
	   // Masking with 0xff maps a signed byte to 0 to 255, and the zero pad keeps two digits per
	   // byte: byte 10 gives "0a" and byte -1 gives "ff", so the output is always lower-case and
	   // twice the input length.
	   int bt = bytes[i]&0xff;
	   if (bt < 0x10) {
	    strbuf.append("0");
	   }
	   strbuf.append(Integer.toHexString(bt));
	  }
	  
	  return strbuf.toString();
	 }
	 
	 
	 /**
	  * 16進数の文字列をバイト配列を変換します
	  * 
	  * @param hex 16進数の文字列
	  * @return バイト配列
	  */
	 public static byte[] asByteArray(String hex){
	     int nLen = hex.length();
	     // Two characters make one byte: "0aff" gives {10, -1}, and an odd-length string drops its
	     // last character, so "abc" gives one byte from "ab". A non-hex pair makes parseInt throw
	     // NumberFormatException.
	     int nLenHalf = nLen / 2;
	     int i;

	     byte[] buf = new byte[nLenHalf];

	     for (i = 0; i < buf.length; i++) {
	       buf[i] = (byte)Integer.parseInt(hex.substring( i*2, (i+1)*2 ), 16);
	     }

	     return buf;
	 }
	 
	 
		public static void webviewTest(final Activity activity, final String loadUrl, final int widthMargin, final int heightMargin, final int widthSize, final int heightSize) {
	        // Unlike addWebview, the view is kept in no slot and JavaScript stays off, so no other
	        // method can hide, move or remove it, and each call adds one more view. Its error
	        // handler hides the view passed to the callback.
	        activity.runOnUiThread(new Runnable() {
	            public void run() {
	            	//とりあえず適当にレイアウト作ってみた
	                RelativeLayout.LayoutParams ViewParams = new RelativeLayout.LayoutParams(widthSize, heightSize);
	                ViewParams.setMargins(widthMargin, heightMargin, 0, 0);
	                WebView testWebview = new WebView(activity);
		            mainLayout.addView(testWebview, ViewParams);
		            testWebview.setWebViewClient(new WebViewClient(){
		    	          @Override
		    	          public boolean shouldOverrideUrlLoading(WebView view, String url){
							meltarioUnityPluginController.forceOpenByBrowser(activity, url);
		    	            return true;
		    	          }
		    	          @Override
		    	          public void onReceivedError (WebView view, int errorCode, String description, String failingUrl ){
		    	        	  view.setVisibility(View.GONE);
		    	          }
		    	        });
		            testWebview.loadUrl(loadUrl);
	               }
	        });

			return;
		}

	 
		public static void testMethod2(final Activity activity) {
	        activity.runOnUiThread(new Runnable() {
	            public void run() {
	            	Log.d("meltarioUnityPlugin", "unko testMethod2");  
	                // トーストを表示
 	                Toast.makeText(activity, "testMethod2", Toast.LENGTH_LONG).show();
	                
	                // Each call adds another button 100 pixels from the layout's top and left;
	                // none is kept in a field, so nothing here removes them.
	                RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(WC, WC);
	                buttonParams.setMargins(100, 100, 0, 0);
	                Button button = new Button(activity);
	                button.setText("button");
	                //buttonParamsに基づいてレイアウトに追加
	                mainLayout.addView(button, buttonParams);
	            }
	        });
			return;
		}
	 
		
		/**
		 * Created lazily by the first addWebview and then reused by every slot.
		 */
		private static JSInterface jsInterface;
		private static class JSInterface {
			@JavascriptInterface
			public void webviewCallback(String backString){
				
				// An empty string is never queued, so the host never receives one; once all 100
				// slots are taken, a new string is discarded with no signal to the page.
				if(backString.equals("")){
					return;
				} else {
					// 空いている最初の枠に積む(満杯なら捨てる)
					for(int i = 0; i <= 99; i++){
						if(webviewCallbackStrings[i] == null){
							webviewCallbackStrings[i] = backString;
							return;
						}
					}
				}
			}
			

		}
	
}
