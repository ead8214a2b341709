/*
 * Serializes any object to a JSON string with a new Jackson ObjectMapper on each call.
 */
package com.pelvania.utils;

import org.codehaus.jackson.map.ObjectMapper;

public class JsonGUtil {
	/*
	 * 将对象序列化为JSON字符串
	 */
	public static String generate(Object obj) throws Exception {
		ObjectMapper mapper = new ObjectMapper();
		return mapper.writeValueAsString(obj);
	}
}
