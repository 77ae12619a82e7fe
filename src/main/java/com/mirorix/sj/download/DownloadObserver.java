/*
 * Watches the downloads content for changes and, on each change, queries DownloadManager for the
 * single task whose id FileDownloadManager currently holds. It copies that row's downloaded bytes,
 * total bytes, status and reason into a new DownloadInfo and posts it to the handler passed in,
 * which is FileDownloadManager's own handler. That handler forwards the snapshot to the listener
 * and unregisters this observer once the task succeeds or fails.
 */
package com.mirorix.sj.download;

import android.app.DownloadManager;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class DownloadObserver extends ContentObserver{
    private DownloadManager.Query query;
    private Cursor cursor;
    private Context mContext;
    public DownloadObserver(Handler handler,Context mContext) {
        super(handler);
        this.mHandler = handler;
        this.mContext = mContext;
    }
    private Handler mHandler = null;
    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        // The id is read at change time, not at construction, so the observer follows whichever
        // task the singleton's dmID names when the notification arrives.
        long dmID = FileDownloadManager.getInstance(mContext).getDmID();
        query = new DownloadManager.Query().setFilterById(dmID);
        cursor = FileDownloadManager.getInstance(mContext).getmDownloadManager().query(query);
        if (cursor != null) {
            if (!cursor.moveToFirst()) {
                // 下载任务已不存在（例如已被删除）
                cursor.close();
                return;
            }
            int curSize = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
            int totalSize = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
            int status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
            int errorCode = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));
            DownloadInfo downloadInfo = new DownloadInfo();
            downloadInfo.setCurSize(curSize);
            downloadInfo.setDmID(dmID);
            downloadInfo.setTotalSize(totalSize);
            downloadInfo.setErrorCode(errorCode);
            downloadInfo.setStatus(status);
            // All values are already copied out, so the cursor can close before the message is
            // built.
            cursor.close();
            Message handleMessage = new Message();
            handleMessage.obj = downloadInfo;
            Log.i("DownloadObserver",downloadInfo.toString() + "  DownloadPercent:" + downloadInfo.getDownloadPercent());
            // Each change notification posts its own message a second later, so a burst of changes
            // yields a matching burst of delayed snapshots. Each one reflects the row as it was
            // when queried, not when delivered.
            mHandler.sendMessageDelayed(handleMessage, 1000);
        }
    }
}
