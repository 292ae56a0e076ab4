package com.ixriren.bizbox.next.common.wheel.adapter;

import android.content.Context;
import android.database.DataSetObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the wheel adapters that show one text label per item.
 */
public abstract class AbstractWheelTextAdapter {
    protected Context context;
    private final List<DataSetObserver> observers = new ArrayList<>();

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    /**
     * Label of the item at index, or null when there is none.
     */
    public abstract CharSequence getItemText(int index);

    public abstract int getItemsCount();

    public void registerDataSetObserver(DataSetObserver observer) {
        observers.add(observer);
    }

    /**
     * Tells the registered observers that the labels changed.
     */
    protected void notifyDataChangedEvent() {
        for (DataSetObserver observer : observers) {
            observer.onChanged();
        }
    }
}
