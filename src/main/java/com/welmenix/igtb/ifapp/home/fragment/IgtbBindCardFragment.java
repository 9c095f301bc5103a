/*
 * Collects a bank card number, checks its length and asks BindingPresenter for the card details,
 * then forwards the card and customer data to the certify route. The pluginCallBackKey extra picks
 * one of two modes. With a key, the screen reports back to a Cordova CallbackContext and finishes;
 * without one, it ends the login flow by refreshing user info, posting igtbLoggedin and finishing.
 * The click handlers rely on initOwnData, which fills callBackId, callbackContext, presenter and
 * custInfo. setCardInfo(BOCOPCardInfo) and queryUserInfoSuccess are the BindingView callbacks
 * here.
 */
package com.welmenix.igtb.ifapp.home.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welmenix.app.http.bocop.response.bean.BOCOPCardInfo;
import com.welmenix.app.http.bocop.response.bean.BOCOPCustInfo;
import com.welmenix.app.http.bocop.response.bean.BindCardInfo;
import com.welmenix.app.http.igtb.response.bean.LoginEntInfo;
import com.welmenix.bocsoft.mobile.router.BocRouter;
import com.welmenix.igtb.base.BaseApplication;
import com.welmenix.igtb.base.bean.UserInfo;
import com.welmenix.igtb.base.eventbus.BocEventBus;
import com.welmenix.igtb.base.fragment.BaseFragment;
import com.welmenix.igtb.base.util.AppManager;
import com.welmenix.igtb.base.util.GsonUtil;
import com.welmenix.igtb.base.util.KeyBoardUtils;
import com.welmenix.igtb.base.util.StringUtils;
import com.welmenix.igtb.base.util.ViewUtils;
import com.welmenix.igtb.base.view.BocToolBar;
import com.welmenix.igtb.config.constant.PluginErrorCodeListConstant;
import com.welmenix.igtb.ifapp.home.R;
import com.welmenix.igtb.ifapp.home.activity.CertifyActivity;
import com.welmenix.igtb.ifapp.home.activity.MainActivity;
import com.welmenix.igtb.ifapp.home.mvpview.BindingView;
import com.welmenix.igtb.ifapp.home.presenter.BindingPresenter;
import com.welmenix.web.cordova.CordovaCallBackManager;

import org.apache.cordova.CallbackContext;

public class IgtbBindCardFragment extends BaseFragment implements BindingView, View.OnClickListener {

    /**
     * Request code passed to the certify navigation in setCardInfo(BOCOPCardInfo).
     */
    private static final int BINDING_SUCCESS = 102;

    private BocToolBar mToolBar;
    private View mBackView;
    private View mJumpView;
    private View mClear;
    private View mCameraView;
    private EditText mCardNumber;
    private View mNextView;
    private View mRealNameLayout;
    private TextView mRealName;
    private BindingPresenter presenter;

    private CallbackContext callbackContext;
    private UserInfo userInfo;
    private String callBackId;
    /**
     * Flags for callBack: SUCCESS calls success, ERROR calls error, and any other value is
     * ignored.
     */
    private final int SUCCESS = 1;
    private final int ERROR = 0;
    /**
     * Customer details copied from the cached UserInfo in initOwnData. They are sent with the card
     * in setCardInfo(BOCOPCardInfo), and the uid goes with the card lookup in onClick.
     */
    private BOCOPCustInfo custInfo = new BOCOPCustInfo();
    /**
     * True only when the cached user's isCertificate is "1"; it lets SUCCESS skip the user info
     * query.
     */
    private boolean isCertificate = false;

    @Override
    protected int attachLayoutRes() {
        return R.layout.fragment_bind_card;
    }

    @Override
    protected void initOwnView() {
        mToolBar = (BocToolBar) rootView.findViewById(R.id.capture_tool_bar);
        mBackView = mToolBar.findViewById(R.id.tool_bar_left_tv);
        mJumpView = mToolBar.findViewById(R.id.tool_bar_right_tv);
        mClear = rootView.findViewById(R.id.card_number_clear);
        mCameraView = rootView.findViewById(R.id.igtb_camera);
        mCardNumber = (EditText) rootView.findViewById(R.id.igtb_card_number);
        mNextView = rootView.findViewById(R.id.igtb_verb_next);
        mRealNameLayout = rootView.findViewById(R.id.real_name_layout);
        mRealName = (TextView) rootView.findViewById(R.id.real_name);
    }

    @Override
    protected void initOwnData() {
        Bundle bundle = getActivity().getIntent().getExtras();
        // Requires the starting intent to carry extras. A non-empty key means the screen serves a
        // Cordova plugin: the stored CallbackContext is fetched, only the back view is shown, and
        // exits report to that callback. Otherwise only the jump view is shown.
        callBackId = bundle.getString("pluginCallBackKey");
        if (!StringUtils.isNullOrEmpty(callBackId)) {
            callbackContext = CordovaCallBackManager.getInstance().getCallBack(callBackId);
            mJumpView.setVisibility(View.GONE);
            mBackView.setVisibility(View.VISIBLE);
        } else {
            mJumpView.setVisibility(View.VISIBLE);
            mBackView.setVisibility(View.GONE);
        }

        presenter = new BindingPresenter();
        presenter.attachView(this);
        userInfo = BaseApplication.getInstance().getUserInfo();
        if (!StringUtils.isNullOrEmpty(userInfo)) {
            custInfo.setIsCertificate(userInfo.getIsCertificate());
            custInfo.setRealName(userInfo.getRealName());
            custInfo.setGender(userInfo.getCertificateGrade());
            // Falls back to user_id when no mobile phone is stored, and either value passes
            // through getMobile.
            custInfo.setMobilePhone(getMobile(StringUtils.isNullOrEmpty(userInfo.getMobilePhone()) ? BaseApplication.getInstance().getUserInfo().getUser_id() : userInfo.getMobilePhone()));
            custInfo.setUid(userInfo.getUid());
            custInfo.setUserIDType(userInfo.getUserIDType());
            custInfo.setUserIDNum(userInfo.getUserIDNum());
            if ("1".equals(userInfo.getIsCertificate())) {
                isCertificate = true;
                mRealNameLayout.setVisibility(View.VISIBLE);
                mRealName.setText(userInfo.getRealName());
            }
        }
    }

    /**
     * Drops everything up to and including the first '-', so "86-123" becomes "123". A value with
     * no dash is returned as is, and null or empty input gives an empty string.
     */
    private String getMobile(String custPhone) {

        if (StringUtils.isNullOrEmpty(custPhone))
            return "";
        int in = custPhone.indexOf("-");
        if (in >= 0 && in < custPhone.length()) {
            custPhone = custPhone.substring(in + 1);
        }
        return custPhone;
    }

    @Override
    protected void initOwnListener() {
        mBackView.setOnClickListener(this);
        mJumpView.setOnClickListener(this);
        mCameraView.setOnClickListener(this);
        mNextView.setOnClickListener(this);
        mClear.setOnClickListener(this);
        mCardNumber.addTextChangedListener(watcher);
    }

    public void setCardInfo(String cardNumber) {
        // Spaces are removed before display, so "6222 0000" becomes "62220000". Setting the text
        // also fires the watcher, which updates the clear and next views.
        mCardNumber.setText(cardNumber.replace(" ", ""));
    }

    /**
     * Without a plugin callback, leaving posts igtbLoggedin just as a completed login does. With
     * one, the plugin receives ERROR_003 as JSON through error. The activity is finished in both
     * cases.
     */
    public void onBackPressed() {
        KeyBoardUtils.hideKeyBoard(getActivity(), mCardNumber);
        if (StringUtils.isNullOrEmpty(callBackId)) {
            BocEventBus.getInstance().post("igtbLoggedin");
        } else {
            callBack(ERROR, GsonUtil.beanToJson(PluginErrorCodeListConstant.ERROR_003));
        }
        AppManager.getAppManager().finishActivity(getActivity());
    }

    /**
     * In plugin mode this reports success with "1" and finishes. Otherwise a certified user goes
     * straight to queryUserInfoSuccess with null, which leaves userInfo unchanged but still
     * navigates, posts and finishes. An uncertified user first has the user info fetched through
     * the presenter.
     */
    public void SUCCESS() {
        if (StringUtils.isNullOrEmpty(callBackId)) {
            if (isCertificate) {
                queryUserInfoSuccess(null);
            } else {
                queryUserInfo();
            }
        } else {
            callBack(SUCCESS, "1");
            AppManager.getAppManager().finishActivity(getActivity());
        }
    }

    public void callBack(int flag, String result) {
        // Does nothing when no callback was found, which is always the case outside plugin mode.
        if (callbackContext == null)
            return;
        switch (flag) {
            case ERROR:
                callbackContext.error(result);
                break;
            case SUCCESS:
                callbackContext.success(result);
                break;
        }
    }

    public void queryUserInfo() {
        UserInfo userInfo = BaseApplication.getInstance().getUserInfo();
        // Sends the request with the cached user id and access token only when user info exists;
        // otherwise nothing happens and the screen stays open.
        if ( !StringUtils.isNullOrEmpty(userInfo) ) {
            presenter.queryUserinfo(getActivity(), userInfo.getUser_id(), userInfo.getAccess_token());
        }
    }

    @Override
    public void queryUserInfoSuccess(LoginEntInfo response) {
        // Copies the fresh fields into the userInfo captured in initOwnData. A null response, as
        // SUCCESS passes for certified users, skips the copy.
        if ( !StringUtils.isNullOrEmpty(response) && !StringUtils.isNullOrEmpty(userInfo) ) {
            userInfo.setRealName(response.getRealName());
            userInfo.setLoginTime(response.getLoginTime());
            userInfo.setUserIDType(response.getUserIDType());
            userInfo.setUserIDNum(response.getUserIDNum());
            userInfo.setIsCertificate(response.getIsCertificate());
            userInfo.setCertificateGrade(response.getCertificateGrade());
            userInfo.setUserName(response.getUserName());
            userInfo.setMobilePhone(response.getMobilePhone());
            userInfo.setUid(response.getUid());
        }
        // Starts the main route when no MainActivity instance exists, so the main screen is opened
        // before this activity finishes.
        if (MainActivity.instance == null) {
            BocRouter.getInstance().build("/component_home/main").navigation();
        }
        BocEventBus.getInstance().post("igtbLoggedin");
        AppManager.getAppManager().finishActivity(getActivity());
    }

    @Override
    public void setCardInfo(BOCOPCardInfo cardInfo) {
        KeyBoardUtils.hideKeyBoard(getActivity(), mCardNumber);
        // Bundles the looked-up card with custInfo and serialises it to JSON under bindCardInfo.
        // It then opens the certify route with target_Path naming the card info page, using
        // BINDING_SUCCESS as the request code.
        BindCardInfo bindCardInfo = new BindCardInfo();
        bindCardInfo.setCardInfo(cardInfo);
        bindCardInfo.setCustInfo(custInfo);
        BocRouter.getInstance().build("/component_home/certify").
                withString("target_Path", "/component_home/ccomponent_certify_card_info")
                .withString("bindCardInfo", GsonUtil.beanToJson(bindCardInfo))
                .navigation(getActivity(), BINDING_SUCCESS);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void onClick(View v) {
        if (ViewUtils.isFastDoubleClick(v))
            return;
        int id = v.getId();
        // Both toolbar views leave through onBackPressed; initOwnData makes only one of them
        // visible.
        if( id == R.id.tool_bar_left_tv ) {
            onBackPressed();
        }else if(id == R.id.tool_bar_right_tv){
            onBackPressed();
        }else if(id == R.id.card_number_clear){
            mCardNumber.setText("");
        }else if(id == R.id.igtb_camera){
            ((CertifyActivity) getActivity()).openOCR();
        }else if(id == R.id.igtb_verb_next){
            // Spaces are stripped before the length check. Only 15 to 19 remaining characters
            // start the card lookup with custInfo's uid; for example, "6222 0000 0000 0000" leaves
            // 16 and passes. Any other length does nothing.
            String number = mCardNumber.getText().toString().trim().replace(" ", "");
            if (!StringUtils.isEmpty(number) && number.length() >= 15 && number.length() <= 19) {
                presenter.getCardInfo(getActivity(), number, custInfo.getUid());
            }
        }
    }

    /**
     * Keeps the clear and next views in step with the card number after every edit, including text
     * set by setCardInfo(String).
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Uses the same space-stripped length rule as onClick. Empty text or a length under 15
            // or over 19 gets if_button_selected, and 15 to 19 gets if_button_normal. The clear
            // view is hidden only when the text is empty.
            String text = editable.toString().trim().replace(" ", "");
            mClear.setVisibility(StringUtils.isEmpty(text) ? View.INVISIBLE : View.VISIBLE);
            mNextView.setBackground(getActivity().getResources().getDrawable((StringUtils.isEmpty(text) || text.length() < 15 || text.length() > 19) ? R.drawable.if_button_selected : R.drawable.if_button_normal));
        }
    };

    @Override
    protected void refreshUIAfterLogin() {
    }
    @Override
    protected void refreshUIAfterLogout() {
    }
}
