package com.solvetra.travelbaby.conrtroller;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel view adapter interface
 */
public interface WheelViewAdapter {
    /**
     * Gets items count
     * @return the count of wheel items
     */
    public int getItemsCount();
    
    /**
     * Gets a view for an item in the Wheel.
     *
     * 
     * @param index
     *        The items index.
     * @param cachedView
     *        The previously used view, or null.
     * @param parent
     *        The item's parent.
     * @return The item's View.
     *
     */
    public View getItem(int index, View cachedView, ViewGroup parent);
    
    /**
     * Gets the empty item.
     * 
     * @param cachedView
     *        The previously used view, or null.
     * @param parent
     *        The item's parent.
     * @return The Empty item(null or View).
     */
    public View getEmptyItem(View cachedView, ViewGroup parent);
    
    /**
     * Register an observer that is called when changes happen to the data used
     * by this adapter.
     *
     * @param observer
     *        the object that gets notified when the data set changes.
     */
    public void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer that has previously been registered with this
     * adapter using registerDataSetObserver(DataSetObserver).
     *
     * @param observer
     *        the object to unregister.
     */
    public void unregisterDataSetObserver(DataSetObserver observer);
}
