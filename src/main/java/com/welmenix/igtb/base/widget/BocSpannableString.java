/*
 * A TextView that builds its text from a left part, a centre part and a right part and styles each
 * with spans. The main setContent clears the text unless asked to append, and joins the parts that
 * are not empty. The centre gets a click span or a colour, plus any extra CharacterStyle spans.
 * The left and right parts get the view's current typeface style and a shared colour; then the
 * typeface is reset and the result is appended. Other overloads fill in defaults, and the canWrap
 * variants first check whether the new text still fits on the current line, adding a leading
 * newline if not.
 */
package com.welmenix.igtb.base.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.welmenix.igtb.base.R;
import com.welmenix.igtb.base.util.ResourceUtils;
import com.welmenix.igtb.base.util.StringUtils;

/**
 * 自定义富文本样式控件
 */
public class BocSpannableString extends AppCompatTextView {

    private SpannableString content;

    public BocSpannableString(Context context) {
        super(context);
        // The highlight colour is what the view paints behind selected text, which includes a span
        // that LinkMovementMethod selects while it is pressed.
        setHighlightColor(getResources().getColor(R.color.trans));
    }

    public BocSpannableString(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHighlightColor(getResources().getColor(R.color.trans));
    }

    public BocSpannableString(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHighlightColor(getResources().getColor(R.color.trans));
    }

    /**
     * 显示文本，若为SpannableString则同时缓存
     */
    public void setCacheText(CharSequence text) {
        // A null or non-SpannableString value is still displayed, but the previously cached
        // content is left unchanged.
        if (text != null && text instanceof SpannableString) {
            content = (SpannableString) text;
        }
        setText(text);
    }

    public SpannableString getContent() {
        return content;
    }

    public void setContent(String left, String right, String centerString, boolean isAppend, int left_right_color, int centerColorId, final BocClickableSpan.OnClickSpanListener onClickSpan, CharacterStyle... styleSpan) {
        setContent(left, right, centerString, isAppend, left_right_color, centerColorId, 0, onClickSpan, styleSpan);
    }


    public void setContent(String left, String right, String centerString, boolean isAppend, int left_right_color, int centerColorId
            , int gravity, final BocClickableSpan.OnClickSpanListener onClickSpan, CharacterStyle... styleSpan) {
        // left and centerString must be non-null, even when empty, because their lengths are used
        // for the span offsets below.
        String text = "";
        if (!isAppend) {
            setText("");
        }
        if (!StringUtils.isEmptyOrNull(left)) {
            text = text + left;
        }
        if (!StringUtils.isEmptyOrNull(centerString)) {
            text += centerString;
        }
        if (!StringUtils.isEmptyOrNull(right)) {
            text += right;
        }

        // Offsets follow the join order. For example, left "Fee: ", centerString "12.00" and right
        // " CNY" give the text "Fee: 12.00 CNY", with the centre span covering 5 to 10 and the
        // right span 10 to 14.
        SpannableString content = new SpannableString(text);
        if (!StringUtils.isEmptyOrNull(centerString)) {
            // A click listener takes priority over a plain colour span; in this branch,
            // centerColorId is always resolved as a colour resource.
            if (onClickSpan != null) {
                BocClickableSpan styleSpanEntity = new BocClickableSpan(centerString, getContext());
                styleSpanEntity.setColor(getResources().getColor(centerColorId));
                content.setSpan(styleSpanEntity, left.length(), left.length() + centerString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                styleSpanEntity.setListener(onClickSpan);
                // LinkMovementMethod is what delivers taps to the click span.
                setMovementMethod(LinkMovementMethod.getInstance());
                setLongClickable(false);
            } else if (centerColorId != 0) {
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(centerColorId));
                content.setSpan(foregroundColorSpan, left.length(), left.length() + centerString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        if (styleSpan != null) {
            for (CharacterStyle style : styleSpan) {
                // Each extra style covers only the centre range, which is empty when centerString
                // is empty.
                content.setSpan(style, left.length(), left.length() + centerString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        if (!StringUtils.isEmptyOrNull(left)) {
            if (getTypeface() != null) {
                // The style is read from the current typeface before the typeface is reset below,
                // so the left and right parts keep the view's bold or italic setting. After the
                // first call the typeface is Typeface.DEFAULT, so a later appending call picks up
                // the normal style.
                content.setSpan(new StyleSpan(getTypeface().getStyle()), 0, left.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (left_right_color != 0) {
                content.setSpan(new ForegroundColorSpan(getResources().getColor(left_right_color)), 0, left.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        if (!StringUtils.isEmptyOrNull(right)) {
            int start = left.length() + centerString.length();
            int end = start + right.length();
            if (getTypeface() != null) {
                content.setSpan(new StyleSpan(getTypeface().getStyle()), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (left_right_color != 0) {
                content.setSpan(new ForegroundColorSpan(getResources().getColor(left_right_color)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // Resetting to the default typeface affects the whole view, including text appended
        // earlier, so any bold or italic that remains comes only from spans.
        setTypeface(Typeface.DEFAULT);

        // A gravity of 0 means none was given, and the view falls back to top-left.
        if (gravity == 0) {
            setGravity(Gravity.TOP | Gravity.LEFT);
        } else {
            setGravity(gravity);
        }
        // When isAppend is false the text was cleared above, so this append replaces the content;
        // otherwise it adds to what is already shown.
        append(content);
    }

    public void setContent(String left, String right, String centerString, final BocClickableSpan.OnClickSpanListener onClickSpan, CharacterStyle... styleSpan) {
        setContent(left, right, centerString, false, R.color.color_666666, R.color.color_F3725D, 0, onClickSpan, styleSpan);
    }

    public void setContent(String left, String centerString, final BocClickableSpan.OnClickSpanListener onClickSpan, CharacterStyle... styleSpan) {
        setContent(left, "", centerString, false, R.color.color_666666, R.color.color_F3725D, 0, onClickSpan, styleSpan);
    }

    public void setContent(String left, String right, String centerString, int left_right_color, int centerColorId, CharacterStyle... styleSpan) {
        setContent(left, right, centerString, false, left_right_color, centerColorId, 0, null, styleSpan);
    }

    public void setContent(String left, String centerString, int left_right_color, int centerColorId, final BocClickableSpan.OnClickSpanListener onClickSpan, CharacterStyle... styleSpan) {
        setContent(left, "", centerString, false, left_right_color, centerColorId, 0, onClickSpan, styleSpan);
    }

    public void setContent(String left, String centerString, int left_right_color, int centerColorId, CharacterStyle... styleSpan) {
        setContent(left, "", centerString, false, left_right_color, centerColorId, 0, null, styleSpan);
    }

    public void setContent(String left, String centerString, int centerColorId, CharacterStyle... styleSpan) {
        setContent(left, "", centerString, false, R.color.color_666666, centerColorId, 0, null, styleSpan);
    }

    public void setContent(String left, int centerColorId, String centerString, CharacterStyle... styleSpan) {
        // The first string argument goes into the centre slot and is coloured with centerColorId.
        // centerString follows it as the right part, in the default left and right colour.
        setContent("", centerString, left, false, R.color.color_666666, centerColorId, 0, null, styleSpan);
    }

    public void setContent(String left, int centerColorId, String centerString, int gravity, CharacterStyle... styleSpan) {
        setContent("", centerString, left, false, R.color.color_666666, centerColorId, gravity, null, styleSpan);
    }

    public void setContent(String left, String centerString, int centerColorId, final BocClickableSpan.OnClickSpanListener onClickSpan, CharacterStyle... styleSpan) {
        setContent(left, "", centerString, false, R.color.color_666666, centerColorId, 0, onClickSpan, styleSpan);
    }

    /**
     * 添加内容字符，放不下一行时中间文字换行显示
     */
    public void setContent(String left, String centerString, boolean canWrap, CharacterStyle... styleSpan) {
        String text = centerString;
        // If the current text plus left and centerString would not fit on one line, centerString
        // is moved to a new line. The zero colour ids mean no colour spans and no click span are
        // added.
        if (canWrap && !isSingleLine(left + centerString)) {
            text = "\n" + centerString;
        }
        setContent(left, "", text, false, 0, 0, 0, null, styleSpan);
    }

    public void setAppendContent(String left, String right, String centerString, final BocClickableSpan.OnClickSpanListener onClickSpan, CharacterStyle... styleSpan) {
        setContent(left, right, centerString, true, R.color.color_666666, R.color.color_F3725D, 0, onClickSpan, styleSpan);
    }

    /**
     * 追加特色显示的文字
     */
    public void setAppendContent(String centerString, int centerColorId, boolean canWrap, float width, final BocClickableSpan.OnClickSpanListener onClickSpan, CharacterStyle... styleSpan) {
        String text = centerString;
        // width is only used to estimate the available space when the view has not been measured
        // yet.
        if (canWrap && !isSingleLine(centerString, width)) {
            text = "\n" + text;
        }
        setContent("", "", text, true, R.color.color_666666, centerColorId, 0, onClickSpan, styleSpan);
    }

    public void setAppendContent(String left, String centerString, int centerColorId, boolean canWrap, final BocClickableSpan.OnClickSpanListener onClickSpan, CharacterStyle... styleSpan) {
        String text = left;
        // Here the newline goes before left, so the whole appended pair starts on a new line.
        if (canWrap && !isSingleLine(left + centerString)) {
            text = "\n" + left;
        }
        setContent(text, "", centerString, true, R.color.color_666666, centerColorId, 0, onClickSpan, styleSpan);
    }

    /**
     * 文字是否可单行完整显示
     */
    private boolean isSingleLine(String text) {
        return isSingleLine(text, 0);
    }

    /**
     * 文字是否可单行完整显示
     */
    private boolean isSingleLine(String text, float width) {
        // Existing text is included, so the check asks whether the new text still fits after what
        // is already shown. Everything is measured as one unbroken run with the view's paint; for
        // example, 350 px of text against 320 px available returns false.
        if (!StringUtils.isEmptyOrNull(getText().toString())) {
            text = getText() + text;
        }
        return getPaint().measureText(text) <= getActWidth(width);
    }

    /**
     * 获取实际宽度
     */
    private float getActWidth(float width) {
        // An existing measured width takes priority. For example, an unmeasured view given width
        // 400 with paddings of 16 on each side gets 368.
        float measuredWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        //若view已经绘制完成
        if (getMeasuredWidth() > 0) {
            return measuredWidth;
        } else if (width > 0) {
            //若给定了view外层容器的实际宽度，则使用该值
            return width - getPaddingLeft() - getPaddingRight();
        } else {
            //若给定View没有参考，则采用默认屏幕宽度
            return getWithInScreen();
        }
    }

    /**
     * 获取可用宽度，屏幕宽度减去内边距和外边距
     */
    private int getWithInScreen() {
        // The cast requires the view's layout params to be LinearLayout.LayoutParams, that is, the
        // view must sit in a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
        return ResourceUtils.getScreenWidth(getContext()) - getPaddingLeft() - getPaddingRight() - layoutParams.leftMargin - layoutParams.rightMargin;
    }
}
