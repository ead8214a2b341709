package com.pelvania.utils;

import java.math.BigDecimal;

/**
 * 金额换算
 */
public class AmtUtil {

	/** 分转元，如 12345 → "123.45" */
	public static String changeF2Y(Long amount) {
		return BigDecimal.valueOf(amount, 2).toPlainString();
	}

	/** 分转元，如 "12345" → "123.45"；不是整数的分时抛出 NumberFormatException */
	public static String changeF2Y(String amount) {
		return changeF2Y(Long.valueOf(amount));
	}
}
