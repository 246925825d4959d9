/*
 * Applies a typeface loaded from the assets fonts folder to a TextView, taking the file name from
 * the fontPath attribute or from setFont. Each loaded typeface is stored in a twelve-entry LRU
 * cache shared by all instances of this class, so views using the same name reuse one loaded
 * object.
 */
package com.garderio.media.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.LruCache;
import android.widget.TextView;

import com.garderio.media.common.R;

public class TypefaceTextView extends TextView {

    /**
     * Indexed by the font name as written, with "a.ttf" loaded from fonts/a.ttf; beyond twelve
     * names, the least recently used entry goes.
     */
    private static LruCache<String, Typeface> sTypefaceCache;

    static {
        sTypefaceCache = new LruCache<>(12);
    }


    public TypefaceTextView(Context context) {
        // Skips attribute parsing, so the view uses the default typeface until setFont is called.
        super(context);
    }


    public TypefaceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttrs(context, attrs);
    }


    public TypefaceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFromAttrs(context, attrs);
    }


    private void initFromAttrs(Context context, AttributeSet attrs) {
        TypedArray attributesArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TypefaceTextView, 0, 0);
        String fontName = attributesArray.getString(R.styleable.TypefaceTextView_fontPath);
        setFont(fontName);
        attributesArray.recycle();
    }


    public void setFont(String fontName) {
        // Ignored in the layout editor and for null or empty names, so the existing typeface
        // stays.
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
