/*
 * Binds a list of TimeLineItem into a vertical timeline in a RecyclerView: each row shows the
 * item's title and description, and its TimelineView gets a line shape from the row's position and
 * a marker drawable from whether the item is done. The list is kept by reference, so callers who
 * change it must notify the adapter.
 */
package com.welmenix.igtb.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmenix.igtb.base.BaseApplication;
import com.welmenix.igtb.base.R;
import com.welmenix.igtb.base.bean.TimeLineItem;
import com.welmenix.igtb.base.widget.TimelineView;

import java.util.List;

public class TimelineAdapter extends RecyclerView.Adapter<TimelineAdapter.ViewHolder> {
    private final List<TimeLineItem> items;
    private final Context context;

    public TimelineAdapter(Context context, List<TimeLineItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        // The layout id doubles as the view type, so onCreateViewHolder can inflate viewType
        // directly; every row uses the same layout.
        return R.layout.item_time_line_igtb;
    }

    @Override
    public TimelineAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new TimelineAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TimeLineItem item = items.get(position);
        holder.tvTitle.setText(item.getTitle());
        holder.tvDes.setText(item.getDescribe());
        holder.timelineView.setLineType(getLineType(position));
        // Done items get the selected marker, all others the normal one.
        holder.timelineView.setDrawable(BaseApplication.getInstance().getResources().getDrawable(item.isDone()?R.drawable.if_time_line_selected :R.drawable.if_time_line_normal));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TimelineView timelineView;
        TextView tvTitle;
        TextView tvDes;

        ViewHolder(View itemView) {
            super(itemView);
            timelineView = (TimelineView) itemView.findViewById(R.id.timeline);
            tvTitle = (TextView) itemView.findViewById(R.id.igtb_time_line_title);
            tvDes = (TextView) itemView.findViewById(R.id.igtb_time_line_des);
        }
    }

    /**
     * One item gives ONLYONE; otherwise the first row is BEGIN, the last END and the rest NORMAL,
     * e.g. with three items positions 0, 1, 2 map to BEGIN, NORMAL, END.
     */
    private TimelineView.LineType getLineType(int position) {
        if (getItemCount() == 1)//判断只有一条数据
        {
            return TimelineView.LineType.ONLYONE;
        } else {
            if (position == 0)//第一条数据
            {
                return TimelineView.LineType.BEGIN;
            } else if (position == (getItemCount() - 1))//最后一条数据
            {
                return TimelineView.LineType.END;
            } else {
                return TimelineView.LineType.NORMAL;
            }
        }
    }
}
