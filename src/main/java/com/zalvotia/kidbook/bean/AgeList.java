/*
 * Pairs a numeric age id with its age text, stored and read through plain accessors with no
 * checks.
 */
package com.zalvotia.kidbook.bean;

public class AgeList {
	private int ageId;
	private String age;

	public void setAgeId(int ageId) {
		this.ageId = ageId;
	}

	public int getAgeId() {
		return ageId;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getAge() {
		return age;
	}

}
