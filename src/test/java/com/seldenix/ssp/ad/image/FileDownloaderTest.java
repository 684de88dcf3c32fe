/*
 * Tests FileDownloader.downloadFile against the SSP test server and two one-connection socket
 * servers written by hand. A finished download is cached and returned again without a new request.
 * A response cut short leaves neither the target nor any partial file. A file still being written
 * is not taken as done by a second call. The listener puts either the file path or "failed" into a
 * list.
 */
package com.seldenix.ssp.ad.image;

import static com.seldenix.ssp.ad.SspTestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.LoopbackServer;

@RunWith(RobolectricTestRunner.class)
public class FileDownloaderTest {

    /**
     * Copy-on-write, so results added from a download thread are seen while await polls.
     */
    List<String> results = new CopyOnWriteArrayList<>();
    FileDownloader.DownloadListener listener = new FileDownloader.DownloadListener() {
        @Override
        public void onSuccess(String filePath) {
            results.add(filePath);
        }

        @Override
        public void onFailure(Exception e) {
            results.add("failed");
        }
    };
    String dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dl").getPath();

    @Test
    public void downloadsToAFileThenReusesIt() throws Exception {
        init();
        String url = base + "/ssp/material?name=ad.png";
        // A null file name leaves the choice of name to the downloader.
        FileDownloader.downloadFile(url, dir, null, listener);
        await(() -> results.size() == 1);
        assertArrayEquals(LoopbackServer.resource("material/ad.png"), Files.readAllBytes(new File(results.get(0)).toPath()));
        long served = served("/ssp/material");
        FileDownloader.downloadFile(url, dir, null, listener);
        // There is no await before this check, so the second call must answer with the same path
        // before returning. The request count below confirms that no request was made.
        assertEquals(results.get(0), results.get(1)); // at once, no request
        assertEquals(served, served("/ssp/material"));
    }

    @Test
    public void aBrokenDownloadLeavesNoFile() throws Exception {
        // Port 0 picks a free port, with a backlog of 1, bound to loopback only.
        ServerSocket server = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        new Thread(() -> {
            try (Socket s = server.accept()) {
                s.getInputStream().read(new byte[1024]);
                OutputStream out = s.getOutputStream();
                // Sends one 5-byte chunk and then closes without the zero-size chunk that ends a
                // chunked body, so the body is incomplete.
                out.write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n5\r\nhello\r\n".getBytes());
                out.flush();
            } catch (Exception ignored) {
            }
        }).start();
        FileDownloader.downloadFile("http://127.0.0.1:" + server.getLocalPort() + "/f", dir, "partial.bin", listener);
        await(() -> results.size() == 1);
        server.close();
        assertEquals("failed", results.get(0));
        assertFalse(new File(dir, "partial.bin").exists());
        // The directory must be empty, with no temporary file left behind.
        assertArrayEquals(new String[0], new File(dir).list()); // nor a part file
    }

    @Test
    public void aDownloadStillBeingWrittenIsNotTakenAsDone() throws Exception {
        ServerSocket server = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        CountDownLatch rest = new CountDownLatch(1);
        new Thread(() -> {
            try (Socket s = server.accept()) {
                s.getInputStream().read(new byte[1024]);
                OutputStream out = s.getOutputStream();
                // The header promises 10 bytes, but only 5 are sent before waiting on the latch.
                out.write("HTTP/1.1 200 OK\r\nContent-Length: 10\r\n\r\nhello".getBytes());
                out.flush();
                rest.await();
                out.write("world".getBytes());
            } catch (Exception ignored) {
            }
        }).start();
        String url = "http://127.0.0.1:" + server.getLocalPort() + "/f", slow = dir + "/slow";
        FileDownloader.downloadFile(url, slow, "f.bin", listener);
        // Waits until the 5 bytes already sent are visible on disk as one file.
        await(() -> new File(slow).listFiles().length == 1 && new File(slow).listFiles()[0].length() == 5);
        // This call must not report success based on the 5-byte file.
        FileDownloader.downloadFile(url, slow, "f.bin", listener); // while the first is still writing
        assertTrue(results.isEmpty());
        // Releases the last 5 bytes so the first download can finish.
        rest.countDown();
        await(() -> !results.isEmpty());
        // The accept loop takes only one connection, so the second connection is never served.
        server.close(); // the second download's connection is never answered
        // The first reported result holds all 10 bytes.
        assertEquals("helloworld", new String(Files.readAllBytes(new File(results.get(0)).toPath())));
    }
}
