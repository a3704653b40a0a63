package com.pelmebex.lib;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Class <code>AbsListAdapter</code> 为了方便对List其数据集的操作，而添加了一些操作方法.<br>
 *
 * @param <T> AbsListAdapter中的数据实例.
 */
public abstract class AbsListAdapter<T> extends BaseAdapter {

    // +++++++++++++++++++++++++++++++++++++ Field Section +++++++++++++++++++++++++++++++++++++ //

    private final List<T> mGroups = new ArrayList<T>(0);

    // +++++++++++++++++++++++++++++++++++++ Public Method Section +++++++++++++++++++++++++++++++++++++ //

    /**
     * 清空数据.
     *
     * @return 如果操作成功返回true,否则返回false.
     */
    public boolean clean() {
        // mGroups is assigned once at construction, so this branch always runs and clean() returns
        // true.
        if (mGroups != null) {
            mGroups.clear();
            notifyDataSetChanged();
            return true;
        }
        return false;
    }

    /**
     * 替换数据实例.
     *
     * @param data 替换数据实例.
     * @return 如果操作成功返回true,否则返回false.
     */
    public boolean replace(T data) {
        // Null data gives -1, so nothing is replaced and false is returned.
        final int index = mGroups != null && data != null ? mGroups.indexOf(data) : -1;
        // indexOf matches by equals(), so only the first stored item equal to data is swapped for
        // data itself.
        if (index >= 0 && mGroups.set(index, data) != null) {
            notifyDataSetChanged();
            return true;
        }
        return false;
    }

    /**
     * 初始化列表数据实例.
     *
     * @param list 数据集合.
     * @return 如果操作成功返回true,否则返回false.
     */
    public boolean set(List<T> list) {
        if (mGroups != null && list != null) {
            mGroups.clear();
            // The items are copied into mGroups, so later changes to the caller's list do not
            // reach the adapter.
            mGroups.addAll(list);
            notifyDataSetChanged();
            return true;
        }
        return false;
    }

    /**
     * 添加数据集.
     *
     * @param list 数据集合
     * @return 如果操作成功返回true, 否则返回false
     */
    public boolean add(List<T> list) {
        // addAll returns false for an empty list, so no refresh is triggered then.
        if (mGroups != null && list != null && mGroups.addAll(list)) {
            notifyDataSetChanged();
            return true;
        }
        return false;
    }

    /**
     * 移除数据集.
     *
     * @param list 数据集合
     * @return 如果操作成功返回true, 否则返回false
     */
    public boolean remove(List<T> list) {
        // removeAll drops every stored item equal to any element of list, not just one match each.
        if (mGroups != null && list != null && mGroups.removeAll(list)) {
            notifyDataSetChanged();
            return true;
        }
        return false;
    }

    /**
     * 添加数据实例.
     *
     * @param data 数据实例.
     * @return 如果操作成功返回true,否则返回false.
     */
    public boolean add(T data) {
        // Null items are rejected here, though set() and add(List) accept them.
        if (data != null && mGroups != null && mGroups.add(data)) {
            notifyDataSetChanged();
            return true;
        }
        return false;
    }

    /**
     * 移除数据实例.
     *
     * @param data 数据实例.
     * @return 如果操作成功返回true,否则返回false.
     */
    public boolean remove(T data) {
        // Only the first equal item is removed, even if duplicates are stored.
        if (data != null && mGroups != null && mGroups.remove(data)) {
            notifyDataSetChanged();
            return true;
        }
        return false;
    }

    /**
     * 获取数据集.
     *
     * @return 数据集.
     */
    public List<T> get() {
        // This is the live list. Changes made through it do not call notifyDataSetChanged(), so
        // the caller must.
        return mGroups;
    }

    /**
     * 获取数据集的大小 .
     *
     * @return 数据集大小.
     */
    public int size() {
        return mGroups != null ? mGroups.size() : 0;
    }

    /**
     * 判断数据实例是否已经存在.
     *
     * @param data 数据实例.
     * @return 如果数据实例已经存在返回true,否则返回false.
     */
    public boolean isExist(T data) {
        if (mGroups != null && data != null) {
            return mGroups.contains(data);
        }
        return false;
    }

    // +++++++++++++++++++++++++++++++++++++ Override Method Section +++++++++++++++++++++++++++++++++++++ //

    @Override
    public int getCount() {
        return mGroups != null ? mGroups.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // An out-of-range position yields null instead of throwing.
        return position >= 0 && position < mGroups.size() ? mGroups.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it shifts when items are inserted or removed before it.
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This has no bounds check, so position must be below getCount().
        return getView(position, mGroups != null ? mGroups.get(position) : null, convertView, parent);
    }

    // +++++++++++++++++++++++++++++++++++++ Interface Section +++++++++++++++++++++++++++++++++++++ //

    /**
     * A interface for controlling adapter data applay.<br>
     *
     * @param <T> Data type.
     */
    public interface AdapterDataApplayer<T> {

        /**
         * do data applay methed.
         *
         * @param group Adapter data.
         */
        void applay(T group);
    }

    // +++++++++++++++++++++++++++++++++++++ Abstract Section +++++++++++++++++++++++++++++++++++++ //

    /**
     * 获取数据项获取方法.
     *
     * @param position    数据项索引.
     * @param data        数据项数据实例.
     * @param convertView 参考{@link android.widget.Adapter#getView(int, View, ViewGroup)}.
     * @param parent      参考{@link android.widget.Adapter#getView(int, View, ViewGroup)}.
     * @return 参考{@link android.widget.Adapter#getView(int, View, ViewGroup)}.
     */
    protected abstract View getView(int position, T data, View convertView, ViewGroup parent);
}
