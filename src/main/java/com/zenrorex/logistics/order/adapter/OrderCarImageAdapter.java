/*
 * Lists the cars of a task in order_bat_item rows with brand, colour, a masked VIN, a rounded
 * image and an upload status. Rows whose hasImg is 2 read "上传图片" with no icon. Tapping one starts
 * OrderGetCar with the task id and operation type from the constructor plus the car's id. Every
 * other row shows the chenggong icon and has no click handler.
 */
package com.zenrorex.logistics.order.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.zenrorex.logistics.R;
import com.zenrorex.logistics.model.MainPageDetailSonModle;
import com.zenrorex.logistics.order.OrderGetCar;
import com.zenrorex.logistics.order.holder.OrderBatInfoHolder;
import com.xiaweizi.cornerslibrary.CornersProperty;
import com.xiaweizi.cornerslibrary.RoundCornersTransformation;

import java.util.List;

public class OrderCarImageAdapter extends RecyclerView.Adapter {
    private Context context;
    //加载器
    LayoutInflater inflater;
    List<MainPageDetailSonModle> list;
    OrderBatInfoHolder orderBatInfoHolder;
    int taskId;
    int opType;
    public OrderCarImageAdapter(Context context, List<MainPageDetailSonModle> list, int taskId, int opType) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.list = list;
        this.taskId=taskId;
        Log.e("11111",taskId+"");
        this.opType=opType;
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
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        //设置值
        ((OrderBatInfoHolder) holder).carBatName.setText(list.get(position).getCarBrand().toString());
        ((OrderBatInfoHolder) holder).carBatColor.setText(list.get(position).getColour().toString());
        // Only the last four VIN characters are shown, after six asterisks, and only when the VIN
        // is longer than four. For example, "LSVAB1234567" (12 characters) takes substring(8, 12)
        // and shows "******4567", while a four-character VIN shows nothing.
        if(!TextUtils.isEmpty(list.get(position).getVin().toString())&&list.get(position).getVin().toString().length()>4) {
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
        // Both branches set the row's click listener, one to a new handler and the other to null.
        // This way a recycled holder never keeps the handler of the car it showed before.
        if(list.get(position).getHasImg()==2){
            ((OrderBatInfoHolder) holder).carBatUpState.setText("上传图片");
            ((OrderBatInfoHolder) holder).carBatUp.setImageDrawable(null);
            ((OrderBatInfoHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The intent carries taskId and opType as given to the constructor, and carId
                    // from the item at the captured position. They go under the keys "taskId",
                    // "carId" and "opType".
                    Intent intent=new Intent(context,OrderGetCar.class);
                    intent.putExtra("taskId",taskId);
                    Log.e("222222",taskId+"");
                    intent.putExtra("carId",list.get(position).getCarId());
                    intent.putExtra("opType",opType);
                    context.startActivity(intent);
                }
            });
        }else{
            ((OrderBatInfoHolder) holder).carBatUpState.setText("上传成功");
            ((OrderBatInfoHolder) holder).carBatUp.setImageResource(R.mipmap.chenggong);
            ((OrderBatInfoHolder) holder).itemView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
