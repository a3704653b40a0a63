/*
 * Video media type. clone rebuilds it through the constructor, so the position, favorite flag and
 * album icon are not carried over, and a JSONException gives null.
 */
package com.pelmebex.lib.media;

import org.json.JSONException;

public class VideoMedia extends Media {

	public VideoMedia(String mTitle, String mPath, int mDuration,
			long mDateAdd, String mArtist) throws JSONException {
		super(VIDEO_MEDIATYPE, mTitle, mPath, mDuration, mDateAdd, mArtist);
	}
	
	@Override
	public Media clone() {
		try {
			VideoMedia m=new VideoMedia(mTitle, mPath, mDuration, mDateAdd, mArtist);
			return m;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

}
