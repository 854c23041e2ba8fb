/*
 * Second-by-second timer for the registration screen: onStartCommand books one exact alarm to
 * AlarmRegReceiver while flag is positive and lowers flag. The receiver's startService call then
 * brings control back here for the next tick.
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

public class CommonRegService extends Service {

    /**
     * Set by the caller before starting. With flag=3, broadcasts carry 2, 1 and 0 a second apart;
     * at 0 nothing is scheduled.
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
            Intent i = new Intent(this, AlarmRegReceiver.class);
            // Sends the count remaining after this tick; the receiver shows it as seconds and
            // treats 0 as finished.
            i.putExtra("time", flag - 1);
            PendingIntent pi = PendingIntent.getBroadcast(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
            // ELAPSED_REALTIME_WAKEUP measures from boot and wakes the device, so the tick is not
            // shifted by clock changes or sleep.
            am.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime,pi);
            flag--;
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
