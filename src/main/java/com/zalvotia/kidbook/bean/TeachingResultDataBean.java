/*
 * Wraps the list of speech-evaluation results; getList returns null until setList is called.
 */
package com.zalvotia.kidbook.bean;

import java.util.List;

/**
 *语音评测结果列表返回的子数据 
 */
public class TeachingResultDataBean {
	
	private List<TeachingResultBean> list;

	public List<TeachingResultBean> getList() {
		return list;
	}

	public void setList(List<TeachingResultBean> list) {
		this.list = list;
	}
}
