/*
 * Lets the user edit a name of up to 15 characters and sends the trimmed text as the
 * "updataUserInfo" request. A text watcher enables the submit button only while the trimmed text
 * is non-empty. When an edit goes past 15 characters, the watcher puts back the last accepted
 * text. Responses come back through backString or backError under the same key. On success, the
 * trimmed name goes back to the caller with result code 9002 and the screen closes.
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
import com.valvarel.psbccore.core.PSBCBase;
import com.valvarel.psbccore.viewinterface.CommonInterface;

import java.util.HashMap;

public class PersonWLModfy extends PSBCBase {
    /**
     * Both this and commonInterface hold this activity; they are the two arguments
     * PSBCHttpClient.post receives.
     */
    Activity context;
    CommonInterface commonInterface;
    ImageView personWLModfyBack;
    ImageView personWLModfyCancel;
    EditText personWLModfyName;
    Button personWLModifyChange;
    String name;
    /**
     * Last text of 15 characters or fewer that the watcher accepted; it is restored when an edit
     * makes the field too long.
     */
    String flag;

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

        personWLModifyChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("name", "" + personWLModfyName.getText().toString().trim());
                PSBCHttpClient.post(commonInterface, hashMap, "updataUserInfo", context);
            }
        });
        // Submit starts disabled, after setOnClickListener, which makes the view clickable. The
        // text watcher below enables it once the trimmed name is non-empty.
        personWLModifyChange.setClickable(false);

        personWLModfyCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the field fires onTextChanged with empty text, which disables submit
                // again.
                personWLModfyName.setText("");
            }
        });

        personWLModfyName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For example, pasting so the field holds 16 characters resets it to flag; that
                // setText fires the watcher again with the shorter text, which takes the else
                // branch.
                if (s.length() > 15) {
                    personWLModfyName.setText(flag);
                } else {
                    flag = s.toString();
                }
                // Both branches set the same background, so only alpha and clickability tell the
                // enabled state from the disabled one.
                if (s.toString().trim().length() > 0) {
                    personWLModifyChange.setBackgroundResource(R.drawable.button_circle2);
                    personWLModifyChange.setAlpha(1.0f);
                    personWLModifyChange.setClickable(true);
                } else {
                    personWLModifyChange.setBackgroundResource(R.drawable.button_circle2);
                    personWLModifyChange.setAlpha(0.5f);
                    personWLModifyChange.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        personWLModfyBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

    }

    @Override
    public void backString(String tString, String keyname) {
        // Only the name-update response is acted on; the returned name is read back from the
        // field, not from tString.
        if (keyname.equals("updataUserInfo")) {
            Intent intent = new Intent();
            intent.putExtra("name", personWLModfyName.getText().toString().trim());
            setResult(9002, intent);
            finish();
        }
    }

    @Override
    public void backError(String error, String keyname) {
        // Any failure shows a toast and keeps the screen open, so the user can submit again.
        Toast.makeText(this, "更新失败", Toast.LENGTH_LONG).show();
    }
}
