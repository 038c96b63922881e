package com.bradavan.BarLun.ui.set.model;

/**
 * A row of the infrared host list. InfraredContActivity only declares a list of these; the list it
 * shows is built from DeviceBean.
 */
public class InfraredConSection {
}
