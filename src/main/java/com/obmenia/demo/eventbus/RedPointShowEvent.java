/*
 * Immutable event carrying one string, which the tests use as the notice type to query.
 */
package com.obmenia.demo.eventbus;

public class RedPointShowEvent {
    private final String read;

    public RedPointShowEvent(String read) {
        this.read = read;
    }

    public String getRead() {
        return read;
    }
}
