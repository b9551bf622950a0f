/*
 * Robolectric tests of the smaller pieces: the ad areas and action bar switch, when the
 * interstitial helper runs a waiting action, and the audio receiver on the shared broadcast
 * manager. They also cover Glide's module from the manifest and three custom views. TestAd fixes
 * state and readiness, so every path of runWhenReady can be driven without an ad network. Several
 * tests read or write static fields of InterstitialHelperBase and MaxTextureSize directly.
 */
package com.mivorio.dev680484.app701208;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RecordingCanvas;
import android.graphics.RenderNode;
import android.os.Parcel;
import android.support.v7.preference.PreferenceViewHolder;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {
    /**
     * Only flips shouldHideActionBar, to show the bar hides on request.
     */
    public static class HidingDashboard extends MainDashboardActivity {
        @Override
        protected boolean shouldHideActionBar() {
            return true;
        }
    }

    /** An interstitial whose state and readiness the test sets. */
    static class TestAd extends InterstitialHelperBase {
        /**
         * One of the AdConstants RUN_ values, returned by getState.
         */
        int state;
        /**
         * Drives showInterstitial, isShowable and isAdReady together.
         */
        boolean showable;

        @Override
        protected boolean showInterstitial(Activity activity) {
            return this.showable;
        }

        @Override
        protected int getState() {
            return this.state;
        }

        @Override
        protected boolean isShowable() {
            return this.showable;
        }

        @Override
        protected boolean isAdReady() {
            return this.showable;
        }

        @Override
        protected boolean isSuppressed() {
            return false;
        }

        /**
         * Does nothing, so no load can change the state the test set.
         */
        @Override
        protected void load() {
        }
    }

    @Test
    public void adAreasStayEmptyAndTheBarHidesOnlyWhenAsked() {
        Activity[] screens = {
                Robolectric.buildActivity(MainDashboardActivity.class).setup().get(),
                Robolectric.buildActivity(Gallery113222.class).setup().get(),
                Robolectric.buildActivity(Gallery113222_Content.class).setup().get()};
        for (Activity screen : screens) {
            ViewGroup adArea = (ViewGroup) screen.findViewById(R.id.contentAdLayout);
            assertEquals(View.GONE, adArea.getVisibility());
            assertEquals(0, adArea.getChildCount());
        }
        // The real dashboard returns false from shouldHideActionBar, so its bar shows.
        assertTrue(((MainDashboardActivity) screens[0]).getSupportActionBar().isShowing());
        assertFalse(Robolectric.buildActivity(HidingDashboard.class).setup().get().getSupportActionBar().isShowing());
        // The helper AdHelper builds lazily is an AdNetworkInterstitialHelper.
        assertTrue(AdHelper.getInterstitialHelper() instanceof AdNetworkInterstitialHelper);
    }

    @Test
    public void pendingActionRunsOnceWhereTheStateSays() {
        // Runs counted after runWhenReady, onResumed, then onStopped, for an ad that can show.
        int[][] showableRuns = {{1, 1, 1}, {1, 1, 1}, {0, 0, 1}, {0, 1, 1}};
        // Indexed like showableRuns: RUN_ON_STOP_OR_RESUME expects 0 after runWhenReady, 1 after
        // onResumed and still 1 after onStopped, since the action runs once.
        int[] states = {AdConstants.RUN_BEFORE_SHOW, AdConstants.RUN_AFTER_SHOW, AdConstants.RUN_ON_STOP, AdConstants.RUN_ON_STOP_OR_RESUME};
        for (int i = 0; i < states.length; i++) {
            for (boolean showable : new boolean[]{true, false}) {
                TestAd ad = new TestAd();
                ad.state = states[i];
                ad.showable = showable;
                final int[] runs = {0};
                Runnable action = new Runnable() {
                    @Override
                    public void run() {
                        runs[0]++;
                    }
                };
                // When nothing can show, every state runs the action at once inside runWhenReady
                // and never again, giving 1, 1, 1.
                int[] expected = showable ? showableRuns[i] : new int[]{1, 1, 1};
                // runWhenReady reports whether the interstitial could show.
                assertEquals(showable, ad.runWhenReady(action));
                assertEquals(expected[0], runs[0]);
                ad.onResumed();
                assertEquals(expected[1], runs[0]);
                ad.onStopped();
                assertEquals(expected[2], runs[0]);
            }
        }
    }

    @Test
    public void glideFindsTheModuleInTheManifest() throws Exception {
        // Read by reflection. PREFER_ARGB_8888 is expected from the module the manifest names.
        Method decodeFormat = Glide.class.getDeclaredMethod("getDecodeFormat");
        decodeFormat.setAccessible(true);
        assertSame(DecodeFormat.PREFER_ARGB_8888, decodeFormat.invoke(Glide.get(WallpaperTest.app())));
    }

    @Test
    public void audioReceiverRecordsOnlyTheFirstPausedWhilePending() {
        // Called for its side effect of creating the broadcast manager and registering the audio
        // receiver.
        AdHelper.getInterstitialHelper();
        Parcel parcel = Parcel.obtain();
        // An item made from an empty parcel serves only as an identity marker for assertSame.
        AudioItem marker = AudioItem.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        InterstitialHelperBase.audioPending = true;
        InterstitialHelperBase.currentAudio = marker;
        // Built to match the filter AdHelper registered the receiver with, carrying the Paused
        // state's name.
        Intent paused = new Intent("").putExtra("", AudioService.PlaybackState.Paused.name());
        // sendBroadcastSync delivers on this thread before returning, so the fields can be checked
        // right after.
        InterstitialHelperBase.broadcastManager.sendBroadcastSync(paused);
        assertFalse(InterstitialHelperBase.audioPending);
        // The state and the item travel under the same extra name, so no item comes with it.
        assertNull(InterstitialHelperBase.currentAudio);
        // With nothing pending, a second Paused leaves currentAudio untouched.
        InterstitialHelperBase.currentAudio = marker;
        InterstitialHelperBase.broadcastManager.sendBroadcastSync(paused);
        assertSame(marker, InterstitialHelperBase.currentAudio);
        assertFalse(InterstitialHelperBase.audioPending);
    }

    @Test
    public void remainingViewsDoTheirOneJob() {
        Activity activity = Robolectric.buildActivity(Gallery113222.class).setup().get();
        MaxTextureSizeLinearLayout layout = new MaxTextureSizeLinearLayout(activity, null);
        int maxWidth = MaxTextureSize.maxWidth;
        // A bitmap-backed canvas leaves the recorded maximum unchanged.
        layout.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        assertEquals(maxWidth, MaxTextureSize.maxWidth);
        assertTrue(layout.willNotDraw());
        // A RenderNode gives a hardware RecordingCanvas whose limits the layout is expected to
        // copy.
        RenderNode node = new RenderNode("hardware");
        node.setPosition(0, 0, 10, 10);
        RecordingCanvas hardware = node.beginRecording();
        // onDraw is called directly on the recording canvas rather than through draw.
        new MaxTextureSizeLinearLayout(activity, null).onDraw(hardware);
        node.endRecording();
        // The recorded limits now equal the hardware canvas's, which ImageLoader's sample-size
        // loop then uses.
        assertEquals(hardware.getMaximumBitmapWidth(), MaxTextureSize.maxWidth);
        assertEquals(hardware.getMaximumBitmapHeight(), MaxTextureSize.maxHeight);

        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
        // The grid uses DetachingRecyclerView, which is expected to drop its adapter when removed
        // from its parent.
        assertTrue(recycler instanceof DetachingRecyclerView && recycler.getAdapter() != null);
        ((ViewGroup) recycler.getParent()).removeView(recycler);
        assertNull(recycler.getAdapter());

        TextView title = new TextView(activity);
        title.setId(android.R.id.title);
        // Single line sets max lines to 1; binding must lift it.
        title.setSingleLine(true);
        FrameLayout row = new FrameLayout(activity);
        row.addView(title);
        // createInstanceForTests wraps the row so onBindViewHolder can find the title by
        // android.R.id.title.
        new CustomCheckboxPreference(activity).onBindViewHolder(PreferenceViewHolder.createInstanceForTests(row));
        // Integer.MAX_VALUE means the title has no line limit.
        assertEquals(Integer.MAX_VALUE, title.getMaxLines());
    }
}
