/*
 * Called by AccountDialog after a successful logout and before it closes.
 */
package com.obmenia.sdk.dialog.callback;

public interface LogOutListern {
    void logOut();
}
