/*
 * Four view states, each with a descriptive string; StatusView switches among the first three.
 */
package com.yt.widgets.empty;

public enum StatusType  {
  EMPTY("empty view need visibile"),
  LOADING("loading view need visibile"),
  ERROR("error view need visibile"),
  NOT_NETWORK("not network");

  public final String description;

  StatusType(String name) {
    this.description = name;
  }
}
