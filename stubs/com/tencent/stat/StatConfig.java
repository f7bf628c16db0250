package com.tencent.stat;

/** Stand-in for Tencent's analytics StatConfig: only the debug switch (StatService logs while it is on). */
public class StatConfig {
	static boolean debug;

	public static void setDebugEnable(boolean enable) {
		debug = enable;
	}
}
