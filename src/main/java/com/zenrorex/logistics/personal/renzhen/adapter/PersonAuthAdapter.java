/*
 * Drives a six-row company verification form in a RecyclerView, where each row is a label plus an
 * input box bound by position to one field of the shared static PersonAuthModle. Each row's text
 * watcher copies edits into the model and then runs getFlag, which checks the model's declared
 * fields by reflection, to switch the activity's commit button between clickable opaque blue and
 * non-clickable translucent blue. After the per-row setup, the model's verify status decides
 * whether the input can be edited and what the commit button shows. personAuthModle must be
 * assigned before the first bind. The commit button is shared by all rows, so whichever row was
 * last bound or edited sets its state.
 */
package com.zenrorex.logistics.personal.renzhen.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zenrorex.logistics.R;
import com.zenrorex.logistics.model.PersonAuthModle;
import com.zenrorex.logistics.personal.holder.PersonAuthHolder;
import com.zenrorex.logistics.personal.renzhen.PersonAuth;
import com.zenrorex.logistics.personal.renzhen.PersonalAuthActivity;
import com.zenrorex.logistics.utils.IsChineseOrEnglish;

import java.lang.reflect.Field;

/**
 * 个人认证
 */
public class PersonAuthAdapter extends RecyclerView.Adapter {
    private Context context;
    LayoutInflater inflater;
    /**
     * Commit button owned by the hosting activity; every row watcher and the status block at the
     * end of onBindViewHolder change its clickability, colour, text or visibility.
     */
    Button personAuthCommit;
    /**
     * Holds only the most recently created holder; binding works on the holder passed in, not on
     * this field.
     */
    PersonAuthHolder personAuthHolder;
    private OnItemClickLitener mOnItemClickLitener;
    /**
     * Reads the activity's public personAuthCommit once, so the button must already exist on the
     * activity when the adapter is built; the context is used only to get the inflater.
     */
    public PersonAuthAdapter(Context _context, PersonalAuthActivity activity) {
        inflater = LayoutInflater.from(_context);
        this.personAuthCommit = activity.personAuthCommit;
    }

    /**
     * Same setup as the other constructor, for the PersonAuth screen: only the inflater and the
     * commit button are taken.
     */
    public PersonAuthAdapter(Context _context, PersonAuth activity) {
        inflater = LayoutInflater.from(_context);
        this.personAuthCommit = activity.personAuthCommit;
    }

    /**
     * Stores the row click callback given by the caller.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself; the parent is
        // passed so the layout's params resolve against it.
        View view = inflater.inflate(R.layout.person_auth_item, parent, false);
        personAuthHolder = new PersonAuthHolder(view);
        return personAuthHolder;
    }

    /**
     * Static and shared: binding reads stored values and the verify status from it, and watchers
     * write edits back into it. It must be set before the list binds, and a later assignment is
     * seen by every adapter instance.
     */
    public static PersonAuthModle personAuthModle;
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Position picks the field: 0 company name, 1 unified code, 2 address, 3 leader, 4 ID
        // card, 5 phone. Because getItemViewType returns the position, each holder reaching this
        // switch belongs to a single row.
        switch (position) {
            case 0:
                // A stored company name is shown and the box made non-clickable; it is not
                // disabled here, so the status block below decides whether this row can be edited.
                if (personAuthModle.getCompanyName() != null) {
                    ((PersonAuthHolder) holder).personAuthRight.setText(personAuthModle.getCompanyName()+"");
                    ((PersonAuthHolder) holder).personAuthRight.setClickable(false);
                    Log.e("0000000", "" + ((PersonAuthHolder) holder).personAuthRight.getText());
                }
                ((PersonAuthHolder) holder).personAuthLeft.setText("企业名称");
                ((PersonAuthHolder) holder).personAuthRight.setHint("请输入企业名称");
                ((PersonAuthHolder) holder).personAuthRight.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Concatenating with an empty string always gives a non-null String, so
                        // once the user has typed, even an emptied box counts as present for
                        // getFlag; only a null field fails that test.
                        personAuthModle.setCompanyName(""+ ((PersonAuthHolder) holder).personAuthRight.getText().toString());
                        try {
                            // getFlag runs again on each edit. #0AB4FF marks the button as ready;
                            // #550AB4FF is the same blue with alpha 0x55, about one third opacity,
                            // for not ready.
                            if (getFlag(personAuthModle)){
                                personAuthCommit.setClickable(true);
                                personAuthCommit.setBackgroundColor(Color.parseColor("#0AB4FF"));
                            }else {
                                personAuthCommit.setClickable(false);
                                personAuthCommit.setBackgroundColor(Color.parseColor("#550AB4FF"));
                            }
                        } catch (IllegalAccessException e) {
                            // A failed reflective read is only printed, and the button keeps its
                            // previous state.
                            e.printStackTrace();
                        }
                    }
                });
                break;
            case 1:
                ((PersonAuthHolder) holder).personAuthLeft.setText("统一社会\n信息代码");
                ((PersonAuthHolder) holder).personAuthRight.setHint("请输入统一社会信息代码");
                // A stored code fills the box and locks it, and a REJECT status unlocks it again
                // so the rejected data can be corrected. Rows 2 to 5 repeat this pattern.
                if (personAuthModle.getUnifiedSocialCreditCode() != null) {
                    ((PersonAuthHolder) holder).personAuthRight.setText(personAuthModle.getUnifiedSocialCreditCode()+"");
                    ((PersonAuthHolder) holder).personAuthRight.setEnabled(false);
                    // Reached only when a value is stored, and equals is called on the verify
                    // status here, so the status must be non-null whenever this row has a stored
                    // value.
                    if (personAuthModle.getVerifyStatus().equals("REJECT")){
                        ((PersonAuthHolder) holder).personAuthRight.setEnabled(true);
                    }
                }
                ((PersonAuthHolder) holder).personAuthRight.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                ((PersonAuthHolder) holder).personAuthRight.setFilters(new InputFilter[]{filter});
                ((PersonAuthHolder) holder).personAuthRight.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        ((PersonAuthHolder) holder).personAuthRight.setFilters(new InputFilter[]{filter});
                        personAuthModle.setUnifiedSocialCreditCode(""+ ((PersonAuthHolder) holder).personAuthRight.getText().toString());
                        try {
                            if (getFlag(personAuthModle)){
                                personAuthCommit.setClickable(true);
                                personAuthCommit.setBackgroundColor(Color.parseColor("#0AB4FF"));
                            }else {
                                personAuthCommit.setClickable(false);
                                personAuthCommit.setBackgroundColor(Color.parseColor("#550AB4FF"));
                            }
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                });
                Log.e("1111111", "" + ((PersonAuthHolder) holder).personAuthRight.getText());
                break;
            case 2:
                ((PersonAuthHolder) holder).personAuthLeft.setText("公司地址");
                ((PersonAuthHolder) holder).personAuthRight.setHint("请输入公司地址");
                if (personAuthModle.getAddress() != null) {
                    ((PersonAuthHolder) holder).personAuthRight.setText(personAuthModle.getAddress()+"");
                    ((PersonAuthHolder) holder).personAuthRight.setEnabled(false);
                    if (personAuthModle.getVerifyStatus().equals("REJECT")){
                        ((PersonAuthHolder) holder).personAuthRight.setEnabled(true);
                    }
                }
                ((PersonAuthHolder) holder).personAuthRight.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        personAuthModle.setAddress(""+ ((PersonAuthHolder) holder).personAuthRight.getText().toString());
                        try {
                            if (getFlag(personAuthModle)){
                                personAuthCommit.setClickable(true);
                                personAuthCommit.setBackgroundColor(Color.parseColor("#0AB4FF"));
                            }else {
                                personAuthCommit.setClickable(false);
                                personAuthCommit.setBackgroundColor(Color.parseColor("#550AB4FF"));
                            }
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                });
                Log.e("2222222", "" + ((PersonAuthHolder) holder).personAuthRight.getText());
                break;
            case 3:
                ((PersonAuthHolder) holder).personAuthLeft.setText("负责人");
                ((PersonAuthHolder) holder).personAuthRight.setHint("请输入负责人");
                if (personAuthModle.getLeader() != null) {
                    ((PersonAuthHolder) holder).personAuthRight.setText(personAuthModle.getLeader()+"");
                    ((PersonAuthHolder) holder).personAuthRight.setEnabled(false);
                    if (personAuthModle.getVerifyStatus().equals("REJECT")){
                        ((PersonAuthHolder) holder).personAuthRight.setEnabled(true);
                    }
                }
                ((PersonAuthHolder) holder).personAuthRight.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        personAuthModle.setLeader(""+ ((PersonAuthHolder) holder).personAuthRight.getText().toString());
                        try {
                            if (getFlag(personAuthModle)){
                                personAuthCommit.setClickable(true);
                                personAuthCommit.setBackgroundColor(Color.parseColor("#0AB4FF"));
                            }else {
                                personAuthCommit.setClickable(false);
                                personAuthCommit.setBackgroundColor(Color.parseColor("#550AB4FF"));
                            }
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                });
                Log.e("3333333", "" + ((PersonAuthHolder) holder).personAuthRight.getText());
                break;
            case 4:
                ((PersonAuthHolder) holder).personAuthLeft.setText("负责人\n身份证");
                ((PersonAuthHolder) holder).personAuthRight.setHint("请输入负责人身份证号");
                if (personAuthModle.getIdCard() != null) {
                    ((PersonAuthHolder) holder).personAuthRight.setText(personAuthModle.getIdCard()+"");
                    ((PersonAuthHolder) holder).personAuthRight.setEnabled(false);
                    if (personAuthModle.getVerifyStatus().equals("REJECT")){
                        ((PersonAuthHolder) holder).personAuthRight.setEnabled(true);
                    }
                }
                ((PersonAuthHolder) holder).personAuthRight.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Caps the ID number at 18 characters: a 19-character paste is cut to its
                        // first 18 and the cursor is put at the end. setText re-enters this
                        // watcher with 18 characters, which passes the check and saves, and then
                        // this outer call saves the same text again.
                        if (editable.length() > 18) {
                            ((PersonAuthHolder) holder).personAuthRight.setText(editable.toString().substring(0, 18));
                            ((PersonAuthHolder) holder).personAuthRight.setSelection(18); //设置光标在最后
                        }
                        // Reads from the view rather than from editable, so it picks up the
                        // truncated text.
                        personAuthModle.setIdCard(""+ ((PersonAuthHolder) holder).personAuthRight.getText().toString());
                        try {
                            if (getFlag(personAuthModle)){
                                personAuthCommit.setClickable(true);
                                personAuthCommit.setBackgroundColor(Color.parseColor("#0AB4FF"));
                            }else {
                                personAuthCommit.setClickable(false);
                                personAuthCommit.setBackgroundColor(Color.parseColor("#550AB4FF"));
                            }
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                });
                Log.e("4444444", "" + ((PersonAuthHolder) holder).personAuthRight.getText());
                break;
            case 5:
                ((PersonAuthHolder) holder).personAuthLeft.setText("联系方式");
                ((PersonAuthHolder) holder).personAuthRight.setHint("请输入联系方式");
                ((PersonAuthHolder) holder).personAuthRight.setInputType(InputType.TYPE_CLASS_PHONE);
                if (personAuthModle.getPhone() != null) {
                    ((PersonAuthHolder) holder).personAuthRight.setText(personAuthModle.getPhone()+"");
                    ((PersonAuthHolder) holder).personAuthRight.setEnabled(false);
                    if (personAuthModle.getVerifyStatus().equals("REJECT")){
                        ((PersonAuthHolder) holder).personAuthRight.setEnabled(true);
                    }
                }
                ((PersonAuthHolder) holder).personAuthRight.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        // Only a number starting with 1 is kept: typing "2" as the first character
                        // clears the box. The return skips the length check because the cleared
                        // text has already run back through this watcher.
                        if (charSequence.length() > 0) {
                            String string = charSequence.toString().substring(0, 1);
                            if (!string.equals("1")){
                                ((PersonAuthHolder) holder).personAuthRight.setText("");
                                return;
                            }
                        }
                        // Caps the number at 11 characters: "138001380001" (12) becomes
                        // "13800138000" with the cursor at 11. This matches the 11-character
                        // length getFlag requires for phone.
                        if (charSequence.length() > 11) {
                            ((PersonAuthHolder) holder).personAuthRight.setText(charSequence.toString().substring(0, 11));
                            ((PersonAuthHolder) holder).personAuthRight.setSelection(11); //设置光标在最后
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                        // Saved from the view's current text, so it reflects any clearing or
                        // truncation done in onTextChanged. The concatenation turns the
                        // CharSequence into a String.
                        personAuthModle.setPhone(""+ ((PersonAuthHolder) holder).personAuthRight.getText());
                        try {
                            if (getFlag(personAuthModle)){
                                personAuthCommit.setClickable(true);
                                personAuthCommit.setBackgroundColor(Color.parseColor("#0AB4FF"));
                            }else {
                                personAuthCommit.setClickable(false);
                                personAuthCommit.setBackgroundColor(Color.parseColor("#550AB4FF"));
                            }
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                });

                Log.e("5555555", "" + ((PersonAuthHolder) holder).personAuthRight.getText());
                break;
            case 7:
                ((PersonAuthHolder) holder).personAuthLeft.setText("联系方式");
                ((PersonAuthHolder) holder).personAuthRight.setHint("请输入联系方式");
                ((PersonAuthHolder) holder).personAuthRight.setInputType(InputType.TYPE_CLASS_PHONE);
                if (personAuthModle.getPhone() != null) {
                    ((PersonAuthHolder) holder).personAuthRight.setText(personAuthModle.getPhone()+"");
                    ((PersonAuthHolder) holder).personAuthRight.setEnabled(false);
                    if (personAuthModle.getVerifyStatus().equals("REJECT")){
                        ((PersonAuthHolder) holder).personAuthRight.setEnabled(true);
                    }
                }
                ((PersonAuthHolder) holder).personAuthRight.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        if (charSequence.length() > 0) {
                            String string = charSequence.toString().substring(0, 1);
                            if (!string.equals("1")){
                                ((PersonAuthHolder) holder).personAuthRight.setText("");
                            }
                        }
                        if (charSequence.length() > 11) {
                            ((PersonAuthHolder) holder).personAuthRight.setText(charSequence.toString().substring(0, 11));
                            ((PersonAuthHolder) holder).personAuthRight.setSelection(11); //设置光标在最后
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                        personAuthModle.setPhone(""+ ((PersonAuthHolder) holder).personAuthRight.getText());
                        try {
                            if (getFlag(personAuthModle)){
                                personAuthCommit.setClickable(true);
                                personAuthCommit.setBackgroundColor(Color.parseColor("#0AB4FF"));
                            }else {
                                personAuthCommit.setClickable(false);
                                personAuthCommit.setBackgroundColor(Color.parseColor("#550AB4FF"));
                            }
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                });

                Log.e("5555555", "" + ((PersonAuthHolder) holder).personAuthRight.getText());
                break;
            default:
                break;
        }
        ((PersonAuthHolder) holder).personAuthRight.setTextColor(Color.parseColor("#333333"));
        // Runs after the per-row branch on every bind and overrides the enabled state set there.
        // With a null status nothing here changes, and the row keeps what its case set.
        if (personAuthModle.getVerifyStatus() != null){
            // Unverified rows are always editable, even when a stored value locked them above; the
            // commit button stays as the watchers left it.
            if ( personAuthModle.getVerifyStatus().equals("UNCERTIFIED")){
                ((PersonAuthHolder) holder).personAuthRight.setEnabled(true);
            } else if ( personAuthModle.getVerifyStatus().equals("UNDERREVIEW")){
                ((PersonAuthHolder) holder).personAuthRight.setEnabled(false);
                // Under review: the field is locked, and the button is relabelled, made
                // non-clickable and shown translucent.
                personAuthCommit.setText("认证审核中");
                personAuthCommit.setClickable(false);
                personAuthCommit.setBackgroundColor(Color.parseColor("#550AB4FF"));
            } else if ( personAuthModle.getVerifyStatus().equals("PASS")){
                // Passed: the field and button are locked and the label changes; the button colour
                // is not touched here.
                personAuthCommit.setClickable(false);
                ((PersonAuthHolder) holder).personAuthRight.setEnabled(false);
                personAuthCommit.setText("认证成功");
            }else if ( personAuthModle.getVerifyStatus().equals("REJECT")){
                ((PersonAuthHolder) holder).personAuthRight.setEnabled(true);
                // Rejected: the button is made clickable and opaque whatever getFlag would say,
                // until the next edit evaluates the form again.
                personAuthCommit.setText("提交认证");
                personAuthCommit.setClickable(true);
                personAuthCommit.setBackgroundColor(Color.parseColor("#0AB4FF"));
            }else {
                ((PersonAuthHolder) holder).personAuthRight.setEnabled(true);
                personAuthCommit.setText("提交认证");
                personAuthCommit.setClickable(true);
                // Any other non-null status leaves the field editable but hides the button; GONE
                // also removes it from layout.
                personAuthCommit.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Walks the model's own declared fields, without superclass fields, and stops at the first
     * failure. A field fails when its value is null, unless its name contains "change", which lets
     * such fields stay unset. A non-null field named phone fails unless its string form is exactly
     * 11 characters, so "1380013800" (10) gives false. Primitive fields are boxed and never null.
     */
    public static boolean getFlag(PersonAuthModle personAuthModle) throws IllegalAccessException {
        Class aClass = personAuthModle.getClass();
        Field[] declaredFields = aClass.getDeclaredFields();
        boolean flag = true;
        for (int i = 0; i < declaredFields.length; i++) {
            Field field = declaredFields[i];
            field.setAccessible(true);//设置跳过安全检查
            if (null == field.get(personAuthModle) && !field.getName().contains("change")) {
                flag = false;//其中一个值为null,立马返回为false
                break;
            } else {
                if (field.getName().equals("phone")){
                    // Only reached with a non-null phone, because a null phone has already failed
                    // and left the loop above.
                    String phone = field.get(personAuthModle).toString();
                    if (phone.length() != 11){
                        flag = false;//手机号不是11位,立马返回为false
                        break;
                    }
                }
            }
            // Printed only for fields that passed; a failing field leaves the loop before this
            // line.
            System.out.println("属性名:" + field.getName() + " 属性值:" + field.get(personAuthModle));
        }
        return flag;
    }

    /**
     * Used by the unified code row. Android passes the inserted chunk as source from start to end;
     * returning "" drops the whole chunk and returning null keeps it unchanged. Any character
     * outside ASCII letters and digits rejects the entire chunk, so pasting "91A-B" inserts
     * nothing, while typing "9" is accepted.
     */
    InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            for (int i = start; i < end; i++) {
                // The nested bracket form is a character-class union equal to [a-zA-Z0-9], tested
                // here against one character at a time.
                if (!String.valueOf(source.charAt(i)).matches("[[a-zA-Z0-9]]+")) {
                    return "";
                }
                if (IsChineseOrEnglish.isChinese(source.charAt(i))) {
                    return "";
                }
            }
            return null;
        }
    };



    @Override
    public int getItemCount() {

        // Fixed at six rows, positions 0 to 5, one for each form field bound in onBindViewHolder.
        return 6;
    }

    /**
     * 每一行一种类型：行的输入框不会被复用到别的行，各行的监听和输入限制只作用于本行。
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    /**
     * Callback contract for row clicks and long clicks, reported with the row's view and its
     * adapter position.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

}
