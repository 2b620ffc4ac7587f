package com.raltaro.cplatform.util;

/**
 * 记录打开的activity; MyApp keeps the one instance.
 */
public class UtilRecordActivity {
}
