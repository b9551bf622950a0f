/*
 * Sizes an ImageView from its drawable's intrinsic aspect ratio while it is measured. The
 * constructor reads a fit mode, an optional ancestor id and width and height ratios from XML
 * attributes into final fields. onMeasure takes the space its measure specs offer minus padding,
 * may shrink it to a fraction of a named ancestor's size, then derives the height from the width,
 * the width from the height, or both to fit that box, and hands exact specs to ImageView. Without
 * a drawable or a fit mode it measures like a plain ImageView.
 */
package com.mivorio.dev680484.app701208;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {
    private final boolean heightFromWidth;
    private final boolean widthFromHeight;
    private final double heightRatio;
    /**
     * Id of the ancestor whose size caps the available space; the default -1 turns the cap off.
     */
    private final int ancestorId;
    /**
     * Fraction of the ancestor's width used as the width cap; the default 1.0, together with a
     * heightRatio of 1.0, also turns the cap off.
     */
    private final double widthRatio;

    public AspectRatioImageView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.AspectRatioImageView, defStyle, 0);
        // Bit 1 of fitMode means height-from-width and bit 2 means width-from-height. With both
        // set, the image is fitted inside the available box.
        this.heightFromWidth = (a.getInt(R.styleable.AspectRatioImageView_fitMode, 0) & 1) == 1;
        this.widthFromHeight = (a.getInt(R.styleable.AspectRatioImageView_fitMode, 0) & 2) == 2;
        this.ancestorId = a.getResourceId(R.styleable.AspectRatioImageView_ratioAncestor, -1);
        this.widthRatio = a.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1.0f);
        this.heightRatio = a.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1.0f);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        double availableWidth = widthSize - horizontalPadding;
        double availableHeight = heightSize - verticalPadding;
        // The cap applies only when an ancestor id is set and at least one ratio differs from 1.0.
        if (!(this.ancestorId == -1 || (this.widthRatio == 1.0d && this.heightRatio == 1.0d))) {
            // Walk up the ancestors to the one whose size limits this view
            ViewParent currentParent = getParent();
            while (true) {
                // The walk ends at the first parent that is not a View, so an id matching no
                // ancestor leaves the available size unchanged.
                if (!(currentParent instanceof View)) {
                    break;
                }
                View currentView = (View) currentParent;
                // Only the nearest ancestor with the id is used; the loop breaks after it even
                // when it has no layout params.
                if (currentView.getId() == this.ancestorId) {
                    ViewGroup.LayoutParams layoutParams = currentView.getLayoutParams();
                    if (layoutParams != null) {
                        double width;
                        double height;
                        // A positive layout width is a fixed pixel size; MATCH_PARENT and
                        // WRAP_CONTENT are negative, so the last measured width is used instead.
                        if (layoutParams.width > 0) {
                            width = layoutParams.width;
                        } else {
                            width = currentView.getMeasuredWidth();
                        }
                        double desiredWidth = (width * this.widthRatio) - horizontalPadding;
                        if (layoutParams.height > 0) {
                            height = layoutParams.height;
                        } else {
                            height = currentView.getMeasuredHeight();
                        }
                        double desiredHeight = (height * this.heightRatio) - verticalPadding;
                        // For example, a 400 px ancestor, widthRatio 0.5 and 20 px of padding give
                        // 180, which replaces the available width only when positive and smaller,
                        // so the cap never enlarges the view.
                        if (desiredWidth > 0.0d && availableWidth > desiredWidth) {
                            availableWidth = desiredWidth;
                        }
                        if (desiredHeight > 0.0d && availableHeight > desiredHeight) {
                            availableHeight = desiredHeight;
                        }
                    }
                    break;
                }
                currentParent = currentView.getParent();
            }
        }
        Drawable drawable = getDrawable();
        if (drawable != null) {
            if (this.heightFromWidth && this.widthFromHeight) {
                double dwidth = drawable.getIntrinsicWidth();
                double dheight = drawable.getIntrinsicHeight();
                // A drawable with no intrinsic size has no ratio to keep.
                if (dwidth <= 0.0d || dheight <= 0.0d) {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    return;
                }
                // The smaller scale keeps both sides inside the box: a 200x100 drawable in 300x300
                // gives min(1.5, 3.0) = 1.5, hence 300x150 plus padding.
                double scale = Math.min(Math.abs(availableWidth / dwidth), Math.abs(availableHeight / dheight));
                // Adding 0.5 rounds to the nearest pixel, and the padding is added back on top.
                super.onMeasure(MeasureSpec.makeMeasureSpec(((int) ((dwidth * scale) + 0.5d)) + horizontalPadding, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(((int) ((dheight * scale) + 0.5d)) + verticalPadding, MeasureSpec.EXACTLY));
            } else if (this.heightFromWidth) {
                double intrinsicWidth = drawable.getIntrinsicWidth();
                if (intrinsicWidth > 0.0d) {
                    double intrinsicHeight = drawable.getIntrinsicHeight();
                    // The width spec passes through unchanged; 300 px available and a 200x100
                    // drawable give a height of 150, plus vertical padding.
                    super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(((int) ((availableWidth * intrinsicHeight) / intrinsicWidth + 0.5d)) + verticalPadding, MeasureSpec.EXACTLY));
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else if (this.widthFromHeight) {
                double intrinsicHeight = drawable.getIntrinsicHeight();
                if (intrinsicHeight > 0.0d) {
                    double intrinsicWidth = drawable.getIntrinsicWidth();
                    // Mirrors the case above, scaling availableHeight by the drawable's
                    // width-to-height ratio.
                    super.onMeasure(MeasureSpec.makeMeasureSpec(((int) ((availableHeight * intrinsicWidth) / intrinsicHeight + 0.5d)) + horizontalPadding, MeasureSpec.EXACTLY), heightMeasureSpec);
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
