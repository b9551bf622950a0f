package com.mivorio.dev680484.app701208;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a_2 {
    @Override
    public final void a(GlideBuilder builder) {
        // Prefer full 32-bit ARGB_8888 bitmaps when Glide decodes images.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
