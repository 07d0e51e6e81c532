package com.branebex.mall.bean;

import android.database.Cursor;

/**
 * One row of the local area_table (province, city or district). Top-level provinces have
 * parent_id "1"; the others point at the id of the area they belong to.
 */
public class AreaBaseBean {
    private String id;
    private String name;
    private String parent_id;

    /**
     * Reads the id, name and parent_id columns of the cursor's current row.
     */
    public AreaBaseBean(Cursor cursor) {
        id = cursor.getString(cursor.getColumnIndex("id"));
        name = cursor.getString(cursor.getColumnIndex("name"));
        parent_id = cursor.getString(cursor.getColumnIndex("parent_id"));
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getParent_id() {
        return parent_id;
    }
}
