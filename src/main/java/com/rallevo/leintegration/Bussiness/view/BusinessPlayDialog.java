/*
 * Shows the business_play_code layout in a dialog at four-fifths of the screen width, with no
 * listeners or data bound.
 */
package com.rallevo.leintegration.Bussiness.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.rallevo.leintegration.R;

public class BusinessPlayDialog extends Dialog  {
    private Context context;

    public BusinessPlayDialog(Context context) {
        super(context, 0);
    }

    /**
     * context is assigned before initView, which needs it to inflate the layout and read the
     * display width.
     */
    public BusinessPlayDialog(Context context, int style) {
        super(context, style);
        this.context = context;
        initView();
        initData();
        initListenet();
    }

    private void initListenet() {
    }

    private void initView() {
        View view = View.inflate(context, R.layout.business_play_code   , null);

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int width = display.getWidth();
        display.getHeight();

        view.setMinimumWidth(width - width / 5);
        setContentView(view);
    }

    private void initData() {
    }
}
