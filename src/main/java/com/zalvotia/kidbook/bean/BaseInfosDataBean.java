/*
 * Wraps the baseInfos property as a list of BaseInfosBean items, stored and returned as the same
 * reference.
 */
package com.zalvotia.kidbook.bean;

import java.util.List;

public class BaseInfosDataBean {


	private List<BaseInfosBean> baseInfos;

	public void setBaseInfos(List<BaseInfosBean> baseInfos) {
		this.baseInfos = baseInfos;
	}

	public List<BaseInfosBean> getBaseInfos() {
		return baseInfos;
	}

}
