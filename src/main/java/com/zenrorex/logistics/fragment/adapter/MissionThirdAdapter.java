/*
 * A RecyclerView adapter that shows a list of MissionFirstSonModle task entries, one
 * mission_first_item row per entry, each held in a MissionFirstHolder. On each bind it fills the
 * route, price and arrival time from the entry, and builds the car title, VIN line and rounded
 * image from the first element of the entry's car info after a Gson round trip. The whole row
 * opens MissionInfo for that entry, and the left button opens a PSBCDialog1 for deleting the task.
 * The address block is wired with from/to tap handlers but is then set to GONE, and batch entries
 * swap the car details for a car count.
 */
package com.zenrorex.logistics.fragment.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.zenrorex.logistics.order.MissionInfo;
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
import java.util.ArrayList;
import java.util.List;

/**
 * Declared with the raw RecyclerView.Adapter type, so every bind casts the holder to
 * MissionFirstHolder.
 */
public class MissionThirdAdapter extends RecyclerView.Adapter {

    /**
     * Must be an Activity because it is used for startActivity, getFragmentManager,
     * getSharedPreferences and Glide.
     */
    private Activity context;
    LayoutInflater inflater;

    CommonInterface commonInterface;
    /**
     * The constructor replaces this with the caller's list reference, so later changes to that
     * list show up here once the adapter is notified.
     */
    List<MissionFirstSonModle> list = new ArrayList<>();
    /**
     * Only the holder created most recently stays here, since each onCreateViewHolder call
     * overwrites it.
     */
    MissionFirstHolder missionFirstHolder;
    /**
     * Overwritten on every bind, so it holds the car info of whichever row was bound last, not of
     * any fixed row.
     */
    List<MainPageDetailSonModle> listSon;
    String carband;
    String cartype;
    String courler;
    /**
     * Always prints two decimals and at least one integer digit, e.g. 1234.5 becomes "1234.50" and
     * 0.5 becomes "0.50".
     */
    NumberFormat nf = new DecimalFormat("##0.00");

    private MissionThirdAdapter.OnItemClickLitener mOnItemClickLitener;
    /**
     * Stays null when the three-argument constructor is used, and is passed as it is into the
     * delete dialog.
     */
    NoticeInterface noticeInterface;

    public MissionThirdAdapter(Activity _context, List<MissionFirstSonModle> poiItemList, CommonInterface commonInterface) {
        context = _context;
        inflater = LayoutInflater.from(_context);
        this.commonInterface = commonInterface;
        list = poiItemList;
    }

    public MissionThirdAdapter(Activity _context, List<MissionFirstSonModle> poiItemList, CommonInterface commonInterface, NoticeInterface noticeInterface) {
        this.noticeInterface = noticeInterface;
        context = _context;
        inflater = LayoutInflater.from(_context);
        this.commonInterface = commonInterface;
        list = poiItemList;
    }

    public void setOnItemClickLitener(MissionThirdAdapter.OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with false takes layout params from the RecyclerView without attaching
        // the row, because the RecyclerView attaches it itself.
        View view = inflater.inflate(R.layout.mission_first_item, parent, false);
        // viewType is ignored, so every row uses the same layout.
        missionFirstHolder = new MissionFirstHolder(view);
        return missionFirstHolder;
    }

    /**
     * Holders are recycled, so each bind sets text, visibility and listeners for every view again
     * rather than relying on earlier state.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // The click handler reads the entry back from this tag, so it always opens whatever entry
        // the row currently shows.
        holder.itemView.setTag(list.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, MissionInfo.class);
                // MissionInfo receives the full entry under the key "MissionFirstSonModle".
                intent.putExtra("MissionFirstSonModle", (MissionFirstSonModle) v.getTag());
                context.startActivity(intent);
            }
        });
        ((MissionFirstHolder) holder).missionFrom.setText("" + list.get(position).getStartCityName());
        ((MissionFirstHolder) holder).missionTo.setText("" + list.get(position).getEndCityName());
        ((MissionFirstHolder) holder).missionMoney.setText("￥" + nf.format(list.get(position).getOrderPrice()));

        // Re-serialize the car info so it can be read back as a typed list
        Gson gson = new GsonBuilder()
                .setPrettyPrinting()
                .disableHtmlEscaping()
                .create();

        // The JSON text is only a bridge that turns whatever getCarInfo returns into a
        // List<MainPageDetailSonModle>, so the pretty-printing and escaping options affect nothing
        // on screen.
        final String tString = gson.toJson(list.get(position).getCarInfo());
        // Every entry needs at least one car, because all reads below use listSon.get(0) with no
        // size check.
        listSon = new Gson().fromJson(tString, new TypeToken<List<MainPageDetailSonModle>>() {
        }.getType());
        // carband, cartype and courler are fields, so they are reset first and a null value
        // leaves them as "". carModle is a local and falls back to "".
        carband = "";
        cartype = "";
        courler = "";
        // Only the first car feeds the title, VIN and image, even when an entry holds several
        // cars.
        if (listSon.get(0).getCarBrand() != null)
            carband = listSon.get(0).getCarBrand();
        if (listSon.get(0).getCarType() != null) {
            cartype = listSon.get(0).getCarType();
        }

        if (listSon.get(0).getColour() != null) {
            courler = listSon.get(0).getColour();
        }
        String carModle = "";
        if (listSon.get(0).getCarModel() != null) {
            carModle = listSon.get(0).getCarModel();
        }

        ((MissionFirstHolder) holder).missionTopText.setText(Util.getCarTitle(carband, carModle, cartype) + " " + courler);

        // TextUtils.isEmpty catches both null and "", and the else branch clears VIN text left
        // behind by a recycled row.
        if (!TextUtils.isEmpty(listSon.get(0).getVin()))
            ((MissionFirstHolder) holder).missionCenterText.setText("车架号 " + listSon.get(0).getVin());
        else
            ((MissionFirstHolder) holder).missionCenterText.setText("");

        // The corner radius is 8 on all four corners, and the same login_back image serves as both
        // placeholder and error image.
        CornersProperty cornersProperty = new CornersProperty();
        cornersProperty.setCornersRadius(8);
        cornersProperty.setCornersType(CornersProperty.CornerType.ALL);
        RoundCornersTransformation transformation = new RoundCornersTransformation(context, cornersProperty);
        Glide.with(context).load(listSon.get(0).getDefaultImg())
                .placeholder(R.mipmap.login_back)
                .error(R.mipmap.login_back)
                .bitmapTransform(transformation)
                .into(((MissionFirstHolder) holder).missionImage);
        ((MissionFirstHolder) holder).missionBottomText.setText("到达时间 " + TimeUtil.getTime("" + list.get(position).getExpectTime()));
        ((MissionFirstHolder) holder).missionAddressFrom.setText("" + list.get(position).getStartCityName());
        ((MissionFirstHolder) holder).missionAddressToImage.setVisibility(View.INVISIBLE);
        ((MissionFirstHolder) holder).missionAddressInfo.setText("" + list.get(position).getMentionStoreAddress());
        ((MissionFirstHolder) holder).missionAddressPhoneImage.setTag("" + list.get(position).getMentionContactMobile());
        ((MissionFirstHolder) holder).missionAddressPhoneText.setText(list.get(position).getMentionContactName() + " " + list.get(position).getMentionContactMobile());
        ((MissionFirstHolder) holder).missionAddressFrom.setOnClickListener(new View.OnClickListener() {
            // Highlights the pickup side and fills the address, phone tag and contact line from
            // the Mention fields, using the position captured at bind time.
            @Override
            public void onClick(View view) {
                //change color
                ((MissionFirstHolder) holder).missionAddressFrom.setTextColor(Color.parseColor("#0AB4FF"));
                ((MissionFirstHolder) holder).missionAddressTo.setTextColor(Color.parseColor("#333333"));
                ((MissionFirstHolder) holder).missionAddressFromImage.setVisibility(View.VISIBLE);
                ((MissionFirstHolder) holder).missionAddressToImage.setVisibility(View.INVISIBLE);
                ((MissionFirstHolder) holder).missionAddressInfo.setText(list.get(position).getMentionStoreAddress() + "");
                ((MissionFirstHolder) holder).missionAddressPhoneImage.setTag(list.get(position).getMentionContactMobile() + "");
                ((MissionFirstHolder) holder).missionAddressPhoneText.setText(list.get(position).getMentionContactName() + " " + list.get(position).getMentionContactMobile());
            }
        });
        ((MissionFirstHolder) holder).missionAddressTo.setText(list.get(position).getEndCityName());
        ((MissionFirstHolder) holder).missionAddressTo.setOnClickListener(new View.OnClickListener() {
            // The mirror of the pickup handler, switching the highlight and the contact details to
            // the Settle fields.
            @Override
            public void onClick(View view) {
                //change color
                ((MissionFirstHolder) holder).missionAddressTo.setTextColor(Color.parseColor("#0AB4FF"));
                ((MissionFirstHolder) holder).missionAddressFrom.setTextColor(Color.parseColor("#333333"));
                ((MissionFirstHolder) holder).missionAddressToImage.setVisibility(View.VISIBLE);
                ((MissionFirstHolder) holder).missionAddressFromImage.setVisibility(View.INVISIBLE);
                ((MissionFirstHolder) holder).missionAddressInfo.setText(list.get(position).getSettleStoreAddress() + "");
                ((MissionFirstHolder) holder).missionAddressPhoneImage.setTag(list.get(position).getSettleContactMobile() + "");
                ((MissionFirstHolder) holder).missionAddressPhoneText.setText(list.get(position).getSettleContactName()
                        + " " + list.get(position).getSettleContactMobile());
            }
        });

        ((MissionFirstHolder) holder).missionZhuanBanButton.setVisibility(View.INVISIBLE);
        ((MissionFirstHolder) holder).missionLocationButton.setText("删除订单");
        ((MissionFirstHolder) holder).missonGetCarButton.setText("查看详情");
        ((MissionFirstHolder) holder).missionLocationButton.setBackgroundResource(R.drawable.button_edge_unchoice);
        ((MissionFirstHolder) holder).missonGetCarButton.setBackgroundResource(R.drawable.button_edge_unchoice);
        ((MissionFirstHolder) holder).missonGetCarButton.setTextColor(Color.parseColor("#333333"));

        ((MissionFirstHolder) holder).missionLocationButton.setTag(list.get(position).getTaskId());

        ((MissionFirstHolder) holder).missionLocationButton.setOnClickListener(new View.OnClickListener() {
            // The delete button carries the task id in its tag, and the dialog gets the id, both
            // callbacks and the row position.
            @Override
            public void onClick(View view) {
                PSBCDialog1 psbcDialog = new PSBCDialog1();
                psbcDialog.setCancelable(false);
                // The tag's string form must be a plain decimal integer, or Integer.parseInt
                // throws NumberFormatException when the button is tapped.
                psbcDialog.init3(context, Integer.parseInt(view.getTag().toString()), commonInterface, noticeInterface, position);
                psbcDialog.show(context.getFragmentManager(), "PSBCDialog");
                psbcDialog.title = "确认删除此订单";
                psbcDialog.content = "确认删除此订单";
                // flag is static, so this value is shared by every PSBCDialog1 instance, not only
                // the one just shown.
                PSBCDialog1.flag = 8;
            }
        });


        //列表点击直接到详情
        ((MissionFirstHolder) holder).missonGetCarButton.setClickable(false);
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
        // For batch entries the car title set above is replaced by the car count, and the image
        // and VIN line are hidden. The else branch makes them visible again because a recycled
        // holder may have come from a batch row.
        if (list.get(position).getIsBatch() == 1) {
            ((MissionFirstHolder) holder).missionTopText.setText("车辆台数：" + list.get(position).getCarCount() + "台");
            ((MissionFirstHolder) holder).missionImage.setVisibility(View.GONE);
            ((MissionFirstHolder) holder).missionCenterText.setVisibility(View.GONE);
            ((MissionFirstHolder) holder).missionBottomLine.setVisibility(View.GONE);
            ((MissionFirstHolder) holder).missionFirstLine.setVisibility(View.GONE);
            ((MissionFirstHolder) holder).missionFirstArray.setVisibility(View.VISIBLE);
        } else {
            ((MissionFirstHolder) holder).missionImage.setVisibility(View.VISIBLE);
            ((MissionFirstHolder) holder).missionCenterText.setVisibility(View.VISIBLE);
            ((MissionFirstHolder) holder).missionFirstLine.setVisibility(View.VISIBLE);
            ((MissionFirstHolder) holder).missionFirstArray.setVisibility(View.GONE);
        }

        ((MissionFirstHolder) holder).missionBottomLine.setVisibility(View.GONE);


        // Mode 0 is Context.MODE_PRIVATE, and the preferences are read again on every bind.
        SharedPreferences sharedPreferences1 = context.getSharedPreferences("WLUSERINFO", 0); //私有数据

        // A missing key defaults to "2", so the delete button is hidden only when the stored
        // accountMark is exactly "1".
        if (sharedPreferences1.getString("accountMark", "2").equals("1")) {
            ((MissionFirstHolder) holder).missionLocationButton.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // Counts the shared list directly, so the row count follows the caller's list as long as
        // the adapter is notified of changes.
        return list.size();
    }
}
