package com.pelvania.model;

/** 找回密码时发送短信验证码的应答 */
public class ResetSendSmsQuery extends Base {
}
