/*
 * Shows a RecyclerView list of CodeItem entries, each displaying its description, with a tinted
 * background on selected items. A click first reports the item's description and code to the
 * optional listener, then marks only the clicked position as selected and redraws every row. The
 * selection flags live in the CodeItem objects themselves, so the caller's list reflects the
 * change.
 */
package com.welmenix.igtb.ifapp.home.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmenix.igtb.base.bean.CodeItem;
import com.welmenix.igtb.ifapp.home.R;

import java.util.List;

public class CodeSelectAdapter extends RecyclerView.Adapter<CodeSelectAdapter.ViewHolder> {

    private final Context context;
    private final List<CodeItem> items;
    private OnItemClickListener mOnItemClickListener;

    public CodeSelectAdapter(Context context, List<CodeItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Returns the layout resource as the view type, so onCreateViewHolder can inflate viewType
     * directly; every row uses this one layout.
     */
    @Override
    public int getItemViewType(int position) {
        return R.layout.item_select_code;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(viewType, parent, false);
        return new ViewHolder(view);


    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final CodeItem item = items.get(position);
        holder.codeDes.setText(item.getCodeDes());
        // The background is set on every bind so recycled rows never keep a stale highlight.
        holder.itemView.setBackgroundColor(item.isSelect() ? context.getResources().getColor(R.color.color_22D21F3E) : context.getResources().getColor(R.color.white));
        holder.itemView.setOnClickListener(view -> {

            if (mOnItemClickListener != null) {

                // The listener runs before the selection flags change, so it still sees the
                // previous selection.
                mOnItemClickListener.onItemClick(item.getCodeDes(), item.getCode());
            }

            // Uses the position captured when this row was bound, and the full redraw that follows
            // rebinds every row with fresh positions.
            initData(position);
        });
    }

    /**
     * Enforces single selection: with three items and position 1, the flags become false, true,
     * false, and the whole list is redrawn.
     */
    private void initData(int position) {
        if (items == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            CodeItem codeItem = items.get(i);
            if (i == position) {
                codeItem.setSelect(true);
            } else {
                codeItem.setSelect(false);
            }
        }
        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView codeDes;

        ViewHolder(View itemView) {
            super(itemView);
            codeDes = itemView.findViewById(R.id.phone_code);
        }
    }

    /**
     * The listener is optional; without one, a click only changes the selection.
     */
    public void setmOnItemClickListener(final OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(String codeDes, String code);
    }
}
