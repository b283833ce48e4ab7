// Stand-in for Fabric Loader's ModInitializer: only what the mods call.
package net.fabricmc.api;

public interface ModInitializer { void onInitialize(); }
