/*
 * Implements ICache over the greenDAO session held by MainApp, storing ArBook rows matched by
 * their CacheID string and Cate rows matched by bookId. Writes use insertOrReplace, so a row with
 * the same primary key is overwritten. Every Class parameter is ignored; the list methods load
 * every row of the table. Both remove methods delete all matching rows and return true whether or
 * not any row matched.
 */
package com.zalvotia.kidbook.discern;

import com.zalvotia.kidbook.bean.ArBook;
import com.zalvotia.kidbook.bean.Cate;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.greendao.ArBookDao;
import com.zalvotia.kidbook.greendao.CateDao;

import java.util.List;

public class DbCache implements ICache {

    @Override
    public void put(String key, ArBook value) {
        // key is not used; insertOrReplace matches on the entity's own primary key.
        MainApp.instances.getDaoSession().getArBookDao().insertOrReplace(value);
    }

    @Override
    public void put(Cate cate) {
        MainApp.instances.getDaoSession().getCateDao().insertOrReplace(cate);
    }

    @Override
    public ArBook get(String key, Class clazz) {
        // Several rows may share a CacheID; the first one in the query result is returned, or null
        // when none match.
        List<ArBook> books = MainApp.instances.getDaoSession().getArBookDao().queryBuilder().where(ArBookDao.Properties.CacheID.eq(key)).list();
        if (books != null && books.size() > 0)
            return books.get(0);
        return null;
    }

    @Override
    public Cate get(int bookId) {
        // unique() returns null when no row has this bookId and throws a DaoException when several
        // do.
        return MainApp.instances.getDaoSession().getCateDao().queryBuilder().where(CateDao.Properties.BookId.eq(bookId)).build().unique();
    }

    @Override
    public List<ArBook> getAll(Class clazz) {
        return MainApp.instances.getDaoSession().getArBookDao().loadAll();
    }

    @Override
    public List<Cate> list(Class clazz) {
        return MainApp.instances.getDaoSession().getCateDao().loadAll();
    }

    @Override
    public boolean remove(String key) {
        // Deletes every row with this CacheID without detaching entities already loaded into the
        // session, so objects read earlier stay in its identity scope.
        MainApp.instances.getDaoSession().getArBookDao().queryBuilder().where(ArBookDao.Properties.CacheID.eq(key)).buildDelete().executeDeleteWithoutDetachingEntities();
        return true;
    }

    @Override
    public boolean remove(int bookId) {
        // Same delete rule for Cate rows matched by bookId; true is returned even when nothing was
        // removed.
        MainApp.instances.getDaoSession().getCateDao().queryBuilder().where(CateDao.Properties.BookId.eq(bookId)).buildDelete().executeDeleteWithoutDetachingEntities();
        return true;
    }


}
