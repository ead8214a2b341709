/*
 * Public fields with no behaviour, read and written directly.
 */
package com.pelvania.model;

/** 底部导航栏的一项 */
public class HomeMenu {
	public String name;
	public int focus;
	public int normal;
}
