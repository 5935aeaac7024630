/*
 * Serializable grid item that carries a name string and a password string.
 */
package com.yt.mall.home.entity;

import com.yt.mall.common.recyadapter.RecyGridItem;

import java.io.Serializable;

public class User extends RecyGridItem implements Serializable {
    public String name;
    public String password;
}
