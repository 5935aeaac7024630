/*
 * Serializable response holding a single text string.
 */
package cn.zalrerio.biz.flashbuy.response;

import java.io.Serializable;

public class ParSecretKey implements Serializable {
  public String pasteText;
}
