/*
 * An abstract ArrayAdapter base that keeps its own reference to the backing list and inflates row
 * views from one layout resource. Row binding is left to subclasses through onDrawListView. The
 * mutation helpers change mList directly and do not call notifyDataSetChanged themselves. Most of
 * them return false or null instead of throwing on null input or list errors. Two flags, the
 * "more" loading state and edit mode, are reset together by clear.
 */
package com.jalvenix.bizbox.oneffice.phone.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ListArrayAdapter<T> extends ArrayAdapter<T> {

    private boolean isMore = false; // 초기로딩이 아닌 "추가" 로딩인 경우 체크

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<T> mList;//리스트 보관용 멤버변수

    protected boolean m_isEdit;//편집 모드 여부

    // 항목 레이아웃 리소스 ID
    protected int mResourceId;

    public ListArrayAdapter(Context context, int resourceId, List<T> objects) {
        super(context, resourceId, objects);

        // 일반 생성자 데이터 세팅
        mContext = context;
        mResourceId = resourceId;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // mList is the same list handed to ArrayAdapter, so changes made through the helpers are
        // seen by getCount and getItem.
        mList = objects;
    }

    public ListArrayAdapter(Context context, int resourceId) {
        // A new ArrayList gives the helpers a list that supports adding and removing.
        this(context, resourceId, new ArrayList<T>());
    }

    public boolean updateItem(int index, T item) {
        if (item == null) {
            return false;
        }

        try {
            // Any exception, such as an index out of range, turns into false.
            mList.set(index, item);
            return true;
        } catch (Exception e) {
            // IllegalArgumentException, NullPointException, UnsupportedOperationException ...
            return false;
        }
    }

    public boolean addItem(T item) {
        if (item == null) {
            return false;
        }

        return mList.add(item);
    }

    public boolean addAllItems(List<T> items) {
        if (items == null) {
            return false;
        }

        return mList.addAll(items);
    }

    public boolean addAllItems(int location, List<T> items) {
        if (items == null) {
            return false;
        }

        // Unlike updateItem and removeItem, this does not catch list errors, so an out-of-range
        // location throws.
        return mList.addAll(location, items);
    }

    public T removeItem(int index) {
        T obj = null;
        try {
            // A failed removal leaves obj null, so callers cannot tell a failure from a stored
            // null.
            obj = mList.remove(index);
        } catch (Exception e) {
            // UnsupportedOperationException, IndexOutOfBoundsException ...
        }

        return obj;
    }


    public List<T> getList() {
        return mList;
    }

    public LayoutInflater getInflater() {
        return mInflater;
    }

    public T getLastItem() {
        if (getCount() > 0) {
            return getItem(getCount() - 1);
        }

        return null;
    }

    public T getFirstItem() {
        // While a further-page load is flagged, the first item is reported as absent.
        if (getCount() > 0 && !isMore()) {
            return getItem(0);
        }

        return null;
    }

    public boolean isMore() {
        return isMore;
    }

    public synchronized void setMore(boolean isMore) {
        this.isMore = isMore;
    }

    @Override
    public void clear() {
        // super.clear empties the shared list; then both flags go back to false.
        super.clear();
        isMore = false;
        m_isEdit = false;
    }

    public void clear(boolean isNotify) {
        // Decides whether this clear notifies observers.
        setNotifyOnChange(isNotify);
        clear();
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // convertView가 없을 때만 새로 inflate
        if (convertView == null) {
            // Recycled row views are reused as they are, so onDrawListView must set every field it
            // shows.
            convertView = mInflater.inflate(mResourceId, parent, false);
        }

        onDrawListView(position, getItem(position), convertView, parent);

        return convertView;
    }

    public abstract void onDrawListView(int position, final T item, View convertView, ViewGroup parent);

    public synchronized void setEditMode(boolean b) {
        m_isEdit = b;
    }

    public boolean isEditMode() {
        return m_isEdit;
    }
}
