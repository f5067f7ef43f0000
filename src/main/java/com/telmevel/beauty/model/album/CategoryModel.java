/*
 * Declares one call that fetches album categories using a context.
 */
package com.telmevel.beauty.model.album;

import android.content.Context;

public interface CategoryModel {
    void loadCategory(Context context);
}
