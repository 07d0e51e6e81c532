/*
 * start() runs download() on a new thread, which makes one full GET to learn the size and whether
 * byte ranges are accepted. With ranges, that response is closed unread, the file is set to its
 * full length, and each part thread fetches one range into its own offset. Otherwise the same
 * thread streams the body from offset 0. All threads share stopped, the calls list, partsLeft and
 * the received count, and the first to fail, or the last part to finish, posts END.
 */
package com.branebex.mall.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads url into destDirPath/URLEncoder.encode(fileName) with okhttp. When the server
 * announces the size and accepts byte ranges, the file is fetched in threadCount parts at once;
 * otherwise in one stream. The listener hears, on the main thread, downloadStart with the size
 * in bytes, downloadProgress with the bytes received so far, and downloadEnd once the download
 * is over. A failed download deletes the partial file before downloadEnd, so the listener finds
 * no file; a download stopped by delete() reports nothing more.
 */
public class DownloadUtil {

    public interface OnDownloadListener {
        /**
         * fileSize is the announced length cut to int; okhttp reports an unknown length as -1,
         * which arrives here unchanged.
         */
        void downloadStart(int fileSize);

        /**
         * progress is the byte count summed over all parts, not a percent.
         */
        void downloadProgress(int progress);

        void downloadEnd();
    }

    private final int threadCount;
    private final File file;
    private final String url;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Call> calls = new CopyOnWriteArrayList<>();
    private final AtomicInteger partsLeft = new AtomicInteger();
    private OnDownloadListener listener;
    /**
     * Set by delete() or by the first failure; each read loop and fail() check it.
     */
    private volatile boolean stopped;
    private long total;
    private long received;
    /**
     * Starts at -1 so that the first chunk always reports.
     */
    private long lastPercent = -1;

    public DownloadUtil(int threadCount, String destDirPath, String fileName, String url, Context context) {
        this.threadCount = Math.max(1, threadCount);
        // URL-encoding turns characters such as '/' into %2F, so the name stays one file inside
        // destDirPath.
        this.file = new File(destDirPath, URLEncoder.encode(fileName));
        this.url = url;
    }

    public void setOnDownloadListener(OnDownloadListener listener) {
        this.listener = listener;
    }

    /** Starts the download in the background. */
    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                download();
            }
        }).start();
    }

    /** Stops the download and deletes what was saved. */
    public synchronized void delete() {
        stopped = true;
        // Cancelling makes blocked reads throw; fail() then returns at once because stopped is
        // already set.
        for (Call call : calls) call.cancel();
        file.delete();
    }

    private void download() {
        try {
            Response response = execute(new Request.Builder().url(url).build());
            if (!response.isSuccessful()) {
                response.close();
                throw new IOException("HTTP " + response.code());
            }
            total = response.body().contentLength();
            file.getParentFile().mkdirs();
            // RandomAccessFile in rw mode keeps existing bytes, so a leftover file is removed
            // before writing.
            file.delete();
            // Shares the lock with delete(): if delete() ran first, nothing is reported; otherwise
            // START is posted before delete() can proceed.
            synchronized (this) {
                if (stopped) {
                    response.close();
                    return;
                }
                post(Event.START);
            }
            if (threadCount > 1 && total > 0 && "bytes".equals(response.header("Accept-Ranges"))) {
                response.close();
                RandomAccessFile out = new RandomAccessFile(file, "rw");
                try {
                    out.setLength(total);
                } finally {
                    out.close();
                }
                // delete() may have run while the file was created here, so it is removed again.
                if (stopped) {
                    file.delete();
                    return;
                }
                partsLeft.set(threadCount);
                // With total 10 and 3 threads, block is 3 and the parts are 0-2, 3-5 and 6-9; the
                // last part takes the remainder.
                long block = total / threadCount;
                for (int i = 0; i < threadCount; i++) {
                    final long from = i * block;
                    final long to = i == threadCount - 1 ? total - 1 : from + block - 1;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            downloadPart(from, to);
                        }
                    }).start();
                }
            } else {
                partsLeft.set(1);
                save(response, 0);
            }
        } catch (IOException e) {
            fail(e);
        }
    }

    private void downloadPart(long from, long to) {
        try {
            Response response = execute(new Request.Builder().url(url).header("Range", "bytes=" + from + "-" + to).build());
            // Anything but 206 Partial Content means the range was not honoured.
            if (response.code() != 206) {
                response.close();
                throw new IOException("HTTP " + response.code() + " for a range");
            }
            save(response, from);
        } catch (IOException e) {
            fail(e);
        }
    }

    private Response execute(Request request) throws IOException {
        Call call = client.newCall(request);
        // Registered before it runs, so delete() and fail() can cancel a call that is still
        // blocking.
        calls.add(call);
        return call.execute();
    }

    /** Writes the response body into the file from offset on, then ends the download after its last part. */
    private void save(Response response, long offset) throws IOException {
        RandomAccessFile out;
        try {
            out = new RandomAccessFile(file, "rw");
        } catch (IOException e) {
            response.close();
            throw e;
        }
        InputStream in = response.body().byteStream();
        try {
            out.seek(offset);
            byte[] buffer = new byte[8192];
            int n;
            // stopped is checked before each read, so a stop takes effect within one 8192-byte
            // chunk.
            while (!stopped && (n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                progress(n);
            }
        } finally {
            in.close();
            out.close();
            response.close();
        }
        // Only a part that completes counts down partsLeft; a stopped part removes the file once
        // its handle is closed.
        if (stopped) file.delete();
        else if (partsLeft.decrementAndGet() == 0) post(Event.END);
    }

    /** Reports progress at most once per percent (every chunk when the size is unknown). */
    private synchronized void progress(int n) {
        // All part threads add here under the lock. With total 200000, 8192 bytes give percent 4
        // and 16384 give 8, so both post.
        received += n;
        long percent = total > 0 ? received * 100 / total : received;
        if (percent != lastPercent) {
            lastPercent = percent;
            post(Event.PROGRESS);
        }
    }

    private synchronized void fail(IOException e) {
        // Only the first failure or a delete gets past here; later errors, including those from
        // cancelled calls, are dropped.
        if (stopped) return;
        e.printStackTrace();
        stopped = true;
        for (Call call : calls) call.cancel();
        file.delete();
        post(Event.END);
    }

    private enum Event { START, PROGRESS, END }

    private void post(final Event event) {
        // The counts are read now, so each event carries the values of the moment it was posted.
        final int size = (int) total;
        final int done = (int) received;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (event == Event.START) listener.downloadStart(size);
                else if (event == Event.PROGRESS) listener.downloadProgress(done);
                else listener.downloadEnd();
            }
        });
    }
}
