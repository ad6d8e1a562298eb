// Stand-in for the Facebook Android SDK 3.x SessionState enum.
package com.facebook;

public enum SessionState {
    OPENED,
    CLOSED,
    CLOSED_LOGIN_FAILED;

    /**
     * The SDK also has OPENED_TOKEN_UPDATED, which its isOpened counts as open.
     */
    public boolean isOpened() {
        return this == OPENED;
    }
}
