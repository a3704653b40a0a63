/*
 * Wraps one TeachingDetail; getTeachingDetail returns null until setTeachingDetail is called.
 */
package com.zalvotia.kidbook.bean;

/**
 * 课程表详情
 */
public class TeachingDetailBean {
	
	private TeachingDetail teachingDetail;
	public void setTeachingDetail(TeachingDetail teachingDetail){
		this.teachingDetail = teachingDetail;
	}
	public TeachingDetail getTeachingDetail(){
		return this.teachingDetail;
	}
}
