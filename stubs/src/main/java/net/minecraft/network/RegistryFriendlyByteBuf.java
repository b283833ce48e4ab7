// Stand-in for Minecraft's RegistryFriendlyByteBuf: a FriendlyByteBuf; the stand-in needs no registry access.
package net.minecraft.network;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {}
