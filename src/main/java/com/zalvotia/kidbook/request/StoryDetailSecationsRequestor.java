/*
 * Fetches the section list of one story by id and turns each JSON entry into a Section for the
 * listener. The two shorter overloads fill in defaults and delegate to the six-argument version.
 * That version builds the path story/list/id/type/start/count and sends the token in USER_TOKEN.
 */
package com.zalvotia.kidbook.request;

import com.zalvotia.kidbook.category.Section;
import com.zalvotia.kidbook.registe.Parm;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p>剧章节列表工具类</p>
 */
public class StoryDetailSecationsRequestor extends BaseHttpRequestor implements Parm{
	/**
	 * Uses type 2, start 0 and count 1000.
	 */
	public void requestSections(String token,int id,OnStorySectionsRequestListener listener){
		requestSections(token, id, 2, 0, 1000, listener);
	}
	
	public void requestSections(String token,int id,int start,int count,OnStorySectionsRequestListener listener){
		// Same as above but with caller-chosen start and count; type stays 2.
		requestSections(token, id, 2, start, count, listener);
	}
	
	public void requestSections(String token,int id,int type,int start,int count,final OnStorySectionsRequestListener callback){
		HttpRequestor.Data action = new HttpRequestor.Data("story/list/"+id+"/"+type+"/"+start+"/"+count, "GET", false);
		action.putHeader("USER_TOKEN", (token != null ? token : ""));
		requestKidbookText(action, new KidbookHttpTextResponse() {
			
			@Override
			public void onKidbookHttpTextResponsed(int requestCode, Response response) {
				JSONObject json = response != null ? response.getDataJson() : null;
				JSONArray storyArray = json != null ? json.optJSONArray("StoryList") : null;
				// The callback gets this list even when the response or its StoryList array is
				// missing; in that case the list is empty.
				List<Section> list = new ArrayList<Section>();
				int size = storyArray != null ? storyArray.length() : 0;
				for(int i = 0; i < size; i++){
					JSONObject stroyJson = storyArray.optJSONObject(i);
					if(stroyJson != null){
						/**
						 * 0:id
						 * 1:picUrl
						 * 2:storyName
						 * 3:url
						 * 4:longTime
						 */
						Section section = new Section(stroyJson.optInt("id"),
													  stroyJson.optString("picUrl"),
													  stroyJson.optString("storyName"),
													  stroyJson.optString("url"),
													  stroyJson.optInt("longTime"));
						// When isCollected is absent, the section is marked with 1.
						section.setCollect(stroyJson.optInt("isCollected",1));
						list.add(section);
					}
				}
				if(callback != null){
					callback.onStorySectionsRequestListener(list);
				}
			}
			
		});
	}
	
	public interface OnStorySectionsRequestListener{
		void onStorySectionsRequestListener(List<Section> list);
	}
}
