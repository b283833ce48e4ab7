// Stand-in for Minecraft's DamageSource: only what the mods call.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final Holder<DamageType> type;
    private final Entity direct, causing;
    // direct: what touched the victim (an arrow); causing: who is to blame (the archer).
    public DamageSource(ResourceKey<DamageType> type, Entity direct, Entity causing) { this.type = new Holder<>(DamageTypes.TYPES.get(type), type); this.direct = direct; this.causing = causing; }
    public Holder<DamageType> typeHolder() { return type; }
    public boolean is(ResourceKey<DamageType> key) { return type.key().equals(key); }
    public boolean is(TagKey<DamageType> tag) { return type.value().tags().contains(tag); }
    public Entity getEntity() { return causing; }
    public Entity getDirectEntity() { return direct; }
}
