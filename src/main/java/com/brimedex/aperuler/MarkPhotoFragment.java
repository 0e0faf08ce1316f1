package com.brimedex.aperuler;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.OnItemTouchListener;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.brimedex.aperuler.util.DatabaseManager;
import com.rey.material.widget.Button;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class MarkPhotoFragment extends android.support.v4.app.Fragment implements OnItemTouchListener, ActionMode.Callback, KeyMenuListener {

    /**
     * Request codes that let onActivityResult(int, int, Intent) tell apart the gallery, camera and detail
     * results.
     */
    private final int requestPick  = 1;
    private final int requestCapture = 2;
    private final int requestDetail = 3;
    android.support.v4.view.GestureDetectorCompat gestureDetector;
    private FloatingActionButton fab;
    private View batchBar;
    RecyclerView gallery;
    private PhotoAdapter adapter;
    private int photoGroupId;
    private String cameraPhotoPath;
    ActionMode actionMode = null;
    com.rey.material.app.BottomSheetDialog bottomSheet;

    public MarkPhotoFragment() {
    }

    // This method is called when addPhotoButton clicked. Display bottom dialog.
    final void showAddPhotoSheet(){
        // A new sheet is built on every call and kept in bottomSheet so the take and import
        // listeners can dismiss it after their click.
        bottomSheet = new com.rey.material.app.BottomSheetDialog(this.getContext(), R.style.Material_App_BottomSheetDialog);
        View c = LayoutInflater.from(this.getContext()).inflate(R.layout.bottomsheet_add_photo, null);
        Drawable d = c.getResources().getDrawable(R.drawable.bg_window_light);
        com.rey.material.util.ViewUtil.setBackground(c, d);

        ((Button) c.findViewById(R.id.btn_take_new_photo)).setOnClickListener(new TakePhotoClickListener(this));
        ((Button) c.findViewById(R.id.btn_import_gallery)).setOnClickListener(new ImportPhotoClickListener(this));

        bottomSheet.contentView(c).show();
    }

    // This method is called when takeNewPhotoButton clicked
    final void takePhoto() {
        // The camera writes straight to the file given as EXTRA_OUTPUT, so its result carries no
        // photo data and the saved path is what gets added.
        Intent i =new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            // The temp file goes in the app's own external pictures folder and gets a unique name
            // on each call, so earlier captures are not overwritten.
            File f = File.createTempFile(
                    "ape_camera_temp",
                    ".jpg",
                    getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES));
            if(f != null) {
                // The path is kept in a field because the result arrives later in
                // onActivityResult(int, int, Intent).
                cameraPhotoPath = f.getAbsolutePath();
                i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
                // The capture is launched only when a file exists to receive it; an IOException
                // only prints and nothing is launched.
                startActivityForResult(i,requestCapture);
            }
        }catch (IOException ex){
            System.out.println(ex.getMessage());
        }
    }

    // This method is called when importGalleryButton clicked
    final void pickPhotoFromGallery(){
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, requestPick);
    }

    //Change title in action mode, means count of photos selected.
    private void updateSelectionTitle(){
        // The title shows the number selected, or the plain mode title when nothing is selected.
        int count = adapter.getSelectedCount();
        if (count > 0) {
            actionMode.setTitle(String.format(getResources().getString(R.string.select_count), count));
        } else {
            actionMode.setTitle(getResources().getString(R.string.selection_mode_title));
        }
    }

    //This method is called when batchTrashButton clicked. Display alert dialog.
    final void showDeleteDialog(){
        com.rey.material.app.Dialog.Builder b = new DeleteDialogCallback(this, R.style.SimpleDialogLight);
        // The count is formatted into the confirmation text before the dialog is shown.
        b.title(String.format(getResources().getString(R.string.confirm_to_remove), adapter.getSelectedCount() + "张标注"));
        b.positiveAction(getResources().getString(R.string.delete));
        b.negativeAction(getResources().getString(R.string.dialog_cancel));
        com.rey.material.app.DialogFragment.newInstance(b).show(getActivity().getSupportFragmentManager(), null);
    }

    //Called by DeleteDialogCallback
    final void deleteSelectedPhotos(){
        List<Integer> list = adapter.getSelectedPositions();
        // Walks the selected positions from last to first, so that with ascending positions each
        // removal leaves the ones still to delete unshifted.
        for(int i = list.size(); i > 0; i--) {
            adapter.deletePhoto(list.get(i - 1));
        }
        showDeletedToast();
    }

    // Called by deleteSelectedPhotos()
    private void showDeletedToast() {
        String note = "已删除" + adapter.getSelectedCount() + "张标注";
        Toast.makeText(this.getContext(), note, Toast.LENGTH_SHORT).show();
        // Finishing the action mode runs onDestroyActionMode, which clears the selection and
        // restores the fab.
        actionMode.finish();
    }

    // This method is called after a photo has been added.
    private void openLatestPhoto() {
        //Open lastest marked photo.
        int pos = adapter.getItemCount() - 1;
        // pos is the last adapter position, e.g. 5 photos gives 4, which is where a newly added
        // photo lands, and -1 when the grid is empty, so nothing opens. After the add no holder
        // exists until the grid is laid out again, so the grid is laid out at once, scrolled to
        // that position, before its view is looked up; without a holder the grid itself is used.
        gallery.scrollToPosition(pos);
        gallery.scrollBy(0, 0);
        RecyclerView.ViewHolder holder = gallery.findViewHolderForAdapterPosition(pos);
        if (pos >= 0) openPhotoDetail(holder != null ? holder.itemView : gallery, pos);
    }

    //This method is called by DeleteDialogCallback
    final void exitSelectionMode(){
        actionMode.finish();
    }

    // This method is called by PhotoGestureListener when select mode is off
    void openPhotoDetail(View view, int position) {
        //Open photo detail activity.
        int pid = adapter.getPhotoId(position);
        // The detail screen gets only the photo id; on return, requestDetail reloads the adapter.
        Context c = view.getContext();
        Intent intent = new Intent(c, PhotoViewActivity.class);
        intent.putExtra("PhotoId", pid);
        startActivityForResult(intent, requestDetail);
    }

    // This method is called by PhotoGestureListener
    void toggleSelection(int position){
        adapter.toggleSelection(position);
        updateSelectionTitle();
        // The batch bar is shown only while at least one photo is selected.
        if (adapter.getSelectedCount() > 0) {
            showBatchBar();
        } else {
            hideBatchBar();
        }
    }

    void hideBatchBar() {
        batchBar.setVisibility(View.GONE);
    }

    // This method is called automatic after constructor, should initialize view and other components here.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view =  inflater.inflate(R.layout.fragment_mark, container, false);

        fab = (FloatingActionButton) view.findViewById(R.id.fab_add_photo);
        fab.setOnClickListener(new AddPhotoClickListener(this));
        batchBar = view.findViewById(R.id.photo_multi_select_action);
        batchBar.findViewById(R.id.photo_batch_trash).setOnClickListener(new BatchTrashClickListener(this));

        //Initial adapter.
        photoGroupId = DatabaseManager.getInstance().getDefaultPhotoGroup().getId();
        gallery = (RecyclerView) view.findViewById(R.id.photo_gallery);
        // Grid with 2 spans.
        android.support.v7.widget.GridLayoutManager layoutManager = new android.support.v7.widget.GridLayoutManager(view.getContext(), 2);
        gallery.setLayoutManager(layoutManager);
        gallery.setAdapter(adapter = new PhotoAdapter(photoGroupId));
        gallery.setItemAnimator(new  android.support.v7.widget.DefaultItemAnimator());
        // Registers this fragment as an item touch listener so onInterceptTouchEvent sees
        // every touch.
        gallery.addOnItemTouchListener(this);
        // Feeds PhotoGestureListener, which turns taps and long presses into open or select
        // actions.
        gestureDetector = new android.support.v4.view.GestureDetectorCompat(getActivity(), new PhotoGestureListener(this));

        return view;
    }

    void showFab() {
        fab.setVisibility(View.VISIBLE);
    }

    // This method is called with the results of picking, taking or viewing a photo.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultImageIntent) {
        // The base class is called first, then the request code is handled.
        super.onActivityResult(requestCode, resultCode, resultImageIntent);

        switch (requestCode) {

            // Request 1: add photos picked from gallery, open the latest.
            case requestPick:
                //If selection valid
                if (resultCode == getActivity().RESULT_OK && resultImageIntent != null) {
                    //Add all photos user selected
                    Uri selectedImageUri = resultImageIntent.getData();
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getActivity().getContentResolver().query(selectedImageUri, filePathColumn, null, null, null);
                    // The do-while adds one photo per row the cursor returns.
                    if (cursor != null && cursor.moveToFirst()) {
                        do {
                            String  filePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
                            adapter.addPhoto(filePath);
                        } while (cursor.moveToNext());
                    }
                    if (cursor != null) cursor.close();
                    //Open lastest marked photo.
                    openLatestPhoto();
                }
                break;

            // Request 2: add photo taken by camera, open it.
            case requestCapture:
                //Get camera photo
                if (resultCode== getActivity().RESULT_OK) {
                    // The path is cleared once used, and also on cancel, so a stale capture is
                    // never added twice.
                    if (cameraPhotoPath != null) {
                        adapter.addPhoto(cameraPhotoPath);
                        cameraPhotoPath = null;
                    }
                    // With 0 rows or a null path nothing is added, and the existing last photo is
                    // opened instead.
                    openLatestPhoto();
                } else {
                    cameraPhotoPath = null;
                }
                break;

            // Request 3: modify marked photo.
            case requestDetail:
                // The detail screen may have changed the photo, so the adapter reloads whatever
                // the result code is.
                adapter.reload();
                break;
        }
    }



    // Intercept Touch event, and pass it into gestureDetector
    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        // Returning false never intercepts, so item views still get their touches; the detector
        // only watches them.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    @Override
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        // Reports every key event as consumed.
        return true;
    }

    void hideFab() {
        fab.setVisibility(View.GONE);
    }

    void showBatchBar(){
        batchBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMenuItemAction(MenuItem item) {
        switch (item.getItemId()) {
            //When action bar item clicked, enter selection mode
            case R.id.action_enter_select_mode:
                // The null check keeps a second action mode from starting over the running one.
                if (actionMode == null) {
                    actionMode = getActivity().startActionMode(this);
                }
                break;
            default:
                break;
        }
    }

    /// Override ActionMode.CallBack ///////////////////////////////////////////////////////////////

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.menu_action_mode, menu);
        mode.setTitle(getResources().getString(R.string.selection_mode_title));
        ((android.support.v7.app.AppCompatActivity)getActivity()).getSupportActionBar().hide();

        hideFab();
        // The adapter is told it is in selection mode before it is refreshed.
        adapter.setSelectionMode(true);
        adapter.notifyDataSetChanged();
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_exit_selection_mode:
                //When exit mode requested, call finish.
                if(actionMode != null) {
                    actionMode.finish();
                }
            return true;
            default:
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Reset to null so a long press or the menu item can start a new action mode.
        actionMode = null;
        adapter.setSelectionMode(false);
        adapter.clearSelection();
        ((android.support.v7.app.AppCompatActivity)getActivity()).getSupportActionBar().show();
        hideBatchBar();
        showFab();
    }
    ///////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onResume() {
        adapter.notifyDataSetChanged();
        super.onResume();
    }
}
