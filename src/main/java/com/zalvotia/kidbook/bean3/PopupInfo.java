/*
 * Holds a cover, text fields and three titled lists: roleTitle with RoleTagsBean items,
 * fosterTitle with FosterAbilityBean items, and attainmentsTitle with AttainmentsBean items. The
 * outer class and all three nested classes implement Serializable, so an instance can be passed
 * whole through Java serialization, but only while every list implementation used and every
 * element in it is serializable too. No serialVersionUID is declared, so Java derives one from the
 * class shape; adding or removing a field changes that id, and instances serialized beforehand
 * then fail to deserialize.
 */
package com.zalvotia.kidbook.bean3;

import java.io.Serializable;
import java.util.List;

/**
 * Label options for the baby profile pages.
 */
public class PopupInfo implements Serializable {

    private String infoTitle;
    private String cover;
    private String content;
    /**
     * A second text field kept beside content; both are plain strings, null until set.
     */
    private String viceContent;
    private String roleTitle;
    /**
     * Null until set. Each title string is stored apart from its list, so a title can be present
     * while its list is null or empty.
     */
    private List<RoleTagsBean> roleTags;
    private String fosterTitle;
    private List<FosterAbilityBean> fosterAbility;
    private String attainmentsTitle;
    private List<AttainmentsBean> attainments;

    public String getInfoTitle() {
        return infoTitle;
    }

    public void setInfoTitle(String infoTitle) {
        this.infoTitle = infoTitle;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getViceContent() {
        return viceContent;
    }

    public void setViceContent(String viceContent) {
        this.viceContent = viceContent;
    }

    public String getRoleTitle() {
        return roleTitle;
    }

    public void setRoleTitle(String roleTitle) {
        this.roleTitle = roleTitle;
    }

    public List<RoleTagsBean> getRoleTags() {
        return roleTags;
    }

    public void setRoleTags(List<RoleTagsBean> roleTags) {
        this.roleTags = roleTags;
    }

    public String getFosterTitle() {
        return fosterTitle;
    }

    public void setFosterTitle(String fosterTitle) {
        this.fosterTitle = fosterTitle;
    }

    public List<FosterAbilityBean> getFosterAbility() {
        return fosterAbility;
    }

    public void setFosterAbility(List<FosterAbilityBean> fosterAbility) {
        this.fosterAbility = fosterAbility;
    }

    public String getAttainmentsTitle() {
        return attainmentsTitle;
    }

    public void setAttainmentsTitle(String attainmentsTitle) {
        this.attainmentsTitle = attainmentsTitle;
    }

    public List<AttainmentsBean> getAttainments() {
        return attainments;
    }

    public void setAttainments(List<AttainmentsBean> attainments) {
        this.attainments = attainments;
    }

    /**
     * Unlike the other two item types, this one carries both a checked and an unchecked string, so
     * it can supply two states for one iconName.
     */
    public static class RoleTagsBean implements Serializable {

        private String iconName;
        private String checked;
        private String unchecked;

        public String getIconName() {
            return iconName;
        }

        public void setIconName(String iconName) {
            this.iconName = iconName;
        }

        public String getChecked() {
            return checked;
        }

        public void setChecked(String checked) {
            this.checked = checked;
        }

        public String getUnchecked() {
            return unchecked;
        }

        public void setUnchecked(String unchecked) {
            this.unchecked = unchecked;
        }
    }

    /**
     * Has the same fields as AttainmentsBean, iconName and unchecked, yet is a separate type, so a
     * list of one cannot be assigned to a field of the other.
     */
    public static class FosterAbilityBean implements Serializable {

        private String iconName;
        private String unchecked;

        public String getIconName() {
            return iconName;
        }

        public void setIconName(String iconName) {
            this.iconName = iconName;
        }

        public String getUnchecked() {
            return unchecked;
        }

        public void setUnchecked(String unchecked) {
            this.unchecked = unchecked;
        }
    }

    /**
     * Keeps only iconName and unchecked, with no checked string.
     */
    public static class AttainmentsBean implements Serializable {

        private String iconName;
        private String unchecked;

        public String getIconName() {
            return iconName;
        }

        public void setIconName(String iconName) {
            this.iconName = iconName;
        }

        public String getUnchecked() {
            return unchecked;
        }

        public void setUnchecked(String unchecked) {
            this.unchecked = unchecked;
        }
    }
}
