package com.pelvania.model;

/** 余额转移的应答 */
public class CardBalanceTransfer extends Base {
}
