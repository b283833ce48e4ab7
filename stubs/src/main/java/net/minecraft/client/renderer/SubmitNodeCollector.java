// Stand-in for Minecraft's SubmitNodeCollector: only what the mods call.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

// Records each submit (a Model, ModelPart or ItemStack); a model is posed from its state first.
public class SubmitNodeCollector {
	public record Submit(Object what, RenderType type, org.joml.Matrix4f pose, int light, int overlay, int outlineColor) {}
	public final List<Submit> submitted = new ArrayList<>();

	public <S> void submitModel(Model<? super S> model, S state, PoseStack pose, Identifier texture, int light, int overlay, int outlineColor) {
		submitModel(model, state, pose, RenderTypes.entityCutout(texture), light, overlay, outlineColor);
	}
	public <S> void submitModel(Model<? super S> model, S state, PoseStack pose, RenderType type, int light, int overlay, int outlineColor) {
		model.setupAnim(state);
		submitted.add(new Submit(model, type, pose.last(), light, overlay, outlineColor));
	}
	/**
	 * The sprite and color are not recorded, though Minecraft uses them when drawing the part.
	 */
	public void submitModelPart(ModelPart part, PoseStack pose, RenderType type, int light, int overlay, Object sprite, int color, int outlineColor) {
		submitted.add(new Submit(part, type, pose.last(), light, overlay, outlineColor));
	}
	public void submitItem(ItemStack stack, PoseStack pose, int light, int overlay) { submitted.add(new Submit(stack, null, pose.last(), light, overlay, 0)); }
}
