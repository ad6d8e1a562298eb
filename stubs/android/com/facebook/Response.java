// Stand-in for the Facebook Android SDK 3.x Response: the answer to one Request (null graph object when it failed).
package com.facebook;

import com.facebook.model.GraphObject;

/**
 * Has no getError(), unlike the SDK's Response; a failure shows only as a null graph object.
 */
public final class Response {
    private final GraphObject graphObject;

    Response(GraphObject graphObject) {
        this.graphObject = graphObject;
    }

    public GraphObject getGraphObject() {
        return graphObject;
    }
}
