/*
 * Tests Loading_Activity's start-up choice. With every permission granted, or with SDK_INT forced
 * to LOLLIPOP, it opens ArteActivity and finishes. With some permissions missing it requests them
 * and stays open. After a denial it shows a CustomAlertDialog whose OK button closes the screen.
 */
package com.elvobex.arte.classic;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    /**
     * The six permissions that launcherWithPermissionsOpensMainScreen grants so that the loading
     * screen moves straight on.
     */
    static final String[] PERMISSIONS = {Manifest.permission.INTERNET, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.WAKE_LOCK};

    /** The start: the launcher intent resolved and opened with every permission granted. */
    @Test
    public void launcherWithPermissionsOpensMainScreen() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PERMISSIONS);
        // This needs a launcher activity in the manifest. The println below dereferences the
        // intent, so the test fails without one.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity loading = Robolectric.buildActivity(Loading_Activity.class, launch).setup().get();

        Intent next = shadowOf(loading).getNextStartedActivity();
        assertEquals(ArteActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(loading.isFinishing());
        // Building ArteActivity from the handed-over intent shows that the intent really starts
        // the main screen.
        Activity main = Robolectric.buildActivity(ArteActivity.class, next).setup().get();
        System.out.println("Started " + launch.getComponent().getShortClassName() + " -> " + main.getLocalClassName());
    }

    @Test
    public void belowApi22MainScreenOpensAtOnce() {
        int sdk = Build.VERSION.SDK_INT;
        // No permissions are granted here, so this shows the LOLLIPOP path never asks for them.
        // SDK_INT is static, and the finally block restores it so later tests see the real value.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.LOLLIPOP);
        try {
            Activity loading = Robolectric.buildActivity(Loading_Activity.class).setup().get();
            assertEquals(ArteActivity.class.getName(),
                    shadowOf(loading).getNextStartedActivity().getComponent().getClassName());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void missingPermissionsAreRequested() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        Activity loading = Robolectric.buildActivity(Loading_Activity.class).setup().get();

        String[] asked = shadowOf(loading).getLastRequestedPermission().requestedPermissions;
        // INTERNET was granted above, so five requests means only the ungranted permissions of the
        // six are asked for.
        assertEquals(5, asked.length);
        assertFalse(loading.isFinishing());
    }

    @Test
    public void denialShowsRejectDialogWhoseButtonCloses() {
        ActivityController<Loading_Activity> controller = Robolectric.buildActivity(Loading_Activity.class).setup();
        Loading_Activity loading = controller.get();
        // Calls the result handler directly. Only the second entry is denied and 0 means granted,
        // so one denial is enough for the reject dialog.
        loading.onRequestPermissionsResult(Loading_Activity.MY_PERMISSIONS_REQUEST, PERMISSIONS,
                new int[]{0, PackageManager.PERMISSION_DENIED, 0, 0, 0, 0});

        CustomAlertDialog dialog = (CustomAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(loading.getString(R.string.main_access_reject),
                ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        // OK must both finish the activity and dismiss the dialog.
        dialog.findViewById(R.id.btn_ok).performClick();
        assertTrue(loading.isFinishing());
        assertFalse(dialog.isShowing());
    }
}
