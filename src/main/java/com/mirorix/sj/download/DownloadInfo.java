/*
 * Holds one snapshot of a DownloadManager task: its id, its downloaded and total bytes (stored as
 * doubles), its status and its reason code. DownloadObserver fills one per change and
 * FileDownloadManager's handler hands it to the listener.
 */
package com.mirorix.sj.download;

public class DownloadInfo {
    private long dmID;
    private double totalSize;
    private double curSize;
    private int status;
    private int errorCode;

    public long getDmID() {
        return dmID;
    }

    public void setDmID(long dmID) {
        this.dmID = dmID;
    }

    public double getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(double totalSize) {
        this.totalSize = totalSize;
    }

    public double getCurSize() {
        return curSize;
    }

    public void setCurSize(double curSize) {
        this.curSize = curSize;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Casting truncates toward zero: 1023 of 2048 bytes gives 102300/2048 = 49.95, which becomes
     * 49. A zero or negative size on either side, such as a total of -1, returns 0 and never
     * divides.
     */
    public int getDownloadPercent(){
        if(curSize>0 && totalSize>0){
            return (int) ((curSize*100)/totalSize);
        }else{
            return 0;
        }
    }

    @Override
    public String toString() {
        return "DownloadInfo{" +
                "dmID=" + dmID +
                ", totalSize=" + totalSize +
                ", curSize=" + curSize +
                ", status=" + status +
                ", errorCode='" + errorCode + '\'' +
                '}';
    }
}
