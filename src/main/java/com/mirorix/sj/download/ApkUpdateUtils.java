/*
 * Checks a server for a newer build of the host app, downloads the APK through the system
 * DownloadManager and hands it to the package installer. One shared instance must first get its
 * Activity, ids and callback through init, because every dialog, string lookup and package query
 * goes through mActivity. checkUpdate signs a request on a background thread and reports the
 * outcome to UpdateCallback. When the server's version code is higher, it posts SHOW_UPDATE_INFO
 * to mHandler. The update button then checks the download provider and resumes or starts a
 * download; the shared listener moves the progress dialog until a downloaded or failed dialog is
 * posted, and installing goes through startInstall. updateStatistics separately reports a version
 * change since the last recorded run.
 */
package com.mirorix.sj.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.widget.Toast;

import com.mirorix.sj.RetrofitManager.KTBaseResponseModel;
import com.mirorix.sj.RetrofitManager.KTCSNetResponse;
import com.mirorix.sj.RetrofitManager.KTCSNetWorkManager;
import com.mirorix.sj.callinterfaceimpl.ActivityCallbackAdapter;
import com.mirorix.sj.download.provider.UpdateProvider;
import com.mirorix.sj.log.Log;
import com.mirorix.sj.platform.SJSDK;
import com.mirorix.sj.utils.EncryptUtils;
import com.mirorix.sj.utils.ResourceHelper;
import com.mirorix.sj.utils.SJHttpUtils;
import com.sujie.checkpermission.CheckPermission;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ApkUpdateUtils {

    private final String TAG = ApkUpdateUtils.class.getSimpleName();
    /**
     * Message codes for mHandler, doubling each step: SHOW_UPDATE_INFO is 2, SHOW_DOWNLOADED_INFO
     * is 2 << 1 = 4 and SHOW_DOWNLOAD_FAILED_INFO is 4 << 1 = 8, so the three cases in
     * handleMessage stay distinct.
     */
    private final int SHOW_UPDATE_INFO = 2;
    private final int SHOW_DOWNLOADED_INFO = SHOW_UPDATE_INFO << 1;
    private final int SHOW_DOWNLOAD_FAILED_INFO = SHOW_DOWNLOADED_INFO << 1 ;
    /**
     * Preference keys in SpUtils. The first holds the last DownloadManager id, so a later run can
     * resume or reuse that download. The second holds the version code seen on the previous run,
     * which updateStatistics compares against.
     */
    private static final String KEY_DOWNLOAD_ID = "sj_download_id";
    private static final String KEY_OLD_APPVER = "sj_old_appver";
    public static final String KEY_UPDATE_URL = "sj_sdk_update_url";
    public static final String KEY_UPDATE_LOG_URL = "sj_sdk_update_log_url";

    /**
     * Filled from the server's app_update_url in checkUpdate and read by checkUpdateEnvirement, so
     * the update button only has a URL after a successful check.
     */
    private String mApkUrl = null;
    /**
     * Held from init and used for every dialog, string lookup and package query, so calling the
     * other methods before init fails on a null activity.
     */
    private Activity mActivity = null;
    private static ApkUpdateUtils mInstance = null;
    /**
     * Replaced by each start or startContinue and updated by downloadListener, which relies on one
     * of those having created it before any progress arrives.
     */
    private ProgressDialog mProgressDialog = null;
    /**
     * Preference key for the server's vstr value; it is stored when an update is offered and sent
     * back later by updateStatistics.
     */
    private static final String KEY_VSTR = "sj_vstr";
    private String mAppid = null;
    private String mPchannel = null;
    private UpdateCallback mUpdateCallback;
    private String appName = null;
    /**
     * Request code passed when opening the all-files-access settings screen; onActivityResult in
     * checkPermission matches results against it.
     */
    private static final int REQUEST_CODE = 1024;
    private ApkUpdateUtils(){

    }

    /**
     * Lazily creates the one shared instance under the class lock. Creating it also builds
     * mHandler, which binds to the Looper of the thread making this first call.
     */
    public static synchronized ApkUpdateUtils getInstance() {
        if (mInstance == null) {
            mInstance = new ApkUpdateUtils();
        }
        return mInstance;
    }

    public UpdateCallback getmUpdateCallback() {
        return mUpdateCallback;
    }

    private void setmUpdateCallback(UpdateCallback mUpdateCallback) {
        this.mUpdateCallback = mUpdateCallback;
    }

    /**
     * Must run before checkUpdate or updateStatistics. It stores the activity plus the appid and
     * pchannel used in every signed request, and it resolves the app name from the app_name
     * resource for the download title.
     */
    public void init(Activity activity, String appid, String pchannel, UpdateCallback callback) {
        mActivity = activity;
        appName = getAppName(activity);
        mAppid = appid;
        mPchannel = pchannel;
        setmUpdateCallback(callback);
    }

    private String getAppName(Context context) {
        String appName = getStringFromXML(ResourceHelper.getStringId(context, "app_name"));
        return appName;
    }

    public void checkUpdate(final String updateUrl) {
        Log.d("SJSDK","checkUpdate检查更新接口 ");
        // Runs on AsyncTask's shared executor, so building the parameters, signing and sending the
        // request all stay off the calling thread.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                Map<String,String> maps = new HashMap<>(4);
                maps.put("appid",mAppid);
                maps.put("pchannel",mPchannel);
                // The timestamp is in whole seconds. The sign is the MD5 of appid, pchannel and
                // timestamp joined together: appid "a" and pchannel "b" at 1000 seconds sign the
                // string "ab1000".
                final long timestamp = System.currentTimeMillis() /1000l;
                maps.put("timestamp",timestamp+"");
                String content = mAppid + mPchannel + timestamp;
                String sign = null;
                // If hashing throws, sign stays null and the request is still sent with that null
                // value.
                try {
                    sign = EncryptUtils.md5(content.getBytes(StandardCharsets.UTF_8));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                maps.put("sign",sign);
                // Posts the four parameters to the version-check path. Every branch of both
                // callbacks below ends by reporting true or false to mUpdateCallback.
                KTCSNetWorkManager.getnet().sendRequests("/v1_0/sdkversion/check", maps, new KTCSNetResponse() {
                    @Override
                    public void onNetResponse(KTBaseResponseModel nets) {
                        final String response = nets.getData();
                        // State 1 means the server accepted the request; any other state is
                        // reported as no update.
                        if(nets.getState() == 1){
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                int version_code = jsonObject.getInt("app_version");
                                String update_switch = jsonObject.getString("update_switch");
                                mApkUrl = jsonObject.getString("app_update_url");
                                String vstr = jsonObject.getString("vstr");
                                // The installed versionCode is compared with the server's
                                // app_version. An update is offered only when the local code is
                                // strictly lower, e.g. local 5 against server 6.
                                int localVersionCode = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionCode;
                                final boolean isForce;
                                // update_switch "1" turns updates off and returns at once. "3"
                                // makes the update forced, which hides the cancel button. "2" and
                                // any unknown value give an optional update.
                                switch (update_switch){
                                    case "1":
                                        // Reports false before returning, so the caller still
                                        // hears back when updates are switched off.
                                        mUpdateCallback.onUpdateCallback(Boolean.FALSE);
                                        return;
                                    case "3":
                                        isForce = true;
                                        break;
                                    case "2":
                                    default:
                                        isForce = false;
                                        break;
                                }
                                if (localVersionCode < version_code) {
                                    mUpdateCallback.onUpdateCallback(Boolean.TRUE);
                                    // vstr is saved now so updateStatistics can send it after the
                                    // new version has been installed.
                                    SpUtils.getInstance(mActivity).putString(KEY_VSTR,vstr);
                                    // The dialog is shown through mHandler rather than from this
                                    // network callback, so the force flag travels in the message's
                                    // Bundle.
                                    Message message = new Message();
                                    message.what = SHOW_UPDATE_INFO;
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("isForceUpdate",isForce);
                                    message.setData(bundle);
                                    mHandler.sendMessage(message);

                                }else{
                                    mUpdateCallback.onUpdateCallback(Boolean.FALSE);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                                mUpdateCallback.onUpdateCallback(Boolean.FALSE);
                            }
                        }else{
                            Log.d("SJSDK","auth failed. the state is " + nets.getState() );
                            mUpdateCallback.onUpdateCallback(Boolean.FALSE);
                        }
                    }

                    @Override
                    public void onNetResponseErr(String error) {
                        Log.d("SJSDK","auth failed. the error is " + error);
                        mUpdateCallback.onUpdateCallback(Boolean.FALSE);
                    }
                });

            }
        });
    }

    /**
     * Reuses the download recorded under KEY_DOWNLOAD_ID when it can, with -1 meaning no id is
     * stored. A running download is resumed with its progress, and a finished one is installed
     * only if it passes compare. Anything else is removed or replaced by a fresh start.
     */
    private void download(Context context, String url, String appName){
        long downloadID = SpUtils.getInstance(context).getLong(KEY_DOWNLOAD_ID, -1);
        if (downloadID != -1) {
            FileDownloadManager fileDownloadManager = FileDownloadManager.getInstance(context);
            int downloadStatus = fileDownloadManager.getDownloadStatus(downloadID);
            if (downloadStatus == DownloadManager.STATUS_RUNNING) {
                startContinue(context, downloadID);
            } else if (downloadStatus == DownloadManager.STATUS_SUCCESSFUL) {
                String path = fileDownloadManager.getDownloadPath(downloadID);
                Uri uri = fileDownloadManager.getDownloadUri(downloadID);
                if (path != null) {
                    PackageInfo packageInfo = getApkInfo(context, path);
                    // A finished file is installed only if it is this app at a higher versionCode.
                    // Otherwise it is stale, so it is removed from DownloadManager and downloaded
                    // again.
                    if (compare(packageInfo, context)) {
                        startInstall(context, path, uri);
                    } else {
                        fileDownloadManager.getmDownloadManager().remove(downloadID);
                        start(context, url, appName);
                    }
                } else {
                    start(context, url, appName);
                }
            } else if (downloadStatus == DownloadManager.STATUS_FAILED) {
                start(context, url, appName);
            } else {
                Log.d(TAG, "apk is already downloading");
                fileDownloadManager.getmDownloadManager().remove(downloadID);
                start(context, url, appName);
            }
        }else {
            start(context, url, appName);
        }
    }


    /**
     * A new download and a continued one both move the progress dialog and end in the downloaded
     * or the failed dialog.
     */
    private final DownloadManagerListner downloadListener = new DownloadManagerListner() {
        @Override
        public void onListner(DownloadInfo downloadInfo) {
            // Every event sets the bar from the percent, but only SUCCESSFUL or FAILED close the
            // dialog. The DownloadInfo goes along as message.obj so the handler can read its id or
            // error code.
            int status = downloadInfo.getStatus();
            mProgressDialog.setProgress(downloadInfo.getDownloadPercent());
            if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) {
                mProgressDialog.dismiss();
                Message message = new Message();
                message.what = status == DownloadManager.STATUS_SUCCESSFUL ? SHOW_DOWNLOADED_INFO : SHOW_DOWNLOAD_FAILED_INFO;
                message.obj = downloadInfo;
                mHandler.sendMessage(message);
            }
        }
    };

    /**
     * Shows a horizontal progress dialog scaled 0 to 100, then starts a new DownloadManager
     * request that reports to downloadListener.
     */
    private void start(Context context, String url, String appName) {
        mProgressDialog = createNormalProgressDialog(getStringFromXML(ResourceHelper.getStringId(context, "sj_update_title")),
                getStringFromXML(ResourceHelper.getStringId(context, "sj_update_download_progress")), 100);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.show();
        long downloadId = FileDownloadManager.getInstance(context).startDownload(url, appName, "install after downloaded", downloadListener);
        // Storing the id right after enqueueing lets the next download call resume or reuse this
        // download instead of starting over.
        SpUtils.getInstance(context).putLong(KEY_DOWNLOAD_ID, downloadId);
        Log.d(TAG, "apk start download " + downloadId);
    }


    /**
     * A file counts as a valid APK when PackageManager can parse its archive info. Null info or
     * any exception gives false.
     */
    private boolean isAPKFileValid(Context context, String filePath) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageArchiveInfo(filePath, 0);
            if (packageInfo != null) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Resumes an existing download, opening a fresh dialog at the share already fetched before the
     * listener takes over.
     */
    private void startContinue(Context context, long downloadId) {
        FileDownloadManager fileDownloadManager = FileDownloadManager.getInstance(context);
        int curSize = fileDownloadManager.getDownloadCurSize(downloadId);
        int allSize = fileDownloadManager.getDownloadAllSize(downloadId);
        mProgressDialog = createNormalProgressDialog(getStringFromXML(ResourceHelper.getStringId(context, "sj_update_title")),
                getStringFromXML(ResourceHelper.getStringId(context, "sj_update_download_progress")), 100);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Multiplying before dividing keeps the integer percent exact: 30 of 120 gives 30 * 100 /
        // 120 = 25.
        mProgressDialog.setProgress(curSize * 100 / allSize);
        mProgressDialog.show();
        FileDownloadManager.getInstance(context).startContinueDownload(downloadId, downloadListener);
    }

    public void startInstall(Context context, String path, Uri uri) {
        if (path.startsWith("file://")) {
            path = path.replace("file://", "");
        }
        File apkFile = new File(path);
        Log.d(TAG, "apkFile:" + apkFile.exists());
        if (apkFile.exists() && isAPKFileValid(context, path)) {
            // Before Android N the DownloadManager Uri goes straight to the installer. From N on,
            // file Uris can't be passed to other apps, so a content Uri is built through
            // UpdateProvider under the authority package name plus ".SjUpdateProvider", with a
            // read grant.
            if (Build.VERSION.SDK_INT< Build.VERSION_CODES.N) {
                Intent install = new Intent(Intent.ACTION_VIEW);
                install.setDataAndType(uri, "application/vnd.android.package-archive");
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(install);
            } else{
                Uri apkUri =
                        UpdateProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".SjUpdateProvider", apkFile);

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                //给目标应用一个临时授权
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                context.startActivity(intent);
            }
        } else {
            // A missing or unparsable file is only logged; the user gets no dialog from this
            // branch.
            Log.d(TAG, "The APK file is not exists or is invalide!");
        }
    }

    /**
     * Parses the downloaded archive with GET_ACTIVITIES. An unparsable file gives null, which
     * compare treats as a mismatch.
     */
    public PackageInfo getApkInfo(Context context, String apkPath) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = packageManager.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        return packageInfo;
    }

    /**
     * Runs from the update button. If the system download provider is disabled, the user is sent
     * to its settings screen instead of a download starting.
     */
    private void checkUpdateEnvirement() {
        if (!canDownloadState()) {
            showDownloadSetting();
        } else {
            download(mActivity, mApkUrl, appName);
        }
    }

    /**
     * Built with the no-argument constructor, so messages run on the Looper of the thread that
     * first called getInstance. All of the class's alert dialogs are shown from here.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The cast happens before the switch. SHOW_UPDATE_INFO messages carry no obj, so
            // downloadInfo is null in that case and only the Bundle is read.
            final DownloadInfo downloadInfo = (DownloadInfo) msg.obj;
            switch (msg.what) {
                case SHOW_UPDATE_INFO:
                    final boolean isForce = msg.getData().getBoolean("isForceUpdate");
                    showUpdateInfo(isForce);
                    break;
                case SHOW_DOWNLOADED_INFO:
                    if (downloadInfo == null) {
                        Log.i(TAG, "DownloadInfo is null!   SHOW_DOWNLOADED_INFO");
                        return;
                    }
                    AlertDialog alertDialog = createNormalAlertDialog(getStringFromXML(ResourceHelper.getStringId(mActivity, "sj_update_title")),
                            getStringFromXML(ResourceHelper.getStringId(mActivity, "sj_update_downloaded")));
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getStringFromXML(ResourceHelper.getStringId(mActivity, "sj_update_alert_btn_install")), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The install button reads the path and Uri from DownloadManager by
                            // the download's DmID at click time.
                            String path = FileDownloadManager.getInstance(mActivity).getDownloadPath(downloadInfo.getDmID());
                            Uri uri = FileDownloadManager.getInstance(mActivity).getDownloadUri(downloadInfo.getDmID());
                            if (path != null) {
                                startInstall(mActivity, path, uri);
                            } else {
                                Toast.makeText(mActivity, getStringFromXML(ResourceHelper.getStringId(mActivity, "sj_update_error_install_failed")), Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                    alertDialog.show();
                    break;
                case SHOW_DOWNLOAD_FAILED_INFO:
                    if (downloadInfo == null) {
                        Log.i(TAG, "DownloadInfo is null!   SHOW_DOWNLOAD_FAILED_INFO");
                        return;
                    }
                    // The message is the mapped reason followed by the close-app notice, and the
                    // dialog's only button ends the process.
                    String reason = getFailedReason(downloadInfo.getErrorCode());
                    AlertDialog alertDialog2 = createNormalAlertDialog(getStringFromXML(ResourceHelper.getStringId(mActivity, "sj_update_title")),
                            reason + getStringFromXML(ResourceHelper.getStringId(mActivity, "sj_update_notice_close_app")));
                    alertDialog2.setButton(AlertDialog.BUTTON_POSITIVE, getStringFromXML(ResourceHelper.getStringId(mActivity, "sj_enter")), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            closeApp();
                        }
                    });
                    alertDialog2.show();
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Reports an upgrade once per version change, keeping the previous run's versionCode under
     * KEY_OLD_APPVER with "1" as the unset default. On a first run at versionCode 5 the key
     * becomes 5, but lastAppVer still holds "1", so 5 > 1 and a report is sent with last_version
     * 1. Later runs at 5 compare 5 with 5 and send nothing. An upgrade to 6 sends 6 with
     * last_version 5.
     */
    public void updateStatistics(final String logUrl){
        final SpUtils sp = SpUtils.getInstance(mActivity);
        String  lastAppVer = sp.getString(KEY_OLD_APPVER, "1");
        try {
            PackageInfo packageInfo = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0);
            final String localAppVersion = String.valueOf(packageInfo.versionCode);
            if(lastAppVer.equals("1")){
                sp.putString(KEY_OLD_APPVER, localAppVersion);
            }
            int compareresult = Integer.compare(packageInfo.versionCode, Integer.parseInt(lastAppVer));
            Log.i(TAG, "updateStatistics  localAppVersion:" + localAppVersion + "    lastAppVer:" + lastAppVer);
            if (compareresult > 0) {
                // The POST runs off the calling thread, using lastAppVer and localAppVersion as
                // they stood before the preference update below.
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        long timestamp = System.currentTimeMillis() / 1000l;
                        String content = mAppid + mPchannel + timestamp;
                        String sign = null;
                        try {
                            sign = EncryptUtils.md5(content.getBytes(StandardCharsets.UTF_8));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String vstr = sp.getString(KEY_VSTR, "");
                        Map<String,String> maps = new HashMap<>();
                        maps.put("appid",mAppid);
                        maps.put("pchannel",mPchannel);
                        maps.put("timestamp",timestamp+"");
                        maps.put("sign",sign);
                        maps.put("app_version",localAppVersion);
                        maps.put("last_version",lastAppVer);
                        maps.put("vstr",vstr);
                        String response = SJHttpUtils.httpPost(logUrl, maps);
                        Log.i(TAG, "updateStatistics" + ":" + response);
                    }
                });

                // Saved at once, without waiting for the POST, so a report that fails is not sent
                // again on the next run.
                sp.putString(KEY_OLD_APPVER, localAppVersion);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Neither the back key nor a tap outside closes this dialog, so the user must pick a button. A
     * forced update has no cancel button, so downloading is the only way on.
     */
    public void showUpdateInfo(boolean isForce){
        final AlertDialog updateDialog = createNormalAlertDialog(getStringFromXML(ResourceHelper.getStringId(mActivity, "sj_update_title")),
                getStringFromXML(ResourceHelper.getStringId(mActivity, "sj_update_msg")));
        updateDialog.setCancelable(false);
        updateDialog.setCanceledOnTouchOutside(false);
        updateDialog.setButton(AlertDialog.BUTTON_POSITIVE, getStringFromXML(ResourceHelper.getStringId(mActivity, "sj_update_alert_btn_update")), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                checkUpdateEnvirement();
            }
        });
        //如果控制强制更新，就只展示更新按钮
        if(!isForce){
            //在没有开启强制更新的时候显示取消按钮
            updateDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getStringFromXML(ResourceHelper.getStringId(mActivity, "sj_cancle")), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancelling an optional update also ends the process through closeApp.
                    closeApp();
                }
            });
        }
        updateDialog.show();
    }

    /**
     * 创建普通的AlertDialog.
     */
    public AlertDialog createNormalAlertDialog(String title, String message) {
        // setCancelable(false) keeps every dialog from this helper open against the back key until
        // a button is pressed.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(false);
        AlertDialog alertDialog = builder.create();
        return alertDialog;
    }

    /**
     * Callers pass 100 as max, so the download percentages map straight onto the bar.
     */
    public ProgressDialog createNormalProgressDialog(String title, String message, int max) {
        Log.i(TAG, "createNormalProgressDialog  title:" + title + "  description:" + message + "   max:" + max);
        ProgressDialog progressDialog = new ProgressDialog(mActivity);
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        progressDialog.setMax(max);
        progressDialog.setProgress(0);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        return progressDialog;
    }


    /**
     * True only when the archive's package name equals this app's and its versionCode is strictly
     * greater than the installed one, e.g. archive 6 against installed 5. Null info, another
     * package, an equal version or a failed lookup all give false.
     */
    private boolean compare(PackageInfo packageInfo, Context context) {
        if (packageInfo == null) {
            return false;
        }
        String packageName = context.getPackageName();
        //校验包名
        if (packageInfo.packageName.equals(packageName)) {
            PackageManager packageManager = context.getPackageManager();
            try {
                PackageInfo appPackageInfo = packageManager.getPackageInfo(packageName, 0);
                //校验版本
                if (packageInfo.versionCode > appPackageInfo.versionCode) {
                    return true;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    /**
     * Opens the system app-details screen for the download provider package so the user can enable
     * it again. intentAvailable first checks that some activity can handle that intent.
     */
    private void showDownloadSetting() {
        String packageName = "com.android.providers.downloads";
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + packageName));
        if (intentAvailable(intent)) {
            mActivity.startActivity(intent);
        }
    }

    private boolean intentAvailable(Intent intent) {
        PackageManager packageManager = mActivity.getPackageManager();
        List list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    /**
     * Disabled, disabled-until-used and disabled-by-user states block downloads. Any other state,
     * including the default, allows them, and a lookup exception counts as blocked.
     */
    private boolean canDownloadState() {
        try {
            int state = mActivity.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
            if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED
                    || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER) {
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Kills this app's own process at once.
     */
    private void closeApp() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Groups DownloadManager error codes into a few localized messages. Codes outside these cases
     * give null.
     */
    private String getFailedReason(int errorCode) {
        switch (errorCode) {
            case DownloadManager.ERROR_UNKNOWN:
            case DownloadManager.ERROR_FILE_ERROR:
            case DownloadManager.ERROR_TOO_MANY_REDIRECTS:
            case DownloadManager.ERROR_CANNOT_RESUME:
                return getStringFromXML(ResourceHelper.getStringId(mActivity, "sj_update_error_unkown"));
            case DownloadManager.ERROR_UNHANDLED_HTTP_CODE:
            case DownloadManager.ERROR_HTTP_DATA_ERROR:
                return getStringFromXML(ResourceHelper.getStringId(mActivity, "sj_update_error_network"));
            case DownloadManager.ERROR_INSUFFICIENT_SPACE:
                return getStringFromXML(ResourceHelper.getStringId(mActivity, "sj_update_error_insufficient_space"));
            case DownloadManager.ERROR_DEVICE_NOT_FOUND:
                return getStringFromXML(ResourceHelper.getStringId(mActivity, "sj_update_error_no_sdcard"));
            case DownloadManager.ERROR_FILE_ALREADY_EXISTS:
                return getStringFromXML(ResourceHelper.getStringId(mActivity, "sj_update_error_file_already_exists"));
            default:
                return null;
        }
    }

    /**
     * Looks strings up through mActivity's resources, so init must have run first.
     */
    private String getStringFromXML(int resId){
        return mActivity.getResources().getString(resId);
    }

    /**
     * Reaches checkUpdateEnvirement once storage access is in place. Below Android M that happens
     * at once. On R and later it needs all-files access; without it the settings screen opens and
     * the answer arrives in onActivityResult. On M to Q it proceeds when CheckPermission reports
     * the permissions granted.
     */
    private void checkPermission(String[] permissions) {
        Log.d("sjsdk", "we need check permissions :" + Arrays.asList(permissions));
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            checkUpdateEnvirement();
            return;
        }
        // Android 11 及以上需要全部文件访问权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // 是否为android 11系统并且已经有全部文件读取权限
            if (Environment.isExternalStorageManager()) {
                Log.e("SJSDK", "》=R存储权限获取成功请求更新地址");
                checkUpdateEnvirement();
                return;
            }
            //没权限去设置界面获取权限
            Log.e("SJSDK", "存储权限获取中");
            SJSDK.getInstance().getContext().startActivityForResult(new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION), REQUEST_CODE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && CheckPermission.checkPermissions(mActivity, permissions)) {
            checkUpdateEnvirement();
            return;
        }
        // Registered on SJSDK so the permission and activity results it forwards can carry the
        // flow on to checkUpdateEnvirement.
        SJSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
                // Only request code 1 with a non-empty result is handled. Each entry is sorted by
                // grant state, and any denial shows CheckPermission's hint dialog instead of going
                // on.
                if (requestCode == 1 && grantResults.length > 0) {
                    List<String> notAllowedPermissions = new ArrayList();
                    List<String> allowedPermissions = new ArrayList();
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            notAllowedPermissions.add(permissions[i]);
                        } else {
                            allowedPermissions.add(permissions[i]);
                        }
                    }
                    //检查全部关心的权限是否都已经获取到，没获得的给一个弹窗
                    if (notAllowedPermissions.isEmpty()) {
                        checkUpdateEnvirement();
                    } else {
                        CheckPermission.showHintDialog(mActivity, notAllowedPermissions);
                    }
                }
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                super.onActivityResult(requestCode, resultCode, data);
                // Matches REQUEST_CODE from the all-files-access screen on R and later and checks
                // the grant again directly instead of reading resultCode.
                if (requestCode == REQUEST_CODE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (Environment.isExternalStorageManager()) {
                        Log.e("SJSDK", "存储权限获取成功请求更新地址");
                        checkUpdateEnvirement();
                    } else {
                        //跳转去获取权限失败
                        Log.e("SJSDK", "存储权限获取失败");
                        CheckPermission.showHintDialogForAndroid11(mActivity);
                    }
                }
            }
        });
    }




}
