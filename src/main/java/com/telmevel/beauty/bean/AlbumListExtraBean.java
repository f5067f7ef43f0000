/*
 * Serializable data holder for an album list, giving its origin and whether the pull-to-refresh
 * header is enabled; Lombok @Data generates the accessors.
 */
package com.telmevel.beauty.bean;

import com.telmevel.beauty.constants.AlbumOrigin;

import java.io.Serializable;

import lombok.Data;

@Data
public class AlbumListExtraBean implements Serializable {


    /**
     * Album origin
     */
    private AlbumOrigin albumOrigin;

    /**
     * Enable pull-to-refresh
     */
    private Boolean enablePtrHeader;

}
