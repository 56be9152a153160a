package com.telvano.lib.base.web;

import android.app.Activity;
import android.os.Build;
import android.webkit.WebView;

import com.telvano.lib.base.js.JsModule;
import com.telvano.lib.util.AppLog;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;

/**
 * The JS bridge of the SDK's web pages. A page sends
 * {@code prompt('{"module":"offer","method":"getOfferDatas","params":""}')}; the WebChromeClient
 * hands the message to {@link #handleJsPrompt}, which calls the named module's static method and
 * returns its answer as the prompt's result. {@link #onPageFinished} gives each loaded page the
 * helper {@code JsBridge.call(module, method, params)} and then calls the page's
 * {@code onBridgeReady()}.
 */
public class WebViewHelper {

    private static final String BRIDGE_JS = "window.JsBridge={call:function(m,f,p){"
            + "return prompt(JSON.stringify({module:m,method:f,params:p==null?'':String(p)}));}};"
            + "if(typeof window.onBridgeReady==='function'){window.onBridgeReady();}";

    private static final HashMap<String, JsModule> modules = new HashMap<>();

    /** Makes a module callable from pages; called where its pages are opened. */
    public static synchronized void register(JsModule module) {
        if (module != null) {
            modules.put(module.getModuleName(), module);
        }
    }

    /**
     * Returns the method's answer as text, or null when it returns nothing, the message is not a
     * bridge call or no registered module has that method.
     */
    public static String handleJsPrompt(Activity activity, WebView webView, String message) {
        JSONObject call;
        try {
            call = new JSONObject(message);
        } catch (Exception e) {
            AppLog.error("not a bridge message: " + message);
            return null;
        }
        JsModule module;
        synchronized (WebViewHelper.class) {
            module = modules.get(call.optString("module"));
        }
        if (module == null) {
            AppLog.error("no js module: " + call.optString("module"));
            return null;
        }
        String name = call.optString("method");
        String params = call.isNull("params") ? "" : call.optString("params");
        for (Method method : module.getClass().getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (method.getName().equals(name) && Modifier.isStatic(method.getModifiers()) && types.length == 2
                    && (activity == null || types[0].isInstance(activity)) && types[1] == String.class) {
                if (AppLog.isEnabled()) {
                    AppLog.debug("js call " + module.getModuleName() + "." + name + "(" + params + ")");
                }
                try {
                    Object result = method.invoke(null, activity, params);
                    return result == null ? null : String.valueOf(result);
                } catch (Exception e) {
                    AppLog.error("js call " + name + " failed", e.getCause() != null ? e.getCause() : e);
                    return null;
                }
            }
        }
        AppLog.error("no js method: " + module.getModuleName() + "." + name);
        return null;
    }

    public static void onPageFinished(WebView webView) {
        if (webView == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(BRIDGE_JS, null);
        } else {
            webView.loadUrl("javascript:" + BRIDGE_JS);
        }
    }
}
