package com.telmevel.tools.model.fav;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Entity of table "FAV": one favourite image, matched by its path.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class Fav {

    private Long id;

    private long width;
    private long height;

    private String path;

    private Date ctime;
}
