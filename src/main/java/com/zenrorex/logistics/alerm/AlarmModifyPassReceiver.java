/*
 * Receives each tick from CommonModifyService and shows "Ns" for a positive time extra or the
 * get-code text at 0. It then starts that service again so it can schedule the next tick.
 */
package com.zenrorex.logistics.alerm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AlarmModifyPassReceiver extends BroadcastReceiver {
    /**
     * Typed as AlarmForgetReceiver.BRInteraction rather than this class's own nested interface, so
     * that is the type callers must pass.
     */
    private static AlarmForgetReceiver.BRInteraction brInteraction;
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
        Intent i = new Intent(context, CommonModifyService.class);
        context.startService(i);
    }
    public interface BRInteraction {
        void  setText(String text);
    }
    public  void  setBRInteractionListener(AlarmForgetReceiver.BRInteraction brInteraction){
        this.brInteraction=brInteraction;
    }

}
