/*
 * Holds the views of one list row so that a RecyclerView adapter can fill them on each bind
 * without searching the view tree again. The constructor looks up every field once, by id, in the
 * row view passed to it. The adapter then sets the texts, the image and the button through these
 * public fields for whichever item the recycled row currently shows.
 */
package com.zenrorex.logistics.fragment.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrorex.logistics.R;

public class MainPageBatHolder extends RecyclerView.ViewHolder {
    public TextView mainBatCityStart;
    public TextView mainBatCityEnd;
    public TextView mainBatTimeStart;
    public TextView mainBatTimeH;
    public TextView mainBatTimeM;
    public TextView mainBatRightText;
    public TextView mainBatTopText;
    public TextView mainBatCenterText;
    public TextView mainBatBottomText;
    public ImageView mainBatRightImage;
    public Button mainBatCommitButton;
    public TextView mainBatTimeKaiQiang;
    public TextView mainBatTimeCode;

    public MainPageBatHolder(View itemView) {
        super(itemView);
        // Each cast assumes the layout declares that id with a matching widget type, so a mismatch
        // throws ClassCastException when the holder is created. An id absent from the inflated row
        // leaves its field null.
        mainBatCityStart = (TextView) itemView.findViewById(R.id.mainBatCityStart);
        mainBatCityEnd = (TextView) itemView.findViewById(R.id.mainBatCityEnd);
        mainBatTimeStart = (TextView) itemView.findViewById(R.id.mainBatTimeStart);
        mainBatTimeH = (TextView) itemView.findViewById(R.id.mainBatTimeH);
        mainBatTimeM = (TextView) itemView.findViewById(R.id.mainBatTimeM);
        mainBatRightText = (TextView) itemView.findViewById(R.id.mainBatRightText);
        mainBatTopText = (TextView) itemView.findViewById(R.id.mainBatTopText);
        mainBatCenterText = (TextView) itemView.findViewById(R.id.mainBatCenterText);
        mainBatBottomText = (TextView) itemView.findViewById(R.id.mainBatBottomText);
        mainBatRightImage = (ImageView) itemView.findViewById(R.id.mainBatRightImage);
        // The field name and its id differ here (mainBatCommit), so renaming either side must keep
        // them paired.
        mainBatCommitButton = (Button) itemView.findViewById(R.id.mainBatCommit);
        mainBatTimeKaiQiang = (TextView) itemView.findViewById(R.id.mainBatTimeKaiQiang);
        mainBatTimeCode = (TextView) itemView.findViewById(R.id.mainBatTimeCode);
    }
}
