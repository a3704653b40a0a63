package com.zalvotia.kidbook.bean;

/**
 * User part of MemberManageDataBean. The app reads none of its fields.
 */
public class UserBean {
}
