package com.pelvania.model;

/** 解除绑定的应答 */
public class CardUnBindQuery extends Base {
}
