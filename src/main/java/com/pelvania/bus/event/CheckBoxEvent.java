/*
 * Carries a CheckBoxer together with a selected flag as a mutable pair; the only constructor
 * always overwrites the flag's false default, and setters can change both fields later.
 */
package com.pelvania.bus.event;

import com.pelvania.widget.CheckBoxer;

public class CheckBoxEvent {
	CheckBoxer checkBoxer;
	boolean selected = false;

	public CheckBoxEvent(CheckBoxer checkBoxer, boolean selected) {
		this.checkBoxer = checkBoxer;
		this.selected = selected;
	}

	public CheckBoxer getCheckBoxer() {
		return checkBoxer;
	}

	public void setCheckBoxer(CheckBoxer checkBoxer) {
		this.checkBoxer = checkBoxer;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

}
