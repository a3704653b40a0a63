/*
 * Audio media type with an optional album name that the constructor leaves null. clone rebuilds it
 * through the constructor and copies the album, but not the position, favorite flag or icon.
 */
package com.pelmebex.lib.media;

import org.json.JSONException;

public class AudioMedia extends Media {
	
	public static final String ALBUM_LABEL="album";
	
	public String mAlbum;

	public AudioMedia(String mTitle, String mPath, int mDuration,
			long mDateAdd, String mArtist) throws JSONException {
		super(AUDIO_MEDIATYPE, mTitle, mPath, mDuration, mDateAdd, mArtist);
	}

	@Override
	public Media clone() {
		try {
			AudioMedia m=new AudioMedia(mTitle, mPath, mDuration, mDateAdd, mArtist);
			m.mAlbum=mAlbum;
			return m;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}


}
