/*
 * Keeps an ordered list of items and tolerates null input. add(T), remove and isExist return false
 * for a null item, and a null list passed to add or set adds nothing.
 */
package com.pelmebex.lib;

import java.util.ArrayList;
import java.util.List;

public class ListGroup<T> {

	private final List<T> mGroups = new ArrayList<T>(0);

	public ListGroup(){
		
	}
	
	public boolean add(List<T> groupList) {
		return mGroups != null && groupList != null && mGroups.addAll(groupList);
	}

	public boolean add(T group) {
		return group != null && mGroups != null && mGroups.add(group) ;
	}

	public boolean remove(T group) {
		return group != null && mGroups != null && mGroups.remove(group);
	}

	/**
	 * Returns null for an out-of-range index instead of throwing.
	 */
	public T get(int index) {
		return mGroups != null && index >= 0 && index < mGroups.size() ? mGroups.get(index)
				: null;
	}

	/**
	 * Empties the list and returns how many items it held, which is 0 when it was already empty.
	 */
	public int clean() {
		final int length = mGroups != null ? mGroups.size() : 0;
		if (length > 0) {
			mGroups.clear();
		}

		return length;
	}

	public int size() {
		return mGroups != null ? mGroups.size() : 0;
	}

	/**
	 * Returns the live list, so changes made through it show in this group.
	 */
	public List<T> getData() {
		return mGroups;
	}

	public boolean isExist(T data) {
		return mGroups != null && data != null && mGroups.contains(data);
	}

	/**
	 * Replaces the contents with the items of scores; a null scores just empties the group.
	 */
	public void set(List<T> scores) {
		mGroups.clear();
		if(scores != null){
			mGroups.addAll(scores);
		}
	}
}
