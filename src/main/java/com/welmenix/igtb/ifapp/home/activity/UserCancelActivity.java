/*
 * Hosts the account cancellation fragment, chosen by the "target_Path" extra, in a frame layout,
 * and hands every back press to that fragment. Only the exact cancel path creates the fragment.
 */
package com.welmenix.igtb.ifapp.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.welmenix.igtb.base.activity.BaseActivity;
import com.welmenix.igtb.base.util.StringUtils;
import com.welmenix.igtb.ifapp.home.R;
import com.welmenix.igtb.ifapp.home.fragment.UserCancelFragment;

public class UserCancelActivity extends BaseActivity {


    private String targetPath;

    /**
     * Stays null unless the path matches the cancel fragment, and is cleared again in onDestroy.
     */
    UserCancelFragment cancleFragment =null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_company);
        Intent anIntent = getIntent();
        targetPath = anIntent.getStringExtra("target_Path");
        switchFragment(targetPath);
    }

    private void switchFragment(String target_path) {
        // A null path becomes "" because a switch on a null String throws.
        if (StringUtils.isEmpty(target_path)) {
            target_path = "";
        }
        String Fragment_key = target_path;
        switch (Fragment_key) {
            case "/component_home/component_home_user_cancel_fragment":
                //注销
                cancleFragment = new UserCancelFragment();
                break;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.my_company_frame_layout, cancleFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        // Back presses go only to the fragment; super.onBackPressed is never called, so the
        // activity closes only if the fragment closes it.
        if (null != cancleFragment) {
            cancleFragment.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        cancleFragment = null;
    }

}
