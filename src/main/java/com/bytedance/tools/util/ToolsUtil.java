/*
 * Reads the page's settings from a classpath resource and turns a byte stream into UTF-8 text.
 * ConfigRequester also uses readText for the config service's answers.
 */
package com.bytedance.tools.util;

import com.bytedance.tools.ui.webview.config.WebViewConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class ToolsUtil {

    /**
     * The page's settings, read from webview_config.json beside the tool's classes; null when that
     * file can't be read.
     */
    public static WebViewConfig getConfig() {
        // The leading slash looks the resource up at the classpath root rather than beside this
        // package.
        try (InputStream in = ToolsUtil.class.getResourceAsStream("/webview_config.json")) {
            // A missing resource gives null, just as an unreadable or malformed one does in the
            // catch.
            return in == null ? null : new WebViewConfig(new JSONObject(readText(in)));
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    public static String readText(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // read returns -1 only at the end of the stream, so the loop copies every chunk of up to
        // 4096 bytes.
        for (int read; (read = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, read);
        }
        // The bytes are decoded only after all have been read, so a multi-byte character split
        // across two reads still comes out whole.
        return out.toString("UTF-8");
    }

}
