/*
 * Caches the views of one mission row for a RecyclerView adapter: origin, destination and money
 * texts, a main image, three stacked texts, address and phone details with their icons, and three
 * buttons. The constructor resolves each view once by id in the row passed to it. The adapter then
 * sets texts, images and click handling through the public fields on every bind. It looks up the
 * same ids as the other mission holders, plus missionFirstLine, missionFirstArray and
 * missionBottomLine.
 */
package com.zenrorex.logistics.fragment.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrorex.logistics.R;

public class MissionFirstHolder extends RecyclerView.ViewHolder {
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
    public Button missonGetCarButton;       //确认提车
    public Button missionLocationButton;    //进入导航
    public Button missionZhuanBanButton;    //转办
    public TextView missionFirstLine;
    public ImageView missionFirstArray;
    public TextView missionBottomLine;

    public MissionFirstHolder(View itemView) {
        super(itemView);
        // Each lookup uses the id spelled exactly as its field, including missonGetCarButton, so
        // an id renamed in the layout must be renamed here as well. An id missing from the
        // inflated row leaves its field null, and a view of a different widget type throws
        // ClassCastException when the holder is built.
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
        missonGetCarButton =(Button) itemView.findViewById(R.id.missonGetCarButton);
        missionLocationButton = (Button) itemView.findViewById(R.id.missionLocationButton);
        missionZhuanBanButton = (Button) itemView.findViewById(R.id.missionZhuanBanButton);
        // Only this mission holder looks up these three ids, so its row layout must declare views
        // that the other mission holders never use.
        missionFirstLine = (TextView) itemView.findViewById(R.id.missionFirstLine);
        missionFirstArray = (ImageView) itemView.findViewById(R.id.missionFirstArray);
        missionBottomLine = (TextView) itemView.findViewById(R.id.missionBottomLine);
    }
}
