/*
 * Caches the label and the editable field of one RecyclerView row, looked up by id once in the
 * constructor so an adapter can fill them on each bind without searching the view again.
 */
package com.zenrorex.logistics.personal.money.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrorex.logistics.R;

public class PersonBankAddHolder extends RecyclerView.ViewHolder {
    public TextView bank_add_item_left;
    public EditText bank_add_item_right;

    public PersonBankAddHolder(View itemView) {
        super(itemView);
        bank_add_item_left = (TextView) itemView.findViewById(R.id.bank_add_item_left);
        bank_add_item_right = (EditText) itemView.findViewById(R.id.bank_add_item_right);
    }
}
