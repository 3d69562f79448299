/*
 * Shrinks a single line of text until it fits the view's width. fitTextToWidth starts from the
 * text size captured at construction and lowers it 1 px at a time while the measured text is wider
 * than the width minus padding, stopping at the minimum sp size. onMeasure narrows the view to the
 * text's own width when the text is shorter, then fits it. onDraw fits again only when the current
 * string has no cached size. A private Paint copy does the measuring.
 */
package com.ys.sdk.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.ys.sdk.utils.YSMixFunctions;

import java.util.HashMap;
import java.util.Map;

public class AutoFitTextView extends TextView {
    private Paint paint;
    private float originalTextSize, fittedTextSize;
    private int measuredWidth;

    /**
     * 最小字号（sp）
     */
    private int minTextSizeSp = 8;
    /**
     * Takes effect only on the next fitting; sizes already cached are kept.
     */
    public void setMinSize(int minSize){minTextSizeSp = minSize;}
    /**
     * 缓存一下，防止刷新的时候重新设置
     */
    private Map<String, Float> sizeCache = new HashMap<>();
    private Context context;

    public AutoFitTextView(Context context) {
        super(context);
        this.context = context;
        initPaint();
    }

    public AutoFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaint();

    }

    public AutoFitTextView(Context context, AttributeSet attrs,
                           int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        initPaint();

    }

    private void initPaint() {
        paint = new Paint();
        paint.set(this.getPaint());
        // The size given by XML or the style is captured once and used as the upper bound for
        // every fitting.
        originalTextSize = this.getTextSize();
    }

    /**
     * Example: with an original 48 px, 200 px of space, 10 px of padding on each side and text
     * measuring 190 px at 48 px, the loop runs until the text measures at most 180 px. With a
     * minimum of 8 sp at density 2, it stops no lower than 16 px.
     */
    private void fitTextToWidth(int availableWidth) {
        if (availableWidth > 0) {
            int maxLineWidth = availableWidth - this.getPaddingLeft()
                    - this.getPaddingRight();//TextView宽度减去左右两边的padding
            // Each fitting restarts at the original size, so text can grow back when the width
            // increases.
            fittedTextSize = originalTextSize;
            paint.setTextSize(fittedTextSize);
            // 逐步减小字号直到文字放得下或达到最小字号
            while (paint.measureText(getText().toString()) > maxLineWidth) {
                fittedTextSize -= 1.f;
                paint.setTextSize(fittedTextSize);
                if(fittedTextSize <= YSMixFunctions.sp2px(context, minTextSizeSp)) {
                    break;
                }
            }

            // Set in pixels because fittedTextSize is already in px; a sp unit would scale it a
            // second time.
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, fittedTextSize);
            sizeCache.put(getText().toString(), fittedTextSize);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Float cache = sizeCache.get(getText().toString());
        if (cache == null)
            fitTextToWidth(getWidth());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The spec size is taken whatever the spec mode, so with an UNSPECIFIED spec it may be 0.
        measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = getMeasuredHeight();
        // This uses the private paint, which holds the size from the last fitting, not the
        // original size.
        float measureText = paint.measureText(getText().toString())
                + getPaddingLeft() + getPaddingRight();
        if (measureText > measuredWidth) {
            setMeasuredDimension(measuredWidth, measuredHeight);
        } else {
            // Shorter text makes the view exactly as wide as the text plus padding, rounded up.
            setMeasuredDimension((int) Math.ceil(measureText), measuredHeight);
        }
        // The fitting runs on every measure pass and may change the text size through setTextSize.
        fitTextToWidth(getMeasuredWidth());
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start,
                                 final int before, final int after) {
        super.onTextChanged(text, start, before, after);
    }

}
