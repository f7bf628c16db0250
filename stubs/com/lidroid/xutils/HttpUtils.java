package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for xUtils 2's HttpUtils: onStart on the calling thread, the request with
 * HttpURLConnection on a new thread, then onSuccess / onFailure on the main thread. Nothing is cached.
 */
public class HttpUtils {

	public void configCurrentHttpCacheExpiry(long expiry) {
	}

	/** Query-string parameters go in the URL; a POST sends the body parameters as a form. */
	public void send(final HttpRequest.HttpMethod method, String url, RequestParams params,
			final RequestCallBack<String> callBack) {
		callBack.onStart();
		String query = params.getQueryString();
		final String fullUrl = query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query;
		final byte[] body = params.getBody().getBytes(StandardCharsets.UTF_8);
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(() -> main.post(request(method, fullUrl, body, callBack))).start();
	}

	/** Makes the request and returns the callback to run on the main thread. */
	private static Runnable request(HttpRequest.HttpMethod method, String url, byte[] body,
			final RequestCallBack<String> callBack) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setRequestMethod(method.name());
			if (method == HttpRequest.HttpMethod.POST) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				try (OutputStream out = conn.getOutputStream()) {
					out.write(body);
				}
			}
			int code = conn.getResponseCode();
			if (code / 100 != 2) {
				final String msg = code + " " + conn.getResponseMessage();
				conn.disconnect();
				return () -> callBack.onFailure(new HttpException(msg), msg);
			}
			final ResponseInfo<String> info = new ResponseInfo<String>();
			try (InputStream in = conn.getInputStream()) {
				info.result = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
			return () -> callBack.onSuccess(info);
		} catch (final IOException e) {
			return () -> callBack.onFailure(new HttpException(e), e.toString());
		}
	}
}
