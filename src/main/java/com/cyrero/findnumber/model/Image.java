package com.cyrero.findnumber.model;

/**
 * Position of one numbered circle, in pixels from the left and top of its play area.
 */
public class Image {
	private int marginLeft, marginTop;

	public int getMarginLeft() {
		return marginLeft;
	}

	public void setMarginLeft(int marginLeft) {
		this.marginLeft = marginLeft;
	}

	public int getMarginTop() {
		return marginTop;
	}

	public void setMarginTop(int marginTop) {
		this.marginTop = marginTop;
	}
}
