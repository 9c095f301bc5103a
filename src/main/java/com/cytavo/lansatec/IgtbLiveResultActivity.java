/*
 * Shows the outcome screen of a liveness check and decides where back navigation goes. init reads
 * the result type and the origin from intent extras. Only type "1" swaps the image and texts to
 * the failure variant; any other value, or none, keeps the layout defaults. The toolbar action,
 * the system back key and the back-home button all go through back. back first navigates to the
 * home component when the origin is "from_new_sqr" and then finishes the activity.
 */
package com.cytavo.lansatec;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmenix.bocsoft.mobile.router.BocRouter;
import com.welmenix.igtb.base.activity.BaseActivity;
import com.welmenix.igtb.base.util.AppManager;
import com.welmenix.igtb.base.util.StringUtils;
import com.welmenix.igtb.base.util.ViewUtils;
import com.welmenix.igtb.base.view.BocToolBar;
import com.welmenix.igtb.config.constant.IgtbDIctConstants;

public class IgtbLiveResultActivity extends BaseActivity implements BocToolBar.BocToolBarOnclickListener,View.OnClickListener {


   private ImageView mResultImage;
   private TextView mResult;
   private TextView mResultTips;
   private String mFrom;


   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_result_igtb);
      init();
   }

   public void init() {
      BocToolBar mToolBar = (BocToolBar) findViewById(R.id.igtb_tool_bar);
      mToolBar.setAction(this);

      findViewById(R.id.igtb_back_home).setOnClickListener(this);

      mResultImage = (ImageView) findViewById(R.id.igtb_result_img);
      mResult = (TextView) findViewById(R.id.igtb_result);
      mResultTips = (TextView)findViewById(R.id.igtb_result_tips);

      // mFrom is read before the early return below, so back navigation still follows the origin
      // even when no result type is supplied.
      mFrom = getIntent().getExtras().getString(IgtbDIctConstants.IGTB_FROM);

      String liveResultType = getIntent().getExtras().getString(IgtbDIctConstants.LIVE_RESULT_TYPE);
      // The guard is required because a switch on a null String throws a NullPointerException.
      if (liveResultType == null) {
         return;
      }
      switch (liveResultType){
         case "1":
            mResultImage.setImageResource(R.drawable.icon_live_error);
            mResult.setText(R.string.face_verfy_error);
            mResultTips.setText(R.string.face_verfy_error_tips);
            break;
         default:
            break;
      }
   }

   @Override
   public void performAction(View view) {
      back();
   }

   @Override
   public void onBackPressed() {
      back();
   }

   /**
    * Origins other than "from_new_sqr", or an empty origin, only finish this screen, which reveals
    * whatever activity lies beneath it.
    */
   private void back(){

      if(!StringUtils.isEmptyOrNull(mFrom)){
         switch(mFrom){
            case "from_new_sqr":
               BocRouter.getInstance().build("/component_home/main").navigation();
               break;
            default:
               break;
         }
      }
      AppManager.getAppManager().finishActivity();
   }

   @Override
   public void onClick(View v) {
      // Rapid repeat taps are dropped so that back, and its possible navigation, is not triggered
      // twice.
      if(ViewUtils.isFastDoubleClick(v)){
         return;
      }

      int clickId = v.getId();
      if(clickId==R.id.igtb_back_home) {
         back();
      }
   }
}
