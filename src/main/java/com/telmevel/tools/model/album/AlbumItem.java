/*
 * Serializable album with size, path and its images, with Lombok generating accessors, equals and
 * hashCode.
 */
package com.telmevel.tools.model.album;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 每个相册文件的model
 */
@Data
public class AlbumItem implements Serializable {

    private Long id;

    private String path;
    private Integer width;
    private Integer height;

    private List<ImageItem> images;

}
