/*
 * Hosts a crop rectangle over an image: an inflated border frame, an overlay and four corner
 * buttons, all placed by setting their edges directly. Touch listeners on the border and corners
 * lead to onCornerDrag, which turns a drag position into candidate edges and passes them to
 * setBorderBounds. That method refuses rectangles no bigger than one button, clamps each edge so a
 * corner button's center cannot leave the stored image bounds, then places the border, overlay and
 * buttons. setImageBounds replaces those bounds and re-clamps the current border. The binding is
 * built in the constructor, so every method that reaches the child views needs the constructor to
 * have finished.
 */
package com.evnovia.resizer;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBindings;

import callbacks.BorderCallback;
import databinding.CropBorderBinding;
import app.edit.CropSizeTracker;
import app.edit.DragTouchListener;

import kotlin.jvm.internal.Intrinsics;

/**
 * Crop border container view with an overlay and corner buttons
 * that can be dragged within the image bounds.
 */
public final class CropBorderView extends FrameLayout {

    public static final int DEFAULT_STYLE = 0;
    /**
     * Drawing state read by updateOverlay; none of it is assigned in this class, so it must be set
     * before updateOverlay runs or the drawing calls fail on null.
     */
    public Path borderPath;
    public Paint borderPaint;
    public Bitmap maskBitmap;
    public Canvas maskCanvas;

    /**
     * Corner button size and the image bounds the border is kept within.
     */
    public int btnW;
    public int btnH;
    /**
     * The image edges share the border's coordinate space; the border may reach half a button past
     * each one, which puts a corner button's center on the image edge at most.
     */
    public int imgL;
    public int imgT;
    public int imgR;
    public int imgB;

    public float dragOffsetX;
    public float dragOffsetY;

    /**
     * Clears the overlay mask, draws the border path on it and applies it as the overlay foreground.
     */
    public final void updateOverlay() {
        // CLEAR mode wipes the bitmap to transparent pixels, so the path drawn by the previous
        // call does not stay under the new one.
        maskCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        maskCanvas.drawPath(borderPath, borderPaint);
        // A new drawable wraps the same bitmap on each call and replaces the overlay's foreground.
        BitmapDrawable drawable = new BitmapDrawable(getResources(), maskBitmap);
        getBinding().overlay.setForeground(drawable);
    }

    /**
     * Set the position boundary of the border layout and adjust view bounds accordingly
     */
    public final void setBorderBounds(int newL, int newR, int newT, int newB) {
        // A rectangle no wider or no taller than one button is refused and nothing moves; this
        // test runs on the requested edges, before any clamping.
        if (newR - newL <= btnW) {
            return;
        }
        if (newB - newT <= btnH) {
            return;
        }
        // Each edge may lie at most half a button outside the image: imgL 100 and btnW 40 give a
        // minimum left of 80. Only the offending edge is pulled back and the opposite edge stays,
        // so the rectangle shrinks.
        if (newL + (btnW / 2) < imgL) { //left boundary
            newL = imgL - (btnW / 2);
        }
        if (newR - (btnW / 2) > imgR) { // right boundary
            newR = imgR + (btnW / 2);
        }
        if (newT + (btnH / 2) < imgT) { //top boundary
            newT = imgT - (btnH / 2);
        }
        if (newB - (btnH / 2) > imgB) { //bottom boundary
            newB = imgB + (btnH / 2);
        }
        // Edges are set on the views themselves rather than through layout parameters.
        getBinding().border.setLeft(newL);
        getBinding().border.setRight(newR);
        getBinding().border.setTop(newT);
        getBinding().border.setBottom(newB);

        // The overlay's right and bottom come from the border's width and height, not from parent
        // coordinates, less half a button; a border at 80..320 with btnW 40 gives a right of 220.
        getBinding().overlay.setRight(newR - newL - (btnW / 2));
        getBinding().overlay.setBottom(newB - newT - (btnH / 2));

        // Each button is btnW by btnH and sits flush inside its corner; with edges 80, 320, 50 and
        // 250 and 40-pixel buttons, topRight spans 280..320 across and 50..90 down.
        setButtonBounds(getBinding().topLeft,
                    newL, newL + btnW, newT, newT + btnH);
        setButtonBounds(getBinding().topRight,
                newR - btnW, newR, newT, newT + btnH);
        setButtonBounds(getBinding().bottomLeft,
                newL, newL + btnW, newB - btnH, newB);
        setButtonBounds(getBinding().bottomRight,
                newR - btnW, newR, newB - btnH, newB);
    }

    /**
     * Sets all four edges of one button in its parent's coordinates.
     */
    public static void setButtonBounds(
            CropCornerButton button, int l, int r, int t, int b) {
        button.setLeft(l);
        button.setRight(r);
        button.setTop(t);
        button.setBottom(b);
    }

    public CropBorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // DEFAULT_STYLE is passed as both the default style attribute and the default style
        // resource.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CropBorderView, DEFAULT_STYLE, DEFAULT_STYLE);
        // No attribute is read before the typed array is recycled.
        a.recycle();
        // Inflated without a parent so the root can be added as this view's child below.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.crop_border_view, null, false);
        // missingId is advanced to each child's ID just before that child is looked up, in the
        // order border, bottomLeft, bottomRight, overlay, topLeft, topRight, so when a lookup
        // returns null the exception below names the first view that is absent.
        int missingId = R.id.border;
        FrameLayout border = ViewBindings.findChildViewById(root, R.id.border);
        if (border != null) {
            missingId = R.id.bottomLeft;
            CropCornerButton bottomLeft = ViewBindings.findChildViewById(root, R.id.bottomLeft);
            if (bottomLeft != null) {
                missingId = R.id.bottomRight;
                CropCornerButton bottomRight = ViewBindings.findChildViewById(root, R.id.bottomRight);
                if (bottomRight != null) {
                    missingId = R.id.overlay;
                    FrameLayout overlay = ViewBindings.findChildViewById(root, R.id.overlay);
                    if (overlay != null) {
                        missingId = R.id.topLeft;
                        CropCornerButton topLeft = ViewBindings.findChildViewById(root, R.id.topLeft);
                        if (topLeft != null) {
                            missingId = R.id.topRight;
                            CropCornerButton topRight = ViewBindings.findChildViewById(root, R.id.topRight);
                            if (topRight != null) {
                                setBinding(new CropBorderBinding((FrameLayout) root, border, bottomLeft, bottomRight,
                                        overlay, topLeft, topRight));
                                addView(getBinding().root);
                                // The initial bounds are taken once the view is drawn.
                                getBinding().topLeft.getViewTreeObserver().addOnDrawListener(new CropSizeTracker(CropBorderView.this));
                                // The border starts with a drag listener that has no callback;
                                // setUpBorderListener can later swap in one with a callback.
                                setUpBorderListener(null);
                                // Each corner listener gets the same string that one of
                                // onCornerDrag's cases matches, with mode 1, while the border's
                                // listener uses mode 0.
                                getBinding().topLeft.setOnTouchListener(new DragTouchListener(this, "topLeft", 1));
                                getBinding().topRight.setOnTouchListener(new DragTouchListener(this, "topRight", 1));
                                getBinding().bottomLeft.setOnTouchListener(new DragTouchListener(this, "bottomLeft", 1));
                                getBinding().bottomRight.setOnTouchListener(new DragTouchListener(this, "bottomRight", 1));
                                return;
                            }
                        }
                    }
                }
            }
        }
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Makes the border draggable; the callback is handed to the drag listener.
     * @param callback may be null
     */
    public final void setUpBorderListener(final BorderCallback callback) {
        // Replaces any touch listener already on the border, including the one set by the
        // constructor.
        getBinding().border.setOnTouchListener(new DragTouchListener(this, callback, 0));
    }

    /**
     * Handle touch for the border and its corners by using the touch position to calculate
     * the new position and set the boundary of the border
     */
    public final void onCornerDrag(int x, int y, String id) {
        // An id that matches no case leaves the border where it is.
        switch (id) {
            case "border":
                // For the whole border, x and y are the new top-left corner and the current width
                // and height are kept.
                int newL = x;
                int newR = x + getBinding().border.getWidth();
                int newT = y;
                int newB = y + getBinding().border.getHeight();

                // Here clamping shifts both edges by the same amount so the size holds: with imgL
                // 100, btnW 40, width 200 and x 60, the border moves to 80..280.
                if (newL + (btnW / 2) < imgL) { //left boundary
                    newL = imgL - (btnW / 2);
                    newR = newL + getBinding().border.getWidth();
                }
                if (newR - (btnW / 2) > imgR) { // right boundary
                    newR = imgR + (btnW / 2);
                    newL = newR - getBinding().border.getWidth();
                }
                if (newT + (btnH / 2) < imgT) { //top boundary
                    newT = imgT - (btnH / 2);
                    newB = newT + getBinding().border.getHeight();
                }
                if (newB - (btnH / 2) > imgB) { //bottom boundary
                    newB = imgB + (btnH / 2);
                    newT = newB - getBinding().border.getHeight();
                }
                setBorderBounds(newL, newR, newT, newB);
                break;
            case "topLeft":
                // A corner drag moves only the two edges that meet at that corner; x and y are
                // taken as the dragged button's left and top, so a right or bottom edge is that
                // value plus one button size.
                setBorderBounds(x, getBinding().border.getRight(),
                        y, getBinding().border.getBottom());
                break;
            case "topRight":
                setBorderBounds(getBinding().border.getLeft(), x + btnW,
                        y, getBinding().border.getBottom());
                break;
            case "bottomLeft":
                setBorderBounds(x, getBinding().border.getRight(),
                        getBinding().border.getTop(), y + btnH);
                break;
            case "bottomRight":
                setBorderBounds(getBinding().border.getLeft(), x + btnW,
                        getBinding().border.getTop(), y + btnH);
                break;
        }
    }

    /**
     * Set the image bounds and move the border back inside them
     */
    public final void setImageBounds(int l, int r, int t, int b) {
        // The new bounds are stored first because both the clamping below and setBorderBounds read
        // them.
        imgL = l;
        imgR = r;
        imgT = t;
        imgB = b;
        int newL = getBinding().border.getLeft();
        int newR = getBinding().border.getRight();
        int newT = getBinding().border.getTop();
        int newB = getBinding().border.getBottom();
        int w = newR - newL;
        int h = newB - newT;

        // Clamping moves the whole border, keeping w and h, then checks the opposite edge. Traced
        // with imgL 100, imgR 300, btnW 40 and a border at 50..400: the left step gives 80..430,
        // its nested check cuts newR to 380, the right step gives newR 320 and newL -30, and that
        // nested check restores 80, ending at 80..320.
        if (newL + (btnW / 2) < imgL) { //left boundary
            newL = imgL - (btnW / 2);
            newR = newL + w;
            if ((newR - btnW * 2) > imgR) { // right boundary

                newR = imgR + (btnW * 2);
            }
        }
        if (newR - (btnW / 2) > imgR) { // right boundary
            newR = imgR + (btnW / 2);
            newL = newR - w;
            if (newL + (btnW / 2) < imgL) { //left boundary

                newL = imgL - (btnW / 2);
            }
        }
        // The vertical steps work the same way with btnH, h, imgT and imgB.
        if (newT + (btnH / 2) < imgT) { //top boundary
            newT = imgT - (btnH / 2);
            newB = newT + h;
            if ((newB - btnH * 2) > imgB) { //bottom boundary

                newB = imgB + (btnH * 2);
            }
        }
        if (newB - (btnH / 2) > imgB) { //bottom boundary
            newB = imgB + (btnH / 2);
            newT = newB - h;
            if (newT + (btnH / 2) < imgT) { //top boundary

                newT = imgT - (btnH / 2);
            }
        }
        // setBorderBounds still refuses a result no bigger than one button, and the border then
        // keeps its old place.
        setBorderBounds(newL, newR, newT, newB);
    }

    public final int getBtnH() {
        return btnH;
    }

    public final int getBtnW() {
        return btnW;
    }

    public final int getImgB() {
        return imgB;
    }

    public final int getImgL() {
        return imgL;
    }

    public final int getImgR() {
        return imgR;
    }

    public final int getImgT() {
        return imgT;
    }

    public final void setBtnH(int btnH) {
        this.btnH = btnH;
    }

    public final void setBtnW(int btnW) {
        this.btnW = btnW;
    }

    public final void setImgB(int imgB) {
        this.imgB = imgB;
    }

    public final void setImgL(int imgL) {
        this.imgL = imgL;
    }

    public final void setImgR(int imgR) {
        this.imgR = imgR;
    }

    public final void setImgT(int imgT) {
        this.imgT = imgT;
    }

    /**
     * Null until the constructor has found every child view.
     */
    public CropBorderBinding binding;

    /**
     * Throws Kotlin's uninitialized-property exception rather than returning null when called
     * before the binding is set.
     */
    public final CropBorderBinding getBinding() {
        CropBorderBinding current = binding;
        if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        }

        return current;
    }

    /**
     * Rejects null, so the binding can be replaced but not cleared.
     */
    public final void setBinding(CropBorderBinding binding) {
        Intrinsics.checkNotNullParameter(binding, "<set-?>");
        this.binding = binding;
    }
}
