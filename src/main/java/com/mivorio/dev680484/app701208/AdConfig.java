/*
 * Names where an ad goes; the enum defines only CONTENT, which AdHelper passes.
 */
package com.mivorio.dev680484.app701208;

public final class AdConfig {
    public enum Placement {
        CONTENT
    }

    private AdConfig() {
    }
}
