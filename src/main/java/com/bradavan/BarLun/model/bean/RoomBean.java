/*
 * Holds a room's name, id, on-screen coordinates and the device keys placed in it. It can also
 * produce a compact id-plus-position record.
 */
package com.bradavan.BarLun.model.bean;

import java.util.ArrayList;
import java.util.List;

public class RoomBean {

    private String id;
    private float roomX;
    private float roomY;

    /**
     * Created once and never replaced; the setter refills this same list. The getter returns it
     * live, so callers can modify it.
     */
    private List<HomeDeviceKeyBean> homeDeviceKeyBeen = new ArrayList<>();

    private String roomName;

    public RoomBean(String roomName) {
        this.roomName = roomName;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public float getRoomX() {
        return roomX;
    }

    public float getRoomY() {
        return roomY;
    }

    public void setRoomX(float roomX) {
        this.roomX = roomX;
    }

    public void setRoomY(float roomY) {
        this.roomY = roomY;
    }

    public String getRoomName() {
        return roomName;
    }

    /**
     * Joins the float coordinates with a comma. For example, 12.5 and 3.0 give "12.5,3.0".
     */
    public Position getPositionData() {
        Position p = new Position();
        p.id = id;
        p.position = roomX + "," + roomY;
        return p;
    }

    /**
     * Copies the elements in, so later changes to the caller's list are not seen here. A null
     * argument throws at addAll, after clear has already emptied this room's list.
     */
    public void setHomeDeviceKeyBeen(List<HomeDeviceKeyBean> homeDeviceKeyBeen) {
        this.homeDeviceKeyBeen.clear();
        this.homeDeviceKeyBeen.addAll(homeDeviceKeyBeen);
    }

    public List<HomeDeviceKeyBean> getHomeDeviceKeyBeen() {
        return homeDeviceKeyBeen;
    }

    /**
     * The fields are package-private with no accessors, so only this package, or reflection, can
     * read them.
     */
    public static class Position {
        String id;
        String position;
    }

}
