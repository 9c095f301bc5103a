/*
 * Company certification screen built on CompanyBaseFragment. The base view hook finds the toolbar,
 * and this class then finds the certification image, text and two buttons. It attaches a
 * MinePresenter to itself as the MineView and destroys that presenter in onDestroy. The left
 * toolbar action goes back and pops the fragment back stack, the second left action finishes
 * MyCompanyActivity, and both buttons show the same long toast.
 */
package com.welmenix.igtb.ifapp.home.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmenix.igtb.base.util.AppManager;
import com.welmenix.igtb.base.util.ViewUtils;
import com.welmenix.igtb.base.widget.roundbutton.RoundButton;
import com.welmenix.igtb.ifapp.home.R;
import com.welmenix.igtb.ifapp.home.activity.MyCompanyActivity;
import com.welmenix.igtb.ifapp.home.mvpview.MineView;
import com.welmenix.igtb.ifapp.home.presenter.MinePresenter;
import com.welmenix.igtb.ifapp.home.utils.FragmentUtils;

public class AuthCompanyFragment extends CompanyBaseFragment implements MineView, View.OnClickListener {

    private MinePresenter presenter;
    private ImageView mCertificationIv;
    private TextView mCertificationText;
    private RoundButton mAuthNotBt;
    private RoundButton mAuthBt;

    @Override
    protected int attachLayoutRes() {
        return R.layout.fragment_auth_company;
    }

    @Override
    protected int attachToolBarId() {
        return R.id.app_common_toolbar;
    }

    @Override
    protected void initOwnView() {
        // The super call must come first because it sets toolBar, which the base initOwnListener
        // uses.
        super.initOwnView();
        mCertificationIv = rootView.findViewById(R.id.certification_iv);
        mCertificationText = rootView.findViewById(R.id.certification_text);
        mAuthNotBt = rootView.findViewById(R.id.auth_not_bt);
        mAuthBt = rootView.findViewById(R.id.auth_bt);
    }

    @Override
    protected void initOwnData() {
        // The presenter exists only after this hook, so onDestroy checks it for null.
        presenter = new MinePresenter();
        presenter.attachView(this);
        initData();
    }

    @Override
    protected void initOwnListener() {
        // Registers the toolbar handler before wiring the two buttons.
        super.initOwnListener();
        mAuthNotBt.setOnClickListener(this);
        mAuthBt.setOnClickListener(this);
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
        if (null != presenter) {
            presenter.onDestroy();
        }
    }

    @Override
    protected void toolBarLeftViewClick() {
        super.toolBarLeftViewClick();
        // Runs the base back action and then pops the fragment manager's back stack.
        FragmentUtils.popFragment(getFragmentManager());
    }

    @Override
    protected void toolBarLeftSecondViewClick() {
        // Closes the whole MyCompanyActivity rather than only this fragment.
        AppManager.getAppManager().finishActivity(MyCompanyActivity.class);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Fast repeat taps are dropped before the button is identified.
        if (ViewUtils.isFastDoubleClick(v)) {
            return;
        }
        if (R.id.auth_not_bt == id) {
            showLongToast("请选择");
        } else if (R.id.auth_bt == id) {
            showLongToast("请选择");
        }
    }
}
