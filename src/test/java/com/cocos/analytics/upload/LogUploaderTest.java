/*
 * Robolectric tests that drive LogUploader through its package-level hooks (checkAndUploadLog,
 * sendHeartbeat, flushPendingEvents, uploadFuture) against the EventDatabase that the activity's
 * start opens. Uploads go to local HTTP servers: AnalyticsCollector on the port of CAAgent's
 * configured address, or a server that answers 500 to every request. Each test starts a new
 * activity, whose onCreate inits CAAgent again and reopens the database.
 */
package com.cocos.analytics.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.cocos.analytics.CAAgent;
import com.cocos.analytics.collector.AnalyticsCollector;
import com.cocos.analytics.event.Event;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.Host;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Analytics events from the uploader through the database to the collector. */
@RunWith(RobolectricTestRunner.class)
public class LogUploaderTest {
    private AppActivity app;
    private LogUploader uploader;

    @Before
    public void startGame() {
        app = Host.start();
        uploader = new LogUploader();
    }

    /**
     * Starts a check, then waits up to 20 seconds for the upload it scheduled; get rethrows any
     * failure of that task and throws if the wait runs out.
     */
    private void check() throws Exception {
        LogUploader.checkAndUploadLog(uploader);
        uploader.uploadFuture.get(20, TimeUnit.SECONDS);
    }

    @Test
    public void eventsAreStoredThenUploadedToTheCollector() throws Exception {
        HttpServer collector = AnalyticsCollector.start(new URL(CAAgent.sharedInstance().getUploadUrl()).getPort());
        try {
            uploader.addEvent(new Event("deal"));
            uploader.addEvent(new Event("win"));
            // addEvent stores records asynchronously, so this polls up to 100 times at 50 ms each,
            // about 5 seconds, until both records are in the table.
            for (int i = 0; i < 100 && EventDatabase.count() < 2; i++) {
                Thread.sleep(50);
            }
            assertEquals(2, EventDatabase.count());
            check();
            assertEquals(2, AnalyticsCollector.received.size());
            // Records reach the collector in insertion order, each as the event's JSON with name
            // first; the time varies, so only the prefix is compared.
            assertTrue(AnalyticsCollector.received.get(0).startsWith("{\"name\":\"deal\",\"time\":"));
            assertTrue(AnalyticsCollector.received.get(1).startsWith("{\"name\":\"win\",\"time\":"));
            // The 200 answer deleted every record that was uploaded.
            assertEquals(0, EventDatabase.count());
        } finally {
            collector.stop(0);
        }
    }

    @Test
    public void heartbeatIsAddedOnlyWhileEnabled() {
        // A new uploader has its heartbeat off, so a send followed by a flush stores nothing.
        LogUploader.sendHeartbeat(uploader);
        uploader.flushPendingEvents();
        assertEquals(0, EventDatabase.count());

        uploader.enableHeartbeat();
        LogUploader.sendHeartbeat(uploader);
        uploader.flushPendingEvents();
        try (Cursor records = EventDatabase.readAll()) {
            assertTrue(records.moveToNext());
            String heartbeat = new String(records.getBlob(1), StandardCharsets.UTF_8);
            // The package is the test app's package name, and the key order name, time, package
            // follows HeartbeatEvent.toJson.
            assertTrue(heartbeat, heartbeat.matches("\\{\"name\":\"heartbeat\",\"time\":\\d+,\"package\":\"org.cocos2dx.javascript\"}"));
            assertFalse(records.moveToNext());
        }
    }

    @Test
    public void refusedOrFailedUploadsKeepTheRecords() throws Exception {
        // Port 0 lets the system pick a free loopback port; each request gets status 500 with no
        // body.
        HttpServer refusing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        refusing.createContext("/", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        refusing.start();
        String address = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + refusing.getAddress().getPort();
        // Points the agent at the refusing server; init also reopens the database, before the
        // record is inserted.
        CAAgent.init(app, address + "/upload");
        EventDatabase.insert("userEvent", "{\"name\":\"deal\"}".getBytes(StandardCharsets.UTF_8));
        check();
        assertEquals(1, EventDatabase.count());
        // With the server stopped the connection fails; UploadTask logs the exception, and the
        // next count shows the record still stays.
        refusing.stop(0);
        check();
        assertEquals(1, EventDatabase.count());
    }

    @Test
    public void checkDoesNothingBeforeTheAgentIsInited() throws Exception {
        EventDatabase.insert("userEvent", "{\"name\":\"deal\"}".getBytes(StandardCharsets.UTF_8));
        // Clears the private flag through reflection and restores it in finally, so later tests in
        // the same process still see an inited agent.
        Field inited = CAAgent.class.getDeclaredField("inited");
        inited.setAccessible(true);
        inited.set(CAAgent.sharedInstance(), false);
        try {
            LogUploader.checkAndUploadLog(uploader);
        } finally {
            inited.set(CAAgent.sharedInstance(), true);
        }
        // No upload was scheduled, even though a record was waiting.
        assertNull(uploader.uploadFuture);
    }

    @Test
    public void destroyWritesPendingEvents() throws Exception {
        // Blocks a thread of the uploader's scheduler on a latch, so the count after destroy shows
        // the event was already stored when destroy returned.
        Field scheduler = LogUploader.class.getDeclaredField("scheduler");
        scheduler.setAccessible(true);
        CountDownLatch busy = new CountDownLatch(1);
        ((ScheduledExecutorService) scheduler.get(uploader)).execute(() -> {
            try {
                busy.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        uploader.addEvent(new Event("leave"));
        uploader.destroy();
        assertEquals(1, EventDatabase.count());
        // Releases the blocked task so its thread can finish.
        busy.countDown();
    }
}
