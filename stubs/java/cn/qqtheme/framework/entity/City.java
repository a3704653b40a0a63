/* Stand-in for AndroidPicker 1.5 (not served by any registry here): only the members this app calls. */
package cn.qqtheme.framework.entity;

import java.util.ArrayList;
import java.util.List;

public class City extends Area {
    private List<County> counties = new ArrayList<>();

    public List<County> getCounties() {
        return counties == null ? new ArrayList<County>() : counties;
    }
}
