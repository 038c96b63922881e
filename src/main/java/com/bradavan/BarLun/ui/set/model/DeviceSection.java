package com.bradavan.BarLun.ui.set.model;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * A row of the infrared device list: an infrared host header or the name of one remote.
 */
public class DeviceSection extends SectionEntity<String> {

    // Whether the header offers more rows than it shows; nothing reads it yet.
    private final boolean isMore;

    public DeviceSection(boolean isHeader, String header, boolean isMore) {
        super(isHeader, header);
        this.isMore = isMore;
    }

    public DeviceSection(String name) {
        super(name);
        this.isMore = false;
    }
}
