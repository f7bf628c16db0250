/*
 * Holds one server version record, made up of a version, a download url and a description, which
 * are set only through setters.
 */
package alnelor;

/**
 * 服务器版本信息
 */
public class UpdataInfo {
	private String version;
	private String url;
	private String description;

	public void setVersion(String version) {
		this.version = version;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
