/*
 * Stores device key records in the ActiveAndroid table DeviceKey, with one row meant for each pair
 * of mac and key_value. Both saveDeviceKey overloads work as an upsert: they look up an existing
 * row with getDeviceKeyByMac, create a fresh model if none matches, copy the bean's fields onto it
 * and save. getDefaultMusic reads the same table to pick the row flagged as default among
 * background-music devices.
 */
package com.bradavan.BarLun.model.db;

import android.util.Log;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.bradavan.BarLun.device.DeviceType;
import com.bradavan.BarLun.model.bean.DeviceKeyBean;
import com.bradavan.BarLun.model.bean.HomeDeviceKeyBean;

import java.util.List;

@Table(name = "DeviceKey")
public class DeviceKey extends Model{

    private static final String TAG = "DeviceKey";

    @Column(name = "device_table")
    public String device_table;

    @Column(name = "mac")
    public String mac;

    @Column(name = "device_name")
    public String device_name;

    /**
     * Compared against DeviceType.DEVICE_TYPE_MUSIC_BG when getDefaultMusic looks up the default
     * music entry.
     */
    @Column(name = "device_type")
    public int device_type;

    /**
     * Neither save method here writes this column, nor pm_gateway_device_id, pid, switchX or
     * ho_house_define_id, so an updated row keeps its earlier values and a new row leaves them
     * null.
     */
    @Column(name = "pm_house_id")
    public String pm_house_id;

    @Column(name = "pm_gateway_device_id")
    public String pm_gateway_device_id;  //网关

    @Column(name = "pid")
    public String pid;

    @Column(name = "key_value")
    public String key_value;

    @Column(name = "key_name")
    public String key_name;

    @Column(name = "switchX")
    public String switchX;

    @Column(name = "device_position")
    public String device_position;  //位置

    @Column(name = "ho_house_define_id")
    public String ho_house_define_id;

    @Column(name = "define_name")
    public String define_name;

    /**
     * Kept as a string; getDefaultMusic counts only the value "1" as default, so any other value,
     * including null, is not default.
     */
    @Column(name = "is_default")
    public String is_default;

    /**
     * Returns the first row whose mac and key_value match the arguments, or null when none does;
     * the query has no ordering, so among duplicates the database decides which row comes back.
     */
    public static DeviceKey getDeviceKeyByMac(String mac, String key_value) {
        List<DeviceKey> results = new Select().from(DeviceKey.class).where("mac = ?",mac).where("key_value = ?",key_value).execute();
        DeviceKey item = null;
        if (results != null && !results.isEmpty()) {
            item = results.get(0);
        }
        return item;
    }
    /**
     * Returns the first row of background-music type whose is_default is "1", or null if no such
     * row exists.
     */
    public static DeviceKey getDefaultMusic() {
        List<DeviceKey> results = new Select().from(DeviceKey.class).where("device_type = ?",DeviceType.DEVICE_TYPE_MUSIC_BG).where("is_default = ?","1").execute();
        DeviceKey item = null;
        if (results != null && !results.isEmpty()) {
            item = results.get(0);
        }
        return item;
    }

    /**
     * Static synchronized, so both overloads share the class lock and a lookup followed by an
     * insert cannot interleave with another save; without it two saves of the same mac and
     * key_value could both miss and insert two rows. This overload takes key_name from the bean's
     * alias and never writes device_name, so an existing row keeps its old name and a new row
     * leaves it null.
     */
    public static synchronized void saveDeviceKey(HomeDeviceKeyBean keyBean) {
        DeviceKey deviceKey = getDeviceKeyByMac(keyBean.getMac(), keyBean.getKey_value());
        if (deviceKey == null) {
            deviceKey = new DeviceKey();
            Log.d(TAG, "saveDeviceKey: -- init---"+keyBean.getAlias()+"----"+keyBean.getMac() +"----"+keyBean.getIs_default());
        }
        deviceKey.define_name = keyBean.getDefine_name();
        deviceKey.device_position = keyBean.getDevice_position();
        deviceKey.device_type = keyBean.getDevice_type();
        deviceKey.is_default = keyBean.getIs_default();
        deviceKey.device_table = keyBean.getDevice_table();
        deviceKey.key_name = keyBean.getAlias();
        deviceKey.key_value = keyBean.getKey_value();

        Log.d(TAG, "saveDeviceKey: ------"+keyBean.getAlias()+"-------"+ keyBean.getMac() +"----"+keyBean.getIs_default());

        // Setting mac after the other fields changes nothing for a found row, since it equals the
        // value the lookup matched on; a new row still needs it before save.
        deviceKey.mac = keyBean.getMac();
        // Inserts the row when the model is new and updates it in place when it came from the
        // lookup.
        deviceKey.save();
    }


    /**
     * Same upsert under the same lock, but from a DeviceKeyBean: it also writes device_name and
     * takes key_name from getKey_name instead of an alias.
     */
    public static synchronized void saveDeviceKey(DeviceKeyBean keyBean) {
        DeviceKey deviceKey = getDeviceKeyByMac(keyBean.getMac(), keyBean.getKey_value());
        if (deviceKey == null) {
            deviceKey = new DeviceKey();
        }
        deviceKey.define_name = keyBean.getDefine_name();
        deviceKey.device_name = keyBean.getDevice_name();
        deviceKey.device_position = keyBean.getDevice_position();
        deviceKey.device_type = keyBean.getDevice_type();
        deviceKey.is_default = keyBean.getIs_default();
        deviceKey.device_table = keyBean.getDevice_table();
        deviceKey.key_name = keyBean.getKey_name();
        deviceKey.key_value = keyBean.getKey_value();

        deviceKey.mac = keyBean.getMac();
        Log.d(TAG, "saveDeviceKey: ------"+keyBean.getMac() +"----"+keyBean.getIs_default());
        deviceKey.save();
    }

    /**
     * Lists every column value but not the row id held by the ActiveAndroid base class.
     */
    @Override
    public String toString() {
        return "DeviceKey{" +
                "device_table='" + device_table + '\'' +
                ", mac='" + mac + '\'' +
                ", device_name='" + device_name + '\'' +
                ", device_type=" + device_type +
                ", pm_house_id='" + pm_house_id + '\'' +
                ", pm_gateway_device_id='" + pm_gateway_device_id + '\'' +
                ", pid='" + pid + '\'' +
                ", key_value='" + key_value + '\'' +
                ", key_name='" + key_name + '\'' +
                ", switchX='" + switchX + '\'' +
                ", device_position='" + device_position + '\'' +
                ", ho_house_define_id='" + ho_house_define_id + '\'' +
                ", define_name='" + define_name + '\'' +
                ", is_default='" + is_default + '\'' +
                '}';
    }
}
