/*
 * One configured rit as RitListHandler lists it: its id and, when its stored setting holds a
 * message, the whole setting.
 */
package com.bytedance.tools.model;

import org.json.JSONObject;

public class RitInfo {

    public String ritId;

    public JSONObject info;

}
