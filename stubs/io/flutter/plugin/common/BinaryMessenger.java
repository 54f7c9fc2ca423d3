// Stand-in for Flutter's BinaryMessenger: joins the channels of one engine in process by name,
// with no byte codec, so a method invoked on a channel reaches the handler set on that name.
package io.flutter.plugin.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BinaryMessenger {
    final Map<String, MethodChannel.MethodCallHandler> handlers = new ConcurrentHashMap<>();
}
