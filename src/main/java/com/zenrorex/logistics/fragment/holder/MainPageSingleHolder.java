/*
 * Caches the views of one list row for a RecyclerView adapter. It has the same time, city, text,
 * image and button slots as MainPageBatHolder, plus a left-side image. All lookups happen once in
 * the constructor, against the row view it is given. The adapter then reads and writes the public
 * fields each time the recycled row is bound to a new item.
 */
package com.zenrorex.logistics.fragment.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrorex.logistics.R;

public class MainPageSingleHolder extends RecyclerView.ViewHolder {
    public TextView mainSingleCityStart;
    public TextView mainSingleCityEnd;
    public TextView mainSingleTimeStart;
    public TextView mainSingleTimeH;
    public TextView mainSingleTimeM;
    public TextView mainSingleRightText;
    public TextView mainSingleTopText;
    public TextView mainSingleCenterText;
    public TextView mainSingleBottomText;
    public ImageView mainSingleRightImage;
    public ImageView mainSingleLeftImage;
    public Button mainSingleCommitButton;
    public TextView mainSingleTimeKaiQiang;
    public TextView mainSingleTimeCode;

    public MainPageSingleHolder(View itemView) {
        super(itemView);
        // This field and several later ones use ids that start with mainBat rather than
        // mainSingle, so the layout inflated for this holder must declare those ids too. Any id it
        // lacks leaves the matching field null, and a view of another widget type fails its cast
        // here, at construction.
        mainSingleCityStart = (TextView) itemView.findViewById(R.id.mainBatCityStart);
        mainSingleCityEnd = (TextView) itemView.findViewById(R.id.mainSingleCityEnd);
        mainSingleTimeStart = (TextView) itemView.findViewById(R.id.mainSingleTimeStart);
        mainSingleTimeH = (TextView) itemView.findViewById(R.id.mainBatTimeH);
        mainSingleTimeM = (TextView) itemView.findViewById(R.id.mainBatTimeM);
        mainSingleRightText = (TextView) itemView.findViewById(R.id.mainBatRightText);
        mainSingleTopText = (TextView) itemView.findViewById(R.id.mainBatTopText);
        mainSingleCenterText = (TextView) itemView.findViewById(R.id.mainBatCenterText);
        mainSingleBottomText = (TextView) itemView.findViewById(R.id.mainBatBottomText);
        mainSingleRightImage = (ImageView) itemView.findViewById(R.id.mainSingleRightImage);
        mainSingleLeftImage = (ImageView) itemView.findViewById(R.id.mainSingleLeftImage);
        mainSingleCommitButton = (Button) itemView.findViewById(R.id.mainSingleCommitButton);
        mainSingleTimeKaiQiang = (TextView) itemView.findViewById(R.id.mainSingleTimeKaiQiang);
        mainSingleTimeCode = (TextView) itemView.findViewById(R.id.mainBatTimeCode);
    }
}
