/*
 * Lists account balance records, one row per PersonShouYiModle. Binding builds the title from
 * getFirst applied to the operation type plus the raw status in brackets. It picks the amount's
 * sign and colour from the same type, hides the description line when it is empty, and formats the
 * creation time with TimeUtil.getTimeAll. getFirst and getSecond turn type and status codes into
 * Chinese labels, returning the unknown label for codes they do not list.
 */
package com.zenrorex.logistics.personal.money.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrorex.logistics.R;
import com.zenrorex.logistics.personal.money.holder.PersonShouYiHolder;
import com.zenrorex.logistics.personal.money.modle.PersonShouYiModle;
import com.zenrorex.logistics.utils.TimeUtil;
import com.valvarel.psbccore.viewinterface.CommonInterface;

import java.text.DecimalFormat;
import java.util.List;

public class PersonShouYiListAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    private Context context;
    private OnItemClickLitener mOnItemClickLitener;
    PersonShouYiHolder personShouYiHolder;
    List<PersonShouYiModle> list;
    /**
     * Amounts show two fixed decimals, so 12.3 shows as "12.30".
     */
    DecimalFormat df = new DecimalFormat("##0.00");
    CommonInterface commonInterface;
    String assetsType;

    public PersonShouYiListAdapter(Context _context, List<PersonShouYiModle> list, CommonInterface commonInterface,String assetsType) {
        inflater = LayoutInflater.from(_context);
        this.list=list;
        this.commonInterface=commonInterface;
        this.assetsType=assetsType;


    }


    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.person_shouyi_info_item, parent, false);
        personShouYiHolder = new PersonShouYiHolder(view);

        return personShouYiHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The description line is set to GONE when its text is empty, so rows without a
        // description take no space for it.
        if(list.get(position).getDescription().length()>0){
            ((PersonShouYiHolder) holder).moneyListLeftCenter.setVisibility(View.VISIBLE);
        }else{
            ((PersonShouYiHolder) holder).moneyListLeftCenter.setVisibility(View.GONE);
        }
        ((PersonShouYiHolder) holder).moneyListLeftTop.setText(""+getFirst(list.get(position).getOpType().toString())+"("+list.get(position).getStatus()+")");
        // Charge and income codes get a "+" and the accent colour #0AB4FF, while withdraw and
        // withhold codes get a "-" in dark grey. Any other code, such as a freeze or a release,
        // shows the bare amount. For example, WITHDRAW with 12.3 shows "-12.30元".
        if ((list.get(position).getOpType()).equals("CHARGE") || (list.get(position).getOpType()).equals("INCOME")) {
            ((PersonShouYiHolder) holder).moneyListRightTop.setText("+" + df.format(list.get(position).getAmount()) + "元");
            ((PersonShouYiHolder) holder).moneyListRightTop.setTextColor(Color.parseColor("#0AB4FF"));
        } else if ((list.get(position).getOpType()).equals("WITHDRAW") || (list.get(position).getOpType()).equals("WITHHOLD")) {
            ((PersonShouYiHolder) holder).moneyListRightTop.setText("-" + df.format(list.get(position).getAmount()) + "元");
            ((PersonShouYiHolder) holder).moneyListRightTop.setTextColor(Color.parseColor("#333333"));
        } else {
            ((PersonShouYiHolder) holder).moneyListRightTop.setText("" + df.format(list.get(position).getAmount()) + "元");
            ((PersonShouYiHolder) holder).moneyListRightTop.setTextColor(Color.parseColor("#333333"));
        }
        ((PersonShouYiHolder) holder).moneyListLeftCenter.setText("" + list.get(position).getDescription());
        ((PersonShouYiHolder) holder).moneyListLeftBottom.setText(""+ TimeUtil.getTimeAll(list.get(position).getCreateTime()));

    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Matching is exact and case-sensitive, and "FREZEE" is compared exactly as written. Any
     * unlisted type falls back to the unknown label.
     */
    String getFirst(String type){
        String state="未知";
        if(type.equals("INCOME")){
            state="收益";
        }else if(type.equals("WITHDRAW")){
            state="提现";
        }else if(type.equals("FREZEE")){
            state="冻结";
        }else if(type.equals("WITHHOLD")){
            state="违约扣款";
        }else if(type.equals("RELEASE")){
            state="释放";
        }else if(type.equals("CHARGE")){
            state="充值";
        }
        return state;
    }
    /**
     * Maps status codes such as APPROVAL_PENDING or WAIT_PAY the same way, with the same fallback.
     * Binding shows getStatus directly rather than through this method.
     */
    String getSecond(String type){
        String state="未知";
        if(type.equals("APPROVAL_PENDING")){
            state="待审批";
        }else if(type.equals("APPROVAL_SUCCESS")){
            state="审批通过";
        }else if(type.equals("APPROVAL_FAILED")){
            state="审核失败";
        }else if(type.equals("SUCCESS")){
            state="成功";
        }else if(type.equals("FAILED")){
            state="失败";
        }else if(type.equals("WAIT_PAY")){
            state="待充值";
        }
        return state;
    }


    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

}
