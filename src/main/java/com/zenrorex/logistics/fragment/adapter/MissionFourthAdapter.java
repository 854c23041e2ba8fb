/*
 * Binds mission records into the same card layout MissionFirstAdapter uses, but as a list with a
 * delete action only. Route, formatted price, the first car's title, VIN and rounded image, and
 * the expected arrival time stay visible, while the get-car button, the transfer button and the
 * whole address and contact panel are hidden. onBindViewHolder turns each record's car info into
 * MainPageDetailSonModle objects through Gson and reads only the first car. The single remaining
 * button opens a non-cancelable PSBCDialog1 for the row's task id and adapter position, passing
 * commonInterface and noticeInterface along; for accounts whose accountMark is "1" it is dimmed
 * and made unclickable.
 */
package com.zenrorex.logistics.fragment.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.zenrorex.logistics.R;
import com.zenrorex.logistics.fragment.holder.MissionFirstHolder;
import com.zenrorex.logistics.model.MainPageDetailSonModle;
import com.zenrorex.logistics.model.MissionFirstSonModle;
import com.zenrorex.logistics.utils.TimeUtil;
import com.zenrorex.logistics.utils.Util;
import com.zenrorex.logistics.view.NoticeInterface;
import com.zenrorex.logistics.view.PSBCDialog1;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.valvarel.psbccore.viewinterface.CommonInterface;
import com.xiaweizi.cornerslibrary.CornersProperty;
import com.xiaweizi.cornerslibrary.RoundCornersTransformation;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

public class MissionFourthAdapter extends RecyclerView.Adapter {

    private Activity context;
    /**
     * Only the most recently created holder is kept here; binding works on the holder passed to
     * onBindViewHolder.
     */
    MissionFirstHolder missionFirstHolder;
    LayoutInflater inflater;
    List<MissionFirstSonModle> list;
    /**
     * Overwritten on every bind; the delete listener reads its task id from the button tag, not
     * from this field.
     */
    List<MainPageDetailSonModle> listSon;
    CommonInterface commonInterface;
    NoticeInterface noticeInterface;
    String carband,cartype,courler;
    /**
     * Two decimals and at least one integer digit, e.g. 89 formats as 89.00.
     */
    NumberFormat nf = new DecimalFormat("##0.00");
    /**
     * This constructor leaves noticeInterface null, and that null is what the delete dialog then
     * receives.
     */
    public MissionFourthAdapter(Activity _context, List<MissionFirstSonModle> list, CommonInterface commonInterface1) {
        context = _context;
        inflater = LayoutInflater.from(_context);
        this.commonInterface = commonInterface1;
        this.list = list;
    }
    /**
     * Both constructors keep the caller's list itself rather than copying it.
     */
    public MissionFourthAdapter(Activity _context, List<MissionFirstSonModle> poiItemList, CommonInterface commonInterface1, NoticeInterface noticeInterface) {
        this.noticeInterface = noticeInterface;
        context = _context;
        inflater = LayoutInflater.from(_context);
        this.commonInterface = commonInterface1;
        this.list = poiItemList;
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
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view= inflater.inflate(R.layout.mission_first_item, parent, false);
        missionFirstHolder = new MissionFirstHolder(view);
        return missionFirstHolder;
    }
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ((MissionFirstHolder) holder).missionFrom.setText("" + list.get(position).getStartCityName());
        ((MissionFirstHolder) holder).missionTo.setText("" + list.get(position).getEndCityName());
        ((MissionFirstHolder) holder).missionMoney.setText("￥"+nf.format(list.get(position).getOrderPrice()));
        // Converts carInfo into typed car objects through its JSON form. The reads of get(0) below
        // need at least one car, and a null carInfo parses back to null.
        Gson gson = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
        String tString = gson.toJson(list.get(position).getCarInfo());
        listSon= new Gson().fromJson(tString, new TypeToken<List<MainPageDetailSonModle>>() {}.getType());
        // Brand, type and colour are fields, so they are reset on every bind and a null value
        // shows as empty.
        carband = "";
        cartype = "";
        courler = "";
        if(listSon.get(0).getCarBrand()!=null)
        {
            carband = listSon.get(0).getCarBrand();
        }
        if(listSon.get(0).getCarType()!=null)
        {
            cartype = listSon.get(0).getCarType();
        }
        if(listSon.get(0).getColour()!=null)
        {
            courler = listSon.get(0).getColour();
        }
        // Unlike brand, type and colour, the model is a local, so it starts empty on each bind
        // without a separate reset.
        String carModle = "";
        if(listSon.get(0).getCarModel()!=null)
        {
            carModle = listSon.get(0).getCarModel();
        }
        ((MissionFirstHolder) holder).missionTopText.setText(Util.getCarTitle(carband,carModle,cartype)+" "+courler);
        // TextUtils.isEmpty covers both a null and an empty VIN, and the else branch clears text
        // left over from a recycled row.
        if(!TextUtils.isEmpty(listSon.get(0).getVin()))
        {
            ((MissionFirstHolder) holder).missionCenterText.setText("车架号 "+listSon.get(0).getVin());
        } else {
            ((MissionFirstHolder) holder).missionCenterText.setText("");
        }
        // Radius 8 here, against 10 in MissionFirstAdapter's cards.
        CornersProperty cornersProperty=new CornersProperty() ;
        cornersProperty.setCornersRadius(8);
        cornersProperty.setCornersType(CornersProperty.CornerType.ALL);
        RoundCornersTransformation transformation = new RoundCornersTransformation(context, cornersProperty);
        // into() cancels any earlier load on this recycled ImageView; login_back is shown while
        // loading and on failure.
        Glide.
                with(context).
                load(listSon.get(0).getDefaultImg()).
                placeholder(R.mipmap.login_back).
                error(R.mipmap.login_back).
                bitmapTransform(transformation).
                into(((MissionFirstHolder) holder).missionImage);
        ((MissionFirstHolder) holder).missionBottomText.setText("到达时间 "+ TimeUtil.getTime(list.get(position).getExpectTime()+""));
        ((MissionFirstHolder) holder).missionAddressFrom.setText(""+list.get(position).getStartCityName());
        ((MissionFirstHolder) holder).missionAddressToImage.setVisibility(View.INVISIBLE);
        ((MissionFirstHolder) holder).missionAddressInfo.setText("" + list.get(position).getMentionStoreAddress());
        ((MissionFirstHolder) holder).missionAddressPhoneImage.setTag("" + list.get(position).getMentionContactMobile());
        ((MissionFirstHolder) holder).missionAddressPhoneText.setText(list.get(position).getMentionContactName()+" "+ list.get(position).getMentionContactMobile());

        ((MissionFirstHolder) holder).missionAddressFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MissionFirstHolder) holder).missionAddressFrom.setTextColor(Color.parseColor("#0AB4FF"));
                ((MissionFirstHolder) holder).missionAddressTo.setTextColor(Color.parseColor("#333333"));
                ((MissionFirstHolder) holder).missionAddressFromImage.setVisibility(View.VISIBLE);
                ((MissionFirstHolder) holder).missionAddressToImage.setVisibility(View.INVISIBLE);
                ((MissionFirstHolder) holder).missionAddressInfo.setText("" + list.get(position).getMentionStoreAddress());
                ((MissionFirstHolder) holder).missionAddressPhoneImage.setTag("" + list.get(position).getMentionContactMobile());
                ((MissionFirstHolder) holder).missionAddressPhoneText.setText(list.get(position).getMentionContactName()+" "+ list.get(position).getMentionContactMobile());
            }
        });
        ((MissionFirstHolder) holder).missionAddressTo.setText(list.get(position).getEndCityName());
        ((MissionFirstHolder) holder).missionAddressTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MissionFirstHolder) holder).missionAddressTo.setTextColor(Color.parseColor("#0AB4FF"));
                ((MissionFirstHolder) holder).missionAddressFrom.setTextColor(Color.parseColor("#333333"));
                ((MissionFirstHolder) holder).missionAddressToImage.setVisibility(View.VISIBLE);
                ((MissionFirstHolder) holder).missionAddressFromImage.setVisibility(View.INVISIBLE);
                ((MissionFirstHolder) holder).missionAddressInfo.setText("" + list.get(position).getSettleStoreAddress());
                ((MissionFirstHolder) holder).missionAddressPhoneImage.setTag("" + list.get(position).getSettleContactMobile());
                ((MissionFirstHolder) holder).missionAddressPhoneText.setText(list.get(position).getSettleContactName()+" "+ list.get(position).getSettleContactMobile());
            }
        });
            ((MissionFirstHolder) holder).missionZhuanBanButton.setVisibility(View.INVISIBLE);
            ((MissionFirstHolder) holder).missionLocationButton.setText("删除订单");
            ((MissionFirstHolder) holder).missonGetCarButton.setVisibility(View.GONE);
            ((MissionFirstHolder) holder).missionLocationButton.setBackgroundResource(R.drawable.button_edge_unchoice);
        ((MissionFirstHolder) holder).missionLocationButton.setTag(list.get(position).getTaskId());

        ((MissionFirstHolder) holder).missionLocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 创建 PSBCDialog1 的实例
                PSBCDialog1 alert = new PSBCDialog1();
                //设置该dialog不能用点击window之外的方法关闭
                alert.setCancelable(false);
                // init3 receives the task id parsed from this button's tag, both interfaces, and
                // the adapter position captured when the row was bound.
                alert.init3(context, Integer.parseInt(view.getTag().toString()), commonInterface, noticeInterface, position);
                // DialogFragment.show commits a fragment transaction that runs later on the main
                // thread, so the title, content and flag assigned right after it are already in
                // place when that transaction executes.
                alert.show(context.getFragmentManager(), "PSBCDialog");
                alert.title = "确认删除此订单";
                alert.content = "确认删除此订单";
                // flag is static, so this value is shared by every PSBCDialog1 and replaces
                // whatever an earlier dialog left there.
                PSBCDialog1.flag = 8;
            }
        });
        ((MissionFirstHolder) holder).missionAddress.setVisibility(View.GONE);
        ((MissionFirstHolder) holder).missionAddressFlag.setVisibility(View.GONE);
        ((MissionFirstHolder) holder).missionAddressFrom.setVisibility(View.GONE);
        ((MissionFirstHolder) holder).missionAddressTo.setVisibility(View.GONE);
        ((MissionFirstHolder) holder).missionAddressFromImage.setVisibility(View.GONE);
        ((MissionFirstHolder) holder).missionAddressToImage.setVisibility(View.GONE);
        ((MissionFirstHolder) holder).missionAddressInfo.setVisibility(View.GONE);
        ((MissionFirstHolder) holder).missionAddressPhoneText.setVisibility(View.GONE);
        ((MissionFirstHolder) holder).missionAddressLocation.setVisibility(View.GONE);
        ((MissionFirstHolder) holder).missionAddressPhoneImage.setVisibility(View.GONE);
        ((MissionFirstHolder) holder).missionLineVertical.setVisibility(View.GONE);
        ((MissionFirstHolder) holder).missionBottomLine.setVisibility(View.GONE);
        // Batch rows show the car count instead of the title and hide the image, VIN and divider.
        // The non-batch branch does not restore missionBottomLine because every row sets it GONE
        // just above.
        if(list.get(position).getIsBatch()==1)
        {
            ((MissionFirstHolder) holder).missionTopText.setText("车辆台数：" + (list.get(position).getCarCount()) + "台");
            ((MissionFirstHolder) holder).missionImage.setVisibility(View.GONE);
            ((MissionFirstHolder) holder).missionCenterText.setVisibility(View.GONE);
            ((MissionFirstHolder) holder).missionFirstLine.setVisibility(View.GONE);
            ((MissionFirstHolder) holder).missionFirstArray.setVisibility(View.VISIBLE);
            ((MissionFirstHolder) holder).missionBottomLine.setVisibility(View.GONE);
        } else {
            ((MissionFirstHolder) holder).missionImage.setVisibility(View.VISIBLE);
            ((MissionFirstHolder) holder).missionCenterText.setVisibility(View.VISIBLE);
            ((MissionFirstHolder) holder).missionFirstLine.setVisibility(View.VISIBLE);
            ((MissionFirstHolder) holder).missionFirstArray.setVisibility(View.GONE);
        }
        // This dims and disables the delete button, and accountMark defaults to "2" when unset.
        if(context.getSharedPreferences("WLUSERINFO", 0).getString("accountMark", "2").equals("1")){
            ((MissionFirstHolder) holder).missionLocationButton.setAlpha(0.5f);
            ((MissionFirstHolder) holder).missionLocationButton.setClickable(false);
        }
    }

    @Override
    public int getItemCount() {
        // Counts the caller's list directly, so that list must not be null.
        return list.size();
    }

}
