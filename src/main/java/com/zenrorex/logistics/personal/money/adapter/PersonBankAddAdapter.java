/*
 * Builds a fixed five-row bank card binding form in a RecyclerView: card number, bank type, holder
 * name, ID number and phone. Each editable row's text watcher trims and checks its input, then
 * stores a filled-or-empty marker in the shared flag1 to flag4 fields. After every change, the
 * same check makes the activity's static commit button clickable only when all five markers are
 * non-empty. When the card field loses focus, the space-grouped text kept in ss is stripped of
 * spaces and, if MatcheUtils accepts it, sent to queryCardBin, whose result goes back through
 * commonInterface.
 */
package com.zenrorex.logistics.personal.money.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zenrorex.logistics.R;
import com.zenrorex.logistics.api.PSBCApi2;
import com.zenrorex.logistics.api.PSBCHttpClient;
import com.zenrorex.logistics.personal.money.PersonalBankBindActivity;
import com.zenrorex.logistics.personal.money.holder.PersonBankAddHolder;
import com.zenrorex.logistics.personal.money.modle.PersonBankCardsModle;
import com.zenrorex.logistics.Util.AppUtils;
import com.zenrorex.logistics.utils.EditTextUtils;
import com.zenrorex.logistics.utils.IsChineseOrEnglish;
import com.zenrorex.logistics.utils.MatcheUtils;
import com.zenrorex.logistics.utils.Whole;
import com.valvarel.psbccore.HttpResultListener;
import com.valvarel.psbccore.viewinterface.CommonInterface;

import java.util.LinkedHashMap;

public class PersonBankAddAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    private Activity context;

    private RecyclerView mRecyclerView;

     /**
      * Latest space-grouped card number text from row 0. Its spaces are removed before validation
      * and before the lookup request, and it is reset to empty when the field is cleared.
      */
     String ss="";
    /**
     * Completion markers for the card, name, ID and phone rows. Each holds the row text once it
     * passes that row's length rule, or empty otherwise.
     */
    String flag1="";
    String flag2="";
    String flag3="";
    String flag4="";
    /**
     * Starts non-empty, so this fifth term of the commit check passes unless something assigns it.
     */
    String flag5="aa";
    int flag=0;

    /**
     * Receives card lookup results, tagged with the string "queryCardBin", for the hosting screen.
     */
    CommonInterface commonInterface;


    public PersonBankAddAdapter(Activity _context,CommonInterface commonInterface) {
        this.commonInterface=commonInterface;
        this.context=_context;
        inflater = LayoutInflater.from(_context);
        // Private preferences store from which the card lookup reads userId, defaulting to "1"
        // when absent.
        sharedPreferences=context.getSharedPreferences("WLUSERINFO", Context.MODE_PRIVATE);

    }

    SharedPreferences sharedPreferences;
    /**
     * Card lookups can deliver results only after this is called, because onSuccess forwards a
     * model only while this reference is non-null.
     */
    public void setmRecyclerView(RecyclerView mRecyclerView) {
        this.mRecyclerView = mRecyclerView;
    }

    private PersonBankAddAdapter.OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * Keeps the most recently created holder; binding works on the holder argument, not on this
     * field.
     */
    PersonBankAddHolder personBankAddHolder;
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.person_bank_add_item, parent, false);
        personBankAddHolder = new PersonBankAddHolder(view);

        return personBankAddHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        // Position selects the row. Positions 0 to 4 match getItemCount, and any other position
        // would leave the row unconfigured.
        switch (position) {
            case 0:{
                ((PersonBankAddHolder)holder).bank_add_item_left.setText("银行卡号");
                ((PersonBankAddHolder)holder).bank_add_item_right.setHint("请输入银行卡号");
                ((PersonBankAddHolder)holder).bank_add_item_right.setInputType(InputType.TYPE_CLASS_NUMBER);//只允许数字输入
                ((PersonBankAddHolder)holder).bank_add_item_right.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // The lookup runs when focus leaves the field, not on each keystroke, and
                        // only if the digits without spaces pass MatcheUtils.isBankNumber.
                        if(!hasFocus){
                          if(MatcheUtils.isBankNumber(ss.replaceAll(" ",""))){
                              // Insertion-ordered map, so parameters keep the order in which they
                              // are put. The card number goes in without spaces, next to fixed
                              // client, flagAmtLimit and payType values.
                              LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
                              map.put("cardNo", ss.replaceAll(" ",""));
                              map.put("client", "3");
                              map.put("flagAmtLimit", "0");
                              map.put("payType", "2");
                              map.put("userId",sharedPreferences.getString("userId", "1"));
                              // Sets the shared static base address field to Whole.BASEURL3 right
                              // before the request is issued.
                              PSBCApi2.BASE_URL3 = Whole.BASEURL3;
                              PSBCHttpClient.queryCardBin(map, new HttpResultListener<PersonBankCardsModle>() {
                                  @Override
                                  public void onSuccess(String msg, PersonBankCardsModle cardsModle) {
                                      // A null model or an unset RecyclerView drops the result
                                      // without notice. Only a non-null model with the
                                      // RecyclerView set reaches backBean.
                                      if(cardsModle!=null){
                                          if(mRecyclerView!=null){
                                              commonInterface.backBean(cardsModle,"queryCardBin");
                                          }
                                      }
                                  }
                                  @Override
                                  public void onError(String code, String message) {
                                      // Failures show the server-supplied message as a short
                                      // toast, and no retry is made.
                                      Toast.makeText(context,message,Toast.LENGTH_SHORT).show();
                                  }
                              });
                          }
                        }
                    }
                });
                ((PersonBankAddHolder)holder).bank_add_item_right.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Steps run in this order: cap the text at 23 characters, update flag1,
                        // refresh the commit button, then insert spaces. Each setText here
                        // re-enters this method with the new text.
                        String etContent=EditTextUtils.getText(((PersonBankAddHolder)holder).bank_add_item_right);
                        if(etContent.length()>23){
                            ((PersonBankAddHolder)holder).bank_add_item_right.setText(etContent.toString().substring(0,23));
                            ((PersonBankAddHolder)holder).bank_add_item_right.setSelection(23);
                        }
                        // The card counts as filled once the field holds more than 18 characters,
                        // spaces included. For example, 16 digits in four-digit groups make 19
                        // characters and pass.
                        if(((PersonBankAddHolder)holder).bank_add_item_right.getText().length()>18){
                            flag1=((PersonBankAddHolder)holder).bank_add_item_right.getText().toString();
                        }else{
                            flag1="";
                        }
                        // Same five-way check as the other rows. When all markers are non-empty
                        // the button becomes opaque and clickable; otherwise it is dimmed to half
                        // alpha and unclickable. The background is the same either way.
                        if (flag1.length() > 0&&flag2.length() > 0&&flag3.length() > 0&&flag4.length() > 0&&flag5.length() > 0) {
                            PersonalBankBindActivity.personBankAddCommit.setBackgroundResource(R.drawable.button_circle2);
                            PersonalBankBindActivity.personBankAddCommit.setAlpha(1f);
                            PersonalBankBindActivity.personBankAddCommit.setClickable(true);
                        } else {
                            PersonalBankBindActivity.personBankAddCommit.setBackgroundResource(R.drawable.button_circle2);
                            PersonalBankBindActivity.personBankAddCommit.setAlpha(0.5f);
                            PersonalBankBindActivity.personBankAddCommit.setClickable(false);
                        }
                        // An empty field clears ss, so a later focus loss does not look up an old
                        // number.
                        if(TextUtils.isEmpty(etContent)){
                            ss="";
                            return;
                        }
                        // 按四位一组插入空格
                        String newContent=AppUtils.addSpeaceByCredit(etContent);
                        // Text is rewritten only when grouping changed it. That way the re-entry
                        // caused by setText does not call setText again once the text is stable.
                        if (!etContent.equals(newContent)) {
                            ((PersonBankAddHolder)holder).bank_add_item_right.setText(newContent);
                            ((PersonBankAddHolder)holder).bank_add_item_right.setSelection(newContent.length());
                        }
                     // Updated after formatting; cleared above when the field is empty.
                     ss=newContent;

                    }
                });
            }break;
            case 1:{
                ((PersonBankAddHolder)holder).bank_add_item_left.setText("银行类型");
                ((PersonBankAddHolder)holder).bank_add_item_right.setHint("请输入银行卡类型");
                ((PersonBankAddHolder)holder).bank_add_item_right.setEnabled(false);
            }break;
            case 2:{
                ((PersonBankAddHolder)holder).bank_add_item_left.setText("姓名");
                ((PersonBankAddHolder)holder).bank_add_item_right.setHint("请输入持卡人姓名");
                ((PersonBankAddHolder)holder).bank_add_item_right.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                     // The name counts as filled with any non-empty text; this row has no length
                     // rule.
                     flag2=charSequence.toString();
                                if (flag1.length() > 0&&flag2.length() > 0&&flag3.length() > 0&&flag4.length() > 0&&flag5.length() > 0) {
                                    PersonalBankBindActivity.personBankAddCommit.setBackgroundResource(R.drawable.button_circle2);
                                    PersonalBankBindActivity.personBankAddCommit.setAlpha(1f);
                                    PersonalBankBindActivity.personBankAddCommit.setClickable(true);
                                } else {
                                    PersonalBankBindActivity.personBankAddCommit.setBackgroundResource(R.drawable.button_circle2);
                                    PersonalBankBindActivity.personBankAddCommit.setAlpha(0.5f);
                                    PersonalBankBindActivity.personBankAddCommit.setClickable(false);
                                }

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });
            }break;
            case 3:{
                ((PersonBankAddHolder)holder).bank_add_item_left.setText("身份证");
                ((PersonBankAddHolder)holder).bank_add_item_right.setHint("请输入身份证号");
                ((PersonBankAddHolder)holder).bank_add_item_right.setFilters(new InputFilter[]{filter});
                ((PersonBankAddHolder)holder).bank_add_item_right.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        // Caps the ID at 18 characters. The setText re-enters this watcher with
                        // the cut text.
                        if(charSequence.length()>18){
                            ((PersonBankAddHolder)holder).bank_add_item_right.setText(charSequence.toString().substring(0,18));
                            ((PersonBankAddHolder)holder).bank_add_item_right.setSelection(18);
                        }
                        // More than 14 characters marks the ID as filled, so entries of 15 to 18
                        // characters pass.
                        if(charSequence.length()>14){
                            flag3=charSequence.toString();
                        }else{
                            flag3="";
                        }
                            if (flag1.length() > 0&&flag2.length() > 0&&flag3.length() > 0&&flag4.length() > 0&&flag5.length() > 0) {
                                PersonalBankBindActivity.personBankAddCommit.setBackgroundResource(R.drawable.button_circle2);
                                PersonalBankBindActivity.personBankAddCommit.setAlpha(1f);
                                PersonalBankBindActivity.personBankAddCommit.setClickable(true);
                            } else {
                                PersonalBankBindActivity.personBankAddCommit.setBackgroundResource(R.drawable.button_circle2);
                                PersonalBankBindActivity.personBankAddCommit.setAlpha(0.5f);
                                PersonalBankBindActivity.personBankAddCommit.setClickable(false);
                            }

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                         ((PersonBankAddHolder)holder).bank_add_item_right.setFilters(new InputFilter[]{filter});
                    }
                });
            }break;
            case 4:{
                ((PersonBankAddHolder)holder).bank_add_item_left.setText("手机号");
                ((PersonBankAddHolder)holder).bank_add_item_right.setHint("请输入银行预留手机号");
                ((PersonBankAddHolder)holder).bank_add_item_right.setInputType(InputType.TYPE_CLASS_PHONE);
                ((PersonBankAddHolder)holder).bank_add_item_right.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        // A phone number must start with "1", and any other first character clears
                        // the field. The setText("") re-enters this watcher with empty text, which
                        // resets flag4 and dims the button, so the return skips the rest of the
                        // outer pass.
                        if(charSequence.length()>0){
                        if(!charSequence.toString().substring(0, 1).equals("1")){
                            ((PersonBankAddHolder)holder).bank_add_item_right.setText("");
                            return;
                        }
                        }

                        // Caps the number at 11 characters. Only a full 11-character number passes
                        // the next check: "1" followed by ten digits sets flag4, while ten
                        // characters leave it empty.
                        if(charSequence.length()>11){
                            ((PersonBankAddHolder)holder).bank_add_item_right.setText(charSequence.toString().substring(0,11));
                            ((PersonBankAddHolder)holder).bank_add_item_right.setSelection(11);
                        }
                        if(charSequence.length()>10){
                            flag4=charSequence.toString();
                        }else{
                            flag4="";
                        }

                        // Logs each marker's length, which shows which row is keeping the commit
                        // button disabled.
                        Log.e("DDD",flag4.length()+"::"+flag3.length()+"ddd"+flag2.length()+"FFF"+flag1.length()+";;;"+flag5.length());
                            if (flag1.length() > 0&&flag2.length() > 0&&flag3.length() > 0&&flag4.length() > 0&&flag5.length() > 0) {
                                PersonalBankBindActivity.personBankAddCommit.setBackgroundResource(R.drawable.button_circle2);
                                PersonalBankBindActivity.personBankAddCommit.setAlpha(1f);
                                PersonalBankBindActivity.personBankAddCommit.setClickable(true);
                            } else {
                                PersonalBankBindActivity.personBankAddCommit.setBackgroundResource(R.drawable.button_circle2);
                                PersonalBankBindActivity.personBankAddCommit.setAlpha(0.5f);
                                PersonalBankBindActivity.personBankAddCommit.setClickable(false);
                            }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });
            }break;


        }
    }
    /**
     * Strips spaces, keeps at most 16 characters and puts a space after every fourth one except
     * the last. For example, "12345678901234567" is cut to "1234567890123456" and returns "1234
     * 5678 9012 3456". "12345678" gives "1234 5678" with no trailing space, because i equals the
     * length at 8. Empty or all-space input returns "".
     */
    public static String addSpeaceByCredit(String content){
        if(TextUtils.isEmpty(content)){
            return "";
        }
        content=content.replaceAll(" ","");
        if(TextUtils.isEmpty(content)){
            return "";
        }
        if(content.length()>16){
            content=content.substring(0,16);
        }
        StringBuilder newString=new StringBuilder();
        for (int i = 1 ; i <= content.length() ; i++){
            if(i%4==0&&i!=content.length()){
                newString.append(content.charAt(i-1)+" ");
            }else{
                newString.append(content.charAt(i-1));
            }
        }

        return newString.toString();
    }

    // 只允许输入字母和数字
    InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Rejects the whole inserted chunk if any character is not an ASCII letter or digit,
            // or is Chinese. Returning "" inserts nothing, while returning null keeps the input as
            // typed, so pasting "ab-12" inserts nothing.
            for (int i = start; i < end; i++) {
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
        // Fixed count: the form always has the five rows handled in onBindViewHolder.
        return 5;
    }


    /**
     * Callback type stored by setOnItemClickLitener.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
