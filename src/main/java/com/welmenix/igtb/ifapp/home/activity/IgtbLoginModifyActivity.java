/*
 * Hosts the change-login-password fragment when the "target_Path" extra matches its route. Back on
 * the last back-stack entry finishes the activity.
 */
package com.welmenix.igtb.ifapp.home.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.welmenix.igtb.base.activity.BaseActivity;
import com.welmenix.igtb.base.util.StringUtils;
import com.welmenix.igtb.ifapp.home.R;
import com.welmenix.igtb.ifapp.home.fragment.IgtbLoginModifyPwdFragment;

/**
 * 修改登录密码
 *
 *
 */

public class IgtbLoginModifyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_modify_pwd);
        initData();
        switchFragment(getIntent().getStringExtra("target_Path"));
    }

    private void switchFragment(String targetPath) {
        Fragment fragment = null;
        // A null path is turned into "" because a switch on a null String throws
        // NullPointerException.
        if (StringUtils.isEmpty(targetPath)) {
            targetPath = "";
        }
        switch (targetPath) {
            case "/component_home/modify_login_fragment":
               fragment = new IgtbLoginModifyPwdFragment();
                // The fragment receives an empty arguments Bundle.
                Bundle bundle = new Bundle();
               fragment.setArguments(bundle);
               break;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.modify_pwd_frame_layout, fragment);
        // The back-stack entry makes getBackStackEntryCount report 1 while this fragment is shown.
        transaction.addToBackStack(null);
        transaction.commit();
    }


    private void initData() {

    }

    @Override
    public void onBackPressed() {
        // At one entry, finish() is called so that popping the only fragment does not leave an
        // empty container on screen; super.onBackPressed still runs afterward in both cases.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            finish();
        }
        super.onBackPressed();
    }
}
