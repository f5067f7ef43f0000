/*
 * One page of album items along with the Integer paging counters that describe it.
 */
package com.telmevel.tools.model.response;

import com.telmevel.tools.model.album.AlbumItem;

import java.util.List;

import lombok.Data;

@Data
public class AlbumListResp {

    private Integer page;

    private Integer pageSize;

    private Integer totalPage;

    private Integer amount;

    private List<AlbumItem> data;
}
