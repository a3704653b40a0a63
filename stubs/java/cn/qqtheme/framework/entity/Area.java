/* Stand-in for AndroidPicker 1.5 (not served by any registry here): only the members this app calls. */
package cn.qqtheme.framework.entity;

/**
 * Common shape of the address beans, filled by Gson from the area JSON ({"areaId", "areaName", ...}).
 */
public abstract class Area {
    private String areaId;
    private String areaName;

    public String getAreaName() {
        return areaName;
    }

    @Override
    public String toString() {
        return areaName == null ? "" : areaName;
    }
}
