// Stand-in for Minecraft's ModelPart: only what the mods call.
package net.minecraft.client.model.geom;

import java.util.LinkedHashMap;
import java.util.Map;

public class ModelPart {
	public record Pose(float x, float y, float z, float xRot, float yRot, float zRot, float zScale) {}
	/**
	 * Only zScale is kept as a scale here; Minecraft's ModelPart also has xScale and yScale.
	 */
	public float x, y, z, xRot, yRot, zRot, zScale = 1;
	public boolean visible = true;
	private final Map<String, ModelPart> children = new LinkedHashMap<>();
	private final Pose initial;

	public ModelPart(float x, float y, float z) { setPos(x, y, z); initial = storePose(); }
	public ModelPart addChild(String name, ModelPart child) { children.put(name, child); return child; }
	public ModelPart getChild(String name) { return children.get(name); }
	public void setPos(float x, float y, float z) { this.x = x; this.y = y; this.z = z; }
	public void setRotation(float xRot, float yRot, float zRot) { this.xRot = xRot; this.yRot = yRot; this.zRot = zRot; }
	public Pose storePose() { return new Pose(x, y, z, xRot, yRot, zRot, zScale); }
	public void loadPose(Pose p) { setPos(p.x, p.y, p.z); setRotation(p.xRot, p.yRot, p.zRot); zScale = p.zScale; }
	public void resetPose() { loadPose(initial); children.values().forEach(ModelPart::resetPose); }
}
