/*
 * A Parcelable with no fields: writing puts nothing into the parcel and the creator builds a fresh
 * instance without reading, so every copy that comes back out of a parcel is alike.
 */
package com.mivorio.dev680484.app701208;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {
    public static final Creator<AudioItem> CREATOR = new AudioItemCreator();

    static class AudioItemCreator implements Creator<AudioItem> {
        AudioItemCreator() {
        }

        public final AudioItem createFromParcel(Parcel in) {
            return new AudioItem();
        }

        public final AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    }

    private AudioItem() {
    }

    public final int describeContents() {
        return 0;
    }

    public final void writeToParcel(Parcel out, int flags) {
    }
}
