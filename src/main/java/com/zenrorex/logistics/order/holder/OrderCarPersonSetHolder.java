/*
 * Caches the name, phone and card texts and the call, modify and delete buttons of one person row.
 * It uses the same orderCarPersonBanItem ids as the other person holders.
 */
package com.zenrorex.logistics.order.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenrorex.logistics.R;

public class OrderCarPersonSetHolder extends RecyclerView.ViewHolder {

    public TextView orderCarPersonBanItemName;
    public TextView orderCarPersonBanItemPhone;
    public TextView orderCarPersonBanItemCard;
    public Button orderCarPersonBanItemCall;
    public Button orderCarPersonBanItemModify;
    public Button orderCarPersonBanItemDelete;

    public OrderCarPersonSetHolder(View itemView) {
        super(itemView);

        // The layout given to this holder must contain these ids, or the fields stay null.
        orderCarPersonBanItemName = (TextView) itemView.findViewById(R.id.orderCarPersonBanItemName);
        orderCarPersonBanItemPhone = (TextView) itemView.findViewById(R.id.orderCarPersonBanItemPhone);
        orderCarPersonBanItemCard = (TextView) itemView.findViewById(R.id.orderCarPersonBanItemCard);
        orderCarPersonBanItemCall = (Button) itemView.findViewById(R.id.orderCarPersonBanItemCall);
        orderCarPersonBanItemModify = (Button) itemView.findViewById(R.id.orderCarPersonBanItemModify);
        orderCarPersonBanItemDelete = (Button) itemView.findViewById(R.id.orderCarPersonBanItemDelete);

    }
}
