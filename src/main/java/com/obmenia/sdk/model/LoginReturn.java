/*
 * Filled by Gson from the JSON username field; it has no setter.
 */
package com.obmenia.sdk.model;

public class LoginReturn {
    private String username;

    public String getUsername() {
        return username;
    }
}
