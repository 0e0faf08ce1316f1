/*
 * Holds one measured value within a measure group, identified by its own id and its group's id.
 */
package com.brimedex.aperuler.model;

public class MeasureDetail {
    private int id;
    private int groupId;
    private String title;
    private float value;

    /**
     * The arguments follow the MeasureDetail table's columns: id, group_id, description, value.
     */
    public MeasureDetail(int id, int groupId, String title, float value) {
        this.id = id;
        this.groupId = groupId;
        this.title = title;
        this.value = value;
    }

    public int getId() {
        return id;
    }

    public int getGroupId() {
        return groupId;
    }

    public String getTitle() {
        return title;
    }

    // The screens call the title the value's description.
    public String getDescription() {
        return title;
    }

    /**
     * Writes the same title field that getTitle and getDescription return.
     */
    public void setDescription(String description) {
        this.title = description;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
