/*
 * Holds seven server base addresses as Strings, each with a getter and setter. No URL format,
 * trailing-slash or non-null check is applied, so callers that join paths must handle those
 * themselves. An unset field is null, and concatenating it with "/x" yields "null/x".
 */
package com.lorroren.tiancai.model;

public class UrlConfig {

	private String APP_SERVER;  /* 业务服务器地址 */
	private String UPLOAD_SERVER; /* 文件上传地址 */
	private String NOTICE_SERVER; /* 订阅服务地址 */
	private String NEXT_CONF_SERVER;
	private String WEB_SHARE_SERVER; /* 分享根地址 */
	private String WEB_CENTER_SERVER; /* 个人中心根WEB地址 */
	private String IMG_SERVER; /* 应用中图片根地址 */
	
	public String getAPP_SERVER() {
		return APP_SERVER;
	}
	/**
	 * Each setter's parameter has the same name as its field and shadows it, so this. is required.
	 * Dropping it would assign the parameter to itself and leave the field unset.
	 */
	public void setAPP_SERVER(String APP_SERVER) {
		this.APP_SERVER = APP_SERVER;
	}
	public String getUPLOAD_SERVER() {
		return UPLOAD_SERVER;
	}
	public void setUPLOAD_SERVER(String UPLOAD_SERVER) {
		this.UPLOAD_SERVER = UPLOAD_SERVER;
	}
	public String getNOTICE_SERVER() {
		return NOTICE_SERVER;
	}
	public void setNOTICE_SERVER(String NOTICE_SERVER) {
		this.NOTICE_SERVER = NOTICE_SERVER;
	}
	public String getNEXT_CONF_SERVER() {
		return NEXT_CONF_SERVER;
	}
	public void setNEXT_CONF_SERVER(String NEXT_CONF_SERVER) {
		this.NEXT_CONF_SERVER = NEXT_CONF_SERVER;
	}
	public String getWEB_SHARE_SERVER() {
		return WEB_SHARE_SERVER;
	}
	public void setWEB_SHARE_SERVER(String WEB_SHARE_SERVER) {
		this.WEB_SHARE_SERVER = WEB_SHARE_SERVER;
	}
	public String getWEB_CENTER_SERVER() {
		return WEB_CENTER_SERVER;
	}
	public void setWEB_CENTER_SERVER(String WEB_CENTER_SERVER) {
		this.WEB_CENTER_SERVER = WEB_CENTER_SERVER;
	}
	public String getIMG_SERVER() {
		return IMG_SERVER;
	}
	public void setIMG_SERVER(String IMG_SERVER) {
		this.IMG_SERVER = IMG_SERVER;
	}
}
