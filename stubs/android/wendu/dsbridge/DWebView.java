// Stand-in for DSBridge's DWebView (wendu.dsbridge): a WebView whose page calls the
// @JavascriptInterface methods of Java objects registered under a namespace.
// The page calls  _dsbridge.call("namespace.method", JSON.stringify(arg), "callbackName"):
// a method taking (Object) answers at once with its return value; a method taking
// (Object, CompletionHandler) runs on the main thread and its answer reaches the page as
// callbackName(value). A JSON object argument arrives as an org.json.JSONObject.
package wendu.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class DWebView extends WebView {
    private static final String TAG = "DWebView";
    private final Map<String, Object> objects = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DWebView(Context context) {
        super(context);
        init();
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(this, "_dsbridge");
    }

    public void addJavascriptObject(Object object, String namespace) {
        objects.put(namespace == null ? "" : namespace, object);
    }

    @JavascriptInterface
    public String call(String method, String args, final String callback) {
        int dot = method.lastIndexOf('.');
        final Object target = objects.get(dot < 0 ? "" : method.substring(0, dot));
        String name = method.substring(dot + 1);
        if (target == null) {
            Log.w(TAG, "no object for " + method);
            return null;
        }
        final Object arg;
        try {
            arg = args == null || args.isEmpty() ? null : new JSONTokener(args).nextValue();
        } catch (Exception e) {
            Log.w(TAG, "bad arguments for " + method, e);
            return null;
        }
        try {
            final Method async = target.getClass().getMethod(name, Object.class, CompletionHandler.class);
            if (async.isAnnotationPresent(JavascriptInterface.class)) {
                // Posts the asynchronous method to the main thread, whereas DSBridge calls it on
                // the WebView's JavaScript bridge thread, where UI work must be posted by the
                // method itself.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            async.invoke(target, arg, new Answer(callback));
                        } catch (Exception e) {
                            Log.w(TAG, "call failed", e);
                        }
                    }
                });
                return null;
            }
        } catch (NoSuchMethodException ignored) {
        }
        try {
            Method sync = target.getClass().getMethod(name, Object.class);
            if (sync.isAnnotationPresent(JavascriptInterface.class)) {
                Object result = sync.invoke(target, arg);
                return result == null ? null : result.toString();
            }
        } catch (Exception e) {
            Log.w(TAG, "call failed: " + method, e);
            return null;
        }
        Log.w(TAG, "no method " + method);
        return null;
    }

    private class Answer implements CompletionHandler {
        private final String callback;

        Answer(String callback) {
            this.callback = callback;
        }

        @Override
        public void complete(Object value) {
            String js = value == null ? "" : value instanceof String ? JSONObject.quote((String) value) : String.valueOf(JSONObject.wrap(value));
            send(js);
        }

        @Override
        public void complete() {
            send("");
        }

        private void send(final String js) {
            if (callback == null || callback.isEmpty()) {
                return;
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    evaluateJavascript(callback + "(" + js + ")", null);
                }
            });
        }
    }
}
