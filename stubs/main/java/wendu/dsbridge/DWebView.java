// Stand-in for DSBridge-Android's wendu.dsbridge.DWebView (X5 flavour), which has no Maven Central
// artifact. It is the real Tencent X5 com.tencent.smtt.sdk.WebView plus a registry of JS API
// objects by namespace, and callFromPage, the one call a page would make through the bridge.
package wendu.dsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class DWebView extends WebView {

    /**
     * JS API objects by namespace; the default namespace is "".
     */
    private final Map<String, Object> javaScriptNamespaceInterfaces = new HashMap<>();

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adds a JS API object under a namespace (null means the default namespace "").
     * An object added under a namespace already in use replaces the earlier one.
     */
    public void addJavascriptObject(Object object, String namespace) {
        if (namespace == null) {
            namespace = "";
        }
        if (object != null) {
            synchronized (javaScriptNamespaceInterfaces) {
                javaScriptNamespaceInterfaces.put(namespace, object);
            }
        }
    }

    /**
     * Removes the JS API object of a namespace (null means the default namespace "").
     */
    public void removeJavascriptObject(String namespace) {
        if (namespace == null) {
            namespace = "";
        }
        synchronized (javaScriptNamespaceInterfaces) {
            javaScriptNamespaceInterfaces.remove(namespace);
        }
    }

    /**
     * Removes the JS API objects of every namespace.
     */
    public void clearJavaScripObject() {
        synchronized (javaScriptNamespaceInterfaces) {
            javaScriptNamespaceInterfaces.clear();
        }
    }

    /**
     * The call a page makes through the bridge: method is "namespace.name" or "name" (default
     * namespace ""), arg is the page's argument (for example a JSONObject).
     * It runs the added object's @JavascriptInterface method of that name: the form
     * (Object, CompletionHandler) gets the handler and completes it itself; for the form (Object)
     * the handler is completed with the method's return value.
     * A missing object or method throws IllegalArgumentException.
     */
    public void callFromPage(String method, Object arg, CompletionHandler<Object> handler) {
        String namespace = "";
        String name = method;
        int dot = method.lastIndexOf('.');
        if (dot >= 0) {
            namespace = method.substring(0, dot);
            name = method.substring(dot + 1);
        }
        Object jsb;
        synchronized (javaScriptNamespaceInterfaces) {
            jsb = javaScriptNamespaceInterfaces.get(namespace);
        }
        if (jsb == null) {
            throw new IllegalArgumentException("no JS object added under namespace \"" + namespace + "\"");
        }
        Class<?> cls = jsb.getClass();
        Method asyncMethod = findMethod(cls, name, Object.class, CompletionHandler.class);
        try {
            if (asyncMethod != null) {
                asyncMethod.invoke(jsb, arg, handler);
                return;
            }
            Method syncMethod = findMethod(cls, name, Object.class);
            if (syncMethod == null) {
                throw new IllegalArgumentException("no @JavascriptInterface method " + name + "(Object[, CompletionHandler]) in namespace \"" + namespace + "\"");
            }
            Object ret = syncMethod.invoke(jsb, arg);
            if (handler != null) {
                handler.complete(ret);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IllegalStateException(cause);
        }
    }

    /**
     * A public method of that name and parameter types carrying @JavascriptInterface, or null.
     */
    private static Method findMethod(Class<?> cls, String name, Class<?>... parameterTypes) {
        try {
            Method m = cls.getMethod(name, parameterTypes);
            return m.isAnnotationPresent(JavascriptInterface.class) ? m : null;
        } catch (NoSuchMethodException e) {
            return null;
        }
    }
}
