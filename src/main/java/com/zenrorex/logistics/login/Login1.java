/*
 * Fragment holding the login screen's phone field and second input, keeping LoginActivity's submit
 * control in step with them. onCreateView inflates the layout and attaches two TextWatchers that
 * run on every keystroke. The phone watcher clears text not starting with "1", the second-field
 * watcher caps its length, and both then enable or dim LoginActivity.loginCommit. The rule used
 * depends on loginCommit's tag ("yzm" or otherwise) and on loginXieYiImage's tag; both are static
 * views shared with LoginActivity and must carry tags before the user types. init must run before
 * loginYZMText is tapped so that commonInterface is set.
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
import com.zenrorex.logistics.view.NoticeInterface;

import static com.zenrorex.logistics.login.LoginActivity.loginCommit;
import static com.zenrorex.logistics.login.LoginActivity.loginXieYiImage;

public class Login1 extends Fragment {
    EditText loginPhoneText;
    TextView loginYZMText;
    EditText loginPassText;
    NoticeInterface commonInterface;

    /**
     * Stores the callback that a tap on loginYZMText is forwarded to; call it before the view can
     * be tapped.
     */
    public void init(NoticeInterface commonInterface) {
        this.commonInterface = commonInterface;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.login1, container, false);
        loginPhoneText = (EditText) v.findViewById(R.id.loginPhoneText);
        loginYZMText = (TextView) v.findViewById(R.id.loginYZMText);
        loginYZMText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forwards the tap to the callback given to init, with both arguments empty.
                commonInterface.notice("", "");
            }
        });
        loginPassText = (EditText) v.findViewById(R.id.loginPassText);
        loginPhoneText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text whose first character is not "1" is wiped, so the field only keeps values
                // starting with "1". setText re-enters this watcher with an empty string, which
                // skips this check and only recomputes the button state.
                if (s.length() > 0) {
                    String firstChar = s.toString().substring(0, 1);
                    if (!firstChar.equals("1")) {
                        loginPhoneText.setText("");
                    }
                }
                // The submit control's tag selects the rule. Under "yzm" the second field must be
                // 4 to 8 characters, otherwise 6 to 16; both need exactly 11 phone characters and
                // the agreement tag "勾选". For example, 11 phone digits plus a 5-character entry
                // enables the button under "yzm" but not otherwise.
                if (loginCommit.getTag().equals("yzm")) {
                    if (loginPhoneText.length() == 11 && loginPassText.length() > 3 && loginXieYiImage.getTag().equals("勾选") && loginPassText.length() < 9) {
                        loginCommit.setAlpha(1f);
                        loginCommit.setBackgroundResource(R.drawable.button_circle2);
                        loginCommit.setClickable(true);
                    } else {
                        // Half alpha and unclickable; the background drawable is the same in both
                        // branches.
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
                // Caps the field at 16 characters when the tag is "pass" and at 8 for any other
                // tag. setText re-triggers this watcher with text already within the cap, and
                // setSelection puts the cursor after the last kept character.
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
                // Same enable rule as the phone watcher, so editing either field refreshes the
                // button.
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
        return v;
    }

}
