/*
 * Static helpers that each build a new ContentValues from their arguments under fixed string keys.
 * There is one builder per record kind: mark lines, mark notes, measure details, photo details,
 * measure groups and photo groups. Point arguments are flattened into separate x and y entries. No
 * argument is checked, so a null Point throws a NullPointerException when its coordinates are
 * read.
 */
package com.brimedex.aperuler.util;

import android.content.ContentValues;
import com.brimedex.aperuler.model.Point;

public class ValuesFactory {
    /**
     * The photo id is stored as an int, while group ids elsewhere are longs. The distance is
     * stored as given; it is not derived from the two points.
     */
    public static ContentValues newMarkLineValues(int photoId, Point src, Point dst, float distance) {
        ContentValues values = new ContentValues();
        values.put("photo_id", photoId);
        values.put("src_x", src.xCoord);
        values.put("src_y", src.yCoord);
        values.put("dst_x", dst.xCoord);
        values.put("dst_y", dst.yCoord);
        values.put("distance", distance);
        return values;
    }

    /**
     * The note's position is split into pos_x and pos_y; the description string is stored
     * unchanged.
     */
    public static ContentValues newMarkNoteValues(int photoId, Point pos, String description) {
        ContentValues values = new ContentValues();
        values.put("photo_id", photoId);
        values.put("pos_x", pos.xCoord);
        values.put("pos_y", pos.yCoord);
        values.put("description", description);
        return values;
    }

    /**
     * One measured value of a group.
     */
    public static ContentValues newMeasureDetailValues(long groupId, String description, float value) {
        ContentValues values = new ContentValues();
        values.put("group_id", groupId);
        values.put("description", description);
        values.put("value", value);
        return values;
    }

    /**
     * Links a photo to its group through group_id, alongside its name and description.
     */
    public static ContentValues newPhotoDetailValues(long groupId, String name, String description) {
        ContentValues values = new ContentValues();
        values.put("group_id", groupId);
        values.put("name", name);
        values.put("description", description);
        return values;
    }

    /**
     * Writes the same keys as newPhotoGroupValues.
     */
    public static ContentValues newMeasureGroupValues(String name, long createTime) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("create_time", createTime);
        return values;
    }

    /**
     * The createTime value is stored as a long as received; no clock is read here.
     */
    public static ContentValues newPhotoGroupValues(String name, long createTime) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("create_time", createTime);
        return values;
    }

}
