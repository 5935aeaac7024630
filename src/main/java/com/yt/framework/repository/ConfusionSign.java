package com.yt.framework.repository;

/**
 * Middle Layer declaration
 */
public interface ConfusionSign {
}
