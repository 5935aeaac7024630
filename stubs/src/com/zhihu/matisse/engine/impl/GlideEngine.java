// Stand-in for Zhihu Matisse (not served by Maven Central): the Glide thumbnail engine; the system picker draws its own.
package com.zhihu.matisse.engine.impl;

import com.zhihu.matisse.engine.ImageEngine;

public class GlideEngine implements ImageEngine {
}
