/*
 * Checks that SwingAndroidUtils.downloadUrl hands a request to the system DownloadManager, read
 * back through Robolectric's ShadowDownloadManager. With false, the given URL is enqueued at once.
 * With true, the URL is first followed through an HTTP redirect asynchronously, which is why that
 * test waits, and the final address is enqueued. In both cases the destination is the public
 * Downloads folder under the given file name.
 */
package com.belvirio.swing_module;

import android.app.DownloadManager;
import android.content.Context;
import android.os.Environment;

import com.belvirio.swing_module.system.utils.SwingAndroidUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDownloadManager;

import java.net.InetSocketAddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DownloadTest extends AppHarness {

    private ShadowDownloadManager downloads() {
        return shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    private void assertRequested(String url, String fileName) {
        // Checks the newest request, at index count minus one, so earlier enqueues do not matter.
        // Its destination path must end in Downloads/ followed by the file name.
        DownloadManager.Request request = downloads().getRequest(downloads().getRequestCount() - 1);
        assertEquals(url, shadowOf(request).getUri().toString());
        String destination = shadowOf(request).getDestination().getPath();
        assertTrue(destination, destination.endsWith(Environment.DIRECTORY_DOWNLOADS + "/" + fileName));
    }

    @Test
    public void aDirectDownloadIsEnqueuedIntoDownloads() {
        SwingAndroidUtils.downloadUrl(false, "http://www.mobile-builder.example/files/app.apk", "app.apk", app);

        assertEquals(1, downloads().getRequestCount());
        assertRequested("http://www.mobile-builder.example/files/app.apk", "app.apk");
    }

    @Test
    public void aRedirectedDownloadEnqueuesTheFinalUrl() throws Exception {
        // Port 0 lets the system pick a free port, read back through getAddress below.
        HttpServer files = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        files.createContext("/", exchange -> {
            if (exchange.getRequestURI().getPath().equals("/latest")) {
                exchange.getResponseHeaders().add("Location", "/files/app-2.apk");
                // A 302 with a relative Location and no body (-1). The expected URL, base +
                // /files/app-2.apk, shows the app must resolve it against the server's address.
                exchange.sendResponseHeaders(302, -1);
            } else {
                exchange.sendResponseHeaders(200, 3);
                exchange.getResponseBody().write("apk".getBytes());
            }
            exchange.close();
        });
        files.start();
        String base = "http://localhost:" + files.getAddress().getPort();
        try {
            SwingAndroidUtils.downloadUrl(true, base + "/latest", "app.apk", app);
            waitFor(() -> downloads().getRequestCount() == 1);
        } finally {
            // Stopped in finally so that a failed wait does not leave the server running.
            files.stop(0);
        }
        assertRequested(base + "/files/app-2.apk", "app.apk");
    }
}
