package com.bradavan.dtcloud.result;

/**
 * 保存定时器的回复
 */
public class SaveTimerResult extends BaseResult {
}
