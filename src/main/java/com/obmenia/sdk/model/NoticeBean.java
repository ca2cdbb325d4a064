/*
 * Filled by Gson from JSON; nums stays 0 when the field is absent.
 */
package com.obmenia.sdk.model;

public class NoticeBean {
    //未读消息数量
    private int nums;

    public int getNums() {
        return nums;
    }
}
