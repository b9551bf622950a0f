/*
 * LinearLayout that uses its first draw to record the canvas's maximum bitmap width and height
 * into MaxTextureSize's static fields, on Ice Cream Sandwich or later with hardware acceleration,
 * and then turns drawing off.
 */
package com.mivorio.dev680484.app701208;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MaxTextureSizeLinearLayout extends LinearLayout {
    public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // LinearLayout skips onDraw by default; without this the limits would never be read.
        setWillNotDraw(false);
    }

    public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Record the hardware canvas limits once; drawing is switched off afterwards.
            if (canvas.isHardwareAccelerated()) {
                MaxTextureSize.maxWidth = canvas.getMaximumBitmapWidth();
                MaxTextureSize.maxHeight = canvas.getMaximumBitmapHeight();
            }
        }

        // Runs after the first draw whether or not a size was recorded, so a software canvas or an
        // older release leaves the stored values untouched.
        setWillNotDraw(true);
    }
}
