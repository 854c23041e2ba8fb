/*
 * Alarm-based one-second countdown paired with AlarmReceiver. While the static flag is positive,
 * each start schedules an exact wakeup broadcast carrying flag-1 and decrements flag, and
 * AlarmReceiver restarts the service for the next round. The alarm call is chosen by API level,
 * with a setExact call ahead of it.
 */
package com.zenrorex.logistics.alerm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.Log;

public class CommonServer extends Service {

    /**
     * Set by the caller before starting. AlarmReceiver restarts this service after each tick.
     * With flag=3, ticks carry 2, 1 and 0.
     */
    public static int flag=0; //flag记录剩余的定时广播次数

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        Log.e("service","oncreate");




    }

    /**
     * 仍有剩余次数时，安排一秒后的定时广播并将次数减一
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("service","onStartCommand");
        if(flag>0) {
            AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
            int oneSecond = 1000;
            long triggerAtTime = SystemClock.elapsedRealtime() + oneSecond;
            Intent i = new Intent(this, AlarmReceiver.class);
            i.putExtra("time", flag - 1);
            PendingIntent pi = PendingIntent.getBroadcast(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
            // This call and the one below use the same PendingIntent, so the later call replaces
            // this alarm and one alarm remains per round.
            am.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime,pi);

            // 6.0及以上在低电耗模式下也要准时触发
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                am.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, pi);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                am.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, pi);
            } else {
                am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, pi);
            }
            flag--;
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
