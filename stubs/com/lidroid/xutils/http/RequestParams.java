package com.lidroid.xutils.http;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Stand-in for xUtils 2's RequestParams: query-string parameters in the order added (null sent as ""). */
public class RequestParams {
	private final StringBuilder query = new StringBuilder();

	public void addQueryStringParameter(String name, String value) {
		if (query.length() > 0) {
			query.append('&');
		}
		query.append(URLEncoder.encode(name, StandardCharsets.UTF_8)).append('=')
				.append(URLEncoder.encode(value == null ? "" : value, StandardCharsets.UTF_8));
	}

	/** The URL-encoded (UTF-8) query string, e.g. "Method=Login&uid=a+b" for uid "a b". */
	public String getQueryString() {
		return query.toString();
	}
}
