/*
 * Eagerly created singleton holding one public mutable string, content, which every caller of
 * getInstance reads and writes in common.
 */
package com.yt.mall.common;

public class SecretKeyContent {
    private SecretKeyContent() {
    }

    public static SecretKeyContent getInstance() {
        return INSTANCE;
    }

    private static final SecretKeyContent INSTANCE = new SecretKeyContent();
    public String content;
}
