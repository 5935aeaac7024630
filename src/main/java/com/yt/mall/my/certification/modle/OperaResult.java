package com.yt.mall.my.certification.modle;

/**
 * Outcome of a certification change: the server's Boolean data and its message.
 */
public class OperaResult {
    public boolean success;
    public String message;
}
