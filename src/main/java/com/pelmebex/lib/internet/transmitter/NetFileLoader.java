/*
 * Downloads a URL into a local file on the worker thread of Transmitter. Transmitter's run loop
 * calls doAsyTransmit, which checks the TransableFile paths and calls downloadFile. It then posts
 * ONE_TRANSMIT_FINISH_TRANSMITTER with the File, or null on failure. The base loop follows this
 * with a second finish message carrying the pack itself. Progress, errors and exceptions all reach
 * the listener as messages through mHandler.
 */
package com.pelmebex.lib.internet.transmitter;

import com.pelmebex.lib.debug.Debug;
import com.pelmebex.lib.util.RegexUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Load a net file. 
 */
public class NetFileLoader extends FileTransmitter{


	/*-----------------------------
	 * Constructors
	 * ---------------------------*/

	public NetFileLoader() {
		this(null);
	}

	public NetFileLoader(OnTransmitterStateListener listener) {
		super(listener);
	}

	/*-----------------------------
	 * INNER METHODS
	 * ---------------------------*/
	@Override
	protected void doAsyTransmit(Transable value) {

		// A rejected value returns without a message of its own, so the listener sees only the
		// base loop's RUNNING and finish messages for it.
		if(value == null || !(value instanceof TransableFile)){
			Debug.W(getClass(),
					"Not surrport load net file."
							+ "value is not instanceof TransableFile."
							+ "value=" + value);
			return ;
		}

		TransableFile f = (TransableFile)value;

		if(f.mFromPath == null || f.mToPath == null){
			Debug.W(getClass(),
					"Can't load net file."
							+ "fromPath=" +f.mFromPath 
							+ " toPath=" +f.mToPath );
			return ;
		}
		
		File r = downloadFile(f.mFromPath, new File(f.mToPath));

		// The value of r is null whenever downloadFile rejects the URL, gets a non-200 reply,
		// throws, or ends with a short or empty file.
		mHandler.obtainMessage(ONE_TRANSMIT_FINISH_TRANSMITTER,r).sendToTarget();
	}

	private File downloadFile(String urlString,File targetFile) {
		if(urlString == null || !RegexUtil.isURL(urlString) 
				|| targetFile == null){

			Debug.D(getClass(),"Skip one net obj load."
					+"url="+urlString+" targetFile="+targetFile);

			// The reply carries the URL string, not the pack, so a listener must match errors by
			// URL.
			mHandler.obtainMessage(ERROR_TRANSMITTER,urlString).sendToTarget();

			return null;
		}

		boolean loaded = false;
		HttpURLConnection conn = null;
		InputStream in = null;
		FileOutputStream os = null;
		try {
			URL url = new URL(urlString);
			
			conn = (HttpURLConnection) url.openConnection();
			// 5 * 1000 = 5000 ms connect and read timeouts.
			conn.setConnectTimeout(5 * 1000);
			conn.setReadTimeout(5 * 1000);
			
			conn.setRequestMethod("GET");
			
			// Only HTTP 200 writes the file; with any other code the return is null.
			if(conn.getResponseCode() == HttpURLConnection.HTTP_OK){

				// get stream data..
				
				in = conn.getInputStream();
				// The content length is -1 when the server sends none. Progress then stays 0, and
				// the loaded check at the end accepts any byte count.
				long available = conn.getContentLength();
				
				// The results of mkdirs and createNewFile are ignored. The exists check below
				// decides whether the download goes ahead.
				if(!targetFile.exists()){

					File dir = targetFile.getParentFile();

					if(dir != null){

						dir.mkdirs();
					}
					targetFile.createNewFile();
				}

				long pos = 0;
				int progress = -1;
				byte[] bytes = new byte[1024];
				
				int count;
			
				os = null;
				
				if(targetFile.exists()){
					
					// The file is opened without append, so an existing file is overwritten from
					// its first byte.
					os = new FileOutputStream(targetFile);

					Debug.D(getClass(),"downloadFile"
							+" urlString=" +urlString
							+" targetFile=" +targetFile);

					while(true){

						if((count = in.read(bytes)) == -1){
							break;
						}

						// progress value is 0 - 100, including the bytes of this chunk
						int currentProgress =  (int)(available > 0 ? (float)(pos + count)/(float)available * 100 : 0);
						
						// Progress is posted only when the whole percent changes. With 2048 bytes
						// in 1024-byte chunks it sends 50, then 100.
						if(progress != currentProgress){
							
							progress = currentProgress;

							notifyProgress(currentProgress);
						}
						os.write(bytes, 0, count);

						pos = pos + count;
					}
					
				} else {
					Debug.W(getClass(),"Skip one net file download task,for no valid folder."
							+" targetFile=" + targetFile 
							+" available=" + available
							+" urlString=" + urlString);
				}

				if(os != null){
					os.flush();
					// For example, with 2048 announced and 2048 read the file is loaded, while
					// 1500 read makes it fail. With -1 announced, any amount counts as loaded.
					loaded = available < 0 || pos == available;
					try {
						os.close();
					} catch (Exception e) {
						Debug.E(getClass(), e.toString());
						e.printStackTrace();
					}

					try {
						in.close();
					} catch (Exception e) {
						Debug.E(getClass(), e.toString());
						e.printStackTrace();
					}
				}

			}

			conn.disconnect();

		} catch (Exception e) {
			// After an exception the download counts as failed and returns null.
			mHandler.obtainMessage(EXCEPTION_TRANSMITTER,e).sendToTarget();
			Debug.E(getClass(), e.toString());
			e.printStackTrace();
		} finally {
			// These closes run on every path. After the normal closes above they are repeat calls
			// on already closed streams.
			closeQuietly(os);
			closeQuietly(in);
			if(conn != null){
				conn.disconnect();
			}
		}
		// An incomplete, zero-length or missing file counts as failure and returns null.
		if(!loaded || targetFile == null || targetFile.length() <= 0){
			return null;
		}else{
			return targetFile;
		}
	}

	/**
	 * Errors are logged rather than thrown, so one failed close does not stop the remaining
	 * cleanup in the finally block.
	 */
	private void closeQuietly(Closeable c) {
		if(c == null){
			return;
		}
		try {
			c.close();
		} catch (Exception e) {
			Debug.E(getClass(), e.toString());
		}
	}

}
