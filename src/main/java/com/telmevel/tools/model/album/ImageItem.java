/*
 * Serializable image record with an album id, path and size, with Lombok accessors.
 */
package com.telmevel.tools.model.album;

import java.io.Serializable;

import lombok.Data;

@Data
public class ImageItem implements Serializable {

    private Long id;

    private Long albumId;

    private String path;
    private Integer width;
    private Integer height;

}
