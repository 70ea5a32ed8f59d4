/*
 * Checks DownloadListActivity through its views under Robolectric. open creates empty files in the
 * arte folder before building the activity, so the list is read from real disk. rows reads back
 * what the ListView holds. The tests cover sort order, the toast shown when the folder is missing,
 * delete mode with single and select-all checks, cancelling, and tapping a row to play it.
 */
package com.elvobex.arte.classic;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadListActivityTest {

    /**
     * Same folder that ArteActivity downloads into. noFolderShowsToast relies on it not existing
     * when a test starts.
     */
    final File arte = new File(Environment.getExternalStorageDirectory(), "arte");
    Activity activity;
    ListView list;

    private void open(String... names) throws Exception {
        arte.mkdirs();
        // Empty files are enough because the list only needs names. Whether a file is playable is
        // set separately through ShadowMediaPlayer.
        for (String name : names) new File(arte, name).createNewFile();
        activity = Robolectric.buildActivity(DownloadListActivity.class).setup().get();
        list = (ListView) activity.findViewById(android.R.id.list);
    }

    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) rows.add((String) list.getItemAtPosition(i));
        return rows;
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void listsRegularFilesInDescendingOrder() throws Exception {
        // A subfolder whose name sorts among the files must not show up, so only regular files are
        // listed. Expected order is reverse by name: c, b, a.
        new File(arte, "b_folder").mkdirs();
        open("a.mp4", "c.mp4", "b.mp4");
        assertEquals(Arrays.asList("c.mp4", "b.mp4", "a.mp4"), rows());
    }

    @Test
    public void noFolderShowsToast() {
        Robolectric.buildActivity(DownloadListActivity.class).setup();
        assertEquals("폴더가 없습니다.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteModeDeletesCheckedRowsAndReturns() throws Exception {
        open("a.mp4", "b.mp4", "c.mp4");
        // This click happens before delete mode, and all three files must remain afterwards.
        click(R.id.button2);
        assertEquals(3, arte.list().length);
        click(R.id.button_trash);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button2).getVisibility());
        // In delete mode a row click checks the row instead of starting the player, as the null
        // next activity shows. Rows 0 and 2 are c.mp4 and a.mp4 because the list is sorted
        // descending.
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 2, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
        click(R.id.button2);

        // Confirming deletes the checked files and refreshes the list, leaving only b.mp4. Then
        // delete mode ends: single choice again, the trash button back and button2 hidden.
        assertArrayEquals(new String[]{"b.mp4"}, arte.list());
        assertEquals(Arrays.asList("b.mp4"), rows());
        assertEquals(ListView.CHOICE_MODE_SINGLE, list.getChoiceMode());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button_trash).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.button2).getVisibility());
    }

    @Test
    public void selectAllAndCancel() throws Exception {
        open("a.mp4", "b.mp4");
        click(R.id.button_trash);
        // checkBox1 works as select all. The first click checks both rows and the second clears
        // them.
        click(R.id.checkBox1);
        assertEquals(2, list.getCheckedItemCount());
        click(R.id.checkBox1);
        assertEquals(0, list.getCheckedItemCount());
        list.performItemClick(null, 0, 0);
        // button1 cancels. The checked row is not deleted, and delete mode ends with the
        // select-all box hidden.
        click(R.id.button1);

        assertEquals(2, arte.list().length);
        assertEquals(ListView.CHOICE_MODE_SINGLE, list.getChoiceMode());
        assertEquals(View.GONE, activity.findViewById(R.id.checkBox1).getVisibility());
    }

    @Test
    public void tapPlaysPlayableFileElseShowsNotice() throws Exception {
        open("a.mp4", "b.mp4");
        File playable = new File(arte, "b.mp4");
        // Only b.mp4 gets media info, with a 1000 ms duration. a.mp4 has none, so the activity
        // must treat it as unplayable.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(playable.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(1000, 0));

        // Row 0 is b.mp4 because of the descending order. The started intent must carry its file
        // Uri.
        list.performItemClick(null, 0, 0);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(MD360PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(Uri.fromFile(playable), play.getData());

        // Row 1 is a.mp4. It starts nothing and shows an alert dialog instead.
        list.performItemClick(null, 1, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
