// Stand-in for Zhihu Matisse (not served by Maven Central): how the picker grid loads thumbnails.
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
