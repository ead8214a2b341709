/*
 * Public, mutable fields only; callers set and read them directly.
 */
package com.pelvania.model;

/** 输入框的图标、标签、提示、值和为空时的提示 */
public class InputPrefab {
	public int icon;
	public String label;
	public String hint;
	public String value;
	public String error;
}
