/*
 * Caches the six child views of one login_list_item row, looked up by id once in the constructor,
 * so LoginAdapter can set them up on each bind without searching the layout again.
 */
package com.zenrorex.logistics.login.hoder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrorex.logistics.R;

public class LoginListViewHolder extends RecyclerView.ViewHolder {
    TextView loginItemLeftText;
    EditText loginItemLeftEdit;
    TextView loginItemRightText;
    /**
     * Only the left image is public; the other fields are package-private and reached by
     * LoginAdapter from the same package.
     */
    public ImageView loginItemLeftImage;
    TextView loginItemRightTextCenter;
    ImageView loginItemRightImage;
    public LoginListViewHolder(View itemView) {
        super(itemView);
        loginItemLeftText= (TextView) itemView.findViewById(R.id.loginItemLeftText);
        loginItemLeftImage= (ImageView) itemView.findViewById(R.id.loginItemLeftImage);
        loginItemLeftEdit= (EditText) itemView.findViewById(R.id.loginItemLeftEdit);
        loginItemRightText= (TextView) itemView.findViewById(R.id.loginItemRightText);
        loginItemRightTextCenter= (TextView) itemView.findViewById(R.id.loginItemRightTextCenter);
        loginItemRightImage= (ImageView) itemView.findViewById(R.id.loginItemRightImage);
    }
}
