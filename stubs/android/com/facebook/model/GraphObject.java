// Stand-in for the Facebook Android SDK 3.x GraphObject: wraps the JSON of a graph answer.
package com.facebook.model;

import org.json.JSONObject;

/**
 * A concrete class here; in the SDK, GraphObject is an interface built through
 * GraphObject.Factory.
 */
public final class GraphObject {
    private final JSONObject json;

    public GraphObject(JSONObject json) {
        this.json = json;
    }

    public JSONObject getInnerJSONObject() {
        return json;
    }
}
