/*
 * Keeps no state beyond the activity it calls, so one instance can serve the button for the
 * activity's whole life.
 */
package ui;

import android.view.View;

import com.app.ai4chat.MainActivity;

/**
 * The retry button's listener: a click runs loadContent again, which loads the page once the
 * network is back.
 */
public final class RetryClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public RetryClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.loadContent();
    }
}
