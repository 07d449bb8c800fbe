/*
 * The tool's feedback part, which the host app initialises.
 */
package com.bytedance.tools.feedback;

public class FeedbackManager {

    private static volatile boolean initialized;

    public static void init() {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

}
