package com.welmenix.igtb.base.adapter;

public interface WheelAdapter<T> {
    /**
     * Gets items count
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * Gets a wheel item by index.
     *
     * @param index the item index
     * @return the wheel item text or null
     */
    T getItem(int index);


    /**
     * Position of the given item, the inverse of getItem.
     */
    int indexOf(T o);
}
