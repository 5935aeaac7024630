/*
 * Queued file downloads served by three daemon worker threads that share one priority queue and
 * one OkHttp client. setDownloadRequest queues a request and cancelDownloadRequest flags it and
 * pulls it from the queue. Each worker takes a request, streams its body into a temp file, renames
 * that file on success and always ends with the request's completion callback. Progress and
 * completion callbacks run on the worker thread.
 */
package com.yt.transit;

import com.yt.util.Logs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads queued requests, lowest level first, on a few background threads. The body goes to
 * savePath + ".tmp" and is renamed when complete; an unfinished temp file is resumed with a Range
 * request unless the request disables that.
 */
public final class CommonDownloader {
    private static final int WORKERS = 3;
    /**
     * Volatile so that double-checked locking in getInsatnce never hands out a half-built
     * instance.
     */
    private static volatile CommonDownloader instance;

    private final PriorityBlockingQueue<DownloadRequest> queue = new PriorityBlockingQueue<>();
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    private CommonDownloader() {
        for (int i = 0; i < WORKERS; i++) {
            // Each worker blocks in queue.take, so idle threads cost nothing; as daemons they do
            // not keep the process alive.
            Thread worker = new Thread(this::work, "CommonDownloader-" + i);
            worker.setDaemon(true);
            worker.start();
        }
    }

    /**
     * The first call builds the singleton, and that starts the worker threads.
     */
    public static CommonDownloader getInsatnce() {
        if (instance == null) {
            synchronized (CommonDownloader.class) {
                if (instance == null) instance = new CommonDownloader();
            }
        }
        return instance;
    }

    /** Queues the request; one equal to a request still waiting (same url and path) is dropped. */
    public void setDownloadRequest(DownloadRequest request) {
        if (request == null || request.url == null || request.savePath == null) return;
        // Clears a flag left by an earlier cancel, so a request object can be queued again.
        request.canceled = false;
        if (!queue.contains(request)) queue.offer(request);
    }

    /** Removes a waiting request; a running one stops at its next read and is reported incomplete. */
    public void cancelDownloadRequest(DownloadRequest request) {
        if (request == null) return;
        // The flag is checked before the download starts and after each buffer is read, so a
        // running transfer stops at the next chunk.
        request.canceled = true;
        queue.remove(request);
    }

    private void work() {
        while (true) {
            DownloadRequest request;
            try {
                request = queue.take();
            } catch (InterruptedException e) {
                return;
            }
            boolean complete = false;
            try {
                complete = download(request);
            } catch (Exception e) {
                Logs.e("CommonDownloader", "download " + request.url + " failed: " + e);
            }
            // Runs for success, failure and cancellation alike; only downloadComplete tells them
            // apart.
            if (request.requestComplete != null) {
                request.requestComplete.onRequestComplete(new DownloadResult(request.savePath, complete));
            }
        }
    }

    private boolean download(DownloadRequest request) throws IOException {
        if (request.canceled) return false;
        File target = new File(request.savePath);
        File parent = target.getParentFile();
        // Creates missing parent directories so the temp file can be opened.
        if (parent != null && !parent.exists()) parent.mkdirs();
        File temp = new File(request.savePath + ".tmp");
        // Resumes only when resuming is allowed and a temp file is left over; its length becomes
        // the first byte to ask for.
        long offset = !request.disableContinueTransferingFromBreakpoint && temp.exists() ? temp.length() : 0;

        Request.Builder builder = new Request.Builder().url(request.url);
        if (request.headers != null) {
            for (Map.Entry<String, String> header : request.headers.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        if (offset > 0) builder.header("Range", "bytes=" + offset + "-");
        Call call = client.newCall(builder.build());
        try (Response response = call.execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) return false;
            // Appends only if the server honoured the Range with 206. Example: a 1000-byte temp
            // and a 206 with length 500 gives total 1500 and reading starts at 1000; a 200 instead
            // resets offset to 0, overwrites the temp and gives total 500.
            boolean append = offset > 0 && response.code() == 206;
            if (!append) offset = 0;
            long length = body.contentLength();
            long total = length < 0 ? -1 : offset + length;
            long read = offset;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp, append)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    if (request.canceled) return false;
                    out.write(buf, 0, n);
                    read += n;
                    if (request.progressListener != null) {
                        request.progressListener.onResponseProgress(read, total, false);
                    }
                }
            }
            // With a known length, a short body fails and the temp file stays for a later resume.
            if (total >= 0 && read != total) return false;
            // File.renameTo can fail when the target exists on some platforms, so the old file is
            // removed first.
            if (target.exists()) target.delete();
            if (!temp.renameTo(target)) return false;
            if (request.progressListener != null) {
                // The final callback passes done true; with an unknown length, the bytes read
                // stand in as the total.
                request.progressListener.onResponseProgress(read, total < 0 ? read : total, true);
            }
            return true;
        }
    }
}
