/*
 * Sets the activity's exitPending flag back to false when a Timer fires this task. The write
 * happens on the Timer's own thread, not the UI thread.
 */
package app.web;

import com.app.ai4chat.MainActivity;

import java.util.TimerTask;

public final class ClearFlagTimerTask extends TimerTask {
    public final MainActivity activity;
    public ClearFlagTimerTask(MainActivity _activity) {
        this.activity = _activity;
    }
    @Override
    public final void run() {
        this.activity.exitPending = false;
    }
}
