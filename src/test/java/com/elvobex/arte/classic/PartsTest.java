/*
 * Tests the dialogs, the UUID helper and HomeGroupActivity's static reference. The dialog tests
 * record, for each button listener, whether the dialog was still showing when it ran, which fixes
 * the order of listener call and dismissal. The UUID test checks the digest length, that repeated
 * calls agree, and that the result depends on ANDROID_ID.
 */
package com.elvobex.arte.classic;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** AccessInfoDialog, Encrypto and HomeGroupActivity. */
@RunWith(RobolectricTestRunner.class)
public class PartsTest {

    final List<String> calls = new ArrayList<>();
    AccessInfoDialog dialog;

    private int visibility(int id) {
        return dialog.findViewById(id).getVisibility();
    }

    @Test
    public void accessInfoDialogOneButtonMode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // One-button mode records true, so OK runs its listener before dismissing.
        dialog = new AccessInfoDialog(activity, "안내", v -> calls.add("ok " + dialog.isShowing()));
        dialog.show();

        assertEquals("안내", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, visibility(R.id.btn_denial));
        assertEquals(View.GONE, visibility(R.id.btn_allow));
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals(Arrays.asList("ok true"), calls);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void accessInfoDialogTwoButtonMode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Two-button mode records false for both buttons, so each button dismisses before calling
        // its listener.
        dialog = new AccessInfoDialog(activity, "안내",
                v -> calls.add("left " + dialog.isShowing()), v -> calls.add("right " + dialog.isShowing()));
        dialog.show();

        // Two-button mode cannot be cancelled with the back key, so the user must press a button.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(View.GONE, visibility(R.id.btn_ok));
        dialog.findViewById(R.id.btn_denial).performClick();
        assertFalse(dialog.isShowing());
        // Shown again after the denial dismissed it, so the allow button also starts from a
        // visible dialog and its false result means something.
        dialog.show();
        dialog.findViewById(R.id.btn_allow).performClick();
        assertEquals(Arrays.asList("left false", "right false"), calls);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void makeUuidIsTheBase64OfASha256OfTheDeviceIds() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        String id = Encrypto.MakeUUID(app);

        // 32 decoded bytes is the length of a SHA-256 digest.
        assertEquals(32, Base64.decode(id, Base64.DEFAULT).length);
        assertEquals(id, Encrypto.MakeUUID(app));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "another device");
        // A different ANDROID_ID must give a different id, so it is one of the hashed inputs.
        assertNotEquals(id, Encrypto.MakeUUID(app));
    }

    @Test
    public void homeGroupStackIsTheLatestInstance() {
        Robolectric.buildActivity(HomeGroupActivity.class).setup();
        HomeGroupActivity second = Robolectric.buildActivity(HomeGroupActivity.class).setup().get();
        // After the second instance is set up, HomeGroupStack refers to it rather than the first.
        assertSame(second, HomeGroupActivity.HomeGroupStack);
    }
}
