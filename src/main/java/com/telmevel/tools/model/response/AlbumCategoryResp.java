/*
 * Response payload holding a list of Category objects, which may be null.
 */
package com.telmevel.tools.model.response;

import com.telmevel.tools.model.category.Category;

import java.util.List;

import lombok.Data;

@Data
public class AlbumCategoryResp {


    private List<Category> categories;
}
