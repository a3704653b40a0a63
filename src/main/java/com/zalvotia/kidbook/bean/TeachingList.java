/*
 * One course-table entry holding a teaching id, a logo, a sort value and a category name, each
 * with a plain getter and setter.
 */
package com.zalvotia.kidbook.bean;

/**
 * 课程表列表
 */
public class TeachingList<T> {
	
	private int teachingId;
	private String logo;
	/**
	 * The ordering key is stored as given; this class never sorts by it.
	 */
	private int sort;
	private String categoryName;
	public void setTeachingId(int teachingId){
		this.teachingId = teachingId;
	}
	public int getTeachingId(){
		return this.teachingId;
	}
	public void setLogo(String logo){
		this.logo = logo;
	}
	public String getLogo(){
		return this.logo;
	}
	public void setSort(int sort){
		this.sort = sort;
	}
	public int getSort(){
		return this.sort;
	}
	public void setCategoryName(String categoryName){
		this.categoryName = categoryName;
	}
	public String getCategoryName(){
		return this.categoryName;
	}
}
