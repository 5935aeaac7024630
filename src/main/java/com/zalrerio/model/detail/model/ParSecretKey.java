/*
 * Holds a single public paste-text string, read and written directly since there are no accessors.
 */
package com.zalrerio.model.detail.model;

import java.io.Serializable;

public class ParSecretKey implements Serializable {
    //口令码
    public String pasteText;
}
