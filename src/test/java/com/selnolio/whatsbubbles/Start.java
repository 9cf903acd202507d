/*
 * Launches SetupActivity the way a launcher tap would, under Robolectric with native graphics, and
 * draws the resulting screen into a PNG. Before the activity is built, the billing bind intent is
 * routed to a StandInStore, so any bind the activity makes during setup reaches it. setup() then
 * takes the activity through create, start and resume. Its decor view is drawn into an ARGB_8888
 * bitmap sized to the laid-out window.
 */
package com.selnolio.whatsbubbles;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.android.vending.billing.StandInStore;
import com.selnolio.whatsbubbles.activities.SetupActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (not a test): does the host's part, launching SetupActivity as the launcher icon would with the
 * billing stand-in bound where the app binds the store, and saves the screen as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        Intent store = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        // Registered before buildActivity because setup() runs onCreate, and any bind made there
        // must already find this mapping.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(store,
                new ComponentName("com.android.vending", StandInStore.class.getName()), new StandInStore(RuntimeEnvironment.getApplication()));
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SetupActivity.class.getName());
        Activity activity = Robolectric.buildActivity(SetupActivity.class, launcher).setup().get();
        View screen = activity.getWindow().getDecorView();
        // The size is read from the decor view after setup() has laid it out, since createBitmap
        // throws for a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory must exist relative to the working directory. Try-with-resources
        // closes the stream even if compress throws.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + activity.getLocalClassName() + "; screen saved as target/start.png");
    }
}
