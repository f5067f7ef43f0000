package com.telmevel.tools.model.category;

import lombok.Data;

@Data
public class Category {

    private Long id;

    /**
     * Sent back to the server as the album list's category.
     */
    private String type;

    private String title;
}
