/*
 * Detail of one course: id, name, author, publisher, cover, country and introduction as text, the
 * introduction again as a list of strings, and a list of other courses. Each field has a plain
 * getter and setter, and none of them checks its input.
 */
package com.zalvotia.kidbook.bean;

import java.util.List;

/**
 * 课程名称
 */
public class TeachingDetail {
	
	/**
	 * This is 0 when never set.
	 */
	private int id;
	private String teachingName;
	private String author;
	private String publisher;
	private String cover;
	private String introduction;
	private String country;
	/**
	 * This is kept apart from introduction; no setter derives one from the other, so both must be
	 * filled separately.
	 */
	private List<String> introductionList;
	/**
	 * Other courses as OtherTeachingList entries; this is null until setOtherTeachingList runs.
	 */
	private List<com.zalvotia.kidbook.bean.OtherTeachingList> otherTeachingList;
	public void setId(int id){
		this.id = id;
	}
	public int getId(){
		return this.id;
	}
	public void setTeachingName(String teachingName){
		this.teachingName = teachingName;
	}
	public String getTeachingName(){
		return this.teachingName;
	}
	public void setAuthor(String author){
		this.author = author;
	}
	public String getAuthor(){
		return this.author;
	}
	public void setPublisher(String publisher){
		this.publisher = publisher;
	}
	public String getPublisher(){
		return this.publisher;
	}
	public void setCover(String cover){
		this.cover = cover;
	}
	public String getCover(){
		return this.cover;
	}
	public void setOtherTeachingList(List<com.zalvotia.kidbook.bean.OtherTeachingList> otherTeachingList){
		this.otherTeachingList = otherTeachingList;
	}
	public List<com.zalvotia.kidbook.bean.OtherTeachingList> getOtherTeachingList(){
		return this.otherTeachingList;
	}
	public void setIntroduction(String introduction){
		this.introduction = introduction;
	}
	public String getIntroduction(){
		return this.introduction;
	}
	public void setCountry(String country){
		this.country = country;
	}
	public String getCountry(){
		return this.country;
	}
	public void setIntroductionList(List<String> introductionList){
		this.introductionList = introductionList;
	}
	public List<String> getIntroductionList(){
		return this.introductionList;
	}
}
