package com.pelvania.model;

/** 挂失的应答 */
public class CardLoseQuery extends Base {
}
