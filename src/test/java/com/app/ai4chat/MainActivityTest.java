/*
 * Drives the main screen through Robolectric: startup wiring of the WebView, offline handling and
 * retry, drawer and back-button behaviour, options-menu navigation, and dark mode as applied on
 * resume and by the floating button. Each test builds a fresh activity. Preferences live in the
 * "MyPref" file, and Robolectric gives each test a new application, so each test writes the flags
 * it needs before creating or resuming the activity. WebFeaturesTest and ScreensTest reuse the
 * START constant and the prefs helper from here.
 */
package com.app.ai4chat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;

import com.google.android.material.navigation.NavigationView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import app.web.AppChromeClient;
import app.web.AppDownloadListener;
import app.web.AppWebViewClient;
import app.web.ClearFlagTimerTask;
import app.web.WebBridge;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The URL the activity loads on a connected start; the offline, resume and link tests compare
     * the last loaded URL against it.
     */
    static final String START = "https://app.assistant.example/signup-android?ref=Android";

    /**
     * Opens the same preferences file the app uses, so tests can seed or read flags that the
     * activity and its listeners see.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
    }

    /** Lets an animated drawer move finish: the looper's clock runs on and the drag settles. */
    static void settle(MainActivity activity) {
        // Five steps of 300 ms advance the looper clock by 1.5 s, longer than a drawer animation;
        // computeScroll is called by hand so the drawer's drag helper moves with the clock.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            activity.drawerLayout.computeScroll();
        }
    }

    static ImageButton navigationButton(Toolbar toolbar) {
        // Finds the navigation button as the first ImageButton among the toolbar's children; a
        // toolbar with none fails the test.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) return (ImageButton) toolbar.getChildAt(i);
        }
        throw new AssertionError("no navigation button");
    }

    @Test
    public void startOnlineLoadsTheConfiguredPage() {
        // setupActivity runs create, start, resume and visible, so by the assertions the start
        // page has already been requested.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ShadowWebView web = shadowOf(activity.webView);
        assertEquals(START, web.getLastLoadedUrl());
        assertTrue(activity.webSettings.getJavaScriptEnabled());
        // Matches WebSettingsHelper.configure.
        assertFalse(activity.webSettings.getMediaPlaybackRequiresUserGesture());
        assertTrue(activity.webSettings.getDomStorageEnabled());
        // The same bridge type is exposed under two script names, one used for data and one for
        // speech, as WebFeaturesTest uses them.
        assertTrue(web.getJavascriptInterface("AndroidInterface") instanceof WebBridge);
        assertTrue(web.getJavascriptInterface("AndroidTTS") instanceof WebBridge);
        assertTrue(web.getWebChromeClient() instanceof AppChromeClient);
        assertTrue(web.getWebViewClient() instanceof AppWebViewClient);
        assertTrue(web.getDownloadListener() instanceof AppDownloadListener);
        // Online, the offline message and Retry stay invisible but keep their layout space, and
        // the floating button is gone while no isFABVisible preference is written.
        assertEquals(View.INVISIBLE, activity.messageText.getVisibility());
        assertEquals(View.INVISIBLE, activity.retryButton.getVisibility());
        assertEquals(View.GONE, activity.fab.getVisibility());
        Menu drawer = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        StringBuilder entries = new StringBuilder();
        for (int i = 0; i < drawer.size(); i++) entries.append(i == 0 ? "" : ", ").append(drawer.getItem(i).getTitle());
        // Prints a one-line summary of the screen to the test log; it asserts nothing.
        System.out.println("Screen: title \"" + activity.getSupportActionBar().getTitle() + "\", page " + web.getLastLoadedUrl()
                + ", message " + (activity.messageText.isShown() ? "shown" : "hidden")
                + ", buttons: navigation" + (activity.retryButton.isShown() ? ", Retry" : "") + (activity.fab.isShown() ? ", floating" : "")
                + ", drawer: " + entries);
    }

    @Test
    public void offlineShowsTheMessageAndRetryLoadsOnceOnline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the shadow reports no connection, so the activity takes its
        // offline path during setup.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals("Can't connect to the internet.", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.messageText.getText().toString().contains("No connection!"));
        assertTrue(activity.retryButton.isEnabled());
        // Nothing is loaded while offline.
        assertNull(shadowOf(activity.webView).getLastLoadedUrl());

        // Connected Wi-Fi network info makes the next connectivity check pass.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        activity.retryButton.performClick();
        assertEquals(START, shadowOf(activity.webView).getLastLoadedUrl());
        // A successful retry leaves the button disabled.
        assertFalse(activity.retryButton.isEnabled());
    }

    @Test
    public void toolbarButtonTogglesTheDrawerAndAnEntryLoadsItsPage() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Before any drawer movement, the description already names the open action.
        assertEquals("Open navigation drawer", toolbar.getNavigationContentDescription());
        navigationButton(toolbar).performClick();
        // Without settling, the open animation is still running and isDrawerOpen would be false.
        settle(activity);
        assertTrue(activity.drawerLayout.isDrawerOpen(GravityCompat.START));
        assertEquals("Close navigation drawer", toolbar.getNavigationContentDescription());

        NavigationView nav = activity.findViewById(R.id.nav_view);
        // Selecting a drawer entry both loads its page and closes the drawer, after which the
        // description returns to the open action.
        nav.getMenu().performIdentifierAction(R.id.nav_dashboard_section, 0);
        settle(activity);
        assertEquals("https://app.nimbus.example/dashboard", shadowOf(activity.webView).getLastLoadedUrl());
        assertFalse(activity.drawerLayout.isDrawerOpen(GravityCompat.START));
        assertEquals("Open navigation drawer", toolbar.getNavigationContentDescription());

        nav.getMenu().performIdentifierAction(R.id.nav_legal, 0);
        // The legal entry starts a separate screen instead of loading a page.
        assertEquals(TermsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backClosesTheDrawerThenAsksBeforeExiting() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Opens without animation, so the drawer is open at once.
        activity.drawerLayout.openDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        settle(activity);
        assertFalse(activity.drawerLayout.isDrawerOpen(GravityCompat.START));

        // With the drawer closed, the first back press does not exit: it shows a prompt and sets a
        // flag that a prompt-confirming second press relies on.
        activity.onBackPressed();
        assertEquals("Press again to exit.", ShadowToast.getTextOfLatestToast());
        // Running the timer task directly clears that flag without waiting, so the next press
        // counts as a first press again and only prompts.
        new ClearFlagTimerTask(activity).run();
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // A second press while the flag is still set finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void optionsMenuOpensEachScreen() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // ids and screens are parallel arrays: clicking ids[i] must start screens[i].
        int[] ids = {R.id.action_Terms, R.id.action_Privacy, R.id.action_Settings};
        Class<?>[] screens = {TermsActivity.class, PrivacyActivity.class, SettingsActivity.class};
        for (int i = 0; i < ids.length; i++) {
            // getNextStartedActivity consumes the queued intent, so each pass checks only the
            // screen its own click started.
            shadowOf(activity).clickMenuItem(ids[i]);
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void resumeFromSettingsAppliesDarkModeOnce() {
        // A controller is kept so the activity can be paused and resumed after setup.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Mimics a return from settings: the flags are written after setup, so only the resume
        // path can apply them, and commit makes them visible before resume reads them.
        prefs().edit().putString("isDarkModeOn", "yes").putString("isFABVisible", "yes")
                .putString("returnFromAdvancedSettings", "true").commit();
        controller.pause().resume();
        // The resume applied dark mode once: the dark script is loaded, the return flag is reset
        // to "false", the floating button shows and the drawer turns black.
        assertEquals(activity.darkModeJs, shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals("false", prefs().getString("returnFromAdvancedSettings", null));
        assertEquals(View.VISIBLE, activity.fab.getVisibility());
        assertEquals(0xFF000000, ((ColorDrawable) activity.findViewById(R.id.nav_view).getBackground()).getColor());

        // With the flag now "false", a second resume must not apply dark mode again, so the last
        // loaded URL stays the start page.
        activity.webView.loadUrl(START);
        controller.pause().resume();
        assertEquals(START, shadowOf(activity.webView).getLastLoadedUrl());
    }

    @Test
    public void floatingButtonTogglesDarkMode() {
        // Written before setup, so the button is visible from creation.
        prefs().edit().putString("isFABVisible", "yes").commit();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals(View.VISIBLE, activity.fab.getVisibility());
        // isDarkModeOn is unset, so the first click turns dark mode on and the second turns it
        // off.
        activity.fab.performClick();
        assertEquals("yes", prefs().getString("isDarkModeOn", null));
        assertEquals(activity.darkModeJs, shadowOf(activity.webView).getLastLoadedUrl());
        activity.fab.performClick();
        assertEquals("no", prefs().getString("isDarkModeOn", null));
        assertEquals(activity.lightModeJs, shadowOf(activity.webView).getLastLoadedUrl());
        // Light mode repaints the drawer white.
        assertEquals(0xFFFFFFFF, ((ColorDrawable) activity.findViewById(R.id.nav_view).getBackground()).getColor());
    }
}
