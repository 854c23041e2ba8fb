/*
 * Binds car entries into order_bat_item rows for a RecyclerView, showing a title, colour, VIN,
 * rounded image, a price in units of ten thousand and several status labels. Each bind reads the
 * item at its position from the list passed to the constructor. The caller therefore owns that
 * list and must notify the adapter after changing it. The type string picks the text layout:
 * "order" switches to a condensed form when the list holds exactly one car, and any other value
 * uses the standard form.
 */
package com.zenrorex.logistics.order.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.zenrorex.logistics.R;
import com.zenrorex.logistics.model.MainPageDetailSonModle;
import com.zenrorex.logistics.order.holder.OrderBatInfoHolder;
import com.zenrorex.logistics.utils.Util;
import com.xiaweizi.cornerslibrary.CornersProperty;
import com.xiaweizi.cornerslibrary.RoundCornersTransformation;

import java.util.ArrayList;
import java.util.List;

public class OrderBatAdapter extends RecyclerView.Adapter {
    private Context context;
    //加载器
    LayoutInflater inflater;
    List<MainPageDetailSonModle> list = new ArrayList<>();
    OrderBatInfoHolder orderBatInfoHolder;
    String type;

    /**
     * Stores the list by reference, so changes to the caller's list show up on the next bind. Type
     * must be non-null, because onBindViewHolder calls equals on it.
     */
    public OrderBatAdapter(Context context, List<MainPageDetailSonModle> list, String type) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.list = list;
        this.type = type;
    }

    public OrderBatAdapter(Context context, List<MainPageDetailSonModle> list, String type, String songche, String tiche) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.list = list;
        this.type = type;
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }
    private OnItemClickLitener mOnItemClickLitener;
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.order_bat_item,parent, false);
        orderBatInfoHolder = new OrderBatInfoHolder(view);
        return orderBatInfoHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Brand, type and model fall back to empty strings when null, so Util.getCarTitle always
        // receives non-null parts. Colour and VIN have no such fallback and are read with
        // toString, so each item needs them set.
        String carband = "";
        String carModle = "";
        String cartype = "";
        if (list.get(position).getCarBrand() != null) {
            carband = list.get(position).getCarBrand();
        }
        if (list.get(position).getCarType() != null) {
            cartype = list.get(position).getCarType();
        }
        if (list.get(position).getCarModel() != null) {
            carModle = list.get(position).getCarModel();
        }
        //设置值
        if (type.equals("order")) {
            ((OrderBatInfoHolder) holder).carBatName.setText(Util.getCarTitle(carband, carModle, cartype));
            ((OrderBatInfoHolder) holder).carBatColor.setText("" + list.get(position).getColour().toString());
            ((OrderBatInfoHolder) holder).carBatColorTilte.setVisibility(View.VISIBLE);
            // The full VIN is shown only when it is longer than four characters. Otherwise the
            // field is cleared, which also removes text left by a recycled row.
            if (!TextUtils.isEmpty(list.get(position).getVin().toString()) && list.get(position).getVin().toString().length() > 4) {
                ((OrderBatInfoHolder) holder).carBatVin.setText(list.get(position).getVin().toString());
            } else {
                ((OrderBatInfoHolder) holder).carBatVin.setText("");
            }

            // With exactly one car in an "order" list, the standard row is overwritten. The title
            // line gets the car title plus colour in larger 16sp dark text, the VIN moves to the
            // colour-title line behind the 车架号 label, and the name, colour and VIN fields are
            // blanked.
            if (list.size() == 1) {
                ((OrderBatInfoHolder) holder).carBatNameTilte.setTextColor(Color.parseColor("#333333"));
                ((OrderBatInfoHolder) holder).carBatNameTilte.setTextSize(16);
                ((OrderBatInfoHolder) holder).carBatName.setText("");
                ((OrderBatInfoHolder) holder).carBatNameTilte.setText(Util.getCarTitle(carband,carModle,cartype)+" "+list.get(position).getColour().toString());
                // An empty VIN leaves the colour-title line with whatever text the layout or a
                // previous bind put there.
                if (!TextUtils.isEmpty(list.get(position).getVin().toString())) {

                    ((OrderBatInfoHolder) holder).carBatColorTilte.setText("车架号：" + list.get(position).getVin().toString());
                }


                ((OrderBatInfoHolder) holder).carBatVinTilte.setText(" ");
                ((OrderBatInfoHolder) holder).carBatVin.setText(" ");
                ((OrderBatInfoHolder) holder).carBatColor.setText("");
            }
        } else {
            ((OrderBatInfoHolder) holder).carBatName.setText(Util.getCarTitle(carband,carModle,cartype));
            ((OrderBatInfoHolder) holder).carBatColor.setText("" + list.get(position).getColour().toString());
            ((OrderBatInfoHolder) holder).carBatColorTilte.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(list.get(position).getVin().toString()) && list.get(position).getVin().toString().length() > 4) {
                ((OrderBatInfoHolder) holder).carBatVin.setText(list.get(position).getVin().toString());
            } else {
                ((OrderBatInfoHolder) holder).carBatVin.setText("");
            }
        }

        ((OrderBatInfoHolder) holder).carBatImage.setVisibility(View.VISIBLE);

        ((OrderBatInfoHolder) holder).carBatUp.setVisibility(View.INVISIBLE);
        // A new rounded-corner transformation, radius 8 on all four corners, is built on every
        // bind and handed to Glide. Glide shows login_back both while loading and when the load
        // fails.
        CornersProperty cornersProperty = new CornersProperty();
        cornersProperty.setCornersRadius(8);
        cornersProperty.setCornersType(CornersProperty.CornerType.ALL);
        final RoundCornersTransformation transformation = new RoundCornersTransformation(context, cornersProperty);

        Glide.with(context)
                .load(list.get(position).getDefaultImg())
                .placeholder(R.mipmap.login_back)
                .error(R.mipmap.login_back)
                .bitmapTransform(transformation)
                .into(((OrderBatInfoHolder) holder).carBatImage);
        // Valuation is a numeric string, divided by 10000 and printed with two decimals plus 万.
        // For example, "123456" becomes 12.3456 and is shown as "12.35万". A null or non-numeric
        // valuation makes parseDouble throw.
        String num = String.format("%.2f", Double.parseDouble(list.get(position).getValuation()) / 10000) + "万";
        ((OrderBatInfoHolder) holder).tvCarPrice.setText(num);
        // Only 1 counts as a new car; every other value, 0 included, shows the used-car label.
        if (list.get(position).getIsNew() == 1) {
            ((OrderBatInfoHolder) holder).tvCarType.setText("新车");
        } else {
            ((OrderBatInfoHolder) holder).tvCarType.setText("二手车");
        }
        if (list.get(position).getState() == 1) {
            ((OrderBatInfoHolder) holder).tvCarStatus.setText("能开");
        } else {
            ((OrderBatInfoHolder) holder).tvCarStatus.setText("不能开");
        }

        // Codes 1 to 4 pick one of four door/point delivery labels. Any other code leaves the text
        // view unchanged, which for a recycled holder means the previous row's label.
        switch (list.get(position).getDistribut()) {
            case 1:
                ((OrderBatInfoHolder) holder).tvCarArriveType.setText("门到门");
                break;
            case 2:
                ((OrderBatInfoHolder) holder).tvCarArriveType.setText("门到点");
                break;
            case 3:
                ((OrderBatInfoHolder) holder).tvCarArriveType.setText("点到门");
                break;
            case 4:
                ((OrderBatInfoHolder) holder).tvCarArriveType.setText("点到点");
                break;
        }
        String songche = "";
        String tiche = "";
        // Pick-up and send-off codes map 1 or 2 to a flatbed or driver label. Code 0 and any
        // unlisted code leave an empty string, and an empty label hides its view.
        switch (list.get(position).getPickFromStore()) {
            case 0:
                tiche = "";
                break;
            case 1:
                tiche = "板车提车";
                break;
            case 2:
                tiche = "代驾提车";
                break;
        }
        switch (list.get(position).getSendToStore()) {
            case 0:
                songche = "";
                break;
            case 1:
                songche = "板车送车";
                break;
            case 2:
                songche = "代驾送车";
                break;
        }
        // INVISIBLE keeps the label's space, so the row layout does not shift between cars with
        // and without a pick-up mode.
        if (TextUtils.isEmpty(tiche)) {
            ((OrderBatInfoHolder) holder).tvCarTiche.setVisibility(View.INVISIBLE);
        } else {
            ((OrderBatInfoHolder) holder).tvCarTiche.setVisibility(View.VISIBLE);
            ((OrderBatInfoHolder) holder).tvCarTiche.setText(tiche);
        }
        if (TextUtils.isEmpty(songche)) {
            ((OrderBatInfoHolder) holder).tvCarSongChe.setVisibility(View.INVISIBLE);
        } else {
            ((OrderBatInfoHolder) holder).tvCarSongChe.setVisibility(View.VISIBLE);
            ((OrderBatInfoHolder) holder).tvCarSongChe.setText(songche);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
