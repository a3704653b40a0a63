/*
 * Wraps the course table as a list of raw TeachingList entries; getTeachingList returns null until
 * it is set.
 */
package com.zalvotia.kidbook.bean;

import java.util.List;

/**
 * 课程表返回的子数据
 */
public class TeachingListDataBean {
	
	private List<TeachingList> teachingList;
	public void setTeachingList(List<TeachingList> teachingList){
		this.teachingList = teachingList;
	}
	public List<TeachingList> getTeachingList(){
		return this.teachingList;
	}
}
