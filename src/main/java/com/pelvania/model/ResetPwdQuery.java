package com.pelvania.model;

/** 重置登录密码，respCode 为 "1000" 表示成功的应答 */
public class ResetPwdQuery extends Base {
}
