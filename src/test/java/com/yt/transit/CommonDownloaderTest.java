/*
 * Serves a fixed 100,000-byte body from a local HttpServer and runs CommonDownloader requests
 * against it, covering resume, resume turned off, and cancellation. The handler stores each
 * request's Range header in lastRange, so tests can see whether the downloader resumed. download()
 * sets a completion callback on the request, hands the request to the downloader and blocks until
 * that callback fires. Partial data is kept next to the target in a file with a ".tmp" suffix.
 */
package com.yt.transit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CommonDownloaderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * startServer fills it with (i * 31) cast to a byte, so a chunk written at the wrong offset
     * would change the compared contents.
     */
    private final byte[] body = new byte[100_000];
    /**
     * Holds only the latest request's Range header; null means the full body was asked for.
     */
    private final AtomicReference<String> lastRange = new AtomicReference<>();
    private HttpServer server;
    private String url;

    @Before
    public void startServer() throws Exception {
        for (int i = 0; i < body.length; i++) body[i] = (byte) (i * 31);
        // Port 0 picks a free loopback port, and the real port is read back into url.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/file.bin", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            lastRange.set(range);
            // Only the form "bytes=N-" is parsed: "bytes=40000-" gives from = 40000, and any other
            // Range form makes parseInt throw.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-", "$1"));
            // The declared length is the remaining bytes, 100,000 − 40,000 = 60,000 for that
            // range, with status 206 for a range and 200 for the whole body.
            exchange.sendResponseHeaders(range == null ? 200 : 206, body.length - from);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body, from, body.length - from);
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/file.bin";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private DownloadResult download(DownloadRequest request) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<DownloadResult> result = new AtomicReference<>();
        // The callback may run on another thread, so the result is passed through an
        // AtomicReference and the latch.
        request.requestComplete = r -> {
            result.set(r);
            done.countDown();
        };
        CommonDownloader.getInsatnce().setDownloadRequest(request);
        // If no completion arrives within 10 seconds the test fails instead of hanging.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return result.get();
    }

    @Test
    public void resumesAnUnfinishedDownloadFromItsTempFile() throws Exception {
        File target = new File(tmp.getRoot(), "out/file.bin");
        target.getParentFile().mkdirs();
        // Writes the first 40,000 bytes as the .tmp file that the download should resume from.
        try (FileOutputStream partial = new FileOutputStream(target.getPath() + ".tmp")) {
            partial.write(body, 0, 40_000);
        }
        DownloadRequest request = new DownloadRequest();
        request.url = url;
        request.savePath = target.getPath();
        // last[0] keeps the latest bytes-read value and last[1] the total; both must end at
        // 100,000, so the progress count includes the resumed bytes.
        long[] last = new long[2];
        request.progressListener = (read, total, isDone) -> {
            last[0] = read;
            last[1] = total;
        };

        DownloadResult result = download(request);

        assertTrue(result.downloadComplete);
        assertEquals(target.getPath(), result.savePath);
        // The resume asks for the range that starts right after the 40,000 bytes already on disk.
        assertEquals("bytes=40000-", lastRange.get());
        assertArrayEquals(body, Files.readAllBytes(target.toPath()));
        // Once the download completes, no .tmp file may remain beside the target.
        assertFalse(new File(target.getPath() + ".tmp").exists());
        assertEquals(body.length, last[0]);
        assertEquals(body.length, last[1]);
    }

    @Test
    public void breakpointResumeCanBeTurnedOff() throws Exception {
        File target = new File(tmp.getRoot(), "file.bin");
        try (FileOutputStream partial = new FileOutputStream(target.getPath() + ".tmp")) {
            // 500 zero bytes that would corrupt the result if the download were appended to them.
            partial.write(new byte[500]);
        }
        DownloadRequest request = new DownloadRequest();
        request.url = url;
        request.savePath = target.getPath();
        request.disableContinueTransferingFromBreakpoint = true;

        assertTrue(download(request).downloadComplete);
        // With resume off, no Range header is sent, and the full body replaces the partial data.
        assertEquals(null, lastRange.get());
        assertTrue(Arrays.equals(body, Files.readAllBytes(target.toPath())));
    }

    @Test
    public void aCancelledRequestIsReportedIncomplete() throws Exception {
        DownloadRequest request = new DownloadRequest();
        request.url = url;
        request.savePath = new File(tmp.getRoot(), "cancelled.bin").getPath();
        // The request is cancelled from its first progress callback, so it never runs to
        // completion.
        request.progressListener = (read, total, isDone) -> CommonDownloader.getInsatnce().cancelDownloadRequest(request);

        DownloadResult result = download(request);

        assertFalse(result.downloadComplete);
        // A cancelled download leaves no file at the save path.
        assertFalse(new File(request.savePath).exists());
    }
}
