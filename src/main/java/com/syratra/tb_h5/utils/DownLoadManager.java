/*
 * Downloads an APK from a URL into the app's external "apk" folder, then opens the system
 * installer for it. The work runs on a single-thread executor. Every listener call is posted
 * through a main-looper Handler, so callbacks reach the UI thread in the order they were posted.
 * Success is posted after both streams close, and install runs right after it in the same
 * main-thread task. Any exception deletes the file and posts a failure instead.
 */
package com.syratra.tb_h5.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下载APK并拉起安装；进度、成功、失败都在主线程回调。
 */
public class DownLoadManager {

    public interface OnDownLoadProgressListener {
        void onProgress(String pkgName, int progress);

        void onProgressWithColumn(String pkgName, int progress, int total, int success);

        void onDownLoadSuccess(String pkgName);

        void onDownLoadFail(String pkgName);
    }

    private static final DownLoadManager instance = new DownLoadManager();
    /**
     * One worker thread, so concurrent download calls queue up and run one after another rather
     * than in parallel.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static DownLoadManager get() {
        return instance;
    }

    public void download(final Context context, final String url, final String pkgName, final OnDownLoadProgressListener listener) {
        // The application context is kept instead of the caller's, so the queued task and the
        // posted install do not hold on to an Activity.
        final Context app = context.getApplicationContext();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // A null pkgName falls back to app.apk, and a repeated pkgName reuses and
                // overwrites the same file.
                File file = new File(app.getExternalFilesDir("apk"), (pkgName == null ? "app" : pkgName) + ".apk");
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new java.io.IOException("HTTP " + conn.getResponseCode());
                    }
                    // getContentLength gives -1 when the length is unknown, which makes every
                    // progress value 0.
                    final int total = conn.getContentLength();
                    int done = 0;
                    int last = -1;
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                            done += n;
                            // Long math keeps done * 100 from overflowing an int; e.g. total 20000
                            // and done 8192 give 819200 / 20000 = 40.
                            final int progress = total > 0 ? (int) (done * 100L / total) : 0;
                            // Posts only when the whole percent changes, so 8 KB reads do not
                            // flood the main thread; with an unknown length this fires once.
                            if (progress != last) {
                                last = progress;
                                final int success = done;
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onProgress(pkgName, progress);
                                        listener.onProgressWithColumn(pkgName, progress, total, success);
                                    }
                                });
                            }
                        }
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownLoadSuccess(pkgName);
                            install(app, file);
                        }
                    });
                } catch (Exception e) {
                    // Removes a partial or empty file after a connection, status, read or write
                    // failure.
                    file.delete();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownLoadFail(pkgName);
                        }
                    });
                }
            }
        });
    }

    private void install(Context context, File file) {
        // The authority must match a FileProvider registered under the package name plus
        // .fileprovider, or getUriForFile throws on the main thread.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
