/*
 * Stand-in for Simple Facebook's user profile; tests build one with the constructor.
 */
package com.sromku.simple.fb.entities;

public class Profile {

	private final String id;
	private final String name;
	private final String firstName;
	private final String lastName;
	private final String picture;

	public Profile(String id, String name, String firstName, String lastName, String picture) {
		this.id = id;
		this.name = name;
		this.firstName = firstName;
		this.lastName = lastName;
		this.picture = picture;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	/**
	 * The picture's URL.
	 */
	public String getPicture() {
		return picture;
	}
}
