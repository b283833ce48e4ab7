// Stand-in for Minecraft's LayerDefinition: only what the mods call.
package net.minecraft.client.model.geom.builders;

import java.util.function.Supplier;
import net.minecraft.client.model.geom.ModelPart;

public record LayerDefinition(Supplier<ModelPart> mesh, int textureWidth, int textureHeight) {
	public static LayerDefinition create(Supplier<ModelPart> mesh, int textureWidth, int textureHeight) { return new LayerDefinition(mesh, textureWidth, textureHeight); }
	public ModelPart bakeRoot() { return mesh.get(); }
}
