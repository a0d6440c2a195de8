/*
 * Shows a confirmation dialog with cancel and confirm buttons, sized to the screen width. Both
 * buttons only dismiss it, and the two-argument constructor builds the view and attaches the
 * listeners.
 */
package com.rallevo.leintegration.Bussiness.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.rallevo.leintegration.R;

public class BusinessEntryDialog extends Dialog implements View.OnClickListener{
    private Context context;
    private TextView business_out_cancel;
    private TextView business_out_sure;

    /**
     * Only calls the base Dialog; the views and listeners are set up by the two-argument
     * constructor.
     */
    public BusinessEntryDialog(Context context) {
        super(context, 0);
    }

    public BusinessEntryDialog(Context context, int theme) {
        super(context, theme);
        this.context=context;
        initView();
        initData();
        initListenet();
    }

    private void initView() {
        View view = View.inflate(context, R.layout.business_out, null);
        business_out_cancel = ((TextView) view.findViewById(R.id.business_out_cancel));
        business_out_sure = ((TextView) view.findViewById(R.id.business_out_sure));
        //得到窗口管理者
        WindowManager manager = (WindowManager)context.getSystemService(context.WINDOW_SERVICE);
        //拿到屏幕对象
        Display display = manager.getDefaultDisplay();
        //拿到宽高
        int width = display.getWidth();
        int height = display.getHeight();
        //通过设置,布局的最小宽度,来使对话框适配
        view.setMinimumWidth(width - width/5);

        setContentView(view);
    }
    private void initData() {

    }

    private void initListenet() {
        business_out_cancel.setOnClickListener(this);
        business_out_sure.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.business_out_cancel:
                dismiss();

                break;
            case R.id.business_out_sure:
                // Confirm does the same as cancel here: it closes the dialog and takes no other
                // action.
                dismiss();
                break;

        }

    }
}
