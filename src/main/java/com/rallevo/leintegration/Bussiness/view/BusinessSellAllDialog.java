/*
 * Shows a sell-all confirmation dialog at four-fifths of the screen width, with cancel and sure
 * buttons that both just close it. Only the styled constructor inflates the layout and wires the
 * buttons; the one-argument form sets no content.
 */
package com.rallevo.leintegration.Bussiness.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.rallevo.leintegration.R;

public class BusinessSellAllDialog extends Dialog implements View.OnClickListener {
    private TextView business_quick_sellall_cancel;
    private TextView business_quick_sellall_sure;
    private Context context;

    public BusinessSellAllDialog(Context context) {
        super(context, 0);
    }

    /**
     * initView must run before initListenet, because the listeners attach to the buttons it finds.
     */
    public BusinessSellAllDialog(Context context, int style) {
        super(context, style);
        this.context = context;
        initView();
        initData();
        initListenet();
    }

    private void initView() {
        View view = View.inflate(context, R.layout.business_quick_sell_all, null);
        business_quick_sellall_cancel = (TextView) view.findViewById(R.id.business_quick_sellall_cancel);
        business_quick_sellall_sure = (TextView) view.findViewById(R.id.business_quick_sellall_sure);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int width = display.getWidth();
        display.getHeight();
        view.setMinimumWidth(width - width / 5);
        setContentView(view);
    }

    private void initData() {

    }

    private void initListenet() {
        business_quick_sellall_cancel.setOnClickListener(this);
        business_quick_sellall_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.business_quick_sellall_cancel:
                dismiss();
                break;
            // Like cancel, this only dismisses and returns no result, so a caller cannot tell the
            // two buttons apart.
            case R.id.business_quick_sellall_sure:
                dismiss();
                break;
        }
    }
}
