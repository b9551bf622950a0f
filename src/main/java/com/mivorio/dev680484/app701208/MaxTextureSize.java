package com.mivorio.dev680484.app701208;

/**
 * The largest bitmap the hardware canvas draws, recorded by MaxTextureSizeLinearLayout. The
 * default is one every device can draw.
 */
public final class MaxTextureSize {
    public static int maxWidth = 2048;
    public static int maxHeight = 2048;

    private MaxTextureSize() {
    }
}
