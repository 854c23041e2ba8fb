/*
 * Binds a list of mission records into recycled card rows. Each row shows the route, a formatted
 * price, the first car's title, VIN and rounded image, the expected arrival time, and a contact
 * panel that switches between the mention and settle addresses. onCreateViewHolder inflates one
 * layout, and onBindViewHolder fills it from list at the given position, turning the record's car
 * info into MainPageDetailSonModle objects through Gson and reading only the first one. Taps on
 * the row, the location button or the get-car button start MissionInfo, OrderCarPerson, or
 * OrderGetCar/OrderBatImageList, using ids carried in view tags written during bind. The get-car
 * button is fully enabled only when the record reports a driver, and the location button is hidden
 * for accounts whose stored accountMark is "1".
 */
package com.zenrorex.logistics.fragment.adapter;

import android.app.Activity;
import android.content.Intent;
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
import com.zenrorex.logistics.fragment.holder.MissionFirstHolder;
import com.zenrorex.logistics.model.MainPageDetailSonModle;
import com.zenrorex.logistics.model.MissionFirstSonModle;
import com.zenrorex.logistics.order.MissionInfo;
import com.zenrorex.logistics.order.OrderBatImageList;
import com.zenrorex.logistics.order.OrderCarPerson;
import com.zenrorex.logistics.order.OrderGetCar;
import com.zenrorex.logistics.utils.TimeUtil;
import com.zenrorex.logistics.utils.Util;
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

public class MissionFirstAdapter extends RecyclerView.Adapter {

    private Activity context;
    /**
     * Only the most recently created holder is kept here; onBindViewHolder always works on the
     * holder passed to it, never on this field.
     */
    MissionFirstHolder missionFirstHolder;
    LayoutInflater inflater;
    /**
     * Overwritten on every bind, so by click time it may hold another row's cars; the get-car
     * listener therefore takes the car id from its button tag instead.
     */
    List<MainPageDetailSonModle> listSon;
    /**
     * The constructor replaces this empty list with the caller's list, so the initial ArrayList is
     * only used if that assignment is removed.
     */
    List<MissionFirstSonModle> list = new ArrayList<>();
    CommonInterface commonInterface;
    /**
     * These are fields, reset to "" on every bind, so a null value from the first car leaves the
     * part empty instead of carrying over from the previously bound row.
     */
    String carband,cartype,courler,carModle;
    /**
     * Always two decimals and at least one integer digit, e.g. 1500 formats as 1500.00 and 0.5 as
     * 0.50.
     */
    NumberFormat nf = new DecimalFormat("##0.00");
    /**
     * Keeps the caller's list itself rather than a copy, so getItemCount and each bind see later
     * edits to that list once the adapter is notified.
     */
    public MissionFirstAdapter(Activity _context, List<MissionFirstSonModle> poiItemList, CommonInterface commonInterface1) {
        context = _context;
        inflater = LayoutInflater.from(_context);
        this.commonInterface = commonInterface1;
        list = poiItemList;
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
        // attachToRoot is false so RecyclerView adds the view itself while the parent still
        // supplies the layout params.
        View view= inflater.inflate(R.layout.mission_first_item, parent, false);
        missionFirstHolder = new MissionFirstHolder(view);
        return missionFirstHolder;
    }
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The row's record is stored as the view tag, so the click listener reads the record from
        // the clicked view rather than from the position captured at bind time.
        holder.itemView.setTag(list.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context,MissionInfo.class);
                // The cast selects the Serializable or Parcelable overload of putExtra, so the
                // whole record is handed to MissionInfo.
                intent.putExtra("MissionFirstSonModle", (MissionFirstSonModle)v.getTag());
                context.startActivity(intent);
            }
        });
        ((MissionFirstHolder) holder).missionFrom.setText("" + list.get(position).getStartCityName());
        ((MissionFirstHolder) holder).missionTo.setText("" + list.get(position).getEndCityName());
        ((MissionFirstHolder) holder).missionMoney.setText("￥"+nf.format(list.get(position).getOrderPrice()));
        // Round-trips carInfo through JSON so whatever type getCarInfo returns becomes a typed
        // List<MainPageDetailSonModle>. Everything below reads get(0), so the record needs a
        // non-null carInfo with at least one car; a null carInfo parses back to null.
        Gson gson = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
        String tString = gson.toJson(list.get(position).getCarInfo());
        listSon= new Gson().fromJson(tString, new TypeToken<List<MainPageDetailSonModle>>() {}.getType());
        carband = cartype = courler = carModle = "";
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
        if(listSon.get(0).getCarModel()!=null)
        {
            carModle = listSon.get(0).getCarModel();
        }
        ((MissionFirstHolder) holder).missionTopText.setText(Util.getCarTitle(carband,carModle,cartype)+" "+courler);
        // An empty VIN clears the text.
        if(!TextUtils.isEmpty(listSon.get(0).getVin()))
        {
            ((MissionFirstHolder) holder).missionCenterText.setText("车架号 "+listSon.get(0).getVin());
        }
        else
        {
            ((MissionFirstHolder) holder).missionCenterText.setText("");
        }
        // Radius 10 on all four corners; a new transformation is built on each bind.
        CornersProperty cornersProperty=new CornersProperty() ;
        cornersProperty.setCornersRadius(10);
        cornersProperty.setCornersType(CornersProperty.CornerType.ALL);
        RoundCornersTransformation transformation = new RoundCornersTransformation(context, cornersProperty);
        // Glide's into() cancels any earlier load on the same recycled ImageView, so a previous
        // row's image does not land in this one; login_back shows while loading and on failure.
        Glide.
                with(context).
                load(listSon.get(0).getDefaultImg()).
                placeholder(R.mipmap.login_back).
                error(R.mipmap.login_back).
                bitmapTransform(transformation).
                into(((MissionFirstHolder) holder).missionImage);
        ((MissionFirstHolder) holder).missionBottomText.setText("到达时间 "+ TimeUtil.getTime(list.get(position).getExpectTime()+""));
        ((MissionFirstHolder) holder).missionAddressFrom.setTextColor(Color.parseColor("#0AB4FF"));
        ((MissionFirstHolder) holder).missionAddressTo.setTextColor(Color.parseColor("#333333"));
        ((MissionFirstHolder) holder).missionAddressFromImage.setVisibility(View.VISIBLE);
        ((MissionFirstHolder) holder).missionAddressToImage.setVisibility(View.INVISIBLE);
        ((MissionFirstHolder) holder).missionAddressInfo.setText("" + list.get(position).getMentionStoreAddress());
        ((MissionFirstHolder) holder).missionAddressPhoneImage.setTag("" + list.get(position).getMentionContactMobile());
        ((MissionFirstHolder) holder).missionAddressPhoneText.setText(list.get(position).getMentionContactName()+" "+ list.get(position).getMentionContactMobile());

        ((MissionFirstHolder) holder).missionAddressFrom.setOnClickListener(new View.OnClickListener() {
            // Re-selects the mention tab: highlight colour and marker move here, and the address,
            // phone tag and contact text return to the mention values, matching the default state
            // set during bind.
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

        ((MissionFirstHolder) holder).missionAddressTo.setOnClickListener(new View.OnClickListener() {
            // Selects the settle tab; the phone image's tag becomes the settle mobile, so the dial
            // listener below calls whichever contact is currently shown.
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
            ((MissionFirstHolder) holder).missionLocationButton.setText("维护车人");
            ((MissionFirstHolder) holder).missionLocationButton.setBackgroundResource(R.drawable.button_edge_unchoice);
            ((MissionFirstHolder) holder).missonGetCarButton.setText("上门提车");
        ((MissionFirstHolder) holder).missionLocationButton.setTag(list.get(position).getTaskId());
        // 标签格式：taskId_carId_isBatch_taskType
        ((MissionFirstHolder) holder).missonGetCarButton.setTag(list.get(position).getTaskId() + "_" + listSon.get(0)
        .getCarId()+"_"+list.get(position).getIsBatch()+"_"+list.get(position).getTaskType());
        ((MissionFirstHolder) holder).missionLocationButton.setOnClickListener(new View.OnClickListener() {
            // Reads back the task id set as this button's tag during bind; parseInt throws
            // NumberFormatException if that tag is not a plain integer.
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, OrderCarPerson.class);
                intent.putExtra("taskId", Integer.parseInt(view.getTag().toString()));
                context.startActivity(intent);
            }
        });
          //如果无司机该按钮置灰
        if(("YES").equals(list.get(position).getHasDriver())) {
            ((MissionFirstHolder) holder).missonGetCarButton.setClickable(true);
            ((MissionFirstHolder) holder).missonGetCarButton.setAlpha(1f);
            ((MissionFirstHolder) holder).missonGetCarButton.setOnClickListener(new View.OnClickListener() {
                // Splits the tag into taskId, carId, isBatch and taskType. For the tag
                // 12_34_0_DRIVE, index 2 is "0", so OrderGetCar opens with taskId 12 and carId 34;
                // any other isBatch text opens OrderBatImageList with the same two ids.
                @Override
                public void onClick(View view) {

                    if(view.getTag().toString().split("_")[2].equals("0")) {
                        Intent intent = new Intent(context, OrderGetCar.class);
                        intent.putExtra("taskId", Integer.parseInt(view.getTag().toString().split("_")[0]));
                        intent.putExtra("carId", Integer.parseInt(view.getTag().toString().split("_")[1]));
                        if (view.getTag().toString().split("_")[3].equals("DRIVE")) {
                            intent.putExtra("opType", 1);
                        } else {
                            intent.putExtra("opType", 1);
                        }
                        context.startActivity(intent);
                    }
                    else
                    {
                        Intent intent = new Intent(context, OrderBatImageList.class);
                        intent.putExtra("taskId", Integer.parseInt(view.getTag().toString().split("_")[0]));
                        intent.putExtra("carId", Integer.parseInt(view.getTag().toString().split("_")[1]));
                        if (view.getTag().toString().split("_")[3].equals("DRIVE")) {
                            intent.putExtra("opType", 1);
                        } else {
                            intent.putExtra("opType", 1);
                        }
                        context.startActivity(intent);
                    }
                }
            });
        }
        else
        {
            ((MissionFirstHolder) holder).missonGetCarButton.setBackgroundResource(R.drawable.button_edge_choice);
            ((MissionFirstHolder) holder).missonGetCarButton.setAlpha(0.5f);
            ((MissionFirstHolder) holder).missonGetCarButton.setOnClickListener(new View.OnClickListener() {
                // setOnClickListener makes the view clickable again, so the dimmed button still
                // reacts to a tap, showing a toast instead of opening a screen.
                @Override
                public void onClick(View view) {
                    Toast.makeText(context,"未添加维护车人，无法提车",Toast.LENGTH_SHORT).show();
                }
            });
        }
        // Batch rows replace the car title with the car count and hide the single-car image, VIN
        // and divider. Both branches set the same five views, so a recycled holder never keeps the
        // other layout.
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
            ((MissionFirstHolder) holder).missionBottomLine.setVisibility(View.VISIBLE);
        }

        ((MissionFirstHolder) holder).missionAddressPhoneImage.setTag(list.get(position).getMentionContactMobile());
        ((MissionFirstHolder) holder).missionAddressPhoneImage.setOnClickListener(new View.OnClickListener() {
            // Dials the number in the tag at click time, which the tab listeners may have switched
            // to the settle mobile; ACTION_DIAL only opens the dialer with the number filled in.
            @Override
            public void onClick(View v) {
                Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + v.getTag()));
                callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(callIntent);
            }
        });
        // Mode 0 is MODE_PRIVATE; when accountMark is missing, the default "2" leaves the location
        // button as it is.
        if(context.getSharedPreferences("WLUSERINFO", 0).getString("accountMark", "2").equals("1")){
            ((MissionFirstHolder) holder).missionLocationButton.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Counts the caller's list directly, so that list must not be null.
        return list.size();
    }

}
