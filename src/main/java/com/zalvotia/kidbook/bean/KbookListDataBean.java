/*
 * Serializable holder for a list of KbookListBean; Java serialization of it succeeds only if each
 * list element is serializable too.
 */
package com.zalvotia.kidbook.bean;

import java.io.Serializable;
import java.util.List;

public class KbookListDataBean implements Serializable {

    private List<KbookListBean> KbookList;

    public List<KbookListBean> getKbookList() {
        return KbookList;
    }

    public void setKbookList(List<KbookListBean> KbookList) {
        this.KbookList = KbookList;
    }
}
