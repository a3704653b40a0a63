/*
 * Adds string-body requests on top of HttpRequest. The text is encoded with the accept charset, or
 * with UTF-8 when none is set, and is then queued like any byte request.
 */
package com.pelmebex.lib;

import android.os.Handler;

import com.zalvotia.kidbook.utils.LogManager;

import java.io.UnsupportedEncodingException;
import java.net.URL;

public class HttpTextRequest extends HttpRequest {

	public HttpTextRequest() {
		this(null);
	}

	/**
	 * Passes null as the charset, so bodies are encoded as UTF-8 and no Accept-Charset header is
	 * sent.
	 */
	private HttpTextRequest(Handler handler) {
		this(null, handler);
	}

	private HttpTextRequest(String acceptCharset, Handler handler) {
		super(handler);
		setAcceptCharset(acceptCharset);
	}

	public boolean requestTextGet(URL url, String content,
			RequestCallback... callbacks) {
		return requestText(url, HttpRequest.GET_REQUEST_METHOD, content,
				callbacks);
	}
	
	public boolean requestTextPost(URL url, String content,
			RequestCallback... callbacks) {
		return requestText(url, HttpRequest.POST_REQUEST_METHOD, content,
				callbacks);
	}
	
	private boolean requestText(URL url, String requestMethod, String content,
			RequestCallback... callbacks){
		// Rejects a null url or method before encoding; a null content is queued as a request with
		// no body.
		if(url == null || requestMethod == null){
			LogManager.d(getClass().getSimpleName(), "Failed request text.url="
					+ url + " request=" + content
					+ " requestMethod=" + requestMethod);
			return false;
		}
		byte[] requestData = null;
		try {
			final String acceptCharset = getAcceptCharset();
			requestData = content != null ? content
					.getBytes(acceptCharset != null ? acceptCharset
							: "utf-8") : null;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			// An unknown charset name falls back to the platform default encoding, while the
			// Accept-Charset header still carries that name.
			requestData = content != null ? content.getBytes() : null;
		}
		return request(url, requestMethod, requestData, callbacks);
	}
}
