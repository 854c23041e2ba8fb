/*
 * Downloads files from URLs sent in start intents, one at a time on a background thread, and shows
 * their progress in one status-bar notification. onStartCommand adds the "APKURL" extra to a
 * synchronized list shared with the worker thread. It starts a new worker whenever the old one has
 * finished. The worker empties the list, writes each response to disk and reports back through
 * DownLoadListener. Those callbacks run on the worker, so each one posts its notification work to
 * a main-looper Handler.
 */
package com.zenrorex.logistics.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.zenrorex.logistics.R;
import com.zenrorex.logistics.utils.Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DownloadApkService extends Service implements DownLoadListener {
    /**
     * Queue shared with the worker; both sides also lock the list itself, so adding a URL cannot
     * interleave with the worker deciding to exit.
     */
    private List<String> mApks = Collections.synchronizedList(new ArrayList<String>());
    private DownlaodThread mDownThread;
    /**
     * Every notification uses this one id, so each update replaces the last and onError's cancel
     * removes it.
     */
    private int noticeId = -1;
    private NotificationManager notificationManager;
    /**
     * Bound to the main looper so callbacks arriving on the worker thread touch the notification
     * from the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // 8.0 起通知须属于一个渠道，否则不显示
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel("download", "下载", NotificationManager.IMPORTANCE_LOW));
        }
        // This thread is never started; it only keeps mDownThread non-null, and since it is not
        // alive the first command replaces it.
        mDownThread = new DownlaodThread(mApks, this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The default return value of onStartCommand lets the system restart the service with a
        // null intent; a missing or empty URL is not queued, and a worker started then exits at
        // once.
        String apkUrl = intent == null ? null : intent.getStringExtra("APKURL");
        synchronized (mApks) {
            if (!TextUtils.isEmpty(apkUrl)) {
                mApks.add(apkUrl);
            }
            // 加入地址后再启动下载线程（线程在队列取空后结束，再次启动时新建）
            if (!mDownThread.isAlive() || !mDownThread.isRuning) {
                mDownThread = new DownlaodThread(mApks, this);
                mDownThread.start();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Takes URLs from the front of the shared list, in the order they were added, and downloads
     * each in turn.
     */
    private static class DownlaodThread extends Thread {
        private List<String> mApks;
        /**
         * Volatile because onDestroy clears it from the main thread; it is read only between
         * downloads, so the file in progress is not interrupted.
         */
        private volatile boolean isRuning = true;
        private DownLoadListener downLoadListener;

        public DownlaodThread(List<String> apks) {
            this.mApks = apks;
        }

        public DownlaodThread(List<String> apks, DownLoadListener listener) {
            this.mApks = apks;
            this.downLoadListener = listener;
        }

        public void setRuning(boolean runing) {
            isRuning = runing;
        }

        @Override
        public void run() {
            super.run();

            while (true) {
                String apkUrl;
                synchronized (mApks) {
                    if (mApks.size() == 0 || !isRuning) {
                        isRuning = false;
                        break;
                    }
                    apkUrl = mApks.remove(0);
                }
                // The returned value is used as the target directory; the file name comes from the
                // response URL.
                String filePath = Util.getSaveFilePath(apkUrl);
                downloadFile(apkUrl, filePath);
            }
        }

        /**
         * Reports start, progress per chunk, then error or success. savedPath stays null unless
         * the whole body was copied, and that gates onSuccess after the streams close.
         */
        void downloadFile(String urlPath, String downloadDir) {
            int count = 0;
            int fileLength = 0;
            String filePathUrl = null;
            String fileFullName = null;
            String savedPath = null;
            OutputStream output = null;
            InputStream input = null;
            try {
                if (downLoadListener != null) {
                    downLoadListener.onStartDownload();
                }
                URL url = new URL(urlPath);
                URLConnection connection = url.openConnection();
                HttpURLConnection connection1 = (HttpURLConnection) connection;
                connection1.connect();
                // 得到请求url的文件大小
                fileLength = connection1.getContentLength();
                // 得到要下载的文件名
                filePathUrl = connection1.getURL().getFile();
                // getURL reflects any redirect that was followed; the name is the text after the
                // last '/', so /files/app.apk gives app.apk.
                fileFullName = filePathUrl.substring(filePathUrl
                        .lastIndexOf(File.separatorChar) + 1);
                url.openConnection();
                // 获取连接InputStream对象
                input = new BufferedInputStream(connection1.getInputStream());
                String path = downloadDir + File.separatorChar + fileFullName;//手机存储的路径
                File file = new File(path);
                // The result of mkdirs is not checked, so a failure surfaces from FileOutputStream
                // and goes to onError.
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                output = new FileOutputStream(file);
                byte data[] = new byte[1024];
                int progressPercent = 0;
                // 当前进度
                int curProgress = 0;
                while ((count = input.read(data)) != -1) {
                    curProgress += count;
                    output.write(data, 0, count);
                    // Long arithmetic keeps bytes*100 from overflowing; 512 of 2048 bytes gives
                    // 25. An unknown length (-1) reports 0 throughout.
                    if (downLoadListener != null) {
                        // 计算进度
                        progressPercent = fileLength > 0 ? (int) (curProgress * 100L / fileLength) : 0;
                        downLoadListener.onDownloadPostion(progressPercent, curProgress, fileLength);
                    }
                }
                savedPath = path;
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, including a bad URL or a non-HTTP connection failing the cast,
                // lands here with savedPath still null.
                if (downLoadListener != null) {
                    downLoadListener.onError();
                }
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (output != null) {
                    try {
                        output.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (downLoadListener != null && savedPath != null) {
                downLoadListener.onSuccess(savedPath);
            }
        }
    }

    @Override
    public void onSuccess(String apkPath) {
        // 通知主线程刷新页面
        mHandler.post(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    @Override
    public void onDownloadPostion(final float who, final int curCount, final int total) {
        // 通知主线程刷新页面
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Truncates the float percent; 100 switches the notification to its finished
                // state.
                showNotificationProgress((int) who);
            }
        });

    }

    @Override
    public void onError() {
        // 通知主线程刷新页面
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                notificationManager.cancel(noticeId);
            }
        });
    }

    @Override
    public void onStartDownload() {
        // 通知主线程刷新页面
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                showNotificationProgress(0);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDownThread != null) {
            // Only stops the worker before its next URL; the current download and its callbacks
            // continue.
            mDownThread.setRuning(false);
        }
    }

    /**
     * Rebuilds the whole notification on the "download" channel; it is ongoing and not
     * auto-cancelled, so the user cannot swipe it away.
     */
    public void showNotificationProgress(int percent) {
        NotificationCompat.Builder builderProgress = new NotificationCompat.Builder(this, "download");
        builderProgress.setOngoing(true);
        builderProgress.setSmallIcon(R.mipmap.ic_launcher);
        builderProgress.setAutoCancel(false);
        builderProgress.setContentTitle("置车物流");
        // At 100 the bar is removed (max 0) and the text shows completion.
        if (percent == 100) {
            builderProgress.setProgress(0, 0, false);
            builderProgress.setContentText("下载完成");
        } else {
            builderProgress.setProgress(100, percent, false);
            builderProgress.setContentText("正在下载");
        }
        notificationManager.notify(noticeId, builderProgress.build());
    }
}
