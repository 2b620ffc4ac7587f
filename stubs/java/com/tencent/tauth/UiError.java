// Stand-in for the QQ sign-in SDK's UiError.
package com.tencent.tauth;

public class UiError {
}
