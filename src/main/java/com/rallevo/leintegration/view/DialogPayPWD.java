/*
 * Builds and shows a HeadDialog holding the payment-password input layout, with a plain background
 * and no cancel on outside taps, and returns it to the caller.
 */
package com.rallevo.leintegration.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import com.rallevo.leintegration.R;

public class DialogPayPWD {

    public static HeadDialog showDialog(Context context) {
        HeadDialog dialog = new HeadDialog(context, R.style.TicketInfomationStyle);
        dialog.setContentView(R.layout.dialog_input_pay);
        dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        return dialog;
    }

}
