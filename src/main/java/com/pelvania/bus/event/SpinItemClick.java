/*
 * Event for a clicked entry in a SpinnerM. The position is fixed at construction, while the
 * content text and the source SpinnerM stay null unless their setters are called.
 */
package com.pelvania.bus.event;

import com.pelvania.widget.SpinnerM;

/**
 * 下拉列表的某一项被点击
 */
public class SpinItemClick {
	private int position;
	private String content;
	private SpinnerM spinnerM;

	public SpinItemClick(int position) {
		this.position = position;
	}

	public int getPosition() {
		return position;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public SpinnerM getSpinnerM() {
		return spinnerM;
	}

	public void setSpinnerM(SpinnerM spinnerM) {
		this.spinnerM = spinnerM;
	}
}
