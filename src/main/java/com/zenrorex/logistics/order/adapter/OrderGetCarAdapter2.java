/*
 * Shows one order's stored photos, read-only, as one section of a sectioned list under a title
 * header. On each bind it parses a JSON image string from the OrderGetCarModle into either an
 * OrderGetCarGetModle or an OrderGetCarSetModle. It then uses Glide to load the address that
 * matches the row's position, with login_back as placeholder and error image and 8-radius rounded
 * corners. With more than 3 rows, positions 0 to 6 read seven getters of the model parsed from
 * getMentionImg. With at most 3 rows, positions 0 to 2 read getExtractUrl, getStoreFacadeUrl and
 * getVinUrl from the model that type selects.
 */
package com.zenrorex.logistics.order.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bumptech.glide.Glide;
import com.zenrorex.logistics.R;
import com.zenrorex.logistics.model.OrderGetCarGetModle;
import com.zenrorex.logistics.model.OrderGetCarModle;
import com.zenrorex.logistics.model.OrderGetCarSetModle;
import com.zenrorex.logistics.order.holder.HeaderViewHolder;
import com.zenrorex.logistics.order.holder.OrderGetCarHolder;
import com.zenrorex.logistics.personal.info.BottomMenuInfoFragment;
import com.zenrorex.logistics.utils.JsonUtils;
import com.zenrorex.sectionedrecyclerviewadapter.SectionParameters;
import com.zenrorex.sectionedrecyclerviewadapter.StatelessSection;
import com.xiaweizi.cornerslibrary.CornersProperty;
import com.xiaweizi.cornerslibrary.RoundCornersTransformation;

import java.util.HashMap;

public class OrderGetCarAdapter2 extends StatelessSection {


    /**
     * Context for the Glide loads and for the rounded-corner transformation.
     */
    Activity activity;
    String title;
    /**
     * Row count; above 3 the rows follow the seven-photo layout, otherwise the three-photo layout.
     */
    int size;
    /**
     * A value other than 0, or more than 3 items, parses the mention images into orderGetCarGetModle,
     * and otherwise the settle images are parsed into orderGetCarSetModle. With at most 3 items, 0 also picks the settle
     * model for the first three positions.
     */
    int type;
    /**
     * Holds both JSON image strings and is read again on every bind, so changes to it appear on
     * the next rebind.
     */
    OrderGetCarModle orderGetCarModle;
    /**
     * Filled by onBindItemViewHolder. Positions 3 to 6 read only this model, which is parsed
     * whenever size exceeds 3, so it is set before those rows bind.
     */
    OrderGetCarGetModle orderGetCarGetModle;
    OrderGetCarSetModle orderGetCarSetModle;
    BottomMenuInfoFragment bottomMenuInfoFragment;
    public static HashMap map = new HashMap();
    public OrderGetCarAdapter2(String title,int size,Activity activity,int type,OrderGetCarModle orderGetCarModle) {
        super(new SectionParameters.Builder(R.layout.car_get_item)
                .headerResourceId(R.layout.header_item)
                .build());
        this.title = title;
        this.size = size;
        this.activity = activity;
        this.type=type;
        this.orderGetCarModle=orderGetCarModle;

    }

    @Override
    public int getContentItemsTotal() {
        return size;
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new OrderGetCarHolder(view);
    }

    /**
     * Parses the needed image model, builds a corner transformation and loads one address into the
     * row's image view. Example: size 3 with type 0 parses getSettelImg, and position 1 loads
     * getStoreFacadeUrl from that model. Size 3 with type 1 parses getMentionImg, and position 1
     * loads getStoreFacadeUrl from that model instead.
     */
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final OrderGetCarHolder itemHolder = (OrderGetCarHolder) holder;
        // Only the model that the positions read is refreshed here. The other keeps whatever an earlier bind
        // left, or null if there was none. A null string gives an empty model rather than skipping
        // the load.
        if (type!=0 || size>3){
            if (orderGetCarModle.getMentionImg()!=null){
                orderGetCarGetModle=JsonUtils.strToOrderGetCarGetModle(orderGetCarModle.getMentionImg());
            }else {
                orderGetCarGetModle=new OrderGetCarGetModle();
            }
        }else {
            if (orderGetCarModle.getSettelImg()!=null){
                orderGetCarSetModle=JsonUtils.strToOrderGetCarSetModle(orderGetCarModle.getSettelImg());
            }else {
                orderGetCarSetModle=new OrderGetCarSetModle();
            }
        }
        // A new transformation is built on every bind rather than kept in a field.
        CornersProperty cornersProperty= new CornersProperty();
        cornersProperty.setCornersRadius(8);
        cornersProperty.setCornersType(CornersProperty.CornerType.ALL);
        RoundCornersTransformation transformation = new RoundCornersTransformation(activity, cornersProperty);

        switch (position) {
            case 0:
                if (size>3){
                    // Glide shows login_back while the address loads and again if the load fails.
                    Glide.with(activity)
                            .load(orderGetCarGetModle.getLeft45Img())
                            .placeholder(R.mipmap.login_back)
                            .error(R.mipmap.login_back)
                            .bitmapTransform(transformation)
                            .into(itemHolder.getCarItemImage);
                }else {
                    // type 0 here matches the earlier branch that parsed the settle model, so
                    // orderGetCarSetModle is set. Any other type parsed the mention model.
                    if (type==0){
                        Glide.with(activity)
                                .load(orderGetCarSetModle.getExtractUrl())
                                .placeholder(R.mipmap.login_back)
                                .error(R.mipmap.login_back)
                                .bitmapTransform(transformation)
                                .into(itemHolder.getCarItemImage);
                    }else {
                        Glide.with(activity)
                                .load(orderGetCarGetModle.getExtractUrl())
                                .placeholder(R.mipmap.login_back)
                                .error(R.mipmap.login_back)
                                .bitmapTransform(transformation)
                                .into(itemHolder.getCarItemImage);
                    }

                }
                break;
            case 1:
                if (size>3){
                    Glide.with(activity)
                            .load(orderGetCarGetModle.getRight45Img())
                            .placeholder(R.mipmap.login_back)
                            .error(R.mipmap.login_back)
                            .bitmapTransform(transformation)
                            .into(itemHolder.getCarItemImage);
                }else {
                    if (type==0){
                        Glide.with(activity)
                                .load(orderGetCarSetModle.getStoreFacadeUrl())
                                .placeholder(R.mipmap.login_back)
                                .error(R.mipmap.login_back)
                                .bitmapTransform(transformation)
                                .into(itemHolder.getCarItemImage);
                    }else {
                        Glide.with(activity)
                                .load(orderGetCarGetModle.getStoreFacadeUrl())
                                .placeholder(R.mipmap.login_back)
                                .error(R.mipmap.login_back)
                                .bitmapTransform(transformation)
                                .into(itemHolder.getCarItemImage);
                    }

                }
                break;
            case 2:
                if (size>3){
                    Glide.with(activity)
                            .load(orderGetCarGetModle.getLeftChasisImg())
                            .placeholder(R.mipmap.login_back)
                            .error(R.mipmap.login_back)
                            .bitmapTransform(transformation)
                            .into(itemHolder.getCarItemImage);
                }else {
                    if (type==0){
                        Glide.with(activity)
                                .load(orderGetCarSetModle.getVinUrl())
                                .placeholder(R.mipmap.login_back)
                                .error(R.mipmap.login_back)
                                .bitmapTransform(transformation)
                                .into(itemHolder.getCarItemImage);
                    }else {
                        Glide.with(activity)
                                .load(orderGetCarGetModle.getVinUrl())
                                .placeholder(R.mipmap.login_back)
                                .error(R.mipmap.login_back)
                                .bitmapTransform(transformation)
                                .into(itemHolder.getCarItemImage);
                    }

                }

                break;
            // Positions 3 and up exist only with more than 3 rows, so the mention model is the one
            // parsed for them.
            case 3:
                Glide.with(activity)
                        .load(orderGetCarGetModle.getRightChasisImg())
                        .placeholder(R.mipmap.login_back)
                        .error(R.mipmap.login_back)
                        .bitmapTransform(transformation)
                        .into(itemHolder.getCarItemImage);
                break;
            case 4:
                Glide.with(activity)
                        .load(orderGetCarGetModle.getHeadChasisImg())
                        .placeholder(R.mipmap.login_back)
                        .error(R.mipmap.login_back)
                        .bitmapTransform(transformation)
                        .into(itemHolder.getCarItemImage);
                break;
            case 5:
                Glide.with(activity)
                        .load(orderGetCarGetModle.getBackChasisImg())
                        .placeholder(R.mipmap.login_back)
                        .error(R.mipmap.login_back)
                        .bitmapTransform(transformation)
                        .into(itemHolder.getCarItemImage);
                break;
            case 6:
                Glide.with(activity)
                        .load(orderGetCarGetModle.getBackImg())
                        .placeholder(R.mipmap.login_back)
                        .error(R.mipmap.login_back)
                        .bitmapTransform(transformation)
                        .into(itemHolder.getCarItemImage);
                break;
            // Positions past 6 start no load, so the image view keeps what the recycled view last
            // showed.
            default:
                break;
        }



    }


    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new HeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
        // Concatenating with an empty string turns a null title into the text "null" instead of
        // passing null to setText.
        headerHolder.headerItemName.setText(""+title);
    }
}
