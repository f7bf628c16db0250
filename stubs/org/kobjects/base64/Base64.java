package org.kobjects.base64;

/** Stand-in for kobjects' Base64: encoding handed on to the JDK (no line breaks). */
public class Base64 {

	public static String encode(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data);
	}
}
