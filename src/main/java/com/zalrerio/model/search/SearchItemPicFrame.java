/*
 * Serializable bean with a frame picture string and a lower description string, reached through
 * plain getters and setters.
 */
package com.zalrerio.model.search;

import java.io.Serializable;

public class SearchItemPicFrame implements Serializable {
  private String framePic;
  private String  downDesc;

  public String getFramePic() {
    return framePic;
  }

  public void setFramePic(String framePic) {
    this.framePic = framePic;
  }

  public String getDownDesc() {
    return downDesc;
  }

  public void setDownDesc(String downDesc) {
    this.downDesc = downDesc;
  }
}
