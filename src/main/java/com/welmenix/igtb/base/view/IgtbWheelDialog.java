/*
 * Bottom-anchored dialog that offers a fixed list of sixteen card-type codes on a non-cyclic wheel
 * and hands the chosen CodeItem to a WheelSelectInterface when Done is tapped. The constructor
 * sizes the window and inflates the layout, then initData builds the items, copies their
 * descriptions into the wheel adapter and tracks the wheel position in selectItem. A title set
 * through setTitle is applied only when show runs.
 */
package com.welmenix.igtb.base.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.welmenix.igtb.base.R;
import com.welmenix.igtb.base.adapter.ArrayWheelAdapter;
import com.welmenix.igtb.base.bean.CodeItem;

import java.util.ArrayList;
import java.util.List;

public class IgtbWheelDialog extends Dialog {
    protected Context mContext;
    private WheelView mWheelView;
    private List<CodeItem> mList;
    private TextView mTitleView;
    private CodeItem selectItem;

    private String title;

    private WheelSelectInterface selectListener ;

    /**
     * The listener field is assigned after the delegated constructor has already wired the
     * buttons; this works because the Done handler reads the field at click time.
     */
    public IgtbWheelDialog(Context context, WheelSelectInterface selectListener) {
        this(context, R.style.dialog_normal);
        this.selectListener = selectListener;
    }

    public IgtbWheelDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;

        // Zero decor padding together with MATCH_PARENT width lets the dialog span the full screen
        // width, anchored to the bottom.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        setContentView(R.layout.dialog_wheel);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);

        initView();
        initData();
    }

    private void initView() {
        mTitleView = (TextView) findViewById(R.id.wheel_title);
        mWheelView = (WheelView) findViewById(R.id.wheel_view);
    }

    private void initData() {
        findViewById(R.id.wheel_cancel).setOnClickListener(view -> dismiss());
        findViewById(R.id.wheel_done).setOnClickListener(view -> {
            // With a null listener, Done only closes the dialog.
            if(selectListener!=null) selectListener.selectItem(selectItem);
            dismiss();
        });

        mList = getList();
        // Preselects the first item, so Done without scrolling reports the item with code 01.
        selectItem = mList.get(0);
        mWheelView.setTextSize(16);
        mWheelView.setLineSpacingMultiplier(2f);
        mWheelView.setCyclic(false);
        mWheelView.setDividerType(WheelView.DividerType.FILL);
        // The adapter list is built from mList in the same order, so a wheel index maps straight
        // to the same index in mList.
        mWheelView.setAdapter(new ArrayWheelAdapter(getOptionsItems()));
        mWheelView.setOnItemSelectedListener(index -> {
            selectItem = mList.get(index);
        });
    }

    private List getOptionsItems() {
        List list = new ArrayList();
        for(int i = 0 ; i < mList.size() ; i++){
            list.add(mList.get(i).getCodeDes());
        }
        return list;
    }

    /**
     * Display text comes from string resources and the second argument is the code; the order here
     * is the order on the wheel.
     */
    private List<CodeItem> getList(){
        List<CodeItem> list = new ArrayList<>();

        list.add(new CodeItem(getContext().getString(R.string.igtb_user_card), "01"));
        list.add(new CodeItem(getContext().getString(R.string.igtb_card_type_02), "02"));
        list.add(new CodeItem(getContext().getString(R.string.igtb_card_type_03), "03"));
        list.add(new CodeItem(getContext().getString(R.string.igtb_card_type_04), "04"));
        list.add(new CodeItem(getContext().getString(R.string.igtb_card_type_05), "05"));
        list.add(new CodeItem(getContext().getString(R.string.igtb_card_type_06), "06"));
        list.add(new CodeItem(getContext().getString(R.string.igtb_card_type_08), "08"));
        list.add(new CodeItem(getContext().getString(R.string.igtb_card_type_09), "09"));
        list.add(new CodeItem(getContext().getString(R.string.igtb_card_type_10), "10"));
        list.add(new CodeItem(getContext().getString(R.string.igtb_card_type_11), "11"));
        list.add(new CodeItem(getContext().getString(R.string.igtb_card_type_47), "47"));
        list.add(new CodeItem(getContext().getString(R.string.igtb_card_type_48), "48"));
        list.add(new CodeItem(getContext().getString(R.string.igtb_card_type_49), "49"));
        list.add(new CodeItem(getContext().getString(R.string.igtb_card_type_96), "96"));
        list.add(new CodeItem(getContext().getString(R.string.igtb_card_type_97), "97"));
        list.add(new CodeItem(getContext().getString(R.string.igtb_card_type_98), "98"));

        return list;
    }

    /**
     * Only stores the title and returns this for chaining.
     */
    public IgtbWheelDialog setTitle(String title){
        this.title = title;
        return this ;
    }

    @Override
    public void show() {
        // A null or empty title keeps whatever the layout shows.
        if(!TextUtils.isEmpty(title)) mTitleView.setText(title);
        super.show();
    }

    public interface WheelSelectInterface{
        void selectItem(CodeItem item);
    }
}
