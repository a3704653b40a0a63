/*
 * Course score summary holding the score, the word count and the change, all as strings.
 */
package com.zalvotia.kidbook.bean;

/**
 * 课程的详情
 */
public class TeachingScore {
	
	/**
	 * Kept as text, so callers must parse it and handle null before doing any arithmetic.
	 */
	private String score;
	private String wordCount;
	private String change;
	public String getChange() {
		return change;
	}
	public void setChange(String change) {
		this.change = change;
	}
	public void setWordCount(String wordCount){
		this.wordCount = wordCount;
	}
	public String getWordCount(){
		return this.wordCount;
	}
	public void setScore(String score){
		this.score = score;
	}
	public String getScore(){
		return this.score;
	}
}
