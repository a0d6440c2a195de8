/*
 * Shows a code-entry HeadDialog with a plain background that outside taps cannot cancel, and
 * returns it so the caller can reach its views and dismiss it.
 */
package com.rallevo.leintegration.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import com.rallevo.leintegration.R;

/**
 * 验证码
 */
public class DialogCode {
    public static HeadDialog showDialog(Context context) {
        HeadDialog dialog = new HeadDialog(context, R.style.TicketInfomationStyle);
        dialog.setContentView(R.layout.dialog_input_code);
        dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }
}
