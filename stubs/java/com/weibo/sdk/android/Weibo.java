// Stand-in for the Sina Weibo SDK's Weibo.
package com.weibo.sdk.android;

public class Weibo {
}
