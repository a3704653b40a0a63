/*
 * Loads the series of one content type and then the books inside each series, reporting to an
 * OnSerialListLoadedListener. requestSerialList sends the series request. Its handler first
 * reports how many series there are, then starts one book-list request per series through
 * requestSerialNameList. Each book request hands its parsed List<Book> back through the private
 * SerialCallback, which fills that series' Serial and passes it to the listener with the series'
 * position in the array. Both requests put the token in the USER_TOKEN header, or an empty string
 * when it is null.
 */
package com.zalvotia.kidbook.request;

import com.zalvotia.kidbook.category.Book;
import com.zalvotia.kidbook.category.Serial;
import com.zalvotia.kidbook.category.Story;
import com.zalvotia.kidbook.registe.Parm;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SerialListRequestor extends BaseHttpRequestor implements Parm{
	
	public static final int MY_SERIAL_TYPE = 1;
	public static final int KIDBOOK_SERIAL_TYPE = 2;
	public static final int STORY_SERIAL_TYPE = 3;
	public static final int ENGLISH_SERIAL_TYPE = 4;
	
	/**
	 * <p>获取该分类下系列列表和所有书籍</p>
	 */
	public boolean requestSerialList(final int type,String token,final OnSerialListLoadedListener listener){
		// The content type goes into this path and is reused as contentType for every per-series
		// book request below.
		HttpRequestor.Data action = new HttpRequestor.Data("series/book/seriesName/"+type, "GET", false);
		action.putHeader("USER_TOKEN", (token != null ? token : ""));
		return requestKidbookText(action, new KidbookHttpTextResponse() {
			
			@Override
			public void onKidbookHttpTextResponsed(int requestCode, Response response) {
				// A response that arrived but reports failure stops here with no listener call. A
				// null response falls through and is treated as an empty list, so
				// setAdapterCount(0) is still called.
				if(response != null && !response.isSuccess()){
					return;
				}
				JSONObject json = response != null ? response.getDataJson() : null;
				JSONArray array = json != null ? json.optJSONArray("seriesList") : null;
				int count = array != null ? array.length() : 0;
				// The count is reported before any series loads. Entries that are not JSON objects
				// still count but never get an onSerialLoadFinish.
				listener.setAdapterCount(count);
				for(int i = 0; i < count; i++){
					JSONObject series = array.optJSONObject(i);
					if(series != null){
						final Serial serial = new Serial(series.optInt("seriesType"), series.optString("seriesName"));
						// i changes on every pass, so the callback captures this final copy and
						// reports this series' own index.
						final int position = i;
						requestSerialNameList(type, serial.getSerialType(), token, new SerialCallback() {
							
							@Override
							public void onSerialCallback(List<Book> list) {
								serial.clean();
								if(list != null){
									serial.add(list);
								}
								if(listener != null){
									listener.onSerialLoadFinish(serial,position);
								}
							}
						});
					}
				}
			}
		});
	}
	
	private boolean requestSerialNameList(int contentType,int seriesType,String token,final SerialCallback callback){
		HttpRequestor.Data action = new HttpRequestor.Data("series/book/list/0/10/"+contentType+"/"+seriesType, "GET", false);
		action.putHeader("USER_TOKEN", (token != null ? token : ""));
		return requestKidbookText(action, new KidbookHttpTextResponse() {
			
			@Override
			public void onKidbookHttpTextResponsed(int requestCode, Response response) {
				// A list is built and passed to the callback even when the response or its
				// seriesBookList array is missing; in that case the list is empty.
				JSONObject json = response != null ? response.getDataJson() : null;
				JSONArray array = json != null ? json.optJSONArray("seriesBookList") : null;
				int count = array != null ? array.length() : 0;
				List<Book> list = new ArrayList<Book>();
				for(int i = 0; i < count;i++){
					JSONObject bookJson = array.optJSONObject(i);
					if(bookJson != null){
						int sort = bookJson.optInt("sort");
						int id = bookJson.optInt("bookId");
						int type = bookJson.optInt("bookType");
						String name = bookJson.optString("bookName");
						String path = bookJson.optString("bookPath");
						Book book = new Book<>(type, name, id, path, sort);

						// Story-type entries are wrapped in a Story carrying storyCount and
						// sumTime. Any other bookType is added as the plain Book.
						if(type == Book.STORY_TYPE){//update story
							int storyCount = bookJson.optInt("storyCount");
							int time = bookJson.optInt("sumTime");
							list.add(new Story(book, storyCount, time));
						}else{//update book
							list.add(book);
						}
						
					}
				}
				if(callback != null){
					callback.onSerialCallback(list);
				}
			}
		});
	}
	
	private interface SerialCallback{
		void onSerialCallback(List<Book> list);
	}
	
	public interface OnSerialListLoadedListener{
		void onSerialLoadFinish(Serial serial,int index);
		void setAdapterCount(int count);
	}
}
