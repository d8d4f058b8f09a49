package com.evmerio.futuretarot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.renrarex.MoreappsData;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.LockSupport;

import javax.imageio.ImageIO;

/** The more-apps feed, fetched from a feed server that the test runs on this machine. */
public class MoreappsDataTest extends AppTestCase {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Counts .png requests only; JUnit 4 builds a fresh instance for each test method, so each
     * test starts at zero.
     */
    private final AtomicInteger imageRequests = new AtomicInteger();
    private HttpServer server;

    /**
     * Binds to the given port, where 0 takes any free one, so the base is built from the port read
     * back from the server; returns the base followed by feed.xml.
     */
    private String serve(int port, int version, int apps) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        server.createContext("/", exchange -> {
            boolean image = exchange.getRequestURI().getPath().endsWith(".png");
            byte[] body = image ? png.toByteArray() : feed(version, apps, base).getBytes(StandardCharsets.UTF_8);
            if (image) imageRequests.incrementAndGet();
            // Holds banner images for 0.3 s before any header is sent, so a parser that filled its
            // lists without waiting for every download would find banner files missing below.
            if (exchange.getRequestURI().getPath().contains("banner")) LockSupport.parkNanos(300_000_000L);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return base + "feed.xml";
    }

    @After
    public void stopServer() {
        // Null when a test fails before serve; stop(0) closes at once without waiting for open
        // exchanges.
        if (server != null) server.stop(0);
    }

    @Test
    public void newerFeedIsSavedAndItsImagesDownloadedBeforeTheListsFill() throws Exception {
        String url = serve(0, 2, 3);
        MoreappsData parser = new MoreappsData(context);
        // With no copy saved yet, version 2 is downloaded in full: three apps give the six image
        // requests, the icons and big banners whose files are checked below.
        parser.getXMLString(context, url, "icon", 1, 0, 1, 0);
        await(parser::getValBool);
        assertEquals(List.of("App 1", "App 2", "App 3"), parser.getAppName());
        assertEquals(6, imageRequests.get());
        for (String name : parser.getIcon()) {
            assertTrue(name, new File(context.getFilesDir(), name).length() > 0);
        }
        for (String name : parser.getBigBanner1()) {
            assertTrue("every image is saved before the lists fill: " + name, new File(context.getFilesDir(), name).length() > 0);
        }
        // The feed text and its version are both kept per type, here icon, and url minus feed.xml
        // rebuilds the base the feed was built with.
        assertEquals(feed(2, 3, url.replace("feed.xml", "")), context.getSharedPreferences("xmlfileicon", 0).getString("xmlfileicon", ""));
        assertEquals(2, context.getSharedPreferences("moreappsicon", 0).getLong("version_Licon", 0));

        // The same parser is reused with a new type, to show that a finished download does not
        // stop a later one from filling the lists.
        parser.getXMLString(context, url, "popupbanner", 0, 0, 1, 0);
        await(parser::getValBool);
        assertEquals("a second download in the same process fills too", 3, parser.getBigBanner1().size());

        parser.getXMLString(context, url, "text", 0, 0, 0, 0);
        await(parser::getValBool);
        assertEquals("with nothing to download the lists fill at once", List.of("App 1", "App 2", "App 3"), parser.getAppName());
    }

    @Test
    public void olderFeedIsReadFromTheSavedCopy() throws Exception {
        // The saved version 5 is newer than the served version 3, so the two saved apps are listed
        // instead of the four served ones and no image is requested.
        context.getSharedPreferences("moreappsicon", 0).edit().putLong("version_Licon", 5).commit();
        context.getSharedPreferences("xmlfileicon", 0).edit().putString("xmlfileicon", feed(5, 2, "http://127.0.0.1:1/")).commit();
        MoreappsData parser = new MoreappsData(context);
        parser.getXMLString(context, serve(0, 3, 4), "icon", 1, 0, 0, 0);
        await(parser::getValBool);
        assertEquals(List.of("App 1", "App 2"), parser.getAppName());
        assertEquals(0, imageRequests.get());
    }

    @Test
    public void offlineWithNothingSavedItRetriesOnceTheNetworkIsBack() throws Exception {
        int port;
        // Opening and closing a ServerSocket on port 0 yields a port that nothing listens on yet,
        // which serve binds later.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // Removing the active network makes the device look offline to the parser.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MoreappsData parser = new MoreappsData(context);
        parser.getXMLString(context, "http://127.0.0.1:" + port + "/feed.xml", "icon", 1, 0, 0, 0);
        // The real sleep lets background work run, and idleFor advances the looper by 30 s; with
        // nothing saved to fall back on, the flag must still be false.
        Thread.sleep(500);
        idleFor(30000);
        assertFalse(parser.getValBool());

        // Restoring the network and serving on the same port must bring the lists without another
        // getXMLString call.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        serve(port, 1, 2);
        await(parser::getValBool);
        assertEquals(List.of("App 1", "App 2"), parser.getAppName());
    }
}
