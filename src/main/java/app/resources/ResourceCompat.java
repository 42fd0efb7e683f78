/*
 * Resolves drawables and color state lists for a Context. Drawables go straight to
 * AppCompatResources. On API 23 and later, color state lists come from the framework. Below that,
 * getColorStateList2 first checks a per-Context cache guarded by cacheLock. On a miss it inflates
 * the XML itself through ColorStateListInflaterCompat and stores the result with the Configuration
 * in force, so a later lookup under a changed configuration evicts the stale entry. Anything it
 * cannot inflate falls back to Resources.getColorStateList.
 */
package app.resources;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.util.Xml;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.res.ColorStateListInflaterCompat;

import java.util.WeakHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class ResourceCompat {
    /**
     * One reusable TypedValue per thread, so lookups skip an allocation without threads sharing
     * the scratch object.
     */
    public static final ThreadLocal<TypedValue> typedValueHolder = new ThreadLocal<>();
    /**
     * Weak keys let a Context and its cached lists be collected once nothing else holds the
     * Context; each inner array is keyed by resource id.
     */
    public static final WeakHashMap<Context, SparseArray<ColorStateListCacheEntry>> colorStateListCache = new WeakHashMap<>(0);
    /**
     * Guards both the map and every inner SparseArray, since neither is thread-safe on its own.
     */
    public static final Object cacheLock = new Object();

    public static void cacheColorStateList(Context context, int resId, ColorStateList colorStateList) {
        synchronized (cacheLock) {
            SparseArray<ColorStateListCacheEntry> sparseArray = colorStateListCache.get(context);
            if (sparseArray == null) {
                sparseArray = new SparseArray<>();
                colorStateListCache.put(context, sparseArray);
            }
            // append places a new larger key at the end and otherwise behaves like put, so caching
            // the same id twice replaces the older entry; the configuration is captured now for
            // comparison on later reads.
            sparseArray.append(resId, new ColorStateListCacheEntry(colorStateList, context.getResources().getConfiguration()));
        }
    }

    public static Drawable getDrawable(Context context, int resId) {
        return AppCompatResources.getDrawable(context, resId);
    }

    public static ColorStateList getColorStateList2(Context context, int resId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.getColorStateList(resId);
        }
        ColorStateList colorStateList = null;
        synchronized (cacheLock) {
            SparseArray<ColorStateListCacheEntry> sparseArray = colorStateListCache.get(context);
            if (sparseArray != null && sparseArray.size() > 0) {
                ColorStateListCacheEntry colorStateListCacheEntry = sparseArray.get(resId);
                if (colorStateListCacheEntry != null) {
                    // Configuration.equals compares its fields, so for example a rotation or
                    // locale change makes the entry stale.
                    if (colorStateListCacheEntry.configuration.equals(context.getResources().getConfiguration())) {
                        colorStateList = colorStateListCacheEntry.colorStateList;
                    } else {
                        // Cached entry belongs to another configuration
                        sparseArray.remove(resId);
                    }
                }
            }
        }
        if (colorStateList != null) {
            return colorStateList;
        }
        ColorStateList inflatedColorStateList = null;
        Resources resources = context.getResources();
        TypedValue typedValue = typedValueHolder.get();
        if (typedValue == null) {
            typedValue = new TypedValue();
            typedValueHolder.set(typedValue);
        }
        // resolveRefs is true, so an id that aliases another resource reports the type of the
        // final value.
        resources.getValue(resId, typedValue, true);
        int type = typedValue.type;
        // Plain color values are not inflated from XML
        if (type < TypedValue.TYPE_FIRST_COLOR_INT || type > TypedValue.TYPE_LAST_COLOR_INT) {
            XmlResourceParser xml = resources.getXml(resId);
            try {
                Resources.Theme theme = context.getTheme();
                AttributeSet asAttributeSet = Xml.asAttributeSet(xml);
                // Skip ahead to the first start tag or the end of the document
                int next;
                do {
                    next = xml.next();
                } while (next != XmlPullParser.START_TAG && next != XmlPullParser.END_DOCUMENT);
                if (next == XmlPullParser.START_TAG) {
                    // The parser now sits on the root element, which is where the inflater expects
                    // to start.
                    inflatedColorStateList = ColorStateListInflaterCompat.createFromXmlInner(resources, xml, asAttributeSet, theme);
                } else {
                    throw new XmlPullParserException("No start tag found");
                }
            } catch (Exception e) {
                // Failures are logged, not thrown. inflatedColorStateList stays null, so the framework
                // call below handles the lookup.
                Log.e("AppCompatResources", "Failed to inflate ColorStateList, leaving it to the framework", e);
            }
        }
        if (inflatedColorStateList != null) {
            // Only XML-inflated lists are cached; color ints and framework fallbacks are looked up
            // afresh on each call.
            cacheColorStateList(context, resId, inflatedColorStateList);
            return inflatedColorStateList;
        }
        // Reached for color-int resources, where the framework wraps the single color, and after a
        // logged inflation failure.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? context.getColorStateList(resId) : context.getResources().getColorStateList(resId);
    }
}
