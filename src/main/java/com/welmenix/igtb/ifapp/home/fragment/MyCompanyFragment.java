/*
 * Lists companies in a vertical RecyclerView, which is now filled with four sample names, and
 * swaps company detail or creation fragments into the activity's my_company_frame_layout
 * container. A MinePresenter is attached in initOwnData and released in onDestroy. The toolbar's
 * left button closes MyCompanyActivity.
 */
package com.welmenix.igtb.ifapp.home.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welmenix.igtb.base.util.AppManager;
import com.welmenix.igtb.base.util.ViewUtils;
import com.welmenix.igtb.base.widget.roundbutton.RoundButton;
import com.welmenix.igtb.ifapp.home.R;
import com.welmenix.igtb.ifapp.home.activity.MyCompanyActivity;
import com.welmenix.igtb.ifapp.home.adpter.MyCompanyAdapter;
import com.welmenix.igtb.ifapp.home.mvpview.MineView;
import com.welmenix.igtb.ifapp.home.presenter.MinePresenter;
import com.welmenix.igtb.ifapp.home.utils.FragmentUtils;
import com.welmenix.igtb.ifapp.home.widget.list.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 我的公司 Fragment
 */

public class MyCompanyFragment extends CompanyBaseFragment implements MineView, View.OnClickListener {

    private RecyclerView mRvCompanyList;
    private RoundButton mBtAuth;
    private MyCompanyAdapter myCompanyAdapter;

    private MinePresenter presenter;

    @Override
    protected int attachLayoutRes() {
        return R.layout.fragment_my_company;
    }

    @Override
    protected int attachToolBarId() {
        return R.id.app_common_toolbar;
    }

    @Override
    protected void initOwnView() {
        super.initOwnView();
        mRvCompanyList = rootView.findViewById(R.id.rv_company_list);
        mBtAuth = rootView.findViewById(R.id.bt_auth);
        mBtAuth.setOnClickListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRvCompanyList.setLayoutManager(manager);
        myCompanyAdapter = new MyCompanyAdapter(getActivity());
        mRvCompanyList.setAdapter(myCompanyAdapter);
        // Sample data: four entries suffixed with the indexes 0 to 3; the item-click rule below
        // depends on these positions.
        List<String> data = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            data.add("示例企业 " + i);
        }
        myCompanyAdapter.setDatas(data);
    }

    @Override
    protected void initOwnData() {
        // The presenter takes this fragment as its view; onDestroy releases it behind a null
        // check, which covers the case where initOwnData never ran.
        presenter = new MinePresenter();
        presenter.attachView(this);
        initData();
    }

    @Override
    protected void initOwnListener(){
        super.initOwnListener();
        myCompanyAdapter.setmOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only the third row (position 2) opens CompanyInfoFragment; every other row opens
                // CreateCompanyFragment in the same container.
                if(position == 2){
                    FragmentUtils.replaceFragment(getFragmentManager(), R.id.my_company_frame_layout, new CompanyInfoFragment(), true);
                }else{
                    FragmentUtils.replaceFragment(getFragmentManager(), R.id.my_company_frame_layout, new CreateCompanyFragment(), true);
                }

            }
        });
    }

    private void initData() {
        getActivity().getIntent().getExtras();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null)
            presenter.onDestroy();
    }

    @Override
    protected void toolBarLeftViewClick() {
        // Finishes the hosting MyCompanyActivity by class, which closes the whole activity rather
        // than just this fragment.
        AppManager.getAppManager().finishActivity(MyCompanyActivity.class);
    }

    @Override
    public void logout() {

    }

    @Override
    public void onClick(View v) {
        v.getId();
        // Returns early when ViewUtils.isFastDoubleClick reports a rapid repeat tap, so one double
        // tap does not open CreateCompanyFragment twice.
        if (ViewUtils.isFastDoubleClick(v)) {
            return;
        }
        // The auth button is the only view this file registers with this listener, and it opens
        // the company creation page.
        FragmentUtils.replaceFragment(getFragmentManager(), R.id.my_company_frame_layout, new CreateCompanyFragment(), true);
    }
}
