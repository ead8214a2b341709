package com.pelvania.model;

/** 发送短信验证码的应答 */
public class SendSmsQuery extends Base {
}
