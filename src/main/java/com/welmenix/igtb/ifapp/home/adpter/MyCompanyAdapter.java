/*
 * Lists strings through BaseRecycleViewAdapter and shows each string as a company name next to a
 * handle label. The label's text and color depend only on the row index, not on the item. Clicks
 * reach the listener only if it was set before a row's holder was created.
 */
package com.welmenix.igtb.ifapp.home.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmenix.igtb.ifapp.home.R;
import com.welmenix.igtb.ifapp.home.widget.list.BaseRecycleViewAdapter;
import com.welmenix.igtb.ifapp.home.widget.list.OnItemClickListener;

public class MyCompanyAdapter extends BaseRecycleViewAdapter<String, MyCompanyAdapter.MyHolder> {

    private OnItemClickListener mOnItemClickListener;

    public MyCompanyAdapter(Context context) {
        super(context);
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_my_company, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        // Displays each item's toString() as the company name.
        holder.myCompanyName.setText(getItem(position).toString());
        // Only index 2 shows the red "go" text, and every other index shows the cancel text in the
        // hint color; both branches run so recycled holders are reset.
        if (position == 2) {
            holder.myCompanyHandle.setTextColor(mContext.getResources().getColor(R.color.color_D21F3E));
            holder.myCompanyHandle.setText(R.string.company_certification_go);
        } else {
            holder.myCompanyHandle.setTextColor(mContext.getResources().getColor(R.color.boc_edit_hint_color));
            holder.myCompanyHandle.setText(R.string.company_certification_cancel);
        }
    }

    public OnItemClickListener getmOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setmOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private View itemView;
        private TextView myCompanyName;
        private TextView myCompanyHandle;

        public MyHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            myCompanyName = itemView.findViewById(R.id.my_company_name);
            myCompanyHandle = itemView.findViewById(R.id.my_company_handle);
            // The click handler is attached only when a listener already exists at holder
            // creation, so setmOnItemClickListener must be called before rows are first created or
            // those rows ignore taps.
            if (mOnItemClickListener != null) {
                this.itemView.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                // Passes the whole row view and the holder's position to the listener.
                mOnItemClickListener.onItemClick(itemView,getPosition());
            }
        }
    }

}
