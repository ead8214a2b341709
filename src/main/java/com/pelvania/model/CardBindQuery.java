package com.pelvania.model;

/** 绑定VIP卡的应答 */
public class CardBindQuery extends Base {
}
