package com.lidroid.xutils.http;

/** Stand-in for xUtils 2's ResponseInfo: the reply body. */
public class ResponseInfo<T> {
	public T result;
}
