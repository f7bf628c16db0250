package com.baidu.location;

/** Stand-in for Baidu's LocationClientOption: only the scan span matters here. */
public class LocationClientOption {
	int scanSpan;

	/** Fixes always come from the GPS provider. */
	public void setOpenGps(boolean openGps) {
	}

	/** Coordinates are passed on as the provider gives them. */
	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
