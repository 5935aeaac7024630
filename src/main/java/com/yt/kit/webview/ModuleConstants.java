package com.yt.kit.webview;

/**
 * Values naming which kind of file open is requested.
 */
class ModuleConstants {
    public static final String OPEN_FILE_IMAGE="image";
    public static final String OPEN_FILE_VIDEO="video";
    public static final String OPEN_FILE_CAMERA="camera";
}
