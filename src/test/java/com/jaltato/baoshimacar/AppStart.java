/*
 * Manual run that signs in from system properties and launches the app's launcher activity under
 * Robolectric with native graphics. It waits for loading to finish, then saves the drawn screen as
 * a PNG.
 */
package com.jaltato.baoshimacar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        // userId and terminalId come from -D properties, and loginType is 1 when not given.
        AppTest.signIn(System.getProperty("userId"), System.getProperty("terminalId"),
                Integer.getInteger("loginType", 1));
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.jaltato.baoshimacar");
        // The launcher class is looked up by name from the launch intent, and setup takes it
        // through create, start and resume.
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        AppTest.awaitLoaded(activity);
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/screen.png"));
    }
}
