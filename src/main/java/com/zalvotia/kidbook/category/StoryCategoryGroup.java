/*
 * Top-level group of story categories, built from JSON by readCategoryGroupList in the same shape
 * as the book groups but under another key.
 */
package com.zalvotia.kidbook.category;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoryCategoryGroup extends CategoryGroup<StoryCategory> {
    public StoryCategoryGroup(String title, String iconUrl) {
        this(title, -1, iconUrl);
    }

    public StoryCategoryGroup(String title, int id, String iconUrl) {
        super(title, id, iconUrl);
    }

    /**
     * Reads the "StoryCategory" array. Each object entry becomes a group titled by "categoryName"
     * with icon "picUrl", and each object in its "categoryLists" becomes a StoryCategory child. A
     * null input or missing array returns an empty list, and non-object entries are skipped. For
     * [{"categoryName":"A","picUrl":"p","categoryLists":[{"name":"B"}]}] the result is group A
     * holding StoryCategory B with id -1 and icon p.
     */
    public static List<StoryCategoryGroup> readCategoryGroupList(JSONObject jsonObject) {
        JSONArray bookCats = jsonObject != null ? jsonObject.optJSONArray("StoryCategory") : null;
        int length = bookCats != null ? bookCats.length() : 0;
        List<StoryCategoryGroup> storyCategoryGroupList = new ArrayList<>();
        for (int index = 0; index < length; index++) {
            JSONObject cat = bookCats.optJSONObject(index);
            if (cat != null) {
                String name = cat.optString("categoryName");
                String pic = cat.optString("picUrl");
                StoryCategoryGroup storyCategoryGroup = new StoryCategoryGroup(name, pic);
                // The group is added before its children, so an entry without categoryLists still
                // yields an empty group in the list.
                storyCategoryGroupList.add(storyCategoryGroup);
                JSONArray lists = cat.optJSONArray("categoryLists");
                int listSize = lists != null ? lists.length() : 0;
                for (int lIndex = 0; lIndex < listSize; lIndex++) {
                    JSONObject categoryList = lists.optJSONObject(lIndex);
                    if (categoryList != null) {
                        int id = categoryList.optInt("id", -1);
                        String iconUrl = cat.optString("picUrl");
                        String title = categoryList.optString("name");
                        StoryCategory StoryCategory = new StoryCategory(title, id, iconUrl);
                        storyCategoryGroup.add(StoryCategory);
                    }
                }
            }
        }

        return storyCategoryGroupList;
    }
}
