/*
 * Builds the rows of a RecyclerView form for entering either a driver (three rows: name, ID
 * number, phone) or a car (one row: plate number), chosen by the type passed to the constructor.
 * Each row's EditText gets a TextWatcher that trims or clears bad input, copies the trimmed text
 * into one of the shared fields flag1 to flag3, and re-checks whether the form is complete. On
 * every check, the two save buttons held in static fields of AddPersonalCarInfoActivity are
 * switched between full opacity and clickable, or half opacity and not clickable. Those static
 * buttons must already exist before any text is typed, since the watchers use them directly.
 */
package com.zenrorex.logistics.personal.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrorex.logistics.R;
import com.zenrorex.logistics.personal.AddPersonalCarInfoActivity;
import com.zenrorex.logistics.personal.holder.PersonCarInfoAddHolder;
import com.zenrorex.logistics.utils.IsChineseOrEnglish;

public class PersonCarInfoAddAdapter extends RecyclerView.Adapter{
    LayoutInflater inflater;
    private Context context;
    private OnItemClickLitener mOnItemClickLitener;
    PersonCarInfoAddHolder personCarInfoAddHolder;
    /**
     * 1 selects the three driver rows; any other value selects the single plate row, both in
     * getItemCount and in row 0's binding.
     */
    int type;
    /**
     * Built once in the constructor and attached only to the ID-number row, so every ID field
     * shares the same instance.
     */
    InputFilter filter;
    /**
     * Trimmed text of row 0 (name or plate), row 1 (ID) and row 2 (phone); each watcher writes its
     * own field but reads all three, so completeness reflects the latest text of every row.
     */
    String flag1="";String flag2="";String flag3="";

    public PersonCarInfoAddAdapter(Context _context,int type) {
        context = _context;
        inflater = LayoutInflater.from(_context);
        this.type =type;
        // Android calls this for each edit with the inserted range source[start, end); returning
        // "" drops that whole insertion, returning null accepts it unchanged.
        filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // One bad character rejects the whole inserted chunk, e.g. pasting "12a-" inserts
                // nothing because '-' fails the pattern.
                for (int i=start;i<end;i++){
                    // The pattern is tested against a one-character string, so it passes only for
                    // an ASCII letter or digit.
                    if (!String.valueOf(source.charAt(i)).matches("[[a-zA-Z0-9]]+")){
                        return  "";
                    }else {
                        // Characters that pass the pattern are also given to
                        // IsChineseOrEnglish.isChinese, and a true result rejects the insertion as
                        // well.
                        if (IsChineseOrEnglish.isChinese(source.charAt(i))){
                            return "";
                        }
                    }
                }
                return null;
            }
        };
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.driver_add_item, parent,false);
        // Only the most recently created holder is kept here; binding always works on the holder
        // passed in, not on this field.
        personCarInfoAddHolder = new PersonCarInfoAddHolder(view);
        return personCarInfoAddHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position ) {
        // Rows are told apart only by position: 0 is name or plate, 1 is ID, 2 is phone, matching
        // the counts returned by getItemCount.
        switch (position){
            case 0:
                if (type==1){
                    ((PersonCarInfoAddHolder) holder).personCarInfoAddLeft.setText("司机姓名");
                    ((PersonCarInfoAddHolder) holder).personCarInfoAddRight.setHint("请输入姓名");
                    ((PersonCarInfoAddHolder) holder).personCarInfoAddRight.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            // The driver form counts as complete when name is non-empty, ID has at
                            // least 15 characters (length > 14) and phone has at least 11; e.g.
                            // name "Li", a 15-character ID and an 11-digit phone turns the buttons
                            // on, while a 14-character ID keeps them off.
                            flag1 = s.toString().trim();
                            if ((flag1.length()>0) && (flag2.length()>14) && (flag3.length()>=11) ){
                                AddPersonalCarInfoActivity.personCarInfoAddSaveAdd.setBackgroundResource(R.drawable.edge_yellow);
                                AddPersonalCarInfoActivity.personCarInfoAddSaveAdd.setAlpha(1);
                                AddPersonalCarInfoActivity.personCarInfoAddSave.setBackgroundResource(R.drawable.button_circle2);
                                AddPersonalCarInfoActivity.personCarInfoAddSave.setAlpha(1);
                                AddPersonalCarInfoActivity.personCarInfoAddSaveAdd.setClickable(true);
                                AddPersonalCarInfoActivity.personCarInfoAddSave.setClickable(true);
                            }else {
                                // The incomplete state keeps the same backgrounds but halves the
                                // alpha and blocks clicks, so the buttons stay visible but cannot
                                // be used.
                                AddPersonalCarInfoActivity.personCarInfoAddSaveAdd.setBackgroundResource(R.drawable.edge_yellow);
                                AddPersonalCarInfoActivity.personCarInfoAddSaveAdd.setAlpha(0.5f);
                                AddPersonalCarInfoActivity.personCarInfoAddSave.setBackgroundResource(R.drawable.button_circle2);
                                AddPersonalCarInfoActivity.personCarInfoAddSave.setAlpha(0.5f);
                                AddPersonalCarInfoActivity.personCarInfoAddSaveAdd.setClickable(false);
                                AddPersonalCarInfoActivity.personCarInfoAddSave.setClickable(false);
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });
                }else {
                    ((PersonCarInfoAddHolder) holder).personCarInfoAddLeft.setText("车牌号");
                    ((PersonCarInfoAddHolder) holder).personCarInfoAddRight.setHint("请输入车牌号");
                    ((PersonCarInfoAddHolder) holder).personCarInfoAddRight.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            // In car mode the plate is the only row, so any non-empty trimmed
                            // plate enables saving, and flag2 and flag3 are not checked.
                            flag1 = s.toString().trim();
                            if ((flag1.length()>0)){
                                AddPersonalCarInfoActivity.personCarInfoAddSaveAdd.setBackgroundResource(R.drawable.edge_yellow);
                                AddPersonalCarInfoActivity.personCarInfoAddSaveAdd.setAlpha(1);
                                AddPersonalCarInfoActivity.personCarInfoAddSave.setBackgroundResource(R.drawable.button_circle2);
                                AddPersonalCarInfoActivity.personCarInfoAddSave.setAlpha(1);
                                AddPersonalCarInfoActivity.personCarInfoAddSaveAdd.setClickable(true);
                                AddPersonalCarInfoActivity.personCarInfoAddSave.setClickable(true);
                            }else {
                                AddPersonalCarInfoActivity.personCarInfoAddSaveAdd.setBackgroundResource(R.drawable.edge_yellow);
                                AddPersonalCarInfoActivity.personCarInfoAddSaveAdd.setAlpha(0.5f);
                                AddPersonalCarInfoActivity.personCarInfoAddSave.setBackgroundResource(R.drawable.button_circle2);
                                AddPersonalCarInfoActivity.personCarInfoAddSave.setAlpha(0.5f);
                                AddPersonalCarInfoActivity.personCarInfoAddSaveAdd.setClickable(false);
                                AddPersonalCarInfoActivity.personCarInfoAddSave.setClickable(false);
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Cuts the plate back to its first 7 characters and moves the cursor
                            // to the end. The setText call fires this watcher again, but the text
                            // then has 7 characters, so it stops there; e.g. typing an 8th
                            // character removes it.
                            if (s.length()>7){
                                ((PersonCarInfoAddHolder) holder).personCarInfoAddRight.setText(s.toString().substring(0,7));
                                ((PersonCarInfoAddHolder) holder).personCarInfoAddRight.setSelection(7);
                            }
                        }
                    });
                }
                break;
            case 1:
                ((PersonCarInfoAddHolder) holder).personCarInfoAddLeft.setText("身份证号");
                ((PersonCarInfoAddHolder) holder).personCarInfoAddRight.setHint("请输入身份证号");
                ((PersonCarInfoAddHolder) holder).personCarInfoAddRight.setFilters(new InputFilter[]{filter});
                ((PersonCarInfoAddHolder) holder).personCarInfoAddRight.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Caps the ID at 18 characters. setText runs this watcher again with the
                        // cut text, which updates flag2 and the buttons before this outer call
                        // continues.
                        if (s.length()>18){
                            ((PersonCarInfoAddHolder) holder).personCarInfoAddRight.setText(s.toString().substring(0,18));
                            ((PersonCarInfoAddHolder) holder).personCarInfoAddRight.setSelection(18);
                        }
                        // Stores the ID before the shared completeness check, which needs more
                        // than 14 characters in it.
                        flag2 = s.toString().trim();
                        if ((flag1.length()>0) && (flag2.length()>14) && (flag3.length()>=11) ){
                            AddPersonalCarInfoActivity.personCarInfoAddSaveAdd.setBackgroundResource(R.drawable.edge_yellow);
                            AddPersonalCarInfoActivity.personCarInfoAddSaveAdd.setAlpha(1);
                            AddPersonalCarInfoActivity.personCarInfoAddSave.setBackgroundResource(R.drawable.button_circle2);
                            AddPersonalCarInfoActivity.personCarInfoAddSave.setAlpha(1);
                            AddPersonalCarInfoActivity.personCarInfoAddSaveAdd.setClickable(true);
                            AddPersonalCarInfoActivity.personCarInfoAddSave.setClickable(true);
                        }else {
                            AddPersonalCarInfoActivity.personCarInfoAddSaveAdd.setBackgroundResource(R.drawable.edge_yellow);
                            AddPersonalCarInfoActivity.personCarInfoAddSaveAdd.setAlpha(0.5f);
                            AddPersonalCarInfoActivity.personCarInfoAddSave.setBackgroundResource(R.drawable.button_circle2);
                            AddPersonalCarInfoActivity.personCarInfoAddSave.setAlpha(0.5f);
                            AddPersonalCarInfoActivity.personCarInfoAddSaveAdd.setClickable(false);
                            AddPersonalCarInfoActivity.personCarInfoAddSave.setClickable(false);
                        }
                    }
                    @Override
                    public void afterTextChanged(Editable s) {
                        ((PersonCarInfoAddHolder) holder).personCarInfoAddRight.setFilters(new InputFilter[]{filter});
                    }
                });
                break;
            case 2:
                ((PersonCarInfoAddHolder) holder).personCarInfoAddLeft.setText("电话号码");
                ((PersonCarInfoAddHolder) holder).personCarInfoAddRight.setHint("请输入电话号码");
                ((PersonCarInfoAddHolder) holder).personCarInfoAddRight.setInputType(InputType.TYPE_CLASS_PHONE);
                ((PersonCarInfoAddHolder) holder).personCarInfoAddRight.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // A phone number must start with "1": any other first character clears the
                        // field. The return skips this call's completeness check, but setText("")
                        // re-enters the watcher with empty text, which sets flag3 to "" and
                        // disables the buttons.
                        if (s.length()>0) {
                            if (!s.toString().substring(0, 1).equals("1")) {
                                ((PersonCarInfoAddHolder) holder).personCarInfoAddRight.setText("");
                                return;
                            }
                        }
                        // Caps the phone at 11 characters and puts the cursor at the end; the
                        // nested watcher call that setText triggers sees exactly 11 characters.
                        if (s.length()>11){
                            ((PersonCarInfoAddHolder) holder).personCarInfoAddRight.setText(s.toString().substring(0,11));
                            ((PersonCarInfoAddHolder) holder).personCarInfoAddRight.setSelection(11);
                        }
                        // Stores the phone; the check below requires at least 11 characters, so
                        // only a full-length number starting with "1" can enable saving.
                        flag3 = s.toString().trim();
                        if ((flag1.length()>0) && (flag2.length()>14) && (flag3.length()>=11) ){
                            AddPersonalCarInfoActivity.personCarInfoAddSaveAdd.setBackgroundResource(R.drawable.edge_yellow);
                            AddPersonalCarInfoActivity.personCarInfoAddSaveAdd.setAlpha(1);
                            AddPersonalCarInfoActivity.personCarInfoAddSave.setBackgroundResource(R.drawable.button_circle2);
                            AddPersonalCarInfoActivity.personCarInfoAddSave.setAlpha(1);
                            AddPersonalCarInfoActivity.personCarInfoAddSaveAdd.setClickable(true);
                            AddPersonalCarInfoActivity.personCarInfoAddSave.setClickable(true);
                        }else {
                            AddPersonalCarInfoActivity.personCarInfoAddSaveAdd.setBackgroundResource(R.drawable.edge_yellow);
                            AddPersonalCarInfoActivity.personCarInfoAddSaveAdd.setAlpha(0.5f);
                            AddPersonalCarInfoActivity.personCarInfoAddSave.setBackgroundResource(R.drawable.button_circle2);
                            AddPersonalCarInfoActivity.personCarInfoAddSave.setAlpha(0.5f);
                            AddPersonalCarInfoActivity.personCarInfoAddSaveAdd.setClickable(false);
                            AddPersonalCarInfoActivity.personCarInfoAddSave.setClickable(false);
                        }
                    }
                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                break;
        }
    }

    @Override
    public int getItemCount() {
        // 3 rows for a driver (type 1), 1 row for a car.
        return type==1?3:1;
    }
}
