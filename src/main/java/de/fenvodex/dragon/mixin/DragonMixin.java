/*
 * Gives each Ender Dragon a physics body and the id of its last attacker, and hands the dragon
 * over to DragonChallenge while a body is attached. Once the body field is set, hits on the
 * dragon's parts and on the dragon itself go to DragonChallenge.hit, and DragonChallenge.tick
 * replaces the vanilla AI step. The save hook writes the body's per-point positions and velocities
 * under indexed keys. The load hook rebuilds the body from those keys so the challenge resumes
 * after a reload.
 */
package de.fenvodex.dragon.mixin;

import de.fenvodex.dragon.DragonAccess;
import de.fenvodex.dragon.DragonBody;
import de.fenvodex.dragon.DragonChallenge;
import de.fenvodex.ragdollapi.physics.V3;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.enderdragon.EnderDragonPart;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(EnderDragon.class)
public class DragonMixin implements DragonAccess {
    /**
     * Null until something sets it through the DragonAccess setter or a load finds the challenge
     * flag; every hook below treats null as "act as a vanilla dragon".
     */
    @Unique private DragonBody ragebait$body;
    @Unique private UUID ragebait$attacker;

    @Override public DragonBody ragebait$body(){ return ragebait$body; }
    @Override public void ragebait$body(DragonBody b){ ragebait$body=b; }
    @Override public UUID ragebait$attacker(){ return ragebait$attacker; }
    @Override public void ragebait$attacker(UUID id){ ragebait$attacker=id; }

    @Inject(method = "hurt(Lnet/minecraft/server/level/ServerLevel;Lnet/minecraft/world/entity/boss/enderdragon/EnderDragonPart;Lnet/minecraft/world/damagesource/DamageSource;F)Z",
            at = @At("HEAD"), cancellable = true)
    private void ragebait$hit(ServerLevel level, EnderDragonPart part, DamageSource source, float amount, CallbackInfoReturnable<Boolean> cir) {
        // A true result from DragonChallenge.hit ends the vanilla part-hurt method early and
        // reports the hit as handled; on false the vanilla damage logic runs unchanged.
        if (DragonChallenge.hit((EnderDragon)(Object)this, part, source)) {
            cir.setReturnValue(true);
        }
    }

    @Inject(method = "hurtServer", at = @At("HEAD"), cancellable = true)
    private void ragebait$damage(ServerLevel level, DamageSource source, float amount, CallbackInfoReturnable<Boolean> cir) {
        // While a body exists, all direct damage is swallowed and always reported as handled,
        // whatever DragonChallenge.hit returns.
        if (ragebait$body != null) {
            DragonChallenge.hit((EnderDragon)(Object)this, null, source);
            cir.setReturnValue(true);
        }
    }

    @Inject(method = "aiStep", at = @At("HEAD"), cancellable = true)
    private void ragebait$tick(CallbackInfo ci) {
        // Cancelling at the head skips the whole vanilla AI step, so the dragon moves only through
        // DragonChallenge.tick.
        if (ragebait$body != null) { DragonChallenge.tick((EnderDragon)(Object)this); ci.cancel(); }
    }

    @Inject(method = "addAdditionalSaveData", at = @At("TAIL"))
    private void ragebait$save(ValueOutput output, CallbackInfo ci) {
        if (ragebait$body == null) return;
        output.putBoolean("ragebaited_void_challenge", true);
        // Each point gets its own pair of keys, so point 0 is stored as ragebait_p0 and
        // ragebait_v0; the loop indexes the velocity array with the snapshot's length.
        V3[] p = ragebait$body.snapshot(), v = ragebait$body.velocities();
        for (int i = 0; i < p.length; i++) {
            output.store("ragebait_p"+i, Vec3.CODEC, DragonChallenge.v(p[i]));
            output.store("ragebait_v"+i, Vec3.CODEC, DragonChallenge.v(v[i]));
        }
        if (ragebait$attacker != null) output.putString("ragebait_attacker", ragebait$attacker.toString());
    }

    @Inject(method = "readAdditionalSaveData", at = @At("TAIL"))
    private void ragebait$load(ValueInput input, CallbackInfo ci) {
        // The flag written by the save hook decides whether a body is built at all; dragons saved
        // without it load as vanilla dragons.
        if (!input.getBooleanOr("ragebaited_void_challenge", false)) return;
        EnderDragon dragon=(EnderDragon)(Object)this;
        // Builds the body from the saved position and the yaw in radians.
        ragebait$body=new DragonBody(DragonChallenge.v(dragon.position()), Math.toRadians(dragon.getYRot()));
        V3[] p=new V3[DragonBody.COUNT], v=new V3[DragonBody.COUNT];
        for(int i=0;i<DragonBody.COUNT;i++){
            // A missing point key falls back to the dragon's current position, and a missing
            // velocity key falls back to zero.
            p[i]=DragonChallenge.v(input.read("ragebait_p"+i, Vec3.CODEC).orElse(dragon.position()));
            v[i]=DragonChallenge.v(input.read("ragebait_v"+i, Vec3.CODEC).orElse(Vec3.ZERO));
        }
        // An IllegalArgumentException from restore is dropped, so a rejected save does not stop
        // the load.
        try{ ragebait$body.restore(p,v);}catch(IllegalArgumentException ignored){}
        // A missing or malformed id makes UUID.fromString throw, and the attacker field keeps its
        // previous value.
        try{ ragebait$attacker=UUID.fromString(input.getStringOr("ragebait_attacker",""));}catch(IllegalArgumentException ignored){}
        // Gravity is disabled, and the dragon's parts are placed from the body's current points so
        // they line up before the first tick.
        dragon.setNoGravity(true); DragonChallenge.parts(dragon, ragebait$body.snapshot());
    }
}
