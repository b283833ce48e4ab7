// Stand-in for Fabric Loader's ClientModInitializer: only what the mods call.
package net.fabricmc.api;

public interface ClientModInitializer { void onInitializeClient(); }
