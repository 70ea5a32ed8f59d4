/*
 * Runs real downloads from ArteActivity against a local HttpServer. The server sends a 5000-byte
 * body of sevens in two writes of 2000 and 3000 bytes. A path under /slow blocks between the two
 * writes until release is counted down, and a path under /cut throws after the first write.
 * download types the URL, clicks the button and idles the main looper so the task starts.
 * waitForEnd polls SubMenuConst.isFileDownloading and idles the looper each round so the task's
 * main-thread steps run.
 */
package com.elvobex.arte.classic;

import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    final byte[] video = new byte[5000];
    final CountDownLatch release = new CountDownLatch(1);
    HttpServer server;
    ActivityController<ArteActivity> controller;
    File arte;

    @Before
    public void setUp() throws Exception {
        Arrays.fill(video, (byte) 7);
        // Port 0 lets the system pick a free port, and url reads the chosen port back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean slow = exchange.getRequestURI().getPath().startsWith("/slow");
            boolean cut = exchange.getRequestURI().getPath().startsWith("/cut");
            // For /cut, a length of 0 means a chunked response. The client cannot tell the body is
            // short until the thrown exception drops the connection.
            exchange.sendResponseHeaders(200, cut ? 0 : video.length);
            OutputStream body = exchange.getResponseBody();
            body.write(video, 0, 2000);
            body.flush();
            if (cut) throw new IOException("connection dropped");
            if (slow) {
                try {
                    release.await();
                } catch (InterruptedException ignored) {
                }
            }
            body.write(video, 2000, 3000);
            body.close();
        });
        server.start();
        arte = new File(Environment.getExternalStorageDirectory(), "arte");
        controller = Robolectric.buildActivity(ArteActivity.class).setup();
    }

    @After
    public void tearDown() {
        // Counting down first lets a handler blocked on a /slow path finish, even when the test
        // failed before releasing it, so the server can stop.
        release.countDown();
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private void download(String url) {
        ((EditText) controller.get().findViewById(R.id.et_url)).setText(url);
        controller.get().findViewById(R.id.btn_download).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void waitForEnd() throws InterruptedException {
        // The loop runs at most 500 rounds of 10 ms, about 5 seconds, and then the assertion fails
        // instead of hanging.
        for (int i = 0; i < 500 && SubMenuConst.isFileDownloading; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(SubMenuConst.isFileDownloading);
    }

    @Test
    public void downloadReplacesOlderCopyAndListOpens() throws Exception {
        arte.mkdirs();
        // An older 3-byte copy. Afterwards the file must equal the full 5000 bytes, so the
        // download replaces it rather than appending or skipping.
        Files.write(new File(arte, "a.mp4").toPath(), new byte[]{1, 2, 3});
        download(url("/videos/a.mp4"));
        waitForEnd();
        assertArrayEquals(video, Files.readAllBytes(new File(arte, "a.mp4").toPath()));

        controller.get().findViewById(R.id.btn_list).performClick();
        assertEquals(DownloadListActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void stoppingTheAppDeletesThePartialFile() throws Exception {
        download(url("/slow/b.mp4"));
        File partial = new File(arte, "b.mp4");
        // Waits until the first 2000 bytes reach disk, which proves the transfer is midway when
        // the activity is destroyed.
        for (int i = 0; i < 500 && partial.length() == 0; i++) Thread.sleep(10);
        assertTrue(partial.length() > 0);
        assertTrue(SubMenuConst.isFileDownloading);
        // Destroying ArteActivity clears isAppPlaying. Once the server is released, the task must
        // notice this and delete the partial file.
        controller.pause().stop().destroy();
        release.countDown();
        waitForEnd();
        assertFalse(partial.exists());
    }

    @Test
    public void droppedConnectionLeavesNoPartialFile() throws Exception {
        // The chunked body ends early, so reading fails and no partial file may remain.
        download(url("/cut/d.mp4"));
        waitForEnd();
        assertFalse(new File(arte, "d.mp4").exists());
    }

    @Test
    public void unreachableUrlEndsWithoutFile() throws Exception {
        String unreachable = url("/c.mp4");
        // Stopping the server before the click makes the connection fail outright.
        // isFileDownloading must still return to false.
        server.stop(0);
        download(unreachable);
        waitForEnd();
        assertFalse(new File(arte, "c.mp4").exists());
    }
}
