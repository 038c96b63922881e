/*
 * User profile response. DataBean mirrors the server's user object field by field, all as strings,
 * with getters only. Dates, ids and flags such as birthday, is_edit and status are not parsed
 * here, so callers compare or convert the raw text. Any key missing from the JSON leaves its field
 * null.
 */
package com.bradavan.BarLun.model.result;

/**
 * new/user/get_user_info 的返回：data 为用户资料及其房屋信息（不含 token）。
 */
public class UserInfoResult extends BaseResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * 用户资料，字段名即接口字段名
     */
    public static class DataBean {

        private String uid;
        private String pid;
        private String avatar;
        private String birthday;
        /**
         * Same key that BindMobileResult returns after binding a phone.
         */
        private String bind_mobile;
        private String sex;
        private String community_id;
        private String community_name;
        private String email;
        private String full_name;
        private String job;
        /**
         * is_edit also comes back alone from EditModeResult, likewise as a string.
         */
        private String is_edit;
        /**
         * identity_type and pid share their names and string type with the fields of MemberBean.
         */
        private String identity_type;
        private String status;
        /**
         * Building, house and house-type fields come in name and id pairs, such as building_name
         * with pm_building_id and house_type_name with house_type_id. The ids are strings too.
         */
        private String building_name;
        private String pm_building_id;
        private String house_num;
        private String pm_house_id;
        private String house_type_id;
        private String house_type_name;
        /**
         * Stored as sent. This class does not check or refresh these two values.
         */
        private String yinshi_mobile;
        private String yinshi_token;

        public String getUid() {
            return uid;
        }

        public String getPid() {
            return pid;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getBind_mobile() {
            return bind_mobile;
        }

        public String getSex() {
            return sex;
        }

        public String getCommunity_id() {
            return community_id;
        }

        public String getCommunity_name() {
            return community_name;
        }

        public String getEmail() {
            return email;
        }

        public String getFull_name() {
            return full_name;
        }

        public String getJob() {
            return job;
        }

        public String getIs_edit() {
            return is_edit;
        }

        public String getIdentity_type() {
            return identity_type;
        }

        public String getStatus() {
            return status;
        }

        public String getBuilding_name() {
            return building_name;
        }

        public String getPm_building_id() {
            return pm_building_id;
        }

        public String getHouse_num() {
            return house_num;
        }

        public String getPm_house_id() {
            return pm_house_id;
        }

        public String getHouse_type_id() {
            return house_type_id;
        }

        public String getHouse_type_name() {
            return house_type_name;
        }

        public String getYinshi_mobile() {
            return yinshi_mobile;
        }

        public String getYinshi_token() {
            return yinshi_token;
        }
    }
}
