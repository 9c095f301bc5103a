/*
 * Shows a full-width dialog anchored to the screen bottom, holding a single-choice list, left and
 * right buttons, and optional title and notice text. getContentView inflates the layout and binds
 * the views. setData depends on those views, since it sets the list height and adapter on
 * mDialogListBottom. Each item is wrapped in a map under the key "name" and bound to the item text
 * view. Row clicks and both buttons report through OnSelectListener, while the adapter keeps the
 * chosen row.
 */
package com.welmenix.igtb.ifapp.home.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welmenix.igtb.base.util.ResourceUtils;
import com.welmenix.igtb.base.util.ViewUtils;
import com.welmenix.igtb.base.view.BocDialogWithTitleAndBtn;
import com.welmenix.igtb.ifapp.home.R;
import com.welmenix.igtb.ifapp.home.adpter.BottomSingleAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BottomSingleDialog<T> extends BocDialogWithTitleAndBtn implements View.OnClickListener {

    private Context mContext;
    protected View contentView;
    protected TextView tv_notice; //按钮上方内容
    protected OnSelectListener<T> onSelectListener;
    private List<T> mData;
    private BottomSingleAdapter adapter;
    // 点击的id
    protected int clickId = -1;
    protected TextView mDialogMiddleText;
    private TextView mDialogLeftText;
    private TextView mDialogRightText;
    protected ListView mDialogListBottom;
    private ImageView closeImage;

    /**
     * Row count above which the list is given a fixed height instead of its layout height.
     */
    private int maxShowCount = 6;

    /**
     * Turns off back-key and outside-touch dismissal, so the dialog closes only from code; the
     * window sits at the screen bottom at full width with its background removed.
     */
    public BottomSingleDialog(Context context) {
        super(context);
        mContext = context;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;// 高度
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;// 宽度
        params.gravity = Gravity.BOTTOM;// dialog在底部
        getWindow().setAttributes(params);
        getWindow().setBackgroundDrawable(null);
    }

    @Override
    protected View getContentView() {
        contentView = inflateView(R.layout.dialog_listview_single_bottom);
        mDialogLeftText = (TextView) contentView.findViewById(R.id.dialog_left_text);
        mDialogMiddleText = (TextView) contentView.findViewById(R.id.dialog_middle_text);
        mDialogRightText = (TextView) contentView.findViewById(R.id.dialog_right_text);
        mDialogListBottom = (ListView) contentView.findViewById(R.id.dialog_list_bottom);
        tv_notice = (TextView) contentView.findViewById(R.id.tv_notice);


        mDialogRightText.setOnClickListener(this);
        mDialogLeftText.setOnClickListener(this);

        return contentView;
    }

    /**
     * With 7 items and maxShowCount 6, the list height becomes dip2px of 6*50+25 = 325 dp; lists
     * of 6 or fewer items keep the layout's height.
     */
    public void setData(List<T> mData) {
        if (mData.size() > maxShowCount) {
            mDialogListBottom.getLayoutParams().height = ResourceUtils.dip2px(mContext, ((maxShowCount * 50) + 25));
        }
        this.mData = mData;
        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        for (T item : mData) {
            Map<String, Object> itemMap = new LinkedHashMap<String, Object>();
            itemMap.put("name", item);
            data.add(itemMap);
        }
        String[] from = { "name" };
        int[] to = { R.id.igtb_tv_item_name };
        adapter = new BottomSingleAdapter(mContext, data,
                R.layout.item_dialog_list_single, from, to, null);

        mDialogListBottom.setAdapter(adapter);

    }

    /**
     * Stores clickId after setData, so later row clicks report this value instead of the default
     * -1.
     */
    public void setData(List<T> mData, int clickId) {
        setData(mData);
        this.clickId = clickId;
    }

    @Override
    protected void setListener() {
        super.setListener();
        mDialogListBottom
                .setOnItemClickListener(new ListView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
                        // The adapter's selection is updated only when a listener is set;
                        // notifyDataSetInvalidated then redraws the list so the new selection
                        // shows.
                        if (onSelectListener != null) {
                            onSelectListener.onItemClick(position, mData.get(position), clickId);
                            adapter.setSelectId(position);
                            adapter.notifyDataSetInvalidated();
                        }
                    }
                });
    }

    public void setOnSelectListener(OnSelectListener<T> onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    /**
     * A null or empty title leaves the view's visibility and text unchanged; setNoticeText treats
     * tv_notice the same way.
     */
    public void setTitleText(CharSequence title) {
        if (!TextUtils.isEmpty(title)) {
            mDialogMiddleText.setVisibility(View.VISIBLE);
            mDialogMiddleText.setText(title);
        }
    }

    public void setNoticeText(CharSequence noticeText) {
        if (!TextUtils.isEmpty(noticeText)) {
            tv_notice.setVisibility(View.VISIBLE);
            tv_notice.setText(noticeText);
        }
    }

    /**
     * confirmClick receives the adapter's selected row, and closeClick receives true from the left
     * button.
     */
    public interface OnSelectListener<T> {
        void onItemClick(int position, T item, int clickId);
        void confirmClick(int id);
        void closeClick(boolean result);
    }

    @Override
    public void onClick(View v) {
        // Repeated fast taps are dropped; the right button reports the row last marked through
        // setSelectId in the item click handler.
        int i = v.getId();
        if (ViewUtils.isFastDoubleClick(v))
            return;
        if (R.id.dialog_left_text == i) {
            onSelectListener.closeClick(true);
        }
        if (R.id.dialog_right_text == i) {
            onSelectListener.confirmClick(adapter.getSelectedId());
        }
    }

}
