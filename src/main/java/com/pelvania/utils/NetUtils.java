package com.pelvania.utils;

import com.pelvania.rest.OkHttpUtils;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.Map;

public class NetUtils {

	/**
	 * 以表单 POST 请求 url（http 或 https），返回应答的正文；失败时返回 ""
	 */
	public static String getJsonByHttpsForPost(String url, Map<String, String> params) {
		FormEncodingBuilder form = new FormEncodingBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (entry.getValue() != null) {
				form.add(entry.getKey(), entry.getValue());
			}
		}
		Request request = new Request.Builder().url(url).post(form.build()).build();
		try {
			Response response = OkHttpUtils.getInstance().newCall(request).execute();
			String body = response.body().string();
			return response.isSuccessful() ? body : "";
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}
}
