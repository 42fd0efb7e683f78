/*
 * Links one seek bar to the settings activity: while the thumb moves, it shows the value in the
 * matching label and caches it, and when the drag ends it copies the cached value into the
 * activity's level field. Index 0 is contrast, 1 saturation, 2 brightness, and any other value
 * grayscale.
 */
package app.web;

import android.widget.SeekBar;

import com.app.ai4chat.SettingsActivity;

public final class SettingsSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final int sliderIndex;
    public final SettingsActivity activity;
    /**
     * Last progress seen; it starts at 0, so a drag that ends before any change arrives stores 0.
     */
    public int progress;

    public SettingsSeekBarListener(SettingsActivity activity, int sliderIndex) {
        this.sliderIndex = sliderIndex;
        this.activity = activity;
        progress = 0;
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (sliderIndex) {
            case 0: {
                activity.contrastValue.setText(progress + "");
                this.progress = progress;
                break;
            }
            case 1: {
                activity.saturationValue.setText(progress + "");
                this.progress = progress;
                break;
            }
            case 2: {
                activity.brightnessValue.setText(progress + "");
                this.progress = progress;
                break;
            }
            default: {
                activity.grayscaleValue.setText(progress + "");
                this.progress = progress;
                break;
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Only this callback changes the activity level, so the apply button sees only values from
     * finished drags.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        switch (sliderIndex) {
            case 0: {
                activity.contrastLevel = this.progress;
                break;
            }
            case 1: {
                activity.saturationLevel = this.progress;
                break;
            }
            case 2: {
                activity.brightnessLevel = this.progress;
                break;
            }
            default: {
                activity.grayscaleLevel = this.progress;
                break;
            }
        }
    }

}
