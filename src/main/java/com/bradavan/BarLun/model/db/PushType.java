/*
 * Persists a single integer message type as a row of the Push_Type table through ActiveAndroid,
 * exposed both as a public field and through accessors.
 */
package com.bradavan.BarLun.model.db;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "Push_Type")
public class PushType extends Model {

    @Column(name = "msg_type")
    public int msg_type;



    public int getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(int msg_type) {
        this.msg_type = msg_type;
    }
}
