/*
 * Reads image dimensions written into a URL as _WIDTHxHEIGHT just before the image extension, and
 * turns them into width/height or height/width ratios. Both ratio overloads taking a URL go
 * through imageSize first. Any size that cannot be read becomes (0, 0), so the ratio methods
 * return 0 instead of dividing by zero.
 */
package com.yt.utils

import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * @description 对URL进行处理的工具类
 *
 * 常用方案
 * UrlUtils.imageRatioWH(url)
 */
object UrlUtils {

    /**
     * Groups 1 and 2 capture width and height. Because the leading [^?@]+ is greedy, a URL with
     * several size pairs resolves to the last pair before the extension.
     */
    private const val REGEX_IMAGE_SIZE = "[^?@]+_(\\d+)x(\\d+)\\.(jpe?g|png|gif|webp|JPE?G|PNG|GIF|WEBP)"

    /**
     * 获取图片的尺寸，从特殊的url中
     * 特殊的URL中会携带图片的尺寸，例如：https://img.example/202008/item/08061608416569cjUk_800x800.jpg 携带的尺寸是800x800
     * 返回的宽和高构建成UrlImageSize，无法解析时返回UrlImageSize(0, 0)。
     * assert(UrlUtils.imageSize("https://img.example/202008/item/08061608416569cjUk_800x800.jpg") == UrlImageSize(800, 800))
     */
    @JvmStatic
    fun imageSize(url: CharSequence): UrlImageSize {
        try { // 外层try catch 是保证出错了函数不会有影响。只返回0，0就好了
            val pattern: Pattern = Pattern.compile(REGEX_IMAGE_SIZE)
            val matcher: Matcher = pattern.matcher(url)
            if (matcher.find() && matcher.groupCount() == 3) {
                // toInt throws on digit runs beyond the Int range, and the catch below turns that
                // into (0, 0).
                return UrlImageSize(
                    matcher.group(1)?.toInt() ?: 0,
                    matcher.group(2)?.toInt() ?: 0
                )
            }
        } catch (e: Throwable) {
        }
        return UrlImageSize(0, 0)
    }

    /**
     * 获取图片url的宽度和高度的比例.
     * 如果imageRatioWH()<1,则是高比较大；如果imageRatioWH()>1，则宽比较大。
     */
    @JvmStatic
    fun imageRatioWH(url: CharSequence): Float = imageRatioWH(imageSize(url))

    @JvmStatic
    fun imageRatioWH(imageSize: UrlImageSize): Float {
        val (width, height) = imageSize
        // A zero height also covers the unreadable (0, 0) case; for example, 800x400 gives 2.0 and
        // 400x800 gives 0.5.
        return if (height == 0)
            0F
        else width.toFloat() / height.toFloat()
    }

    /**
     * 获取图片url的高度和宽度的比例
     */
    @JvmStatic
    fun imageRatioHW(url: CharSequence): Float = imageRatioHW(imageSize(url))

    @JvmStatic
    fun imageRatioHW(imageSize: UrlImageSize): Float {
        val (width, height) = imageSize
        // Mirrors imageRatioWH with the roles swapped; for example, 800x400 gives 0.5.
        return if (width == 0)
            0F
        else height.toFloat() / width.toFloat()
    }

    /**
     * Calls imageSize on a single-size URL and on a two-size URL without using the results; the
     * second resolves to 900x900.
     */
    @JvmStatic
    fun main(args: Array<String>) {
        val url = "https://img.example/202008/item/08061608416569cjUk_800x800.jpg"
        imageSize(url)
        val urlWithMoreThanOneRatio =
            "https://img.example/202008/item/08061608416569cjUk_800x800_900x900.jpg"
        imageSize(urlWithMoreThanOneRatio)
    }

}
