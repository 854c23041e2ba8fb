package com.zenrorex.logistics.service;

public interface DownLoadListener {
    /**
     * 下载成功的回调
     */
    void onSuccess(String apkPath);

    /**
     * @param who      下载进度占比
     * @param curCount 当前下载进度
     * @param total    文件总进度
     */
    void onDownloadPostion(float who, int curCount, int total);

    /**
     * * 下载失败的回调
     */
    void onError();

    /**
     * * 开始下载的回调
     */
    void onStartDownload();

}
