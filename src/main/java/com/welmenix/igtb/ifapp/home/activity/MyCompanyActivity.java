/*
 * Shows one company-management fragment chosen by the "target_Path" string extra, in a single
 * frame layout. switchFragment maps each known path to a fragment and falls back to
 * CreateCompanyFragment for a missing or unknown path. Because the first fragment is put on the
 * back stack, onBackPressed finishes the activity when only that entry remains.
 */
package com.welmenix.igtb.ifapp.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.welmenix.igtb.base.activity.BaseActivity;
import com.welmenix.igtb.base.util.StringUtils;
import com.welmenix.igtb.ifapp.home.R;
import com.welmenix.igtb.ifapp.home.fragment.AuthCompanyFragment;
import com.welmenix.igtb.ifapp.home.fragment.CompanyInfoFragment;
import com.welmenix.igtb.ifapp.home.fragment.CreateCompanyFragment;
import com.welmenix.igtb.ifapp.home.fragment.MyCompanyFragment;

/**
 * 公司首页
 */
public class MyCompanyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_company);
        Intent anIntent = getIntent();
        initData();
        String target_path = anIntent.getStringExtra("target_Path");
        switchFragment(target_path);
    }

    private void switchFragment(String target_path) {
        // A null path becomes "" because switching on a null String throws; "" then takes the
        // default case.
        if (StringUtils.isEmpty(target_path)) {
            target_path = "";
        }
        Fragment targetFragment = null;
        String Fragment_key = target_path;
        switch (Fragment_key) {
            case "/component_home/info_company_fragment":
                // 公司管理->公司信息
                targetFragment = new CompanyInfoFragment();
                break;
            case "/component_home/create_company_fragment":
                // 公司管理->某公司,但是该公司没有人名币账户，界面显示新建公司按钮
                targetFragment = new CreateCompanyFragment();
                break;
            case "/component_home/my_company_fragment":
                // 公司管理->我的公司
                Bundle bundle = new Bundle();
                targetFragment = new MyCompanyFragment();
                targetFragment.setArguments(bundle);
                break;
            case "/component_home/auth_company_fragment":
                // 公司管理->审批
                targetFragment = new AuthCompanyFragment();
                break;
            default:
                // An unknown or empty path still shows a fragment, the create-company page, so the
                // frame is never left empty.
                targetFragment = new CreateCompanyFragment();// 然后设置默认的Fragment对象，强化代码。
                Bundle bundle1 = new Bundle();
                targetFragment.setArguments(bundle1);
                break;
        }
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        transaction.replace(R.id.my_company_frame_layout, targetFragment);
        // Adding even the first fragment to the back stack is why onBackPressed counts one entry
        // as "only the first page left".
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        // With one entry left, the activity is finished; the default back handling still runs
        // afterwards.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            finish();
        }
        super.onBackPressed();
    }

    private void initData() {

    }
}
