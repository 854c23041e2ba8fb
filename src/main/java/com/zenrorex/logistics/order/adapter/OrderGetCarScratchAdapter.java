/*
 * Renders one titled section of a sectioned RecyclerView, with a header row showing the title and
 * one cell per ScratchModel photo. The constructor builds a single rounded-corner transformation,
 * and every Glide load in the section reuses it. With type 10 the cells only display images. With
 * any other type, each cell's add button opens a BottomMenuInfoFragment2 and writes into the
 * static OrderGetCar.ImageShunXu which slot was tapped. It stores -1 for the add placeholder and
 * the button's tag for an existing photo. The list is kept by reference, so its current size and
 * contents are read at every bind and click.
 */
package com.zenrorex.logistics.order.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.zenrorex.logistics.R;
import com.zenrorex.logistics.model.ScratchModel;
import com.zenrorex.logistics.order.OrderGetCar;
import com.zenrorex.logistics.order.holder.HeaderViewHolder;
import com.zenrorex.logistics.order.holder.OrderGetCarHolder;
import com.zenrorex.logistics.personal.info.BottomMenuInfoFragment2;
import com.zenrorex.sectionedrecyclerviewadapter.SectionParameters;
import com.zenrorex.sectionedrecyclerviewadapter.StatelessSection;
import com.xiaweizi.cornerslibrary.CornersProperty;
import com.xiaweizi.cornerslibrary.RoundCornersTransformation;

import java.util.List;

public class OrderGetCarScratchAdapter extends StatelessSection {

    private String title;
    private List<ScratchModel> mDats;
    private Activity context;
    private int type ; //10 表示只显示图片（不可编辑），其他值表示可编辑
    RoundCornersTransformation transformation;
    /**
     * With offset 10, the button in the cell at position 2 gets tag 12, and the click handler
     * copies that number into OrderGetCar.ImageShunXu.
     */
    private int index = 10 ;//图片 tag 的偏移量
    BottomMenuInfoFragment2 bottomMenuInfoFragment;
    CornersProperty cornersProperty;

    /**
     * The item layout car_get_item and the header layout header_item are fixed here, and the
     * section library inflates them before calling getItemViewHolder and getHeaderViewHolder.
     */
    public OrderGetCarScratchAdapter(String title, List<ScratchModel> mDats, Activity context, int _type) {
        //调用父类的构造方法
        super(new SectionParameters.Builder(R.layout.car_get_item)
                .headerResourceId(R.layout.header_item)
                .build());
        this.context = context ;
        this.mDats = mDats ;
        this.title = title ;

        // One corner property with radius 8 on all four corners backs the shared transformation,
        // so it is not rebuilt on every bind.
        cornersProperty = new CornersProperty();
        cornersProperty.setCornersRadius(8);
        cornersProperty.setCornersType(CornersProperty.CornerType.ALL);
        transformation = new RoundCornersTransformation(context, cornersProperty);

        type = _type ;
    }

    @Override
    public int getContentItemsTotal() {
        // The count is the raw list size, so an add placeholder entry in the list counts as a cell
        // too.
        return mDats.size();
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new OrderGetCarHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new HeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
        // Concatenating with an empty string turns a null title into the text "null" instead of
        // throwing.
        headerHolder.headerItemName.setText("" + title);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final ScratchModel model = mDats.get(position);
        final OrderGetCarHolder itemHolder = (OrderGetCarHolder) holder;

        if (type==10){
            //只显示图片（不可编辑）
            if (!TextUtils.isEmpty(model.getImg())) {
                // Glide keeps its request in the ImageView's tag, so any other tag is cleared
                // before the load.
                itemHolder.getCarItemImage.setTag(null);
                Glide.with(context).load(model.getImg()).bitmapTransform(transformation).into(itemHolder.getCarItemImage);
            } else {
                // Clearing the request and the drawable stops a recycled cell from showing the
                // previous row's photo.
                Glide.clear(itemHolder.getCarItemImage);
                itemHolder.getCarItemImage.setImageDrawable(null);
            }
        }else {
            //可编辑
            if (model.isAdd()){
                // The placeholder cell shows the label "添加图片" (add picture) over an empty image.
                itemHolder.getCarItemText.setText("添加图片");
                Glide.clear(itemHolder.getCarItemImage);
                itemHolder.getCarItemImage.setImageDrawable(null);
                itemHolder.getCarItemAdd.setTag(index+position);
            }else {
                itemHolder.getCarItemText.setText("");
                if (!TextUtils.isEmpty(model.getImg())) {
                    itemHolder.getCarItemImage.setTag(null);
                    Glide.with(context).load(model.getImg()).bitmapTransform(transformation).into(itemHolder.getCarItemImage);
                }
                itemHolder.getCarItemAdd.setTag(index+position);
            }

            // A new listener replaces the old one on each bind and captures this row's model and
            // holder, so the click always refers to the row as it was last bound.
            itemHolder.getCarItemAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (model.isAdd()){
                        // The menu opens only while the list has at most five entries. With six
                        // entries, 6 - 1 = 5 fails the test and the tap does nothing.
                        if (mDats.size()-1<5) {
                            bottomMenuInfoFragment = new BottomMenuInfoFragment2();
                            bottomMenuInfoFragment.BottomMenuFragment(context, itemHolder.getCarItemAdd, 1);
                            // setCancelable(false) stops a back press or an outside touch from
                            // dismissing the menu.
                            bottomMenuInfoFragment.setCancelable(false);
                            bottomMenuInfoFragment.show(context.getFragmentManager(), "BottomMenuInfoFragment");
                            // -1 tells the code that reads ImageShunXu that the add slot was
                            // tapped rather than an existing photo.
                            OrderGetCar.ImageShunXu = -1;
                        }
                    }else {
                        bottomMenuInfoFragment = new BottomMenuInfoFragment2();
                        bottomMenuInfoFragment.BottomMenuFragment(context, itemHolder.getCarItemAdd, 1);
                        bottomMenuInfoFragment.setCancelable(false);
                        bottomMenuInfoFragment.show(context.getFragmentManager(), "BottomMenuInfoFragment");
                        // The tag set during bind is parsed back. For position 3 it yields 13, and
                        // subtracting the offset of 10 recovers the position.
                        OrderGetCar.ImageShunXu = Integer.parseInt(v.getTag().toString());
                    }

                }
            });
        }
    }
}
