/*
 * Sets a CheckedTextView's typeface from a font file in the assets fonts folder, named either by
 * the fontPath attribute or by a later setFont call. Loaded typefaces are kept in a twelve-entry
 * LRU cache shared by every instance of this class, so a name used again skips reloading the
 * asset.
 */
package com.garderio.media.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.LruCache;
import android.widget.CheckedTextView;

import com.garderio.media.common.R;

public class TypefaceCheckedTextView extends CheckedTextView {

    /**
     * Keyed by the font name as given, so "a.ttf" maps to the asset fonts/a.ttf; past twelve
     * names, the least recently used entry is dropped.
     */
    private static LruCache<String, Typeface> sTypefaceCache;

    static {
        sTypefaceCache = new LruCache<>(12);
    }


    public TypefaceCheckedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFromAttrs(context, attrs);
    }


    public TypefaceCheckedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttrs(context, attrs);
    }


    public TypefaceCheckedTextView(Context context) {
        // Reads no attributes, so the default typeface stays until setFont is called.
        super(context);
    }


    private void initFromAttrs(Context context, AttributeSet attrs) {
        TypedArray attributesArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TypefaceTextView, 0, 0);
        String fontName = attributesArray.getString(R.styleable.TypefaceTextView_fontPath);
        setFont(fontName);
        attributesArray.recycle();
    }


    public void setFont(String fontName) {
        // Does nothing in the layout editor or for a null or empty name, leaving the current
        // typeface in place.
        if (!isInEditMode() && !TextUtils.isEmpty(fontName)) {
            Typeface typeface = sTypefaceCache.get(fontName);
            if (typeface == null) {
                typeface = Typeface.createFromAsset(getContext().getApplicationContext().getAssets(), String.format("fonts/%s", fontName));
                setTypeface(typeface);
                sTypefaceCache.put(fontName, typeface);
            } else {
                setTypeface(typeface);
            }
        }
    }
}
