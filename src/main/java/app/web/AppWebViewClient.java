/*
 * Drives page-lifecycle behaviour for the app's WebView. When a page starts, it shows a themed
 * preloader overlay, queues a DownloadManager download for URLs that look like media files, and
 * shows permission rationale dialogs on microphone or storage pages. When the page finishes, it
 * hides the overlay and injects JavaScript chosen by substrings of the URL. That script either
 * routes in-page downloads to the native side or applies the dark or light theme. The theme is
 * read from the "MyPref" SharedPreferences on each event and shared with MainActivity through
 * darkModeJs, lightModeJs and its apply methods. All link navigation is kept inside this WebView.
 */
package app.web;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.app.ai4chat.MainActivity;

import util.ActivityPermissions;

public final class AppWebViewClient extends WebViewClient {
    public final MainActivity activity;
    public AppWebViewClient(MainActivity _activity) {
        activity = _activity;
    }
    /**
     * Runs after each page load. The overlay shown in onPageStarted is hidden here, so the two
     * methods must stay paired. Every URL test below uses contains, so a match anywhere in the URL
     * counts, including in the query string.
     */
    @Override
    public final void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        activity.preloaderOverlay.setVisibility(View.GONE);
        activity.webView.requestFocus();

        // Both scripts check first that their target exists. On pages of this host without
        // downloadBlob or #downloadPdf they do nothing.
        if (url.contains("app.nimbus.example")) {
            // Replaces the page's global downloadBlob with a wrapper. The wrapper builds a Blob,
            // reads it as a data URL, and passes only the base64 part after the first comma,
            // together with the MIME type and file name, to AndroidInterface.receiveData. The
            // replacement is made only if downloadBlob already exists when the page finishes
            // loading.
            webView.loadUrl("javascript:if (typeof downloadBlob !== 'undefined') {" +
                    "    const originalDownloadBlob = downloadBlob;" +
                    "    downloadBlob = function(content, fileName, mimeType) {" +
                    "        const blob = new Blob([content], { type: mimeType });" +
                    "        const reader = new FileReader();" +
                    "        reader.readAsDataURL(blob);" +
                    "        reader.onloadend = function() {" +
                    "            const base64data = reader.result.split(',')[1];" +
                    "            AndroidInterface.receiveData(mimeType, fileName, base64data);" +
                    "        }" +
                    "    }" +
                    "}");
            // Takes over the #downloadPdf click. Each li in #chatList adds the text of its first
            // .chat__bubble, prefixed "User: " for bubbles with chat__bubble--me and "AI
            // Assistant: " otherwise. jsPDF writes one line per message at x 10 and y 10, 20, 30
            // and so on, and the result goes to receiveData as chat.pdf. preventDefault stops the
            // element's own click action.
            webView.loadUrl("javascript:if (document.getElementById('downloadPdf')) {" +
                    "    document.getElementById('downloadPdf').onclick = function(e) {" +
                    "        e.preventDefault();" +
                    "        const chatList = document.getElementById('chatList');" +
                    "        const content = [];" +
                    "        for (const li of chatList.getElementsByTagName('li')) {" +
                    "            const bubble = li.getElementsByClassName('chat__bubble')[0];" +
                    "            const text = bubble.textContent || bubble.innerText;" +
                    "            const role = bubble.classList.contains('chat__bubble--me') ? 'User: ' : 'AI Assistant: ';" +
                    "            content.push({ role, text });" +
                    "        }" +
                    "        const { jsPDF } = window.jspdf;" +
                    "        const doc = new jsPDF();" +
                    "        let y = 10;" +
                    "        content.forEach(item => {" +
                    "            doc.text(item.role + item.text, 10, y);" +
                    "            y += 10;" +
                    "        });" +
                    "        const pdfData = doc.output('datauristring');" +
                    "        const base64data = pdfData.split(',')[1];" +
                    "        AndroidInterface.receiveData('application/pdf', 'chat.pdf', base64data);" +
                    "    };" +
                    "}");
        }

        // Runs the one-shot link rewrite from ImageScriptProvider. Pages of this host whose URL
        // also contains "image" get the repeating script below as well, and that script targets
        // different element ids.
        if (url.contains("app.quillbright.example")) {
            activity.webView.loadUrl(ImageScriptProvider.modifyOnClick());
        }

        // These branches exclude each other and are tested in order. A URL matching both words
        // never reaches the "art" test, and only URLs matching neither get the theme script. "art"
        // matches anywhere, so a path such as /start or /chart also takes that branch and skips
        // theming on finish.
        if (url.contains("quillbright") && url.contains("image")) {
            // foo rewrites the anchors for image_one to image_six, then schedules itself again
            // every 1000 ms with no stop condition. Images that appear later therefore still get
            // their links updated. Each block declares its own const collection inside its
            // if-block, so the repeated names do not clash.
            Log.e("BSDK", "image js injection running");
            Log.e("BSDK", "Blob download in JSInterface");
            // Repeatedly points the download links next to each image at the image source
            activity.webView.loadUrl("javascript: console.log('start');" +
                    "function foo() {" +
                    "if (document.getElementById('image_one') !== null) {" +
                    "console.log('zero start');" +
                    "var image_one = document.getElementById('image_one');" +
                    "var divParent = image_one.parentElement;" +
                    "const collection = divParent.children;" +
                    "console.log('zero start 2');" +
                    "console.log(collection.length);" +
                    "for (let i = 0; i < collection.length; i++) {" +
                    "console.log(collection[i].tagName);" +
                    "if(collection[i].tagName == 'A') {" +
                    "console.log('zero start 3');" +
                    "collection[i].removeAttribute('onclick');" +
                    "collection[i].setAttribute('download', 'image_one');" +
                    "collection[i].setAttribute('href', image_one.src);" +
                    "}" +
                    "}" +
                    "console.log('zero end');" +
                    "}" +
                    "if (document.getElementById('image_two') !== null) {" +
                    "console.log('one start');" +
                    "var image_two = document.getElementById('image_two');" +
                    "var divParent = image_two.parentElement;" +
                    "const collection = divParent.children;" +
                    "for (let i = 0; i < collection.length; i++) {" +
                    "if(collection[i].tagName == 'A') {" +
                    "console.log('one start 3');" +
                    "collection[i].removeAttribute('onclick');" +
                    "collection[i].setAttribute('download', 'image_two');" +
                    "collection[i].setAttribute('href', image_two.src);" +
                    "}" +
                    "}" +
                    "console.log('one end');" +
                    "}" +
                    "if (document.getElementById('image_three') !== null) {" +
                    "console.log('two start');" +
                    "var image_three = document.getElementById('image_three');" +
                    "var divParent = image_three.parentElement;" +
                    "const collection = divParent.children;" +
                    "for (let i = 0; i < collection.length; i++) {" +
                    "if(collection[i].tagName == 'A' ) {" +
                    "console.log('two start 3');" +
                    "collection[i].removeAttribute('onclick');" +
                    "collection[i].setAttribute('download', 'image_three');" +
                    "collection[i].setAttribute('href', image_three.src);" +
                    "}" +
                    "}" +
                    "console.log('two end');" +
                    "}" +
                    "if (document.getElementById('image_four') !== null) {" +
                    "console.log('three start');" +
                    "var image_four = document.getElementById('image_four');" +
                    "var divParent = image_four.parentElement;" +
                    "const collection = divParent.children;" +
                    "for (let i = 0; i < collection.length; i++) {" +
                    "if(collection[i].tagName == 'A') {" +
                    "console.log('three start 3');" +
                    "collection[i].removeAttribute('onclick');" +
                    "collection[i].setAttribute('download', 'image_four');" +
                    "collection[i].setAttribute('href', image_four.src);" +
                    "}" +
                    "}" +
                    "console.log('three end');" +
                    "}" +
                    "if (document.getElementById('image_five') !== null) {" +
                    "console.log('four start');" +
                    "var image_five = document.getElementById('image_five');" +
                    "var divParent = image_five.parentElement;" +
                    "const collection = divParent.children;" +
                    "for (let i = 0; i < collection.length; i++) {" +
                    "if(collection[i].tagName == 'A') {" +
                    "console.log('four start 3');" +
                    "collection[i].removeAttribute('onclick');" +
                    "collection[i].setAttribute('download', 'image_five');" +
                    "collection[i].setAttribute('href', image_five.src);" +
                    "}" +
                    "}" +
                    "console.log('four end');" +
                    "}" +
                    "if (document.getElementById('image_six') !== null) {" +
                    "console.log('five start');" +
                    "var image_six = document.getElementById('image_six');" +
                    "var divParent = image_six.parentElement;" +
                    "const collection = divParent.children;" +
                    "for (let i = 0; i < collection.length; i++) {" +
                    "if(collection[i].tagName == 'A' ) {" +
                    "console.log('five start 3');" +
                    "collection[i].removeAttribute('onclick');" +
                    "collection[i].setAttribute('download', 'image_six');" +
                    "collection[i].setAttribute('href', image_six.src);" +
                    "}" +
                    "}" +
                    "console.log('five end');" +
                    "}" +
                    "setTimeout(foo, 1000);" +
                    "}" +
                    "foo();" +
                    "console.log('end');");
        }
        else if (url.contains("art")) {
            // goo handles only image_one, for a different layout. It climbs two levels to the
            // image's grandparent, takes that element's second child, and rewrites the anchors
            // among that child's children. If the grandparent has fewer than two children, reading
            // collection[1].children throws before setTimeout is reached, and the retry loop ends.
            Log.e("BSDK", "art js injection running");
            Log.e("BSDK", "Blob download in JSInterface");
            activity.webView.loadUrl("javascript: console.log('start');" +
                    "function goo() {" +
                    "if (document.getElementById('image_one') !== null) {" +
                    "console.log('zero start');" +
                    "var image_one = document.getElementById('image_one');" +
                    "var image_one_parent_div = image_one.parentElement;" +
                    "var divParent = image_one_parent_div.parentElement;" +
                    "const collection = divParent.children;" +
                    "console.log('zero start 2');" +
                    "console.log(collection.length);" +
                    "const collectionTwo = collection[1].children;" +
                    "console.log('zero start 2');" +
                    "console.log(collectionTwo.length);" +
                    "for (let i = 0; i < collectionTwo.length; i++) {" +
                    "console.log(collectionTwo[i].tagName);" +
                    "if(collectionTwo[i].tagName == 'A') {" +
                    "console.log('zero start 3');" +
                    "collectionTwo[i].removeAttribute('onclick');" +
                    "collectionTwo[i].setAttribute('download', 'image_one');" +
                    "collectionTwo[i].setAttribute('href', image_one.src);" +
                    "}" +
                    "}" +
                    "console.log('zero end');" +
                    "}" +
                    "setTimeout(goo, 1000);" +
                    "}" +
                    "goo();" +
                    "console.log('end');");
        }
        else {
            // Theme on finish works as follows. "yes" loads the dark script, taken from the
            // darkModeJS preference or, when that is absent, from activity.darkModeJs, and applies
            // native dark styling. "no" loads the light script. A missing key reads as "NULL", and
            // any value other than "yes" or "no" leaves the page unchanged.
            SharedPreferences sp = activity.getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            String isDarkMode = sp.getString("isDarkModeOn", "NULL");
            String darkModeJS = sp.getString("darkModeJS", activity.darkModeJs);
            if (isDarkMode.equals("yes")) {
                activity.webView.loadUrl(darkModeJS);
                activity.applyDarkMode();
            }
            else if (isDarkMode.equals("no")) {
                activity.webView.loadUrl(activity.lightModeJs);
                activity.applyLightMode();
            }
        }
    }
    /**
     * Runs as each navigation begins. The checks below are independent, so one URL can both start
     * a download and show a permission dialog. The overlay and theme steps at the end always run.
     */
    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Saves the WebView's cookies to storage when the dashboard URL starts loading. The test
        // is an exact equality, so a query string or trailing slash skips it.
        if (url.equals("https://app.nimbus.example/dashboard")) {
            CookieManager.getInstance().flush();
        }
        // Media files are detected by substring, tested in the order mp3, png, jpg/jpeg, mp4. For
        // example, ".../clip.mp4?thumb=a.png" contains ".png" and is queued as image/png.
        // Navigation is not stopped, so the WebView still loads the URL while DownloadManager
        // fetches it separately.
        if (url.contains(".mp3") || url.contains(".png") || url.contains(".jpg") || url.contains(".jpeg") || url.contains(".mp4")) {
            String cookies = CookieManager.getInstance().getCookie(url);
            String mimeType;
            if (url.contains(".mp3")) {
                mimeType = "audio/mpeg";
            }
            else if (url.contains(".png")) {
                mimeType = "image/png";
            }
            else if (url.contains(".jpg") || url.contains(".jpeg")) {
                mimeType = "image/jpeg";
            }
            else if (url.contains(".mp4")) {
                mimeType = "video/mp4";
            }
            else {
                mimeType = "*/*";
            }
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setMimeType(mimeType);
            // Forwards the WebView's cookies for this URL, so the download request carries the
            // same session as the page.
            request.addRequestHeader("cookie", cookies);
            request.addRequestHeader("User-Agent", "Android Webview");
            request.setDescription("Downloading file...");
            // No Content-Disposition is available here, so the file name is guessed from the URL
            // and MIME type alone.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, null, mimeType));
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // Allows downloads over metered and roaming networks.
            request.setAllowedOverMetered(true);
            request.setAllowedOverRoaming(true);
            DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
            dm.enqueue(request);
            Toast.makeText(activity, "File saved in Internal Storage/Downloads", Toast.LENGTH_SHORT).show();
        }
        // Runtime permission checks exist only from Android 6.0 (M). The dialog reappears on every
        // matching page start until the permission is granted. Continue uses listener index 3,
        // which requests RECORD_AUDIO, and Not Now uses index 2, which does nothing.
        if (url.contains("voice") || url.contains("microphone")) {
            Log.e("BSDK", "voice url detected");
            Log.e("BSDK", "in checkAndRequestMicrophonePermission");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ActivityPermissions.checkMicrophonePermission(activity) != PackageManager.PERMISSION_GRANTED) {
                    Log.e("BSDK", "in showMicrophonePermissionRationaleDialog");
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("Microphone Permission Required");
                    builder.setMessage("We need microphone permission for voice chats. You can deny it now and enable it later in the app settings if you wish.");
                    builder.setPositiveButton("Continue", new PermissionDialogListener(activity, 3));
                    builder.setNegativeButton("Not Now", new PermissionDialogListener(activity, 2));
                    builder.show();
                }
            }
        }
        // The storage rationale is shown only from M up to but not including Q, and only while
        // storage permission is not granted. Continue uses index 1 to request
        // WRITE_EXTERNAL_STORAGE, and Not Now uses index 0, which does nothing.
        if (url.contains("music-to") || url.contains("text-to") || url.contains("image-to") || url.contains("video-to") || url.contains("image-editor") || url.contains("headshot") || url.contains("upscale") || url.contains("chat-file") || url.contains("image-resizer") || url.contains("speech-to") || url.contains("audio-to") || url.contains("avatar")) {
            Log.e("BSDK", "storage url detected");
            Log.e("BSDK", "in checkAndRequestStoragePermission");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ActivityPermissions.checkStoragePermission(activity) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                AlertDialog.Builder storageDialog = new AlertDialog.Builder(activity);
                storageDialog.setTitle("Storage Permission Required");
                storageDialog.setMessage("We need storage permission to download files. This permission might also be required to select files for content generation." +
                        "You can deny it now and enable it later in the app settings if you wish.");
                storageDialog.setPositiveButton("Continue", new PermissionDialogListener(activity, 1));
                storageDialog.setNegativeButton("Not Now", new PermissionDialogListener(activity, 0));
                storageDialog.show();
            }
        }
        // The overlay is black only for "yes". "no", a missing key and any other value give white.
        // The overlay is made visible here and hidden again in onPageFinished.
        SharedPreferences sp = activity.getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        String isDarkMode = sp.getString("isDarkModeOn", "NULL");
        if (isDarkMode.equals("yes")) {
            activity.preloaderOverlay.setBackgroundColor(Color.BLACK);
        }
        else {
            activity.preloaderOverlay.setBackgroundColor(Color.WHITE);
        }
        activity.preloaderOverlay.setVisibility(View.VISIBLE);
        // Uses the same preference rules as on finish. Applying them at start as well means pages
        // that take the image or "art" branches on finish still get the theme script here.
        String darkModeJS = sp.getString("darkModeJS", activity.darkModeJs);
        if (isDarkMode.equals("yes")) {
            activity.webView.loadUrl(darkModeJS);
            activity.applyDarkMode();
        }
        else if (isDarkMode.equals("no")) {
            activity.webView.loadUrl(activity.lightModeJs);
            activity.applyLightMode();
        }
    }
    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if(url == null) {
            return true;
        }
        else if (!TextUtils.isEmpty(host) && url.startsWith("fb://") && host.contains("profile")){
            return true;
        }
        if(!TextUtils.isEmpty(host) && url.startsWith("intent://")){
            return true;
        }
        else {
            webView.loadUrl(url);
            return true;
        }
    }
}
