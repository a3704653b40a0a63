/*
 * Wraps one TeachingScore; getTeachingScore returns null until setTeachingScore is called.
 */
package com.zalvotia.kidbook.bean;

/**
 * 课程的列表
 */
public class TeachingScoreListBean {
	
	private TeachingScore teachingScore;
	public void setTeachingScore(TeachingScore teachingScore){
		this.teachingScore = teachingScore;
	}
	public TeachingScore getTeachingScore(){
		return this.teachingScore;
	}
}
