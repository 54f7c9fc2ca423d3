// Stand-in for Flutter's MethodChannel: invokeMethod calls the handler set on the same name of the
// same messenger, and that handler's reply reaches the caller's Result.
package io.flutter.plugin.common;

public class MethodChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        if (handler == null) {
            messenger.handlers.remove(name);
        } else {
            messenger.handlers.put(name, handler);
        }
    }

    public void invokeMethod(String method, Object arguments) {
        invokeMethod(method, arguments, null);
    }

    /** A call on a name that has no handler is dropped, as nothing listens there. */
    public void invokeMethod(String method, Object arguments, Result callback) {
        MethodCallHandler handler = messenger.handlers.get(name);
        if (handler != null) {
            // Runs the handler at once on the calling thread; Flutter delivers asynchronously.
            handler.onMethodCall(new MethodCall(method, arguments), callback != null ? callback : reply -> { });
        }
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);
    }
}
