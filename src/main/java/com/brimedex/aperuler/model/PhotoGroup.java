package com.brimedex.aperuler.model;

public class PhotoGroup {
    private int id;
    private String title;
    // Creation time in seconds since the epoch.
    private int time;

    public PhotoGroup(int id, String title, int time) {
        this.id = id;
        this.title = title;
        this.time = time;
    }

    public int getId() {
        return id;
    }
}
