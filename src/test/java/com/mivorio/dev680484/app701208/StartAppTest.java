/*
 * Starts the dashboard with the launch intent the package manager resolves for this package, as
 * the system launcher would. It collects the text1 label of each laid-out recycler row and prints
 * the title and those labels. It then draws the decor view into a bitmap saved as a PNG and
 * finally checks the title and the photo section entry. The NATIVE graphics mode lets draw fill
 * the bitmap with real pixels.
 */
package com.mivorio.dev680484.app701208;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: launches the launcher activity as Android would, prints its title and entries, and
 * leaves a picture of the screen in target/launcher.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {
    @Test
    public void launcherShowsThePhotoSection() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = Robolectric.buildActivity(MainDashboardActivity.class, launch).setup().get();
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
        List<String> entries = new ArrayList<>();
        // Only rows the recycler has laid out as children are read, so entries lists the visible
        // rows rather than every adapter item.
        for (int i = 0; i < recycler.getChildCount(); i++) {
            entries.add(((TextView) recycler.getChildAt(i).findViewById(android.R.id.text1)).getText().toString());
        }
        System.out.println("Title: " + activity.getTitle());
        System.out.println("Entries: " + entries);

        View root = activity.getWindow().getDecorView();
        // The bitmap takes the laid-out size of the decor view; ARGB_8888 keeps full colour and
        // alpha.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The relative path resolves against the working directory, and the constructor throws if
        // the target directory is absent.
        FileOutputStream out = new FileOutputStream(new File("target/launcher.png"));
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        // These checks run after the picture is written, so a failing run still leaves the image
        // and the printed lines.
        assertEquals("Desert Wallpaper", activity.getTitle().toString());
        assertTrue(entries.contains("Desert Photos"));
    }
}
