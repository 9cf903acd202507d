/*
 * Text view that narrows itself to its widest wrapped line. After normal measuring, if the width
 * is not fixed and the text wraps onto several lines, it measures again with the ceiling of the
 * widest line as an AT_MOST limit. This removes the empty space wrapping leaves beside shorter
 * lines.
 */
package com.selnolio.whatsbubbles.common;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class TightTextView extends TextView {
    public TightTextView(Context context) { this(context, null, 0); }

    public TightTextView(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public TightTextView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // An EXACTLY width was imposed by the parent, so it is kept as measured.
        if (View.MeasureSpec.getMode(widthMeasureSpec) != View.MeasureSpec.EXACTLY) {
            Layout layout = getLayout();
            int lineCount = layout.getLineCount();
            // Single-line text already measures to its own width, so only wrapped text is
            // re-measured.
            if (lineCount > 1) {
                float f = 0.0F;
                for (int j = 0; j < lineCount; j++)
                    f = Math.max(f, layout.getLineWidth(j));
                int maxWidth = (int)Math.ceil(f);
                if (maxWidth < getMeasuredWidth())
                    super.onMeasure(View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST), heightMeasureSpec);
            }
        }
    }
}
