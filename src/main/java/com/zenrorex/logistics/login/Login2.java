/*
 * Fragment with the same phone field and second input as Login1, inflating the same login1 layout
 * and applying the same per-keystroke rules to LoginActivity's shared static views loginCommit and
 * loginXieYiImage. The phone watcher clears text not starting with "1", and the second-field
 * watcher caps length at 8 or 16 depending on loginCommit's tag. Both watchers then enable or dim
 * loginCommit. It has no init and sets no tap handler on loginYZMText, so it needs no callback
 * before use.
 */
package com.zenrorex.logistics.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrorex.logistics.R;

import static com.zenrorex.logistics.login.LoginActivity.loginCommit;
import static com.zenrorex.logistics.login.LoginActivity.loginXieYiImage;

public class Login2 extends Fragment {
    EditText loginPhoneText;
    TextView loginYZMText;
    /**
     * Looked up in onCreateView; loginYZMText is found but gets no listener.
     */
    EditText loginPassText;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflates R.layout.login1, so the view ids match the ones Login1 looks up.
        View v = inflater.inflate(R.layout.login1, container, false);
        loginPhoneText = (EditText) v.findViewById(R.id.loginPhoneText);
        loginYZMText = (TextView) v.findViewById(R.id.loginYZMText);
        loginPassText = (EditText) v.findViewById(R.id.loginPassText);
        loginPhoneText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A first character other than "1" empties the field; the re-entry this causes
                // sees length 0 and only refreshes the button.
                if (s.length() > 0) {
                    String firstChar = s.toString().substring(0, 1);
                    if (!firstChar.equals("1")) {
                        loginPhoneText.setText("");
                    }
                }
                // Enable rule: exactly 11 phone characters, agreement tag "勾选", and a second field
                // of 4 to 8 characters under tag "yzm" or 6 to 16 otherwise. For example, a
                // 7-character entry passes both branches, while a 12-character one passes only the
                // non-"yzm" branch.
                if (loginCommit.getTag().equals("yzm")) {
                    if (loginPhoneText.length() == 11 && loginPassText.length() > 3 && loginXieYiImage.getTag().equals("勾选") && loginPassText.length() < 9) {
                        loginCommit.setAlpha(1f);
                        loginCommit.setBackgroundResource(R.drawable.button_circle2);
                        loginCommit.setClickable(true);
                    } else {
                        loginCommit.setAlpha(0.5f);
                        loginCommit.setBackgroundResource(R.drawable.button_circle2);
                        loginCommit.setClickable(false);
                    }
                } else {
                    if (loginPhoneText.length() == 11 && loginPassText.length() > 5 && loginXieYiImage.getTag().equals("勾选") && loginPassText.length() < 17) {
                        loginCommit.setAlpha(1f);
                        loginCommit.setBackgroundResource(R.drawable.button_circle2);
                        loginCommit.setClickable(true);
                    } else {
                        loginCommit.setAlpha(0.5f);
                        loginCommit.setBackgroundResource(R.drawable.button_circle2);
                        loginCommit.setClickable(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        loginPassText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Truncates to 16 characters under tag "pass" and to 8 under any other tag.
                // setText fires this watcher again with text already within the cap, and
                // setSelection keeps the cursor at the end.
                if (!loginCommit.getTag().equals("pass")) {
                    if (s.length() > 8) {
                        loginPassText.setText(s.toString().substring(0, 8));
                        loginPassText.setSelection(8);
                    }
                } else {
                    if (s.length() > 16) {
                        loginPassText.setText(s.toString().substring(0, 16));
                        loginPassText.setSelection(16);
                    }
                }
                // Runs after truncation, so loginPassText.length() sees the shortened text.
                if (loginCommit.getTag().equals("yzm")) {
                    if (loginPhoneText.length() == 11 && loginPassText.length() > 3 && loginXieYiImage.getTag().equals("勾选") && loginPassText.length() < 9) {
                        loginCommit.setAlpha(1f);
                        loginCommit.setBackgroundResource(R.drawable.button_circle2);
                        loginCommit.setClickable(true);
                    } else {
                        loginCommit.setAlpha(0.5f);
                        loginCommit.setBackgroundResource(R.drawable.button_circle2);
                        loginCommit.setClickable(false);
                    }
                } else {
                    if (loginPhoneText.length() == 11 && loginPassText.length() > 5 && loginXieYiImage.getTag().equals("勾选") && loginPassText.length() < 17) {
                        loginCommit.setAlpha(1f);
                        loginCommit.setBackgroundResource(R.drawable.button_circle2);
                        loginCommit.setClickable(true);
                    } else {
                        // Dimmed and unclickable whenever any condition fails, including an
                        // agreement tag other than "勾选".
                        loginCommit.setAlpha(0.5f);
                        loginCommit.setBackgroundResource(R.drawable.button_circle2);
                        loginCommit.setClickable(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        return v;
    }
}
