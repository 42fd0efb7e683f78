/*
 * Holds one cached colour state list with the configuration it was stored under;
 * ResourceCompat.cacheColorStateList fills these per context and resource id, as PartsTest checks.
 */
package app.resources;

import android.content.res.ColorStateList;
import android.content.res.Configuration;

/**
 * A cached colour state list with the configuration it was inflated under.
 */
public final class ColorStateListCacheEntry {
    public final ColorStateList colorStateList;
    public final Configuration configuration;

    public ColorStateListCacheEntry(ColorStateList colorStateList, Configuration configuration) {
        this.colorStateList = colorStateList;
        this.configuration = configuration;
    }
}
