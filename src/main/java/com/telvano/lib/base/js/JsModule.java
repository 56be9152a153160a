package com.telvano.lib.base.js;

/**
 * A named group of public static methods, each (Activity or a subclass, String params), that web
 * pages call through the JS bridge of {@link com.telvano.lib.base.web.WebViewHelper}.
 */
public interface JsModule {
    String getModuleName();
}
