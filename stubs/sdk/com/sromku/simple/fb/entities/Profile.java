/*
 * Stand-in for Simple Facebook's user profile; tests build one with the constructor.
 */
package com.sromku.simple.fb.entities;

public class Profile {

	private final String id;
	private final String name;
	private final String picture;

	public Profile(String id, String name, String picture) {
		this.id = id;
		this.name = name;
		this.picture = picture;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/**
	 * The picture's URL.
	 */
	public String getPicture() {
		return picture;
	}
}
