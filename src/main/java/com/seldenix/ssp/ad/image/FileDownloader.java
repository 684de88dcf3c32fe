/*
 * Fetches remote files over HttpURLConnection, running SslConfig.init before opening HTTPS links.
 * loadBitmap blocks the calling thread and returns a decoded bitmap or null, while downloadFile
 * saves the bytes to a file on the shared thread pool and reports the absolute path or the
 * exception to a listener. Both go through createConnection, which returns null instead of
 * throwing, so a bad URL surfaces later as an exception caught by the caller's own try block.
 */
package com.seldenix.ssp.ad.image;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.seldenix.ssp.ad.init.SdkInitializer;
import com.seldenix.ssp.ad.ssl.SslConfig;
import com.seldenix.ssp.ad.utils.BitmapDecodeUtil;
import com.seldenix.ssp.ad.utils.LogX;
import com.seldenix.ssp.ad.utils.MD5Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;

/**
 * 文件下载器
 */

public class FileDownloader {

    /**
     * Sized to the core count, e.g. 8 threads on an 8-core device; extra downloads wait in the
     * pool's queue.
     */
    public static ExecutorService executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());

    public interface DownloadListener {
        void onSuccess(String filePath);

        void onFailure(Exception e);
    }

    public static HttpURLConnection openConnection(String fileUrl){
        return createConnection(fileUrl);
    }

    /**
     * 同步获得网络文件 执行此方法的时候必须在线程中调用
     */
    public static Bitmap loadBitmap(String fileUrl) {
        if (TextUtils.isEmpty(fileUrl)) {
            return null;
        }
        InputStream bis = null;
        Bitmap bitmap = null;
        try {
            long start = System.currentTimeMillis();
            // A null connection from createConnection makes the next call throw, and the catch
            // turns that into a null result.
            HttpURLConnection urlConnection = createConnection(fileUrl);
            urlConnection.setConnectTimeout(3000);
            String disposition = urlConnection.getHeaderField("Content-Disposition");
            String contentType = urlConnection.getHeaderField("Content-Type");
            bis = urlConnection.getInputStream();
            // The stream is decoded directly; any failure, including an HTTP error status making
            // getInputStream throw, returns null.
            bitmap = BitmapDecodeUtil.decodeBitmap(SdkInitializer.getInstance().getContext(), bis);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * Callbacks for an empty URL or an already existing file run at once on the caller's thread;
     * download results arrive on a pool thread. A null cacheDir makes new File throw
     * NullPointerException to the caller.
     */
    public static void downloadFile(final String url, final String cacheDir, final String fileName, final DownloadListener listener) {
        LogX.d("DownLoadTask", "download file, url: "+url+"; dir: "+cacheDir+"; listener: "+listener);
        if (TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.onFailure(new Exception("download url is null ..."));
            }
            return;
        }
        String savedFileName = fileName;
        if (TextUtils.isEmpty(savedFileName)) {
            // With no file name, the MD5 of the URL names the file, so repeated calls for one URL
            // find the same file and return early.
            savedFileName = MD5Util.getMD5(url);
        }
        LogX.d("DownLoadTask", "download file, file name: "+savedFileName);
        File folder = new File(cacheDir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        final File targetFile = new File(folder, savedFileName);
        // An existing file counts as complete without any check of its size or age.
        if (targetFile.exists()) {
            if (listener != null) {
                listener.onSuccess(targetFile.getAbsolutePath());
            }
            return;
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection urlConnection = null;
                InputStream inputStream = null;
                FileOutputStream fileOutputStream = null;
                File partFile = null;
                try {
                    urlConnection = openConnection(url);
                    inputStream = urlConnection.getInputStream();

                    // The file is created only after the input stream opens, so a failed
                    // connection leaves no file behind. It is written under a name of its own and
                    // renamed when complete, so the existence check above never meets a partial file.
                    partFile = File.createTempFile("download", ".part", folder);
                    fileOutputStream = new FileOutputStream(partFile);

                    byte[] buf = new byte[4096];
                    int bufSize;

                    // Copies in 4096-byte chunks; read returns -1 only at end of stream.
                    while ((bufSize = inputStream.read(buf)) != -1) {
                        fileOutputStream.write(buf, 0, bufSize);
                    }
                    fileOutputStream.flush();
                    // A failed rename throws, so the catch deletes the part file and reports
                    // onFailure.
                    if (!partFile.renameTo(targetFile)) {
                        throw new IOException("rename failed: " + targetFile);
                    }
                    if (listener != null) {
                        listener.onSuccess(targetFile.getAbsolutePath());
                    }
                } catch (Exception e) {
                    LogX.d("DownLoadTask", "download local with time, exception, e: " + e.getMessage());
                    // Removes the partial file.
                    if (partFile != null) {
                        partFile.delete();
                    }
                    if (listener != null) {
                        listener.onFailure(e);
                    }
                    e.printStackTrace();
                } finally {
                    try {
                        if (fileOutputStream != null) {
                            fileOutputStream.close();
                        }
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        if (urlConnection != null) {
                            urlConnection.disconnect();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // If a close throws, the later steps are skipped, so the connection is
                        // disconnected here instead.
                        if (urlConnection != null) {
                            urlConnection.disconnect();
                        }
                    }
                }
            }
        });
    }

    /**
     * 创建连接器 这里处理了httpsUrlConnection的操作
     */
    public static HttpURLConnection createConnection(String urlString) {
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(urlString);
            String protocol = url.getProtocol();
            if (protocol.toLowerCase().equals("https")) {
                SslConfig.init();
                urlConnection = (HttpsURLConnection) url.openConnection();
            } else {
                urlConnection = (HttpURLConnection) url.openConnection();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Null when the URL is malformed or opening fails; callers must expect it.
        return urlConnection;
    }
}
