/*
 * One book in a series list: id, sort key, path, total time, name, series name, story count and
 * type code. It is the item that SeriesConvertBean wraps and that SeriesBookList groups, and each
 * field is a plain getter and setter pair.
 */
package com.zalvotia.kidbook.bean;

/**
 * 英语列表集合
 */
public class XbkSeriesBookDtoList {
	private int bookId;
	private int sort;
	private String bookPath;
	/**
	 * The total time is held as a plain int, in whatever unit the code that fills it uses.
	 */
	private int sumTime;
	private String bookName;
	private String seriesName;
	private int storyCount;
	private int bookType;
	public void setSort(int sort){
		this.sort = sort;
	}
	public int getSort(){
		return this.sort;
	}
	public void setBookId(int bookId){
		this.bookId = bookId;
	}
	public int getBookId(){
		return this.bookId;
	}
	public void setBookName(String bookName){
		this.bookName = bookName;
	}
	public String getBookName(){
		return this.bookName;
	}
	public void setBookPath(String bookPath){
		this.bookPath = bookPath;
	}
	public String getBookPath(){
		return this.bookPath;
	}
	public void setBookType(int bookType){
		this.bookType = bookType;
	}
	public int getBookType(){
		return this.bookType;
	}
	public void setSeriesName(String seriesName){
		this.seriesName = seriesName;
	}
	public String getSeriesName(){
		return this.seriesName;
	}
	public void setSumTime(int sumTime){
		this.sumTime = sumTime;
	}
	public int getSumTime(){
		return this.sumTime;
	}
	public void setStoryCount(int storyCount){
		this.storyCount = storyCount;
	}
	public int getStoryCount(){
		return this.storyCount;
	}
}
