/*
 * Draws road feedback entries as a vertical timeline. Each row shows an entry's status description
 * and content next to a circle, with connector lines above and below it. The lines and circle
 * style depend on where the row sits in the list, and this is worked out again on every bind.
 */
package com.zenrorex.logistics.order.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrorex.logistics.R;
import com.zenrorex.logistics.model.RoadFeedbackModel;

import java.text.SimpleDateFormat;
import java.util.List;

public class RoadFeedBackAdapter extends RecyclerView.Adapter<RoadFeedBackAdapter.ViewHolder>{
    private List<RoadFeedbackModel> mDatas;
    private SimpleDateFormat format = new SimpleDateFormat();
    public RoadFeedBackAdapter(List<RoadFeedbackModel> datas){
        mDatas = datas;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_roadfeedback,parent,false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.tvDes.setText(mDatas.get(position).getStatusDesc());
        holder.tvAddress.setText(mDatas.get(position).getContent());

        // Both lines are reset to visible first, because a recycled holder may still have lines
        // hidden from an earlier first or last position.
        holder.vHeader.setVisibility(View.VISIBLE);
        holder.vFooter.setVisibility(View.VISIBLE);
        // The first row hides the line above its circle, and the last row hides the line below.
        // With a single entry both lines are hidden.
        if(position==0){
            holder.vHeader.setVisibility(View.INVISIBLE);
            // The first row gets the solid circle, marking the top entry of the timeline.
            holder.ivSelect.setImageResource(R.drawable.shape_cicle_solid);
        }
        if(position==mDatas.size()-1){
            // For a list of three entries, only position 2 hides its lower line. For a one-entry
            // list, position 0 hides both lines.
            holder.vFooter.setVisibility(View.INVISIBLE);
        }

        if(position>0){
            // Every row after the first is set back to the hollow circle, so a holder reused from
            // position 0 does not keep the solid one.
            holder.ivSelect.setImageResource(R.drawable.shape_cicle);
        }

    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Caches the views of item_roadfeedback so each bind skips repeated findViewById lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        TextView tvDate;
        TextView tvTime;
        TextView tvAddress;
        TextView tvDes;
        View vHeader;
        View vFooter;
        ImageView ivSelect;
        public ViewHolder(View itemView) {
            super(itemView);
            tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            tvTime = (TextView) itemView.findViewById(R.id.tvTime);
            tvAddress = (TextView) itemView.findViewById(R.id.tvAddress);
            tvDes = (TextView) itemView.findViewById(R.id.tvDes);
            vFooter = itemView.findViewById(R.id.vFooter);
            vHeader = itemView.findViewById(R.id.vHeader);
            ivSelect = (ImageView) itemView.findViewById(R.id.ivSelect);
        }
    }
}
