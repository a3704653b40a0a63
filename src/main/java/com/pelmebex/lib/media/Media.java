/*
 * Holds a media file's fixed identity (type, path, title, duration, date added) plus a mutable
 * artist, position, favorite flag and transient album bitmap. Equality and hashing go by path.
 * getBaseMediaFromFile builds an AudioMedia or VideoMedia from any file whose type MediaFile
 * recognises.
 */
package com.pelmebex.lib.media;

import android.graphics.Bitmap;

import com.pelmebex.lib.util.ChineseUtil;
import com.pelmebex.lib.util.FileUtil;

import java.io.File;
import java.util.Locale;

import org.json.JSONException;

public abstract class Media implements Cloneable {
	
	public static final int INVALID_MEDIATYPE=-1;

	public static final int AUDIO_MEDIATYPE=21;
	public static final int VIDEO_MEDIATYPE=22;
	
	public static final String TITLE_LABEL="title";
	
	public static final String PATH_LABEL="path";
	public static final String ICON_LABEL="icon";
	public static final String TYPE_LABEL="type";
	
	public static final String DATEADD_LABEL="dateAdd";
	public static final String DURATION_LABEL="duration";
	public static final String POSTITION_LABEL="postition";

	public static final String ARTIST_LABEL="artist";
	public static final String IS_FAVORITE_LABEL="isFavorite";

	public final int mType;
	public final long mDateAdd;
	public final String mPath, mTitle;
	public final int mDuration;
	public String mArtist;

	protected int mPosition;
	
	private boolean mIsFavorite=false;

	/**
	 * Transient, so the bitmap is left out of Java serialization.
	 */
	protected transient Bitmap mAlbumIcon;

	/**
	 * Only 21 and 22 count; INVALID_MEDIATYPE and every other value give false.
	 */
	public static boolean isTypeValid(int type){
		return type ==AUDIO_MEDIATYPE||type ==VIDEO_MEDIATYPE;
	}
	
	public Media(int type,String title,String path,int duration,
			long dateAdd,String artist) throws JSONException {
		super();
		this.mType = type;
		this.mTitle = title;
		this.mPath = path;
		this.mDuration = duration;
		this.mDateAdd = dateAdd;
		this.mArtist=artist;
	}
	
	public Media(int type,String title,String path,int duration,
			long dateAdd) throws JSONException {
		this(type, title, path, duration, dateAdd, null);
	}

	/**
	 * Checks the file at mPath on each call, so the answer can change after construction;
	 * isCanPlay makes the same check.
	 */
	public boolean isExist() {
		return FileUtil.isFileExists(mPath);
	}

	public String getArtist() {
		return mArtist;
	}

	public int getPosition() {
		return mPosition;
	}

	public boolean isFavorite() {
		return mIsFavorite;
	}

	public void setFavorite(boolean isFavorite) {
		this.mIsFavorite = isFavorite;
	}

	/**
	 * Plain string equality, so the same file under two spellings of its path does not match; a
	 * null on either side gives false.
	 */
	public boolean isSameFile(String file) {
		return mPath != null && file != null && mPath.equals(file);
	}

	public boolean isSameFile(Media m) {
		return mPath != null && m != null && isSameFile(m.mPath);
	}

	public static boolean isSameFile(Media ms, String file) {
		return ms != null && ms.isSameFile(file);
	}

	public Bitmap getAlbumIcon() {
		return mAlbumIcon;
	}

	/**
	 * Shallow copy by Object.clone, which cannot fail here because Media is Cloneable. The
	 * position, favorite flag and the same Bitmap reference are kept, unlike the subclasses'
	 * clone, which rebuilds through the constructor.
	 */
	public Media cloneMedia(){
		Media m=null;
		try {
			Object o=super.clone();
			if(o!=null&&o instanceof Media){
				m=(Media) o;
			}
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return m;
	}

	public int getDuration() {
		return mDuration;
	}

	public String getTitleFirstWordLetter(){
		return mTitle!=null? ChineseUtil.getPinyinFirstLetter(mTitle):null;
	}

	public String getTitleFirstWordLetterUpcase(){
		String s = getTitleFirstWordLetter();
		if (s != null) {
			s = s.toUpperCase(Locale.getDefault());
		}
		return s;
	}

	/**
	 * Both sides are uppercased with the default locale before compareTo; for example, first
	 * letters a and B become A and B and give a negative result. If either media or its letter is
	 * null the result is 0, so such items compare equal to everything.
	 */
	public static int compareTitleFirstWordLetter(Media m1, Media m2) {
		String firstLetter1 = null, firstLetter2 = null;
		if (m1 != null) {
			firstLetter1 = m1.getTitleFirstWordLetterUpcase();
		}
		if (m2 != null) {
			firstLetter2 = m2.getTitleFirstWordLetterUpcase();
		}
		if(firstLetter1!=null&&firstLetter2!=null){
			return firstLetter1.compareTo(firstLetter2);
		}
		return 0;
	}
	
	public void setAlbumIcon(Bitmap iconBm) {
		mAlbumIcon = iconBm;
	}
	
    @Override
	public boolean equals(Object o) {
    	// Two media with the same non-null path are equal whatever their type or title; otherwise
    	// identity decides. This matches hashCode below, which also uses the path.
    	if(mPath!=null&&o!=null&&o instanceof Media){
            final String s=((Media) o).mPath;
    		if(s!=null&&s.equals(mPath)){
    			return true;
    		}
    	}
    	return super.equals(o);
    }

    @Override
    public int hashCode() {
    	return mPath!=null?mPath.hashCode():super.hashCode();
    }

    public String getPath() {
		return mPath;
	}

    public String getTitle() {
		return mTitle;
	}

	public boolean isCanPlay() {
		return FileUtil.isFileExists(mPath);
	}

	public static Media getBaseMediaFromFile(File file) {
		try {
			// Directories, missing files and types MediaFile does not recognise give null, and
			// audio is checked before video. Created objects get duration 0, date 0, no artist and
			// the file name without extension as title; any exception is printed and null
			// returned.
			if(file!=null&&file.isFile()){
				MediaFile.MediaFileType mType=MediaFile.getFileType(file.getAbsolutePath());
				if(mType!=null){
					if(MediaFile.isAudioFileType(mType.fileType)){
						return new AudioMedia(FileUtil.getFileNameNoExtension(file), file.getAbsolutePath(),0,0,null);
					}else if(MediaFile.isVideoFileType(mType.fileType)){
						return new VideoMedia(FileUtil.getFileNameNoExtension(file), file.getAbsolutePath(),0,0,null);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public String getFileName() {
		return mPath==null?null:FileUtil.getFileNameNoExtension(mPath);
	}

	@Override
	public String toString() {
		return "Media [type=" + mType + ", title=" + mTitle + ", path=" + mPath
				+ ", duration=" + mDuration + ", dateAdd=" + mDateAdd + ", artist="
				+ mArtist + "]"+super.toString();
	}
	
	
    
}
