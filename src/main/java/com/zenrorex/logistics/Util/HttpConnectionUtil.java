/*
 * Downloads a URL to a file in a given directory on the calling thread, then reports the outcome
 * through a NoticeInterface callback. The connection is opened once, and its body is copied in
 * 1024-byte chunks into a file named after the last path segment of the URL. Streams and the
 * connection are closed in nested finally blocks.
 */
package com.zenrorex.logistics.Util;

import android.app.Activity;

import com.zenrorex.logistics.view.NoticeInterface;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class HttpConnectionUtil {

    public static void downloadFile(final String url, final String saveDirectory,
                                    final Activity activity, NoticeInterface noticeInterface) {
        URLConnection conn;
        int linelenth = -1;
        //下载完成时为 "aa"，失败时为 "error"
        String result = "error";
        try {
            URL resourceUrl = new URL(url);
            conn = resourceUrl.openConnection();
            try {
                ((HttpURLConnection)conn).connect();//开始发起
                // The content length is only printed; it is -1 when the server sends none, and it
                // does not limit the copy.
                linelenth = ((HttpURLConnection) conn).getContentLength();
                String rusUrl = ((HttpURLConnection) conn).getURL().getFile();
                // getFile keeps any query string, so "/dl/app.apk?v=2" yields the name
                // "app.apk?v=2".
                String fileName=rusUrl.substring(rusUrl.lastIndexOf(File.separatorChar) + 1);

                System.out.println("file length---->" + linelenth);

                URLConnection con =resourceUrl.openConnection();
                BufferedInputStream bin = new BufferedInputStream(((HttpURLConnection)conn).getInputStream());
                try {
                    String path = saveDirectory + File.separatorChar + fileName;
                    File file = new File(path);
                    // Missing parent directories are created so that FileOutputStream can open the
                    // path.
                    if(!file.getParentFile().exists()) file.getParentFile().mkdirs();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        int size = 0;
                        int len = 0;
                        byte[] buf = new byte[1024];
                        while ((size = bin.read(buf)) != -1){
                            len += size;
                            out.write(buf, 0, size);
                        }
                    } finally {
                        out.close();
                    }
                } finally {
                    bin.close();
                }
                result = "aa";
            } finally {
                ((HttpURLConnection) conn).disconnect();
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Malformed URLs and I/O failures are only printed, which leaves result as "error", and
        // the callback still runs with the directory.
        noticeInterface.notice(result,saveDirectory);
    }
}
