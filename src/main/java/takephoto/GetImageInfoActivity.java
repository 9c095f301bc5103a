/*
 * Serves one image request made by a Cordova plugin and answers through that plugin's callback.
 * onCreate reads the callback key, image type and option from the intent extras, looks up the
 * stored CallbackContext, clears the shared back-button flag and hands the request to
 * CustomHelper. The TakePhotoActivity callbacks restore that flag and answer once. takeCancel and
 * takeFail send an error. takeSuccess reads each chosen image, Base64-encodes it and sends the
 * results as a JSON list. Each of these callbacks ends by finishing the activity without a
 * transition animation.
 */
package takephoto;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;

import com.welmenix.igtb.base.util.FileUtil;
import com.welmenix.igtb.base.util.AppManager;
import com.welmenix.igtb.base.util.GsonUtil;
import com.welmenix.igtb.base.util.ImageUtils;
import com.welmenix.igtb.base.util.LogUtils;
import com.welmenix.igtb.base.util.StringUtils;
import com.welmenix.igtb.base.util.ToastUtil;
import com.welmenix.igtb.camera.R;
import com.welmenix.igtb.config.constant.IgtbDIctConstants;
import com.welmenix.igtb.config.constant.PluginErrorCodeListConstant;
import com.welmenix.igtb.config.runtimevalue.AppRuntimeValue;
import com.welmenix.web.cordova.CordovaCallBackManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.cordova.CallbackContext;

import takephoto.app.TakePhotoActivity;
import takephoto.model.TImage;
import takephoto.model.TResult;

/**
 * 获取图片原图信息
 */

public class GetImageInfoActivity extends TakePhotoActivity {
	private CustomHelper customHelper;
	private String callBackId;
	private CallbackContext callbackContext;
	private String imageType;
	private String option;
	private Uri tempUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(LayoutInflater.from(this).inflate(R.layout.activity_takephoto_igtb, null));

		Intent intent = this.getIntent();
		// callbackContext is looked up only when a callback key was passed in the extras.
		if (!StringUtils.isNullOrEmpty(intent)) {
			callBackId = intent.getExtras().getString("pluginCallBackKey");
			imageType = intent.getExtras().getString(IgtbDIctConstants.IMAGE_TYPE);
			option = intent.getExtras().getString(IgtbDIctConstants.OPTION);

			if (!StringUtils.isNullOrEmpty(callBackId)) {
				callbackContext = CordovaCallBackManager.getInstance().getCallBack(callBackId);
			}
		}

		// 判断拍照显示的提示框按钮是否运行显示, false为运行点击阴居可返回H5
		AppRuntimeValue.IS_SHOW_BACK_RUNING=false;
		customHelper = CustomHelper.of();
		// Type and option are passed through unchanged. For example, type "0" with option "1"
		// opens multi-pick, and type "2" opens ID capture.
		customHelper.onClick(imageType,option,getTakePhoto());

	}


	/**
	 * 取消拍照
	 */
	@Override
	public void takeCancel() {
		super.takeCancel();
		// 判断拍照显示的提示框按钮是否运行显示, true为运行点击阴居可返回H5
		AppRuntimeValue.IS_SHOW_BACK_RUNING=true;
		String returnCallbackInfo = getResources().getString(R.string.msg_operation_canceled);
		LogUtils.d("takeCancel:"+returnCallbackInfo);
		// A cancel always reports the fixed ERROR_003 code as JSON. The localized message read
		// above is only logged.
		callbackContext.error(GsonUtil.beanToJson(PluginErrorCodeListConstant.ERROR_003));

		this.closeActivity();
	}

	/**
	 * 获取图片失败
	 *
	 * @param result
	 * @param msg
	 */
	@Override
	public void takeFail(TResult result, String msg) {
		super.takeFail(result, msg);
		// 判断拍照显示的提示框按钮是否运行显示, true为运行点击阴居可返回H5
		AppRuntimeValue.IS_SHOW_BACK_RUNING=true;
		LogUtils.d("takeFail:" + msg);

		// A failure is reported with code "999" and the library's message. The toast falls back to
		// a string resource when that message is empty.
		Map<String,String> errorMap = new HashMap<>();
		errorMap.put("code", "999");
		errorMap.put("message",msg);

		//返回数据关闭当前页面
		callbackContext.error(GsonUtil.beanToJson(errorMap));

		if(!StringUtils.isNullOrEmpty(msg)){
			ToastUtil.showLong(this.getApplicationContext(), msg);
		}else {
			ToastUtil.showLong(this.getApplicationContext(), R.string.tip_image_info_fail);
		}

		this.closeActivity();
	}

	/**
	 * 获取图片成功
	 *
	 * @param result
	 */
	@Override
	public void takeSuccess(TResult result) {
		// 判断拍照显示的提示框按钮是否运行显示, true为运行点击阴居可返回H5
		AppRuntimeValue.IS_SHOW_BACK_RUNING=true;
		// Here the back flag is restored before delegating to the superclass, while the cancel and
		// fail paths restore it afterwards.
		super.takeSuccess(result);

		LogUtils.d("takeSuccess：" + result.getImage().getCompressPath());
		setResponse(result.getImages());
	}

	/**
	 * 返回结果
	 */
	private void setResponse(ArrayList<TImage> images) {
		List<Map<String,Object>> piclist = new ArrayList<>();

		// A null or empty image list still produces a success response, with an empty piclist.
		if(!StringUtils.isNullOrEmpty(images)){
			for (int i = 0; i < images.size(); i++) {

				String imagePath  ;
				String type = FileUtil.getFileType(images.get(i).getOriginalPath());

				// The compressed copy is used only when it exists and the original's file type is
				// known and is not GIF. Otherwise the bytes are read from the original path.
				if (!StringUtils.isNullOrEmpty(images.get(i).getCompressPath())
						&& type != null && !"gif".equals(type) && !"GIF".equals(type)) {
					imagePath = images.get(i).getCompressPath().toString();
					LogUtils.d("CompressPath："+imagePath);
				} else {
					imagePath = images.get(i).getOriginalPath().toString();
					LogUtils.d("OriginalPath："+imagePath);
				}

				String imgBase64String;
				byte imgBytes[] ;
				// An image whose bytes cannot be read is skipped, so piclist may hold fewer
				// entries than the number of images picked.
				try {
					imgBytes = ImageUtils.readStream(imagePath);
				} catch (Exception e) {
					LogUtils.e("GetImageInfoActivity readStream is error");
					continue;
				}
				imgBase64String = Base64.encodeToString(imgBytes, Base64.NO_WRAP);

				Map<String, Object> imageMap = new HashMap<>();
				imageMap.put("imageInfo", imgBase64String);
				// imagePath always reports the original path, even when the bytes came from the
				// compressed copy. packetSize is the raw byte count before Base64 encoding, and
				// fileOffset is always "0".
				imageMap.put("imagePath", images.get(i).getOriginalPath());
				imageMap.put("uuid", FileUtil.getRandomUUID());
				imageMap.put("fileOffset", "0");
				imageMap.put("packetSize", imgBytes.length);
				LogUtils.d("uuid："+ imageMap.get("uuid"));
				LogUtils.d("imgBytesSize："+imgBytes.length);
				piclist.add(imageMap);
			}
		}


		Map<String,Object> picListMap  = new HashMap<>();

		picListMap.put("piclist",piclist);

		//返回数据关闭当前页面
		callbackContext.success(GsonUtil.beanToJson(picListMap));

		// Types "1" and "2" go to camera capture in CustomHelper, so the captured original is
		// deleted after the response is sent. Gallery picks with type "0" are left in place.
		if("1".equals(imageType) || "2".equals(imageType)) {
			this.deleteImage();
		}
		this.closeActivity();
	}


	/**
	 * 关闭Activity
	 */
	private void closeActivity() {
		// The activity is finished through AppManager, and passing 0,0 to
		// overridePendingTransition suppresses the exit animation.
		AppManager.getAppManager().finishActivity(this);
		this.overridePendingTransition(0,0);
	}


	/**
	 * 去除tempUri
	 */
	private void deleteImage() {
		// Deletion runs on a new thread, so the response and the finish are not held up. The
		// tempUri field is written from that thread. A null original Uri means there is nothing to
		// delete, and any failure is only logged.
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				try{
					tempUri = getTakePhoto().getOriginalUri();
					LogUtils.d("tempUri："+tempUri+"");
					if(StringUtils.isNullOrEmpty(tempUri)){
						return;
					}
					ImageUtils.deleteByUri(GetImageInfoActivity.this, tempUri);
				}catch (Exception e){
					LogUtils.e("delete tempUri is error");
				}
			}
		};

		new Thread(runnable).start();

	}
}
