/*
 * One course game entry: image, clock flag, game id, total of read books, days, game type, sort
 * key and target URL. Each field is a plain getter and setter pair with no checks.
 */
package com.zalvotia.kidbook.bean;

/**
 * 课程游戏
 */
public class ThemeGame {
	
	private String image;
	/**
	 * This flag is read through isClock, the boolean getter form, and not through getClock.
	 */
	private boolean clock;
	private int game;
	private int totalReadBook;
	private int days;
	private int gameType;
	/**
	 * The sort key is kept as given; this class does not order entries by it.
	 */
	private int gameSort;
	/**
	 * The target address is stored as given; nothing here validates it.
	 */
	private String toUrl;
	public String getToUrl() {
		return toUrl;
	}
	public void setToUrl(String toUrl) {
		this.toUrl = toUrl;
	}
	public boolean isClock() {
		return clock;
	}
	public void setClock(boolean clock) {
		this.clock = clock;
	}
	public int getDays() {
		return days;
	}
	public void setDays(int days) {
		this.days = days;
	}
	public int getGame() {
		return game;
	}
	public void setGame(int game) {
		this.game = game;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public int getTotalReadBook() {
		return totalReadBook;
	}
	public void setTotalReadBook(int totalReadBook) {
		this.totalReadBook = totalReadBook;
	}
	public int getGameSort() {
		return gameSort;
	}
	public void setGameSort(int gameSort) {
		this.gameSort = gameSort;
	}
	public int getGameType() {
		return gameType;
	}
	public void setGameType(int gameType) {
		this.gameType = gameType;
	}
}
