/*
 * May be called many times for one task, once for each DownloadInfo snapshot.
 */
package com.mirorix.sj.download;

/**
 * Told each progress snapshot of the tracked DownloadManager task.
 */
public interface DownloadManagerListner {
    void onListner(DownloadInfo downloadInfo);
}
