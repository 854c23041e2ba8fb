/*
 * Builds one section of a sectioned list of photo slots under a title header. Each row holds a
 * label, an image view and an add button tagged with a numeric slot string. The item count picks
 * the slots: up to 3 rows use slots 1 to 3, more rows use slots 4 to 10, and exactly 5 rows use
 * slots 10 to 14. Binding records each row's image view in the static map under its slot string,
 * then shows whatever address imgMaps holds for that slot. Tapping the add button passes that
 * image view to a new bottom menu fragment and stores the slot number in a static ImageShunXu
 * field of one of two screen classes, chosen by type.
 */
package com.zenrorex.logistics.order.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.Request;
import com.zenrorex.logistics.R;
import com.zenrorex.logistics.order.OrderGetCar;
import com.zenrorex.logistics.order.OrderSetCarActivity;
import com.zenrorex.logistics.order.holder.HeaderViewHolder;
import com.zenrorex.logistics.order.holder.OrderGetCarHolder;
import com.zenrorex.logistics.personal.info.BottomMenuInfoFragment2;
import com.zenrorex.sectionedrecyclerviewadapter.SectionParameters;
import com.zenrorex.sectionedrecyclerviewadapter.StatelessSection;
import com.xiaweizi.cornerslibrary.CornersProperty;
import com.xiaweizi.cornerslibrary.RoundCornersTransformation;

import java.util.HashMap;
import java.util.Map;

public class OrderGetCarAdapter extends StatelessSection {

    /**
     * Used as the Glide context, as the host whose fragment manager shows the menu, and to build
     * the corner transformation.
     */
    Activity activity;
    String title;
    /**
     * Returned as the row count, and also chooses the slot layout in onBindItemViewHolder: at most
     * 3, more than 3, or exactly 5.
     */
    int size;
    /**
     * 1 sends slot numbers to OrderGetCar.ImageShunXu and any other value to
     * OrderSetCarActivity.ImageShunXu; it is also passed on to the bottom menu fragment.
     */
    int type;
    /**
     * Replaced by a fresh fragment on every tap, so it refers only to the menu shown most
     * recently.
     */
    BottomMenuInfoFragment2 bottomMenuInfoFragment;
    // Image views keyed by the slot tag of their add button
    public static HashMap map = new HashMap();
    CornersProperty cornersProperty;
    RoundCornersTransformation transformation;
    // Image addresses keyed by the slot tag of their add button
    public static Map<String, String> imgMaps = new HashMap<>();
    /**
     * Both static maps outlive any instance and are shared by every section. When two sections
     * bind the same slot string, they share one entry and the later bind wins.
     */
    public OrderGetCarAdapter(String title, int size, Activity activity,int type) {
        // The section inflates car_get_item for each row and header_item for its header.
        super(new SectionParameters.Builder(R.layout.car_get_item)
                .headerResourceId(R.layout.header_item)
                .build());
        this.title = title;
        this.size = size;
        this.activity = activity;
        this.type = type;
        // Built once here and reused by every bind, so each loaded photo gets the same 8-radius
        // corners on all four corners.
        cornersProperty = new CornersProperty();
        cornersProperty.setCornersRadius(8);
        cornersProperty.setCornersType(CornersProperty.CornerType.ALL);
        transformation = new RoundCornersTransformation(activity, cornersProperty);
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
     * Labels the row, tags its add button with a slot string, registers the image view under that
     * string in map and attaches the tap handler. It then shows or clears the photo for that slot.
     * The slot comes from position and size: size 4, position 2 gives slot 6; size 2, position 2
     * gives slot 3; size 5, position 2 gives slot 12.
     */
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final OrderGetCarHolder itemHolder = (OrderGetCarHolder) holder;
        switch (position) {
            case 0:
                if (size>3){
                    itemHolder.getCarItemText.setText("正前方");
                    map.put("4",itemHolder.getCarItemImage);
                    itemHolder.getCarItemAdd.setTag("4");
                }else {
                    // Only binding the first row of a short section resets the chosen screen's
                    // ImageShunXu to 1, before any tap has happened.
                    if (type==1){
                        OrderGetCar.ImageShunXu=1;
                    }else {
                        OrderSetCarActivity.ImageShunXu=1;
                    }
                    map.put("1",itemHolder.getCarItemImage);
                    itemHolder.getCarItemText.setText("上传提车单");
                    itemHolder.getCarItemAdd.setTag("1");
                }
                // Checked after the branch above, so with 5 rows it overrides both label and tag.
                // Position 0 first registers slot 4, then slot 10, which leaves both keys pointing
                // at the same image view while the button carries only 10.
                if (size==5){
                    itemHolder.getCarItemText.setText("添加图片");
                    map.put("10",itemHolder.getCarItemImage);
                    itemHolder.getCarItemAdd.setTag("10");
                }
                // The button's tag, not the captured position, picks the slot at tap time, so the
                // handler follows whatever tag the most recent bind wrote.
                itemHolder.getCarItemAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The image view is given its slot string as a tag before it is handed to
                        // the fragment. This is the string tag that a later bind removes before
                        // calling Glide.
                        bottomMenuInfoFragment=new BottomMenuInfoFragment2();
                        ((ImageView)map.get(v.getTag())).setTag(v.getTag());
                        bottomMenuInfoFragment.BottomMenuFragment(activity,(ImageView)map.get(v.getTag()),type);
                        // The menu cannot be dismissed by the back key or by touching outside it.
                        bottomMenuInfoFragment.setCancelable(false);
                        bottomMenuInfoFragment.show(activity.getFragmentManager(),
                                "BottomMenuInfoFragment");
                        if (type==1){
                            // Every slot tag is a numeric string, so parseInt succeeds. show()
                            // only schedules the fragment transaction, so this value is in place
                            // before the fragment appears.
                            OrderGetCar.ImageShunXu=Integer.parseInt(v.getTag().toString());
                        }else {
                            OrderSetCarActivity.ImageShunXu=Integer.parseInt(v.getTag().toString());
                        }
                    }
                });
                break;
            case 1:
                if (size>3){
                    itemHolder.getCarItemText.setText("前方底盘");
                    map.put("5",itemHolder.getCarItemImage);
                    itemHolder.getCarItemAdd.setTag("5");
                }else {
                    itemHolder.getCarItemText.setText("上传门头照");
                    map.put("2",itemHolder.getCarItemImage);
                    itemHolder.getCarItemAdd.setTag("2");
                }
                if (size==5){
                    itemHolder.getCarItemText.setText("添加图片");
                    map.put("11",itemHolder.getCarItemImage);
                    itemHolder.getCarItemAdd.setTag("11");
                }
                itemHolder.getCarItemAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomMenuInfoFragment=new BottomMenuInfoFragment2();
                        ((ImageView)map.get(v.getTag())).setTag(v.getTag());
                        bottomMenuInfoFragment.BottomMenuFragment(activity,(ImageView)map.get(v.getTag()),type);
                        bottomMenuInfoFragment.setCancelable(false);
                        bottomMenuInfoFragment.show(activity.getFragmentManager(),
                                "BottomMenuInfoFragment");
                        if (type==1){
                            OrderGetCar.ImageShunXu=Integer.parseInt(v.getTag().toString());
                        }else {
                            OrderSetCarActivity.ImageShunXu=Integer.parseInt(v.getTag().toString());
                        }
                    }
                });
                break;
            case 2:
                if (size>3){
                    itemHolder.getCarItemText.setText("左侧");
                    map.put("6",itemHolder.getCarItemImage);
                    itemHolder.getCarItemAdd.setTag("6");
                }else {
                    itemHolder.getCarItemText.setText("上传车架号");
                    map.put("3",itemHolder.getCarItemImage);
                    itemHolder.getCarItemAdd.setTag("3");
                }
                if (size==5){
                    itemHolder.getCarItemText.setText("添加图片");
                    map.put("12",itemHolder.getCarItemImage);
                    itemHolder.getCarItemAdd.setTag("12");
                }
                itemHolder.getCarItemAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomMenuInfoFragment=new BottomMenuInfoFragment2();
                        ((ImageView)map.get(v.getTag())).setTag(v.getTag());
                        bottomMenuInfoFragment.BottomMenuFragment(activity,(ImageView)map.get(v.getTag()),type);
                        bottomMenuInfoFragment.setCancelable(false);
                        bottomMenuInfoFragment.show(activity.getFragmentManager(),
                                "BottomMenuInfoFragment");
                        if (type==1){
                            OrderGetCar.ImageShunXu=Integer.parseInt(v.getTag().toString());
                        }else {
                            OrderSetCarActivity.ImageShunXu=Integer.parseInt(v.getTag().toString());
                        }
                    }
                });
                break;
            // Position 3 exists only when size is above 3, so no short-section variant is needed.
            case 3:
                itemHolder.getCarItemText.setText("右侧");
                map.put("7",itemHolder.getCarItemImage);
                itemHolder.getCarItemAdd.setTag("7");
                if (size==5){
                    itemHolder.getCarItemText.setText("添加图片");
                    map.put("13",itemHolder.getCarItemImage);
                    itemHolder.getCarItemAdd.setTag("13");
                }
                itemHolder.getCarItemAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomMenuInfoFragment=new BottomMenuInfoFragment2();
                        ((ImageView)map.get(v.getTag())).setTag(v.getTag());
                        bottomMenuInfoFragment.BottomMenuFragment(activity,(ImageView)map.get(v.getTag()),type);
                        bottomMenuInfoFragment.setCancelable(false);
                        bottomMenuInfoFragment.show(activity.getFragmentManager(),
                                "BottomMenuInfoFragment");
                        if (type==1){
                            OrderGetCar.ImageShunXu=Integer.parseInt(v.getTag().toString());
                        }else {
                            OrderSetCarActivity.ImageShunXu=Integer.parseInt(v.getTag().toString());
                        }
                    }
                });
                break;
            case 4:
                itemHolder.getCarItemText.setText("正后方");
                map.put("8",itemHolder.getCarItemImage);
                itemHolder.getCarItemAdd.setTag("8");
                if (size==5){
                    itemHolder.getCarItemText.setText("添加图片");
                    map.put("14",itemHolder.getCarItemImage);
                    itemHolder.getCarItemAdd.setTag("14");
                }
                itemHolder.getCarItemAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomMenuInfoFragment=new BottomMenuInfoFragment2();
                        ((ImageView)map.get(v.getTag())).setTag(v.getTag());
                        bottomMenuInfoFragment.BottomMenuFragment(activity,(ImageView)map.get(v.getTag()),type);
                        bottomMenuInfoFragment.setCancelable(false);
                        bottomMenuInfoFragment.show(activity.getFragmentManager(),
                                "BottomMenuInfoFragment");
                        if (type==1){
                            OrderGetCar.ImageShunXu=Integer.parseInt(v.getTag().toString());
                        }else {
                            OrderSetCarActivity.ImageShunXu=Integer.parseInt(v.getTag().toString());
                        }
                    }
                });
                break;
            // Rows 5 and 6 exist only with 6 or more items, so the size==5 override does not
            // apply. Here ImageShunXu is written before the image view is handed over, an order
            // that differs from rows 0 to 4.
            case 5:
                itemHolder.getCarItemText.setText("后方底盘");
                map.put("9",itemHolder.getCarItemImage);
                itemHolder.getCarItemAdd.setTag("9");
                itemHolder.getCarItemAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomMenuInfoFragment=new BottomMenuInfoFragment2();
                        bottomMenuInfoFragment.setCancelable(false);
                        if (type==1){
                            OrderGetCar.ImageShunXu=Integer.parseInt(v.getTag().toString());
                        }else {
                            OrderSetCarActivity.ImageShunXu=Integer.parseInt(v.getTag().toString());
                        }
                        ((ImageView)map.get(v.getTag())).setTag(v.getTag());
                        bottomMenuInfoFragment.BottomMenuFragment(activity,(ImageView)map.get(v.getTag()),type);
                        bottomMenuInfoFragment.show(activity.getFragmentManager(),
                                "BottomMenuInfoFragment");
                    }
                });
                break;
            // Slot 10 is also the slot of position 0 with 5 rows; the two never appear together,
            // because 5 rows have no position 6.
            case 6:
                itemHolder.getCarItemText.setText("正后方");
                map.put("10",itemHolder.getCarItemImage);
                itemHolder.getCarItemAdd.setTag("10");
                itemHolder.getCarItemAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomMenuInfoFragment=new BottomMenuInfoFragment2();
                        bottomMenuInfoFragment.setCancelable(false);
                        if (type==1){
                            OrderGetCar.ImageShunXu=Integer.parseInt(v.getTag().toString());
                        }else {
                            OrderSetCarActivity.ImageShunXu=Integer.parseInt(v.getTag().toString());
                        }
                        ((ImageView)map.get(v.getTag())).setTag(v.getTag());
                        bottomMenuInfoFragment.BottomMenuFragment(activity,(ImageView)map.get(v.getTag()),type);
                        bottomMenuInfoFragment.show(activity.getFragmentManager(),
                                "BottomMenuInfoFragment");
                    }
                });
                break;
            // Positions past 6 get no label, tag or handler from this bind and keep what the
            // recycled view last had.
            default:
                break;
        }
        // TextUtils.isEmpty treats a slot with no entry and an empty address the same way. In both
        // cases nothing is loaded and the view is cleared, so a recycled view shows no other slot's photo.
        // A request still held in the view's tag belongs to the slot it was bound to before, so it
        // is cancelled first.
        if (itemHolder.getCarItemImage.getTag() instanceof Request) {
            Glide.clear(itemHolder.getCarItemImage);
        }
        // The add button's tag, just written by the switch, is the key into imgMaps.
        if (!TextUtils.isEmpty(imgMaps.get(itemHolder.getCarItemAdd.getTag().toString()))){
            // Glide 3 keeps its request in the view's tag and rejects a target whose tag holds
            // anything else, so the slot string left by a tap is removed first.
            itemHolder.getCarItemImage.setTag(null);
            Glide.with(activity)
                    .load(imgMaps.get(itemHolder.getCarItemAdd.getTag().toString()))
                    .bitmapTransform(transformation)
                    .into(itemHolder.getCarItemImage);
        } else {
            itemHolder.getCarItemImage.setImageDrawable(null);
        }
    }


    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new HeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        // The header shows the title given to the constructor.
        HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
        headerHolder.headerItemName.setText(title);
    }
}
