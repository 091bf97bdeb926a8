package com.lorroren.tiancai.model;

import com.lorroren.tiancai.http.HomeClient;

public class BackeyScanResult  {
	private  String unitcode;
	private  String md5;
	private  String type;
	private  String appcode;
	private  String id;
	private  String token;
	// Reads the key=value pairs after "?" of a QR text that carries the app's QR header
	public static BackeyScanResult parse(String origin){
		// Text without the header yields an object whose fields are all null, never null itself.
		// origin must not be null.
		BackeyScanResult localResult=new BackeyScanResult();
		if(origin.contains(HomeClient.getQRHeader())){
				// If there is no "?", indexOf returns -1, so the whole text is parsed as the
				// parameter list.
				int index=origin.indexOf("?");
				String validStr=origin.substring(index+1);
				String strArray[]= validStr.split("&");
				for(String param :strArray){
					// A pair with no "=" or an empty value after "=" is skipped.
					// Unknown keys are ignored, a repeated key keeps its last value, and "a=b=c"
					// keeps only "b". Example: "?id=7&token=x" sets id "7" and token "x".
					String index_value[]=param.split("=");
					if(index_value.length<2){
						continue;
					}
					if(index_value[0].trim().equals("unitcode")){
						localResult.setUnitcode(index_value[1].trim());
					}else if(index_value[0].trim().equals("md5")){
						localResult.setMd5(index_value[1].trim());
					}else if(index_value[0].trim().equals("type")){
						localResult.setType(index_value[1].trim());
					}else if(index_value[0].trim().equals("appcode")){
						localResult.setAppcode(index_value[1].trim());
					}else if(index_value[0].trim().equals("id")){
						localResult.setId(index_value[1].trim());
					}else if(index_value[0].trim().equals("token")){
						localResult.setToken(index_value[1].trim());
					}
				}
		}
		return localResult;
	}
	public  String getAppcode() {
		return appcode;
	}

	public  String getId() {
		return id;
	}

	public  String getMd5() {
		return md5;
	}

	public  String getToken() {
		return token;
	}

	public  String getType() {
		return type;
	}

	public  String getUnitcode() {
		return unitcode;
	}

	public  void setAppcode(String appcode) {
		this.appcode = appcode;
	}

	public  void setId(String id) {
		this.id = id;
	}

	public  void setMd5(String md5) {
		this.md5 = md5;
	}

	public  void setToken(String token) {
		this.token = token;
	}

	public  void setType(String type) {
		this.type = type;
	}

	public  void setUnitcode(String unitcode) {
		this.unitcode = unitcode;
	}

}
