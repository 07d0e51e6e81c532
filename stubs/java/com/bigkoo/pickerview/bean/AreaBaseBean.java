// Stand-in for the Android-PickerView library's com.bigkoo.pickerview.bean.AreaBaseBean (not
// served by any registry here): one area (province, city or district) read from a row with the
// columns id, name and parent_id.
package com.bigkoo.pickerview.bean;

import android.database.Cursor;

public class AreaBaseBean {
    private final String id;
    private final String name;
    private final String parent_id;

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
