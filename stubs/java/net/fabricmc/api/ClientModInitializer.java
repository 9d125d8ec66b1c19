// Stand-in for the loader's client entry point type: the launcher calls onInitializeClient once.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
