/*
 * Turns each forget-password alarm into label text: a positive time extra such as 5 becomes "5s",
 * and 0 or a missing extra gives the fixed get-code text.
 */
package com.zenrorex.logistics.alerm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Shows one countdown tick, then restarts CommonForgetServer, which schedules the next tick while
 * CommonForgetServer.flag is above 0.
 */
public class AlarmForgetReceiver extends BroadcastReceiver {
    /**
     * Static, so a listener registered through one instance also serves broadcasts delivered to
     * other instances; it must be set before the first alarm arrives.
     */
    private static BRInteraction brInteraction;
    @Override
    public void onReceive(Context context, Intent intent) {


        if(intent.getIntExtra("time",0)>0) {
            try {
                brInteraction.setText(intent.getIntExtra("time", 0)+"s");
            }catch (Exception e){
                Log.e("定时器",""+e.getMessage());
            }
        }else{
            brInteraction.setText("获取验证码");
        }
        Intent i = new Intent(context, CommonForgetServer.class);
        context.startService(i);
    }
    public interface BRInteraction {
        void  setText(String text);
    }
    public  void  setBRInteractionListener(BRInteraction brInteraction){
        this.brInteraction=brInteraction;
    }

}
