/*
 * Shows the cars of an auction in order_bat_item rows with brand, colour, masked VIN, a rounded
 * image and an image-upload result. A tap opens OrderGetCar2 only for cars whose hasImg is not 2.
 * Rows with hasImg 2 show the shibai icon with "未上传图片" and get no click handler. All other rows
 * show the chenggong icon, and a tap starts OrderGetCar2 with the auction id and type from the
 * constructor and the car's id.
 */
package com.zenrorex.logistics.order.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.zenrorex.logistics.R;
import com.zenrorex.logistics.model.MainPageDetailSonModle;
import com.zenrorex.logistics.order.OrderGetCar2;
import com.zenrorex.logistics.order.holder.OrderBatInfoHolder;
import com.xiaweizi.cornerslibrary.CornersProperty;
import com.xiaweizi.cornerslibrary.RoundCornersTransformation;

import java.util.List;

public class OrderCarImageAdapter2 extends RecyclerView.Adapter {
    private Context context;
    //加载器
    LayoutInflater inflater;
    List<MainPageDetailSonModle> list;
    OrderBatInfoHolder orderBatInfoHolder;
    int auctionId;
    String type;
    public OrderCarImageAdapter2(Context context, List<MainPageDetailSonModle> list, int auctionId, String type) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.list = list;
        this.auctionId=auctionId;
        this.type=type;
        Log.e("11111",auctionId+"");
    }
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }
    /**
     * The listener field and its setter use the interface nested in OrderCarImageAdapter. Callers
     * must pass that type, not the OnItemClickLitener declared in this class.
     */
    private OrderCarImageAdapter.OnItemClickLitener mOnItemClickLitener;
    public void setOnItemClickLitener(OrderCarImageAdapter.OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.order_bat_item,parent, false);
        orderBatInfoHolder = new OrderBatInfoHolder(view);
        return orderBatInfoHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        //设置值
        ((OrderBatInfoHolder) holder).carBatName.setText(list.get(position).getCarBrand().toString());
        ((OrderBatInfoHolder) holder).carBatColor.setText(list.get(position).getColour().toString());
        // A VIN of four or more characters is shown as six asterisks plus its last four: "ABCD"
        // becomes "******ABCD" and "LSVAB1234567" becomes "******4567". Shorter VINs clear the
        // field, and a null VIN throws at toString.
        if(list.get(position).getVin().toString().length()>=4) {
            ((OrderBatInfoHolder) holder).carBatVin.setText("******"+list.get(position).getVin().toString().substring(list.get(position).getVin().toString().length()-4,list.get(position).getVin().toString().length()));
        }else{
            ((OrderBatInfoHolder) holder).carBatVin.setText("");
        }
        ((OrderBatInfoHolder) holder).carBatImage.setVisibility(View.VISIBLE);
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
        ((OrderBatInfoHolder) holder).carBatUp.setVisibility(View.VISIBLE);

        // Every bind sets the listener either to null or to a fresh handler, so a recycled holder
        // does not carry over the tap target of another car.
        if(list.get(position).getHasImg()==2){
            ((OrderBatInfoHolder) holder).carBatUp.setImageResource(R.mipmap.shibai);
            ((OrderBatInfoHolder) holder).carBatUpState.setText("未上传图片");
            ((OrderBatInfoHolder) holder).itemView.setOnClickListener(null);
        }else{
            ((OrderBatInfoHolder) holder).carBatUpState.setText("上传成功");
            ((OrderBatInfoHolder) holder).carBatUp.setImageResource(R.mipmap.chenggong);
            ((OrderBatInfoHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Extras go under the keys "auctionId", "carId" and "type". Position is final
                    // and captured by the handler, so the car id is read from the list at tap
                    // time.
                    Intent intent=new Intent(context,OrderGetCar2.class);
                    intent.putExtra("auctionId",auctionId);
                    Log.e("222222",auctionId+"");
                    intent.putExtra("carId",list.get(position).getCarId());
                    intent.putExtra("type",type);
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
