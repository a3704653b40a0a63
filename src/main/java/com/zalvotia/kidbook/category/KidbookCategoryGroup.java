/*
 * Top-level group of book categories, built from JSON by readCategoryGroupList into groups that
 * each hold BookCategory children.
 */
package com.zalvotia.kidbook.category;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class KidbookCategoryGroup extends CategoryGroup<BookCategory> {

    public KidbookCategoryGroup(String title, String iconUrl) {
        this(title, -1, iconUrl);
    }

    public KidbookCategoryGroup(String title, int id, String iconUrl) {
        super(title, id, iconUrl);
    }

    /**
     * Reads the "bookCategory" array. Each object entry becomes a group titled by "categoryName"
     * with icon "picUrl", and each object in its "categoryLists" becomes a BookCategory child.
     * Non-object entries are skipped, and a null input or missing array yields an empty list,
     * never null. Example: {"categoryName":"A","picUrl":"p","categoryLists":[{"id":5,"name":"B"}]}
     * gives group A with id -1, holding BookCategory B with id 5 and icon p.
     */
    public static List<KidbookCategoryGroup> readCategoryGroupList(JSONObject jsonObject) {
        JSONArray bookCats = jsonObject != null ? jsonObject.optJSONArray("bookCategory") : null;
        int length = bookCats != null ? bookCats.length() : 0;
        List<KidbookCategoryGroup> kidbookCategoryGroupList = new ArrayList<>();
        for (int index = 0; index < length; index++) {
            JSONObject cat = bookCats.optJSONObject(index);
            if (cat != null) {
                String name = cat.optString("categoryName");
                String pic = cat.optString("picUrl");
                KidbookCategoryGroup kidbookCategoryGroup = new KidbookCategoryGroup(name, pic);
                kidbookCategoryGroupList.add(kidbookCategoryGroup);
                JSONArray lists = cat.optJSONArray("categoryLists");
                int listSize = lists != null ? lists.length() : 0;
                for (int lIndex = 0; lIndex < listSize; lIndex++) {
                    JSONObject categoryList = lists.optJSONObject(lIndex);
                    if (categoryList != null) {
                        // A child without "id" gets -1, and its icon comes from the parent entry's
                        // picUrl, not from the child object.
                        int id = categoryList.optInt("id", -1);
                        String iconUrl = cat.optString("picUrl");
                        String title = categoryList.optString("name");
                        BookCategory bookCategory = new BookCategory(title, id, iconUrl);
                        kidbookCategoryGroup.add(bookCategory);
                    }
                }
            }
        }

        return kidbookCategoryGroupList;
    }
}
