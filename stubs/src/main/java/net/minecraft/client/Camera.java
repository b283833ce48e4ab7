// Stand-in for Minecraft's Camera: only what the mods call.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class Camera {
	private Entity entity;
	private CameraType type;
	private Vec3 position = Vec3.ZERO;
	private float yRot, xRot;

	public Vec3 position() { return position; }
	public float yRot() { return yRot; }
	public float xRot() { return xRot; }
	public void setup(Entity entity, CameraType type, float partialTick) { this.entity = entity; this.type = type; alignWithEntity(partialTick); }

	public void alignWithEntity(float partialTick) {
		boolean front = type == CameraType.THIRD_PERSON_FRONT;
		setRotation(entity.getYRot() + (front ? 180 : 0), front ? -entity.getXRot() : entity.getXRot());
		setPosition(entity.getEyePosition(partialTick));
		if (type != CameraType.FIRST_PERSON) move(-getMaxZoom(4.0F), 0, 0);
	}

	protected void setPosition(Vec3 p) { position = p; }
	protected void setRotation(float y, float x) { yRot = y; xRot = x; }

	private Vec3 look() { double y = Math.toRadians(yRot), x = Math.toRadians(xRot); return new Vec3(-Math.sin(y) * Math.cos(x), -Math.sin(x), Math.cos(y) * Math.cos(x)); }
	protected void move(float forwards, float up, float sideways) {
		double y = Math.toRadians(yRot);
		position = position.add(look().scale(forwards)).add(Math.cos(y) * sideways, up, Math.sin(y) * sideways);
	}

	// Free distance behind the focus, up to range.
	private float getMaxZoom(float range) {
		Vec3 back = position.add(look().scale(-range));
		// One ray is cast from the eye only, while Minecraft's camera casts eight rays from points
		// around the eye and keeps the shortest free distance.
		HitResult hit = entity.level().clip(new ClipContext(position, back, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, entity));
		return hit.getType() == HitResult.Type.MISS ? range : (float) Math.max(0, hit.getLocation().distanceTo(position) - 0.1);
	}
}
