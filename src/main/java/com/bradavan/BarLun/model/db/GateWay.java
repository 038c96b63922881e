/*
 * Maps the GateWay table through ActiveAndroid and offers a lookup of a stored gateway by its mac
 * address.
 */
package com.bradavan.BarLun.model.db;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "GateWay")
public class GateWay extends Model {

    /**
     * The Java field is named id but is stored in the msgId column, so query strings must refer to
     * msgId.
     */
    @Column(name = "msgId")
    public String id;

    @Column(name = "uid")
    public String uid;

    @Column(name = "mac")
    public String mac;

    @Column(name = "device_name")
    public String device_name;

    @Column(name = "status")
    public String status;

    @Column(name = "nickname")
    public String nickname;

    @Column(name = "pm_house_id")
    public String pm_house_id;


    /**
     * Looks up a gateway by mac. Returns the first match, or null.
     */
    public static GateWay getGateWayByMac(String mac) {
        // With no ordering, which row comes first among duplicate macs is up to the database.
        List<GateWay> results = new Select().from(GateWay.class).where("mac = ?",mac).execute();
        GateWay item = null;
        if (results != null && !results.isEmpty()) {
            item = results.get(0);
        }
        return item;
    }
}
