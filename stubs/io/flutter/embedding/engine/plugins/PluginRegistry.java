// Stand-in for Flutter's plugin registry: add attaches the plugin to the engine's messenger.
package io.flutter.embedding.engine.plugins;

import io.flutter.plugin.common.BinaryMessenger;

public class PluginRegistry {
    private final BinaryMessenger binaryMessenger;

    public PluginRegistry(BinaryMessenger binaryMessenger) {
        this.binaryMessenger = binaryMessenger;
    }

    public void add(FlutterPlugin plugin) {
        plugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(binaryMessenger));
    }
}
