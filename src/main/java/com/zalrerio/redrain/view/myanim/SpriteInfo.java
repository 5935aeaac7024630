/*
 * Carries position, rotation, image URL and score into new sprites.
 */
package com.zalrerio.redrain.view.myanim;

public class SpriteInfo {
    public float x, y, rotation;
    public String imageUrl;
    public int score;
}
