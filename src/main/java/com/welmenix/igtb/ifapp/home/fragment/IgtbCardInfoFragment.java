/*
 * Collects the cardholder's name, ID type, ID number and mobile number for a card passed in as
 * JSON, then runs a chain of presenter calls that ends in binding the card. Pressing next checks
 * the input, writes it into custInfo and asks the presenter to verify the card. The CertifyView
 * callbacks then run in order: verityCardInfo keeps the trade number and requests a random value;
 * setRandomNum keeps that value and sends an SMS code; sendSMSCodeSucceed opens the SMS dialog,
 * whose success opens the password dialog. The finished password is sent with all these values,
 * and verifySucceed closes the screen with result 102 when the bind result is "1". Text watchers,
 * focus listeners and the inputLengs flags keep the clear icons and the look of the next button in
 * step with the fields.
 */
package com.welmenix.igtb.ifapp.home.fragment;

import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import boc.igtb.ifapp.security.IgtbSecretVerifyDialog;
import boc.igtb.ifapp.security.IgtbSmsSecurityVerifyDialog;
import boc.igtb.ifapp.security.interfc.IfAppSMSCallBack;
import boc.igtb.ifapp.security.securityverify.IgtbCFCAEditTextView;

import com.welmenix.app.http.bocop.response.bean.BOCOPBindResult;
import com.welmenix.app.http.bocop.response.bean.BOCOPCardInfo;
import com.welmenix.app.http.bocop.response.bean.BOCOPCustInfo;
import com.welmenix.app.http.bocop.response.bean.BOCOPVerifyInfo;
import com.welmenix.app.http.bocop.response.bean.BindCardInfo;
import com.welmenix.bocsoft.mobile.router.BocRouter;
import com.welmenix.igtb.base.BaseApplication;
import com.welmenix.igtb.base.bean.SpLoginName;
import com.welmenix.igtb.base.fragment.BaseFragment;
import com.welmenix.igtb.base.util.AppManager;
import com.welmenix.igtb.base.util.GsonUtil;
import com.welmenix.igtb.base.util.KeyBoardUtils;
import com.welmenix.igtb.base.util.LogUtils;
import com.welmenix.igtb.base.util.SM4Util;
import com.welmenix.igtb.base.util.SPUtils;
import com.welmenix.igtb.base.util.StringUtils;
import com.welmenix.igtb.base.util.ToastUtil;
import com.welmenix.igtb.base.util.ViewUtils;
import com.welmenix.igtb.base.view.BocToolBar;
import com.welmenix.igtb.base.view.IgtbWheelDialog;
import com.welmenix.igtb.ifapp.home.R;
import com.welmenix.igtb.ifapp.home.mvpview.CertifyView;
import com.welmenix.igtb.ifapp.home.presenter.CertifyPresenter;

import java.util.HashMap;
import java.util.Map;

/**
 *描述：输入卡号信息
 *
 */
public class IgtbCardInfoFragment extends BaseFragment implements CertifyView, View.OnClickListener {

    /**
     * Result code set on the host activity when verifySucceed sees bind result "1".
     */
    private static final int BINDING_SUCCESS = 102;
    /**
     * Request code for the area-code picker; IgtbCardPhoneCodeFragment returns its choice with the
     * same 103.
     */
    private static final int SELECT_CODE = 103;

    /**
     * Copied from custInfo in initOwnData; only "1" switches the page to display mode.
     */
    private String isCertificate = "0";  //0:非信息卡绑定用户 | 1:信息卡绑定过用户  判断是否是该App绑定过银行卡
    /**
     * Set by verityCardInfo and sent as tradeNo in the password verification map, so it stays null
     * until the card check has answered.
     */
    private String tradeNo;  //预绑定卡提交校验时获取的交易编号
    /**
     * Decides which name field checkInfo reads, and whether the ID number is required and stored.
     */
    private boolean inputType = true;  //true：输入模式 | false 显示模式
    private BOCOPCustInfo custInfo;  //客户信息
    private BOCOPCardInfo cardInfo;  //卡信息
    private BocToolBar mToolBar;
    private View mBackView;
    private View mNextView;
    private TextView mOprNameView;
    private EditText mPhoneNumberView;
    private TextView mBankView;
    private TextView mCardNumber;
    private CertifyPresenter presenter;
    private String userIDType = "01";  //证件类型
    /**
     * Validity flags per field: index 0 is the name, 1 the ID number and 2 the phone.
     * afterTextChanged updates them and draws the next button in its normal state only when all
     * three are true.
     */
    private boolean[] inputLengs = new boolean[]{false,false,true};  //验证输入是否合格
    /**
     * Stored without a leading plus; the label adds it back.
     */
    private String telecode = "86"; //默认区号

    private View mPhoneCodeLayout;
    private TextView mPhoneCode;
    private View mUserNameLayout;
    private View mUserInfoTitleLayout;
    private View mUserInfoInputLayout;
    private View mUserCardTypeLayout;
    private View mUserInfoNumberLayout;
    private EditText mUserInputName;
    private EditText mUserCardNum;
    private TextView mUserCardType;
    private View mImageRow;
    private View mNameClear;
    private View mUserCardClear;
    private View mPhoneClear;

    protected int attachLayoutRes() {
        return R.layout.fragment_card_info_igtb;
    }

    @Override
    protected void initOwnView() {
        mToolBar = (BocToolBar) rootView.findViewById(R.id.capture_tool_bar);
        mBackView = mToolBar.findViewById(R.id.tool_bar_left_tv);
        mNextView = rootView.findViewById(R.id.igtb_verb_next);
        mOprNameView = (TextView) rootView.findViewById(R.id.igtb_opr_name);
        mPhoneNumberView = (EditText) rootView.findViewById(R.id.igtb_phone_number);
        mBankView = (TextView) rootView.findViewById(R.id.igtb_bank);
        mCardNumber = (TextView) rootView.findViewById(R.id.igtb_card_number);
        mPhoneCodeLayout = rootView.findViewById(R.id.phone_code_layout);
        mPhoneCode = (TextView) rootView.findViewById(R.id.phone_code);
        mUserNameLayout = rootView.findViewById(R.id.user_card_name_layout);
        mUserInfoTitleLayout = rootView.findViewById(R.id.user_info_title);
        mUserInfoInputLayout = rootView.findViewById(R.id.user_name_input);
        mUserCardTypeLayout = rootView.findViewById(R.id.uset_card_type);
        mUserInfoNumberLayout = rootView.findViewById(R.id.input_info_number);
        mUserInputName = (EditText) rootView.findViewById(R.id.igtb_opr_name_un);
        mUserCardNum = (EditText) rootView.findViewById(R.id.igtb_user_card);
        mUserCardType = (TextView) rootView.findViewById(R.id.user_card_type);
        mImageRow = rootView.findViewById(R.id.image_row);
        mNameClear = rootView.findViewById(R.id.name_clear);
        mUserCardClear = rootView.findViewById(R.id.user_card_clear);
        mPhoneClear = rootView.findViewById(R.id.phone_clear);
    }

    @Override
    protected void initOwnData() {
        // The presenter must be attached before any of the callbacks below can arrive; onDestroy
        // releases it.
        presenter = new CertifyPresenter();
        presenter.attachView(this);
        // The activity's extras must hold a "bindCardInfo" string with the JSON of a BindCardInfo.
        String json = getActivity().getIntent().getExtras().getString("bindCardInfo");
        BindCardInfo bindCardInfo = GsonUtil.jsonToBean(json, BindCardInfo.class);
        // When the JSON yields no object, the method returns before setViewType runs. The layouts
        // then keep their XML visibility, and cardInfo and custInfo stay null.
        if (bindCardInfo == null) {
            return;
        }
        cardInfo = bindCardInfo.getCardInfo();
        if (cardInfo != null) {
            mCardNumber.setText(cardInfo.getCardNo());
            mBankView.setText(cardInfo.getBankName());
        }
        custInfo = bindCardInfo.getCustInfo();
        if (custInfo != null) {
            // A stored login area code, if there is one, replaces the default "86". It is also
            // written into custInfo, so the card check uses the same code the label shows.
            String code = getTelecode();
            if(!StringUtils.isNullOrEmpty(code)){
                telecode = code;
            }
            mPhoneCode.setText("+" + telecode);
            custInfo.setTelecode(telecode);
            mPhoneNumberView.setText(StringUtils.formatPhoneWithSpace(custInfo.getMobilePhone()));
            isCertificate = custInfo.getIsCertificate();
            //等于1不可修改，等于0可以修改
            if("1".equals(isCertificate)){
                inputType = false;
                // In display mode the name and ID come with custInfo, so all three flags start
                // valid and the next button is drawn in its normal state at once.
                inputLengs[0] = true;
                inputLengs[1] = true;
                inputLengs[2] = true;
                userIDType = custInfo.getUserIDType();
                mOprNameView.setText(custInfo.getRealName());
                mNextView.setBackground(getActivity().getResources().getDrawable(R.drawable.if_button_normal));
            }else{
                // Input mode. When custInfo is null, inputType keeps its initial true, so
                // setViewType(true) still runs.
                inputType = true;
            }
        }
        setViewType(inputType);
    }

    private String getTelecode(){
        String telecod = null;
        try {
            // Reads an encrypted JSON string under the key "BOCOP_MOBILE", decrypts it with
            // SM4Util and parses it as SpLoginName. The "+" is removed from the stored telecode,
            // so "+853" yields "853". Any exception, such as a null telecode, is logged and null
            // is returned, which leaves the caller's default in place.
            String json = SPUtils.getSpString(BaseApplication.getInstance(), "BOCOP_MOBILE", "");
            if(!StringUtils.isNullOrEmpty(json)){
                json = SM4Util.SM4Get(BaseApplication.getInstance(),json);
                SpLoginName loginName = GsonUtil.jsonToBean(json.trim(), SpLoginName.class);
                if(!StringUtils.isNullOrEmpty(loginName)){
                    telecod = loginName.getTelecode().replace("+","");
                }
            }
        }catch (Exception e){
            LogUtils.e("IgtbCardInfoFragment：getTelecode()="+e.getMessage());
        }
        return telecod;
    }

    /**
     * 设置页面视图类型
     * @param inputType
     *          true 输入模式
     *          false 显示模式
     */
    private void setViewType(boolean inputType){
        // The read-only name row and the four input rows are shown in turn: only one of the two
        // sets is visible at a time.
        mUserNameLayout.setVisibility(inputType?View.GONE:View.VISIBLE);
        mUserInfoTitleLayout.setVisibility(inputType?View.VISIBLE:View.GONE);
        mUserInfoInputLayout.setVisibility(inputType?View.VISIBLE:View.GONE);
        mUserCardTypeLayout.setVisibility(inputType?View.VISIBLE:View.GONE);
        mUserInfoNumberLayout.setVisibility(inputType?View.VISIBLE:View.GONE);
    }

    @Override
    protected void initOwnListener() {
        mBackView.setOnClickListener(this);
        mNextView.setOnClickListener(this);

        mPhoneCodeLayout.setOnClickListener(this);
        mUserCardType.setOnClickListener(this);
        mImageRow.setOnClickListener(this);

        mNameClear.setOnClickListener(this);
        mUserCardClear.setOnClickListener(this);
        mPhoneClear.setOnClickListener(this);

        // The tags passed to IfTextWatcher and IfOnFocusChangeListener must match their switch
        // cases, or that field's events change nothing.
        mUserInputName.addTextChangedListener(new IfTextWatcher("userName"));
        mUserCardNum.addTextChangedListener(new IfTextWatcher("userNumber"));
        mPhoneNumberView.addTextChangedListener(new IfTextWatcher("phoneNumber"));

        mUserInputName.setOnFocusChangeListener(new IfOnFocusChangeListener("inputName"));
        mUserCardNum.setOnFocusChangeListener(new IfOnFocusChangeListener("userCardNum"));
        mPhoneNumberView.setOnFocusChangeListener(new IfOnFocusChangeListener("phoneNum"));
    }

    public void setSMSCode() {
        // Spaces added by formatPhoneWithSpace are removed before sending, and nothing is sent for
        // an empty number. The call uses the realName that checkInfo saved into custInfo, the last
        // four digits of the card number and the current telecode. setRandomNum calls this method,
        // and so does the SMS dialog's resend.
        String mobilePhone = mPhoneNumberView.getText().toString().trim().replace(" ","");
        if (!StringUtils.isNullOrEmpty(mobilePhone)) {
            presenter.sendSmsCode(getActivity(), mobilePhone, custInfo.getRealName(),
                    StringUtils.getLast4Num(cardInfo.getCardNo()), telecode);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void sendSMSCodeSucceed(String mobile) {
        // The dialog is built once and then reused. A resend from the same dialog therefore only
        // refreshes its random value and mobile before showing it again.
        if (smsCodeDialog == null) {
            smsCodeDialog = new IgtbSmsSecurityVerifyDialog(getActivity(), new IfAppSMSCallBack() {
                @Override
                public void success(String smsRandomNum, String smsNumber, String reCode) {
                    // Dropping the reference after success or error makes the next SMS send build
                    // a new dialog.
                    if (smsCodeDialog != null) {
                        smsCodeDialog = null;
                    }
                    // smsRandomNum and smsNumber come from the dialog and become smsRc and smsCode
                    // in the password request.
                    inputPWD(smsRandomNum,smsNumber, reCode);
                }

                @Override
                public void resend() {
                    setSMSCode();
                }

                @Override
                public void error(Map<String, String> map) {
                    if(smsCodeDialog != null){
                        smsCodeDialog = null;
                    }
                }
            });
        }

        if (smsCodeDialog != null) {
            // randomNum holds whatever setRandomNum stored last.
            smsCodeDialog.setRandom(randomNum).setMobile(mobile).show();
        }
    }

    private IgtbSmsSecurityVerifyDialog smsCodeDialog;
    /**
     * Random value from presenter.getRandom. The SMS dialog, the password dialog and four entries
     * of the verification map all use it, and a resend keeps the same value.
     */
    private String randomNum;

    public void inputPWD(final String smsRandomNum, final String smsCode, String reCode) {
        // Shows no dialog when either the card data or the customer data is missing.
        if (cardInfo == null || custInfo == null) {
            return;
        }
        IgtbSecretVerifyDialog passwordDialog = new IgtbSecretVerifyDialog(getActivity(), cardInfo.getCardType(),
                new IgtbCFCAEditTextView.EditCompleteListener() {
                    @Override
                    public void onNumCompleted(String returnCodeRandomNum, String returnCode, String verificatedOldPwdCode) {
                        // Builds the bind-verification request. Each value produced by a dialog or
                        // by getRandom goes through Uri.encode, which percent-escapes characters
                        // outside the URI unreserved set. The card number, card type and tradeNo
                        // are added as they are.
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("channel", "H01");
                        map.put("passwordChannel", "APP");
                        map.put("cardNo", cardInfo.getCardNo());
                        map.put("cardType", cardInfo.getCardType());
                        map.put("smsCode", Uri.encode(smsCode));
                        map.put("smsRc", Uri.encode(smsRandomNum));
                        map.put("smsRs", Uri.encode(randomNum));
                        map.put("withdrawCodeRandomNum", Uri.encode(randomNum));
                        map.put("withdrawCode", Uri.encode(returnCode));
                        map.put("withdrawCodeRc", Uri.encode(returnCodeRandomNum));
                        map.put("randomNum", Uri.encode(randomNum));
                        map.put("hsmflg", "1");
                        map.put("tradeNo", tradeNo);
                        map.put("functionOptions","1");
                        presenter.verifyPasswordBind(getActivity(), map);
                    }

                    @Override
                    public void onErrorMessage(String errorMessage) {
                    }
                });
        // The password dialog gets the same randomNum as the SMS dialog.
        passwordDialog.setRandom(randomNum).show();
    }

    @Override
    public void setRandomNum(String randomName) {
        // Receiving the random value is what starts the SMS send; until it arrives, the SMS step
        // does not begin.
        randomNum = randomName;
        setSMSCode();
    }

    @Override
    public void verityCardInfo(BOCOPVerifyInfo verifyInfo) {
        // Keeps the trade number for the final request, then asks for the random value;
        // setRandomNum continues the chain from there.
        tradeNo = verifyInfo.getTradeNo();
        presenter.getRandom(getActivity());
    }

    @Override
    public void verifySucceed(BOCOPBindResult data) {
        String bindResult = data.getBindResult();
        // Only "1" counts as bound; null or any other value leaves the screen open with no
        // message.
        if (bindResult == null) {
            return;
        }
        if(bindResult.equals("1")){
            ToastUtil.show(getActivity(), R.string.igtb_card_bind_succeed);
            getActivity().setResult(BINDING_SUCCESS);
            AppManager.getAppManager().finishActivity();
        }
    }


    /**
     * code arrives with "+", e.g. "+853". telecode stores "853" and the label shows "+853".
     * Without custInfo, checkInfo copies telecode into the one it creates.
     */
    public void selected(String code){
        if(code == null){
            return;
        }
        telecode = code.replace("+","");
        if(custInfo != null){
            custInfo.setTelecode(telecode);
        }
        mPhoneCode.setText(code);
    }

    private boolean checkInfo(){
        // In display mode the name comes from the read-only view, which initOwnData filled from
        // custInfo. Unlike the watcher, spaces inside the name are counted here.
        String mOprName = (inputType?mUserInputName.getText().toString():mOprNameView.getText().toString()).trim();
        String mUserNumberS = mUserCardNum.getText().toString().trim();
        String mPhoneNumberS = mPhoneNumberView.getText().toString().trim().replace(" ","");

        // These are the same thresholds the watchers use. The name needs at least 2 characters
        // after trimming, and the phone needs at least 8 once spaces are removed. For example,
        // "138 0013" becomes "1380013", which has length 7 and fails.
        if(StringUtils.isNullOrEmpty(mOprName) || mOprName.length() < 2 || StringUtils.isNullOrEmpty(mPhoneNumberS) || mPhoneNumberS.length() < 8){
            return false;
        }
        if(inputType){
            // Only input mode requires an ID number, and it must be 1 to 19 characters long.
            if(StringUtils.isNullOrEmpty(mUserNumberS) || mUserNumberS.length() > 19){
                return false;
            }
        }
        // In input mode with no customer data from the intent, custInfo is created here and
        // carries the current telecode.
        if(custInfo == null){
            custInfo = new BOCOPCustInfo();
            custInfo.setTelecode(telecode);
        }
        // Valid input is written back into custInfo. verifyBingdingCard receives custInfo, and
        // setSMSCode reads it later.
        custInfo.setMobilePhone(mPhoneNumberS);
        custInfo.setRealName(mOprName);
        custInfo.setUserIDType(userIDType);
        if(inputType){
            // In display mode the ID number received with custInfo is kept.
            custInfo.setUserIDNum(mUserNumberS);
        }

        return true;
    }

    public void selectCardType() {
        IgtbWheelDialog cardDialog = new IgtbWheelDialog(getActivity(), item -> {
            // The chosen item's code replaces userIDType, whose default is "01", and the item's
            // description is shown.
            userIDType = item.getCode();
            mUserCardType.setText(item.getCodeDes());
        });
        cardDialog.show();
    }

    public class IfOnFocusChangeListener implements View.OnFocusChangeListener{
        private String type;
        public IfOnFocusChangeListener(String type){
            this.type = type;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // The clear icon changes only when focus moves on a field that has text: it is shown
            // while the field is focused and hidden when focus leaves. An empty field is left as
            // it is.
            EditText editText = (EditText)v;
            String text = editText.getText().toString().trim();
            if(type == null || text.length() == 0){
                return;
            }
            switch (type){
                case "inputName":
                    mNameClear.setVisibility(hasFocus?View.VISIBLE:View.INVISIBLE);
                    break;
                case "userCardNum":
                    mUserCardClear.setVisibility(hasFocus?View.VISIBLE:View.INVISIBLE);
                    break;
                case "phoneNum":
                    mPhoneClear.setVisibility(hasFocus?View.VISIBLE:View.INVISIBLE);
                    break;
            }
        }
    }

    public class IfTextWatcher implements TextWatcher{
        private String type;
        public IfTextWatcher(String type){
            this.type = type;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if(type == null){
                return;
            }
            // Spaces are stripped before measuring, so the formatted phone "138 0013 8000" counts
            // as 11 characters and passes the minimum of 8.
            String text = s.toString().trim().replace(" ","");
            switch (type){
                case "userName":
                    inputLengs[0] = text.length()>=2;
                    mNameClear.setVisibility(text.length()>0?View.VISIBLE:View.INVISIBLE);
                    break;
                case "userNumber":
                    inputLengs[1] = text.length()>=1 && text.length()<=19;
                    mUserCardClear.setVisibility(text.length()>0?View.VISIBLE:View.INVISIBLE);
                    break;
                case "phoneNumber":
                    inputLengs[2] = text.length()>=8;
                    mPhoneClear.setVisibility(text.length()>0?View.VISIBLE:View.INVISIBLE);
                    break;
            }
            boolean isInput = inputLengs[0] && inputLengs[1] && inputLengs[2];
            // Only the drawable changes; the button stays clickable, and checkInfo decides what
            // happens on the click.
            mNextView.setBackground(getActivity().getResources().getDrawable(isInput?R.drawable.if_button_normal:R.drawable.if_button_selected));
        }
    }


    /**
     * 返回事件
     */
    public void onBackPressed() {
        KeyBoardUtils.hideKeyBoard(getActivity(), mCardNumber);
        // Closes the host activity without setting a result.
        AppManager.getAppManager().finishActivity(getActivity());
    }

    @Override
    protected void refreshUIAfterLogin() {

    }

    @Override
    protected void refreshUIAfterLogout() {

    }

    @Override
    public void onClick(View v) {
        // Taps repeated in quick succession are dropped, so one press of next does not start two
        // card checks.
        if (ViewUtils.isFastDoubleClick(v)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tool_bar_left_tv) {
            onBackPressed();
        } else if (id == R.id.name_clear) {
            mUserInputName.setText("");
            mNameClear.setVisibility(View.INVISIBLE);
        } else if (id == R.id.user_card_clear) {
            mUserCardNum.setText("");
            mUserCardClear.setVisibility(View.INVISIBLE);
        } else if (id == R.id.phone_clear) {
            mPhoneNumberView.setText("");
            mPhoneClear.setVisibility(View.INVISIBLE);
        } else if (id == R.id.user_card_type || id == R.id.image_row) {
            selectCardType();
        } else if (id == R.id.igtb_verb_next) {
            if(checkInfo()){
                // Clearing focus runs the focus listeners, which hide the clear icons of fields
                // that hold text.
                mUserInputName.clearFocus();
                mUserCardNum.clearFocus();
                mPhoneNumberView.clearFocus();
                presenter.verifyBingdingCard(getActivity(), custInfo, cardInfo);
            }
        } else if (id == R.id.phone_code_layout) {
            // Opens the area-code picker with the label text, such as "+86", as the current
            // selection. The picker answers with result code 103 and the code under
            // "bocop_selected_code".
            BocRouter.getInstance().build("/component_home/certify")
                    .withString("target_Path", "/component_home/ccomponent_certify_select_code")
                    .withString("bocop_select_code",mPhoneCode.getText().toString())
                    .navigation(getActivity(), SELECT_CODE);
        }
    }
}
