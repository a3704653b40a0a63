/*
 * Serializable wrapper for a list of VoiceVersionBean entries; serializing it succeeds only if the
 * list and its elements are serializable.
 */
package com.zalvotia.kidbook.bean;

import java.io.Serializable;
import java.util.List;

public class VoiceVersionListBean implements Serializable {
	
	private List<VoiceVersionBean> versionList;
	public List<VoiceVersionBean> getVersionList() {
		return versionList;
	}
	public void setVersionList(List<VoiceVersionBean> versionList) {
		this.versionList = versionList;
	}
 
}
