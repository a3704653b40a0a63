package com.zalvotia.kidbook.okgo;

import com.zalvotia.kidbook.bean3.BaseObjectBean;

/**
 * Response envelope {code, msg, data} of the YK endpoints; a code of 1 means success.
 */
public class ResponseBeanYK<T> extends BaseObjectBean<T> {
}
