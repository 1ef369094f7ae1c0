/*
 * Checks that the package's launcher intent opens MainActivity and that the activity serves its
 * bundled start page. The test builds the activity from that intent under Robolectric and drains
 * the main looper. It then reads the URL loaded by the WebView placed first in the content view.
 * Finally it feeds a request for that URL to the WebView's client and compares the response with
 * the asset file on disk.
 */
package cn.dravivia.trial;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
    private static final String START_PAGE = "https://localhost/index.html";

    @Test
    public void launcherStartsMainActivityOnItsStartPage() throws Exception
    {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("cn.dravivia.trial");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // Runs the work queued on the main looper during setup, so the loaded URL is recorded
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup content = activity.findViewById(android.R.id.content);
        // Assumes the WebView is the content view's first child; any other view there makes this
        // cast throw.
        WebView webView = (WebView) content.getChildAt(0);
        assertEquals(START_PAGE, shadowOf(webView).getLastLoadedUrl());

        WebResourceResponse page = shadowOf(webView).getWebViewClient()
                .shouldInterceptRequest(webView, request(START_PAGE));
        assertEquals("text/html", page.getMimeType());
        // A relative path, so the test must run with the module directory as the working
        // directory.
        assertEquals(Files.readString(Paths.get("src/main/assets/www/index.html")),
                new String(page.getData().readAllBytes(), StandardCharsets.UTF_8));
    }

    private static WebResourceRequest request(String url)
    {
        // A plain GET main-frame request with no redirect, gesture or headers; only the URL
        // varies.
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }
}
