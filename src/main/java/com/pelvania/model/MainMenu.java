/*
 * Pairs an int icon with a name, both public and mutable.
 */
package com.pelvania.model;

/** 首页宫格菜单的一项 */
public class MainMenu {
	public int icon;
	public String name;

	public MainMenu(int icon, String name) {
		this.icon = icon;
		this.name = name;
	}
}
