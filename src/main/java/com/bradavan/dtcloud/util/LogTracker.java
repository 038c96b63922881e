/*
 * Gathers pieces into one builder and logs them as a single line through Logger. print never
 * clears the builder, so each call repeats all the text so far.
 */
package com.bradavan.dtcloud.util;

/**
 * 把一次处理的日志攒成一行再输出（finish 与 print 同义）
 */
public class LogTracker {

    private final String tag;

    private final StringBuilder builder = new StringBuilder();

    public LogTracker(String tag) {
        this.tag = tag;
    }

    public void append(String text) {
        builder.append(text).append("; ");
    }

    public void print() {
        Logger.log(tag, builder.toString());
    }

    public void finish() {
        print();
    }
}
