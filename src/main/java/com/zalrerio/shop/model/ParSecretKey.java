/*
 * Serializable holder for a single pasted text string.
 */
package com.zalrerio.shop.model;

import java.io.Serializable;

public class ParSecretKey implements Serializable {

    public String pasteText;

}
