package com.lidroid.xutils.http;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for xUtils 2's RequestParams: query-string and body parameters, each in the order added
 * (null sent as "").
 */
public class RequestParams {
	private final StringBuilder query = new StringBuilder();
	private final StringBuilder body = new StringBuilder();

	public void addQueryStringParameter(String name, String value) {
		add(query, name, value);
	}

	/** A form field of a POST's body. */
	public void addBodyParameter(String name, String value) {
		add(body, name, value);
	}

	private static void add(StringBuilder to, String name, String value) {
		if (to.length() > 0) {
			to.append('&');
		}
		to.append(URLEncoder.encode(name, StandardCharsets.UTF_8)).append('=')
				.append(URLEncoder.encode(value == null ? "" : value, StandardCharsets.UTF_8));
	}

	/** The URL-encoded (UTF-8) query string, e.g. "Method=Login&uid=a+b" for uid "a b". */
	public String getQueryString() {
		return query.toString();
	}

	/** The body parameters, URL-encoded (UTF-8) like the query string. */
	public String getBody() {
		return body.toString();
	}
}
