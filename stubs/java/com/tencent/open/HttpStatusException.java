// Stand-in for the QQ sign-in SDK's HttpStatusException.
package com.tencent.open;

public class HttpStatusException extends Exception {
}
