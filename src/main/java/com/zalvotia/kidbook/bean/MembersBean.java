package com.zalvotia.kidbook.bean;

/**
 * Members part of MemberManageDataBean. The app reads none of its fields.
 */
public class MembersBean {
}
