/*
 * Caches the label TextView and editable EditText of one RecyclerView row, found by id once at
 * construction so an adapter can fill or read the input directly.
 */
package com.zenrorex.logistics.personal.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrorex.logistics.R;

public class PersonCarInfoAddHolder extends RecyclerView.ViewHolder {

    public TextView  personCarInfoAddLeft;
    public EditText personCarInfoAddRight;
    public PersonCarInfoAddHolder(View itemView) {
        super(itemView);
        personCarInfoAddLeft= (TextView) itemView.findViewById(R.id.personCarInfoAddLeft);
        personCarInfoAddRight= (EditText) itemView.findViewById(R.id.personCarInfoAddRight);

    }
}
