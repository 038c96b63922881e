/*
 * A non-final static, so callers may change it; heartbeats read it when their thread starts.
 */
package com.bradavan.dtcloud.config;

/**
 * 发给设备的命令里的默认用户（cmdUser），局域网搜索用的也是它
 */
public class Defaults {

    public static String cmdUser = "100";
}
