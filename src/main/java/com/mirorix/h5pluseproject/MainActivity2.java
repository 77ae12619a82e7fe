/*
 * Runs the H5 game full screen in an AgentWeb view and connects it to the SJ SDK. In onCreate, the
 * resource-cache interceptor is set up before the page loads, so the first requests already go
 * through it. The web view is then built with a client that hands each request to that
 * interceptor. Next, the native JS interface object is registered and given to SJSDKPlugin.initSDK
 * before the plugin's own onCreate. After that, the lifecycle, result and configuration callbacks
 * are forwarded to the SJSDKPlugin singleton, and permission, focus and back events go to SJSDK.
 * The mAgentWeb field is shared by the web view setup, onDestroy and onBackPressed.
 */
package com.mirorix.h5pluseproject;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.LogUtils;
import com.mirorix.h5pluseproject.plugins.SJSDKPlugin;
import com.mirorix.sj.platform.SJSDK;
import com.mirorix.sj.utils.SDKTools;

import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptor;
import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;
import ren.yale.android.cachewebviewlib.config.CacheExtensionConfig;

public class MainActivity2 extends Activity {
    /**
     * Log tag used by every message in this activity, so SDK and activity logs can be filtered
     * together.
     */
    private String TAG = "SJSDK";
    private LinearLayout mldzChufanginfoWeblayout;
    private LinearLayout layout;
    private ImageView icon;
    private ImageView icon2;
    private boolean isActive;

    /**
     * Manifest meta-data key that getUrl reads for the game page address.
     */
    private final String URL_KEY = "game_url";

    /**
     * Overlay layout that covers the screen until the first page finishes loading; the web
     * client's onPageFinished sets it to GONE.
     */
    private LinearLayout mldz_chufanginfo_weblayout0;
    /**
     * Created in onCreate and set to null by onBackPressed once there is no history to go back to,
     * so onDestroy and onBackPressed check it for null before use.
     */
    private AgentWeb mAgentWeb;
    private ImageView mldz_chufanginfo_weblayout1;

    @SuppressLint("JavascriptInterface")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The title feature is requested before super.onCreate and setContentView, because Android
        // only accepts window features before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(com.selradex.ydfr.game.R.layout.activity_main0);
        mldz_chufanginfo_weblayout0 = (LinearLayout) findViewById(com.selradex.ydfr.game.R.id.mldz_chufanginfo_weblayout0);

        // The interceptor is a process-wide singleton; it is initialised here, before the page is
        // loaded below, so no early request bypasses it.
        WebViewCacheInterceptor.Builder builder = new WebViewCacheInterceptor.Builder(this);
        //配置缓存拦截类型
        CacheExtensionConfig cacheExtensionConfig = new CacheExtensionConfig();
        // Drops html from the cached extension list, so page documents are not served by the
        // interceptor's cache.
        cacheExtensionConfig.removeExtension("html");
        builder.setCacheExtensionConfig(cacheExtensionConfig);
        WebViewCacheInterceptorInst.getInstance().init(builder);//初始化


        mldzChufanginfoWeblayout = (LinearLayout) findViewById(com.selradex.ydfr.game.R.id.mldz_chufanginfo_weblayout);
        mldzChufanginfoWeblayout.setBackgroundColor(Color.BLACK);

        mAgentWeb = AgentWeb.with(this)//传入Activity or Fragment
                .setAgentWebParent(mldzChufanginfoWeblayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))//传入AgentWeb 的父控件
                .closeIndicator()
                .setWebViewClient(new WebViewClient() {
                    // 高版本
                    @Override
                    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                        // Used on API 21 and newer, where the request object carries method and
                        // headers.
                        return WebViewCacheInterceptorInst.getInstance().interceptRequest(request);
                    }

                    // 低版本
                    @Override
                    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                        // Overload for older platforms that only pass the URL string.
                        return WebViewCacheInterceptorInst.getInstance().interceptRequest(url);
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        // Can run on every navigation; setting GONE again has no further effect
                        // after the first time.
                        mldz_chufanginfo_weblayout0.setVisibility(View.GONE);
                    }
                })
                .createAgentWeb()//创建AgentWeb
                .ready()
                .go(getUrl(this) + "?v=" + Calendar.getInstance().getTimeInMillis());

        // The static method is called through reflection and invoked with a null receiver.
        // Debugging is enabled only when the APK is built debuggable. Any Throwable, such as
        // NoSuchMethodException on old platforms, is swallowed and printed only when AgentWeb
        // debug logging is on.
        try {
            Method method = WebView.class.getMethod("setWebContentsDebuggingEnabled", boolean.class);
            method.invoke(null, (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        } catch (Throwable e) {
            if (LogUtils.isDebug()) {
                e.printStackTrace();
            }
        }
        // The page sees this object under the global name CMNativeInterface. The same instance
        // goes to initSDK, so the plugin and page scripts share one bridge.
        CMNativeInterface cmni = new CMNativeInterface(mAgentWeb, this);
        mAgentWeb.getJsInterfaceHolder().addJavaObject("CMNativeInterface", cmni);

        // initSDK has to run before the plugin's onCreate, which receives the saved state.
        SJSDKPlugin.getInstance().initSDK(this, cmni);

        SJSDKPlugin.getInstance().onCreate(savedInstanceState);

        android.util.Log.i(TAG, "MainActivity getLoacalBitmapByAssets time: " + System.currentTimeMillis());

        // If the intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT, this instance finishes at once. By
        // then the web view and SDK are already set up, but the full-screen, cutout and
        // keep-screen-on steps below are skipped.
        final int brouchFlag = getIntent().getFlags();
        if ((brouchFlag & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            android.util.Log.i(TAG, "onCreate with flag FLAG_ACTIVITY_BROUGHT_TO_FRONT");
            finish();
            return;
        }
        //隐藏虚拟按键，并且全屏
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
        );

        // With FEATURE_NO_TITLE there is usually no action bar, so the null check keeps hide()
        // from failing.
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            Log.i(TAG, " actionBar.hide();");
            actionBar.hide();
        }


        // 全面屏设置刘海
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Log.i(TAG, "SDK_INT--- " + Build.VERSION.SDK_INT);
            // On API 28 and newer, short-edge cutout mode lets the game draw into the notch area
            // instead of leaving a black band.
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }


        AndroidBug5497Workaround.assistActivity(this);

        // 设置常亮
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * 自适应ImageView屏幕大小
     */
    private void autoImageviewSize() {
        mldz_chufanginfo_weblayout1 = (ImageView) findViewById(com.selradex.ydfr.game.R.id.mldz_chufanginfo_weblayout1);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int widthPixels = dm.widthPixels;
        int heightPixels = dm.heightPixels;
        int scaleWidthHeight = dm.widthPixels / dm.heightPixels;

        //屏幕比例   高/宽＞16:9 的
        if (scaleWidthHeight < 0.5625) {
            Log.i(TAG, "widthPixels = " + widthPixels + ",heightPixels = " + heightPixels);
            Log.i(TAG, "widthPixels /heightPixels= " + scaleWidthHeight);

            ViewGroup.LayoutParams params = mldz_chufanginfo_weblayout1.getLayoutParams();        //获取ImageView当前布局参数
            //保留的权重
            int positionNumber = 10;
            //保留的权重
            int keQiuType = 10;

            params.width = (((int) Math.round(0.5625 * (heightPixels)) / keQiuType) * positionNumber) ;        //这里自设布局宽度
            params.height = (heightPixels / keQiuType) * positionNumber;
            Log.i(TAG, "params.width  = " + params.width + ",   " + "params.height = " + params.height);
            mldz_chufanginfo_weblayout1.setLayoutParams(params);    //将修改后的参数设置给imageview

        } else if (scaleWidthHeight > 0.5625) {
            ViewGroup.LayoutParams params = mldz_chufanginfo_weblayout1.getLayoutParams();        //获取ImageView当前布局参数
            params.width = ((int) Math.round(0.5625 * (heightPixels)) / 10) * 11;        //这里自设布局宽度
            params.height = (heightPixels / 10) * 11;
            Log.i(TAG, "params.width  = " + params.width + ",   " + "params.height = " + params.height);
            mldz_chufanginfo_weblayout1.setLayoutParams(params);        //将修改后的参数设置给imageview
        }
    }


    private void autoImageviewSize2() {
        mldz_chufanginfo_weblayout1 = (ImageView) findViewById(com.selradex.ydfr.game.R.id.mldz_chufanginfo_weblayout1);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int heigth = dm.heightPixels;
        Log.i(TAG, "  dm.densityDpi = " + dm.densityDpi);
        Log.i(TAG, "xdpi = " + dm.xdpi + ",ydpi = " + dm.ydpi);

        Log.i(TAG, "xdpi = " + dm.xdpi + ",ydpi = " + dm.ydpi);

        DisplayMetrics dm1 = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm1);
        int widthPixels = dm1.widthPixels;
        int heightPixels = dm1.heightPixels;
        DecimalFormat df = new DecimalFormat("0.0000");//格式化小数
        // 屏幕宽-屏幕高
        float scaleWidthHeight = (float) widthPixels / heightPixels;
        df.format(scaleWidthHeight);

        Log.i(TAG, "widthPixels = " + widthPixels + ",heightPixels = " + heightPixels);
        Log.i(TAG, "widthPixels /heightPixels= " + scaleWidthHeight);

        //保留的权重
        int positionNumber = 11;
        //保留的权重
        int keQiuType = 10;

        ViewGroup.LayoutParams params = mldz_chufanginfo_weblayout1.getLayoutParams();        //获取ImageView当前布局参数
        params.width = Math.round(heightPixels * scaleWidthHeight) / 10 * positionNumber + 150;        //这里自设布局宽度
        params.height = Math.round(heightPixels / 10) * positionNumber + 40;
        Log.i(TAG, "params.width  = " + params.width + ",   " + "params.height = " + params.height);
        mldz_chufanginfo_weblayout1.setLayoutParams(params);    //将修改后的参数设置给imageview

    }

    /**
     * 自适应ImageView屏幕大小
     */
    private void autoSizeImageViews() {
        DisplayMetrics dm1 = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm1);
        float widthPixels = dm1.widthPixels;
        float heightPixels = dm1.heightPixels;
        //16:9 为标准尺寸

        float baseWidth = 720f;
        float baseHeight = 1280f;

        float scale;
        //当前设备宽度按照标准尺寸等比放大后的高度
        float newHeight = Math.round(heightPixels / (widthPixels / baseWidth));
        float newHeightFix = Math.round(heightPixels / (widthPixels / baseWidth));
        if (heightPixels / widthPixels >= 2) {
            //处理奇面屏等渲染的额外长度留白
            scale = 0.1f;
            newHeightFix = Math.round(heightPixels / (heightPixels / baseWidth) - 60);
        } else {
            scale = 0f;
        }

        scale = scale + (newHeightFix / baseHeight);
        if (scale > 1) {
            baseWidth = baseWidth * scale;
            newHeight = baseHeight * scale;
        }

        mldz_chufanginfo_weblayout1 = (ImageView) findViewById(com.selradex.ydfr.game.R.id.mldz_chufanginfo_weblayout1);
        Log.i(TAG, "widthPixels = " + baseWidth + ",heightPixels = " + newHeight);
        Log.i(TAG, "widthPixels /heightPixels= " + baseWidth / newHeight);
        ViewGroup.LayoutParams params = mldz_chufanginfo_weblayout1.getLayoutParams();        //获取ImageView当前布局参数
        params.width = (int) baseWidth;        //这里自设布局宽度
        params.height = (int) newHeight;
        Log.i(TAG, "params.width  = " + params.width + ",   " + "params.height = " + params.height);
        mldz_chufanginfo_weblayout1.setLayoutParams(params);

    }

    private String getUrl(Activity activity) {
        String data = SDKTools.getMetaData(activity, URL_KEY);
        if (data != null && !TextUtils.isEmpty(data)) {
            return data;
        } else {
             return "file:///android_asset/plus5test.html";
        }
    }

    private void initWebViewcacche(final WebView webview) {
        if (webview == null) return;
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i(TAG, "oshouldOverrideUrlLoading" + webview + "======vaew======" + url);
                WebViewCacheInterceptorInst.getInstance().loadUrl(view, url);
                return true;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                Log.i(TAG, "shouldInterceptRequest" + webview + "======vaew======" + request.toString() + "===RequestHeaders====" + request.getRequestHeaders().toString());

                return WebViewCacheInterceptorInst.getInstance().interceptRequest(request);
            }
        });

    }


    /**
     * @methodName onPause
     * @methodDesc onPause函数
     */
    @Override
    public void onPause() {
        // Like the other lifecycle methods below, this runs the framework step first and then
        // forwards the event to the plugin singleton.
        super.onPause();
        SJSDKPlugin.getInstance().onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        SJSDKPlugin.getInstance().onResume();
    }

    @Override
    public void onDestroy() {
        // The AgentWeb lifecycle is destroyed before the plugin is told. The null check covers the
        // case where onBackPressed has already cleared the field.
        super.onDestroy();
        if (null != mAgentWeb) {
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
        SJSDKPlugin.getInstance().onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        SJSDKPlugin.getInstance().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SJSDKPlugin.getInstance().onRestart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SJSDKPlugin.getInstance().onNewIntent(intent);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        SJSDKPlugin.getInstance().onSaveInstanceState(outState);
    }

    /**
     * 系统相关回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results go straight to SJSDK rather than through SJSDKPlugin.
        SJSDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SJSDKPlugin.getInstance().onStop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The plugin is notified before the framework step. Any exception from super is caught and
        // printed, so a failing configuration change does not crash the activity.
        SJSDKPlugin.getInstance().onConfigurationChanged(newConfig);
        try {
            super.onConfigurationChanged(newConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SJSDKPlugin.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // AgentWeb.back() returns true when it could navigate back in page history. When it
        // returns false, the field is cleared and the activity finishes. After that, later calls
        // skip the web step, but SJSDK.onBackPressed is still called on every path.
        Log.i(TAG, "onBackPressed ");
        if (null != mAgentWeb) {
            if (!mAgentWeb.back()) {
                mAgentWeb = null;
                super.onBackPressed();
                finish();
            }
        }
        SJSDK.getInstance().onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i(TAG, "onKeyDown ");
        // The back key is consumed by returning true without calling super. The framework's
        // default back handling is therefore not started from this key event. Instead, result code
        // 37 and the page's callback name are passed to SJSDK.onResult on the main thread.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SJSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    SJSDK.getInstance().onResult(37, "CMJSNativeFunc_backKeyCallBack");

                }
            });

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 系统相关回调
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        SJSDK.getInstance().onWindowFocusChanged(hasFocus);
        // Immersive flags are set again each time focus returns, because system bars can reappear
        // while focus is lost, for example under a dialog. IMMERSIVE_STICKY exists from API 19,
        // hence the KITKAT check.
        if (hasFocus && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            );
        }

    }

    /**
     * Asks ActivityManager for at most one running task and compares that task's top activity
     * package with this app's package. An empty task list returns false.
     */
    public static boolean isForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);
        if (!taskList.isEmpty()) {
            ComponentName cn = taskList.get(0).topActivity;
            if (cn.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }
}
