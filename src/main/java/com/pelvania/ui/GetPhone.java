package com.pelvania.ui;

/**
 * 提供手机号（发送短信验证码时由 Input2 取用）
 */
public interface GetPhone {

    String phone();

}
