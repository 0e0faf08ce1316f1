/*
 * Holds one stored photo: its id, its group, its file name and a remark, with several getters that
 * read the same fields.
 */
package com.brimedex.aperuler.model;

public class Photo {
    private int id;
    // The photo group id, which is also the photo's folder.
    private int groupId;
    // The stored file name.
    private String path;
    private String remark;

    /**
     * The argument order follows the PhotoDetail columns id, group_id, name, description.
     */
    public Photo(int id, int groupId, String path, String remark) {
        this.id = id;
        this.groupId = groupId;
        this.path = path;
        this.remark = remark;
    }

    public int getId() {
        return id;
    }

    public int getGroupId() {
        return groupId;
    }

    public String getPath() {
        return path;
    }

    /**
     * Reads the same field as getPath.
     */
    public String getFileName() {
        return path;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * getRemark, getDescription and getName all return remark, so setName changes what all three
     * give.
     */
    public String getDescription() {
        return remark;
    }

    public String getName() {
        return remark;
    }

    public void setName(String name) {
        this.remark = name;
    }
}
