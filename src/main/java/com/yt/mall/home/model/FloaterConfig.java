/*
 * Serializable, behaviour-free record of a floating entry's settings: identity, sort order, title,
 * image, link and type fields, and creator/editor audit fields.
 */
package com.yt.mall.home.model;

import java.io.Serializable;

public class FloaterConfig implements Serializable {
    public int     id;
    public String  editTime;
    public String  linkId;
    public String  creator;
    public String  type;
    public String  extendFields;
    public String  redpillIdentifier;
    public String  title;
    public int     sort;
    public String  picture;
    public String  isDeleted;
    public String  linkUrl;
    public int     linkType;
    public String  imgUrl;
    public String  editor;
    public String  createTime;
}
