/*
 * Icon and name pair for one settings entry. Unlike MainMenu it uses private fields with getters
 * and setters, which start at 0 and null.
 */
package com.pelvania.model;

/** “更多”页的一项 */
public class SettingMenu {
	private int settingIcon;
	private String settingName;

	public int getSettingIcon() {
		return settingIcon;
	}

	public void setSettingIcon(int settingIcon) {
		this.settingIcon = settingIcon;
	}

	public String getSettingName() {
		return settingName;
	}

	public void setSettingName(String settingName) {
		this.settingName = settingName;
	}
}
