package com.pelvania.model;

/** 注册的应答 */
public class RegisterQuery extends Base {
}
