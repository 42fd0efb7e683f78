/*
 * Builds a one-shot javascript: URL that turns the download anchors beside generated images into
 * direct links to the image data. For each of image_0 to image_5 present in the page, the script
 * walks the children of the image's parent element. Every child anchor loses its onclick, and gets
 * a download attribute equal to the image id and an href equal to the image's src. Missing ids are
 * skipped, so a page with two images changes only the anchors beside those two. Unlike the scripts
 * in AppWebViewClient, this one runs once and does not reschedule itself, so images added after it
 * runs are left untouched.
 */
package app.web;

import android.util.Log;
import android.webkit.JavascriptInterface;

/**
 * Holds only a static method and is declared abstract, so it cannot be instantiated.
 */
public abstract class ImageScriptProvider  {
    /**
     * AppWebViewClient calls modifyOnClick directly from Java and passes the returned string to
     * WebView.loadUrl. The annotation has no effect on that direct call.
     */
    @JavascriptInterface
    public static String modifyOnClick() {
        // Logs at error level on every call, which is each time a matching page finishes loading.
        Log.e("BSDK", "Blob download in JSInterface");
        // Each block declares its own const collection inside its if-block, so the repeated names
        // do not clash, and the var divParent is simply reassigned. In a Java string literal, \'
        // is a plain single quote, so every tag test compares against 'A'. tagName is upper case
        // for HTML elements, so the test matches a elements.
        return "javascript: console.log('start');" +
                "if (document.getElementById('image_0') !== null) {" +
                "console.log('zero start');" +
                "var image_0 = document.getElementById('image_0');" +
                "var divParent = image_0.parentElement;" +
                "const collection = divParent.children;" +
                "console.log('zero start 2');" +
                "console.log(collection.length);" +
                "for (let i = 0; i < collection.length; i++) {" +
                "console.log(collection[i].tagName);" +
                "if(collection[i].tagName == \'A\') {" +
                "console.log('zero start 3');" +
                "collection[i].removeAttribute('onclick');" +
                "collection[i].setAttribute('download', 'image_0');" +
                "collection[i].setAttribute('href', image_0.src);" +
                "}" +
                "}" +
                "console.log('zero end');" +
                "}" +
                "if (document.getElementById('image_1') !== null) {" +
                "console.log('one start');" +
                "var image_1 = document.getElementById('image_1');" +
                "var divParent = image_1.parentElement;" +
                "const collection = divParent.children;" +
                "for (let i = 0; i < collection.length; i++) {" +
                "if(collection[i].tagName == \'A\') {" +
                "console.log('one start 3');" +
                "collection[i].removeAttribute('onclick');" +
                "collection[i].setAttribute('download', 'image_1');" +
                "collection[i].setAttribute('href', image_1.src);" +
                "}" +
                "}" +
                "console.log('one end');" +
                "}" +
                "if (document.getElementById('image_2') !== null) {" +
                "console.log('two start');" +
                "var image_2 = document.getElementById('image_2');" +
                "var divParent = image_2.parentElement;" +
                "const collection = divParent.children;" +
                "for (let i = 0; i < collection.length; i++) {" +
                "if(collection[i].tagName == \'A\' ) {" +
                "console.log('two start 3');" +
                "collection[i].removeAttribute('onclick');" +
                "collection[i].setAttribute('download', 'image_2');" +
                "collection[i].setAttribute('href', image_2.src);" +
                "}" +
                "}" +
                "console.log('two end');" +
                "}" +
                "if (document.getElementById('image_3') !== null) {" +
                "console.log('three start');" +
                "var image_3 = document.getElementById('image_3');" +
                "var divParent = image_3.parentElement;" +
                "const collection = divParent.children;" +
                "for (let i = 0; i < collection.length; i++) {" +
                "if(collection[i].tagName == \'A\') {" +
                "console.log('three start 3');" +
                "collection[i].removeAttribute('onclick');" +
                "collection[i].setAttribute('download', 'image_3');" +
                "collection[i].setAttribute('href', image_3.src);" +
                "}" +
                "}" +
                "console.log('three end');" +
                "}" +
                "if (document.getElementById('image_4') !== null) {" +
                "console.log('four start');" +
                "var image_4 = document.getElementById('image_4');" +
                "var divParent = image_4.parentElement;" +
                "const collection = divParent.children;" +
                "for (let i = 0; i < collection.length; i++) {" +
                "if(collection[i].tagName == \'A\') {" +
                "console.log('four start 3');" +
                "collection[i].removeAttribute('onclick');" +
                "collection[i].setAttribute('download', 'image_4');" +
                "collection[i].setAttribute('href', image_4.src);" +
                "}" +
                "}" +
                "console.log('four end');" +
                "}" +
                "if (document.getElementById('image_5') !== null) {" +
                "console.log('five start');" +
                "var image_5 = document.getElementById('image_5');" +
                "var divParent = image_5.parentElement;" +
                "const collection = divParent.children;" +
                "for (let i = 0; i < collection.length; i++) {" +
                "if(collection[i].tagName == \'A' ) {" +
                "console.log('five start 3');" +
                "collection[i].removeAttribute('onclick');" +
                "collection[i].setAttribute('download', 'image_5');" +
                "collection[i].setAttribute('href', image_5.src);" +
                "}" +
                "}" +
                "console.log('five end');" +
                "}" +
                "console.log('end');";
    }
}
