/*
 * Caches the image and text views of one car-batch row, found once when the holder is built, so
 * binding code can fill in the car's name, color, VIN, price, type, status, delivery details and
 * notes directly. The fields are public so an adapter can write to them without accessors.
 */
package com.zenrorex.logistics.order.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrorex.logistics.R;

public class OrderBatInfoHolder extends RecyclerView.ViewHolder {

    public ImageView carBatImage;
    public ImageView carBatUp;
    public TextView carBatName;
    public TextView carBatColor;
    public TextView carBatVin;
    public TextView carBatUpState;
    public TextView carBatColorTilte;
    public TextView carBatVinTilte;
    public TextView carBatNameTilte;
    public TextView tvNoteInfo ;
    public TextView tvCarPrice ;
    public TextView tvCarType ;
    public TextView tvCarStatus ;
    public TextView tvCarArriveType ;
    public TextView tvCarTiche;
    public TextView tvCarSongChe;

    public OrderBatInfoHolder(View itemView) {
        super(itemView);

        // Each cast assumes the view with that id has the given type; a mismatch throws
        // ClassCastException when the holder is created.
        carBatImage = (ImageView) itemView.findViewById(R.id.carBatImage);
        carBatUp = (ImageView) itemView.findViewById(R.id.carBatUp);
        carBatName = (TextView) itemView.findViewById(R.id.carBatName);
        carBatColor = (TextView) itemView.findViewById(R.id.carBatColor);
        carBatVin = (TextView) itemView.findViewById(R.id.carBatVin);
        carBatUpState = (TextView) itemView.findViewById(R.id.carBatUpState);
        // The title labels ending in "Tilte" sit beside their value fields, so binding code can
        // change a label separately from its value.
        carBatColorTilte = (TextView) itemView.findViewById(R.id.carBatColorTilte);
        carBatVinTilte = (TextView) itemView.findViewById(R.id.carBatVinTilte);
        carBatNameTilte = (TextView) itemView.findViewById(R.id.carBatNameTilte);
        tvNoteInfo = (TextView) itemView.findViewById(R.id.tvNoteInfo);
        tvCarPrice = (TextView) itemView.findViewById(R.id.tvCarPrice);
        tvCarType = (TextView) itemView.findViewById(R.id.tvCarType);
        tvCarStatus = (TextView) itemView.findViewById(R.id.tvCarStatus);
        tvCarArriveType = (TextView) itemView.findViewById(R.id.tvCarArriveType);
        tvCarTiche = (TextView) itemView.findViewById(R.id.tvCarTiche);
        // Resource ids are case sensitive, so this id must be spelled tvCarSongche in the layout
        // even though the field is tvCarSongChe.
        tvCarSongChe = (TextView) itemView.findViewById(R.id.tvCarSongche);
    }
}
