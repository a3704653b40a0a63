/*
 * fastjson maps the JSON key data onto the contacts list through the annotated getter and setter,
 * both when reading and when writing.
 */
package com.zalvotia.kidbook.skyeye;

import com.alibaba.fastjson.annotation.JSONField;
import com.zalvotia.kidbook.bean2.BaseBean;

import java.util.List;

public class ContactsDTO extends BaseBean{
	private List<Contacts> list;

	@JSONField(name = "data")
	public List<Contacts> getList() {
		return list;
	}

	@JSONField(name = "data")
	public void setList(List<Contacts> list) {
		this.list = list;
	}
	
}
