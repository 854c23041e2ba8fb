/*
 * Binds a list of auction rows to RecyclerView items. Each row shows the first car's picture and
 * title, the start and end cities, an arrival time and a status button. The button's look depends
 * on whether the user has joined and on where the current time falls against the row's start and
 * end times. Each branch writes a "status_auctionId" string into the button tag, which is copied
 * onto the row view; a click on the open-bid button parses it to open OrderSingleInfoActivity.
 * Every bind also feeds one countdown per adapter (dinshi), which keeps the shortest time seen. A
 * Handler ticks it every 5000 ms and calls noticeInterface.notice("refresh","refresh") once it
 * runs out. Attaching the adapter resumes the countdown and detaching cancels the pending tick.
 */
package com.zenrorex.logistics.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.zenrorex.logistics.R;
import com.zenrorex.logistics.fragment.holder.MainPageSingleHolder;
import com.zenrorex.logistics.model.MainPageSingleModle;
import com.zenrorex.logistics.model.MainPageSingleSonModle;
import com.zenrorex.logistics.order.OrderSingleInfoActivity;
import com.zenrorex.logistics.utils.JsonUtils;
import com.zenrorex.logistics.utils.TimeUtil;
import com.zenrorex.logistics.utils.Util;
import com.zenrorex.logistics.view.NoticeInterface;
import com.valvarel.psbccore.viewinterface.CommonInterface;
import com.xiaweizi.cornerslibrary.CornersProperty;
import com.xiaweizi.cornerslibrary.RoundCornersTransformation;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends the raw RecyclerView.Adapter type, so every bind casts the holder to
 * MainPageSingleHolder. The cast holds because onCreateViewHolder only ever returns that type.
 */
public class MainPageSingleOneAdapter extends RecyclerView.Adapter {
    private Context context;
    LayoutInflater inflater;
    /**
     * Holds only the most recently created holder and is overwritten by each onCreateViewHolder
     * call; binding always works on the holder passed in, not on this field.
     */
    MainPageSingleHolder mainPageSingleHolder;
    /**
     * Starts as an empty list, but the constructor replaces it with the caller's list, so
     * getItemCount and every bind read the caller's list.
     */
    List<MainPageSingleModle> list = new ArrayList<>();
    NoticeInterface noticeInterface;
    String carband;
    CommonInterface commonInterface;
    String courler;
    String cartype;
    String carModle;
    /**
     * Formats a price with at least one integer digit and exactly two decimals, e.g. 1234.5
     * becomes "1234.50" and 0.5 becomes "0.50".
     */
    NumberFormat nf = new DecimalFormat("##0.00");
    /**
     * runflag is shared by every instance of this adapter. Each adapter keeps its own countdown.
     */
    static int runflag ;
    /**
     * The pending countdown tick. It is null whenever no tick is scheduled, and daojishi tests for
     * that before creating a new one.
     */
    Runnable runnable ;
    /**
     * The Handler the tick is posted on. It stays null until the first daojishi call, which is why
     * the detach code checks it.
     */
    Handler handler ;
    /**
     * Remaining countdown, lowered by 5 on each 5000 ms tick, so it counts in seconds. A value of
     * 0 or below means no countdown is live, and the next daojishi call overwrites it.
     */
    public long dinshi ;
    /**
     * The caller's list is stored as given, so later changes to it show up after a notify. runflag
     * is reset for every adapter created.
     */
    public MainPageSingleOneAdapter(Context _context, List<MainPageSingleModle> poiItemList, CommonInterface commonInterface,NoticeInterface noticeInterface) {
        context = _context;
        // One inflater is built from the constructor's context and reused for every row created.
        inflater = LayoutInflater.from(_context);
        runflag  = 1;
        list = poiItemList;
        this.commonInterface = commonInterface;
        this.noticeInterface = noticeInterface;
    }

    //define interface
    public static interface OnItemClickLitener {
        /**
         * Receives the row view and the holder's layout position read at click time.
         */
        void onItemClick(View view, int position);

        /**
         * Called on a long press; the adapter's long-click listener returns false after calling
         * it.
         */
        void onItemLongClick(View view, int position);
    }

    /**
     * Stays null unless set; rows only get item click listeners when this is non-null at the time
     * they are bound.
     */
    private OnItemClickLitener mOnItemClickLitener;

    /**
     * Must be set before rows are bound. Rows bound earlier get no item listeners until they are
     * bound again.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView adds the view itself; the parent
        // still supplies the layout params.
        View view = inflater.inflate(R.layout.main_page_single_item, parent, false);
        mainPageSingleHolder = new MainPageSingleHolder(view);
        return mainPageSingleHolder;
    }

    /**
     * The annotation only tells lint that this bind targets API 21 and above; it adds no runtime
     * check.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Serialises the row's car info to JSON and parses it back to get typed
        // MainPageSingleSonModle entries. Only entry 0 is read below, so each row needs at least
        // one car entry.
        List<MainPageSingleSonModle> listSon = JsonUtils.strToMainPageSingleSonList(JsonUtils.objToStr(list.get(position).getCarInfoList()));
        // Builds a rounded-corner transform with radius 10 on all four corners, which Glide
        // applies to the loaded bitmap.
        CornersProperty psbcCorners = new CornersProperty();
        psbcCorners.setCornersRadius(10);
        psbcCorners.setCornersType(CornersProperty.CornerType.ALL);
        RoundCornersTransformation transformation = new RoundCornersTransformation(context,psbcCorners);
        // Loads the first car's default image into the left image. The same login_back image shows
        // while loading and when loading fails.
        Glide.with(context)
                .load(listSon.get(0).getDefaultImg())
                .placeholder(R.mipmap.login_back)
                .error(R.mipmap.login_back)
                .bitmapTransform(transformation)
                .into(((MainPageSingleHolder) holder).mainSingleLeftImage);
        ((MainPageSingleHolder) holder).mainSingleCityStart.setText(list.get(position).getStartCityName());
        ((MainPageSingleHolder) holder).mainSingleCityEnd.setText(list.get(position).getEndCityName());
        // These four values live on the adapter, not the row. A null field leaves the value empty.
        carband = cartype = courler = carModle = "";
        if(listSon.get(0).getCarBrand()!=null){
            carband = listSon.get(0).getCarBrand();
        }
        if(listSon.get(0).getCarType()!=null){
            cartype = listSon.get(0).getCarType();
        }if(listSon.get(0).getColour()!=null){
            courler = listSon.get(0).getColour();
        }
        if(listSon.get(0).getCarModel()!=null){
            carModle = listSon.get(0).getCarModel();
        }
        ((MainPageSingleHolder) holder).mainSingleTopText.setText(Util.getCarTitle(carband,carModle,cartype)+" "+courler);
        ((MainPageSingleHolder) holder).mainSingleCenterText.setText("到达时间 " + TimeUtil.getTime(""+list.get(position).getExpectTime()));
        //预计价格
        ((MainPageSingleHolder) holder).mainSingleBottomText.setText("￥"+nf.format(list.get(position).getPrice()));
        ((MainPageSingleHolder) holder).mainSingleBottomText.setVisibility(View.INVISIBLE);
        //ＩＳJＯＩＮ状态   ＮＯ没参加
        if (list.get(position).getIsJoin().equals("NO")) {
            // Not-joined rows (isJoin "NO") test three time windows with strict comparisons.
            // Current after start and before end means bidding is open. Current before start means
            // bidding has not started. End before current means bidding is closed. If current
            // equals start or end exactly, no branch runs and the recycled views keep what an
            // earlier bind set. The button tags are "1_id" for open, "6_id" for not started and
            // "2_id" for closed; e.g. auction 42 while open gives "1_42".
            if(list.get(position).getCurrentTime()-list.get(position).getStartTime()>0&&list.get(position).getEndTime()-list.get(position).getCurrentTime()>0){
                ((MainPageSingleHolder) holder).mainSingleCommitButton.setClickable(true);
                ((MainPageSingleHolder) holder).mainSingleCommitButton.setTag("1_"+list.get(position).getAuctionId());
                ((MainPageSingleHolder) holder).mainSingleCommitButton.setBackgroundResource(R.drawable.button_circle2);
                ((MainPageSingleHolder) holder).mainSingleTimeH.setVisibility(View.INVISIBLE);
                ((MainPageSingleHolder) holder).mainSingleTimeStart.setVisibility(View.INVISIBLE);
                ((MainPageSingleHolder) holder).mainSingleTimeKaiQiang.setVisibility(View.INVISIBLE);
                ((MainPageSingleHolder) holder).mainSingleTimeM.setVisibility(View.INVISIBLE);
                ((MainPageSingleHolder) holder).mainSingleTimeCode.setVisibility(View.INVISIBLE);
                ((MainPageSingleHolder) holder).mainSingleRightImage.setVisibility(View.VISIBLE);
                ((MainPageSingleHolder) holder).mainSingleRightText.setVisibility(View.VISIBLE);
                ((MainPageSingleHolder) holder).mainSingleRightText.setText("抢单中");
                ((MainPageSingleHolder) holder).mainSingleCommitButton.setText("我要承运");
                ((MainPageSingleHolder) holder).mainSingleBottomText.setTextColor(Color.parseColor("#FD4F5C"));
                // Passes the time left until the end, converted by TimeUtil.getTimeSecond, into
                // the shared countdown. The countdown keeps only the smallest value across all
                // bound rows, so the refresh follows the soonest deadline.
                daojishi(TimeUtil.getTimeSecond(""+(list.get(position).getEndTime()-list.get(position).getCurrentTime())));
                ((MainPageSingleHolder) holder).mainSingleCommitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Any exception, such as a tag without "_" or a part that is not a number,
                        // is caught and the click then does nothing.
                        try{
                            Intent intent = new Intent(context, OrderSingleInfoActivity.class);
                            // For a tag "1_42", split("_") gives ["1","42"]. Index 1 becomes the
                            // auctionId extra 42 and index 0 becomes the status extra 1, both
                            // parsed as ints.
                            intent.putExtra("auctionId",Integer.parseInt(holder.itemView.getTag().toString().split("_")[1]));
                            intent.putExtra("status",Integer.parseInt(holder.itemView.getTag().toString().split("_")[0]));
                            // Start and end times are sent as strings from the row at the position
                            // captured when the row was bound, not the position at click time.
                            intent.putExtra("startTime",""+list.get(position).getStartTime());
                            intent.putExtra("endTime",""+list.get(position).getEndTime());
                            context.startActivity(intent);
                        }catch (Exception e){
                        }
                    }
                });
            }else if(list.get(position).getCurrentTime()-list.get(position).getStartTime()<0){
                ((MainPageSingleHolder) holder).mainSingleCommitButton.setClickable(false);
                ((MainPageSingleHolder) holder).mainSingleCommitButton.setText("我要承运");
                ((MainPageSingleHolder) holder).mainSingleCommitButton.setBackgroundResource(R.drawable.button_circle_hui);
                ((MainPageSingleHolder) holder).mainSingleCommitButton.setTextColor(Color.WHITE);
                ((MainPageSingleHolder) holder).mainSingleCommitButton.setTag("6_"+list.get(position).getAuctionId());
                ((MainPageSingleHolder) holder).mainSingleTimeH.setVisibility(View.VISIBLE);
                ((MainPageSingleHolder) holder).mainSingleTimeH.setText(TimeUtil.getHour(""+list.get(position).getStartTime()));
                ((MainPageSingleHolder) holder).mainSingleTimeStart.setVisibility(View.VISIBLE);
                ((MainPageSingleHolder) holder).mainSingleTimeKaiQiang.setVisibility(View.VISIBLE);
                ((MainPageSingleHolder) holder).mainSingleTimeM.setVisibility(View.VISIBLE);
                ((MainPageSingleHolder) holder).mainSingleTimeM.setText(TimeUtil.getMinute(""+list.get(position).getStartTime()));
                // Before bidding starts, the countdown targets the start time rather than the end,
                // so the refresh comes when bidding opens.
                daojishi(TimeUtil.getTimeSecond(""+(list.get(position).getStartTime()-list.get(position).getCurrentTime())));
                // isToday compares the current time with the start time. For today the day label
                // shows fixed text and a red style is used. For other days the label shows
                // TimeUtil.getYueRi of the start time, and the hour and minute get grey
                // backgrounds.
                if(TimeUtil.isToday(""+list.get(position).getCurrentTime(),""+list.get(position).getStartTime())) {
                    ((MainPageSingleHolder) holder).mainSingleTimeStart.setText("今天");
                    ((MainPageSingleHolder) holder).mainSingleTimeStart.setTextColor(Color.parseColor("#FD4F5C"));
                    ((MainPageSingleHolder) holder).mainSingleTimeH.setTextColor(Color.parseColor("#FFFFFF"));
                    ((MainPageSingleHolder) holder).mainSingleTimeM.setTextColor(Color.parseColor("#FFFFFF"));
                    ((MainPageSingleHolder) holder).mainSingleTimeCode.setTextColor(Color.parseColor("#FD4F5C"));
                    ((MainPageSingleHolder) holder).mainSingleTimeKaiQiang.setTextColor(Color.parseColor("#FD4F5C"));
                }else{
                    ((MainPageSingleHolder) holder).mainSingleTimeStart.setText(""+TimeUtil.getYueRi(""+list.get(position).getStartTime()));
                    ((MainPageSingleHolder) holder).mainSingleTimeStart.setTextColor(Color.parseColor("#333333"));
                    ((MainPageSingleHolder) holder).mainSingleTimeH.setTextColor(Color.parseColor("#FFFFFF"));
                    ((MainPageSingleHolder) holder).mainSingleTimeH.setBackgroundColor(Color.parseColor("#666666"));
                    ((MainPageSingleHolder) holder).mainSingleTimeM.setTextColor(Color.parseColor("#FFFFFF"));
                    ((MainPageSingleHolder) holder).mainSingleTimeM.setBackgroundColor(Color.parseColor("#666666"));
                    ((MainPageSingleHolder) holder).mainSingleTimeCode.setTextColor(Color.parseColor("#333333"));
                    ((MainPageSingleHolder) holder).mainSingleTimeKaiQiang.setTextColor(Color.parseColor("#333333"));
                }
                ((MainPageSingleHolder) holder).mainSingleTimeCode.setVisibility(View.VISIBLE);
                ((MainPageSingleHolder) holder).mainSingleRightImage.setVisibility(View.INVISIBLE);
                ((MainPageSingleHolder) holder).mainSingleRightText.setVisibility(View.INVISIBLE);
                ((MainPageSingleHolder) holder).mainSingleBottomText.setTextColor(Color.parseColor("#CCCCCC"));
            }else if(list.get(position).getEndTime()-list.get(position).getCurrentTime()<0){
                ((MainPageSingleHolder) holder).mainSingleCommitButton.setClickable(false);
                ((MainPageSingleHolder) holder).mainSingleCommitButton.setText("我要承运");
                ((MainPageSingleHolder) holder).mainSingleCommitButton.setBackgroundResource(R.drawable.button_circle_hui);
                ((MainPageSingleHolder) holder).mainSingleCommitButton.setTextColor(Color.WHITE);
                ((MainPageSingleHolder) holder).mainSingleCommitButton.setTag("2_"+list.get(position).getAuctionId());
                ((MainPageSingleHolder) holder).mainSingleTimeH.setVisibility(View.INVISIBLE);
                ((MainPageSingleHolder) holder).mainSingleTimeStart.setVisibility(View.INVISIBLE);
                ((MainPageSingleHolder) holder).mainSingleTimeKaiQiang.setVisibility(View.INVISIBLE);
                ((MainPageSingleHolder) holder).mainSingleTimeM.setVisibility(View.INVISIBLE);
                ((MainPageSingleHolder) holder).mainSingleTimeCode.setVisibility(View.INVISIBLE);
                ((MainPageSingleHolder) holder).mainSingleRightImage.setVisibility(View.VISIBLE);
                ((MainPageSingleHolder) holder).mainSingleRightText.setVisibility(View.VISIBLE);
                ((MainPageSingleHolder) holder).mainSingleRightText.setText("抢单结束");
                ((MainPageSingleHolder) holder).mainSingleRightImage.setImageResource(R.mipmap.end);
                ((MainPageSingleHolder) holder).mainSingleBottomText.setTextColor(Color.parseColor("#CCCCCC"));
            }
        } else {
            //3投标中  状态为 PROCESS   ==已投标 status ==3
            //3投标中  状态为 SUCCESS   ==已中标 status ==3
            //3投标中  状态为 FAILED  == 抢单失败  status ==3
            if(list.get(position).getCurrentTime()-list.get(position).getStartTime()>0
                    &&list.get(position).getEndTime()-list.get(position).getCurrentTime()>0){
                ((MainPageSingleHolder) holder).mainSingleCommitButton.setClickable(true);
                // For a joined row inside the window, the countdown targets the end. The button is
                // made clickable just above, but every join-result branch below sets it
                // unclickable again, and all three branches tag it "3_id".
                daojishi(TimeUtil.getTimeSecond(""+(list.get(position).getEndTime()-list.get(position).getCurrentTime())));
                // JoinResult is compared with equals on the value, so it must not be null. PROCESS
                // and SUCCESS have their own looks, and every other value falls into the failed
                // look with the end image.
                if(list.get(position).getJoinResult().equals("PROCESS")){
                    ((MainPageSingleHolder) holder).mainSingleCommitButton.setText("已投标");
                    ((MainPageSingleHolder) holder).mainSingleCommitButton.setTextColor(Color.WHITE);
                    ((MainPageSingleHolder) holder).mainSingleCommitButton.setBackgroundResource(R.drawable.button_circle_toubiao);
                    ((MainPageSingleHolder) holder).mainSingleCommitButton.setTag("3_"+list.get(position).getAuctionId());
                    ((MainPageSingleHolder) holder).mainSingleCommitButton.setClickable(false);
                    ((MainPageSingleHolder) holder).mainSingleTimeH.setVisibility(View.INVISIBLE);
                    ((MainPageSingleHolder) holder).mainSingleTimeStart.setVisibility(View.INVISIBLE);
                    ((MainPageSingleHolder) holder).mainSingleTimeKaiQiang.setVisibility(View.INVISIBLE);
                    ((MainPageSingleHolder) holder).mainSingleTimeM.setVisibility(View.INVISIBLE);
                    ((MainPageSingleHolder) holder).mainSingleTimeCode.setVisibility(View.INVISIBLE);
                    ((MainPageSingleHolder) holder).mainSingleRightImage.setVisibility(View.VISIBLE);
                    ((MainPageSingleHolder) holder).mainSingleRightText.setVisibility(View.VISIBLE);
                    ((MainPageSingleHolder) holder).mainSingleRightText.setText("抢单中");
                    ((MainPageSingleHolder) holder).mainSingleBottomText.setTextColor(Color.parseColor("#FD4F5C"));
                }else if(list.get(position).getJoinResult().equals("SUCCESS")){
                    ((MainPageSingleHolder) holder).mainSingleCommitButton.setText("已中标");
                    ((MainPageSingleHolder) holder).mainSingleCommitButton.setTextColor(Color.WHITE);
                    ((MainPageSingleHolder) holder).mainSingleCommitButton.setBackgroundResource(R.drawable.button_circle_zhongbiao);
                    ((MainPageSingleHolder) holder).mainSingleCommitButton.setTag("3_" + list.get(position).getAuctionId());
                    ((MainPageSingleHolder) holder).mainSingleCommitButton.setClickable(false);
                    ((MainPageSingleHolder) holder).mainSingleTimeH.setVisibility(View.INVISIBLE);
                    ((MainPageSingleHolder) holder).mainSingleTimeStart.setVisibility(View.INVISIBLE);
                    ((MainPageSingleHolder) holder).mainSingleTimeKaiQiang.setVisibility(View.INVISIBLE);
                    ((MainPageSingleHolder) holder).mainSingleTimeM.setVisibility(View.INVISIBLE);
                    ((MainPageSingleHolder) holder).mainSingleTimeCode.setVisibility(View.INVISIBLE);
                    ((MainPageSingleHolder) holder).mainSingleRightImage.setVisibility(View.VISIBLE);
                    ((MainPageSingleHolder) holder).mainSingleRightText.setVisibility(View.VISIBLE);
                    ((MainPageSingleHolder) holder).mainSingleRightText.setText("");
                    ((MainPageSingleHolder) holder).mainSingleBottomText.setTextColor(Color.parseColor("#CCCCCC"));
                }else{
                    ((MainPageSingleHolder) holder).mainSingleCommitButton.setText("抢单失败");
                    ((MainPageSingleHolder) holder).mainSingleCommitButton.setTextColor(Color.WHITE);
                    ((MainPageSingleHolder) holder).mainSingleCommitButton.setBackgroundResource(R.drawable.button_circle_shibai);
                    ((MainPageSingleHolder) holder).mainSingleCommitButton.setTag("3_"+list.get(position).getAuctionId());
                    ((MainPageSingleHolder) holder).mainSingleCommitButton.setClickable(false);
                    ((MainPageSingleHolder) holder).mainSingleTimeH.setVisibility(View.INVISIBLE);
                    ((MainPageSingleHolder) holder).mainSingleTimeStart.setVisibility(View.INVISIBLE);
                    ((MainPageSingleHolder) holder).mainSingleTimeKaiQiang.setVisibility(View.INVISIBLE);
                    ((MainPageSingleHolder) holder).mainSingleTimeM.setVisibility(View.INVISIBLE);
                    ((MainPageSingleHolder) holder).mainSingleTimeCode.setVisibility(View.INVISIBLE);
                    ((MainPageSingleHolder) holder).mainSingleRightImage.setVisibility(View.VISIBLE);
                    ((MainPageSingleHolder) holder).mainSingleRightText.setVisibility(View.VISIBLE);
                    ((MainPageSingleHolder) holder).mainSingleRightText.setText("");
                    ((MainPageSingleHolder) holder).mainSingleRightImage.setImageResource(R.mipmap.end);
                    ((MainPageSingleHolder) holder).mainSingleBottomText.setTextColor(Color.parseColor("#CCCCCC"));
                }
            }else if(list.get(position).getCurrentTime()-list.get(position).getStartTime()<0){
                // For a joined row that has not started, the countdown targets the start time. The
                // button tag is the bare auction id with no status prefix, unlike every other
                // branch, and the button gets a plain white background.
                daojishi(TimeUtil.getTimeSecond(""+(list.get(position).getStartTime()-list.get(position).getCurrentTime())));
                ((MainPageSingleHolder) holder).mainSingleCommitButton.setClickable(false);
                ((MainPageSingleHolder) holder).mainSingleCommitButton.setTag(""+list.get(position).getAuctionId());
                ((MainPageSingleHolder) holder).mainSingleCommitButton.setBackgroundColor(Color.parseColor("#FFFFFF"));
                ((MainPageSingleHolder) holder).mainSingleTimeH.setVisibility(View.VISIBLE);
                ((MainPageSingleHolder) holder).mainSingleTimeH.setText(TimeUtil.getHour(""+list.get(position).getStartTime()));
                ((MainPageSingleHolder) holder).mainSingleTimeStart.setVisibility(View.VISIBLE);
                ((MainPageSingleHolder) holder).mainSingleTimeKaiQiang.setVisibility(View.VISIBLE);
                ((MainPageSingleHolder) holder).mainSingleTimeM.setVisibility(View.VISIBLE);
                ((MainPageSingleHolder) holder).mainSingleTimeM.setText(TimeUtil.getMinute(""+list.get(position).getStartTime()));
                // Same today test as in the not-joined branch. Here, today puts red backgrounds
                // behind the hour and minute, and other days use the blacktime image as their
                // background.
                if(TimeUtil.isToday(""+list.get(position).getCurrentTime(),""+list.get(position).getStartTime())) {
                    ((MainPageSingleHolder) holder).mainSingleTimeStart.setText("今天");
                    ((MainPageSingleHolder) holder).mainSingleTimeStart.setTextColor(Color.parseColor("#FD4F5C"));
                    ((MainPageSingleHolder) holder).mainSingleTimeH.setTextColor(Color.parseColor("#FFFFFF"));
                    ((MainPageSingleHolder) holder).mainSingleTimeM.setTextColor(Color.parseColor("#FFFFFF"));
                    ((MainPageSingleHolder) holder).mainSingleTimeH.setBackgroundColor(Color.parseColor("#FD4F5C"));
                    ((MainPageSingleHolder) holder).mainSingleTimeM.setBackgroundColor(Color.parseColor("#FD4F5C"));
                    ((MainPageSingleHolder) holder).mainSingleTimeCode.setTextColor(Color.parseColor("#FD4F5C"));
                    ((MainPageSingleHolder) holder).mainSingleTimeKaiQiang.setTextColor(Color.parseColor("#FD4F5C"));
                }else{
                    ((MainPageSingleHolder) holder).mainSingleTimeStart.setText(""+TimeUtil.getYueRi(""+list.get(position).getStartTime()));
                    ((MainPageSingleHolder) holder).mainSingleTimeStart.setTextColor(Color.parseColor("#333333"));
                    ((MainPageSingleHolder) holder).mainSingleTimeH.setTextColor(Color.parseColor("#FFFFFF"));
                    ((MainPageSingleHolder) holder).mainSingleTimeH.setBackgroundResource(R.mipmap.blacktime);
                    ((MainPageSingleHolder) holder).mainSingleTimeM.setTextColor(Color.parseColor("#FFFFFF"));
                    ((MainPageSingleHolder) holder).mainSingleTimeM.setBackgroundResource(R.mipmap.blacktime);
                    ((MainPageSingleHolder) holder).mainSingleTimeCode.setTextColor(Color.parseColor("#333333"));
                    ((MainPageSingleHolder) holder).mainSingleTimeKaiQiang.setTextColor(Color.parseColor("#333333"));
                }
                ((MainPageSingleHolder) holder).mainSingleTimeCode.setVisibility(View.VISIBLE);
                ((MainPageSingleHolder) holder).mainSingleRightImage.setVisibility(View.INVISIBLE);
                ((MainPageSingleHolder) holder).mainSingleRightText.setVisibility(View.INVISIBLE);
                ((MainPageSingleHolder) holder).mainSingleBottomText.setTextColor(Color.parseColor("#CCCCCC"));
            }else if(list.get(position).getEndTime()-list.get(position).getCurrentTime()<0){
                ((MainPageSingleHolder) holder).mainSingleCommitButton.setClickable(false);
                ((MainPageSingleHolder) holder).mainSingleTimeH.setVisibility(View.INVISIBLE);
                ((MainPageSingleHolder) holder).mainSingleTimeStart.setVisibility(View.INVISIBLE);
                ((MainPageSingleHolder) holder).mainSingleTimeKaiQiang.setVisibility(View.INVISIBLE);
                ((MainPageSingleHolder) holder).mainSingleTimeM.setVisibility(View.INVISIBLE);
                ((MainPageSingleHolder) holder).mainSingleTimeCode.setVisibility(View.INVISIBLE);
                ((MainPageSingleHolder) holder).mainSingleRightImage.setVisibility(View.VISIBLE);
                ((MainPageSingleHolder) holder).mainSingleRightText.setVisibility(View.VISIBLE);
                ((MainPageSingleHolder) holder).mainSingleRightText.setText("抢单结束");
                ((MainPageSingleHolder) holder).mainSingleRightImage.setImageResource(R.mipmap.end);
                ((MainPageSingleHolder) holder).mainSingleBottomText.setTextColor(Color.parseColor("#CCCCCC"));
                ((MainPageSingleHolder) holder).mainSingleCommitButton.setText("我要承运");
                ((MainPageSingleHolder) holder).mainSingleCommitButton.setBackgroundResource(R.drawable.button_circle_hui);
                // For a closed, joined row, the closed defaults set just above are applied first
                // and then overridden by JoinResult. PROCESS gets tag 3 and the bid look, SUCCESS
                // gets tag 4, and FAILED gets tag 5 with the end image. Any other value keeps the
                // grey default button and whatever tag the button held from an earlier bind.
                if(list.get(position).getJoinResult().equals("PROCESS")){
                    ((MainPageSingleHolder) holder).mainSingleCommitButton.setText("已投标");
                    ((MainPageSingleHolder) holder).mainSingleCommitButton.setTextColor(Color.WHITE);
                    ((MainPageSingleHolder) holder).mainSingleCommitButton.setBackgroundResource(R.drawable.button_circle_toubiao);
                    ((MainPageSingleHolder) holder).mainSingleCommitButton.setTag("3_"+list.get(position).getAuctionId());
                    ((MainPageSingleHolder) holder).mainSingleCommitButton.setClickable(false);
                    ((MainPageSingleHolder) holder).mainSingleTimeH.setVisibility(View.INVISIBLE);
                    ((MainPageSingleHolder) holder).mainSingleTimeStart.setVisibility(View.INVISIBLE);
                    ((MainPageSingleHolder) holder).mainSingleTimeKaiQiang.setVisibility(View.INVISIBLE);
                    ((MainPageSingleHolder) holder).mainSingleTimeM.setVisibility(View.INVISIBLE);
                    ((MainPageSingleHolder) holder).mainSingleTimeCode.setVisibility(View.INVISIBLE);
                    ((MainPageSingleHolder) holder).mainSingleRightImage.setVisibility(View.VISIBLE);
                    ((MainPageSingleHolder) holder).mainSingleRightText.setVisibility(View.VISIBLE);
                    ((MainPageSingleHolder) holder).mainSingleBottomText.setTextColor(Color.parseColor("#CCCCCC"));
                }else if(list.get(position).getJoinResult().equals("SUCCESS")){
                    ((MainPageSingleHolder) holder).mainSingleCommitButton.setText("已中标");
                    ((MainPageSingleHolder) holder).mainSingleCommitButton.setTextColor(Color.WHITE);
                    ((MainPageSingleHolder) holder).mainSingleCommitButton.setBackgroundResource(R.drawable.button_circle_zhongbiao);
                    ((MainPageSingleHolder) holder).mainSingleCommitButton.setTag("4_" + list.get(position).getAuctionId());
                } else if(list.get(position).getJoinResult().equals("FAILED")){
                    ((MainPageSingleHolder) holder).mainSingleCommitButton.setText("抢单失败");
                    ((MainPageSingleHolder) holder).mainSingleCommitButton.setTextColor(Color.WHITE);
                    ((MainPageSingleHolder) holder).mainSingleCommitButton.setBackgroundResource(R.drawable.button_circle_shibai);
                    ((MainPageSingleHolder) holder).mainSingleCommitButton.setTag("5_"+list.get(position).getAuctionId());
                    ((MainPageSingleHolder) holder).mainSingleRightImage.setImageResource(R.mipmap.end);
                }
                ((MainPageSingleHolder) holder).mainSingleBottomText.setTextColor(Color.parseColor("#CCCCCC"));
            }
        }
        // Runs after every branch and copies the tag set by that branch onto the row view, so the
        // button click and any item listener read the same string.
        holder.itemView.setTag(((MainPageSingleHolder) holder).mainSingleCommitButton.getTag());
        //item事件
        if (mOnItemClickLitener != null) {
            // The listeners are set again on every bind. They capture the holder rather than the
            // bound position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition is read at click time, so the reported position reflects
                    // inserts or moves made after the bind.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemLongClick(holder.itemView, pos);
                    // Returning false leaves the long press unhandled as far as the view is
                    // concerned.
                    return false;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Returns the size of the caller's list directly, so rows added to that list only appear
        // after the caller sends a notify.
        return list.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Resumes the countdown when the adapter is attached again, using the dinshi value that
        // was kept through the detach. A value of 0 or below means there is nothing to resume.
        if(dinshi>0){
            daojishi(dinshi);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Both checks are needed because handler stays null until the first daojishi call.
        // Removing the callback cancels the pending tick, so no refresh notice fires while the
        // adapter is detached.
        if(runnable!=null&&handler!=null){
            handler.removeCallbacks(runnable);
        }
        // Clearing runnable lets the next daojishi call create a new Handler and a new tick;
        // dinshi keeps its value for a later resume.
        runnable = null;
    }
    /**
     * Keeps the smaller of the live countdown and dingship, and takes dingship outright when no
     * countdown is live. E.g. with dinshi 120, a call with 300 leaves 120 and a call with 60 sets
     * 60. With dinshi -3, a call with 300 sets 300. A dingship of 0 or below is stored as is, and
     * the first tick then sends the refresh.
     */
    void daojishi(long dingship){
        if(dinshi>0){
            if(dinshi>=dingship){
                dinshi = dingship;
            }
        }else{
            dinshi = dingship;
        }
        // Only one runnable exists per adapter at a time. Later binds just shorten dinshi, and the tick
        // already scheduled picks up the new value.
        if(runnable==null){
            // The no-argument Handler binds to the calling thread's Looper. Binds run on the main
            // thread, so the ticks and the refresh notice run there too.
            handler = new Handler();
            runnable = new Runnable() {
                public void run() {
                    // Trace with dinshi 12. At 5 s the tick reposts and drops it to 7. At 10 s it
                    // drops to 2, and at 15 s to -3. At 20 s the tick sees -3, clears runnable and
                    // sends the notice. So the notice comes one tick after the value reaches zero
                    // or below.
                    if (dinshi > 0) {
                        // Reposts this same runnable, so only one tick is ever pending per
                        // adapter.
                        handler.postDelayed(this, 5000);// 间隔5S秒
                    } else {
                        // Clears runnable before the notice, so any later daojishi call, including
                        // one caused by the refresh, schedules a new tick instead of relying on
                        // this one.
                        runnable = null;
                        noticeInterface.notice("refresh","refresh");
                    }
                    // Runs after the repost decision, so each tick tests the value left by the
                    // previous tick. On the last tick the value drops another 5, which the next
                    // daojishi call overwrites because it is no longer positive.
                    dinshi -= 5;
                }
            };
            // The first tick comes 5000 ms after the countdown starts, not immediately.
            handler.postDelayed(runnable, 5000);// 间隔5S秒
        }
    }
}
