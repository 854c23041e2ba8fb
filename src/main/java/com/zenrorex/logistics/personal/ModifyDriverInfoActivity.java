/*
 * Edits a driver's name, ID card number and phone number. The fields are prefilled from the
 * serialized "DATA" extra. The confirm button validates them, sends them with the driver's id to
 * the server behind a progress dialog, and closes the screen on success.
 */
package com.zenrorex.logistics.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zenrorex.logistics.R;
import com.zenrorex.logistics.api.PSBCHttpClient;
import com.zenrorex.logistics.model.PersonCarInfoModle;
import com.valvarel.psbccore.HttpResultListener;
import com.valvarel.psbccore.core.BaseActivity;

import java.util.HashMap;

public class ModifyDriverInfoActivity extends BaseActivity {
    /**
     * Driver record passed in by the caller. Its id is required to submit, so without the extra
     * the user can type, but every submit fails with a toast.
     */
    PersonCarInfoModle mData;
    EditText etName;
    EditText etCardNo;
    EditText etPhone;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_driver_info);
        mData = (PersonCarInfoModle) getIntent().getSerializableExtra("DATA");
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tvOkModify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in the order name, ID card, phone and stop at the first empty field,
                // so only one prompt shows at a time. Whitespace-only input counts as filled.
                if (TextUtils.isEmpty(etName.getText().toString())){
                    showToast("请输入姓名");
                    return;
                }
                if (TextUtils.isEmpty(etCardNo.getText().toString())){
                    showToast("请输入身份证号码");
                    return;
                }
                if (TextUtils.isEmpty(etPhone.getText().toString())){
                    showToast("请输入电话号码");
                    return;
                }
                if (mData == null){
                    showToast("修改失败");
                    return;
                }
                showDialog("");
                HashMap<String, Object> hashMap = new HashMap<>();
                // The name is sent under "leader" and the phone under "leaderPhone", alongside the
                // driver id.
                hashMap.put("driverId",mData.getId());
                hashMap.put("identification",etCardNo.getText().toString());
                hashMap.put("leader",etName.getText().toString());
                hashMap.put("leaderPhone",etPhone.getText().toString());
                PSBCHttpClient.updateDriverInfo(hashMap, new HttpResultListener() {
                    @Override
                    public void onSuccess(String msg, Object data) {
                        hideDialog();
                        showToast("修改成功");
                        finish();
                    }

                    // On error the dialog is hidden and the screen stays open, keeping the typed
                    // values for another try.
                    @Override
                    public void onError(String code, String message) {
                        hideDialog();
                        showToast("修改失败");
                    }
                });

            }
        });
         // The click handler above reads these fields only when tapped, which happens after
         // onCreate has assigned them.
         etName = (EditText) findViewById(R.id.etName);
         etCardNo = (EditText) findViewById(R.id.etCardNo);
         etPhone = (EditText) findViewById(R.id.etPhone);

        if (mData != null){
            etName.setText(mData.getName());
            etPhone.setText(mData.getPhone());
            etCardNo.setText(mData.getCard());
        }



    }
}
