/*
 * Checks what the app does when its config turns debug logging on: a log service starts, writes a
 * file under files/logcat and streams log lines to a WebSocket server that the test runs on
 * localhost. setUp resets the static flags and clears the two singletons by reflection, so each
 * test gets a fresh socket and file manager. logServer() records handshake paths and messages into
 * thread-safe lists, which the assertions poll through AppRun.waitFor. debugLaunch() must come
 * before any check on the service, because it sets the config fields, launches the app and returns
 * the started service.
 */
package com.evravan.zyzy.global;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.evravan.zyzy.global.logcat.LogSocket;
import com.evravan.zyzy.global.logcat.LogWebsocketService;
import com.evravan.zyzy.global.logcat.LogcatFileManager;
import com.evravan.zyzy.global.logcat.SendBean;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DebugLogTest {
    private final AppRun run = new AppRun();
    /**
     * Copy-on-write lists are used because the server's callbacks add to them on the server's own
     * threads while the test thread reads them.
     */
    private final List<String> opened = new CopyOnWriteArrayList<>(), received = new CopyOnWriteArrayList<>();
    private final List<WebSocket> connections = new CopyOnWriteArrayList<>();
    private WebSocketServer logServer;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        LogcatFileManager.ENABLE_DEBUG = false;
        LogSocket.webSocketConnectNumber = 0;
        // Shortens the reconnect delay to 500 ms, so the reconnect test can advance the main
        // looper by 600 ms and see the retry happen.
        LogSocket.RECONNECT_DELAYED_TIME = 500;
        // Sets the private static instance fields to null; without this, the instance from an
        // earlier test, along with its socket state, would be reused.
        for (Class<?> c : new Class<?>[]{LogSocket.class, LogcatFileManager.class}) {
            Field f = c.getDeclaredField(c == LogSocket.class ? "mInstance" : "sInstance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    @After
    public void tearDown() throws Exception {
        run.stop();
        LogcatFileManager.ENABLE_DEBUG = false;
        if (logServer != null) logServer.stop();
    }

    private static File[] logFiles() {
        File[] files = new File(AppRun.app().getFilesDir(), "logcat").listFiles();
        return files == null ? new File[0] : files;
    }

    private WebSocketServer logServer(int port) throws Exception {
        CountDownLatch started = new CountDownLatch(1);
        // Passing port 0 lets the OS pick a free port. The first test reads that port from
        // getPort() and later binds a new server to the same port, which setReuseAddr(true) helps
        // with.
        logServer = new WebSocketServer(new InetSocketAddress("127.0.0.1", port)) {
            public void onOpen(WebSocket conn, ClientHandshake handshake) {
                connections.add(conn);
                opened.add(handshake.getResourceDescriptor());
            }

            public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            }

            public void onMessage(WebSocket conn, String message) {
                received.add(message);
            }

            public void onError(WebSocket conn, Exception ex) {
            }

            public void onStart() {
                started.countDown();
            }
        };
        logServer.setReuseAddr(true);
        logServer.start();
        // Returns only after onStart has fired, so the app never tries to connect before the
        // server is listening; the test fails if that takes longer than 10 seconds.
        assertTrue(started.await(10, TimeUnit.SECONDS));
        return logServer;
    }

    /** The debug config from the server stand-in turns debugging on at this launch: the log service the app starts runs. */
    private ServiceController<LogWebsocketService> debugLaunch(String logDomain) {
        run.server.ntDebug = true;
        // The expiry is in epoch seconds, one hour (3600 s) after now.
        run.server.ntDebugExpire = System.currentTimeMillis() / 1000 + 3600;
        run.server.ntLogDomain = logDomain;
        main = run.grantAll().launch(null);
        Intent[] start = new Intent[1];
        // The intent is stored in a one-element array because a lambda can only capture
        // effectively final locals. getNextStartedService removes the intent from the queue, so it
        // can be read only once.
        AppRun.waitFor("log service start", () -> (start[0] = shadowOf(AppRun.app()).getNextStartedService()) != null);
        assertEquals(View.GONE, main.findViewById(R.id.console_btn).getVisibility());
        // Robolectric does not run started services on its own, so the test builds the service
        // from the captured intent and calls onStartCommand itself with start id 1.
        ServiceController<LogWebsocketService> controller = Robolectric.buildService(LogWebsocketService.class, start[0]).create().startCommand(0, 1);
        assertTrue(LogcatFileManager.ENABLE_DEBUG);
        AppRun.waitFor("log file", () -> logFiles().length == 1);
        return controller;
    }

    // the debug config starts the log service: a log file, lines over the WebSocket with the debug key, reconnect after a close, error lines through LogHttp while offline, a new socket at the next start once it gave up.
    @Test
    public void logServiceSendsOverWebSocket() throws Exception {
        int port = logServer(0).getPort();
        ServiceController<LogWebsocketService> controller = debugLaunch("ws://127.0.0.1:" + port + "/log");
        LogWebsocketService service = controller.get();
        AppRun.waitFor("connected", () -> opened.size() == 1 && LogSocket.getInstance(null).isOpen());
        // The handshake path shows that the configured domain's path is kept and the debug key is
        // added as a query parameter.
        assertEquals("/log?key=debug-key", opened.get(0));
        service.send(new SendBean("line one"));
        AppRun.waitFor("line one", () -> received.contains("line one"));
        connections.get(0).close();
        AppRun.waitFor("reconnected", () -> {
            // Each poll advances the main looper by 600 ms, past the 500 ms reconnect delay set in
            // setUp, so any scheduled reconnect runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            return opened.size() == 2 && LogSocket.getInstance(null).isOpen();
        });
        service.send(new SendBean("line two"));
        AppRun.waitFor("line two", () -> received.contains("line two"));
        logServer.stop();
        AppRun.waitFor("offline", () -> !LogSocket.getInstance(null).isOpen());
        // With the socket closed, the three lines test the fallback. The info line is not
        // uploaded, and neither is the error line tagged LogHttp. Only the E/Game line reaches
        // /sdk/uploadLogcat. The sleep gives any further upload time to arrive before the total
        // upload count is checked to be exactly 1.
        service.send(new SendBean("01-01 10:00:00.000 I/Game( 1): info"));
        service.send(new SendBean("01-01 10:00:00.000 E/LogHttp( 1): own"));
        service.send(new SendBean("01-01 10:00:00.000 E/Game( 1): boom"));
        AppRun.waitFor("uploaded", () -> run.count("/sdk/uploadLogcat", "E/Game( 1): boom") == 1);
        Thread.sleep(300);
        assertEquals(1, run.count("/sdk/uploadLogcat", ""));
        // The socket counts as having given up once the reflected static instance becomes null.
        Field socket = LogSocket.class.getDeclaredField("mInstance");
        socket.setAccessible(true);
        AppRun.waitFor("gave up", () -> {
            // Each poll advances the looper by an hour, so any reconnect attempts still pending
            // run and fail against the stopped server.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
            try {
                return socket.get(null) == null;
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        });
        // Binds a new server to the same port. startCommand with start id 2 must then make the
        // service open a new socket, which shows up as the third handshake.
        logServer(port);
        controller.startCommand(0, 2);
        AppRun.waitFor("connected again", () -> opened.size() == 3);
        controller.destroy();
    }

    // on the launch whose config turns debugging on, the console and thermal text show; a long press on the console asks to report; Yes shows the progress, uploads the log's last lines and closes it.
    @Test
    public void consoleLongPressReportsTheLog() throws Exception {
        debugLaunch("");
        assertEquals(View.VISIBLE, main.findViewById(R.id.console_btn).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_thermal).getVisibility());
        try (FileWriter out = new FileWriter(logFiles()[0], true)) {
            for (int i = 0; i < 250; i++) out.write("line " + i + "\n");
        }
        assertTrue(main.findViewById(R.id.console_btn).performLongClick());
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Report problem?", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        AppRun.waitFor("log uploaded", () -> run.count("/sdk/uploadLogcat", "line 249") == 1);
        AppRun.waitFor("progress closed", () -> !progress.isShowing());
        String sent = run.server.last("/sdk/uploadLogcat").field("channelId");
        assertTrue(sent, sent.startsWith("line 50\n") && sent.endsWith("\nline 249"));
    }
}
