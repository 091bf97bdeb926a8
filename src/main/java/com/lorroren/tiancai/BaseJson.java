package com.lorroren.tiancai;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Data a cache refresh delivered: a JSON array, or a {dataVer, result} wrapper around one.
 */
public class BaseJson {
	private final Object data;

	public BaseJson(Object data) {
		this.data = data;
	}

	public <T> List<T> getBackeyDatas(Class<T> clazz) {
		String text = data == null ? null : data.toString().trim();
		if (text == null || text.length() == 0) {
			return new ArrayList<T>();
		}
		if (text.startsWith("{")) {
			JSONObject wrapper = JSON.parseObject(text);
			text = wrapper.getString("result");
			if (text == null) {
				return new ArrayList<T>();
			}
		}
		return JSON.parseArray(text, clazz);
	}
}
