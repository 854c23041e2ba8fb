/*
 * Turns image URIs from the gallery or the document picker into file paths. uriToPath picks a
 * branch by URI kind and resolves content URIs through getImagePath. getImagePath reads the _data
 * column of the first matching row using the application context. getPath gives the directory for
 * compressed images under the cache.
 */
package com.zenrorex.logistics.utils;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.valvarel.psbcrxjavaretrofit.base.PSBCRxApplication;

import java.io.File;

public class ImageUtils {

    /**
     * 通过 uri 和 selection 查询图片的真实路径（_data 列），查不到时为 null
     */
    public static String getImagePath(Uri uri, String selection) {
        String path = null;
        Cursor cursor = PSBCRxApplication.getAppContext().getContentResolver().query(uri, null, selection, null, null);
        // A null cursor or an empty result leaves the path null; the cursor is closed whether or
        // not a row was found.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    /**
     * 压缩后图片的存放目录
     */
    public static String getPath() {
        File dir = new File(PSBCRxApplication.getAppContext().getCacheDir(), "compress");
        // The directory is created on demand so callers can write into it straight away.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getPath();
    }

    /**
     * 4.4 及以上：相册返回的 uri 转成图片路径
     */
    @TargetApi(19)
    public static String uriToPath(Uri uri, Context context) {
        String imagePath = null;
        // Document URIs from any other authority fall through and return null; plain content URIs
        // are queried directly and file URIs return their path.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // document 类型的 uri，通过 document id 处理
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // Media document ids look like "image:123"; the part after the colon becomes the
                // selection "_id=123" on the external images table.
                String id = docId.split(":")[1];
                String selection = MediaStore.Images.Media._ID + "=" + id;
                imagePath = getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // A "raw:" id already holds the path, so it is returned with the prefix cut off.
                if (docId.startsWith("raw:")) {
                    imagePath = docId.substring(4);
                } else {
                    try {
                        Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                        imagePath = getImagePath(contentUri, null);
                    } catch (NumberFormatException e) {
                        imagePath = null;
                    }
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            imagePath = getImagePath(uri, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            imagePath = uri.getPath();
        }
        return imagePath;
    }
}
