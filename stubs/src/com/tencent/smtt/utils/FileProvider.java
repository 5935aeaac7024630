// Stand-in for the X5 SDK's FileProvider, which the served tbssdk 44286 no longer ships: AndroidX's FileProvider.
package com.tencent.smtt.utils;

public class FileProvider extends androidx.core.content.FileProvider {
}
