/*
 * Checks small helpers on their own: ResourceCompat lookups and its per-context colour cache,
 * SavedState's round trip through a Parcel, and SpeechUtils' speech and typed-array helpers. Each
 * test sets up the main activity only to get a themed context or a running app.
 */
package com.app.ai4chat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcel;
import android.speech.tts.TextToSpeech;
import android.util.TypedValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.resources.ResourceCompat;
import app.resources.ColorStateListCacheEntry;
import app.saved.SavedState;
import app.web.SpeechUtils;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {
    @Test
    public void resourceCompatLooksUpAndCachesColoursAndDrawables() {
        // A started activity supplies a themed context for the resource lookups.
        Context context = Robolectric.setupActivity(MainActivity.class);
        ColorStateList primary = ResourceCompat.getColorStateList2(context, R.color.colorPrimary);
        assertEquals(0xFF3997FB, primary.getDefaultColor());
        assertNotNull(ResourceCompat.getDrawable(context, R.drawable.ic_fab));

        // Caching stores the list with the context's current configuration, keyed first by context
        // and then by resource id.
        ResourceCompat.cacheColorStateList(context, R.color.colorPrimary, primary);
        ColorStateListCacheEntry entry = ResourceCompat.colorStateListCache.get(context).get(R.color.colorPrimary);
        assertSame(primary, entry.colorStateList);
        assertEquals(context.getResources().getConfiguration(), entry.configuration);
    }

    @Test
    public void savedStateSurvivesAParcel() {
        Bundle superState = new Bundle();
        superState.putString("view", "drawer");
        SavedState saved = new SavedState(superState);
        saved.state = new Bundle();
        saved.state.putInt("page", 3);
        Parcel parcel = Parcel.obtain();
        // Writing through writeParcelable and reading through readParcelable goes through CREATOR,
        // including the nested superstate Bundle.
        parcel.writeParcelable(saved, 0);
        // Rewinds the parcel so reading starts at the first written value.
        parcel.setDataPosition(0);
        SavedState restored = parcel.readParcelable(SavedState.class.getClassLoader());
        assertEquals(3, restored.state.getInt("page"));
        assertEquals("drawer", ((Bundle) restored.getSuperState()).getString("view"));
        assertEquals(2, SavedState.CREATOR.newArray(2).length);
    }

    @Test
    public void speechHelpers() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // No init result is awaited; the shadow records the spoken text regardless.
        TextToSpeech tts = new TextToSpeech(activity, status -> { });
        SpeechUtils.speakText(tts, "Good morning");
        assertEquals("Good morning", shadowOf(tts).getLastSpokenText());
        // A two-attribute array from the app theme, holding a colour and a boolean, is expected to
        // report TYPE_INT_COLOR_RGB8.
        TypedArray array = activity.obtainStyledAttributes(R.style.AppTheme,
                new int[] {androidx.appcompat.R.attr.colorPrimary, androidx.appcompat.R.attr.windowActionBar});
        assertEquals(TypedValue.TYPE_INT_COLOR_RGB8, SpeechUtils.getArrayType(array));
    }
}
