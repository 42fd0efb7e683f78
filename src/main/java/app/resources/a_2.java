package app.resources;

import android.content.res.ColorStateList;
import android.content.res.Configuration;

/**
 * A cached colour state list, a, with the configuration it was inflated under, b.
 */
public final class a_2 {
    public final ColorStateList a;
    public final Configuration b;

    public a_2(ColorStateList a, Configuration b) {
        this.a = a;
        this.b = b;
    }
}
