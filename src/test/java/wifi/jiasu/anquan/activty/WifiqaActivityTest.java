/*
 * Robolectric tests of WifiqaActivity's Wi-Fi check against real local HTTP servers: serve routes
 * every https URL to the newest server, slow sets the download's pace, and waitFor advances the
 * main looper while background threads run. The tests cover leaving mid-download, a failed or
 * stalled download, and a full run to the final notification.
 */
package wifi.jiasu.anquan.activty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import wifi.jiasu.anquan.R;

/**
 * Runs in the test LAN of src/test/netns (this device 10.9.8.1, one other host 10.9.8.7), where
 * no name resolves, so the https download is sent to a local server, whose reads time out after 1 s.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiqaActivityTest {

    /**
     * Port of the latest server; the https handler reads it per connection, so each test's new
     * server gets the traffic.
     */
    private static int port;

    private static HttpServer serve(HttpHandler handler) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", handler);
        server.start();
        // A URL stream handler factory can be set only once per JVM, so it is installed on the
        // first call and later servers are reached through port.
        if (port == 0) {
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL u) throws IOException {
                    URLConnection c = new URL("http", "127.0.0.1", port, u.getFile()).openConnection();
                    // With a 1 s read timeout, any longer pause fails the download, as slow(2,
                    // 2000) does.
                    c.setReadTimeout(1000);
                    return c;
                }
            });
        }
        port = server.getAddress().getPort();
        return server;
    }

    /** Sends the given number of 4 KB parts, each followed by the given pause in ms. */
    private static HttpHandler slow(int parts, int pause) {
        return exchange -> {
            // Fixed length of parts × 4096; slow(16, 150) sends 65536 bytes over about 2.4 s,
            // since every part, the last too, is followed by a pause.
            exchange.sendResponseHeaders(200, parts * 4096);
            try (OutputStream out = exchange.getResponseBody()) {
                for (int i = 0; i < parts; i++) {
                    out.write(new byte[4096]);
                    out.flush();
                    Thread.sleep(pause);
                }
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        };
    }

    private static WifiqaActivity launch() {
        return Robolectric.buildActivity(WifiqaActivity.class).setup().get();
    }

    /** Runs the main looper, with its clock, until the condition holds or 30 s have passed. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 600 rounds of 50 ms make the 30 s limit; the real sleep lets worker threads progress,
        // and idleFor runs main-looper tasks that fall due on the advanced clock.
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(condition.getAsBoolean());
    }

    private static boolean done(ImageView step) {
        // A step counts as finished once its image was created from R.mipmap.gou.
        return shadowOf(step.getDrawable()).getCreatedFromResId() == R.mipmap.gou;
    }

    @Test
    public void backButtonClosesTheScreenAndStopsTheDownload() throws Exception {
        // 1000 parts with 150 ms pauses take about 150 s, so the download is still running when
        // back is pressed.
        HttpServer server = serve(slow(1000, 150));
        ActivityController<WifiqaActivity> controller = Robolectric.buildActivity(WifiqaActivity.class).setup();
        WifiqaActivity activity = controller.get();
        waitFor(() -> activity.jsjd.getText().toString().startsWith("下载速度"));
        activity.findViewById(com.qmuiteam.qmui.R.id.qmui_topbar_item_left_back).performClick();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        // Stopping is judged by no live WifiqaActivity.DownloadThread remaining.
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof WifiqaActivity.DownloadThread));
        server.stop(0);
    }

    @Test
    public void failedOrTimedOutDownloadShowsTipAndStops() throws Exception {
        // Two failures: a 404 with no body (length -1), and a response whose 2 s pause exceeds the
        // 1 s read timeout.
        for (HttpHandler handler : List.<HttpHandler>of(exchange -> exchange.sendResponseHeaders(404, -1), slow(2, 2000))) {
            HttpServer server = serve(handler);
            // Clears the previous round's toast so it can't satisfy this round's wait.
            ShadowToast.reset();
            WifiqaActivity activity = launch();
            waitFor(() -> "网络连接失败，请重试！".equals(ShadowToast.getTextOfLatestToast()));
            assertNull(activity.zq.getAnimation());
            assertEquals(View.GONE, activity.zq1.getVisibility());
            server.stop(0);
        }
    }

    @Test
    public void wholeCheckRunsToTheEnd() throws Exception {
        HttpServer server = serve(slow(16, 150));
        Context app = RuntimeEnvironment.getApplication();
        // Fake connection whose SSID should show up as the Wi-Fi name at the end.
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("TestNet");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);

        WifiqaActivity activity = launch();
        assertEquals("WIFI安全检查", activity.topbar.getTopBar().getTitle().toString());
        assertNotNull(activity.zq.getAnimation());
        waitFor(() -> activity.jsjd.getText().toString().startsWith("下载速度"));
        assertTrue(activity.jsjd.getText().toString().matches("下载速度：\\d+\\.\\d\\dM/s"));
        assertTrue(activity.jsyh.getText().toString().matches("上传速度：\\d+\\.\\d\\dM/s"));
        waitFor(() -> done(activity.zq1));
        assertTrue(done(activity.zq));
        RecyclerView.Adapter adapter = activity.rv.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Binding each position directly reads every row, whether or not the list has laid it
            // out.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(activity.rv, 0);
            adapter.bindViewHolder(holder, i);
            rows.add(((TextView) holder.itemView).getText().toString());
        }
        // Scan threads report devices in no fixed order, so rows are sorted before comparing.
        Collections.sort(rows);
        // This device and the other host are both listed, under their IPs, since no name resolves.
        assertEquals(List.of("设备：10.9.8.1", "设备：10.9.8.7"), rows);

        // The activity finishes by itself when the check ends; jsjd and jsyh then show the IP
        // address and the Wi-Fi name.
        waitFor(activity::isFinishing);
        server.stop(0);
        assertEquals("IP地址:10.9.8.1", activity.jsjd.getText().toString());
        assertEquals("wifi名称:TestNet", activity.jsyh.getText().toString());
        assertTrue(done(activity.zq2));
        // The check's result is read from the first posted notification.
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals("您的WIFI很安全", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
