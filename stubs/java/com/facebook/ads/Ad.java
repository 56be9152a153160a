// Stand-in for the Facebook Audience Network SDK: common ad type, not the real SDK.
package com.facebook.ads;

public interface Ad {
}
