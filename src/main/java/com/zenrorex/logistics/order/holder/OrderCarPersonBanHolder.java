/*
 * Caches the views of one person row: name, phone and card number, a bottom panel with a label and
 * content, and call, modify and delete buttons. Binding code can then fill the texts and attach
 * click handlers directly.
 */
package com.zenrorex.logistics.order.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrorex.logistics.R;

public class OrderCarPersonBanHolder extends RecyclerView.ViewHolder {

    public TextView orderCarPersonBanItemName;
    public TextView orderCarPersonBanItemPhone;
    public TextView orderCarPersonBanItemCard;
    public TextView orderCarPersonBanItemBottomLeft;
    public TextView orderCarPersonBanItemBottomContent;
    /**
     * The bottom panel is a separate RelativeLayout, so its visibility can be changed as one unit
     * around the bottom label and content.
     */
    public RelativeLayout orderCarPersonBanItemBottom;
    public Button orderCarPersonBanItemCall;
    public Button orderCarPersonBanItemModify;
    public Button orderCarPersonBanItemDelete;

    public OrderCarPersonBanHolder(View itemView) {
        super(itemView);

        orderCarPersonBanItemName = (TextView) itemView.findViewById(R.id.orderCarPersonBanItemName);
        orderCarPersonBanItemPhone = (TextView) itemView.findViewById(R.id.orderCarPersonBanItemPhone);
        orderCarPersonBanItemCard = (TextView) itemView.findViewById(R.id.orderCarPersonBanItemCard);
        orderCarPersonBanItemBottomLeft = (TextView) itemView.findViewById(R.id.orderCarPersonBanItemBottomLeft);
        orderCarPersonBanItemBottomContent = (TextView) itemView.findViewById(R.id.orderCarPersonBanItemBottomContent);
        // The cast needs the view with this id to be a RelativeLayout; any other layout type
        // throws ClassCastException here.
        orderCarPersonBanItemBottom = (RelativeLayout) itemView.findViewById(R.id.orderCarPersonBanItemBottom);
        orderCarPersonBanItemCall = (Button) itemView.findViewById(R.id.orderCarPersonBanItemCall);
        orderCarPersonBanItemModify = (Button) itemView.findViewById(R.id.orderCarPersonBanItemModify);
        orderCarPersonBanItemDelete = (Button) itemView.findViewById(R.id.orderCarPersonBanItemDelete);

    }
}
