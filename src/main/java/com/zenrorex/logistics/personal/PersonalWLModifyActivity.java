/*
 * Lets the user edit one name and submit it under the "name" key through
 * PSBCHttpClient.updataUserInfo. initView wires all the views: a text watcher caps the input at 15
 * characters and switches the submit button between dimmed and active, the clear icon empties the
 * field, and the back icon finishes with no result. A successful update hands the name back to the
 * caller with result code 9002 and closes the screen. A failed update shows the returned message
 * as a toast.
 */
package com.zenrorex.logistics.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.zenrorex.logistics.R;
import com.zenrorex.logistics.api.PSBCHttpClient;
import com.valvarel.psbccore.HttpResultListener;
import com.valvarel.psbccore.core.BaseActivity;
import com.valvarel.psbccore.entity.PSBCEntity;
import com.valvarel.psbccore.viewinterface.CommonInterface;

import java.util.HashMap;

public class PersonalWLModifyActivity extends BaseActivity {
    Activity context;
    ImageView personWLModfyBack;
    ImageView personWLModfyCancel;
    EditText personWLModfyName;
    Button personWLModifyChange;
    /**
     * Holds the last accepted text of at most 15 characters. onTextChanged writes it, and uses it
     * to restore the field when an edit makes the text longer.
     */
    String flag;
    CommonInterface commonInterface;
    String name;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_wl_name_modfy);
        context = this;
        commonInterface = this;
        initView();
    }

    void initView() {
        personWLModfyBack = (ImageView) findViewById(R.id.personWLModfyBack);
        personWLModfyCancel = (ImageView) findViewById(R.id.personWLModfyCancel);
        personWLModfyName = (EditText) findViewById(R.id.personWLModfyName);
        personWLModifyChange = (Button) findViewById(R.id.personWLModifyChange);
//      个人中心-物流商-名称修改
        personWLModifyChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap maps = new HashMap();
                // The text is trimmed, so surrounding spaces never reach the server; the watcher
                // enables the button only when this trimmed text is non-empty.
                maps.put("name", personWLModfyName.getText().toString().trim());
                PSBCHttpClient.updataUserInfo(maps, new HttpResultListener<PSBCEntity.PSBCBaseBean>() {
                    @Override
                    public void onSuccess(String msg, PSBCEntity.PSBCBaseBean data) {
                        Intent intent = new Intent();
                        // The field is read again when the response arrives rather than reusing
                        // the sent value, and the caller receives it under the same "name" key.
                        intent.putExtra("name", personWLModfyName.getText().toString().trim());
                        // The caller receives the name with the custom result code 9002.
                        setResult(9002, intent);
                        finish();
                    }

                    @Override
                    public void onError(String code, String message) {
                        showToast(message);
                    }
                });



            }
        });
        // setOnClickListener makes the view clickable, so disable it afterwards
        personWLModifyChange.setClickable(false);

        // Clearing the text fires the watcher, which then dims the submit button and makes it
        // unclickable.
        personWLModfyCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                personWLModfyName.setText("");
            }
        });

        personWLModfyName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Typing a 16th character onto a 15-character text restores the previous 15
                // characters. That setText re-enters this callback with length 15, which just
                // stores the same text in flag again.
                if (charSequence.length() > 15) {
                    personWLModfyName.setText(flag);
                } else {
                    flag = charSequence.toString();
                }

                // Whitespace-only input counts as empty, so "   " dims the button to alpha 0.5 and
                // blocks clicks. Any visible character restores full opacity, and both branches
                // keep the same background.
                if (charSequence.toString().trim().length() > 0) {
                    personWLModifyChange.setBackgroundResource(R.drawable.button_circle2);
                    personWLModifyChange.setAlpha(1f);
                    personWLModifyChange.setClickable(true);
                } else {
                    personWLModifyChange.setBackgroundResource(R.drawable.button_circle2);
                    personWLModifyChange.setAlpha(0.5f);
                    personWLModifyChange.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        personWLModfyBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    @Override
    public void backError(String msg, String type) {
        Toast.makeText(this, "更新失败", Toast.LENGTH_LONG).show();
    }
}
