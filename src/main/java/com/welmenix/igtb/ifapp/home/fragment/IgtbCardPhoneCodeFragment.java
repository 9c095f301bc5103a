/*
 * Shows a list of three area codes taken from string resources and reports the chosen one back to
 * the calling activity. The code passed in under "bocop_select_code" marks the matching entry.
 * Tapping an entry replaces the code and returns at once, while the back button returns the code
 * unchanged. Both paths set result code 103 with the code under "bocop_selected_code".
 */
package com.welmenix.igtb.ifapp.home.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.welmenix.igtb.base.bean.CodeItem;
import com.welmenix.igtb.base.fragment.BaseFragment;
import com.welmenix.igtb.base.util.AppManager;
import com.welmenix.igtb.ifapp.home.R;
import com.welmenix.igtb.ifapp.home.adpter.CodeSelectAdapter;

import java.util.ArrayList;
import java.util.List;

public class IgtbCardPhoneCodeFragment extends BaseFragment implements CodeSelectAdapter.OnItemClickListener {

    private static final int SELECT_CODE = 103;

    private CodeSelectAdapter adapter;

    private ImageView mBackView;
    private RecyclerView mRecyclerView;

    /**
     * initOwnData overwrites this with the intent extra. If the extra is absent, the value becomes
     * null, no entry is marked, and null is returned on back.
     */
    private String selectedCode = "+86";

    protected int attachLayoutRes() {
        return R.layout.fragment_phone_code_select;
    }

    @Override
    protected void initOwnView() {
        mBackView = (ImageView) rootView.findViewById(R.id.igtb_back);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
    }

    @Override
    protected void initOwnData() {
        selectedCode = getActivity().getIntent().getStringExtra("bocop_select_code");
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        Drawable divider = ContextCompat.getDrawable(getContext(), R.drawable.list_item_divider_inset_left);
        itemDecoration.setDrawable(divider);
        mRecyclerView.addItemDecoration(itemDecoration);

        adapter = new CodeSelectAdapter(getActivity(), getList());
        adapter.setmOnItemClickListener(this);
        mRecyclerView.setAdapter(adapter);
    }

    private List<CodeItem> getList() {
        List<CodeItem> codeItems = new ArrayList<>();
        String codeC = getResources().getString(R.string.igtb_login_chn);
        String codeH = getResources().getString(R.string.igtb_login_hkg);
        String codeM = getResources().getString(R.string.igtb_login_mac);
        // An entry is marked only when its resource code equals selectedCode exactly, so the
        // caller must send the same form, such as the "+86" label text.
        codeItems.add(new CodeItem(getResources().getString(R.string.igtb_login_chn_des), codeC, codeC.equals(selectedCode)));
        codeItems.add(new CodeItem(getResources().getString(R.string.igtb_login_hkg_des), codeH, codeH.equals(selectedCode)));
        codeItems.add(new CodeItem(getResources().getString(R.string.igtb_login_mac_des), codeM, codeM.equals(selectedCode)));
        return codeItems;
    }

    @Override
    protected void refreshUIAfterLogin() {

    }

    @Override
    protected void refreshUIAfterLogout() {

    }

    @Override
    protected void initOwnListener() {
        mBackView.setOnClickListener(v -> onBackPressed());
    }

    /**
     * 返回事件
     */
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("bocop_selected_code",selectedCode);
        // Uses the same 103 that IgtbCardInfoFragment passes as its request code.
        getActivity().setResult(SELECT_CODE,intent);
        AppManager.getAppManager().finishActivity();
    }

    @Override
    public void onItemClick(String codeDes, String code) {
        selectedCode = code;
        onBackPressed();
    }
}
