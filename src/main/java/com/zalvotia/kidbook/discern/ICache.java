/*
 * Cache contract storing ArBook entries under string keys and Cate entries under integer ids. The
 * nested IArCache lets hosts clear the AR cache, reset a duration in seconds and ask whether a
 * capture target is present; GlSurface implements it by forwarding to its engine.
 */
package com.zalvotia.kidbook.discern;

import com.zalvotia.kidbook.bean.ArBook;
import com.zalvotia.kidbook.bean.Cate;

import java.util.List;

public interface ICache {

    void put(String cache, ArBook arBook);

    void put(Cate cate);

    ArBook get(String cache, Class<ArBook> clazz);

    Cate get(int cid);

    List<Cate> list(Class<Cate> clazz);

    boolean remove(String cache);

    boolean remove(int cid);

    List<ArBook> getAll(Class<ArBook> clazz);

    interface IArCache {

        void cleanCache();

        void resetDuration(int second);

        boolean isCaptureTarget();
    }
}
