/*
 * Draws a ring as a custom View: a dimmed full circle, then an arc from the top, clockwise,
 * covering value/total of 360°, with the value and its unit as centred text. The setters only
 * store drawing settings and do not redraw, so they take effect on the next draw. showValue stores
 * the value and total, then either redraws at once with the phase at 1 or starts a ValueAnimator.
 * That animator moves mPhase from 0 to 1 and calls invalidate on each frame, so the arc and the
 * number grow together.
 */
package calleto.com.savebatery.fastercharger.savebatery;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring that is filled to a value's share of a total, with the value and its unit in the middle.
 */
public class CircleDisplay extends View {
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mAnimDuration = 1000;
    private float mValueWidthPercent = 50f;
    private int mFormatDigits = 0;
    private int mDimAlpha = 80;
    private String mUnit = "";
    private float mValue = 0f;
    private float mTotal = 100f;
    /** Share of the value drawn so far: runs from 0 to 1 while animating. */
    private float mPhase = 1f;

    public CircleDisplay(Context context, AttributeSet attrs) {
        super(context, attrs);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mTextPaint.setColor(Color.DKGRAY);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // Set through the setters so the default colour and text size follow the same path as
        // later calls, including the dp-to-pixel conversion.
        setColor(Color.YELLOW);
        setTextSize(24f);
    }

    public void setAnimDuration(int durationMillis) {
        mAnimDuration = durationMillis;
    }

    public void setValueWidthPercent(float percent) {
        mValueWidthPercent = percent;
    }

    public void setFormatDigits(int digits) {
        mFormatDigits = digits;
    }

    public void setDimAlpha(int alpha) {
        mDimAlpha = alpha;
    }

    /** Text size in dp. */
    public void setTextSize(float size) {
        // Converts dp to pixels with the screen density: 24 at density 2 gives a 48-pixel text
        // size.
        mTextPaint.setTextSize(size * getResources().getDisplayMetrics().density);
    }

    public void setUnit(String unit) {
        mUnit = unit;
    }

    public void setColor(int color) {
        mArcPaint.setColor(color);
    }

    /** The ring takes no touch input, so there is nothing to turn on or off. */
    public void setTouchEnabled(boolean enabled) {
    }

    /** Touch would move the value in steps; the ring takes no touch input. */
    public void setStepSize(float stepSize) {
    }

    public void showValue(float toShow, float total, boolean animated) {
        mValue = toShow;
        mTotal = total;
        if (!animated) {
            // A phase of 1 draws the full value straight away.
            mPhase = 1f;
            invalidate();
            return;
        }
        // Each call starts a new animator from phase 0, so the ring regrows from empty even when
        // the value is unchanged.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(mAnimDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhase = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The ring fits the shorter side; at 200×300 the radius is 100 and at 50% the ring width
        // is 50.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float ringWidth = radius * mValueWidthPercent / 100f;
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // A stroke is centred on the oval's edge, so the oval is pulled in by half the width. With
        // radius 100 and width 50 the inset is 75, and the stroke runs from 50 to 100 from the
        // centre.
        float inset = radius - ringWidth / 2f;
        mOval.set(centerX - inset, centerY - inset, centerX + inset, centerY + inset);
        mArcPaint.setStrokeWidth(ringWidth);

        // Keeps the colour's own alpha, so that only the background ring is dimmed and the value
        // arc is drawn as set.
        int alpha = mArcPaint.getAlpha();
        mArcPaint.setAlpha(mDimAlpha);
        canvas.drawArc(mOval, 0f, 360f, false, mArcPaint);
        mArcPaint.setAlpha(alpha);
        // Android angles run clockwise from three o'clock, so 270° is the top. Value 25 of total
        // 50 at phase 1 sweeps 180°.
        canvas.drawArc(mOval, 270f, 360f * mValue / mTotal * mPhase, false, mArcPaint);

        // Builds a format such as "%.0f" from mFormatDigits. With 0 digits, value 94 at phase 0.5
        // shows "47", followed by the unit.
        String text = String.format("%." + mFormatDigits + "f", mValue * mPhase) + mUnit;
        // Ascent is negative, so subtracting half of ascent plus descent moves the baseline down
        // and centres the glyphs vertically on centerY.
        canvas.drawText(text, centerX, centerY - (mTextPaint.descent() + mTextPaint.ascent()) / 2f, mTextPaint);
    }
}
