/*
 * Holds a game app's id, key, channel and name and carries them between Android components as a
 * Parcelable.
 */
package com.zenvono.pay.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CPInfo implements Parcelable{
	private String appKey = "";
	private String appId = "";
	/**
	 * The channel starts with a non-empty default, while the other fields start empty.
	 */
	private String channel = "Anfan";
	private String gameName = "";

	public String getAppId() {
		return appId;
	}

	public CPInfo(){

	}

	public CPInfo(String appId, String appKey) {
		this.appId = appId;
		this.appKey = appKey;
	}


	@Override
	public String toString() {
		return "CPInfo [appKey=" + appKey + ", appId=" + appId
				+ ", channel=" + channel + ", gameName=" + gameName + ", openOfficialLogin=" + ""
				+ "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Fields are written in the order appKey, appId, channel, gameName, and createFromParcel
		// reads them back in that same order. Adding or reordering a field means changing both, or
		// values land in the wrong fields.
		dest.writeString(appKey);
		dest.writeString(appId);
		dest.writeString(channel);
		dest.writeString(gameName);
	}

	public static final Creator<CPInfo> CREATOR = new Creator<CPInfo>() {
		@Override
		public CPInfo createFromParcel(Parcel parcel) {
			CPInfo cpInfo = new CPInfo();
			cpInfo.appKey = parcel.readString();
			cpInfo.appId = parcel.readString();
			cpInfo.channel = parcel.readString();
			cpInfo.gameName = parcel.readString();
			return cpInfo;
		}
		@Override
		public CPInfo[] newArray(int i) {
			return new CPInfo[i];
		}
	};
}
