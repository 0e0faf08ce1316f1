/*
 * Drives the photo view activity under Robolectric. Each test first sets up MainActivity, takes
 * the first photo of the default group from DatabaseManager and opens PhotoViewActivity for it by
 * id. The helpers build raw MotionEvents for the canvas, fill the open editor and press its Done
 * button, then read results back from the database. Every check is therefore on stored values or
 * on what the reopened editors show. The fields photo, controller and page are shared by all
 * helpers, and open() replaces the last two.
 */
package com.brimedex.aperuler;

import static org.junit.Assert.*;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.brimedex.aperuler.model.LabelShape;
import com.brimedex.aperuler.model.MeasureCurve;
import com.brimedex.aperuler.model.Photo;
import com.brimedex.aperuler.util.DatabaseManager;
import com.brimedex.aperuler.util.PhotoManager;
import com.rey.material.widget.EditText;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** Photo page (issue #8): lines and notes drawn by touch, distance rules, share to WeChat. */
@RunWith(RobolectricTestRunner.class)
public class PhotoPageTest {
    /**
     * The line editor's bottom bar and its distance field; type() and shown() take these ids for
     * lines and the note ids for notes.
     */
    private static final int LINE_BAR = R.id.bottombar_edit_line, LINE_INPUT = R.id.input_line_distance;
    private Photo photo;
    private ActivityController<PhotoViewActivity> controller;
    private PhotoViewActivity page;

    @Before
    public void openPhoto() {
        // With the executor replaced, a task's background part finishes before execute() returns,
        // so database writes and the upload need no worker pool; posted results still wait until
        // the main looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // background work done in execute()
        Robolectric.buildActivity(MainActivity.class, Host.launch()).setup();
        // Needs at least one photo in the default group after MainActivity's setup, or get(0)
        // throws.
        photo = DatabaseManager.getInstance().getPhotoDetailList(DatabaseManager.getInstance().getDefaultPhotoGroup().getId()).get(0);
        open();
    }

    private void open() {
        // The activity learns which photo to show only through the PhotoId extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoViewActivity.class).putExtra("PhotoId", photo.getId());
        controller = Robolectric.buildActivity(PhotoViewActivity.class, intent).setup();
        page = controller.get();
        // Runs what setup posted to the main thread, so the page is ready before the tests touch
        // it.
        ShadowLooper.idleMainLooper();
    }

    private void touch(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are equal and meta state is 0; the event goes straight to the
        // canvas view rather than through the window.
        page.canvasView.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /**
     * Draws from (100,300) to (200,100) in line mode; the line's midpoint is (150,200), which the
     * tests tap to select it again.
     */
    private void drawLine() {
        page.findViewById(R.id.btn_add_line).performClick();
        touch(MotionEvent.ACTION_DOWN, 100, 300);
        touch(MotionEvent.ACTION_MOVE, 150, 200);
        touch(MotionEvent.ACTION_MOVE, 200, 100);
        touch(MotionEvent.ACTION_UP, 200, 100);
    }

    /**
     * A press and release at one point with no move between them, used to place a note or select a
     * mark.
     */
    private void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /** Types into the open editor's field and presses the bar's Done button. */
    private void type(int bar, int input, String text) {
        ((EditText) page.findViewById(input)).setText(text);
        ((ViewGroup) page.findViewById(bar)).getChildAt(2).performClick();
    }

    private String shown(int input) {
        return ((EditText) page.findViewById(input)).getText().toString();
    }

    /**
     * Distance of the photo's first stored line; the tests hold only one line, and an empty list
     * throws.
     */
    private float distance() {
        return DatabaseManager.getInstance().getMarkLineList(photo.getId()).get(0).distance;
    }

    @Test
    public void lineAndNoteAreStoredAndShownAgain() {
        drawLine();
        // Releasing the finger opens the line editor for the new line.
        assertEquals(View.VISIBLE, page.findViewById(LINE_BAR).getVisibility());
        type(LINE_BAR, LINE_INPUT, "2.5");
        List<MeasureCurve> lines = DatabaseManager.getInstance().getMarkLineList(photo.getId());
        assertEquals(1, lines.size());
        assertEquals(2.5f, lines.get(0).distance, 0);
        // Worked: the endpoints are (100,300) and (200,100); 100 is the smaller y, so the start is
        // the second point and its x is 200.
        assertEquals(200f, lines.get(0).startPoint.xCoord, 0); // start = smaller y

        page.findViewById(R.id.btn_add_note).performClick();
        // In note mode one tap at (200,400) places the note and opens its editor.
        tap(200, 400);
        assertEquals(View.VISIBLE, page.findViewById(R.id.bottombar_edit_note).getVisibility());
        type(R.id.bottombar_edit_note, R.id.input_note_desciption, "门框");
        List<LabelShape> notes = DatabaseManager.getInstance().getMarkNoteList(photo.getId());
        assertEquals(1, notes.size());
        assertEquals("门框", notes.get(0).label);

        // The activity is torn down and a new one opened, so the values checked next can only come
        // from the database.
        controller.pause().stop().destroy();
        open();
        // Tapping the midpoint selects the reloaded line, and its editor shows the stored
        // distance.
        tap(150, 200);
        assertEquals("2.5", shown(LINE_INPUT));
        tap(200, 400);
        assertEquals("门框", shown(R.id.input_note_desciption));

        // A drag that comes back near where it began follows the finger all the way.
        touch(MotionEvent.ACTION_DOWN, 150, 200);
        touch(MotionEvent.ACTION_MOVE, 150, 240);
        touch(MotionEvent.ACTION_MOVE, 150, 201);
        touch(MotionEvent.ACTION_UP, 150, 201);
        // Worked: the finger ends 1 px below where it began, so the line moves by (0,+1) and its
        // start y goes from 100 to 101.
        assertEquals(101f, DatabaseManager.getInstance().getMarkLineList(photo.getId()).get(0).startPoint.yCoord, 0);
        // A cancelled press leaves the line in place.
        touch(MotionEvent.ACTION_DOWN, 150, 201);
        touch(MotionEvent.ACTION_CANCEL, 150, 201);
        // A tap far from both marks, then one on the moved line's midpoint (150,201); the editor
        // showing 2.5 proves the line kept its place and value.
        tap(600, 700);
        tap(150, 201);
        assertEquals("2.5", shown(LINE_INPUT));
    }

    @Test
    public void distanceInputRules() {
        drawLine();
        type(LINE_BAR, LINE_INPUT, "");
        type(LINE_BAR, LINE_INPUT, "0");
        type(LINE_BAR, LINE_INPUT, ".");
        // Empty text, zero and a bare point are each refused with a toast, three in all; the last
        // toast's text is the empty-input warning.
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals(page.getString(R.string.input_empty_warning), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, page.findViewById(LINE_BAR).getVisibility());
        // A refused input writes nothing, so the new line still holds 0.
        assertEquals(0f, distance(), 0);
        type(LINE_BAR, LINE_INPUT, "123.45678");
        // Worked: 123.45678 keeps three decimals by cutting, not rounding, giving 123.456 rather
        // than 123.457.
        assertEquals(123.456f, distance(), 0);
        tap(150, 200);
        assertEquals("123.456", shown(LINE_INPUT));
        type(LINE_BAR, LINE_INPUT, "12345678");
        // Worked: eight digits are stored as 12345, their first five, and a valid Done closes the
        // bar.
        assertEquals(12345f, distance(), 0);
        assertEquals(View.GONE, page.findViewById(LINE_BAR).getVisibility());
        tap(150, 200);
        page.onValue("3.2"); // a meter reading while the editor is open
        // The reading goes to the selected line's stored distance without pressing Done.
        assertEquals(3.2f, distance(), 0);
    }

    @Test
    public void shareUploadsThePhotoAndSendsItsAddress() throws Exception {
        // Polls up to 500 times at 10 ms, about 5 s, idling the main looper each pass so the
        // loader's posted result reaches the canvas.
        for (int i = 0; i < 500 && page.canvasView.getDrawable() == null; i++) { // image loader thread
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // sentRequests is static and not cleared here, so the test counts from its size before
        // sharing.
        int sent = IWXAPI.sentRequests.size();
        ((ViewGroup) page.findViewById(R.id.bottombar_mark_action)).getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        // The share dialog's chat option; the looper is idled after each click so the dialog shows
        // and the upload's result is delivered.
        ShadowDialog.getLatestDialog().findViewById(R.id.share_wechat).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(sent + 1, IWXAPI.sentRequests.size());
        SendMessageToWX.Req req = (SendMessageToWX.Req) IWXAPI.sentRequests.get(sent);
        // Sent to a chat session scene.
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        String url = ((WXWebpageObject) req.message.mediaObject).webpageUrl;
        assertTrue(url, url.startsWith("http://images.example/"));
        // The address's last path segment is the object key; the upload is read from the mk-images
        // bucket folder under the temp directory.
        File uploaded = new File(System.getProperty("java.io.tmpdir"), "oss/mk-images/" + Uri.parse(url).getLastPathSegment());
        File original = new File(PhotoManager.getInstance().getFilePath(photo.getGroupId(), photo.getFileName()));
        // The uploaded bytes must equal the photo file's bytes exactly.
        assertArrayEquals(Files.readAllBytes(original.toPath()), Files.readAllBytes(uploaded.toPath()));
    }
}
