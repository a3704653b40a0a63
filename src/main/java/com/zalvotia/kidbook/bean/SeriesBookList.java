/*
 * Holds one series group: its age id, name, type code and the books under it as
 * XbkSeriesBookDtoList entries, each exposed through a plain getter and setter.
 */
package com.zalvotia.kidbook.bean;

import java.util.List;

/**
 * 英语列表集合 课程列表---，分级阅读列表
 */
public class SeriesBookList {
	private int ageId;
	private String seriesName;
	private int seriesType;
	/**
	 * Books in this series; this stays null until setXbkSeriesBookDtoList is called, so code that
	 * loops over it must check for null first.
	 */
	private List<com.zalvotia.kidbook.bean.XbkSeriesBookDtoList> xbkSeriesBookDtoList;
	public int getAgeId() {
		return ageId;
	}
	public void setAgeId(int ageId) {
		this.ageId = ageId;
	}
	public void setSeriesName(String seriesName){
		this.seriesName = seriesName;
	}
	public String getSeriesName(){
		return this.seriesName;
	}
	public void setSeriesType(int seriesType){
		this.seriesType = seriesType;
	}
	public int getSeriesType(){
		return this.seriesType;
	}
	public void setXbkSeriesBookDtoList(List<com.zalvotia.kidbook.bean.XbkSeriesBookDtoList> xbkSeriesBookDtoList){
		this.xbkSeriesBookDtoList = xbkSeriesBookDtoList;
	}
	public List<com.zalvotia.kidbook.bean.XbkSeriesBookDtoList> getXbkSeriesBookDtoList(){
		return this.xbkSeriesBookDtoList;
	}
}
