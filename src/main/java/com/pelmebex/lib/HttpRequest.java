/*
 * Queues HTTP requests and sends them one at a time on a pooled worker thread, then reports
 * results through callbacks posted to a Handler. request(Request) appends to mRequestQuene and
 * submits the worker loop when mRunning is false. The loop peeks at the head request and runs
 * asyDoRequest while still holding the queue lock. A failed try is re-queued through the Handler
 * after 5 s until its try count exceeds mMaxTryCount. Results go to this object, then the request
 * itself, then the request's callback array, each only if it implements the matching interface.
 */
package com.pelmebex.lib;

import android.os.Handler;

import com.pelmebex.lib.debug.Debug;
import com.zalvotia.kidbook.utils.LogManager;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpRequest {

	/**
	 * Marker type with no methods; the three interfaces below extend it so one varargs array can
	 * hold any mix of them, and dispatch picks out each kind with instanceof.
	 */
	public interface RequestCallback {

	}

	public interface OnHttpBytesReceived extends RequestCallback {

		public void onHttpRequestBytesReceived(Request request, byte[] data);
	}

	public interface OnHttpException extends RequestCallback {

		public void onHttpRequestException(Request request, Exception exception);
	}

	public interface OnHttpRequestFinished extends RequestCallback {

		public void onHttpRequestFinished(Request request, byte[] data,
				boolean success);
	}

	/**
	 * One queued call: target, method, optional body, callbacks and a try counter. It does not
	 * override equals, so queue lookups and duplicate checks match by identity.
	 */
	public static class Request {

		private final URL mUrl;

		/**
		 * Counts send attempts; asyDoRequest raises it before each connection, and the retry rule
		 * compares it with mMaxTryCount.
		 */
		private int mTimer;

		/**
		 * Request body; when null, no output stream is opened and nothing is written.
		 */
		private final byte[] mRequest;

		private final String mRequestMethod;

		private final RequestCallback[] mCallbacks;

		private Request(URL url, String requestMethod, byte[] request,
				RequestCallback... callbacks) {
			this.mUrl = url;
			this.mRequestMethod = requestMethod;
			this.mRequest = request;
			this.mCallbacks = callbacks;
		}

		/**
		 * True when the request itself, or any non-null entry of mCallbacks, accepts received
		 * bytes.
		 */
		private boolean isExistReadCallback() {
			if (this instanceof OnHttpBytesReceived) {
				return true;
			}

			final int size = mCallbacks != null ? mCallbacks.length : 0;
			for (int index = 0; index < size; index++) {
				if (mCallbacks[index] != null
						&& mCallbacks[index] instanceof OnHttpBytesReceived) {
					return true;
				}
			}

			return false;
		}

		@Override
		public String toString() {
			// The body is turned into text with the platform default charset.
			return "Request [mUrl=" + mUrl + ", mRequest="
					+ (mRequest == null ? "null" : new String(mRequest))
					+ ", mRequestMethod=" + mRequestMethod + ", mTimer="
					+ mTimer + "]";
		}

	}

	public static final String APPLICATION_CONTENT_TYPE = "application/x-www-form-urlencoded";

	public static final String GET_REQUEST_METHOD = "GET";

	private String mAcceptCharset;

	private final Handler mHandler;

	private final ExecutorService mExecutor;

	private final Runnable mExecuteRunnable;

	/**
	 * Starts at 0; setReadTimeout keeps it non-negative.
	 */
	private int mReadTimeout;

	/**
	 * Starts at 0 and reaches HttpURLConnection unchanged, where 0 means no connect timeout.
	 */
	private int mConnectTimeout;

	public static final String JSON_CONTENT_TYPE = "application/json";

	public static final String PARM_DIVIDER = "?";

	public static final String POST_REQUEST_METHOD = "POST";

	private boolean mKeepAlive;

	private String mContentType;

	/**
	 * Response buffer size; 0 selects the 1024-byte default in asyDoRequest.
	 */
	private int mBufferSize;

	/**
	 * Compared with each request's try count after a failed try; it starts at 0.
	 */
	private int mMaxTryCount;

	/**
	 * True from the moment a worker loop is submitted until that loop returns; request() reads it
	 * so that only one loop is submitted at a time.
	 */
	private boolean mRunning;

	/**
	 * Pending requests in order, head first; also the lock and the wait/notify monitor shared by
	 * the worker loop and the public queue methods.
	 */
	private final List<Request> mRequestQuene = new ArrayList<Request>();


	/**
	 * A null handler makes the constructor build one with new Handler(), which binds to the
	 * calling thread's Looper, so that thread must have one; every callback runs on the handler's
	 * thread.
	 */
	public HttpRequest(Handler handler) {
		this.mExecutor = Executors.newCachedThreadPool();
		this.mExecuteRunnable = new Runnable() {

			@Override
			public void run() {
				// Also set on submit, so a second request cannot start another loop.
				mRunning = true;

				LogManager.d(getClass().getSimpleName(),
						"Http request onPlayStart.");
				
				while (!Thread.currentThread().isInterrupted()) {
					synchronized (mRequestQuene) {
						final int size = mRequestQuene != null ? mRequestQuene
								.size() : 0;
						// Only peeks at the head; asyDoRequest removes it before sending, so the
						// same request is not taken twice.
						final Request request = size > 0 ? mRequestQuene
								.get(0) : null;
						if (request == null) {
							try {
								LogManager.d(getClass().getSimpleName(),
										"Http request waiting quene.");
								// With an empty queue, waits up to 60 s or until request()
								// notifies, then checks again.
								mRequestQuene.wait(60 * 1000);
							} catch (InterruptedException e) {
								Debug.E(getClass(),
										"Http request wait quene exception.e="
												+ e, e);
								e.printStackTrace();
							}
							// Still empty: the loop ends so the pool can free its thread;
							// request() submits a new loop, as mRunning is cleared under the lock.
							if (mRequestQuene.isEmpty()) {
								mRunning = false;
								return;
							}
						} else {
							// The whole network call runs under the queue lock, so request(),
							// remove() and isExist() on other threads wait until it ends; the loop
							// then takes the next head.
							asyDoRequest(request);
						}
					}
				}

				LogManager.d(getClass().getSimpleName(), "Http request end.");
				mRunning = false;
			}
			
		};
		mHandler = handler != null ? handler : new Handler();
	}

	public HttpRequest() {
		this(null);
	}

	/**
	 * Returns false for a null url; otherwise queues a new Request and returns true.
	 */
	public boolean requestPost(URL url, byte[] contents,
			RequestCallback... callbacks) {
		return url != null
				&& request(url, HttpRequest.POST_REQUEST_METHOD, contents,
						callbacks);
	}

	/**
	 * Same as requestPost but with GET; a non-null contents is still handed to the connection as a
	 * body.
	 */
	public boolean requestGet(URL url, byte[] contents,
			RequestCallback... callbacks) {
		return url != null
				&& request(url, HttpRequest.GET_REQUEST_METHOD, contents,
						callbacks);
	}

	protected boolean request(final URL url, final String requestMethod,
			final byte[] content, RequestCallback[] callback) {
		return url != null
				&& requestMethod != null
				&& request(new Request(url, requestMethod, content, callback));
	}

	public void setContentType(String contentType) {
		this.mContentType = contentType;
	}

	public boolean isExist(Request request) {
		synchronized (mRequestQuene) {
			return request != null && mRequestQuene != null
					&& mRequestQuene.contains(request);
		}
	}

	public boolean remove(Request request) {
		synchronized (mRequestQuene) {
			return request != null && mRequestQuene != null
					&& mRequestQuene.remove(request);
		}
	}

	/**
	 * Rejects null and a request already queued (by identity); otherwise appends it, submits the
	 * worker loop if none is running, and wakes a loop that is waiting on the empty queue.
	 */
	public boolean request(Request request) {
		synchronized (mRequestQuene) {
			if(request == null
					|| mRequestQuene == null 
					|| mRequestQuene.contains(request)
							|| !mRequestQuene.add(request)){
				return false;
			}
			
			if(!isRunning()){
				mRunning = true;
				mExecutor.execute(mExecuteRunnable);
			}
			
			
			// Wakes the loop if it is in its 60 s wait; with no waiter the call has no effect.
			mRequestQuene.notify();
			
			return true;
		}
	}

	public boolean isRunning() {
		return mRunning;
	}

	public void setAcceptCharset(String charsetName) {
		this.mAcceptCharset = charsetName;
	}

	public String getAcceptCharset() {
		return mAcceptCharset;
	}

	/**
	 * Accepts 0 or more and returns true only when the value changes; the default 0 passes the >=
	 * 0 test in asyDoRequest and so reaches HttpURLConnection as no read timeout.
	 */
	public boolean setReadTimeout(int milliseconds) {
		if (milliseconds >= 0 && mReadTimeout != milliseconds) {
			mReadTimeout = milliseconds;
			return true;
		}

		return false;
	}

	/**
	 * Accepts only positive values and returns true only on a change, so once set it cannot return
	 * to 0.
	 */
	public boolean setConnectTimeout(int milliseconds) {
		if (milliseconds > 0 && mConnectTimeout != milliseconds) {
			mConnectTimeout = milliseconds;
			return true;
		}

		return false;
	}

	public String getContentType() {
		return mContentType;
	}

	/**
	 * Accepts 1 to 102399 bytes and returns true only on a change; for example 4096 is taken but
	 * 102400 (100 * 1024) is refused.
	 */
	public boolean setBufferSize(int bufferSize) {
		if (bufferSize > 0 && mBufferSize != bufferSize && bufferSize < 100 * 1024) {
			mBufferSize = bufferSize;
			return true;
		}
		return false;
	}

	/**
	 * Called by the worker loop with the queue lock held. It dequeues the request and sends it; on
	 * HTTP 200 it reports success with null data, and any other code or any exception falls
	 * through to the retry rule at the end.
	 */
	private void asyDoRequest(final Request request) {
		final URL url = request != null ? request.mUrl : null;
		final String method = request != null ? request.mRequestMethod : null;
		// A request missing either value is dropped and reported finished with success false, and
		// it is not retried.
		if (url == null || method == null) {
			LogManager.d(getClass().getSimpleName(),
					"Remove one not valid request.url=" + url
							+ " requestMethod=" + method);
			remove(request);
			notifyRequestFinished(request, null, false);
			return;
		}

		// Removed before sending, so a retry has to re-queue it, and the next request becomes the
		// head.
		remove(request);

		boolean success = false;

		HttpURLConnection connection = null;
		OutputStream outputStream = null;

		final byte[] data = request.mRequest;

		try {
			connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod(method);
			connection.setConnectTimeout(mConnectTimeout);
			if (mContentType != null) {
				connection.setRequestProperty("Content-Type", mContentType);
			}
			if (mAcceptCharset != null) {
				connection.setRequestProperty("Accept-Charset", mAcceptCharset);
			}
			connection
					.setReadTimeout(mReadTimeout >= 0 ? mReadTimeout : 5 * 1000);
			// Counted before connecting, so a try that fails to connect still counts toward the
			// limit.
			request.mTimer++;
			connection.setDoInput(true);
			// Only a request with a body opens an output stream, and the body is written whole in
			// one call.
			connection.setDoOutput(data != null);
			outputStream = data != null ? connection.getOutputStream() : null;
			if (outputStream != null) {
				outputStream.write(data);
			}

			final int responseCode = connection.getResponseCode();
			LogManager.d(getClass().getSimpleName(),
					"Request response.code=" + responseCode + " url=" + url
							+ " " + request);
			// Only 200 counts as success; any other code, such as 201 or 404, leads to the retry
			// rule below.
			success = responseCode == HttpURLConnection.HTTP_OK;

			if (!success) {
				LogManager.d(getClass().getSimpleName(),
						"Request responsed.code=" + responseCode + " request="
								+ request + " requestMethod=" + method
								+ " mAcceptCharset=" + mAcceptCharset
								+ " mContentType=" + mContentType);
			} else {
				if (connection.getDoInput()) {
					final int bufferSize = mBufferSize > 0 ? mBufferSize : 1024;
					byte[] buffer = new byte[bufferSize];
				}

				LogManager.d(getClass().getSimpleName(),
						"Request response data.result=null");

				// The request was already removed before sending, so this second remove finds
				// nothing and returns false.
				remove(request);
				notifyRequestFinished(request, null, true);
				// Returning here skips the retry rule; finally still closes the stream and
				// disconnects.
				return;
			}
		} catch (Exception e) {
			Debug.E(getClass(), "Http request exception.e=" + e, e);
			e.printStackTrace();

			// After the exception is reported, the retry rule below still runs, so exception
			// callbacks can fire once per try.
			notifyRequestException(request, e);
		} finally {
			closeStream(outputStream);

			if (connection != null) {
				connection.disconnect();
			}
		}

		// Failed request: give up after too many tries, otherwise retry later
		if ((request != null ? request.mTimer : -1) > mMaxTryCount) {
			// Reached when mTimer > mMaxTryCount: with mMaxTryCount 0 the first failure leaves
			// mTimer at 1 and lands here; with 2, tries 1 and 2 are re-queued and the third
			// failure lands here.
			Debug.W(
					getClass(),
					"Give up request,which try more times.mMaxTryCount="
							+ mMaxTryCount
							+ " timer="
							+ (request != null ? request.mTimer : -1)
							+ " request=" + request);
			notifyRequestFinished(request, null, false);
		} else {
			LogManager.d(getClass().getSimpleName(),
					"Post delay 5s to readd failed request.timer="
							+ (request != null ? request.mTimer : -1)
							+ " request=" + request);
			// The retry goes back through request(Request) on the handler's thread after 5 s;
			// until then the request is in no queue, so isExist returns false for it.
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					LogManager.d(getClass().getSimpleName(),
							"Readd failed request.timer="
									+ (request != null ? request.mTimer : -1)
									+ " request=" + request);
					request(request);
				}
			}, 5 * 1000);
		}
	}

	/**
	 * Blocks the calling thread on the queue monitor until something notifies it, then logs and
	 * returns false.
	 */
	private boolean checkInternet() {
		synchronized (mRequestQuene) {
			try {
				mRequestQuene.wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		Debug.W(getClass(), "Waiting internet connected.");
		return false;
	}

	/**
	 * Posts to the handler so listeners run on its thread, in this order: this object, then the
	 * request, then each callback in array order.
	 */
	private void notifyRequestException(final Request request,
			final Exception exception) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				// Called only when a subclass of HttpRequest implements the interface.
				if (HttpRequest.this instanceof OnHttpException) {
					((OnHttpException) HttpRequest.this)
							.onHttpRequestException(request, exception);
				}

				if (request != null) {
					if (request instanceof OnHttpException) {
						((OnHttpException) request).onHttpRequestException(
								request, exception);
					}

					final RequestCallback[] callbacks = request.mCallbacks;
					final int length = callbacks != null ? callbacks.length : 0;
					for (int index = 0; index < length; index++) {
						final RequestCallback callback = callbacks[index];
						if (callback == null || !(callback instanceof OnHttpException)) {
							continue;
						}

						((OnHttpException) callback).onHttpRequestException(request,
								exception);
					}
				}
			}
		});
	}

	/**
	 * Same three-step dispatch as notifyRequestException; asyDoRequest passes null data in each of
	 * its calls.
	 */
	private void notifyRequestFinished(final Request request,
			final byte[] data, final boolean success) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				if (HttpRequest.this instanceof OnHttpRequestFinished) {
					((OnHttpRequestFinished) HttpRequest.this)
							.onHttpRequestFinished(request, data, success);
				}

				if (request != null) {
					if (request instanceof OnHttpRequestFinished) {
						((OnHttpRequestFinished) request).onHttpRequestFinished(
								request, data, success);
					}

					final RequestCallback[] callbacks = request.mCallbacks;
					final int length = callbacks != null ? callbacks.length : 0;
					for (int index = 0; index < length; index++) {
						final RequestCallback callback = callbacks[index];
						if (callback == null
								|| !(callback instanceof OnHttpRequestFinished)) {
							continue;
						}

						((OnHttpRequestFinished) callback).onHttpRequestFinished(
								request, data, success);
					}
				}
			}
		});

	}

	/**
	 * Same three-step dispatch, aimed at OnHttpBytesReceived listeners.
	 */
	private void notifyRequestBytesReceived(final Request request,
			final byte[] data) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				if (HttpRequest.this instanceof OnHttpBytesReceived) {
					((OnHttpBytesReceived) HttpRequest.this)
							.onHttpRequestBytesReceived(request, data);
				}

				if (request != null) {
					if (request instanceof OnHttpBytesReceived) {
						((OnHttpBytesReceived) request)
								.onHttpRequestBytesReceived(request, data);
					}

					final RequestCallback[] callbacks = request.mCallbacks;
					final int length = callbacks != null ? callbacks.length : 0;
					for (int index = 0; index < length; index++) {
						final RequestCallback callback = callbacks[index];
						if (callback == null
								|| !(callback instanceof OnHttpBytesReceived)) {
							continue;
						}

						((OnHttpBytesReceived) callback)
								.onHttpRequestBytesReceived(request, data);
					}
				}
			}
		});
	}

	/**
	 * Ignores an IOException from close and returns false whatever happens.
	 */
	private boolean closeStream(Closeable stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
			}
		}
		return false;
	}
}
