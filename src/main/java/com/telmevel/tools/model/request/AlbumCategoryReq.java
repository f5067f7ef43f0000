/*
 * Request type with no fields or accessors, so its instances carry no parameters.
 */
package com.telmevel.tools.model.request;

public class AlbumCategoryReq {
}
