/*
 * Holds the reply to a device-list request: an error code, an error message and a data block.
 * DataBean groups the returned devices by category, with each category held in its own list of
 * DeviceBean. A category that was never set stays null rather than empty, so callers must check
 * each list before iterating. Only plain fields and accessors are here, with no checks or
 * conversion, so the values are exactly what was set.
 */
package com.bradavan.BarLun.model.result;

import com.bradavan.BarLun.model.bean.DeviceBean;

import java.util.List;

public class DeviceGetResult {

    /**
     * Status code of the reply; this class attaches no meaning to any value and leaves its reading
     * to callers.
     */
    private int errcode;
    /**
     * Text that goes with errcode; may be null if never set.
     */
    private String errmsg;
    /**
     * Device lists of the reply; null if the reply carried no data block.
     */
    private DataBean data;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * One list per device category, all with the same element type DeviceBean. Each field has a
     * matching getter and setter that store and return the list reference as given. Adding a
     * category means a new field with its own pair of accessors.
     */
    public static class DataBean {
        /**
         * Like every list below, null until its setter is called.
         */
        private List<DeviceBean> ho_light_device;
        private List<DeviceBean> ho_cha_zuo_device;
        private List<DeviceBean> ho_music_device;
        private List<DeviceBean> ho_camera_device;
        private List<DeviceBean> ho_switch_device;
        private List<DeviceBean> ho_chuang_liang_device;
        private List<DeviceBean> ho_scene_switch_device;
        private List<DeviceBean> ho_double_switch_device;
        private List<DeviceBean> ho_chuan_gan_qi_device;
        private List<DeviceBean> ho_hong_wai_device;
        private List<DeviceBean> ho_lock_device;
        public void setHo_camera_device(
                List<DeviceBean> ho_camera_device) {
            this.ho_camera_device = ho_camera_device;
        }

        public List<DeviceBean> getHo_light_device() {
            return ho_light_device;
        }

        public void setHo_light_device(List<DeviceBean> ho_light_device) {
            this.ho_light_device = ho_light_device;
        }

        public List<DeviceBean> getHo_camera_device() {
            return ho_camera_device;
        }

        public List<DeviceBean> getHo_switch_device() {
            return ho_switch_device;
        }

        public void setHo_switch_device(
                List<DeviceBean> ho_switch_device) {
            this.ho_switch_device = ho_switch_device;
        }

        public List<DeviceBean> getHo_cha_zuo_device() {
            return ho_cha_zuo_device;
        }

        public void setHo_cha_zuo_device(List<DeviceBean> ho_cha_zuo_device) {
            this.ho_cha_zuo_device = ho_cha_zuo_device;
        }

        public List<DeviceBean> getHo_chuang_liang_device() {
            return ho_chuang_liang_device;
        }

        public void setHo_chuang_liang_device(
                List<DeviceBean> ho_chuang_liang_device) {
            this.ho_chuang_liang_device = ho_chuang_liang_device;
        }

        public List<DeviceBean> getHo_scene_switch_device() {
            return ho_scene_switch_device;
        }

        public void setHo_scene_switch_device(
                List<DeviceBean> ho_scene_switch_device) {
            this.ho_scene_switch_device = ho_scene_switch_device;
        }

        public List<DeviceBean> getHo_double_switch_device() {
            return ho_double_switch_device;
        }

        public void setHo_double_switch_device(
                List<DeviceBean> ho_double_switch_device) {
            this.ho_double_switch_device = ho_double_switch_device;
        }

        public List<DeviceBean> getHo_chuan_gan_qi_device() {
            return ho_chuan_gan_qi_device;
        }

        public void setHo_chuan_gan_qi_device(
                List<DeviceBean> ho_chuan_gan_qi_device) {
            this.ho_chuan_gan_qi_device = ho_chuan_gan_qi_device;
        }

        public List<DeviceBean> getHo_hong_wai_device() {
            return ho_hong_wai_device;
        }

        public void setHo_hong_wai_device(
                List<DeviceBean> ho_hong_wai_device) {
            this.ho_hong_wai_device = ho_hong_wai_device;
        }

        public List<DeviceBean> getHo_lock_device() {
            return ho_lock_device;
        }

        public void setHo_lock_device(List<DeviceBean> ho_lock_device) {
            this.ho_lock_device = ho_lock_device;
        }

        public List<DeviceBean> getHo_music_device() {
            return ho_music_device;
        }

        public void setHo_music_device(List<DeviceBean> ho_music_device) {
            this.ho_music_device = ho_music_device;
        }

    }
}
