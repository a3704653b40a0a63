/*
 * Carries the details of one book as flat string fields, two boolean flags and a list of
 * ColumnBookList entries, all set and read through accessors that hold no logic. Values such as
 * forAge and hard are kept as strings, so any parsing falls to callers. The hasGuide and
 * hasIntroduction flags are stored apart from guideUrl and introductionUrl and are never derived
 * from them, so whoever fills the object must set the flag and its URL consistently.
 */
package com.zalvotia.kidbook.bean;

import java.io.Serializable;
import java.util.List;

public class BookDetail implements Serializable {
	private int bookId;
	private String extend;
	private String bookName;
	private String cover;
	private String forAge;
	private String categoryTag;
	private String themeTag;
	private String recommend;
	private String hard;
	private String author;
	private String painter;
	private String others;
	private String publisher;
	private String isbn;
	private String series;
	private String guideUrl;
	private String introductionUrl;
	private String column;
	/**
	 * Set independently of guideUrl and introductionUrl; a non-null URL does not turn these on,
	 * nor does a false flag clear the URL.
	 */
	private boolean hasGuide;
	private boolean hasIntroduction;
	private String buyUrl;
	/**
	 * Written with the object during Java serialization, which succeeds only if the list and its
	 * ColumnBookList elements are serializable.
	 */
	private List<ColumnBookList> columnBookList;

	public String getBuyUrl() {
		return buyUrl;
	}

	public void setBuyUrl(String buyUrl) {
		this.buyUrl = buyUrl;
	}

	public void setBookId(int bookId) {
		this.bookId = bookId;
	}

	public int getBookId() {
		return bookId;
	}

	public void setExtend(String extend) {
		this.extend = extend;
	}

	public String getExtend() {
		return extend;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public String getBookName() {
		return bookName;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getCover() {
		return cover;
	}

	public void setForAge(String forAge) {
		this.forAge = forAge;
	}

	public String getForAge() {
		return forAge;
	}

	public void setCategoryTag(String categoryTag) {
		this.categoryTag = categoryTag;
	}

	public String getCategoryTag() {
		return categoryTag;
	}

	public void setThemeTag(String themeTag) {
		this.themeTag = themeTag;
	}

	public String getThemeTag() {
		return themeTag;
	}

	public void setRecommend(String recommend) {
		this.recommend = recommend;
	}

	public String getRecommend() {
		return recommend;
	}

	public void setHard(String hard) {
		this.hard = hard;
	}

	public String getHard() {
		return hard;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getAuthor() {
		return author;
	}

	public void setPainter(String painter) {
		this.painter = painter;
	}

	public String getPainter() {
		return painter;
	}

	public void setOthers(String others) {
		this.others = others;
	}

	public String getOthers() {
		return others;
	}

	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}

	public String getPublisher() {
		return publisher;
	}

	public void setIsbn(String isbn) {
		this.isbn = isbn;
	}

	public String getIsbn() {
		return isbn;
	}

	public void setSeries(String series) {
		this.series = series;
	}

	public String getSeries() {
		return series;
	}

	public void setGuideUrl(String guideUrl) {
		this.guideUrl = guideUrl;
	}

	public String getGuideUrl() {
		return guideUrl;
	}

	public void setIntroductionUrl(String introductionUrl) {
		this.introductionUrl = introductionUrl;
	}

	public String getIntroductionUrl() {
		return introductionUrl;
	}

	public void setColumn(String column) {
		this.column = column;
	}

	public String getColumn() {
		return column;
	}

	public void setHasGuide(boolean hasGuide) {
		this.hasGuide = hasGuide;
	}

	/**
	 * Boolean getters use the get prefix rather than is, so bean tools see properties named
	 * hasGuide and hasIntroduction.
	 */
	public boolean getHasGuide() {
		return hasGuide;
	}

	public void setHasIntroduction(boolean hasIntroduction) {
		this.hasIntroduction = hasIntroduction;
	}

	public boolean getHasIntroduction() {
		return hasIntroduction;
	}

	/**
	 * Stores the caller's list itself, so later changes made through either reference are visible
	 * to both.
	 */
	public void setColumnBookList(List<ColumnBookList> columnBookList) {
		this.columnBookList = columnBookList;
	}

	public List<ColumnBookList> getColumnBookList() {
		return columnBookList;
	}

}
