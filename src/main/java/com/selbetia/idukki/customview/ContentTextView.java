/*
 * A text view that sets its typeface to the regular Lato font from the app assets whenever any of
 * its three constructors runs. If the font cannot be loaded, the error goes to MyApplication.print
 * and the view keeps its default typeface.
 */
package com.selbetia.idukki.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.selbetia.idukki.api.MyApplication;

public class ContentTextView extends TextView {
    Typeface font;
    private final String font_Name = "fonts/Lato-Regular.ttf";

    public ContentTextView(Context context) {
        super(context);
        init(context);
    }


    public ContentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ContentTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Loads the font file from assets again for each view created, because nothing is cached
     * between instances.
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
