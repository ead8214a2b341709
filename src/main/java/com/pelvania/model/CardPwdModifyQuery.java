package com.pelvania.model;

/** 修改卡密码的应答 */
public class CardPwdModifyQuery extends Base {
}
