/*
 * Shows a fixed four-row settings list: push-message switch, change password, current version and
 * check for updates. Taps on any row go to the listener set through setOnItemClickLitener,
 * together with the row's position. The push switch starts from
 * PersonalSetActivity.personSetModle. Each toggle sends a pushSwitch value of "OPEN" or "CLOSE"
 * through PSBCHttpClient.updatePersonSet, and the result goes to the CommonInterface from the
 * constructor as "success" or "error".
 */
package com.zenrorex.logistics.personal.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrorex.logistics.R;
import com.zenrorex.logistics.api.PSBCHttpClient;
import com.zenrorex.logistics.model.PersonSetModle;
import com.zenrorex.logistics.personal.PersonalSetActivity;
import com.zenrorex.logistics.personal.holder.PersonSetHolder;
import com.zenrorex.logistics.utils.Whole;
import com.zenrorex.logistics.view.SwitchView;
import com.valvarel.psbccore.HttpResultListener;
import com.valvarel.psbccore.entity.PSBCEntity;
import com.valvarel.psbccore.viewinterface.CommonInterface;

import java.util.HashMap;

public class PersonSetAdapter extends RecyclerView.Adapter {
    LayoutInflater inflater;
    private Activity context;
    private OnItemClickLitener mOnItemClickLitener;
    PersonSetHolder personSetHolder;
    /**
     * Receives "success" or "error" after each push-switch update; it may be null, in which case
     * results are dropped.
     */
    CommonInterface commonInterface;

    /**
     * Keeps the activity and the result callback; the switch state is taken from
     * PersonalSetActivity.personSetModle at bind time, not from the model passed here.
     */
    public PersonSetAdapter(Activity _context, PersonSetModle personSetModle, CommonInterface commonInterface) {
        inflater = LayoutInflater.from(_context);
        this.commonInterface = commonInterface;
        context =_context;
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.person_set_item, parent, false);
        // Only the latest created holder is kept; binding uses the holder passed in.
        personSetHolder = new PersonSetHolder(view);
        return personSetHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The listener is called without a null check, so setOnItemClickLitener must be called
        // before a row can be tapped. The position passed is the one captured when this row was
        // bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnItemClickLitener.onItemClick(view,position);
            }
        });
        switch (position){
            case 0:
                ((PersonSetHolder) holder).personSetLeftText.setText("接收推送消息");
                ((PersonSetHolder) holder).personSetSwitch.setVisibility(View.VISIBLE);
                ((PersonSetHolder) holder).personSetRightImage.setVisibility(View.INVISIBLE);
                // The switch shows on only for the exact value "OPEN"; any other non-null value
                // shows off. If the model or its value is null, the switch keeps whatever state it
                // already had.
                if (PersonalSetActivity.personSetModle!=null && PersonalSetActivity.personSetModle.getPushSwish()!=null){
                    if (PersonalSetActivity.personSetModle.getPushSwish().equals("OPEN")){
                        ((PersonSetHolder) holder).personSetSwitch.setState(true);
                    }else {
                        ((PersonSetHolder) holder).personSetSwitch.setState(false);
                    }
                }
                ((PersonSetHolder) holder).personSetSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
                    @Override
                    public void toggleToOn() {
                        // The request body is a single pushSwitch entry; the switch is not changed
                        // back here on failure, the callback receiver only gets "error".
                        HashMap map = new HashMap<>();
                        map.put("pushSwitch","OPEN");
                        PSBCHttpClient.updatePersonSet(map, new HttpResultListener<PSBCEntity.PSBCBaseBean>() {
                            @Override
                            public void onSuccess(String msg, PSBCEntity.PSBCBaseBean data) {
                                // The server's message and data are not passed on; the receiver
                                // only learns that the update succeeded.
                                if (commonInterface!=null){
                                    commonInterface.backsucess("success");
                                }

                            }

                            @Override
                            public void onError(String code, String message) {
                                if (commonInterface!=null){
                                    commonInterface.backsucess("error");
                                }
                            }
                        });
                    }

                    @Override
                    public void toggleToOff() {
                        // Mirror of toggleToOn with "CLOSE", reporting through the same callback
                        // strings.
                        HashMap map = new HashMap<>();
                        map.put("pushSwitch","CLOSE");
                        PSBCHttpClient.updatePersonSet(map, new HttpResultListener<PSBCEntity.PSBCBaseBean>() {
                            @Override
                            public void onSuccess(String msg, PSBCEntity.PSBCBaseBean data) {
                                if (commonInterface!=null){
                                    commonInterface.backsucess("success");
                                }
                            }

                            @Override
                            public void onError(String code, String message) {
                                if (commonInterface!=null){
                                    commonInterface.backsucess("error");
                                }
                            }
                        });
                    }
                });
                break;
            case 1:
                ((PersonSetHolder) holder).personSetLeftText.setText("修改密码");
                ((PersonSetHolder) holder).personSetRightText.setText("");
                ((PersonSetHolder) holder).personSetSwitch.setVisibility(View.INVISIBLE);
                break;
            case 2:
                ((PersonSetHolder) holder).personSetLeftText.setText("当前版本");
                ((PersonSetHolder) holder).personSetRightText.setText("v"+ Whole.versionName);
                ((PersonSetHolder) holder).personSetSwitch.setVisibility(View.INVISIBLE);
                ((PersonSetHolder) holder).personSetRightImage.setVisibility(View.INVISIBLE);
                break;
            case 3:
                ((PersonSetHolder) holder).personSetLeftText.setText("检查更新");
                ((PersonSetHolder) holder).personSetSwitch.setVisibility(View.INVISIBLE);
                ((PersonSetHolder) holder).personSetRightImage.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Always four rows, matching cases 0 to 3 of onBindViewHolder.
        return 4;
    }
}
