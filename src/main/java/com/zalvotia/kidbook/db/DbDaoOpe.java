/*
 * Thin static wrapper around greenDAO for two entity tables, sections and custom messages. Every
 * method asks DbManager.getDaoSession(context) for the session, takes the matching DAO and hands
 * the call straight to it, so no state or cache is held here. Writes cover single rows, batch
 * inserts, saves, deletes by object, by key or all rows, and updates. Reads return either whole
 * tables, rows filtered by a local user id with a fixed sort order, or one page of sections sorted
 * newest first.
 */
package com.zalvotia.kidbook.db;

import android.content.Context;

import com.zalvotia.kidbook.bean.CustomMessage;
import com.zalvotia.kidbook.category.Section;
import com.zalvotia.kidbook.greendao.CustomMessageDao;
import com.zalvotia.kidbook.greendao.SectionDao;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * 数据库操作类
 */

public class DbDaoOpe {

    /**
     * 插入一个对象数据
     */
    public static void insertSectionData(Context context, Section bean) {
        // Plain insert, so a row whose primary key already exists makes greenDAO fail instead of
        // replacing it.
        DbManager.getDaoSession(context).getSectionDao().insert(bean);
    }

    public static void insertCustomMessageData(Context context, CustomMessage bean) {
        DbManager.getDaoSession(context).getCustomMessageDao().insert(bean);
    }

    /**
     * 插入一个列表
     */
    public static void insertSectionData(Context context, List<Section> bean) {
        // A null or empty list does nothing, so no transaction is opened for an empty batch.
        if (bean != null && bean.size() > 0) {
            // insertInTx writes the whole list inside one transaction, which is much faster than
            // one insert per element.
            DbManager.getDaoSession(context).getSectionDao().insertInTx(bean);
        }
    }

    public static void insertCustomMessageData(Context context, List<CustomMessage> bean) {
        if (bean != null && bean.size() > 0) {
            DbManager.getDaoSession(context).getCustomMessageDao().insertInTx(bean);
        }
    }

    /**
     * 保存数据这里会判断是否存在主键，存在更新，否则插入
     */
    public static void saveSectionData(Context context, Section bean) {
        DbManager.getDaoSession(context).getSectionDao().save(bean);
    }

    public static void saveCustomMessageData(Context context, CustomMessage bean) {
        DbManager.getDaoSession(context).getCustomMessageDao().save(bean);
    }

    /**
     * 删除一个对象
     */
    public static void deleteSectionData(Context context, Section bean) {
        DbManager.getDaoSession(context).getSectionDao().delete(bean);
    }

    public static void deleteCustomMessageData(Context context, CustomMessage bean) {
        DbManager.getDaoSession(context).getCustomMessageDao().delete(bean);
    }

    /**
     * 通过主键删除数据
     */
    public static void deleteSectionByKeyData(Context context, long id) {
        // The primitive id is boxed to Long for deleteByKey; a key with no row deletes nothing.
        DbManager.getDaoSession(context).getSectionDao().deleteByKey(id);
    }

    public static void deleteCustomMessageByKeyData(Context context, long id) {
        DbManager.getDaoSession(context).getCustomMessageDao().deleteByKey(id);
    }


    /**
     * 删除所有的数据
     */
    public static void deleteSectionAllData(Context context) {
        DbManager.getDaoSession(context).getSectionDao().deleteAll();
    }

    public static void deleteCustomMessageAllData(Context context) {
        DbManager.getDaoSession(context).getCustomMessageDao().deleteAll();
    }

    /**
     * 更新一条数据
     */
    public static void updateSectionData(Context context, Section bean) {
        DbManager.getDaoSession(context).getSectionDao().update(bean);
    }


    public static void updateCustomMessageData(Context context, CustomMessage bean) {
        DbManager.getDaoSession(context).getCustomMessageDao().update(bean);
    }

    /**
     * 查询所有数据
     */
    public static List<Section> querySectionAll(Context context) {
        QueryBuilder<Section> qb = DbManager.getDaoSession(context).getSectionDao().queryBuilder();
        // No where clause, so every row of the table is loaded into memory at once; an empty table
        // gives an empty list.
        List<Section> list = qb.build().list();
        return list;
    }

    public static List<CustomMessage> queryCustomMessageAll(Context context) {
        QueryBuilder<CustomMessage> qb = DbManager.getDaoSession(context).getCustomMessageDao().queryBuilder();
        List<CustomMessage> list = qb.build().list();
        return list;
    }

    /**
     * 独立条件查询
     */
    public static List<Section> querySectionForId(Context context, String id) {
        QueryBuilder<Section> qb = DbManager.getDaoSession(context).getSectionDao().queryBuilder();
        // Only rows whose LocalUserId equals id are kept, newest CurrentTime first, so the most
        // recent section for that user comes at index 0.
        QueryBuilder<Section> qbs = qb.where(SectionDao.Properties.LocalUserId.eq(id)).orderDesc(SectionDao.Properties.CurrentTime);
        return qbs.list();
    }

    /**
     * 独立条件查询
     */
    public static List<CustomMessage> queryCustomMessageForLocalUserId(Context context, String id) {
        QueryBuilder<CustomMessage> qb = DbManager.getDaoSession(context).getCustomMessageDao().queryBuilder();
        // Unlike the section query, messages are sorted by Date ascending, so the oldest message
        // comes first and the newest last, in reading order.
        QueryBuilder<CustomMessage> qbs = qb.where(CustomMessageDao.Properties.LocalUserId.eq(id)).orderAsc(CustomMessageDao.Properties.Date);
        return qbs.list();
    }


    /**
     * 分页查询所有数据
     */
    public static List<Section> queryAll(Context context, int pageNo, int pageSize) {
        //按本地时间倒序排列
        QueryBuilder<Section> qb = DbManager.getDaoSession(context).getSectionDao().queryBuilder();
        // pageNo is zero-based: pageNo 2 with pageSize 20 skips 40 rows and returns rows 41 to 60.
        // A page past the end gives an empty list.
        List<Section> list = qb.offset(pageNo * pageSize)
                .limit(pageSize)
                .orderDesc(SectionDao.Properties.CurrentTime)
                .build().list();
        return list;
    }
}
