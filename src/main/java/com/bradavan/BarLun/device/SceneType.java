/*
 * Maps a scene name to its drawable: four fixed names get their own icon, and any other name,
 * including null, falls back to the custom-scene icon.
 */
package com.bradavan.BarLun.device;

import com.bradavan.BarLun.R;

public class SceneType {


    public static int getImageRes(String name) {
        if ("回家".equals(name)) {
            return R.drawable.select_scene_go_home;
        } else if ("起床".equals(name)) {
            return R.drawable.select_scene_get_up;
        } else if ("睡觉".equals(name)) {
            return R.drawable.select_scene_sleep;
        } else if ("离家".equals(name)) {
            return R.drawable.select_scene_leave_home;
        } else {
            return R.drawable.select_scene_custom;
        }
    }
}
