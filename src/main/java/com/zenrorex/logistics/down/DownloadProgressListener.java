/*
 * Receives download progress: bytes read, total length and a done flag.
 */
package com.zenrorex.logistics.down;

/**
 * <p>描述：下载进度监听器</p>
 */
public interface DownloadProgressListener {
    void update(long bytesRead, long contentLength, boolean done);
}
