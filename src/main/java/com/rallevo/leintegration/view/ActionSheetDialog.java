/*
 * Collects an exchange order in a bottom-aligned dialog. builder inflates the form and creates the
 * Dialog. The submit button checks that all four fields are filled, dismisses the dialog and calls
 * the OnSubmit callback, and the caller then reads the entries with getValues. builder must run
 * before setCanceledOnTouchOutside, show or getValues, since those use the dialog and fields it
 * creates.
 */
package com.rallevo.leintegration.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.rallevo.leintegration.R;

/**
 * 商品兑换时从底部弹出的选择框：填写兑换数量和收货信息，确定后由 getValues 取出
 */
public class ActionSheetDialog {
    private Context context;
    private Dialog dialog;
    private EditText et_count;
    private EditText et_consignee;
    private EditText et_mobile;
    private EditText et_address;
    /**
     * Read at click time, so setDoSubmit may be called before or after builder.
     */
    private OnSubmit onSubmit;

    public interface OnSubmit {
        /**
         * The submit button always passes 0.
         */
        void onClick(int which);
    }

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_action_sheet, null);
        et_count = (EditText) view.findViewById(R.id.et_sheet_count);
        et_consignee = (EditText) view.findViewById(R.id.et_sheet_consignee);
        et_mobile = (EditText) view.findViewById(R.id.et_sheet_mobile);
        et_address = (EditText) view.findViewById(R.id.et_sheet_address);
        Button submit = (Button) view.findViewById(R.id.btn_sheet_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are trimmed before the check, so whitespace-only input counts as empty.
                // No format checks are made on the count or the phone number.
                if (TextUtils.isEmpty(et_count.getText().toString().trim())
                        || TextUtils.isEmpty(et_consignee.getText().toString().trim())
                        || TextUtils.isEmpty(et_mobile.getText().toString().trim())
                        || TextUtils.isEmpty(et_address.getText().toString().trim())) {
                    Toast.makeText(context, "请填写完整的兑换信息", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Dismissing first means the callback runs while the dialog is already closing.
                dialog.dismiss();
                if (onSubmit != null) {
                    onSubmit.onClick(0);
                }
            }
        });
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Bottom gravity with full width and content height makes the sheet span the bottom edge
        // of the screen.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog setDoSubmit(OnSubmit onSubmit) {
        this.onSubmit = onSubmit;
        return this;
    }

    public void show() {
        dialog.show();
    }

    /**
     * 所填的兑换信息，作为下单参数
     */
    public JSONObject getValues() {
        JSONObject json = new JSONObject();
        // All four values are trimmed strings, goodsCount included. They come straight from the
        // fields, so they can still be read after the dialog has been dismissed.
        json.put("goodsCount", et_count.getText().toString().trim());
        json.put("consignee", et_consignee.getText().toString().trim());
        json.put("mobile", et_mobile.getText().toString().trim());
        json.put("address", et_address.getText().toString().trim());
        return json;
    }
}
