/*
 * Extends SimpleAdapter but keeps its own copies of the data, layout, key and view-id arrays, and
 * rebuilds each row itself so that one row's name label can be colored differently. getView reuses
 * or inflates a row and colors the igtb_tv_item_name label by comparing the row position with
 * selectedId. It then binds each "from" key of that row's map to the view whose id sits at the
 * same index in "to". setSelectId only stores the position, so callers must refresh the list
 * themselves to see the new highlight.
 */
package com.welmenix.igtb.ifapp.home.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.welmenix.igtb.base.R;

import java.util.List;
import java.util.Map;

public class BottomSingleAdapter extends SimpleAdapter {

    private List<? extends Map<String, ?>> mData;

    private LayoutInflater mInflater;

    private String[] mFrom;
    private int[] mTo;
    private String[] mNewTextItem;

    private ViewBinder mViewBinder;
    private int mResource;
    private Context mContext;

    /**
     * Position of the highlighted row; as an int field it starts at 0, so the first row is
     * highlighted until setSelectId is called.
     */
    private int selectedId;

    public BottomSingleAdapter(Context context, List<? extends Map<String, ?>> data,
                               int resource, String[] from, int[] to, String[] newTextItem) {
        super(context, data, resource, from, to);
        mContext = context;
        mData = data;
        mResource = resource;
        mFrom = from;
        mTo = to;
        mNewTextItem = newTextItem;

        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    /**
     * Stores the position only and does not redraw, so a notifyDataSetChanged call is needed
     * afterwards for visible rows to change color.
     */
    public void setSelectId(int selectId) {
        selectedId = selectId;
    }

    public int getSelectedId() {
        return selectedId;
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so ids are not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createViewFromResource(position, convertView, parent, mResource);
    }

    private View createViewFromResource(int position, View convertView, ViewGroup parent,
                                        int resource) {
        View v;
        // Reuses a recycled row when the list offers one and inflates a new row only otherwise.
        if (convertView == null) {
            v = mInflater.inflate(resource, parent, false);
        } else {
            v = convertView;
        }
        // Every row layout must contain this label; if it is missing, textView is null and
        // setTextColor throws.
        TextView textView = v.findViewById(R.id.igtb_tv_item_name);

        // Both branches set a color because a recycled row keeps its old color; with selectedId 2,
        // row 2 gets black_111 and every other row gets gray_66.
        if (selectedId == position) {
            textView.setTextColor(mContext.getResources().getColor(R.color.black_111));
        } else {
            textView.setTextColor(mContext.getResources().getColor(R.color.gray_66));
        }
        bindView(position, v);

        return v;
    }

    private void bindView(int position, View view) {
        // A null map for this position leaves the row with whatever its views already show.
        final Map dataSet = mData.get(position);
        if (dataSet == null) {
            return;
        }

        final ViewBinder binder = mViewBinder;
        final String[] from = mFrom;
        final int[] to = mTo;
        // The loop runs over the view ids, so "from" needs at least as many keys as "to" has ids,
        // or from[i] throws ArrayIndexOutOfBoundsException.
        final int count = to.length;

        for (int i = 0; i < count; i++) {
            final View v = view.findViewById(to[i]);
            if (v != null) {
                final Object data = dataSet.get(from[i]);
                // A missing value becomes an empty string so text views are cleared rather than
                // showing "null".
                String text = data == null ? "" : data.toString();
                if (text == null) {
                    text = "";
                }

                boolean bound = false;
                if (binder != null) {
                    bound = binder.setViewValue(v, data, text);
                }

                if (!bound) {
                    // Checkable views take a Boolean as their checked state, fall back to text if
                    // they are TextViews, and otherwise throw.
                    if (v instanceof Checkable) {
                        if (data instanceof Boolean) {
                            ((Checkable) v).setChecked((Boolean) data);
                        } else if (v instanceof TextView) {
                            // Note: keep the instanceof TextView check at the bottom of these
                            // ifs since a lot of views are TextViews (e.g. CheckBoxes).
                            setViewText((TextView) v, text);
                        } else {
                            throw new IllegalStateException(v.getClass().getName() +
                                    " should be bound to a Boolean, not a " +
                                    (data == null ? "<unknown type>" : data.getClass()));
                        }
                    } else if (v instanceof TextView) {
                        // Note: keep the instanceof TextView check at the bottom of these
                        // ifs since a lot of views are TextViews (e.g. CheckBoxes).
                        setViewText((TextView) v, text);
                    } else if (v instanceof ImageView) {
                        // An Integer value goes to the int overload of setViewImage, and any other
                        // value goes to the String overload as its text form.
                        if (data instanceof Integer) {
                            setViewImage((ImageView) v, (Integer) data);
                        } else {
                            setViewImage((ImageView) v, text);
                        }
                    } else {
                        // Any view type not handled above stops binding with an exception that
                        // names the view class.
                        throw new IllegalStateException(v.getClass().getName() + " is not a " +
                                " view that can be bounds by this SimpleAdapter");
                    }
                }
            }
        }
    }
}
