/*
 * Feeds events to the main screen's WebView client, chrome client, download listener and script
 * bridge the way a WebView would, and checks what follows: the loading overlay and injected
 * scripts, downloads routed by URL kind, microphone and page permission prompts, file chooser
 * results, saving decoded data, speech, and link handling. start() sets up a fresh activity before
 * each test and takes the clients from the WebView's shadow. Effects are read back through shadows
 * of the WebView, download manager, activity, dialogs and toasts.
 */
package com.app.ai4chat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.util.Base64;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.webkit.WebViewFactory;
import android.webkit.WebViewFactoryProvider;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.web.ImageScriptProvider;
import app.web.WebBridge;

/** Calls the WebView's clients, listener and bridge the way the WebView does after the app's start. */
@RunWith(RobolectricTestRunner.class)
public class WebFeaturesTest {
    /**
     * Set fresh by start() before every test.
     */
    MainActivity activity;
    WebViewClient client;
    WebChromeClient chrome;

    @Before
    public void start() {
        activity = Robolectric.setupActivity(MainActivity.class);
        client = shadowOf(activity.webView).getWebViewClient();
        chrome = shadowOf(activity.webView).getWebChromeClient();
    }

    String lastUrl() {
        return shadowOf(activity.webView).getLastLoadedUrl();
    }

    DownloadManager.Request lastDownload() {
        DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // Returns the most recently enqueued request; requests are indexed from 0 in enqueue
        // order.
        return shadowOf(dm).getRequest(shadowOf(dm).getRequestCount() - 1);
    }

    static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling the main looper runs whatever the button's handler posted, such as a permission
        // request or an activity start.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pageLoadShowsTheOverlayInTheModesColourAndInjectsScripts() {
        // Dark mode is stored before the page starts, so the overlay colour and injected script
        // follow it.
        MainActivityTest.prefs().edit().putString("isDarkModeOn", "yes").commit();
        client.onPageStarted(activity.webView, "https://app.assistant.example/chat", null);
        assertEquals(View.VISIBLE, activity.preloaderOverlay.getVisibility());
        assertEquals(0xFF000000, ((ColorDrawable) activity.preloaderOverlay.getBackground()).getColor());
        // In dark mode, the dark script is loaded as soon as the page starts, before it finishes.
        assertEquals(activity.darkModeJs, lastUrl());
        client.onPageFinished(activity.webView, "https://app.assistant.example/chat");
        assertEquals(View.GONE, activity.preloaderOverlay.getVisibility());

        // With the flag removed, the overlay falls back to white.
        MainActivityTest.prefs().edit().remove("isDarkModeOn").commit();
        client.onPageStarted(activity.webView, "https://app.quillbright.example/", null);
        assertEquals(0xFFFFFFFF, ((ColorDrawable) activity.preloaderOverlay.getBackground()).getColor());
        client.onPageFinished(activity.webView, "https://app.quillbright.example/");
        // After this page finishes, the image click script is the last one loaded.
        assertEquals(ImageScriptProvider.modifyOnClick(), lastUrl());
    }

    @Test
    public void mediaLinkIsDownloadedWithItsMimeType() {
        // A page start on an image URL is handed to the download manager, with the MIME type
        // inferred from the .png extension.
        client.onPageStarted(activity.webView, "https://cdn.example/picture.png", null);
        DownloadManager.Request request = lastDownload();
        assertEquals("image/png", shadowOf(request).getMimeType());
        assertEquals(Uri.parse("https://cdn.example/picture.png"), shadowOf(request).getUri());
        assertEquals("File saved in Internal Storage/Downloads", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadsByKindOfUrl() throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        // A blob URL goes to a dialog instead of the download manager; its positive button starts
        // a view intent on the site's login page.
        shadowOf(activity.webView).getDownloadListener().onDownloadStart("blob:https://app.nimbus.example/1", "UA", null, "text/plain", 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Download Not Supported", shadowOf(dialog).getTitle());
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        Intent browser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://app.nimbus.example/login", browser.getDataString());

        // A data URL is handled in the app: a create-document picker asks where to save, then the
        // percent-decoded payload, here "Hello world", is written to the chosen file.
        shadowOf(activity.webView).getDownloadListener().onDownloadStart("data:text/plain;charset=UTF-8,Hello%20world", "UA", null, "text/plain", 0);
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.intent.getAction());
        File chosen = File.createTempFile("chosen", ".txt");
        shadow.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(chosen)));
        assertEquals("Hello world", new String(Files.readAllBytes(chosen.toPath()), StandardCharsets.UTF_8));

        // An ordinary https URL goes straight to the download manager with the given MIME type.
        shadowOf(activity.webView).getDownloadListener().onDownloadStart("https://files.example/report.pdf", "UA", null, "application/pdf", 10);
        assertEquals("application/pdf", shadowOf(lastDownload()).getMimeType());

        // The URL path has no usable file name, so the name comes from the Content-Disposition
        // header and the destination ends in notes.txt.
        shadowOf(activity.webView).getDownloadListener().onDownloadStart("https://files.example/get?id=7", "UA", "attachment; filename=\"notes.txt\"", "text/plain", 10);
        assertEquals("notes.txt", shadowOf(lastDownload()).getDestination().getLastPathSegment());
    }

    @Test
    public void voicePageAsksForTheMicrophone() {
        // Starting the voice page shows an explanation dialog before any permission request.
        client.onPageStarted(activity.webView, "https://app.assistant.example/voice-chat", null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Microphone Permission Required", shadowOf(dialog).getTitle());
        // Declining requests nothing.
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadowOf(activity).getLastRequestedPermission());

        client.onPageStarted(activity.webView, "https://app.assistant.example/voice-chat", null);
        // Accepting requests RECORD_AUDIO alone.
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertArrayEquals(new String[] {Manifest.permission.RECORD_AUDIO},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void pagePermissionRequestIsGranted() {
        // A one-slot array lets the anonymous request record what grant received.
        final String[][] granted = new String[1][];
        chrome.onPermissionRequest(new PermissionRequest() {
            @Override public Uri getOrigin() { return Uri.parse("https://app.assistant.example"); }
            @Override public String[] getResources() { return new String[] {PermissionRequest.RESOURCE_AUDIO_CAPTURE}; }
            @Override public void grant(String[] resources) { granted[0] = resources; }
            @Override public void deny() { }
        });
        // The chrome client grants the page's requested resources unchanged.
        assertArrayEquals(new String[] {PermissionRequest.RESOURCE_AUDIO_CAPTURE}, granted[0]);
    }

    /** Android's WebView provider parses a chooser's result; Robolectric has no provider, so this stands in. */
    static void installWebViewProvider() {
        // Answers any Statics call, such as parseResult(resultCode, data), with the picked Uri
        // when the result is OK and carries data, else null.
        Object statics = Proxy.newProxyInstance(WebViewFactoryProvider.Statics.class.getClassLoader(),
                new Class<?>[] {WebViewFactoryProvider.Statics.class}, (proxy, method, args) -> {
                    Intent data = (Intent) args[1];
                    boolean picked = (Integer) args[0] == Activity.RESULT_OK && data != null && data.getData() != null;
                    return picked ? new Uri[] {data.getData()} : null;
                });
        // Every factory method returns statics, so getStatics() reaches it.
        Object provider = Proxy.newProxyInstance(WebViewFactoryProvider.class.getClassLoader(),
                new Class<?>[] {WebViewFactoryProvider.class}, (proxy, method, args) -> statics);
        // Setting WebViewFactory's cached provider field lets FileChooserParams.parseResult find
        // the proxy; the test clears it again afterwards.
        ReflectionHelpers.setStaticField(WebViewFactory.class, "sProviderInstance", provider);
    }

    @Test
    public void fileChooserResultReachesThePage() {
        installWebViewProvider();
        // Slot 0 gets the first call's value and slot 1 the second's.
        final Uri[][] received = new Uri[2][];
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[] {"*/*"}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("*/*"); }
        };
        Uri picked = Uri.parse("content://files/1");
        for (int i = 0; i < 2; i++) {
            final int call = i;
            // Returning true tells the WebView that the app will deliver a result to the callback.
            assertTrue(chrome.onShowFileChooser(activity.webView, value -> received[call] = value, params));
            ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(100, chooser.requestCode);
            // The first pass returns a picked file; the second is a cancel with no data, which
            // must reach the page as null.
            shadowOf(activity).receiveResult(chooser.intent, i == 0 ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
                    i == 0 ? new Intent().setData(picked) : null);
        }
        // Cleared before the asserts, so a failing assert still leaves no provider behind for
        // later tests.
        ReflectionHelpers.setStaticField(WebViewFactory.class, "sProviderInstance", null);
        assertArrayEquals(new Uri[] {picked}, received[0]);
        assertNull(received[1]);
    }

    @Test
    public void receiveDataSavesTheDecodedFileWithItsTimestamp() throws Exception {
        WebBridge bridge = (WebBridge) shadowOf(activity.webView).getJavascriptInterface("AndroidInterface");
        // The path prefix is stripped and a yyyy-MM-dd_HH-mm-ss stamp goes before the extension,
        // so the file lands directly in Downloads as chat_<date>_<time>.pdf.
        bridge.receiveData("application/pdf", "../chat.pdf", Base64.encodeToString("PDF".getBytes(), Base64.DEFAULT));
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File[] saved = downloads.listFiles((dir, name) -> name.matches("chat_\\d{4}-\\d{2}-\\d{2}_\\d{2}-\\d{2}-\\d{2}\\.pdf"));
        assertEquals(1, saved.length);
        assertEquals("PDF", new String(Files.readAllBytes(saved[0].toPath()), StandardCharsets.UTF_8));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("File saved to "));

        // Produces the same name pattern as the one asserted above.
        SimpleDateFormat stamp = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.getDefault());
        // Directories named for the current second and the next four take every name the next save
        // could pick, so the write fails and the error toast shows.
        for (long now = System.currentTimeMillis(), s = 0; s < 5; s++) {
            new File(downloads, "taken_" + stamp.format(new Date(now + s * 1000)) + ".pdf").mkdirs();
        }
        bridge.receiveData("application/pdf", "taken.pdf", Base64.encodeToString("PDF".getBytes(), Base64.DEFAULT));
        assertEquals("File could not be saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void speakSpeaksInUsEnglish() {
        WebBridge bridge = (WebBridge) shadowOf(activity.webView).getJavascriptInterface("AndroidTTS");
        ShadowTextToSpeech tts = shadowOf(bridge.tts);
        // Firing the init callback with SUCCESS makes the bridge select US English.
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(Locale.US, tts.getCurrentLanguage());
        bridge.speak("Hello there");
        assertEquals("Hello there", tts.getLastSpokenText());
    }

    @Test
    public void linksLoadInTheWebViewAndProfileLinksAreSwallowed() {
        // Profile-scheme and intent links are consumed without loading anything, so the last
        // loaded URL is still the start page.
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "fb://profile/42"));
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "intent://scan/#Intent;scheme=zxing;end"));
        assertEquals(MainActivityTest.START, lastUrl());
        // An ordinary https link loads in the same WebView and is also reported as handled.
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "https://app.assistant.example/next"));
        assertEquals("https://app.assistant.example/next", lastUrl());
    }
}
