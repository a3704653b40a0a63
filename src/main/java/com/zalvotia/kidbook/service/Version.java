/*
 * Holds one version record read from a JSONObject. Missing numeric and boolean keys keep the field
 * default of 0 or false, and missing strings become empty. A null JSONObject leaves every field at
 * its default.
 */
package com.zalvotia.kidbook.service;

import com.zalvotia.kidbook.registe.Parm;

import org.json.JSONObject;

/**
 *<p>
	id：序列号
	deviceType：机型类型
	verNumb：版本号
	url：下载地址
	seqNumb：序号
	content：当前版本的更新信息
	isMust：是否需要强制更新
 *</p>
 *
 *  @Notes:版本信息
 */
public class Version implements Parm{
	
	private int mId;
	private int mDeviceType;
	private String mVersionNumber;
	private String mUrl;
	private int mSeqNumb;
	private Object mContent;
	private boolean mIsMust;
	
	public Version(JSONObject json){
		if(json != null){
			this.mId = json.optInt("id" , mId);
			this.mDeviceType = json.optInt("deviceType", mDeviceType);
			this.mVersionNumber = json.optString("verNumb");
			this.mUrl = json.optString("url");
			this.mSeqNumb = json.optInt("seqNumb", mSeqNumb);
			// content keeps whatever JSON value is stored, whether string, object or array.
			this.mContent = json.opt("content");
			this.mIsMust = json.optBoolean("isMust", mIsMust);
		}
	}
}
