/*
 * Binds the views of one mission row once, so that a RecyclerView adapter can reuse them on every
 * bind. The row holds route and money texts, an image, three stacked texts, address and phone
 * details with their icons, and three buttons. The constructor resolves each public field by id
 * from the row view passed in. The adapter later sets their content and listeners for each item
 * the recycled row displays. Its ids are the same set as the second and fourth mission holders.
 */
package com.zenrorex.logistics.fragment.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrorex.logistics.R;

public class MissionThirdHolder extends RecyclerView.ViewHolder {
    public TextView missionFrom;
    public TextView missionTo;
    public TextView missionMoney;
    public ImageView missionImage;
    public TextView missionTopText;
    public TextView missionCenterText;
    public TextView missionBottomText;
    public TextView missionAddressFrom;
    public TextView missionAddressTo;
    public ImageView missionAddressFromImage;
    public ImageView missionAddressToImage;
    public TextView missionAddress;
    public ImageView missionAddressLocation;
    public TextView missionAddressInfo;
    public TextView missionAddressFlag;
    public TextView missionLineVertical;
    public TextView missionAddressPhoneText;
    public ImageView missionAddressPhoneImage;
    public TextView missionAddressPhone;
    public Button missonGetCarButton;
    public Button missionLocationButton;
    public Button missionZhuanBanButton;

    public MissionThirdHolder(View itemView) {
        super(itemView);
        // Each field is found by the id of the same name, so layout and holder must change
        // together. If the inflated row has no view with an id the field stays null, and a view of
        // a different widget class makes the cast throw ClassCastException during construction.
        missionFrom = (TextView) itemView.findViewById(R.id.missionFrom);
        missionTo = (TextView) itemView.findViewById(R.id.missionTo);
        missionMoney = (TextView) itemView.findViewById(R.id.missionMoney);
        missionImage = (ImageView) itemView.findViewById(R.id.missionImage);
        missionTopText = (TextView) itemView.findViewById(R.id.missionTopText);
        missionCenterText = (TextView) itemView.findViewById(R.id.missionCenterText);
        missionBottomText = (TextView) itemView.findViewById(R.id.missionBottomText);
        missionAddressFrom = (TextView) itemView.findViewById(R.id.missionAddressFrom);
        missionAddressTo = (TextView) itemView.findViewById(R.id.missionAddressTo);
        missionAddressFromImage = (ImageView) itemView.findViewById(R.id.missionAddressFromImage);
        missionAddressToImage = (ImageView) itemView.findViewById(R.id.missionAddressToImage);
        missionAddress = (TextView) itemView.findViewById(R.id.missionAddress);
        missionAddressLocation = (ImageView) itemView.findViewById(R.id.missionAddressLocation);
        missionAddressInfo = (TextView) itemView.findViewById(R.id.missionAddressInfo);
        missionAddressFlag = (TextView) itemView.findViewById(R.id.missionAddressFlag);
        missionLineVertical = (TextView) itemView.findViewById(R.id.missionLineVertical);
        missionAddressPhoneText = (TextView) itemView.findViewById(R.id.missionAddressPhoneText);
        missionAddressPhoneImage = (ImageView) itemView.findViewById(R.id.missionAddressPhoneImage);
        // The layout must declare the button id with exactly the spelling missonGetCarButton for
        // this lookup to succeed.
        missonGetCarButton =(Button) itemView.findViewById(R.id.missonGetCarButton);
        missionLocationButton = (Button) itemView.findViewById(R.id.missionLocationButton);
        missionZhuanBanButton = (Button) itemView.findViewById(R.id.missionZhuanBanButton);
    }
}
