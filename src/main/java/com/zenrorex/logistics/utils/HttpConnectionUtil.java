/*
 * Downloads the resource at a URL into a directory, then reports the outcome through a
 * NoticeInterface callback. downloadFile opens an HTTP connection, takes the file name from the
 * last segment of the URL's file part, creates the target directory if needed, and copies the body
 * to disk in 1 KB chunks. The call blocks on network and disk I/O, so it belongs off the Android
 * main thread, and the callback runs on the calling thread once the transfer has ended.
 */
package com.zenrorex.logistics.utils;

import android.app.Activity;

import com.zenrorex.logistics.view.NoticeInterface;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class HttpConnectionUtil {

    public static void downloadFile(final String urlStr, final String filePath, final Activity activity, final NoticeInterface noticeInterface){
        //下载函数
        String filename;

        //输入流
        InputStream inputStream = null;
        //下载完成时为 "aa"，失败时为 "error"
        String result = "error";

        try {
            //创建url对象  conn
            URL url = new URL(urlStr);
            //打开连接  cong
            URLConnection urlConn = url.openConnection();
            // The cast only succeeds for http or https URLs; any other scheme throws
            // ClassCastException, which neither catch block handles, so it escapes and the
            // callback is not called.
            HttpURLConnection conn = (HttpURLConnection) urlConn;
            conn.connect();
            //获取文件大小
            int fileLength = conn.getContentLength();
            //获取文件名 cong
            String file = conn.getURL().getFile();
            // getFile keeps any query string, so "/dl/app.apk?v=2" yields the name "app.apk?v=2".
            filename = file.substring(file.lastIndexOf(File.separatorChar) + 1);
            System.out.println("file length---->" + fileLength);
            //再次打开连接（结果未使用）
            url.openConnection();

            //获取文件
            inputStream = new BufferedInputStream(conn.getInputStream());
            String saveDir = filePath + File.separatorChar + filename;
            File resultFile = new File(saveDir);
            //如果文件目录不存在，创建目录
            if (!resultFile.getParentFile().exists()) {
                // If the directory cannot be created, the FileOutputStream constructor below
                // throws FileNotFoundException, which is an IOException, so result stays "error".
                resultFile.getParentFile().mkdirs();
            }
            //创建可写入的输出流对象
            OutputStream outputStream = new FileOutputStream(resultFile);
            // The inner finally releases the file handle even when a read or write fails; a partly
            // written file is left on disk.
            try {
                int ch = 0;
                int len = 0;
                //创建缓冲池
                byte data[] = new byte[1024];
                //读取至缓冲池
                while ((ch = inputStream.read(data)) != -1){
                    len += ch;
                    //将缓冲池内容写入到输出流中
                    outputStream.write(data,0,ch);
                }
                inputStream.close();
            } finally {
                outputStream.close();
            }
            // Reached only when every chunk was copied and the output stream closed without an
            // exception.
            result = "aa";
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Covers the paths where an exception skipped the close inside the copy block.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // 无论下载成功与否都会通知，失败时通知 "error"
        noticeInterface.notice(result,filePath);
    }
}
