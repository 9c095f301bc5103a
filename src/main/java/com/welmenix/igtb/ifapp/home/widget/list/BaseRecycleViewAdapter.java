/*
 * Holds the rows of a RecyclerView adapter whose view holders the subclasses supply. setDatas
 * replaces the whole list and redraws every row.
 */
package com.welmenix.igtb.ifapp.home.widget.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list of items.
 */
public abstract class BaseRecycleViewAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected Context mContext;
    private List<T> datas = new ArrayList<>();

    public BaseRecycleViewAdapter(Context context) {
        this.mContext = context;
    }

    public void setDatas(List<T> datas) {
        // The list is kept by reference, not copied. It must not be null, because getItemCount
        // reads its size.
        this.datas = datas;
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }
}
