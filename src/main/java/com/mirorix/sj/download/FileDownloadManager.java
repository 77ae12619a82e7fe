/*
 * Wraps the system DownloadManager as a process-wide singleton that tracks one download task
 * through the id in dmID. startDownload enqueues a new APK download, while startContinueDownload
 * adopts an existing id; both store the listener and then register a DownloadObserver on the
 * downloads content. The observer queries the task on each change and posts a DownloadInfo to
 * mDownloadHandler, which calls the listener and unregisters the observer once the status is
 * successful or failed. The path, status and size getters query any id directly and fall back to
 * null or -1 when no row matches.
 */
package com.mirorix.sj.download;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

public class FileDownloadManager {
    /**
     * Created by the first getInstance call and kept for the life of the process, together with
     * the context passed that first time.
     */
    private static FileDownloadManager instance = null;
    private DownloadManager mDownloadManager = null;
    private Context mContext = null;
    private DownloadManagerListner dmListner = null;//监听
    /**
     * DownloadObserver reads this on every change, so changing it redirects progress reporting to
     * another task. It is set by startDownload and startContinueDownload.
     */
    private long dmID;//downloadManager  对应下载任务ID
    /**
     * Handler() binds to the Looper of the thread that first calls getInstance, so that thread
     * must have one. Observing stops on the first snapshot whose status is STATUS_SUCCESSFUL or
     * STATUS_FAILED.
     */
    private Handler mDownloadHandler = new Handler() {
        @Override
        public void handleMessage(Message handleMessage) {
            super.handleMessage(handleMessage);
            // The listener is never null here, because the observer that posts these messages is
            // only registered by startDownload or startContinueDownload, and both assign the
            // listener first. The listener also sees the final snapshot before observing stops.
            dmListner.onListner((DownloadInfo) handleMessage.obj);
            int status = ((DownloadInfo) handleMessage.obj).getStatus();
            if(status==DownloadManager.STATUS_SUCCESSFUL || status==DownloadManager.STATUS_FAILED){
                unregistObserver();
            }
        }
    };
    private DownloadObserver mDownloadObserver = null;

    /**
     * @param context 应用程序上下文
     */
    public static synchronized FileDownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new FileDownloadManager(context);
        }
        return instance;
    }

    private FileDownloadManager(Context context) {
        mContext = context;
        mDownloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * @param url 下载地址
     * @param defaultTitle 显示在下载页面某个条目标题名称
     * @param description 显示在下载页面某个条目描述
     * @param listner 监听
     * @return dmID
     */
    public long startDownload(String url,String defaultTitle,String description,DownloadManagerListner listner) {
        dmListner = listner;
        registObserver();
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        //设置下载时候 通知栏显示的介绍
        request.setDescription(description);
        //设置显示在下载页面某个条目的标题名称
        request.setTitle(defaultTitle);
        //使用系统默认的下载路径 此处为应用内 使用的外部存储器如SD卡 /storage/emulated/0/Android/data/包名/files/Download/sj_game_update.apk
        request.setDestinationInExternalFilesDir(mContext, Environment.DIRECTORY_DOWNLOADS, "sj_game_update.apk");
        //下载的文件可以被系统的Downloads应用扫描到并管理
        request.setVisibleInDownloadsUi(true);
        // Declares the file as an Android package archive, the MIME type that installers use to
        // recognise an APK.
        request.setMimeType("application/vnd.android.package-archive");
        //执行下载操作
        dmID = mDownloadManager.enqueue(request);
        return dmID;
    }

    /**
     * 删除未完成的任务
     */
    public void removeDownloadTask(){
        // Acts on the last id set by startDownload or startContinueDownload, not on an argument.
        mDownloadManager.remove(dmID);
    }

    /**
     * 注册监听 拿到下载各种状态
     */
    private void registObserver() {
        // Dropping the old observer first means at most one observer is registered at a time, so
        // progress is never reported twice.
        if (mDownloadObserver != null) {
            unregistObserver();
        }
        mDownloadObserver = new DownloadObserver(mDownloadHandler,mContext);
        // Passing true also delivers changes for each task row under this URI. The observer then
        // narrows these to dmID by its own query.
        mContext.getContentResolver().registerContentObserver(Uri.parse("content://downloads/my_downloads"), true, mDownloadObserver);
    }

    /**
     * 下载完成 反注册监听
     */
    private void unregistObserver() {
        mContext.getContentResolver().unregisterContentObserver(mDownloadObserver);
        // Clearing the field lets registObserver tell that nothing is registered and skip
        // unregistering again.
        mDownloadObserver = null;
    }

    public void test() {
        //获取此应用程序使用移动数据的最大字节数。
        DownloadManager.getMaxBytesOverMobile(mContext);
    }

    public long getDmID() {
        return dmID;
    }

    public DownloadManager getmDownloadManager() {
        return mDownloadManager;
    }

    /**
     * @param dmID downloadID
     * @return 获取手机本地文件的Uri
     */
    public String getDownloadPath(long dmID){//返回String格式的路径
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(dmID);
        Cursor cursor= mDownloadManager.query(query);
        if(cursor!=null){
            try{
                if(cursor.moveToFirst()){
                    // COLUMN_LOCAL_URI holds the local file's location as a URI string. The
                    // finally block closes the cursor even on this early return.
                    String downloadPath=cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI));
                    return downloadPath;
                }
            }finally{
                cursor.close();
            }
        }
        return null;
    }

    /**
     * @param dmID downloadID
     * @return 获取手机本地文件的Uri
     */
    public Uri getDownloadUri(long dmID){//返回的是URi格式的路径
        String path = getDownloadPath(dmID);
        // A missing row or a null cursor gives a null path, which passes through as a null Uri
        // instead of being parsed.
        return path == null ? null : Uri.parse(path);
    }

    /**
     * @param dmID 本地downloadID
     * @return 根据任务ID返回下载状态
     */
    public int getDownloadStatus(long dmID){
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(dmID);
        Cursor cursor= mDownloadManager.query(query);
        if(cursor!=null){
            try{
                if(cursor.moveToFirst()){
                    return cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                }
            }finally{
                cursor.close();
            }
        }
        // -1 stands for "no such task" and differs from every DownloadManager status value.
        return -1;
    }

    /**
     * @param dmID 获取到的下载任务的id
     * @param dmListner 监听下载过程中的各种方法
     */
    public void startContinueDownload(long dmID,DownloadManagerListner dmListner){
        // Starts observing a task enqueued earlier without enqueueing anything, so that task's id
        // must still exist in DownloadManager.
        this.dmID = dmID;
        this.dmListner = dmListner;
        registObserver();
    }

    /**
     * 返回当前下载的apk已下载的文件大小
     */
    public int getDownloadCurSize(long dmID){
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(dmID);
        Cursor cursor= mDownloadManager.query(query);
        if(cursor!=null){
            try{
                if(cursor.moveToFirst()){
                    int downloadCurSize=cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    return downloadCurSize;
                }
            }finally{
                cursor.close();
            }
        }
        // -1 means the id matched no row.
        return -1;
    }

    /**
     * 返回当前下载的apk的文件总大小
     */
    public int getDownloadAllSize(long dmID){
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(dmID);
        Cursor cursor= mDownloadManager.query(query);
        if(cursor!=null){
            try{
                if(cursor.moveToFirst()){
                    int downloadAllSize =cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    return downloadAllSize;
                }
            }finally{
                cursor.close();
            }
        }
        // -1 means the id matched no row.
        return -1;
    }
}
