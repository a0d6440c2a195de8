/*
 * A Dialog subclass whose constructor passes context and theme straight to Dialog, adding no
 * behavior.
 */
package com.rallevo.leintegration.view;

import android.app.Dialog;
import android.content.Context;

/**
 * 带样式的输入框弹窗（验证码、支付密码）
 */
public class HeadDialog extends Dialog {

    public HeadDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
