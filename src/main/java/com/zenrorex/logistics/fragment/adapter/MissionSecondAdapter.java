/*
 * Binds each transport task in a list to a mission_first_item card, showing route, price, vehicle
 * details (or a car count for batch tasks), pickup and delivery contacts, and action buttons.
 * onBindViewHolder turns each task's car info and location info into typed models through a Gson
 * serialize-and-parse round trip. It stores them in adapter fields that every bind overwrites.
 * Taps open the task detail, road feedback, car handover or batch image screens through Intents
 * carrying taskId and opType, dial the contact shown, or post a board-transfer request whose
 * success is reported through NoticeInterface. View tags carry the ids that each click handler
 * parses back.
 */
package com.zenrorex.logistics.fragment.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zenrorex.logistics.R;
import com.zenrorex.logistics.api.PSBCHttpClient;
import com.zenrorex.logistics.fragment.holder.MissionFirstHolder;
import com.zenrorex.logistics.model.MainPageDetailSonModle;
import com.zenrorex.logistics.model.MissionFirstLocationInfoModel;
import com.zenrorex.logistics.model.MissionFirstSonModle;
import com.zenrorex.logistics.order.MissionInfo;
import com.zenrorex.logistics.order.OrderBatImageList;
import com.zenrorex.logistics.order.OrderSetCarActivity;
import com.zenrorex.logistics.order.RoadFeedbackActivity;
import com.zenrorex.logistics.utils.TimeUtil;
import com.zenrorex.logistics.utils.Util;
import com.zenrorex.logistics.view.NoticeInterface;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.valvarel.psbccore.HttpResultListener;
import com.valvarel.psbccore.viewinterface.CommonInterface;
import com.xiaweizi.cornerslibrary.CornersProperty;
import com.xiaweizi.cornerslibrary.RoundCornersTransformation;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * RecyclerView adapter over a task list owned by the caller; getItemCount and every bind read that
 * list directly.
 */
public class MissionSecondAdapter extends RecyclerView.Adapter {
    private Activity context;
    /**
     * Initialised empty but replaced by the list given to the constructor; the adapter holds that
     * same reference, not a copy.
     */
    List<MissionFirstSonModle> list = new ArrayList<>();
    /**
     * Car records of the task bound most recently; each onBindViewHolder overwrites them, so they
     * describe only the card currently being bound.
     */
    List<MainPageDetailSonModle> listSon;
    /**
     * Location info of the task bound most recently, overwritten on every bind.
     */
    MissionFirstLocationInfoModel listLoc;
    String carband;
    String cartype;
    String courler;
    LayoutInflater inflater;

    SharedPreferences sharedPreferences;
    CommonInterface commonInterface;
    boolean flag;
    /**
     * Formats prices with at least one integer digit and exactly two decimals: 1234.5 becomes
     * 1234.50 and 0.456 rounds to 0.46.
     */
    NumberFormat nf = new DecimalFormat("##0.00");
    private OnItemClickLitener mOnItemClickLitener;
    MissionFirstHolder missionFirstHolder;
    NoticeInterface noticeInterface;

    /**
     * Callback pair for taps and long presses, registered through setOnItemClickLitener.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * Keeps the given activity for inflating, starting screens and showing toasts; noticeInterface
     * may be null, and the board-transfer callback checks for that before using it.
     */
    public MissionSecondAdapter(Activity _context, List<MissionFirstSonModle> poiItemList, CommonInterface commonInterface, boolean flag, NoticeInterface noticeInterface) {
        context = _context;
        inflater = LayoutInflater.from(_context);
        this.commonInterface = commonInterface;
        list = poiItemList;
        this.flag = flag;
        this.noticeInterface=noticeInterface;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.mission_first_item, parent, false);
        // The field keeps only the holder created last; binding works on the holder passed to
        // onBindViewHolder, not on this field.
        missionFirstHolder = new MissionFirstHolder(view);
        return missionFirstHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // The task model is stored on the item view, so the click handler reads the item from the
        // tag rather than from a captured index.
        holder.itemView.setTag(list.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, MissionInfo.class);
                MissionFirstSonModle missionFirstSonModle1 = (MissionFirstSonModle) v.getTag();
                // putExtra accepts the model only because it is Serializable or Parcelable, so the
                // detail screen receives the whole task object.
                intent.putExtra("MissionFirstSonModle", missionFirstSonModle1);
                context.startActivity(intent);
            }
        });
        ((MissionFirstHolder) holder).missionFrom.setText("" + list.get(position).getStartCityName());
        ((MissionFirstHolder) holder).missionTo.setText("" + list.get(position).getEndCityName());
        ((MissionFirstHolder) holder).missionMoney.setText("￥" + String.valueOf(nf.format(list.get(position).getOrderPrice())));
        // Serializing carInfo to JSON and parsing it back turns whatever getCarInfo returns into a
        // typed List<MainPageDetailSonModle>; the code reads only element 0, so every task is
        // expected to carry at least one car record.
        Gson gson = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
        String tString = gson.toJson(list.get(position).getCarInfo());
        listSon = new Gson().fromJson(tString, new TypeToken<List<MainPageDetailSonModle>>() {
        }.getType());
        // These three are fields, cleared on every bind and set only when the value is non-null.
        // A null brand, type or colour therefore leaves that part empty.
        carband = "";
        cartype = "";
        courler = "";
        if (listSon.get(0).getCarBrand() != null) {
            carband = listSon.get(0).getCarBrand();
        }
        if (listSon.get(0).getCarType() != null) {
            cartype = listSon.get(0).getCarType();
        }
        if (listSon.get(0).getColour() != null) {
            courler = listSon.get(0).getColour();
        }

        // Model, like brand and type, falls back to an empty string before Util.getCarTitle builds
        // the title; the colour is appended after a space.
        String carModle = "";
        if (listSon.get(0).getCarModel() != null) {
            carModle = listSon.get(0).getCarModel();
        }
        ((MissionFirstHolder) holder).missionTopText.setText(Util.getCarTitle(carband, carModle, cartype) + "" + " " + courler);
        // A null or empty VIN clears the text, so a recycled card does not keep the VIN of the
        // previous task.
        if (!TextUtils.isEmpty(listSon.get(0).getVin())) {
            ((MissionFirstHolder) holder).missionCenterText.setText("车架号 " + listSon.get(0).getVin());
        } else {
            ((MissionFirstHolder) holder).missionCenterText.setText("");
        }
        // Every image is drawn with all four corners rounded at radius 8; login_back shows while
        // loading and when the load fails.
        CornersProperty cornersProperty = new CornersProperty();
        cornersProperty.setCornersRadius(8);
        cornersProperty.setCornersType(CornersProperty.CornerType.ALL);
        RoundCornersTransformation transformation = new RoundCornersTransformation(context, cornersProperty);
        Glide.with(context).load(listSon.get(0).getDefaultImg())
                .placeholder(R.mipmap.login_back)
                .error(R.mipmap.login_back)
                .bitmapTransform(transformation)
                .into(((MissionFirstHolder) holder).missionImage);
        ((MissionFirstHolder) holder).missionBottomText.setText("到达时间 " + TimeUtil.getTime("" + list.get(position).getExpectTime()));//目的地到达时间
        ((MissionFirstHolder) holder).missionAddressFrom.setTextColor(Color.parseColor("#0AB4FF"));
        ((MissionFirstHolder) holder).missionAddressTo.setTextColor(Color.parseColor("#333333"));
        ((MissionFirstHolder) holder).missionAddressFromImage.setVisibility(View.VISIBLE);
        ((MissionFirstHolder) holder).missionAddressToImage.setVisibility(View.INVISIBLE);
        ((MissionFirstHolder) holder).missionAddressInfo.setText("" + list.get(position).getMentionStoreAddress());
        ((MissionFirstHolder) holder).missionAddressPhoneImage.setTag("" + list.get(position).getMentionContactMobile());
        ((MissionFirstHolder) holder).missionAddressPhoneText.setText(list.get(position).getMentionContactName() + " " + list.get(position).getMentionContactMobile());
        ((MissionFirstHolder) holder).missionAddressFrom.setOnClickListener(new View.OnClickListener() {
            // Tapping the pickup label restores the default state set at bind, switching the
            // shared address area back to the mention store's address and contact.
            @Override
            public void onClick(View view) {
                ((MissionFirstHolder) holder).missionAddressFrom.setTextColor(Color.parseColor("#0AB4FF"));
                ((MissionFirstHolder) holder).missionAddressTo.setTextColor(Color.parseColor("#333333"));
                ((MissionFirstHolder) holder).missionAddressFromImage.setVisibility(View.VISIBLE);
                ((MissionFirstHolder) holder).missionAddressToImage.setVisibility(View.INVISIBLE);
                ((MissionFirstHolder) holder).missionAddressInfo.setText("" + list.get(position).getMentionStoreAddress());
                ((MissionFirstHolder) holder).missionAddressPhoneImage.setTag("" + list.get(position).getMentionContactMobile());
                ((MissionFirstHolder) holder).missionAddressPhoneText.setText(list.get(position).getMentionContactName() + " " + list.get(position).getMentionContactMobile());

            }
        });
        ((MissionFirstHolder) holder).missionAddressTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The index is captured at bind time, so this check skips the tap when the list
                // has since shrunk below it. Tapping the delivery label moves the highlight and
                // marker to the settle side and fills the address, the number to dial and the
                // contact from the settle fields.
                if (position < list.size()) {
                    ((MissionFirstHolder) holder).missionAddressTo.setTextColor(Color.parseColor("#0AB4FF"));
                    ((MissionFirstHolder) holder).missionAddressFrom.setTextColor(Color.parseColor("#333333"));
                    ((MissionFirstHolder) holder).missionAddressToImage.setVisibility(View.VISIBLE);
                    ((MissionFirstHolder) holder).missionAddressFromImage.setVisibility(View.INVISIBLE);
                    ((MissionFirstHolder) holder).missionAddressInfo.setText("" + list.get(position).getSettleStoreAddress());
                    ((MissionFirstHolder) holder).missionAddressPhoneImage.setTag("" + list.get(position).getSettleContactMobile());
                    ((MissionFirstHolder) holder).missionAddressPhoneText.setText(list.get(position).getSettleContactName() + " " + list.get(position).getSettleContactMobile());
                }
            }
        });
        ((MissionFirstHolder) holder).missionLocationButton.setText("在途反馈");
        ((MissionFirstHolder) holder).missonGetCarButton.setText("确认交车");
        ((MissionFirstHolder) holder).missionLocationButton.setTag(list.get(position).getTaskId());
        ((MissionFirstHolder) holder).missionLocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isBatch 0 sends a single-car task to OrderSetCarActivity and any other value to
                // OrderBatImageList, both with opType 3. This button's tag is the bare taskId, so
                // splitting on underscore returns it unchanged.
                if (list.get(position).getIsBatch() == 0) {
                    Intent intent = new Intent(context, OrderSetCarActivity.class);
                    intent.putExtra("taskId", Integer.parseInt(view.getTag().toString()));
                    intent.putExtra("opType", 3);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, OrderBatImageList.class);
                    intent.putExtra("taskId", Integer.parseInt(view.getTag().toString().split("_")[0]));
                    intent.putExtra("opType", 3);
                    context.startActivity(intent);
                }
            }
        });
        // Batch tasks (isBatch 1) replace the vehicle title with the car count, for example
        // "车辆台数：3台" for three cars, and hide the photo, VIN and divider lines in favour of
        // missionFirstArray; other values restore the single-car layout.
        if (list.get(position).getIsBatch() == 1) {
            ((MissionFirstHolder) holder).missionTopText.setText("车辆台数："+list.get(position).getCarCount()+"台");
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
        ((MissionFirstHolder) holder).missionBottomLine.setVisibility(list.get(position).getIsBatch() == 1 ? View.GONE : View.VISIBLE);
        ((MissionFirstHolder) holder).missionZhuanBanButton.setText("转板");
        ((MissionFirstHolder) holder).missionZhuanBanButton.setBackgroundResource(R.drawable.button_edge_unchoice);
        ((MissionFirstHolder) holder).missionZhuanBanButton.setTag(list.get(position).getTaskId());

        ((MissionFirstHolder) holder).missionLocationButton.setBackgroundResource(R.drawable.button_edge_unchoice);
        ((MissionFirstHolder) holder).missonGetCarButton.setTag(list.get(position).getTaskId() + "_" + listSon.get(0).getCarId() + "_" + list.get(position).getIsBatch()+"_"+list.get(position).getTaskType());
        ((MissionFirstHolder) holder).missonGetCarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The handover tag set above joins taskId, the first carId, isBatch and taskType
                // with underscores, for example "15_203_0_DRIVE", and this handler splits it back
                // by position.
                if (position < list.size()) {
                    // Handover goes ahead only when the task's interval flag is true; otherwise a
                    // toast asks the driver to wait until 24 hours after pickup before delivering.
                    if (list.get(position).isSettleAndMentionIntervalTimeFlag()) {
                        // 批量单先进车辆列表，逐辆交车
                        Intent intent = new Intent(context, list.get(position).getIsBatch() == 0 ? OrderSetCarActivity.class : OrderBatImageList.class);
                        // With tag "15_203_0_DRIVE", index 0 gives taskId 15, index 1 carId 203
                        // and index 3 taskType DRIVE. The target screen is chosen by isBatch, and
                        // opType is 3 in both taskType branches.
                        intent.putExtra("taskId", Integer.parseInt(view.getTag().toString().split("_")[0]));
                        intent.putExtra("carId", Integer.parseInt(view.getTag().toString().split("_")[1]));
                        if (view.getTag().toString().split("_")[3].equals("DRIVE")) {
                            intent.putExtra("opType", 3);
                        } else {
                            intent.putExtra("opType", 3);
                        }
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, "抱歉，您的运输时间过短，涉嫌不合理操作，请在提车完成24小时后再进行交车操作", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
        // The location info goes through the same JSON round trip into a
        // MissionFirstLocationInfoModel held in the shared listLoc field.
        String sss = gson.toJson(list.get(position).getLocationInfo());
        listLoc = new Gson().fromJson(sss, MissionFirstLocationInfoModel.class);
        ((MissionFirstHolder) holder).missionZhuanBanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posts the board-transfer request with the numeric task id from the button tag.
                // Success is reported to the host through noticeInterface under the key
                // carPersonZhuanBan, and failure shows a short toast.
                HashMap<String, Object> map = new HashMap<>();
                map.put("taskId", Integer.parseInt(view.getTag().toString()));
                PSBCHttpClient.carPersonZhuanBan(map, new HttpResultListener() {
                    @Override
                    public void onSuccess(String msg, Object data) {
                        if (noticeInterface!=null){
                            noticeInterface.notice("carPersonZhuanBan","carPersonZhuanBan");
                        }
                    }

                    @Override
                    public void onError(String code, String message) {
                        Toast.makeText(context, "失败", Toast.LENGTH_SHORT).show();
                    }
                });

            }
        });
        ((MissionFirstHolder) holder).missionLocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This listener replaces the one set earlier on the same button, so a tap opens
                // RoadFeedbackActivity with the numeric taskId from the tag and opType 3.
                Intent intent = new Intent(context, RoadFeedbackActivity.class);
                intent.putExtra("taskId", Integer.parseInt(view.getTag().toString()));
                intent.putExtra("opType", 3);
                context.startActivity(intent);
            }
        });
        ((MissionFirstHolder) holder).missionAddressPhoneImage.setTag(list.get(position).getMentionContactMobile());
        ((MissionFirstHolder) holder).missionAddressPhoneImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the dialer with the number the tag currently holds: the mention mobile
                // after bind or a pickup-label tap, and the settle mobile after a delivery-label
                // tap. ACTION_DIAL only fills in the number and does not place a call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + view.getTag()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        // A lastDriver value of exactly "YES" relabels the transfer button as a handover; other
        // values keep the label set above. The button is then made invisible on every bind and
        // still takes up its layout space.
        if ("YES".equals(list.get(position).getLastDriver())) {
            ((MissionFirstHolder) holder).missionZhuanBanButton.setText("交接");
        }
        ((MissionFirstHolder) holder).missionZhuanBanButton.setVisibility(View.INVISIBLE);
    }


    @Override
    public int getItemCount() {

        // Counts the list passed to the constructor, so items added or removed there show only
        // after the caller notifies the adapter.
        return list.size();
    }


}
