/*
 * Exercises the photo page opened from the second row of MainActivity's primary drawer list,
 * working on the default photo group. openMarkPage runs before each test and sets main, page and
 * group. photos and file read the group's rows and their files back through DatabaseManager and
 * PhotoManager, so each step is checked in both places. Camera, gallery and viewer answers are fed
 * in with receiveResult on the intent the page started. touch holds a finger for a chosen time to
 * give a tap or a long press, and trashAndAnswer presses one button of the confirm dialog.
 */
package com.brimedex.aperuler;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.brimedex.aperuler.model.Photo;
import com.brimedex.aperuler.util.DatabaseManager;
import com.brimedex.aperuler.util.PhotoManager;
import com.rey.material.app.Dialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Mark page (issue #7): photo grid, add from camera or gallery, select and delete. */
@RunWith(RobolectricTestRunner.class)
public class MarkPageTest {
    private MainActivity main;
    private MarkPhotoFragment page;
    private int group;

    @Before
    public void openMarkPage() {
        // Built from the splash's intent like MainScreenTest.start, but without saving an app code
        // first.
        main = Robolectric.buildActivity(MainActivity.class, Host.launch()).setup().get();
        ListView drawer = main.findViewById(R.id.drawer_primaryListView);
        // The row view comes from the adapter, and position and id are both 1, so the second row
        // is clicked.
        drawer.performItemClick(drawer.getAdapter().getView(1, null, drawer), 1, 1);
        // Idling commits the page's fragment transaction so findFragmentById below returns it.
        ShadowLooper.idleMainLooper();
        page = (MarkPhotoFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
        group = DatabaseManager.getInstance().getDefaultPhotoGroup().getId();
    }

    private List<Photo> photos() {
        return DatabaseManager.getInstance().getPhotoDetailList(group);
    }

    private File file(Photo p) {
        return new File(PhotoManager.getInstance().getFilePath(group, p.getFileName()));
    }

    /** A finger on the grid cell, held for holdMs (long press from 500). */
    private void touch(View cell, long holdMs) {
        int[] at = new int[2];
        cell.getLocationInWindow(at);
        // The centre of the cell in window coordinates, which the decor view uses since it sits at
        // the window's origin.
        float x = at[0] + cell.getWidth() / 2f, y = at[1] + cell.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        View root = main.getWindow().getDecorView();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // A hold of 700 ms passes the 500 ms long-press time, while 50 ms stays a tap.
        ShadowLooper.idleMainLooper(holdMs, TimeUnit.MILLISECONDS);
        // The up event keeps the down time t, so both events form one gesture.
        root.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // Idling 400 ms after release lets click and selection handling posted to the looper run.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
    }

    private void trashAndAnswer(int button) {
        page.getView().findViewById(R.id.photo_batch_trash).performClick();
        ShadowLooper.idleMainLooper();
        // The confirm dialog is looked up among the activity's fragments; every material
        // DialogFragment found gets the button click.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof com.rey.material.app.DialogFragment)
                ((com.rey.material.app.DialogFragment) f).getDialog().findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void cameraPhotoOpensThenTwoSelectedAreDeleted() throws Exception {
        int before = photos().size();
        page.getView().findViewById(R.id.fab_add_photo).performClick();
        page.bottomSheet.findViewById(R.id.btn_take_new_photo).performClick();
        Intent camera = shadowOf(main).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The bytes are written to the EXTRA_OUTPUT path, as a camera app would, before the result
        // arrives, so the page has a file to take.
        Files.write(new File(output.getPath()).toPath(), new byte[]{1, 2, 3});
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        // Index 0 is the newest photo; the gallery test likewise finds the last import first.
        Photo added = photos().get(0);
        assertEquals(before + 1, photos().size());
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(file(added).toPath()));
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(PhotoViewActivity.class.getName(), opened.getComponent().getClassName());
        // A missing extra would give 0, so this proves the viewer received the new photo's id.
        assertEquals(added.getId(), opened.getIntExtra("PhotoId", 0));
        shadowOf(main).receiveResult(opened, Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper();

        // The long press enters selection with the first cell, and the following tap adds the
        // second.
        touch(page.gallery.getChildAt(0), 700);
        touch(page.gallery.getChildAt(1), 50);
        assertEquals("已选择2项", page.actionMode.getTitle().toString());
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.photo_multi_select_action).getVisibility());
        // The two newest are captured before deleting, since the list shrinks afterwards.
        List<Photo> chosen = photos().subList(0, 2);
        trashAndAnswer(Dialog.ACTION_POSITIVE);
        for (Photo p : chosen) {
            assertNull(DatabaseManager.getInstance().getPhotoDetail(p.getId()));
            assertFalse(file(p).exists());
        }
        // One photo was added and two were removed: with before = 3 there are 4 after the camera
        // and 2 after the delete.
        assertEquals(before - 1, photos().size());
        assertEquals("已删除2张标注", ShadowToast.getTextOfLatestToast());
        assertNull(page.actionMode);
    }

    /** A picture in the gallery: a MediaStore row, its bytes at the row's DATA path. */
    private void galleryPicture(String name) throws Exception {
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        // The content provider's DATA column gives the path, and the file there holds its own name
        // so each import can be told apart later.
        Uri row = main.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        try (Cursor c = main.getContentResolver().query(row, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            c.moveToFirst();
            File f = new File(c.getString(0));
            // The parent folder may not exist yet, and Files.write would fail without it.
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), name.getBytes());
        }
    }

    @Test
    public void galleryRowsAreImportedAndTheLastOpens() throws Exception {
        int before = photos().size();
        page.getView().findViewById(R.id.fab_add_photo).performClick();
        page.bottomSheet.findViewById(R.id.btn_import_gallery).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        galleryPicture("a.jpg");
        galleryPicture("b.jpg");
        // the picker answers with the rows picked
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
        ShadowLooper.idleMainLooper();
        List<Photo> now = photos();
        assertEquals(before + 2, now.size());
        // The newest comes first, so b.jpg, added last, is at index 0.
        assertEquals("b.jpg", new String(Files.readAllBytes(file(now.get(0)).toPath())));
        assertEquals("a.jpg", new String(Files.readAllBytes(file(now.get(1)).toPath())));
        // Only the last imported photo is opened in the viewer.
        assertEquals(now.get(0).getId(), shadowOf(main).getNextStartedActivity().getIntExtra("PhotoId", 0));
    }

    @Test
    public void cancelledCameraGalleryAndDeleteChangeNothing() {
        int before = photos().size();
        page.takePhoto();
        // A cancelled camera result must add no row and open nothing.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        page.pickPhotoFromGallery();
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper();
        assertEquals(before, photos().size());
        // Null means no viewer was started after either cancel.
        assertNull(shadowOf(main).getNextStartedActivity());

        // Once select mode is entered from the menu, a short tap is enough to select a cell.
        shadowOf(main).clickMenuItem(R.id.action_enter_select_mode);
        touch(page.gallery.getChildAt(0), 50);
        assertEquals("已选择1项", page.actionMode.getTitle().toString());
        // The negative answer ends selection mode but deletes nothing.
        trashAndAnswer(Dialog.ACTION_NEGATIVE);
        assertNull(page.actionMode);
        assertEquals(before, photos().size());
        assertEquals(View.GONE, page.getView().findViewById(R.id.photo_multi_select_action).getVisibility());

        // A pick with no rows while the grid is empty opens nothing.
        for (Photo p : photos()) DatabaseManager.getInstance().deletePhotoDetail(p);
        // Showing the page again rebuilds the fragment with an empty grid, so the page reference
        // is fetched anew.
        main.showPage(R.id.button_mark);
        ShadowLooper.idleMainLooper();
        page = (MarkPhotoFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
        page.pickPhotoFromGallery();
        // No gallery rows were inserted in this test, so the picked collection yields nothing to
        // import.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
        ShadowLooper.idleMainLooper();
        assertTrue(photos().isEmpty());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
