package com.brimedex.aperuler.model;

public class MeasureGroup {
    private int id;
    private String title;
    // Creation time in seconds since the epoch.
    private int time;

    public MeasureGroup(int id, String title, int time) {
        this.id = id;
        this.title = title;
        this.time = time;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    // The screens call the title the group's name.
    public String getName() {
        return title;
    }

    public void setName(String name) {
        this.title = name;
    }

    public int getTime() {
        return time;
    }

    public int getCreateTime() {
        return time;
    }
}
