package com.zalvotia.kidbook.view;

/**
 * 链接点击类型
 */
public enum LinkType {
    /**
     * Keep the declaration order, because ordinal() values follow it.
     */
    LINK_TYPE, //网站链接类型
    MENTION_TYPE,    //@提及类型
    SELF        //自定义链接类型
}
