/*
 * Tells whether a file is audio or video by MediaFile's type lookup on its absolute path, and
 * reads a file's embedded cover picture into a Bitmap.
 */
package com.pelmebex.lib.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import java.io.File;

public class MediaFileTools {
	
	
	/**
	 * The flag picks the audio check when true and the video check when false; null, non-file or
	 * unrecognised paths give false.
	 */
	public static boolean isMedia(File file,boolean isAudioMedia){
		if(file!=null&&file.isFile()){
			MediaFile.MediaFileType mType=MediaFile.getFileType(file.getAbsolutePath());
			if(mType!=null){
				return isAudioMedia?MediaFile.isAudioFileType(mType.fileType):
						MediaFile.isVideoFileType(mType.fileType);
			}
		}
		return false;
	}

	/**
	 * 获取专辑封面位图对象
	 */
	public static Bitmap getMP3AlbumThumbnail(String filePath) {
		if(filePath!=null){
			return getMP3AlbumThumbnail(new File(filePath));
		}
		return null;
	}

	/**
	 * 获取专辑封面位图对象
	 */
	public static Bitmap getMP3AlbumThumbnail(File file) {
		// Any format MediaMetadataRetriever can read is accepted. The retriever is released in
		// finally on every path, and null comes back when the file is missing, has no embedded
		// picture or reading fails.
		if(file!=null&&file.exists()&&file.isFile()){
			MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
			try {
				mediaMetadataRetriever.setDataSource(file.getAbsolutePath());
				byte[] cover=mediaMetadataRetriever.getEmbeddedPicture();
				if (cover != null) {
					return BitmapFactory.decodeByteArray(cover, 0, cover.length);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					mediaMetadataRetriever.release();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
	
}
