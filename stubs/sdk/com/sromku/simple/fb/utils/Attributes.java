/*
 * Stand-in for Simple Facebook's request attributes; only picture attributes are used.
 */
package com.sromku.simple.fb.utils;

public abstract class Attributes {

	public static PictureAttributes createPictureAttributes() {
		return new PictureAttributes();
	}
}
