/*
 * Persists user profiles in the ActiveAndroid table User, one row per user with account, contact,
 * house and token details. The type column tells rows apart: TYPE_CURRENT_USER marks the signed-in
 * user and TYPE_OTHER_USER marks anyone else stored. The static lookups read this table, one by
 * the type flag and one by uid, and each returns a single model or null.
 */
package com.bradavan.BarLun.model.db;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "User")
public class User extends Model{
    /**
     * Value stored in the type column for the signed-in user; getCurrentUser queries on it.
     */
    public final static int TYPE_CURRENT_USER = 1;
    /**
     * Value for every stored user who is not the signed-in one; nothing in this class queries on
     * it.
     */
    public final static int TYPE_OTHER_USER = 2;

    @Column(name = "type")
    public int type;

    @Column(name = "uid")
    public String uid;

    @Column(name = "pm_house_id")
    public String pm_house_id;

    @Column(name = "account")
    public String account;

    @Column(name = "bind_mobile")
    public String bind_mobile;

    @Column(name = "full_name")
    public String full_name;

    @Column(name = "avatar")
    public String avatar;

    @Column(name = "identity_type")
    public String identity_type;

    @Column(name = "is_edit")
    public String is_edit;

    @Column(name = "sex")
    public String sex;

    @Column(name = "job")
    public String job;

    @Column(name = "status")
    public String status;

    @Column(name = "pid")
    public String pid;

    @Column(name = "pm_building_id")
    public String pm_building_id;

    @Column(name = "community_id")
    public String community_id;

    @Column(name = "building_name")
    public String building_name;

    @Column(name = "community_name")
    public String community_name;

    @Column(name = "house_type_name")
    public String house_type_name;

    @Column(name = "house_type_id")
    public String house_type_id;

    @Column(name = "house_num")
    public String house_num;

    @Column(name = "email")
    public String email;

    @Column(name = "birthday")
    public String birthday;

    @Column(name = "yinshi_mobile")
    public String yinshi_mobile;

    @Column(name = "yinshi_token")
    public String yinshi_token;

    @Column(name = "token")
    public String token;

    /**
     * Returns the first row whose type is TYPE_CURRENT_USER, or null when none exists; if several
     * rows carry that type, whichever the query returns first wins, so callers depend on only one
     * row being marked current.
     */
    public static User getCurrentUser() {
        List<User> results = new Select().from(User.class).where("type = ?",TYPE_CURRENT_USER).execute();
        User currentUser = null;
        if (results != null && !results.isEmpty()) {
            currentUser = results.get(0);
        }
        return currentUser;
    }


    /**
     * Matches the uid column, not the row id kept by the ActiveAndroid base class; returns the
     * first match or null.
     */
    public static User getUserById(String id) {
        List<User> results = new Select().from(User.class).where("uid = ?",id).execute();
        User currentUser = null;
        if (results != null && !results.isEmpty()) {
            currentUser = results.get(0);
        }
        return currentUser;
    }
}
