/*
 * A text view that sets its typeface to the medium Lato font from the app assets in each of its
 * three constructors. If loading fails, the error is passed to MyApplication.print and the default
 * typeface stays in place.
 */
package com.selbetia.idukki.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.selbetia.idukki.api.MyApplication;

public class TitleTextView extends TextView {
    Typeface font;
    private final String font_Name = "fonts/Lato-Medium.ttf";

    public TitleTextView(Context context) {
        super(context);
        init(context);
    }


    public TitleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TitleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Each new view reads the font file from assets again, because no typeface is cached across
     * instances.
     */
    private void init(Context context) {
        try {
            Typeface font = Typeface.createFromAsset(context.getAssets(), font_Name);
            this.setTypeface(font);
        } catch (Exception e) {
            MyApplication.print(e);
        }
    }
}
