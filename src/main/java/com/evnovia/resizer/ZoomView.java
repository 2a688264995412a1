/*
 * A frame that routes its touch events to a pinch detector and a gesture detector, each built on a
 * listener given this view. It also holds a scale factor that starts at 1, a crop border
 * reference, and base position and scale fields that it never changes itself.
 */
package com.evnovia.resizer;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

import app.edit.ZoomGestureListener;
import app.edit.ZoomScaleListener;

import kotlin.jvm.internal.Intrinsics;

public final class ZoomView extends FrameLayout {

    public float scaleFactor = 1.0F;
    public final ScaleGestureDetector scaleDetector;
    public CropBorderView cropBorder;
    public float baseX;
    public float baseY;
    public float baseScale;

    public final CropBorderView getCropBorder() {
        return cropBorder;
    }

    public final float getScaleFactor() {
        return scaleFactor;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        // The scale detector sees every event so it can follow a pinch from its start.
        this.scaleDetector.onTouchEvent(event);
        // The gesture detector is skipped while a pinch is underway; either way true is returned,
        // so the view keeps getting the rest of each touch sequence.
        if (!this.scaleDetector.isInProgress() && this.gestureDetector.onTouchEvent(event)) {
            return true;
        }

        return true;
    }

    public final void setCropBorder(CropBorderView cropBorder) {
        this.cropBorder = cropBorder;
    }

    public final void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    public final GestureDetector gestureDetector;

    public ZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ZoomGestureListener gestureListener = new ZoomGestureListener(this);
        ZoomScaleListener scaleListener = new ZoomScaleListener(this);
        // Listeners are made first because each detector takes its listener when it is built.
        scaleDetector = new ScaleGestureDetector(this.getContext(), scaleListener);
        gestureDetector = new GestureDetector(this.getContext(), gestureListener);
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ZoomView, 0, 0);
        // No attribute is read before the typed array is recycled.
        a.recycle();
    }
}
