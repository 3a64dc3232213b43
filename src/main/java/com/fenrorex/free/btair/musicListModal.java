/*
 * One song of the list: an id, a display name, a picture resource id, a length text in "mm:ss"
 * form such as "00:04", and the raw resource id of its audio. Only the length can change after
 * construction, through settime.
 */
package com.fenrorex.free.btair;

/**
 * One song of the list: its name, picture, length "mm:ss" and raw file.
 */
public class musicListModal {
    private int id;
    private String name;
    private int image;
    private String time;
    private int song;

    public musicListModal(int id, String name, int image, String time, int song) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.time = time;
        this.song = song;
    }

    public String getName() {
        return name;
    }

    public int getimage() {
        return image;
    }

    public String gettime() {
        return time;
    }

    public void settime(String time) {
        this.time = time;
    }

    public int getsong() {
        return song;
    }
}
