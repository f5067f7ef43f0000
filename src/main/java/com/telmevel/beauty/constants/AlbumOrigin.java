/*
 * Lists four album origins, each with a numeric type code from 1 to 4 and a short uppercase title,
 * both read only through getters.
 */
package com.telmevel.beauty.constants;

import java.io.Serializable;

/***
 * Enumeration of album origins
 */
public enum  AlbumOrigin implements Serializable {

    REMOTE_LOAD(1,"REMOTE"),
    LOCAL_DOWNLOAD(2,"DOWNLOAD"),
    LOCAL_FAV(3,"FAV"),
    LOCAL_WALLPAPER(4,"WALLPAPER");

    Integer type;
    String title;

    public Integer getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    AlbumOrigin(Integer type, String title) {
        this.type = type;
        this.title = title;
    }
}
