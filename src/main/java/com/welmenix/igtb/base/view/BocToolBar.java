/*
 * Toolbar view that inflates a layout holding six TextView slots (left, left second, middle,
 * right, right second, right third) and sets up each one from XML attributes or from public
 * setters. Construction runs initView to look up the slots, then initAttrs, which reads text,
 * color, size and image for every slot and passes them through the same setters a caller would
 * use. Each image setter looks at the slot's current text to choose between a background and a top
 * drawable, so text must be applied before the image. Clicks reach the caller only after
 * setAction, through one shared listener, and the foreground mask methods switch clickability and
 * an overlay together.
 */
package com.welmenix.igtb.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmenix.igtb.base.R;
import com.welmenix.igtb.base.util.LogUtils;
import com.welmenix.igtb.base.util.StringUtils;

/**
 * 自定义ToolBar
 */

public class BocToolBar extends RelativeLayout implements View.OnClickListener {

	/**
	 * Slot views looked up once in initView; every setter writes through these references, so
	 * replacing one with setHeadLeftTextView sends later left-slot setter calls to the new view.
	 */
	private TextView headLeftTextView;
	private TextView headLeftSecondTextView;
	private TextView headRightTextView;
	private TextView headRightSecondTextView;
	private TextView headRightThirdTextView;
	private TextView headMiddleTextView;
	/**
	 * Single receiver for clicks on all six slots; stays null until setAction is called.
	 */
	private BocToolBarOnclickListener toolBarOnclickListener;

	/**
	 * Per-slot values read in initAttrs: sizes are in sp, strings are null when the text attribute
	 * is absent, and image ids are 0 when the image attribute is absent.
	 */
	private int headLeftTvTextColor;
	private int headLeftTvTextSize;
	private String headLeftTvString;
	private int headLeftTvImageId;

	private int headLeftSecondTvTextColor;
	private int headLeftSecondTvTextSize;
	private String headLeftSecondTvString;
	private int headLeftSecondTvImageId;

	private int headMiddleTvTextColor;
	private int headMiddleTvTextSize;
	private String headMiddleTvString;
	private int headMiddleTvImageId;

	private int headRightTvTextColor;
	private int headRightTvTextSize;
	private String headRightTvString;
	private int headRightTvImageId;

	private int headRightSecondTvTextColor;
	private int headRightSecondTvTextSize;
	private String headRightSecondtTvString;
	private int headRightSecondTvImageId;

	private int headRightThirdTvTextColor;
	private int headRightThirdTvTextSize;
	private String headRightThirdTvString;
	private int headRightThirdTvImageId;

	public TextView getHeadLeftTextView() {
		return headLeftTextView;
	}

	public void setHeadLeftTextView(TextView headLeftTextView) {
		this.headLeftTextView = headLeftTextView;
	}

	/**
	 * Delegates with null attributes, so initAttrs falls back to every default: no text, no image,
	 * the shared default color and the default sizes.
	 */
	public BocToolBar(Context context) {
		this(context, null);
	}

	/**
	 * initView must run before initAttrs, because initAttrs ends by calling setters that
	 * dereference the slot views.
	 */
	public BocToolBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
		initAttrs(context, attrs);
	}

	public BocToolBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
		initAttrs(context, attrs);
	}

	/**
	 * Returns the attribute's size in sp: getDimension yields pixels, which are divided by
	 * scaledDensity and rounded, e.g. 36px at scaledDensity 3.0 gives 12; a missing attribute
	 * yields defaultSp unchanged.
	 */
	private int getTextSizeSp(TypedArray typedArray, int index, int defaultSp) {
		if (!typedArray.hasValue(index)) {
			return defaultSp;
		}
		return Math.round(typedArray.getDimension(index, 0) / getResources().getDisplayMetrics().scaledDensity);
	}

	/**
	 * 初始化基本view
	 */
	public void initView(Context context) {
		// Inflates with this toolbar as the parent and attaches the result, so the slot ids below
		// are found among this view's children.
		inflate(context, R.layout.common_toolbar, this);
		headLeftTextView = (TextView) findViewById(R.id.tool_bar_left_tv);
		headLeftSecondTextView = (TextView) findViewById(R.id.tool_bar_left_second_tv);
		headMiddleTextView = (TextView) findViewById(R.id.tool_bar_middle_tv);
		headRightTextView = (TextView) findViewById(R.id.tool_bar_right_tv);
		headRightSecondTextView = (TextView) findViewById(R.id.tool_bar_right_second_tv);
		headRightThirdTextView = (TextView) findViewById(R.id.tool_bar_right_third_tv);
	}

	/**
	 * 初始化属性
	 */
	public void initAttrs(Context context, AttributeSet attributeSet) {
		// Fallback text color for any slot whose textColor attribute is missing.
		int defalutcolor = getResources().getColor(R.color.tool_bar_text_color);
		TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.BocToolBar);
		// A missing image attribute reads as 0, which the image setters treat as no image.
		headLeftTvImageId = typedArray.getResourceId(R.styleable.BocToolBar_left_tv_image, 0);
		headLeftTvString = typedArray.getString(R.styleable.BocToolBar_left_tv_text);
		headLeftTvTextColor = typedArray.getColor(R.styleable.BocToolBar_left_tv_textColor, defalutcolor);
		headLeftTvTextSize = getTextSizeSp(typedArray, R.styleable.BocToolBar_left_tv_textSize, 12);

		headLeftSecondTvImageId = typedArray.getResourceId(R.styleable.BocToolBar_left_second_tv_image, 0);
		headLeftSecondTvString = typedArray.getString(R.styleable.BocToolBar_left_second_tv_text);
		headLeftSecondTvTextColor = typedArray.getColor(R.styleable.BocToolBar_left_second_tv_textColor, defalutcolor);
		headLeftSecondTvTextSize = getTextSizeSp(typedArray, R.styleable.BocToolBar_left_second_tv_textSize,
				12);

		headMiddleTvImageId = typedArray.getResourceId(R.styleable.BocToolBar_middle_tv_image, 0);
		headMiddleTvString = typedArray.getString(R.styleable.BocToolBar_middle_tv_text);
		headMiddleTvTextColor = typedArray.getColor(R.styleable.BocToolBar_middle_tv_textColor, defalutcolor);
		// The middle slot defaults to 18sp, larger than the 12sp the other slots use.
		headMiddleTvTextSize = getTextSizeSp(typedArray, R.styleable.BocToolBar_middle_tv_textSize, 18);

		headRightTvImageId = typedArray.getResourceId(R.styleable.BocToolBar_right_tv_image, 0);
		headRightTvString = typedArray.getString(R.styleable.BocToolBar_right_tv_text);
		headRightTvTextColor = typedArray.getColor(R.styleable.BocToolBar_right_tv_textColor, defalutcolor);
		headRightTvTextSize = getTextSizeSp(typedArray, R.styleable.BocToolBar_right_tv_textSize, 12);

		headRightSecondTvImageId = typedArray.getResourceId(R.styleable.BocToolBar_right_second_tv_image, 0);
		headRightSecondtTvString = typedArray.getString(R.styleable.BocToolBar_right_second_tv_text);
		headRightSecondTvTextColor = typedArray.getColor(R.styleable.BocToolBar_right_second_tv_textColor,
				defalutcolor);
		headRightSecondTvTextSize = getTextSizeSp(typedArray, R.styleable.BocToolBar_right_second_tv_textSize,
				12);

		headRightThirdTvImageId = typedArray.getResourceId(R.styleable.BocToolBar_right_third_tv_image, 0);
		headRightThirdTvString = typedArray.getString(R.styleable.BocToolBar_right_third_tv_text);
		headRightThirdTvTextColor = typedArray.getColor(R.styleable.BocToolBar_right_third_tv_textColor, defalutcolor);
		headRightThirdTvTextSize = getTextSizeSp(typedArray, R.styleable.BocToolBar_right_third_tv_textSize,
				12);
		// Recycled only after every value has been copied into fields; the setters below read the
		// fields, not the array.
		typedArray.recycle();

		// In each group the text is applied before the image, because each image setter checks the
		// slot's text to choose between a background and a top drawable.
		setLeftTvColor(headLeftTvTextColor);
		setLeftTvTextSize(headLeftTvTextSize);
		setLeftTvText(headLeftTvString);
		// For the two left slots this runs last, so a zero id leaves the slot GONE even though the
		// color setter just made it visible.
		setLeftTvImage(headLeftTvImageId);

		setLeftSecondTvColor(headLeftSecondTvTextColor);
		setLeftSecondTvTextSize(headLeftSecondTvTextSize);
		setLeftSecondTvText(headLeftSecondTvString);
		setLeftSecondTvImage(headLeftSecondTvImageId);

		// The middle text setter ignores null, so without a middle text attribute the text from
		// the layout stays.
		setMiddleTvColor(headMiddleTvTextColor);
		setMiddleTvText(headMiddleTvString);
		setMiddleTvTextSize(headMiddleTvTextSize);
		setMiddleTvImage(headMiddleTvImageId);
		setRightTvColor(headRightTvTextColor);
		setRightTvTextSize(headRightTvTextSize);
		setRightTvText(headRightTvString);
		setRightTvImage(headRightTvImageId);

		setRightSecondTvColor(headRightSecondTvTextColor);
		setRightSecondTvTextSize(headRightSecondTvTextSize);
		setRightSecondTvText(headRightSecondtTvString);
		setRightSecondTvImage(headRightSecondTvImageId);

		setRightThirdTvColor(headRightThirdTvTextColor);
		setRightThirdTvTextSize(headRightThirdTvTextSize);
		setRightThirdTvText(headRightThirdTvString);
		setRightThirdTvImage(headRightThirdTvImageId);
	}

	/**
	 * 设置左UITextView图标
	 */

	public void setLeftTvImage(int tvImageId) {
		// Nonzero id: with no text the image becomes the whole background, and with text it is
		// drawn above the text at its intrinsic size. Zero hides the slot.
		if (tvImageId != 0) {
			headLeftTextView.setVisibility(VISIBLE);
			if (StringUtils.isNullOrEmpty(headLeftTextView.getText())) {
				headLeftTextView.setBackgroundResource(tvImageId);
			} else {
				headLeftTextView.setCompoundDrawablesWithIntrinsicBounds(0, tvImageId, 0, 0);
			}
		} else {
			headLeftTextView.setVisibility(GONE);
		}
	}

	/**
	 * 设置左UITextView字体大小
	 */

	public void setLeftTvTextSize(int leftTvTextSize) {
		// Size is taken in sp, the same unit getTextSizeSp produces.
		headLeftTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, leftTvTextSize);
	}

	/**
	 * 设置左UITextView文本
	 */

	public void setLeftTvText(String tvText) {
		headLeftTextView.setText(tvText);
	}

	/**
	 * 设置左UITextView文本
	 */

	public void setLeftTvText(int textRscId) {
		// Overload taking a string resource id instead of literal text.
		headLeftTextView.setText(textRscId);
	}

	/**
	 * 设置左UITextView字体
	 */

	public void setLeftTvColor(int tvColor) {
		// A color of 0 is skipped, keeping the current color and visibility; any other value also
		// makes the slot visible.
		if (tvColor != 0) {
			headLeftTextView.setVisibility(VISIBLE);
			headLeftTextView.setTextColor(tvColor);
		}
	}

	/**
	 * 设置左UITextView图标
	 */

	public void setLeftSecondTvImage(int tvImageId) {
		if (tvImageId != 0) {
			headLeftSecondTextView.setVisibility(VISIBLE);
			if (StringUtils.isNullOrEmpty(headLeftSecondTextView.getText())) {
				headLeftSecondTextView.setBackgroundResource(tvImageId);
			} else {
				headLeftSecondTextView.setCompoundDrawablesWithIntrinsicBounds(0, tvImageId, 0, 0);
			}
		} else {
			headLeftSecondTextView.setVisibility(GONE);
		}
	}

	/**
	 * 设置左UITextView文本
	 */

	public void setLeftSecondTvText(String tvText) {
		headLeftSecondTextView.setText(tvText);
	}

	/**
	 * 设置左UITextView字体
	 */

	public void setLeftSecondTvColor(int tvColor) {
		if (tvColor != 0) {
			headLeftSecondTextView.setVisibility(VISIBLE);
			headLeftSecondTextView.setTextColor(tvColor);
		}
	}

	/**
	 * 设置左UITextView字体大小
	 */

	public void setLeftSecondTvTextSize(int leftTvTextSize) {
		headLeftSecondTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, leftTvTextSize);
	}

	/**
	 * 设置右UITextView图标
	 */

	public void setRightTvImage(int tvImageId) {

		// Unlike the two left slots, a zero id here leaves visibility as it is instead of hiding
		// the view.
		if (tvImageId != 0) {
			headRightTextView.setVisibility(VISIBLE);
			if (StringUtils.isNullOrEmpty(headRightTextView.getText())) {
				headRightTextView.setBackgroundResource(tvImageId);
			} else {
				headRightTextView.setCompoundDrawablesWithIntrinsicBounds(0, tvImageId, 0, 0);
			}
		}

	}

	public TextView getHeadRightTextView() {
		return headRightTextView;
	}

	/**
	 * 设置右UITextView文本
	 */

	public void setRightTvText(String tvText) {
		headRightTextView.setText(tvText);
	}

	/**
	 * 设置右UITextView字体
	 */

	public void setRightTvColor(int tvColor) {
		if (tvColor != 0) {
			headRightTextView.setVisibility(VISIBLE);
			headRightTextView.setTextColor(tvColor);
		}
	}

	/**
	 * 设置右UITextView字体大小
	 */

	public void setRightTvTextSize(int rightTvTextSize) {
		headRightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, rightTvTextSize);
	}

	/**
	 * 设置右UITextView图标
	 */

	public void setRightSecondTvImage(int tvImageId) {

		if (tvImageId != 0) {
			headRightSecondTextView.setVisibility(VISIBLE);
			if (StringUtils.isNullOrEmpty(headRightSecondTextView.getText())) {
				headRightSecondTextView.setBackgroundResource(tvImageId);
			} else {
				headRightSecondTextView.setCompoundDrawablesWithIntrinsicBounds(0, tvImageId, 0, 0);
			}
		}

	}

	/**
	 * 设置右UITextView文本
	 */

	public void setRightSecondTvText(String tvText) {
		headRightSecondTextView.setText(tvText);
	}

	/**
	 * 设置右UITextView字体
	 */

	public void setRightSecondTvColor(int tvColor) {
		// Applied with no check, unlike the left and right color setters: 0 is set as the text
		// color and visibility is not touched.
		headRightSecondTextView.setTextColor(tvColor);
	}

	/**
	 * 设置右UITextView字体大小
	 */

	public void setRightSecondTvTextSize(int rightTvTextSize) {
		headRightSecondTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, rightTvTextSize);
	}

	/**
	 * 设置右UITextView图标
	 */

	public void setRightThirdTvImage(int tvImageId) {

		if (tvImageId != 0) {
			headRightThirdTextView.setVisibility(VISIBLE);
			if (StringUtils.isNullOrEmpty(headRightThirdTextView.getText())) {
				headRightThirdTextView.setBackgroundResource(tvImageId);
			} else {
				headRightThirdTextView.setCompoundDrawablesWithIntrinsicBounds(0, tvImageId, 0, 0);
			}
		}

	}

	/**
	 * 设置右UITextView文本
	 */

	public void setRightThirdTvText(String tvText) {
		headRightThirdTextView.setText(tvText);
	}

	/**
	 * 设置右UITextView字体
	 */

	public void setRightThirdTvColor(int tvColor) {
		headRightThirdTextView.setTextColor(tvColor);
	}

	/**
	 * 设置右UITextView字体大小
	 */

	public void setRightThirdTvTextSize(int rightTvTextSize) {
		headRightThirdTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, rightTvTextSize);
	}

	/**
	 * 设置中间UITextView图标
	 */

	public void setMiddleTvImage(int tvImageId) {

		if (tvImageId != 0) {
			headMiddleTextView.setVisibility(VISIBLE);
			if (StringUtils.isNullOrEmpty(headMiddleTextView.getText())) {
				headMiddleTextView.setBackgroundResource(tvImageId);
			} else {
				headMiddleTextView.setCompoundDrawablesWithIntrinsicBounds(0, tvImageId, 0, 0);
			}
		}

	}

	public TextView getHeadMiddleTextView() {
		return headMiddleTextView;
	}

	/**
	 * 设置中间UITextView文本
	 */

	public void setMiddleTvText(String tvText) {
		// Null leaves text and visibility as they were; any non-null string, even an empty one,
		// makes the middle slot visible.
		if(tvText != null) {
		headMiddleTextView.setVisibility(VISIBLE);
		headMiddleTextView.setText(tvText);
	}
	}

	/**
	 * 设置中间UITextView字体
	 */

	public void setMiddleTvColor(int tvColor) {
		headMiddleTextView.setTextColor(tvColor);
	}

	/**
	 * 设置中间UITextView字体大小
	 */

	public void setMiddleTvTextSize(int textSize) {
		headMiddleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
	}

	/**
	 * 设置Action事件
	 */

	public void setAction(BocToolBarOnclickListener listener) {
		// Registering a listener also makes each slot clickable; all six forward to the same
		// callback, so the receiver tells them apart by the view passed in, such as its id.
		headLeftTextView.setOnClickListener(this);
		headLeftSecondTextView.setOnClickListener(this);
		headMiddleTextView.setOnClickListener(this);
		headRightTextView.setOnClickListener(this);
		headRightSecondTextView.setOnClickListener(this);
		headRightThirdTextView.setOnClickListener(this);
		toolBarOnclickListener = listener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	@Override
	public void onClick(View v) {
		// Passes the tapped slot view through unchanged.
		toolBarOnclickListener.performAction(v);
	}

	/**
	 * Turns off clicks on five slots and lays maskColor over the whole toolbar; the overlay needs
	 * API 23 (M), so on older versions only the click change applies.
	 */
	public void setForegoundMask(int maskColor) {
		headLeftTextView.setClickable(false);
		headMiddleTextView.setClickable(false);
		headRightSecondTextView.setClickable(false);
		headRightTextView.setClickable(false);
		headRightThirdTextView.setClickable(false);

		ColorDrawable mask = new ColorDrawable(maskColor);

		LogUtils.i("rgba:" + mask.getAlpha());

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			setForeground(mask);
		}
	}

	/**
	 * Re-enables clicks on the same five slots and replaces the foreground with a ColorDrawable of
	 * 0, which is fully transparent, rather than removing it.
	 */
	public void removeForgroundMask() {
		headLeftTextView.setClickable(true);
		headMiddleTextView.setClickable(true);
		headRightSecondTextView.setClickable(true);
		headRightTextView.setClickable(true);
		headRightThirdTextView.setClickable(true);

		ColorDrawable mask = new ColorDrawable(0);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			setForeground(mask);
		}
	}

	/**
	 * 自定义标题监听器
	 */
	public interface BocToolBarOnclickListener {
		/**
		 * Called with the slot view that was clicked.
		 */
		void performAction(View v);
	}
}
