/*
 * Holds the label TextView and input EditText of one RecyclerView row, found by id once when the
 * holder is built so an adapter can bind them without searching again.
 */
package com.zenrorex.logistics.personal.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrorex.logistics.R;

public class PersonAuthHolder extends RecyclerView.ViewHolder {

    public TextView  personAuthLeft;
    public EditText personAuthRight;
    public PersonAuthHolder(View itemView) {
        super(itemView);
        personAuthLeft= (TextView) itemView.findViewById(R.id.personAuthLeft);
        personAuthRight= (EditText) itemView.findViewById(R.id.personAuthRight);
    }
}
