/*
 * Stand-in for wendu.lib_dsbridge.DWebView (DSBridge JavaScript bridge on the Tencent X5 WebView, not
 * served). The page's bridge script calls window._dsbridge.call("namespace.method", argsJson), where
 * argsJson is {"data": <argument>, "_dscbstub": <name of the page's callback>}. The call reaches the
 * @JavascriptInterface method of the object added under that namespace: method(Object, CompletionHandler)
 * answers later through the handler (complete / setProgressData call the page's callback with the
 * value as JSON), method(Object) answers at once in the returned {"code":0,"data":...}.
 */
package wendu.lib_dsbridge;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DWebView extends WebView {
    private static final String TAG = "DWebView";
    private final Map<String, Object> javascriptObjects = new ConcurrentHashMap<>();

    public DWebView(Context context) {
        super(context);
        init();
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        super.addJavascriptInterface(new Bridge(), "_dsbridge");
    }

    /** Adds an object whose @JavascriptInterface methods the page calls as "namespace.method". */
    public void addJavascriptObject(Object object, String namespace) {
        if (object == null) return;
        javascriptObjects.put(namespace == null ? "" : namespace, object);
    }

    /** The value as a JavaScript literal (JSON), e.g. a JSONObject, a Map, a String or a number. */
    private static String toJs(Object value) {
        String array = new JSONArray().put(JSONObject.wrap(value)).toString();
        return array.substring(1, array.length() - 1);
    }

    /** Runs the page's callback with the value; a last answer also removes the callback. */
    private void answerPage(String callback, Object value, boolean last) {
        String quoted = JSONObject.quote(callback);
        String script = "(function(){var f=window[" + quoted + "];if(typeof f=='function'){f(" + toJs(value) + ");}"
                + (last ? "delete window[" + quoted + "];" : "") + "})();";
        Runnable run = () -> evaluateJavascript(script, null);
        if (Looper.myLooper() == Looper.getMainLooper()) run.run();
        else post(run);
    }

    /** Public, so that the WebView may call its method by reflection. */
    public final class Bridge {
        @JavascriptInterface
        public String call(String methodName, String argsJson) {
            int dot = methodName.lastIndexOf('.');
            String namespace = dot < 0 ? "" : methodName.substring(0, dot);
            String name = methodName.substring(dot + 1);
            Object target = javascriptObjects.get(namespace);
            Object data = null;
            String callback = null;
            try {
                JSONObject args = new JSONObject(argsJson == null ? "{}" : argsJson);
                data = args.opt("data");
                if (data == JSONObject.NULL) data = null;
                callback = args.has("_dscbstub") ? args.getString("_dscbstub") : null;
            } catch (JSONException e) {
                Log.w(TAG, "bad arguments for " + methodName + ": " + argsJson);
            }
            if (target == null) return error("no object for namespace '" + namespace + "' (" + methodName + ")");
            try {
                Method async = find(target, name, Object.class, CompletionHandler.class);
                if (async != null) {
                    async.invoke(target, data, new PageHandler(callback));
                    return "{\"code\":0}";
                }
                Method sync = find(target, name, Object.class);
                if (sync == null) return error("no @JavascriptInterface method " + methodName);
                return "{\"code\":0,\"data\":" + toJs(sync.invoke(target, data)) + "}";
            } catch (InvocationTargetException e) {
                Log.e(TAG, "call " + methodName + " failed", e.getCause());
                return error("call " + methodName + " failed: " + e.getCause());
            } catch (IllegalAccessException e) {
                return error("call " + methodName + " failed: " + e);
            }
        }

        private Method find(Object target, String name, Class<?>... types) {
            try {
                Method m = target.getClass().getMethod(name, types);
                return m.isAnnotationPresent(JavascriptInterface.class) ? m : null;
            } catch (NoSuchMethodException e) {
                return null;
            }
        }

        private String error(String message) {
            Log.w(TAG, message);
            return "{\"code\":-1,\"data\":" + JSONObject.quote(message) + "}";
        }
    }

    private final class PageHandler implements CompletionHandler<Object> {
        private final String callback;

        PageHandler(String callback) {
            this.callback = callback;
        }

        @Override
        public void complete(Object retValue) {
            if (callback != null) answerPage(callback, retValue, true);
        }

        @Override
        public void complete() {
            complete(null);
        }

        @Override
        public void setProgressData(Object value) {
            if (callback != null) answerPage(callback, value, false);
        }
    }
}
