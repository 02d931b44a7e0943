/*
 * Starts AppActivity under Robolectric with native graphics, so that real pixels are drawn for the
 * screenshot. It prints the splash resource entry name, the consent dialog's title, items and both
 * button labels. It asserts nothing and fails only if launch or saving throws.
 */
package com.yr.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;

import androidx.test.platform.app.InstrumentationRegistry;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import seeg.mimo.support.ResIds;

/** The start: launches the game, prints what shows and saves target/screen.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("splash: " + activity.getResources().getResourceEntryName(ResIds.splashImage)
                + "\ndialog: " + shadowOf(dialog).getTitle() + " " + String.join(", ", shadowOf(dialog).getItems())
                + "\nbuttons: " + dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText()
                + " / " + dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        // The target folder must already exist. PNG is lossless, so the quality argument of 100
        // has no effect.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            InstrumentationRegistry.getInstrumentation().getUiAutomation().takeScreenshot()
                    .compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
