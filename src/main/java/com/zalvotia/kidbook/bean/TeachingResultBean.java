/*
 * One speech-evaluation result: an overall score, a time string, per-aspect values for book, word,
 * fluency, phone and stress, and a combined timeAndScore value. All ints are 0 and time is null
 * until they are set.
 */
package com.zalvotia.kidbook.bean;

/**
 *语音评测结果列表 
 */
public class TeachingResultBean {
	
	private int score;
	private String time;
	private int book;
	private int word;
	private int fluency;
	private int phone;
	private int stress;
	/**
	 * Stored as given; nothing in this class computes it from time or score.
	 */
	private int timeAndScore;
	public int getScore() {
		return score;
	}
	public void setScore(int score) {
		this.score = score;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public int getTimeAndScore() {
		return timeAndScore;
	}
	public void setTimeAndScore(int timeAndScore) {
		this.timeAndScore = timeAndScore;
	}
	public int getStress() {
		return stress;
	}
	public void setStress(int stress) {
		this.stress = stress;
	}
	public int getPhone() {
		return phone;
	}
	public void setPhone(int phone) {
		this.phone = phone;
	}
	public int getFluency() {
		return fluency;
	}
	public void setFluency(int fluency) {
		this.fluency = fluency;
	}
	public int getBook() {
		return book;
	}
	public void setBook(int book) {
		this.book = book;
	}
	public int getWord() {
		return word;
	}
	public void setWord(int word) {
		this.word = word;
	}
	
}
