/*
 * Shows a company creation form with three text inputs and a pickable relationship field, and lets
 * the user move on to AuthCompanyFragment. Views are looked up in initOwnView. A MinePresenter is
 * created and attached in initOwnData and released in onDestroy, and initOwnListener sends the
 * auth button and the picker row to onClick. The picker opens a bottom dialog of three role
 * strings and writes the confirmed one into mCompanyPleaseSelectTv.
 */
package com.welmenix.igtb.ifapp.home.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmenix.igtb.base.ui.LoadingUtils;
import com.welmenix.igtb.base.util.ViewUtils;
import com.welmenix.igtb.base.widget.BocEditText;
import com.welmenix.igtb.base.widget.roundbutton.RoundButton;
import com.welmenix.igtb.ifapp.home.R;
import com.welmenix.igtb.ifapp.home.mvpview.MineView;
import com.welmenix.igtb.ifapp.home.presenter.MinePresenter;
import com.welmenix.igtb.ifapp.home.utils.FragmentUtils;
import com.welmenix.igtb.ifapp.home.widget.BottomSingleDialog;

import java.util.ArrayList;
import java.util.List;

public class CreateCompanyFragment extends CompanyBaseFragment implements MineView, View.OnClickListener {

    private BocEditText mCompanyNameOrCodeEdit;
    private BocEditText mCompanyCorporateRepresentativeEdit;
    private BocEditText mCompanyLegalIdCardEdit;
    private ImageView mCompanyPleaseSelectIv;
    private LinearLayout mCompanyPleaseSelectLl;
    private TextView mCompanyPleaseSelectTv;
    private RoundButton mAuthButton;
    /**
     * Attached to this fragment as its MineView in initOwnData; onDestroy releases it only when it
     * was created, so a fragment destroyed before initOwnData does not touch it.
     */
    private MinePresenter presenter;


    @Override
    protected int attachLayoutRes() {
        return R.layout.fragment_create_company;
    }


    @Override
    protected int attachToolBarId() {
        return R.id.app_common_toolbar;
    }


    @Override
    protected void initOwnView() {
        super.initOwnView();

        mCompanyNameOrCodeEdit = rootView.findViewById(R.id.company_name_or_code_edit);
        mCompanyCorporateRepresentativeEdit = rootView.findViewById(R.id.company_corporate_representative_edit);
        mCompanyLegalIdCardEdit = rootView.findViewById(R.id.company_legal_id_card_edit);
        mCompanyPleaseSelectIv = rootView.findViewById(R.id.company_please_select_iv);
        mAuthButton = rootView.findViewById(R.id.auth_button);
        mCompanyPleaseSelectLl = rootView.findViewById(R.id.company_please_select_ll);
        mCompanyPleaseSelectTv=rootView.findViewById(R.id.company_please_select_tv);
    }

    @Override
    protected void initOwnData() {
        presenter = new MinePresenter();
        presenter.attachView(this);
        initData();
    }

    @Override
    protected void initOwnListener() {
        super.initOwnListener();
        // mAuthButton and mCompanyPleaseSelectLl are assigned in initOwnView, so this registration
        // depends on that method having run first; before that both fields are null.
        mAuthButton.setOnClickListener(this);
        mCompanyPleaseSelectLl.setOnClickListener(this);
    }


    private void initData() {
        getActivity().getIntent().getExtras();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    protected void toolBarLeftViewClick() {
        super.toolBarLeftViewClick();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Drops a click that ViewUtils judges to be a rapid repeat before either action runs, so a
        // quick second tap does not push AuthCompanyFragment or open the picker again.
        if (ViewUtils.isFastDoubleClick(v)) {
            return;
        }
        if (R.id.auth_button == id) {
            // Replaces the content of my_company_frame_layout with a new AuthCompanyFragment
            // through FragmentUtils, passing true as its final flag.
            FragmentUtils.replaceFragment(getFragmentManager(),R.id.my_company_frame_layout,new AuthCompanyFragment(),true);
        } else if (R.id.company_please_select_ll == id) {
            selectCompanyShip();
        }
    }


    private void selectCompanyShip() {
        final BottomSingleDialog dialog = new BottomSingleDialog(getActivity());
        dialog.isShowBottomBtn(false).isShowTitle(false);
        // The order of this list sets the dialog positions: 0 is the actual controller string, 1
        // the legal person and 2 the shareholders. confirmClick indexes back into this same list.
        final List<String> list = new ArrayList<>();
        list.add(getString(R.string.company_actual_controller));
        list.add(getString(R.string.company_legal_person));
        list.add(getString(R.string.company_shareholders));
        dialog.setData(list);
        // 设置监听
        dialog.setOnSelectListener(new BottomSingleDialog.OnSelectListener<String>() {

            @Override
            public void closeClick(boolean isClosed) {
                // Closing calls LoadingUtils.closeDialog as well as dismissing the picker itself.
                LoadingUtils.closeDialog();
                dialog.dismiss();
            }

            @Override
            public void onItemClick(int position, String entity, int action) {

            }

            @Override
            public void confirmClick(int position) {
                // position indexes list directly. For example, confirming position 1 toasts and
                // displays the legal person string, and the dialog is dismissed only after the
                // text is set.
                showToast("选择了-->" + list.get(position));
                mCompanyPleaseSelectTv.setText(list.get(position).toString());
                dialog.dismiss();
            }

        });
        // 显示对话框
        dialog.show();
    }

    @Override
    public void logout() {

    }

}
