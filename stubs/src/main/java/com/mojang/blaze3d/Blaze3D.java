// Stand-in for Mojang's Blaze3D: only what the mods call.
package com.mojang.blaze3d;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public final class Blaze3D {
	public static final List<URI> opened = new ArrayList<>();
	public static void openUri(URI uri) { opened.add(uri); }
}
