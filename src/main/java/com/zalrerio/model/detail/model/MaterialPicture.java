/*
 * Holds one picture reference string with its width and height as ints.
 */
package com.zalrerio.model.detail.model;

import java.io.Serializable;

public class MaterialPicture implements Serializable {

    /**
     * Unset sizes read 0, so computing an aspect ratio as width / height with ints throws
     * ArithmeticException when height is 0.
     */
    private int height;
    private String picture;
    private int width;

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getPicture() {
        return picture;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }
}
