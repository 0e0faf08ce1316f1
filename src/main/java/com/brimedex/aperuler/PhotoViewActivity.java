package com.brimedex.aperuler;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.brimedex.aperuler.model.Photo;
import com.brimedex.aperuler.model.Point;
import com.brimedex.aperuler.util.BleManager;
import com.brimedex.aperuler.util.DatabaseManager;
import com.brimedex.aperuler.util.OssUploader;
import com.brimedex.aperuler.util.PhotoManager;
import com.brimedex.aperuler.util.ShareManager;
import com.brimedex.aperuler.util.UiHelper;
import com.brimedex.aperuler.util.ValueListener;
import com.rey.material.widget.EditText;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * The photo view page, holding the measured value
 */
public class PhotoViewActivity extends android.support.v7.app.AppCompatActivity
        implements CompoundButton.OnCheckedChangeListener, MeasureListener, ShareListener, ValueListener {

	/**
	 * The image view displaying the photo
	 */
	PhotoCanvasView canvasView;

	/**
	 * The image view zoom in to help user locate the marker
	 */
	private ClipCanvasView zoomCanvasView;

	/**
	 * Actions for marker
	 */
	private View markActionBar;
    /**
     * The three radios share onCheckedChanged; only the one turning checked sets the canvas touch
     * mode.
     */
    private RadioButton lineRadio;
    private RadioButton noteRadio;
	private RadioButton moveRadio;

	/**
	 * Panel for edit mark
	 */
	private View editLinePanel;
    private EditText lineDistanceInput;
	private View editNotePanel;
    private EditText noteInput;

	/**
	 * Current action bar
	 */
	android.support.v7.app.ActionBar actionBar;

	/**
	 * ID of the photo
	 */
	int photoId;

	/**
	 * Photo to be displayed and modified
	 */
	Photo photo;

	/**
	 * Value to offset the zoom in image
	 */
	private float zoomOffset;

	/**
	 * The dialog for sharing photo
	 */
	private ShareBottomSheetDialog shareDialog = null;
	/**
	 * Share target passed to ShareManager: 0 for a chat, 1 for the timeline, set just before each
	 * upload.
	 */
	private int shareTarget;

	/**
	 * Flag demonstrate the save state
	 */
	boolean saving = false;

	/**
	 * Callback for saving photo into cloud storage
	 */
	private SaveCallback saveCallback = new PhotoUploadCallback(this);

	/**
	 * Show whether the snapshot is successfully saved
	 * @param success If saved successfully
	 */
	void showSaveResult(boolean success) {
        // On failure the progress dialog is left showing; only the success path dismisses it.
        String message;
        if (success) {
			message = getResources().getString(R.string.save_snapshot_succeed);
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            UiHelper.getInstance().dismissProgressDialog();
        } else {
			message = getResources().getString(R.string.save_snapshot_failed);
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
	}

	/**
	 * Share a thumbnail of the marked photo together with the uploaded photo
	 * @param url The OSS url to the photo
	 */
	final void addPhotoSnapshot(String url) {
		// Take photo snapshot
		canvasView.setDrawingCacheEnabled(true);
		// The drawing cache is copied before caching is turned off, because disabling it may free
		// the cached bitmap.
		Bitmap b1 = Bitmap.createBitmap(canvasView.getDrawingCache());
		canvasView.setDrawingCacheEnabled(false);
        // The shared thumbnail is a fixed 48 by 48, so non-square canvases are stretched.
        Bitmap bitmap = Bitmap.createScaledBitmap(b1,
                48,
                48,
                true);

        // Share to WeChat
        ShareManager.getInstance().shareMarkedPhoto(photoId, url, bitmap,
                canvasView.getWidth(), canvasView.getHeight(),
                canvasView.getDrawable().getIntrinsicWidth(),
                canvasView.getDrawable().getIntrinsicHeight(),
                shareTarget);
        // Only the full-size copy is recycled here; the scaled thumbnail stays alive for
        // ShareManager.
        b1.recycle();
	}

    /**
     * Confirm the input of line distance.
     * Normally it's called when user click DONE on the keyboard while inputing.
	 * @return Whether the distance was confirmed successfully
     */
    final boolean confirmLineDistance() {
        boolean res = false;

        // Hide input keyboard
        InputMethodManager imm = (InputMethodManager) lineDistanceInput.getContext().getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive())
            imm.hideSoftInputFromWindow(lineDistanceInput.getApplicationWindowToken(), 0);

        // Check and update input
        String input = lineDistanceInput.getText().toString();
        // Inputs longer than 7 characters are cut: to 7 when a point sits within the first 6
        // characters, else to 5. For example "123.45678" becomes "123.456" and "12345678" becomes
        // "12345".
        if (input.length() > 7) {
            int pointIndex = input.lastIndexOf(".");
            int end = 7;
            if (pointIndex == -1 || pointIndex > 5)
                end = 5;
            input = input.substring(0, end);
            lineDistanceInput.setText(input);
        }

        // Set the line distance; text that is not a number, such as a lone ".", counts as empty.
        boolean number = true;
        try {
            Float.valueOf(input);
        } catch (NumberFormatException e) {
            number = false;
        }
        if (input.compareTo("") == 0 || !number || Float.valueOf(input) == 0) {
            Toast.makeText(PhotoViewActivity.this,
                    R.string.input_empty_warning,
                    Toast.LENGTH_SHORT).show();
        }
        else {
            // The distance is stored as the trimmed text, not the parsed float.
            canvasView.setSelectedLineDistance(input);
			onRefresh();
			res = true;
        }

		// False means the edit panel stays open so the user can correct the value.
		return res;
    }

	/**
	 * Confirm the input of note description.
	 * Normally it's called when user click DONE on the keyboard while inputing.
	 */
	final boolean confirmNoteDescription() {
		// Hide input keyboard
		InputMethodManager imm = (InputMethodManager) noteInput.getContext().
				getSystemService(INPUT_METHOD_SERVICE);
		if (imm.isActive())
			imm.hideSoftInputFromWindow(noteInput.getApplicationWindowToken(), 0);

		// Update input
		String input = noteInput.getText().toString();
		// Any text, including an empty one, is accepted as a note.
		canvasView.setSelectedNoteDescription(input);
		onRefresh();
		return true;
	}

	/**
	 * Delete photo in the activity
	 */
	private void deletePhoto() {
		// The confirm dialog is labelled with the current action bar title, so a rename shows up
		// here.
		UiHelper.getInstance().showConfirmDialog("" + actionBar.getTitle(),
				new PhotoViewDeleteCallback(this), getSupportFragmentManager());
	}

	/**
	 * Clear all measured points on the marker layer
	 */
	private void clearAllMarks() {
		// The dialog label is a fixed literal rather than a string resource.
		UiHelper.getInstance().showConfirmDialog("所有标注",
				new PhotoViewClearCallback(this), getSupportFragmentManager());
	}

    /**
     * Show the dialog for editing the name of the photo
     * Power by the material dialog library
     */
    private void showEditNameDialog() {
		// Create the alert dialog
		com.rey.material.app.Dialog.Builder dialog = new PhotoNameDialogCallback(this, R.style.SimpleDialogLight);

		// Title, positive and negative button
		dialog.title(getResources().getString(R.string.photo_name));
		// Positive button saves, negative cancels; the dialog subclass handles both.
		dialog.positiveAction(getResources().getString(R.string.dialog_save));
		dialog.negativeAction(getResources().getString(R.string.dialog_cancel));

        // Edit text as custom view
		dialog.contentView(R.layout.dialog_edit_photo_name);

		// Show
        com.rey.material.app.DialogFragment.newInstance(dialog).show(getSupportFragmentManager(), null);
    }

	/**
	 * Save the snapshot of the photo
	 */
	private void savePhoto() {
		// Same drawing-cache copy as the thumbnail path; the copy outlives the cache.
		canvasView.setDrawingCacheEnabled(true);
		Bitmap bitmap = Bitmap.createBitmap(canvasView.getDrawingCache());
		canvasView.setDrawingCacheEnabled(false);
		if (bitmap != null) {
			UiHelper.getInstance().showProgressDialog(this,
					getResources().getString(R.string.saving));
			// The flag is raised before the task starts so the task can tell a user save from the
			// automatic one in onPause.
			saving = true;
			new PhotoSaveTask(this).execute(bitmap);
		}
	}

	/**
	 * Upload the photo file to OSS for sharing.
	 */
	private void sharePhotoFile() {
		// Get photo path
		String path = PhotoManager.getInstance().getFilePath(photo.getGroupId(), photo.getFileName());

		// Check if file exists; the input stream is closed on every path
		try (InputStream ins = new FileInputStream(path)) {

			// Load file into byte array
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// The whole file is buffered in memory before upload, so large photos cost their full
			// size in heap.
			byte[] buffer = new byte[1024];
			int len = -1;
			while ((len = ins.read(buffer)) != -1)
				out.write(buffer, 0, len);
			byte[] data = out.toByteArray();

			// Upload to OSS
			OssUploader.getInstance().upload(data, saveCallback);

			// Clear cache
			out.close();
		} catch (Exception ex) {
			// Error while reading file
			ex.printStackTrace();
		}
	}

	/**
	 * Update state when an area is selected
	 * @param distance Value of the line
     */
	@Override
	public void onLineSelected(float distance) {
        // Opening the line editor hides the mark actions and the note panel so only one bottom
        // panel shows.
        markActionBar.setVisibility(View.GONE);
        editLinePanel.setVisibility(View.VISIBLE);
        editNotePanel.setVisibility(View.GONE);
        // A zero distance shows an empty field rather than "0.0", matching the rule that zero is
        // rejected on confirm.
        if (distance != 0)
            lineDistanceInput.setText(String.valueOf(distance));
        else
            lineDistanceInput.setText("");
    }

	/**
	 * Show the measure point on the zoom in canvas
	 * @param point Selected point
	 */
	@Override
	public void onMeasureSelected(Point point) {
		// Judge whether the selected point is near the top-left corner of the display
		boolean leftSide = false;
		// The corner test uses twice the zoom view width as its square, in view pixels.
		int width = zoomCanvasView.getWidth() * 2;
		if (point.xCoord < width && point.yCoord < width)
			leftSide = true;

		// Align the canvas to another side
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) zoomCanvasView.getLayoutParams();
		if (leftSide) {
			// The conflicting alignment is removed first; RelativeLayout would otherwise hold both
			// rules.
			params.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		} else {
			params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		}
		zoomCanvasView.setLayoutParams(params);

		// Set visibility and position
		zoomCanvasView.setVisibility(View.VISIBLE);
		// Shifting by half the zoom view size centres the touched point in the zoom view.
		zoomCanvasView.setTranslation(-point.xCoord + zoomOffset,
				-point.yCoord + zoomOffset);
	}

	/**
	 * Update the line distance with the new value
     * @param value The new value
     */
    @Override
    public void onValue(String value) {
        // In line distance editing
        if (editLinePanel.getVisibility() == View.VISIBLE) {
            // Values from the measuring device only apply while the line editor is open and are
            // confirmed straight away.
            lineDistanceInput.setText(value);
            confirmLineDistance();
        }
    }

	/**
	 * Dismiss the zoom in canvas
	 */
	@Override
	public void onReset() {
		// Hide the zoom in canvas
		zoomCanvasView.setVisibility(View.GONE);
	}

	/**
	 * Show the note bottom panel with given content
	 * @param desc Note description
     */
	@Override
	public void onNoteSelected(String desc) {
		markActionBar.setVisibility(View.GONE);
		editLinePanel.setVisibility(View.GONE);
		editNotePanel.setVisibility(View.VISIBLE);
		noteInput.setText(desc);
	}

	/**
	 * Switch back to mark mode
	 */
	@Override
	public void onRefresh() {
		// Set visibility
		markActionBar.setVisibility(View.VISIBLE);
		// Checking the move radio also resets the canvas touch mode to 0 through onCheckedChanged.
		moveRadio.setChecked(true);
		editLinePanel.setVisibility(View.GONE);
		lineDistanceInput.setText("");
		editNotePanel.setVisibility(View.GONE);
		noteInput.setText("");
	}
	
	/**
	 * Check if an button is selected and switch the touch mode
	 * @param buttonView Current button
	 * @param isChecked Current button selection state
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Get image view
		PhotoCanvasView photoView = (PhotoCanvasView) findViewById(R.id.photo_canvas_view);
		
		// Set touch mode
		if (isChecked)
			switch(buttonView.getId()) {
			case R.id.btn_add_line:
				// Touch modes: 1 adds lines, 2 adds notes, 0 moves marks.
				photoView.setTouchMode(1);
				break;
			case R.id.btn_add_note:
				photoView.setTouchMode(2);
				break;
			case R.id.btn_move_mark:
				photoView.setTouchMode(0);
				break;
			}
		}

	/**
	 * Initialize basic components, also called while loading saved instance
	 * @param savedInstanceState Saved instance state
	 */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// The slide-in is paired with the slide-out on home in onOptionsItemSelected.
		overridePendingTransition(R.anim.anim_slide_in_up, R.anim.anim_nothing);
        setContentView(R.layout.activity_photo_view);

		// Get the photo's id
		photoId = getIntent().getIntExtra("PhotoId", 0);
		// A missing "PhotoId" extra falls back to 0.
		photo = DatabaseManager.getInstance().getPhotoDetail(photoId);

		// Load saved marks
		canvasView = (PhotoCanvasView) findViewById(R.id.photo_canvas_view);
		// The listener is set before loading so callbacks raised while loading reach this
		// activity.
		canvasView.setControlCallbackListener(this);
		canvasView.loadProject(photoId);

		// Load the photo from saved path in the phone
		PhotoManager.getInstance().showFile(photo.getGroupId(),
				photo.getFileName(), canvasView);

		// Get zoomin image view
		zoomCanvasView = (ClipCanvasView) findViewById(R.id.zoomin_canvas_view);
		// The zoom view draws from the main canvas, so the canvas must exist first.
		zoomCanvasView.setPhotoCanvas(canvasView);

		// Calculate zoom in image offset value
		zoomOffset = getResources().getDimension(R.dimen.zoomin_canvas_size) / 2;

		// Get action bar with navigator
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		String title = photo.getDescription();
		// A null or empty description falls back to the default title.
		if (title == null || title.length() < 1)
			title = getString(R.string.default_photo_description);
		actionBar.setTitle(title);

		// Get bottom panels
		markActionBar = findViewById(R.id.bottombar_mark_action);
		lineRadio = (RadioButton) markActionBar.findViewById(R.id.btn_add_line);
		lineRadio.setOnCheckedChangeListener(this);
		noteRadio = (RadioButton) markActionBar.findViewById(R.id.btn_add_note);
		noteRadio.setOnCheckedChangeListener(this);
		moveRadio = (RadioButton) markActionBar.findViewById(R.id.btn_move_mark);
		moveRadio.setOnCheckedChangeListener(this);
        editLinePanel = findViewById(R.id.bottombar_edit_line);
		lineDistanceInput = (EditText) editLinePanel.findViewById(R.id.input_line_distance);
		// Line input and note input use separate DONE and focus listeners.
		lineDistanceInput.setOnEditorActionListener(new PhotoViewDoneListener(this));
		lineDistanceInput.setOnFocusChangeListener(new PhotoViewKeyboardFocusListener(this));
		editNotePanel = findViewById(R.id.bottombar_edit_note);
		noteInput = (EditText) editNotePanel.findViewById(R.id.input_note_desciption);
		noteInput.setOnEditorActionListener(new PhotoViewSubmitListener(this));
		noteInput.setOnFocusChangeListener(new PhotoViewNoteFocusListener(this));
    }

	/**
	 * Create the action bar with screen capture, share and help
	 * @param menu The menu in the action bar
	 * @return Built result
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_photo_view, menu);
		UiHelper.getInstance().tintMenuIcons(menu, R.color.white);
		return true;
	}

    /**
     * Delete current selected line
	 * @param view Button view
     */
    public void onDeleteLine(final View view) {
        canvasView.deleteSelectedLine();
        onRefresh();
    }

	/**
	 * Delete current selected note
	 * @param view Button view
	 */
	public void onDeleteNote(final View view) {
		canvasView.deleteSelectedNote();
		onRefresh();
	}

    /**
     * Confirm and close the line distance input
	 * @param view Button view
     */
    public void onFinishEditingLine(final View view) {
        confirmLineDistance();
    }

	/**
	 * Confirm and close the comment input
	 * @param view Button view
	 */
	public void onFinishEditingNote(final View view) {
		confirmNoteDescription();
	}

	/**
	 * Navigate to the help page
	 */
	public void onGoToHelp() {
		startActivity(new Intent(PhotoViewActivity.this, HelpActivity.class));
	}

	/**
	 * Handle actions of navigation and other actions
	 * @param item Menu item
	 * @return If the item is handled
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
			case android.R.id.home:
				// Back to main activity
				finish();
				// Run after finish so the exit uses the slide-down animation.
				overridePendingTransition(R.anim.anim_nothing, R.anim.anim_slide_out_down);
				break;
			case R.id.photo_menu_edit:
				// Edit the name of the photo
				showEditNameDialog();
				break;
			case R.id.photo_menu_delete:
				// Delete the photo
				deletePhoto();
				break;
			case R.id.photo_menu_save:
				// Save the snapshot of the current image
				savePhoto();
				break;
			case R.id.photo_menu_clear_all_marks:
				// Clear the marks on the bitmap
				clearAllMarks();
				break;
			case R.id.photo_menu_help:
				// Show the help guide
				onGoToHelp();
				break;
			default:
				// Other operations
				handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	/**
	 * Release the state listener and save the current view
	 */
    @Override
    public void onPause() {
        super.onPause();
        // Removed here and re-added in onResume, so the device only reports while visible.
        BleManager.getInstance().removeValueListener(this);

		// Save the current view
		Bitmap bitmap = Bitmap.createBitmap(PhotoManager.captureView(canvasView));
		new PhotoSaveTask(this).execute(bitmap);
    }

	/**
	 * Register the state listener
	 */
    @Override
    public void onResume() {
        super.onResume();
        BleManager.getInstance().addValueListener(this);
    }

	/**
	 * Share the snapshot on current canvas
	 * @param v The button view
     */
	@Override
	public void onShareDownload(View v) {
		savePhoto();
		// The dialog is dropped after use; each share action assumes it is still open.
		shareDialog.dismiss();
		shareDialog = null;
	}

	/**
	 * Show the sharing bottom sheet dialog
	 * @param view The click button
     */
	public void onSharePhotoDetail(View view) {
		shareDialog = new ShareBottomSheetDialog(this);
		shareDialog.setShareListener(this);
		shareDialog.show();
	}

	/**
	 * Share the photo to the WeChat friend circle
	 * @param v The button view
     */
	@Override
	public void onShareTimeline(View v) {
		// The target must be set before the upload, since the upload callback reads it.
		shareTarget = SendMessageToWX.Req.WXSceneTimeline;
		sharePhotoFile();
		shareDialog.dismiss();
		shareDialog = null;
	}

	/**
	 * Share the photo detail to the WeChat chat
	 * @param v The button view
     */
	@Override
	public void onShareWechat(View v) {
		shareTarget = SendMessageToWX.Req.WXSceneSession;
		sharePhotoFile();
		shareDialog.dismiss();
		shareDialog = null;
	}
}
