/*
 * Stand-in for Simple Facebook's picture attributes (size and shape); the stand-in ignores them.
 */
package com.sromku.simple.fb.utils;

public class PictureAttributes extends Attributes {

	public enum PictureType {
		SQUARE
	}

	public void setHeight(int height) {
	}

	public void setWidth(int width) {
	}

	public void setType(PictureType type) {
	}
}
