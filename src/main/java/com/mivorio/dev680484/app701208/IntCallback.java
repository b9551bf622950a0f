/*
 * Callback that receives one int through onValueChanged.
 */
package com.mivorio.dev680484.app701208;

public interface IntCallback {
    void onValueChanged(int value);
}
