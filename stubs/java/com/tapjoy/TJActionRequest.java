// Stand-in for the Tapjoy SDK: purchase/reward action request, not the real SDK. The stand-in
// never makes one; the project only names the type in listener methods.
package com.tapjoy;

public interface TJActionRequest {
}
