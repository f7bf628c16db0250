/*
 * Network helpers: a connectivity check through the system ConnectivityManager, a GET handed on to
 * XutilsWebHelper, and a form POST over HttpURLConnection that returns the reply body as UTF-8
 * text. The methods are static and keep no state between calls.
 */
package alnelor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

public class NetHelper {

	/**
	 * 判断当前网络是否连接
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null manager and a missing active network both count as not connected.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static String httpStringGet(String url) throws Exception {
		return XutilsWebHelper.httpStringGet(url);
	}

	/**
	 * 以表单(UTF-8)POST参数，返回应答内容。Network errors and error statuses are thrown.
	 */
	public static String HttpPostData(String url, List<NameValuePair> params) throws Exception {
		// Pairs are joined as name=value with '&', and each side is URL-encoded in UTF-8; for
		// example a=1 and b="x y" give a=1&b=x+y, and an empty list gives an empty body.
		StringBuilder body = new StringBuilder();
		for (NameValuePair p : params) {
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
					.append(URLEncoder.encode(p.getValue(), "UTF-8"));
		}
		// The body is encoded once so that its byte count can fix the Content-Length through
		// setFixedLengthStreamingMode.
		byte[] data = body.toString().getBytes("UTF-8");
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Connecting may take up to 5 s and each read up to 30 s before a timeout exception is
			// thrown.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");
			conn.setFixedLengthStreamingMode(data.length);
			OutputStream os = conn.getOutputStream();
			os.write(data);
			os.close();
			// For an error status getInputStream throws an IOException, so an error reply is never
			// returned as text.
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = is.read(buf)) != -1) {
				bos.write(buf, 0, n);
			}
			is.close();
			return bos.toString("UTF-8");
		} finally {
			// This runs on success and on every exception, so the connection is always released.
			conn.disconnect();
		}
	}
}
