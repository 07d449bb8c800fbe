package com.bytedance.tools.util;

public class MessageUtil {

    /**
     * The text a stored message holds, trimmed; empty for none.
     */
    public static String parseMessage(String message) {
        return message == null ? "" : message.trim();
    }

}
