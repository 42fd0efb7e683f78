/*
 * Hosts a WebView that loads a signup page when the device reports a network, and otherwise shows
 * a no-connection message with a retry button. Preferences in "MyPref" drive the look:
 * isDarkModeOn picks a page-wide CSS filter script plus matching drawer and button colors, and
 * isFABVisible shows or hides the floating button. onCreate must look up every view before
 * loadContent, which reads them. onResume reapplies theme and button visibility only when
 * returnFromAdvancedSettings is "true". Drawer items navigate the WebView, back presses unwind
 * drawer, then web history, then exit, and onActivityResult answers file chooser and document-save
 * results.
 */
package com.app.ai4chat;

import helper.WebSettingsHelper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import ui.RetryClickListener;
import ui.DrawerToggle;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;

import support.FabClickListener;

import app.web.AppChromeClient;
import app.web.AppWebViewClient;
import app.web.AppDownloadListener;
import app.web.ClearFlagTimerTask;
import app.web.WebBridge;

/**
 * Also receives drawer item selections, since onCreate registers it on the navigation view.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    public WebView webView;

    public TextView messageText;

    public RelativeLayout preloaderOverlay;

    public WebSettings webSettings;

    public Button retryButton;
    public FloatingActionButton fab;
    /**
     * Set true on a back press that has no drawer or web history to unwind; a further such press
     * while it is still true finishes the activity.
     */
    public boolean exitPending = false;//On back pressed
    public static final int DEFAULT_MODE = 0;
    public DrawerLayout drawerLayout;
    /**
     * Single-Uri file chooser callback; onActivityResult answers it with the picked Uri or null,
     * then drops it.
     */
    public ValueCallback filePathCallback;
    /**
     * Uri-array file chooser callback; onActivityResult answers it from
     * FileChooserParams.parseResult, then drops it.
     */
    public ValueCallback filePathCallbackLollipop;
    /**
     * Request code that routes a result to the chooser callbacks.
     */
    private static final int INPUT_FILE_REQUEST_CODE = 100;
    /**
     * Request code for the create-document flow whose result receives fileContent.
     */
    private static final int CREATE_FILE = 1;

    /**
     * javascript: URL that appends a style element giving the html root a filter with invert(0%),
     * so the page shows its own colors; each run adds another element, and the later one wins in
     * the cascade.
     */
    public final String lightModeJs = "javascript:var css = 'html {" +
            "-webkit-filter: saturate(100%) grayscale(0%) brightness(100%) contrast(100%) invert(0%) hue-rotate(0deg); " +
            " -moz-filter: saturate(100%) grayscale(0%) brightness(100%) contrast(100%) invert(0%) hue-rotate(0deg); " +
            " -o-filter: saturate(100%) grayscale(0%) brightness(100%) contrast(100%) invert(0%) hue-rotate(0deg); " +
            " -ms-filter: saturate(100%) grayscale(0%) brightness(100%) contrast(100%) invert(0%) hue-rotate(0deg); " +
            "}';" +
            "head = document.getElementsByTagName('head')[0];" +
            "style = document.createElement('style');" +
            "style.type = 'text/css';" +
            "if (style.styleSheet){" +
            "style.styleSheet.cssText = css;" +
            "} else {" +
            "style.appendChild(document.createTextNode(css));" +
            "}" +
            "head.appendChild(style);";

    /**
     * Same script with invert(100%), flipping every page color so light backgrounds render dark;
     * also the fallback when the darkModeJS preference is unset.
     */
    public final String darkModeJs = "javascript:var css = 'html {" +
            "-webkit-filter: saturate(100%) grayscale(0%) brightness(100%) contrast(100%) invert(100%) hue-rotate(0deg); " +
            " -moz-filter: saturate(100%) grayscale(0%) brightness(100%) contrast(100%) invert(100%) hue-rotate(0deg); " +
            " -o-filter: saturate(100%) grayscale(0%) brightness(100%) contrast(100%) invert(100%) hue-rotate(0deg); " +
            " -ms-filter: saturate(100%) grayscale(0%) brightness(100%) contrast(100%) invert(100%) hue-rotate(0deg); " +
            "}';" +
            "head = document.getElementsByTagName('head')[0];" +
            "style = document.createElement('style');" +
            "style.type = 'text/css';" +
            "if (style.styleSheet){" +
            "style.styleSheet.cssText = css;" +
            "} else {" +
            "style.appendChild(document.createTextNode(css));" +
            "}" +
            "head.appendChild(style);";



    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        preloaderOverlay = findViewById(R.id.preloaderOverlay);
        webView = findViewById(R.id.webview);
        messageText = findViewById(R.id.textview);
        retryButton = findViewById(R.id.retrybtn);
        webSettings = webView.getSettings();

        // Found before loadContent runs, since loadContent may call applyDarkMode or
        // applyLightMode, which tint this button.
        fab = findViewById(R.id.fab);

        // An unset "isFABVisible" reads as "no", so the button starts hidden; any other value
        // keeps the layout's visibility.
        SharedPreferences sharedPref = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        //retrieve the values
        String fabValue = sharedPref.getString("isFABVisible", "no");
        if(fabValue.equals("yes"))
            fab.setVisibility(View.VISIBLE);
        else if(fabValue.equals("no"))
            fab.setVisibility(View.GONE);

        // Needs webSettings, webView, messageText, retryButton and fab already assigned above.
        loadContent();

        drawerLayout = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        // The next lines sync the toggle by hand: arrow position 1 when the drawer is open and 0
        // when closed, plus the matching accessibility description.
        DrawerToggle toggle = new DrawerToggle(this, drawerLayout, toolbar);
        // Register the toggle as a drawer listener
        drawerLayout.addDrawerListener(toggle);
        // Sync the toggle with the current drawer state
        toggle.setPosition(toggle.drawerLayout.isDrawerOpen(GravityCompat.START) ? 1.0F : 0.0F);
        // An open drawer gets the close description and a closed one the open description, so the
        // icon describes what a tap will do.
        int description = toggle.drawerLayout.isDrawerOpen(GravityCompat.START) ? toggle.closeDescription : toggle.openDescription;
        // The warned flag makes this warning appear at most once per toggle when the navigation
        // icon is hidden.
        if (!toggle.warned && !toggle.delegate.isNavigationVisible()) {
            Log.w("ActionBarDrawerToggle",
                    "DrawerToggle may not show up because NavigationIcon is not visible. You may need to call actionbar.setDisplayHomeAsUpEnabled(true);");
            toggle.warned = true;
        }
        toggle.delegate.setUpIndicator(toggle.arrowDrawable, description);
        // Runs after loadContent, so it replaces any icon tint list a theme method set there with
        // none, leaving icons in their own colors.
        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(this);
        // Raises the navigation view to the top of its parent's child order so it draws above the
        // content.
        navigationView.bringToFront();

        retryButton.setOnClickListener(new RetryClickListener(MainActivity.this));
        // The listener gets the same preferences object used above to read isFABVisible.
        fab.setOnClickListener(new FabClickListener(MainActivity.this, sharedPref));
    }

    /**
     * Branches on connectivity: with a network it configures and loads the WebView and applies the
     * saved theme; without one it only shows a toast and the message and enables retry.
     */
    public final void loadContent() {
        ConnectivityManager cm = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);

        // getActiveNetworkInfo returns null when no network is active, which counts as not
        // connected; a network still connecting counts as connected.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();

        if (isConnected) {
            webSettings.setJavaScriptEnabled(true);
            // Settings made on the following lines run after this helper, so they win over any of
            // the same settings it makes.
            WebSettingsHelper.configure(webSettings);
            webSettings.setAllowFileAccess(true);
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSettings.setDomStorageEnabled(true);
            webSettings.setDefaultTextEncodingName("utf-8");
            webSettings.setLoadsImagesAutomatically(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setAllowFileAccess(true);
            webSettings.setAllowContentAccess(true);
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setUserAgentString("");
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

            // Two separate WebBridge instances, one under each JavaScript name, so page scripts
            // can reach either AndroidInterface or AndroidTTS.
            webView.addJavascriptInterface(new WebBridge(MainActivity.this), "AndroidInterface");
            webView.addJavascriptInterface(new WebBridge(MainActivity.this), "AndroidTTS");

            // Both the chrome client and the page client receive this activity.
            webView.setWebChromeClient(new AppChromeClient(MainActivity.this));

            webView.setWebViewClient(new AppWebViewClient(MainActivity.this));

            webView.loadUrl("https://app.assistant.example/signup-android?ref=Android");

            Log.e("BSDK","tuti10");
            SharedPreferences sharedPref = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            //retrieve the values
            String nightModeVal = sharedPref.getString("isDarkModeOn", "NULL");
            Log.e("BSDK",nightModeVal);
            if(nightModeVal.equals("no")) {
                Log.e("BSDK","tuti11");
                // Light script plus native light colors keep the page and the drawer in step.
                webView.loadUrl(lightModeJs);
                applyLightMode();
            }
            else if(nightModeVal.equals("yes")) {
                Log.e("BSDK","tuti12");

                // A stored darkModeJS replaces the built-in dark script, which serves only as the
                // fallback.
                String darkModeValue = sharedPref.getString("darkModeJS", darkModeJs);

                webView.loadUrl(darkModeValue);
                applyDarkMode();
            }
            webView.setDownloadListener(new AppDownloadListener(MainActivity.this));

            // Hides the no-connection message and retry button that an earlier failed attempt may
            // have shown.
            messageText.setVisibility(View.INVISIBLE);
            retryButton.setEnabled(false);
            retryButton.setVisibility(View.INVISIBLE);

        } else {
            // Retry is enabled here and disabled on success, so it can only be tapped after a
            // failed check.
            Toast.makeText(MainActivity.this, "Can't connect to the internet.", Toast.LENGTH_SHORT).show();
            messageText.setText("                      No connection! \n Please ensure mobile data or WiFi is enabled.");
            retryButton.setEnabled(true);

        }
    }

    /**
     * Text the CREATE_FILE result writes out; String.getBytes encodes it in the platform default
     * charset.
     */
    public String fileContent = "";

    /**
     * Handles two request codes in turn: CREATE_FILE writes fileContent, then any code other than
     * INPUT_FILE_REQUEST_CODE returns; for example code 1 saves the document and stops at the
     * return, since 1 is not 100.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CREATE_FILE && resultCode == RESULT_OK) {
            // Write the pending content to the document the user created.
            if (data != null) {
                Uri uri = data.getData();
                try {
                    // Opens the chosen document in write mode "w"; a null descriptor skips the
                    // write without any message.
                    ParcelFileDescriptor pfd = getContentResolver().
                            openFileDescriptor(uri, "w");
                    if (pfd != null) {
                        // Try-with-resources closes the stream and then the descriptor, even if
                        // the write throws.
                        try (ParcelFileDescriptor descriptor = pfd;
                             FileOutputStream fileOutputStream = new FileOutputStream(pfd.getFileDescriptor())) {
                            fileOutputStream.write(fileContent.getBytes());
                        }
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(this, "Document could not be saved", Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(this, "Document could not be saved", Toast.LENGTH_SHORT).show();
                }
            }
        }
        // Only file chooser results get past this point.
        if (requestCode != INPUT_FILE_REQUEST_CODE ) {
            return;
        }
        // A cancelled or empty result still answers the callback, with null, so the page learns
        // nothing was picked.
        if (filePathCallback != null) {
            Uri result = null;
            if (data != null && resultCode == RESULT_OK) {
                result = data.getData();
            }
            filePathCallback.onReceiveValue(result);
            // Cleared so a later result cannot answer the same callback a second time.
            filePathCallback = null;
        }

        if (filePathCallbackLollipop != null) {
            // parseResult yields null when the result is not OK, which the page reads as no
            // selection.
            final Uri[] results = WebChromeClient.FileChooserParams.parseResult(resultCode, data);
            filePathCallbackLollipop.onReceiveValue(results);
            filePathCallbackLollipop = null;
        }
    }
    /**
     * Back press order: close an open drawer, else step back in web history, else use the
     * two-press exit.
     */
    @Override
    public final void onBackPressed() {
        if(drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers();
        }

        else if (webView.canGoBack()) {
            webView.goBack();
        }
        else {
            // A second press while the flag is still true exits.
            if (exitPending) {
                finish();
            } else {
                Toast.makeText(this, "Press again to exit.", Toast.LENGTH_SHORT).show();
            }
            // Every root-level press starts a new Timer that runs ClearFlagTimerTask after 2000
            // ms; the flag is set only after the check above, so the first press only shows the
            // toast.
            new Timer().schedule(new ClearFlagTimerTask(MainActivity.this), 2000);
            exitPending = true;
        }
    }

    /**
     * Black drawer, dark grey button, white item icons and text, and the four drawer items' titles
     * restyled as blue on black.
     */
    public final void applyDarkMode() {
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setBackgroundColor(Color.BLACK);

        fab.setBackgroundTintList(ColorStateList.valueOf(0xFF424242));

        // A single empty state set matches every view state, so the list gives one color in all
        // states.
        int[][] state = new int[][] {
                new int[] {}
        };

        int[] color = new int[] {
                Color.WHITE,
        };

        ColorStateList csl = new ColorStateList(state, color);
        navigationView.setItemIconTintList(csl);
        navigationView.setItemTextColor(csl);

        // Each findItem must find its id in the menu; a null here would throw when the title is
        // read.
        MenuItem item = navigationView.getMenu().findItem(R.id.nav_dashboard_section);

        // Apply some style to the menu item text

        //Light blue

        SpannableString spanString = new SpannableString(item.getTitle());
        spanString.setSpan(new BackgroundColorSpan(Color.BLACK), 0, item.getTitle().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // These title spans take precedence over setItemTextColor above, so the four items show
        // blue text rather than white.
        spanString.setSpan(new ForegroundColorSpan(0xFF3997FB), 0, item.getTitle().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        item.setTitle(spanString);

        item = navigationView.getMenu().findItem(R.id.nav_ai_features);

        spanString = new SpannableString(item.getTitle());
        spanString.setSpan(new BackgroundColorSpan(Color.BLACK), 0, item.getTitle().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new ForegroundColorSpan(0xFF3997FB), 0, item.getTitle().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        item.setTitle(spanString);

        item = navigationView.getMenu().findItem(R.id.nav_account);

        spanString = new SpannableString(item.getTitle());
        spanString.setSpan(new BackgroundColorSpan(Color.BLACK), 0, item.getTitle().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new ForegroundColorSpan(0xFF3997FB), 0, item.getTitle().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        item.setTitle(spanString);

        item = navigationView.getMenu().findItem(R.id.nav_legal);

        // Apply some style to the menu item text
        spanString = new SpannableString(item.getTitle());
        spanString.setSpan(new BackgroundColorSpan(Color.BLACK), 0, item.getTitle().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new ForegroundColorSpan(0xFF3997FB), 0, item.getTitle().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        item.setTitle(spanString);
    }

    /**
     * Mirrors applyDarkMode with a white drawer, blue button, black icons and text, and
     * blue-on-white titles.
     */
    public final void applyLightMode() {
        //Restore the original UI

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setBackgroundColor(Color.WHITE);

        fab.setBackgroundTintList(ColorStateList.valueOf(0xFF3997FB));

        int[][] state = new int[][] {
                new int[] {}
        };

        int[] color = new int[] {
                Color.BLACK,
        };

        ColorStateList csl = new ColorStateList(state, color);
        navigationView.setItemIconTintList(csl);
        navigationView.setItemTextColor(csl);

        MenuItem item = navigationView.getMenu().findItem(R.id.nav_dashboard_section);

        // Apply some style to the menu item text
        //Light blue

        SpannableString spanString = new SpannableString(item.getTitle());
        // Same span pattern as applyDarkMode; only the background span changes, to white.
        spanString.setSpan(new BackgroundColorSpan(Color.WHITE), 0, item.getTitle().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new ForegroundColorSpan(0xFF3997FB), 0, item.getTitle().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        item.setTitle(spanString);

        item = navigationView.getMenu().findItem(R.id.nav_ai_features);

        // Apply some style to the menu item text

        spanString = new SpannableString(item.getTitle());
        spanString.setSpan(new BackgroundColorSpan(Color.WHITE), 0, item.getTitle().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new ForegroundColorSpan(0xFF3997FB), 0, item.getTitle().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        item.setTitle(spanString);

        item = navigationView.getMenu().findItem(R.id.nav_account);

        // Apply some style to the menu item text

        spanString = new SpannableString(item.getTitle());
        spanString.setSpan(new BackgroundColorSpan(Color.WHITE), 0, item.getTitle().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new ForegroundColorSpan(0xFF3997FB), 0, item.getTitle().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        item.setTitle(spanString);

        item = navigationView.getMenu().findItem(R.id.nav_legal);

        // Apply some style to the menu item text

        spanString = new SpannableString(item.getTitle());
        spanString.setSpan(new BackgroundColorSpan(Color.WHITE), 0, item.getTitle().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new ForegroundColorSpan(0xFF3997FB), 0, item.getTitle().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        item.setTitle(spanString);
    }

    /**
     * Acts only when returnFromAdvancedSettings is "true", so an ordinary resume, such as the
     * first one after onCreate, changes nothing.
     */
    @Override
    public final void onResume() {
        super.onResume();

            SharedPreferences sharedPref = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            //retrieve the values
            String fabValue = sharedPref.getString("isFABVisible", "no");
            String nightModeVal = sharedPref.getString("isDarkModeOn", "NULL");
            // Read even when unused; the stored script falls back to the built-in dark one.
            String darkModeValue = sharedPref.getString("darkModeJS", darkModeJs);
            String fromSettings = sharedPref.getString("returnFromAdvancedSettings","false");
            // Button visibility follows the preference only on return from settings; any other
            // value leaves it as it is.
            if(fabValue.equals("yes") && fromSettings.equals("true"))
                fab.setVisibility(View.VISIBLE);
            else if(fabValue.equals("no") && fromSettings.equals("true") )
                fab.setVisibility(View.GONE);
            // Only the theme branches reset the flag to "false", via apply, which writes
            // asynchronously; if isDarkModeOn is neither "yes" nor "no", the flag stays "true" and
            // the button check repeats on every resume.
            if(nightModeVal.equals("yes") && fromSettings.equals("true")) {
                webView.loadUrl(darkModeValue);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putString("returnFromAdvancedSettings",  "false");
                editor.apply();
                applyDarkMode();
            }
            else if(nightModeVal.equals("no") && fromSettings.equals("true")) {
                webView.loadUrl(lightModeJs);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putString("returnFromAdvancedSettings",  "false");
                editor.apply();
                applyLightMode();
            }
        }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Each matching id starts its activity, and the item is still passed on to the superclass
     * afterwards.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_Terms) {
            Intent intent = new Intent(MainActivity.this, TermsActivity.class);
            startActivity(intent);
        }

        if (id == R.id.action_Privacy) {
            Intent intent = new Intent(MainActivity.this, PrivacyActivity.class);
            startActivity(intent);
        }

        if (id == R.id.action_Settings) {
            Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
            startActivity(intent);
        }



        return super.onOptionsItemSelected(item);
    }

    /**
     * Three items load a page in the WebView and nav_legal opens the terms screen; the drawer
     * closes for every item, and returning true marks the item as selected.
     */
    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_dashboard_section) {
            webView.loadUrl("https://app.nimbus.example/dashboard");
        } else if (id == R.id.nav_ai_features) {
            webView.loadUrl("https://app.assistant.example/signup-android?ref=Android");
        } else if (id == R.id.nav_account) {
            webView.loadUrl("https://app.nimbus.example/login");
        } else if (id == R.id.nav_legal) {
            startActivity(new Intent(MainActivity.this, TermsActivity.class));
        }
        drawerLayout.closeDrawers();
        return true;
    }

}
