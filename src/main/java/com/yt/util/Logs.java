/*
 * Funnels app logging through Timber, gated by a flag that init sets. With logging on, init adds a
 * Logger adapter and plants a Timber tree. That tree sends messages that parse as a JSON object or
 * array to Logger.json and all others to Logger.log. Each tagged method sets Timber's one-shot tag
 * and logs right after, replacing a null message first; makeLogTag builds tags carrying the YT
 * prefix.
 */
package com.yt.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

import timber.log.Timber;

/**
 * Utility class for logging.
 * This class allows controlling whether or not logging is enabled from one place in the code and
 * also allows for controlling the log prefix in one place.
 */
public class Logs{
  private static final String LOG_PREFIX = "YT";
  /**
   * Stays false until init(true), so every logging method is a no-op before then.
   */
  private static boolean LOGGING_ENABLED;
  /**
   * Android's limit on log tag length, applied to the prefixed tag.
   */
  private static final int MAX_LOG_TAG_LENGTH = 23;
  private static final int LOG_PREFIX_LENGTH = LOG_PREFIX.length();

  /**
   * 必须在程序入口时初始化(如果不初始化，所有log的变量都为false)
   * @param isDebug 一般传入:BuildConfig.DEBUG
   */
  public static void init(boolean isDebug) {
    // Each call with true registers one more adapter and one more tree, so init belongs once at
    // startup.
    LOGGING_ENABLED = isDebug;
    if (LOGGING_ENABLED) {
      //日志工具：
      PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
          .showThreadInfo(true)
          .methodCount(1)
          .methodOffset(6)
          .tag(LOG_PREFIX)
          .build();
      Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy));

      //替换提供的logd方法
      Timber.plant(new Timber.DebugTree() {
        @Override
        protected void log(int priority, String tag, String message, Throwable t) {
          //判断如果是json格式，则用logger.json打印
          try {
            // Gson parses leniently, so a plain word becomes a JSON primitive and takes the else
            // branch; text it cannot parse throws and is logged as is in the catch below.
            JsonParser parser = new JsonParser();
            JsonElement jsonElement = parser.parse(message);
            if (jsonElement.isJsonObject() || jsonElement.isJsonArray()) {
              // Logger.t tags only the next Logger call, which is the json call.
              Logger.t(tag);
              Logger.json(message);
            } else {
              Logger.log(priority, tag, message, t);
            }
          } catch (Exception e) {
            Logger.log(priority, tag, message, t);
          }
        }
      });
    }
  }

  private static String makeLogTag(String str) {
    // After the prefix, 21 characters remain for the name; a 25-character name keeps its first 20
    // and gives a 22-character tag, while a 21-character name fits whole at exactly 23.
    if (str.length() > MAX_LOG_TAG_LENGTH - LOG_PREFIX_LENGTH) {
      return LOG_PREFIX + str.substring(0, MAX_LOG_TAG_LENGTH - LOG_PREFIX_LENGTH - 1);
    }

    return LOG_PREFIX + str;
  }

  /**
   * Don't use this when obfuscating class names!
   */
  @SuppressWarnings("rawtypes")
  public static String makeLogTag(Class cls) {
    return makeLogTag(cls.getSimpleName());
  }

  public static void d(String tag, String message) {
    if (LOGGING_ENABLED) {
      // Timber's explicit tag covers only the next log call on this thread, so the tag and log
      // calls must stay adjacent.
      Timber.tag(tag);
      Timber.d(filterNullMessage(message));
    }
  }

  public static void d(String tag, String message, Throwable cause) {
    if (LOGGING_ENABLED) {
      Timber.tag(tag);
      Timber.d(cause, filterNullMessage(message));
    }
  }

  public static void v(String tag, String message) {
    if (LOGGING_ENABLED) {
      Timber.tag(tag);
      Timber.v(filterNullMessage(message));
    }
  }

  public static void v(String tag, String message, Throwable cause) {
    if (LOGGING_ENABLED) {
      Timber.tag(tag);
      Timber.v(cause, filterNullMessage(message));
    }
  }

  public static void i(String tag, String message) {
    if (LOGGING_ENABLED) {
      Timber.tag(tag);
      Timber.i(filterNullMessage(message));
    }
  }

  public static void i(String tag, String message, Throwable cause) {
    if (LOGGING_ENABLED) {
      Timber.tag(tag);
      if (cause == null) {
        Timber.i(filterNullMessage(message));
      } else {
        Timber.i(cause, filterNullMessage(message));
      }
    }
  }

  public static void w(String tag, String message) {
    if (LOGGING_ENABLED) {
      Timber.tag(tag);
      Timber.w(filterNullMessage(message));
    }
  }

  public static void w(String tag, String message, Throwable cause) {
    if (LOGGING_ENABLED) {
      Timber.tag(tag);
      Timber.w(cause, filterNullMessage(message));
    }
  }

  public static void e(String tag, String message) {
    if (LOGGING_ENABLED) {
      Timber.tag(tag);
      Timber.e(filterNullMessage(message));
    }
  }

  public static void e(String tag, String message, Throwable cause) {
    if (LOGGING_ENABLED) {
      Timber.tag(tag);
      Timber.e(cause, filterNullMessage(message));
    }
  }

  /**
   * 不指定Log的分组名称，动态自动获取log的分组名称，例如： func(TAG,msg)
   * 可以跳转方法调用处。
   */
  public static void i(String message) {
    // No explicit tag is set, so the planted debug tree derives one itself.
    if (LOGGING_ENABLED) {
      Timber.i(filterNullMessage(message));
    }
  }

  /**
   * 不指定Log的分组名称，动态自动获取log的分组名称，例如： func(TAG,msg)
   * 可以跳转方法调用处。
   */
  public static void v(String message) {
    if (LOGGING_ENABLED) {
      Timber.v(filterNullMessage(message));
    }
  }

  /**
   * 不指定Log的分组名称，动态自动获取log的分组名称，例如： func(TAG,msg)
   * 可以跳转方法调用处。
   */
  public static void d(String message) {
    if (LOGGING_ENABLED) {
      Timber.d(filterNullMessage(message));
    }
  }

  /**
   * 不指定Log的分组名称，动态自动获取log的分组名称，例如： func(TAG,msg)
   * 可以跳转方法调用处。
   */
  public static void e(String message) {
    if (LOGGING_ENABLED) {
      Timber.e(filterNullMessage(message));
    }
  }

  private Logs() {
  }

  /**
   * Substituting fixed text keeps null out of Timber and out of the JSON parse.
   */
  private static String filterNullMessage(String msg) {
    if (msg == null) {
      return "msg is null";
    }
    return msg;
  }

}
