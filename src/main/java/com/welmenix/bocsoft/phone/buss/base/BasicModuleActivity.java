/*
 * Opens a fragment named by the ARouter path in the intent extra "targetPath". The path is
 * resolved into a Postcard, and if it routes to a fragment, that class is instantiated with the
 * intent extras as arguments and started. The fragment tag restored by the system is recorded so
 * that recreation does not stack a second copy.
 */
package com.welmenix.bocsoft.phone.buss.base;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.exception.HandlerException;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.welmenix.bocsoft.phone.baseapp.BasicFragment;
import com.welmenix.bocsoft.phone.libtools.log.LogHelper;

public abstract class BasicModuleActivity extends BasicBussActivity{

    private String proxyTag;//当前代理的界面
    private String restoreTag = null;//通过系统恢复的界面

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentProxy(savedInstanceState);
    }

    @Override
    protected void onRestoreFragment(Bundle restoreInstanceState, String foregroundFragmentTag) {
        restoreTag = foregroundFragmentTag;
    }

    public void fragmentProxy(Bundle savedInstanceState){
        String path = getIntent().getStringExtra("targetPath");
        if(TextUtils.isEmpty(path))
            return;
        Postcard postcard = new Postcard(path,extractGroup(path),null,null);
        LogisticsCenter.completion(postcard);
        // A path that does not route to a fragment leaves the activity without a proxied fragment.
        if(postcard.getType() != RouteType.FRAGMENT)
            return;
        Class<?> clz = postcard.getDestination();
        //fragment的标签,每次要重新匹配
        proxyTag = getDefaultTag(clz);

        //判断是否已经恢复了Fragment，代理的Fragment还没有被恢复，不需要生成实例，显示
        if(restoreTag!=null && !proxyTag.equals(restoreTag))
            return;


        // Skips creating a new fragment when one with this tag already exists, e.g. one restored
        // by the system.
        BasicFragment fragment = (BasicFragment)getSupportFragmentManager().findFragmentByTag(proxyTag);
        if (fragment != null)
            return;

        try{
            // Needs a public no-argument constructor. Any failure here, including a class that is
            // not a BasicFragment, is only logged.
            fragment = (BasicFragment)clz.newInstance();
            fragment.setArguments(getIntent().getExtras());
            startFragment(fragment);
        }catch(Exception e){
            LogHelper.debug("module-activity","-- newinstance Fragment error ",e);
        }
    }

    /**
     * Takes the segment between the first two slashes, e.g. "/main/home" gives "main". A path not
     * starting with "/" throws; "/main" with no second slash, or "//x" with an empty segment,
     * returns null.
     */
    private static String extractGroup(String path) {
        if (com.alibaba.android.arouter.utils.TextUtils.isEmpty(path) || !path.startsWith("/")) {
            throw new HandlerException("ARouter::Extract the default group failed, the path must be start with '/' and contain more than 2 '/'!");
        }

        try {
            String defaultGroup = path.substring(1, path.indexOf("/", 1));
            if (com.alibaba.android.arouter.utils.TextUtils.isEmpty(defaultGroup)) {
                throw new HandlerException("ARouter::Extract the default group failed! There's nothing between 2 '/'!");
            } else {
                return defaultGroup;
            }
        } catch (Exception e) {
            return null;
        }
    }
}
