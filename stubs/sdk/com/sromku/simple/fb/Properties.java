/*
 * Stand-in for Simple Facebook's profile field list; the stand-in delivers the whole profile,
 * so the list is not kept.
 */
package com.sromku.simple.fb;

import com.sromku.simple.fb.utils.Attributes;

public class Properties {

	public static final String ID = "id";
	public static final String FIRST_NAME = "first_name";
	public static final String COVER = "cover";
	public static final String PICTURE = "picture";

	public static class Builder {
		public Builder add(String property) {
			return this;
		}

		public Builder add(String property, Attributes attributes) {
			return this;
		}

		public Properties build() {
			return new Properties();
		}
	}
}
