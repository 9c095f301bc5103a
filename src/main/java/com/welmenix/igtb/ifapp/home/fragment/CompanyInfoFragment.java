/*
 * Company information screen on CompanyBaseFragment. It finds four text fields and a cancel button
 * below the toolbar. It attaches a MinePresenter to itself as the MineView and destroys that
 * presenter in onDestroy. The left toolbar action keeps the base back behavior.
 */
package com.welmenix.igtb.ifapp.home.fragment;

import android.view.View;
import android.widget.TextView;

import com.welmenix.igtb.base.util.ViewUtils;
import com.welmenix.igtb.base.widget.roundbutton.RoundButton;
import com.welmenix.igtb.ifapp.home.R;
import com.welmenix.igtb.ifapp.home.mvpview.MineView;
import com.welmenix.igtb.ifapp.home.presenter.MinePresenter;

public class CompanyInfoFragment extends CompanyBaseFragment implements MineView, View.OnClickListener {

    private MinePresenter presenter;
    private TextView companyNameOrCode;
    private TextView corporateRepresentative;
    private TextView legalIdCard;
    private TextView companyRelationship;
    private RoundButton authCancel;

    @Override
    protected int attachLayoutRes() {
        return R.layout.fragment_info_company;
    }

    @Override
    protected int attachToolBarId() {
        return R.id.app_common_toolbar;
    }

    @Override
    protected void initOwnView() {
        // The super call comes first so toolBar is set before the base listener hook uses it.
        super.initOwnView();
        companyNameOrCode = rootView.findViewById(R.id.company_name_or_code);
        corporateRepresentative = rootView.findViewById(R.id.corporate_representative);
        legalIdCard = rootView.findViewById(R.id.legal_id_card);
        companyRelationship = rootView.findViewById(R.id.company_relationship);
        authCancel = rootView.findViewById(R.id.auth_cancel);
    }

    @Override
    protected void initOwnData() {
        // The presenter is created here, so onDestroy guards against it still being null.
        presenter = new MinePresenter();
        presenter.attachView(this);
        initData();
    }

    @Override
    protected void initOwnListener() {
        super.initOwnListener();
        // Calls super first so the toolbar handler is registered along with the cancel button.
        authCancel.setOnClickListener(this);
    }

    private void initData() {
        getActivity().getIntent().getExtras();

    }

    @Override
    public void logout() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter after the fragment's own teardown.
        if (null != presenter) {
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
        // Repeated taps within the debounce window are dropped here.
        if (ViewUtils.isFastDoubleClick(v)) {
            return;
        }
    }
}
