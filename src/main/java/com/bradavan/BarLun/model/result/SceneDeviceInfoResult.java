package com.bradavan.BarLun.model.result;

/**
 * 传感器、双控、场景开关的单个设备查询的返回；应用只读 errcode 与 errmsg。
 */
public class SceneDeviceInfoResult extends BaseResult {
}
