/*
 * Streams a URL's body into dir/name on OkHttp's background thread, using one shared client built
 * with the app's TLS settings. While bytes arrive, the listener hears percentages, then success or
 * failure. All callbacks run on that background thread, not on the main thread, so UI work must be
 * posted.
 */
package com.welmenix.igtb.base.util;

import com.welmenix.app.http.HttpSSLSocketClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a file in the background, reporting progress and the result.
 */
public class DownloadUtil {

    private static DownloadUtil instance;
    private final OkHttpClient client = new OkHttpClient.Builder()
            .sslSocketFactory(HttpSSLSocketClient.getSSLSocketFactory(), HttpSSLSocketClient.getTrustManager())
            .build();

    /**
     * synchronized makes concurrent first calls share one instance.
     */
    public static synchronized DownloadUtil get() {
        if (instance == null) {
            instance = new DownloadUtil();
        }
        return instance;
    }

    public void download(String url, String dir, String name, OnDownloadListener listener) {
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                File file = new File(dir, name);
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    // A non-success status is turned into an IOException so it reaches
                    // onDownloadFailed through the same catch as read errors.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    long total = response.body().contentLength();
                    long done = 0;
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                        done += n;
                        // contentLength is -1 when the size is unknown, so progress is reported
                        // only for a known size. With 2,000,000 bytes in total and 500,000 done,
                        // it reports 25.
                        if (total > 0) {
                            // done * 100 is computed as a long before dividing, so large files do
                            // not overflow.
                            listener.onDownloading((int) (done * 100 / total));
                        }
                    }
                } catch (IOException e) {
                    listener.onDownloadFailed(e);
                    return;
                }
                // Success is reported after the try block has closed both streams, so the file is
                // complete when the listener sees it.
                listener.onDownloadSuccess(file);
            }
        });
    }

    public interface OnDownloadListener {
        void onDownloadSuccess(File file);

        void onDownloading(int progress);

        void onDownloadFailed(Exception e);
    }
}
