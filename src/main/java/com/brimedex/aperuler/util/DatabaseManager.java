/*
 * Keeps all SQLite access for measure groups and their details, photo groups, photos, and the
 * lines and notes marked on a photo, behind one lazily created shared instance. Callers get it
 * with getInstance and must call setContext first, because each data method builds a new
 * RulerDatabaseHelper from that context, opens the writable database, runs its query or change,
 * and closes it in a finally block. The database and dbHelper fields are reused by every call and
 * reset to null afterwards, so no connection stays open between calls. Failures are logged under
 * the tag "Error" and not rethrown, so callers get an empty or partial list, null, or nothing.
 * Rows are read by column position, so each table's column order must match the indexes used here.
 */
package com.brimedex.aperuler.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.brimedex.aperuler.model.LabelShape;
import com.brimedex.aperuler.model.MeasureCurve;
import com.brimedex.aperuler.model.MeasureDetail;
import com.brimedex.aperuler.model.MeasureGroup;
import com.brimedex.aperuler.model.Photo;
import com.brimedex.aperuler.model.PhotoGroup;
import com.brimedex.aperuler.model.Point;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DatabaseManager {

    /**
     * Kept only in memory: it is set and read through the two accessors below, and neither the
     * database nor getNewsCount touches it.
     */
    private int unreadNewsCount;
    /**
     * Assigned at the start of each data method and cleared in its finally block; since these
     * fields belong to the single shared instance, data methods must not run at the same time or
     * they would overwrite each other's connection.
     */
    private SQLiteDatabase database = null;
    private RulerDatabaseHelper dbHelper = null;
    /**
     * Created by the first getInstance call and then returned by every later call.
     */
    private static DatabaseManager instance = null;
    /**
     * Must be set before any data method runs, because every one of them passes it to a new
     * RulerDatabaseHelper.
     */
    private Context context;

    public static DatabaseManager getInstance(){
        // There is no locking, so the instance is only created here when no earlier call has
        // created one.
        if(instance == null){
            instance = new DatabaseManager();
        }
        return instance;
    }

    public void setContext(Context context){
        this.context = context;
    }

    // Derives the news count from the current time.
    public long getNewsCount(){
        long result;
        long currentTime = new Date().getTime();
        // Each term is truncated by integer division on its own before they are combined. For
        // example, currentTime 60,000,000,000 gives 6,000,000 − 2,000 × 3,000 + 600 = 600. The
        // value is recomputed on every call and nothing is stored.
        result = currentTime / 10000 - currentTime / 30000000 * 3000 + currentTime / 100000000;
        return result;
    }

    public int getUnreadNewsCount(){
        return unreadNewsCount;
    }
    public void setUnreadNewsCount(int count){
        unreadNewsCount = count;
    }

    /**
     * Returns every measure group, highest id first, or an empty list when the table is empty or
     * the query fails.
     */
    public List<MeasureGroup> getMeasureGroupList() {
        List<MeasureGroup> list = new ArrayList<MeasureGroup>();
        // A new helper is made on each call; the database opened from it is closed in the finally
        // block below.
        dbHelper = new RulerDatabaseHelper(context);
        try {
            database = dbHelper.getWritableDatabase();
            String sql = "SELECT * FROM MeasureGroup ORDER BY id DESC";
            Cursor cursor = database.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                // seek cursor to first row.
                do {
                    // Column positions 0, 1 and 2 hold id, title and time. The time is read as an
                    // int and holds whatever addMeasureGroup or updateMeasureGroup passed in.
                    int id = cursor.getInt(0);
                    String title = cursor.getString(1);
                    int time = cursor.getInt(2);
                    MeasureGroup nt = new MeasureGroup(id, title, time);
                    list.add(nt);
                } while (cursor.moveToNext());
            }
            if (cursor != null) cursor.close();
        } catch (Exception e) {
            // On failure the list keeps any rows added before the exception, possibly none, and
            // that list is still returned.
            Log.v("Error", "getMeasureGroupList():" + e.getMessage());
        } finally {
            // If getWritableDatabase threw, database is still null here, so there is nothing to
            // close and the logged error stands.
            if (database != null) database.close();
            dbHelper = null;
            database = null;
        }
        return list;
    }


    /**
     * Maps each group id to the number of its MeasureDetail rows, both as decimal strings. For
     * example, group 7 with three details gives "7" → "3", and a group with no details still
     * appears with "0". The declared type is a raw Map, so callers must cast the values they read.
     */
    public Map getMeasureGroupSizes() {

        dbHelper = new RulerDatabaseHelper(context);
        Map <String, String> result = new HashMap <String, String>();
        try {
            database = dbHelper.getWritableDatabase();
            String sql = "SELECT * FROM MeasureGroup ORDER BY id DESC";
            Cursor cursor = database.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    int id = cursor.getInt(0);
                    // One count query runs for each group. The count is the cursor's size, and
                    // cursor2 is closed right after it is read, so only one inner cursor is open
                    // at a time.
                    String sql2 = "SELECT * FROM MeasureDetail WHERE group_id='" + id + "' ORDER BY id";
                    Cursor cursor2 = database.rawQuery(sql2, null);
                    int rowCount = cursor2.getCount();
                    result.put(Integer.toString(id), Integer.toString(rowCount));
                    cursor2.close();
                } while (cursor.moveToNext());
            }
            if (cursor != null) cursor.close();
        } catch (Exception e) {
            Log.v("Error", "getMeasureGroupSizes():" + e.getMessage());
        } finally {
            if (database != null) database.close();
            dbHelper = null;
            database = null;
        }
        return result;
    }

    /**
     * Counts the rows of tableName by loading all of them and taking the cursor's size. The name
     * is put into the SQL text as given, so it must be a plain table name such as MeasureGroup.
     * Returns 0 for an empty table or a failed query.
     */
    public int getRowCount(String tableName) {

        int result = 0;
        dbHelper = new RulerDatabaseHelper(context);
        try {
            database = dbHelper.getWritableDatabase();
            String sql = "SELECT * FROM "+tableName;
            Cursor cursor = database.rawQuery(sql, null);
            result = cursor.getCount();
            cursor.close();
        } catch (Exception e) {
            Log.v("Error", "getRowCount():" + e.getMessage());
        } finally {
            if (database != null) database.close();
            dbHelper = null;
            database = null;
        }
        return result;
    }

    public MeasureGroup getMeasureGroupById(int measureGroupId) {

        dbHelper = new RulerDatabaseHelper(context);
        MeasureGroup result = null;

        try {
            database = dbHelper.getWritableDatabase();
            String sql = "SELECT * FROM MeasureGroup WHERE id='" + measureGroupId + "' ORDER BY id DESC LIMIT 1";
            Cursor cursor = database.rawQuery(sql, null);
            // If no row matches, the else branch below gives null. If the query throws, result is
            // also still null when it is returned.
            if (cursor != null && cursor.moveToFirst()) {
                // seek cursor to first row.
                int id = cursor.getInt(0);
                String title = cursor.getString(1);
                int time = cursor.getInt(2);
                result = new MeasureGroup(id, title, time);
                cursor.close();
            }else{
                if (cursor != null) cursor.close();
                result = null;
            }
        } catch (Exception e) {
            Log.v("Error", "getMeasureGroupById():" + e.getMessage());
        } finally {
            if (database != null) database.close();
            dbHelper = null;
            database = null;
        }
        return result;
    }

    public MeasureGroup addMeasureGroup(String title) {
        dbHelper = new RulerDatabaseHelper(context);
        MeasureGroup result = null;
        try {
            database = dbHelper.getWritableDatabase();
            // The time stored is the current moment in whole seconds, that is, milliseconds
            // divided by 1000.
            ContentValues values = ValuesFactory.newMeasureGroupValues(title,
                    new Date().getTime()/1000);
            database.insert("MeasureGroup", null, values);

            database = dbHelper.getWritableDatabase();
            // The row read back is the group with the highest id. That is the new row when the
            // insert succeeded and ids grow with each insert. Its id is what callers pass to
            // addMeasureDetail.
            String sql = "SELECT * FROM MeasureGroup ORDER BY id DESC LIMIT 1";
            Cursor cursor = database.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                // seek cursor to first row.
                int id = cursor.getInt(0);
                String title_r = cursor.getString(1);
                int time = cursor.getInt(2);
                result = new MeasureGroup(id, title_r, time);
                cursor.close();
            }else{
                if (cursor != null) cursor.close();
                result = null;
            }
        } catch (Exception e) {
            Log.v("Error", "addMeasureGroup():" + e.getMessage());
        } finally {
            if (database != null) database.close();
            dbHelper = null;
            database = null;
        }
        return result;
    }

    public void updateMeasureGroup(MeasureGroup g) {
        dbHelper = new RulerDatabaseHelper(context);
        try {
            database = dbHelper.getWritableDatabase();
            // Both title and time are written from g, so the stored time is replaced by whatever g
            // holds.
            ContentValues values = ValuesFactory.newMeasureGroupValues(g.getTitle(), g.getTime());
            // Matches by id only. If no row has g's id, nothing changes and nothing is logged.
            database.update("MeasureGroup", values, "id=" + Integer.toString(g.getId()), null);
        } catch (Exception e) {
            Log.v("Error", "updateMeasureGroup():" + e.getMessage());
        } finally {
            if (database != null) database.close();
            dbHelper = null;
            database = null;
        }
    }

    public void deleteMeasureGroup(int id){
        dbHelper = new RulerDatabaseHelper(context);
        try {
            database = dbHelper.getWritableDatabase();
            // The group row is deleted before the detail rows that carry its id in group_id. These
            // are two separate deletes, so if the second one throws, the group is gone while its
            // details remain.
            database.delete("MeasureGroup", "id=" + Integer.toString(id), null);
            database.delete("MeasureDetail", "group_id=" + Integer.toString(id), null);
        } catch (Exception e) {
            Log.v("Error", "deleteMeasureGroup():" + e.getMessage());
        } finally {
            if (database != null) database.close();
            dbHelper = null;
            database = null;
        }
    }

    public PhotoGroup getDefaultPhotoGroup() {
        dbHelper = new RulerDatabaseHelper(context);
        PhotoGroup result = null;

        try {
            database = dbHelper.getWritableDatabase();
            // The default group is the one with the lowest id, so adding more groups does not
            // change it. The result is null when PhotoGroup is empty.
            String sql = "SELECT * FROM PhotoGroup ORDER BY id LIMIT 1";
            Cursor cursor = database.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                // seek cursor to first row.
                int id = cursor.getInt(0);
                String title = cursor.getString(1);
                int time = cursor.getInt(2);
                result = new PhotoGroup(id, title, time);
                cursor.close();
            }else{
                if (cursor != null) cursor.close();
                result = null;
            }
        } catch (Exception e) {
            Log.v("Error", "getDefaultPhotoGroup():" + e.getMessage());
        } finally {
            if (database != null) database.close();
            dbHelper = null;
            database = null;
        }
        return result;
    }

    public void addPhotoGroup(String title) {
        dbHelper = new RulerDatabaseHelper(context);
        try {
            database = dbHelper.getWritableDatabase();
            // Unlike addMeasureGroup, the new row is not read back, so the caller learns nothing
            // about it, not even its id.
            ContentValues values = ValuesFactory.newPhotoGroupValues(title, new Date().getTime()/1000);
            database.insert("PhotoGroup", null, values);
        } catch (Exception e) {
            Log.v("Error", "addPhotoGroup():" + e.getMessage());
        } finally {
            if (database != null) database.close();
            dbHelper = null;
            database = null;
        }
    }

    public List<MeasureDetail> getMeasureDetailList(int groupId) {
        List<MeasureDetail> list = new ArrayList<MeasureDetail>();
        dbHelper = new RulerDatabaseHelper(context);
        try {
            database = dbHelper.getWritableDatabase();
            // Details come back oldest id first, the reverse of the group list. Column 3 holds the
            // measured value as a float.
            String sql = "SELECT * FROM MeasureDetail WHERE group_id='" + groupId + "' ORDER BY id";
            Cursor cursor = database.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                // seek cursor to first row.
                do {
                    int id = cursor.getInt(0);
                    int groupId_r = cursor.getInt(1);
                    String title = cursor.getString(2);
                    float value = cursor.getFloat(3);
                    MeasureDetail nt = new MeasureDetail(id, groupId_r, title, value);
                    list.add(nt);
                } while (cursor.moveToNext());
            }
            if (cursor != null) cursor.close();
        } catch (Exception e) {
            Log.v("Error", "getMeasureDetailList():" + e.getMessage());
        } finally {
            if (database != null) database.close();
            dbHelper = null;
            database = null;
        }
        return list;
    }

    public MeasureDetail addMeasureDetail(int groupId, String title, float value) {
        dbHelper = new RulerDatabaseHelper(context);
        MeasureDetail result = null;
        try {
            database = dbHelper.getWritableDatabase();
            ContentValues values = ValuesFactory.newMeasureDetailValues(groupId, title, value);
            database.insert("MeasureDetail", null, values);

            database = dbHelper.getWritableDatabase();
            // Reads back the newest detail of this group only, so rows added to other groups do
            // not change which row is returned.
            String sql = "SELECT * FROM MeasureDetail WHERE group_id='" + groupId + "' ORDER BY id DESC LIMIT 1";
            Cursor cursor = database.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                // seek cursor to first row.
                int id = cursor.getInt(0);
                int groupId_r = cursor.getInt(1);
                String title_r = cursor.getString(2);
                float value_r = cursor.getFloat(3);
                result = new MeasureDetail(id, groupId_r, title_r, value_r);
                cursor.close();
            }else{
                if (cursor != null) cursor.close();
                result = null;
            }
        } catch (Exception e) {
            Log.v("Error", "addMeasureDetail():" + e.getMessage());
        } finally {
            if (database != null) database.close();
            dbHelper = null;
            database = null;
        }
        return result;
    }

    public void deleteMeasureDetail(int id){
        dbHelper = new RulerDatabaseHelper(context);
        try {
            database = dbHelper.getWritableDatabase();
            // Removes one detail; its group and the group's other details stay.
            database.delete("MeasureDetail", "id=" + Integer.toString(id), null);
        } catch (Exception e) {
            Log.v("Error", "deleteMeasureDetail():" + e.getMessage());
        } finally {
            if (database != null) database.close();
            dbHelper = null;
            database = null;
        }
    }

    public void updateMeasureDetail(MeasureDetail d) {
        dbHelper = new RulerDatabaseHelper(context);
        try {
            database = dbHelper.getWritableDatabase();
            // The group id is rewritten as well, so changing d's group id moves the detail to that
            // group.
            ContentValues values = ValuesFactory.newMeasureDetailValues(d.getGroupId(), d.getTitle(), d.getValue());
            database.update("MeasureDetail", values, "id=" + Integer.toString(d.getId()), null);
        } catch (Exception e) {
            Log.v("Error", "updateMeasureDetail():" + e.getMessage());
        } finally {
            if (database != null) database.close();
            dbHelper = null;
            database = null;
        }
    }

    public List<Photo> getPhotoDetailList(int groupId) {
        List<Photo> list = new ArrayList<Photo>();
        dbHelper = new RulerDatabaseHelper(context);
        try {
            database = dbHelper.getWritableDatabase();
            // Photos come back newest first within the group. Columns 2 and 3 hold the path and
            // the remark.
            String sql = "SELECT * FROM PhotoDetail WHERE group_id='" + groupId + "' ORDER BY id DESC";
            Cursor cursor = database.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                // seek cursor to first row.
                do {
                    int id = cursor.getInt(0);
                    int groupId_r = cursor.getInt(1);
                    String path = cursor.getString(2);
                    String remark = cursor.getString(3);
                    Photo nt = new Photo(id, groupId_r, path, remark);
                    list.add(nt);
                } while (cursor.moveToNext());
            }
            if (cursor != null) cursor.close();
        } catch (Exception e) {
            Log.v("Error", "getPhotoDetailList():" + e.getMessage());
        } finally {
            if (database != null) database.close();
            dbHelper = null;
            database = null;
        }
        return list;
    }

    public Photo getPhotoDetail(int id) {
        dbHelper = new RulerDatabaseHelper(context);
        Photo result = null;
        try {
            database = dbHelper.getWritableDatabase();
            String sql = "SELECT * FROM PhotoDetail WHERE id='" + id + "' ORDER BY id LIMIT 1";
            Cursor cursor = database.rawQuery(sql, null);
            // Because of LIMIT 1, the loop below runs at most once.
            if (cursor != null && cursor.moveToFirst()) {
                // seek cursor to first row.
                do {
                    int id_r = cursor.getInt(0);
                    int groupId_r = cursor.getInt(1);
                    String path = cursor.getString(2);
                    String remark = cursor.getString(3);
                    result = new Photo(id_r, groupId_r, path, remark);
                } while (cursor.moveToNext());
                cursor.close();
            }else{
                if (cursor != null) cursor.close();
                // Returning here still runs the finally block, so the database is closed before
                // null reaches the caller.
                return null;
            }
        } catch (Exception e) {
            Log.v("Error", "getPhotoDetail():" + e.getMessage());
        } finally {
            if (database != null) database.close();
            dbHelper = null;
            database = null;
        }
        return result;
    }

    public com.brimedex.aperuler.model.Photo addPhotoDetail(int groupId, String path, String remark) {
        dbHelper = new RulerDatabaseHelper(context);
        com.brimedex.aperuler.model.Photo result = null;
        // A null remark is replaced by an empty string, so rows added here never store a null
        // remark.
        if (remark == null) remark = "";
        try {
            database = dbHelper.getWritableDatabase();
            ContentValues values = ValuesFactory.newPhotoDetailValues(groupId, path, remark);
            database.insert("PhotoDetail", null, values);

            // The read-back uses the connection already opened for the insert and takes the newest
            // photo of this group.
            String sql = "SELECT * FROM PhotoDetail WHERE group_id='" + groupId + "' ORDER BY id DESC LIMIT 1";
            Cursor cursor = database.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                // seek cursor to first row.
                do {
                    int id = cursor.getInt(0);
                    int groupId_r = cursor.getInt(1);
                    String path_r = cursor.getString(2);
                    String remark_r = cursor.getString(3);
                    result = new Photo(id, groupId_r, path_r, remark_r);
                } while (cursor.moveToNext());
                cursor.close();
            }else{
                if (cursor != null) cursor.close();
                return null;
            }
        } catch (Exception e) {
            Log.v("Error", "addPhotoDetail():" + e.getMessage());
        } finally {
            if (database != null) database.close();
            dbHelper = null;
            database = null;
        }
        return result;
    }


    public void updatePhotoDetail(Photo p) {
        dbHelper = new RulerDatabaseHelper(context);
        try {
            database = dbHelper.getWritableDatabase();
            ContentValues values = ValuesFactory.newPhotoDetailValues(p.getGroupId(), p.getPath(), p.getRemark());
            database.update("PhotoDetail", values, "id=" + Integer.toString(p.getId()), null);
        } catch (Exception e) {
            Log.v("Error", "updatePhotoDetail():" + e.getMessage());
        } finally {
            if (database != null) database.close();
            dbHelper = null;
            database = null;
        }
    }

    public boolean deletePhotoDetail(Photo p) {
        dbHelper = new RulerDatabaseHelper(context);
        // Stays true unless an exception is thrown, so it is also true when no photo has that id.
        boolean result = true;
        try {
            database = dbHelper.getWritableDatabase();
            String tmpPhotoId = Integer.toString(p.getId());
            // The photo row goes first, then every MarkLine and MarkNote row whose photo_id
            // matches. When all three deletes succeed, no marks of the photo are left.
            database.delete("PhotoDetail", "id=" + tmpPhotoId, null);
            database.delete("MarkLine", "photo_id=" + tmpPhotoId, null);
            database.delete("MarkNote", "photo_id=" + tmpPhotoId, null);
        } catch (Exception e) {
            result = false;
            Log.v("Error", "deletePhotoDetail():" + e.getMessage());
        } finally {
            if (database != null) database.close();
            dbHelper = null;
            database = null;
        }
        return result;
    }

    /**
     * Columns 2 to 6 are the start x/y, end x/y and distance, in that order, which must match
     * ValuesFactory.newMarkLineValues.
     */
    public List<com.brimedex.aperuler.model.MeasureCurve> getMarkLineList(int photoId) {
        List<com.brimedex.aperuler.model.MeasureCurve> list = new ArrayList<com.brimedex.aperuler.model.MeasureCurve>();
        dbHelper = new RulerDatabaseHelper(context);
        try {
            database = dbHelper.getWritableDatabase();
            // Lines come back oldest id first.
            String sql = "SELECT * FROM MarkLine WHERE photo_id='" + photoId + "' ORDER BY id";
            Cursor cursor = database.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                // seek cursor to first row.
                do {
                    int id = cursor.getInt(0);
                    int photoId_r = cursor.getInt(1);
                    float startX = cursor.getFloat(2);
                    float startY = cursor.getFloat(3);
                    float endX = cursor.getFloat(4);
                    float endY = cursor.getFloat(5);
                    float distance = cursor.getFloat(6);
                    com.brimedex.aperuler.model.MeasureCurve nt = new com.brimedex.aperuler.model.MeasureCurve(id, photoId_r,
                            new com.brimedex.aperuler.model.Point(startX, startY),
                            new Point(endX, endY), distance);
                    list.add(nt);
                } while (cursor.moveToNext());
            }
            if (cursor != null) cursor.close();
        } catch (Exception e) {
            Log.v("Error", "getMarkLineList():" + e.getMessage());
        } finally {
            if (database != null) database.close();
            dbHelper = null;
            database = null;
        }
        return list;
    }

    /**
     * New lines always start with zero distance.
     */
    public com.brimedex.aperuler.model.MeasureCurve addMarkLine(int photoId, com.brimedex.aperuler.model.Point p1, Point p2) {
        dbHelper = new RulerDatabaseHelper(context);
        com.brimedex.aperuler.model.MeasureCurve result = null;
        try {
            database = dbHelper.getWritableDatabase();
            // The only method that stores a nonzero distance is updateMarkLine, which writes
            // ml.distance.
            ContentValues values = ValuesFactory.newMarkLineValues(photoId, p1, p2, 0.0f);
            database.insert("MarkLine", null, values);

            // The row read back is the newest line for this photo, at column positions matching
            // getMarkLineList.
            String sql = "SELECT * FROM MarkLine WHERE photo_id='" + photoId + "' ORDER BY id DESC LIMIT 1";
            Cursor cursor = database.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                // seek cursor to first row.
                int id = cursor.getInt(0);
                int photoId_r = cursor.getInt(1);
                float startX = cursor.getFloat(2);
                float startY = cursor.getFloat(3);
                float endX = cursor.getFloat(4);
                float endY = cursor.getFloat(5);
                float distance = cursor.getFloat(6);
                result = new com.brimedex.aperuler.model.MeasureCurve(id, photoId_r,
                        new Point(startX, startY),
                        new Point(endX, endY), distance);
                cursor.close();
            }else{
                if (cursor != null) cursor.close();
                result = null;
            }
        } catch (Exception e) {
            Log.v("Error", "addMarkLine():" + e.getMessage());
        } finally {
            if (database != null) database.close();
            dbHelper = null;
            database = null;
        }
        return result;
    }

    public void updateMarkLine(com.brimedex.aperuler.model.MeasureCurve ml) {
        dbHelper = new RulerDatabaseHelper(context);
        try {
            database = dbHelper.getWritableDatabase();
            // The photo id, both points and the distance are all rewritten, taken straight from
            // ml's public fields.
            ContentValues values = ValuesFactory.newMarkLineValues(ml.getPhotoId(),
                    ml.startPoint, ml.endPoint, ml.distance);
            database.update("MarkLine", values, "id=" + Integer.toString(ml.getId()), null);
        } catch (Exception e) {
            Log.v("Error", "updateMarkLine():" + e.getMessage());
        } finally {
            if (database != null) database.close();
            dbHelper = null;
            database = null;
        }
    }

    public void deleteMarkLine(com.brimedex.aperuler.model.MeasureCurve ml) {
        dbHelper = new RulerDatabaseHelper(context);
        try {
            database = dbHelper.getWritableDatabase();
            database.delete("MarkLine", "id=" + Integer.toString(ml.getId()), null);
        } catch (Exception e) {
            Log.v("Error", "deleteMarkLine():" + e.getMessage());
        } finally {
            if (database != null) database.close();
            dbHelper = null;
            database = null;
        }
    }

    public List<com.brimedex.aperuler.model.LabelShape> getMarkNoteList(int photoId) {
        List<LabelShape> list = new ArrayList<LabelShape>();
        dbHelper = new RulerDatabaseHelper(context);
        try {
            database = dbHelper.getWritableDatabase();
            // Notes come back oldest id first. Columns 2 and 3 hold the position, and column 4
            // holds the note text.
            String sql = "SELECT * FROM MarkNote WHERE photo_id='" + photoId + "' ORDER BY id";
            Cursor cursor = database.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                // seek cursor to first row.
                do {
                    int id = cursor.getInt(0);
                    int photoId_r = cursor.getInt(1);
                    float x = cursor.getFloat(2);
                    float y = cursor.getFloat(3);
                    String note = cursor.getString(4);
                    LabelShape nt = new LabelShape(id, photoId_r, new Point(x, y), note);
                    list.add(nt);
                } while (cursor.moveToNext());
            }
            if (cursor != null) cursor.close();
        } catch (Exception e) {
            Log.v("Error", "getMarkNoteList():" + e.getMessage());
        } finally {
            if (database != null) database.close();
            dbHelper = null;
            database = null;
        }
        return list;
    }

    public LabelShape addMarkNote(int photoId, com.brimedex.aperuler.model.Point position) {
        dbHelper = new RulerDatabaseHelper(context);
       LabelShape result = null;
        try {
            database = dbHelper.getWritableDatabase();
            // A new note starts with empty text at the given position; updateMarkNote is the
            // method that stores its text.
            ContentValues values = ValuesFactory.newMarkNoteValues(photoId, position, "");
            database.insert("MarkNote", null, values);

            // The row read back is the newest note for this photo.
            String sql = "SELECT * FROM MarkNote WHERE photo_id='" + photoId + "' ORDER BY id DESC LIMIT 1";
            Cursor cursor = database.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                // seek cursor to first row.
                int id = cursor.getInt(0);
                int photoId_r = cursor.getInt(1);
                float x = cursor.getFloat(2);
                float y = cursor.getFloat(3);
                String note = cursor.getString(4);
                result = new LabelShape(id, photoId_r, new Point(x, y), note);
                cursor.close();
            }else{
                if (cursor != null) cursor.close();
                result = null;
            }
        } catch (Exception e) {
            Log.v("Error", "addMarkNote():" + e.getMessage());
        } finally {
            if (database != null) database.close();
            dbHelper = null;
            database = null;
        }
        return result;
    }

    public void updateMarkNote(LabelShape mn) {
        dbHelper = new RulerDatabaseHelper(context);
        try {
            database = dbHelper.getWritableDatabase();
            // anchor is passed as the position and label as the text, in the same order that
            // addMarkNote uses.
            ContentValues values = ValuesFactory.newMarkNoteValues(mn.getPhotoId(),
                    mn.anchor, mn.label);
            database.update("MarkNote", values, "id=" + Integer.toString(mn.getId()), null);
        } catch (Exception e) {
            Log.v("Error", "updateMarkNote():" + e.getMessage());
        } finally {
            if (database != null) database.close();
            dbHelper = null;
            database = null;
        }
    }

    public void deleteMarkNote(LabelShape mn) {
        dbHelper = new RulerDatabaseHelper(context);
        try {
            database = dbHelper.getWritableDatabase();
            // Removes only this note; the photo and its other marks stay.
            database.delete("MarkNote", "id=" + Integer.toString(mn.getId()), null);
        } catch (Exception e) {
            Log.v("Error", "deleteMarkNote():" + e.getMessage());
        } finally {
            if (database != null) database.close();
            dbHelper = null;
            database = null;
        }
    }
}
