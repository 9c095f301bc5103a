/*
 * Builds a non-cancelable privacy consent dialog whose body is assembled from five string
 * resources, two of which become blue, non-underlined links that open the service agreement or
 * privacy policy page through the router. The Builder stores the confirm and decline listeners,
 * create applies them to a new instance, and Builder.show also displays it. Confirming runs its
 * listener and then dismisses. Declining only runs its listener, so the dialog stays open unless
 * that listener closes it.
 */
package com.welmenix.igtb.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.welmenix.bocsoft.mobile.router.BocRouter;
import com.welmenix.igtb.base.R;
import com.welmenix.igtb.base.util.ResourceUtils;
import com.welmenix.igtb.config.buildvalue.AppUrl;

public class IgtbPrivacyDialog {

    /**
     * Link span whose type picks the page: 1 opens the service agreement, 2 the privacy policy,
     * and any other value does nothing on click.
     */
    public class CustomClickableSpan extends ClickableSpan {
        int type;

        public CustomClickableSpan(int type) {
            this.type = type;
        }

        @Override
        public void onClick(View widget) {
            if (1 == type)
                BocRouter.getInstance().build("/component_web_engine/commoncordova").withString("webUrl", AppUrl.WEB_URL+"me/serve-agreement").navigation();
            else if (2 == type)
                BocRouter.getInstance().build("/component_web_engine/commoncordova").withString("webUrl", AppUrl.WEB_URL+"me/privacy-policy").navigation();
        }

        public void updateDrawState(TextPaint ds) {
            // Calling super first lets the lines below override the link colour and underline that
            // it applies.
            super.updateDrawState(ds); //注意此处调用的是super
            ds.setColor(Color.parseColor("#2196F3")); //修改字体颜色
            ds.setUnderlineText(false); //设置下划线
            ds.clearShadowLayer();
        }
    }

    private Dialog dialog;
    private TextView contentText, positiveButton, negativeButton;

    private IgtbPrivacyDialog(Context context) {
        dialog = new Dialog(context, R.style.IgtbStyleDialog);
        dialog.setContentView(R.layout.dialog_privacy_igtb);
        // Neither the back key nor a touch outside can cancel it, so only the buttons or dismiss
        // close the dialog.
        dialog.setCancelable(false);
        contentText = dialog.findViewById(R.id.igtb_content);
        positiveButton = dialog.findViewById(R.id.igtb_positive);
        negativeButton = dialog.findViewById(R.id.igtb_negative);
        // Starts from empty text because every piece is appended in order: tip1, link tip2, tip3,
        // link tip4, tip5.
        contentText.setText("");
        contentText.append(ResourceUtils.getResString(R.string.igtb_privacy_tip1));
        setSpannable(contentText, ResourceUtils.getResString(R.string.igtb_privacy_tip2), 1);
        contentText.append(ResourceUtils.getResString(R.string.igtb_privacy_tip3));
        setSpannable(contentText, ResourceUtils.getResString(R.string.igtb_privacy_tip4), 2);
        contentText.append(ResourceUtils.getResString(R.string.igtb_privacy_tip5));
        // Without LinkMovementMethod the taps on the ClickableSpan links would not be delivered to
        // onClick.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        contentText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true; // 可以屏蔽掉长按后弹出的菜单
            }
        });
    }

    public void setPositiveButton(OnClickListener listener) {
        positiveButton.setOnClickListener((v) -> {
            if (listener != null)
                listener.onClick();
            dismiss();
        });
    }

    /**
     * Unlike the positive button, this handler never dismisses the dialog itself.
     */
    public void setNegativeButton(Context context, OnClickListener listener) {
        negativeButton.setOnClickListener((v) -> {
            if (listener != null)
                listener.onClick();
        });
    }

    private void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing(){
        if (dialog == null) {
            return false;
        } else {
            return dialog.isShowing();
        }
    }

    /**
     * Wraps the whole of str in one CustomClickableSpan of the given type and appends it, so the
     * link covers exactly that string's characters.
     */
    private void setSpannable(TextView textView, String str, int type) {

        SpannableStringBuilder builder = new SpannableStringBuilder(str);//文本字符串
        //设置点击前景色和回调
        builder.setSpan(new CustomClickableSpan(type), 0, str.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.append(builder);

    }

    public static class Builder {
        private Context context;
        private OnClickListener negativeListener, positiveListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setPositiveListener(OnClickListener listener) {
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeListener(OnClickListener listener) {
            this.negativeListener = listener;
            return this;
        }

        /**
         * A null listener is allowed: the positive button then only dismisses, and the negative
         * button does nothing.
         */
        public IgtbPrivacyDialog create() {
            IgtbPrivacyDialog dg = new IgtbPrivacyDialog(this.context);
            dg.setPositiveButton(positiveListener);
            dg.setNegativeButton(context, negativeListener);
            return dg;
        }

        /**
         * The only way to display the dialog, since the instance show method is private.
         */
        public IgtbPrivacyDialog show() {
            IgtbPrivacyDialog dg = create();
            dg.show();
            return dg;
        }
    }

    public interface OnClickListener {
        void onClick();
    }
}
