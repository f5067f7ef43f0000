/*
 * Request parameters for fetching one page of albums by category, with Lombok-generated accessors.
 */
package com.telmevel.tools.model.request;

import lombok.Data;

@Data
public class AlbumListReq {

    private Integer page;

    private String category;

    /**
     * Copies both values as given, so a null page or category stays null.
     */
    public static AlbumListReq build(Integer page,String category){
        AlbumListReq req = new AlbumListReq();
        req.setPage(page);
        req.setCategory(category);
        return req;
    }
}
