/*
 * Registers five creative-only toy items and routes item use and entity clicks into activate,
 * which either applies an instant ragdoll impulse or starts a grab. The bonk stick launches one
 * target. The yeet glove stores a Hold in HELD, and tick pulls each held entity toward a point in
 * front of its holder until the hold turns invalid or the glove is used again to throw. The
 * feather, bell and magnet go through pulse, which pushes one or several entities and sets a
 * shared per-player cooldown in NEXT_PULSE. Holds are released on disconnect, config reload and
 * server stop.
 */
package de.fenvodex.ragebaited.ragdoll;

import de.fenvodex.ragdollapi.RagdollAPI;
import de.fenvodex.ragdollapi.config.RagdollConfig;

import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class CreativeTools {
	public static Item BONK_STICK;
	public static Item YEET_GLOVE;
	public static Item LAUNCH_FEATHER;
	public static Item SHOCKWAVE_BELL;
	public static Item PULL_MAGNET;

	private CreativeTools() {
	}

	/**
	 * Builds an id in the ragdoll_hit namespace and makes the item unstackable. The three pulse
	 * toys get a controls lore line and a creative-only line. The glove gets two extra lore lines
	 * before those, and the bonk stick gets no lore.
	 */
	private static Item register(String name) {
		ResourceKey<Item> key = ResourceKey.create(Registries.ITEM,
				Identifier.fromNamespaceAndPath("ragdoll_hit", name));
		Item.Properties props = new Item.Properties().setId(key).stacksTo(1);
		if (name.equals("launch_feather") || name.equals("shockwave_bell") || name.equals("pull_magnet"))
			props.component(DataComponents.LORE, new ItemLore(List.of(
					Component.translatable("item.ragdoll_hit." + name + ".controls"),
					Component.translatable("item.ragdoll_hit.creative_only"))));
		if (name.equals("yeet_glove"))
			props.component(DataComponents.LORE, new ItemLore(List.of(
					Component.translatable("item.ragdoll_hit.yeet_glove.lore.1"),
					Component.translatable("item.ragdoll_hit.yeet_glove.lore.2"),
					Component.translatable("item.ragdoll_hit.yeet_glove.controls"),
					Component.translatable("item.ragdoll_hit.creative_only"))));
		return Registry.register(BuiltInRegistries.ITEM, key, new Toy(props));
	}

	private static final class Toy extends Item {
		Toy(Properties props) {
			super(props);
		}

		/**
		 * Use in the air, with no entity clicked, fails unless tools are enabled and the user is
		 * in creative. The client only reports success, while the server calls activate with a
		 * null target so the target is resolved there.
		 */
		@Override
		public InteractionResult use(Level world, Player user, InteractionHand hand) {
			if (!RagdollHit.get(TrollHitSettings.TOOLS_ENABLED) || !user.isCreative())
				return InteractionResult.FAIL;
			return world.isClientSide() ? InteractionResult.SUCCESS
					: activate((ServerPlayer) user, hand, null);
		}
	}

	/**
	 * Holds the game tick at which each player may pulse next. A missing entry defaults to
	 * Long.MIN_VALUE, so a player's first pulse is never blocked by this map.
	 */
	private static final Map<ServerPlayer, Long> NEXT_PULSE = new WeakHashMap<>();

	/**
	 * Records one glove grab: the held entity, the hand holding the glove, and the smoothed point
	 * it is pulled toward, which starts at the target's mid-height.
	 */
	private static final class Hold {
		final LivingEntity target;
		final InteractionHand hand;
		Vec3 point;

		Hold(LivingEntity target, InteractionHand hand) {
			this.target = target;
			this.hand = hand;
			this.point = target.position().add(0, target.getBbHeight() * 0.5, 0);
		}
	}

	/**
	 * Keys are matched by player identity. activate and pulse both refuse targets already in a
	 * Hold, so an entity is held by at most one player.
	 */
	private static final Map<ServerPlayer, Hold> HELD = new IdentityHashMap<>();

	public static void initialize() {
		// A config reload clears pulse cooldowns and releases every hold with no impulse. The key
		// set is copied first because drop removes entries from HELD during the loop.
		RagdollConfig.onReload(NEXT_PULSE::clear);
		ServerLifecycleEvents.SERVER_STOPPING.register(server -> NEXT_PULSE.clear());
		RagdollConfig.onReload(() -> {
			for (ServerPlayer p : List.copyOf(HELD.keySet()))
				drop(p, Vec3.ZERO);
		});
		BONK_STICK = register("bonk_stick");
		YEET_GLOVE = register("yeet_glove");
		LAUNCH_FEATHER = register("launch_feather");
		SHOCKWAVE_BELL = register("shockwave_bell");
		PULL_MAGNET = register("pull_magnet");
		// Both listeners add items to the vanilla tools and utilities creative tab.
		CreativeModeTabEvents.modifyOutputEvent(
				ResourceKey.create(Registries.CREATIVE_MODE_TAB,
						Identifier.withDefaultNamespace("tools_and_utilities")))
				.register(output -> {
					output.accept(LAUNCH_FEATHER);
					output.accept(SHOCKWAVE_BELL);
					output.accept(PULL_MAGNET);
				});
		CreativeModeTabEvents.modifyOutputEvent(
				ResourceKey.create(Registries.CREATIVE_MODE_TAB,
						Identifier.withDefaultNamespace("tools_and_utilities")))
				.register(output -> {
					output.accept(BONK_STICK);
					output.accept(YEET_GLOVE);
				});

		// Right-clicking an entity with a toy targets that entity if it is living, and otherwise
		// passes null so activate falls back to aiming. Non-toy items return PASS so other
		// handlers still run.
		UseEntityCallback.EVENT.register((player, level, hand, entity, hit) -> {
			if (!isToy(player.getItemInHand(hand))) {
				return InteractionResult.PASS;
			}
			if (!RagdollHit.get(TrollHitSettings.TOOLS_ENABLED) || !player.isCreative())
				return InteractionResult.FAIL;
			if (level.isClientSide())
				return InteractionResult.SUCCESS;
			return activate((ServerPlayer) player, hand, entity instanceof LivingEntity living ? living : null);
		});
		// Left-clicking an entity with a toy is handled exactly like right-clicking.
		AttackEntityCallback.EVENT.register((player, level, hand, entity, hit) -> {
			if (!isToy(player.getItemInHand(hand))) {
				return InteractionResult.PASS;
			}
			if (!RagdollHit.get(TrollHitSettings.TOOLS_ENABLED) || !player.isCreative())
				return InteractionResult.FAIL;
			if (level.isClientSide())
				return InteractionResult.SUCCESS;
			return activate((ServerPlayer) player, hand, entity instanceof LivingEntity living ? living : null);
		});
		ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> drop(handler.player, Vec3.ZERO));
		ServerTickEvents.END_SERVER_TICK.register(server -> tick());
		ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
			for (ServerPlayer p : List.copyOf(HELD.keySet()))
				drop(p, Vec3.ZERO);
		});
	}

	private static boolean isToy(ItemStack stack) {
		return stack.is(BONK_STICK) || stack.is(YEET_GLOVE) || pulseToy(stack);
	}

	private static boolean pulseToy(ItemStack stack) {
		return stack.is(LAUNCH_FEATHER) || stack.is(SHOCKWAVE_BELL) || stack.is(PULL_MAGNET);
	}

	/**
	 * Returns the living entity whose bounding box, grown by 0.35, is hit first along a look ray
	 * TOOL_REACH long, or null. The ray is first clipped against block colliders, and best starts
	 * at that hit distance, so an entity behind a wall is not chosen. Candidates come from the
	 * ray's box grown by 1 and exclude the player, dead entities and spectators.
	 */
	private static LivingEntity aimed(ServerPlayer player) {
		Vec3 eye = player.getEyePosition();
		Vec3 end = eye.add(
				player.getLookAngle().scale(RagdollHit.get(TrollHitSettings.TOOL_REACH)));
		var block = player.level().clip(new ClipContext(eye, end, ClipContext.Block.COLLIDER,
				ClipContext.Fluid.NONE, player));
		double best = eye.distanceToSqr(block.getLocation());
		LivingEntity chosen = null;
		for (var entity : player.level().getEntities(player, new AABB(eye, end).inflate(1),
				e -> e instanceof LivingEntity && e.isAlive() && !e.isSpectator())) {
			var hit = entity.getBoundingBox().inflate(0.35).clip(eye, end);
			if (hit.isPresent() && eye.distanceToSqr(hit.get()) < best) {
				chosen = (LivingEntity) entity;
				best = eye.distanceToSqr(hit.get());
			}
		}
		return chosen;
	}

	/**
	 * Shared entry point for item use and entity clicks. It first checks the general gates: tools
	 * enabled, and a living creative player who is not ragdolled and holds a toy that is off
	 * cooldown. Pulse toys then branch away, and a glove with an existing hold throws. Only after
	 * that is a target resolved and validated for the stick or for a new grab.
	 */
	public static InteractionResult activate(ServerPlayer player, InteractionHand hand,
			LivingEntity target) {
		ItemStack stack = player.getItemInHand(hand);
		if (!RagdollHit.get(TrollHitSettings.TOOLS_ENABLED)
				|| !player.isCreative() || player.isSpectator() || !player.isAlive()
				|| player.isRemoved() || RagdollAPI.isActive(player) || !isToy(stack)
				|| player.getCooldowns().isOnCooldown(stack))
			return InteractionResult.FAIL;
		if (pulseToy(stack))
			return pulse(player, stack, target);
		// A second glove use releases the hold. Sneaking drops the target with no impulse.
		// Otherwise the throw is the look direction times TOOL_THROW, plus TOOL_UP upward, plus
		// the player's movement scaled by THROW_INHERIT. Using the other hand fails and keeps the
		// hold.
		if (stack.is(YEET_GLOVE) && HELD.containsKey(player)) {
			if (!validHold(player, HELD.get(player))) {
				drop(player, Vec3.ZERO);
				return InteractionResult.FAIL;
			}
			if (HELD.get(player).hand != hand)
				return InteractionResult.FAIL;
			player.getCooldowns().addCooldown(stack, RagdollHit.get(TrollHitSettings.TOOL_COOLDOWN));
			drop(player, player.isShiftKeyDown() ? Vec3.ZERO
					: player.getLookAngle()
							.scale(RagdollHit.get(TrollHitSettings.TOOL_THROW))
							.add(0, RagdollHit.get(TrollHitSettings.TOOL_UP), 0)
							.add(player.getKnownMovement()
									.scale(RagdollHit.get(RagdollHit.THROW_INHERIT))));
			return InteractionResult.SUCCESS;
		}
		if (target == null)
			target = aimed(player);
		// Reach is compared squared, so a reach of 5 allows a squared distance up to 25. A player
		// target must also be one this player can harm.
		if (target == null || target == player || !target.isAlive() || target.isRemoved()
				|| target.isSpectator() || target.level() != player.level()
				|| player.distanceToSqr(target) > RagdollHit.get(TrollHitSettings.TOOL_REACH)
						* RagdollHit.get(TrollHitSettings.TOOL_REACH)
				|| !player.hasLineOfSight(target)
				|| target instanceof Player other && !player.canHarmPlayer(other))
			return InteractionResult.FAIL;
		// An entity already held by anyone cannot be bonked or grabbed.
		for (Hold hold : HELD.values())
			if (hold.target == target)
				return InteractionResult.FAIL;
		// The stick launches at once along the look direction times TOOL_BONK, plus TOOL_BONK_UP
		// upward. The cooldown is spent only if the ragdoll actually started.
		if (stack.is(BONK_STICK)) {
			if (!RagdollAPI.startForCreativeTool(target, player.getLookAngle()
					.scale(RagdollHit.get(TrollHitSettings.TOOL_BONK)).add(0,
							RagdollHit.get(TrollHitSettings.TOOL_BONK_UP), 0)))
				return InteractionResult.FAIL;
			player.getCooldowns().addCooldown(stack, RagdollHit.get(TrollHitSettings.TOOL_COOLDOWN));
			return InteractionResult.SUCCESS;
		}
		// The glove starts a ragdoll with no impulse and records the hold, and tick moves the
		// entity from then on.
		if (!RagdollAPI.startForCreativeTool(target, Vec3.ZERO))
			return InteractionResult.FAIL;
		player.getCooldowns().addCooldown(stack, RagdollHit.get(TrollHitSettings.TOOL_COOLDOWN));
		HELD.put(player, new Hold(target, hand));
		return InteractionResult.SUCCESS;
	}

	public static boolean holding(ServerPlayer player) {
		return HELD.containsKey(player);
	}

	/**
	 * Each toy has its own enable setting. The feather lifts a single target straight up by LIFT.
	 * The bell and magnet act on living entities within RADIUS of the player's box, nearest first.
	 */
	private static InteractionResult pulse(ServerPlayer player, ItemStack stack,
			LivingEntity target) {
		boolean feather = stack.is(LAUNCH_FEATHER), bell = stack.is(SHOCKWAVE_BELL);
		if (!RagdollHit
				.get(feather ? ToySettings.FEATHER : bell ? ToySettings.BELL : ToySettings.MAGNET))
			return InteractionResult.FAIL;
		long now = player.level().getGameTime();
		// Uses a per-player gate in game ticks, separate from the item cooldown check in activate.
		if (now < NEXT_PULSE.getOrDefault(player, Long.MIN_VALUE))
			return InteractionResult.FAIL;
		List<LivingEntity> targets;
		if (feather) {
			if (target == null)
				target = aimed(player);
			targets = target == null ? List.of() : List.of(target);
		} else {
			targets = player.level()
					.getEntitiesOfClass(LivingEntity.class,
							player.getBoundingBox().inflate(RagdollHit.get(ToySettings.RADIUS)))
					.stream().sorted(Comparator.comparingDouble(player::distanceToSqr)).toList();
		}
		int count = 0;
		for (LivingEntity victim : targets) {
			double reach = feather ? RagdollHit.get(TrollHitSettings.TOOL_REACH)
					: RagdollHit.get(ToySettings.RADIUS);
			// Players are affected only when the PLAYERS setting allows it and they can be harmed.
			// Held entities are skipped so a pulse does not act on a grabbed target.
			if (victim == player || !victim.isAlive() || victim.isRemoved()
					|| victim.isSpectator() || victim.level() != player.level()
					|| player.distanceToSqr(victim) > reach * reach
					|| !player.hasLineOfSight(victim)
					|| victim instanceof Player other
					&& (!RagdollHit.get(ToySettings.PLAYERS) || !player.canHarmPlayer(other))
					|| HELD.values().stream().anyMatch(h -> h.target == victim))
				continue;
			Vec3 delta = victim.position().subtract(player.position());
			double distance = Math.hypot(delta.x, delta.z);
			// The feather uses full strength. The bell uses bellScale of the 3D distance, reach
			// and EDGE when FALLOFF is on, and 1 otherwise. The magnet uses magnetScale of the
			// horizontal distance and STOP. A non-positive strength skips the entity for the bell
			// and magnet.
			double strength = feather ? 1
					: bell ? RagdollHit.get(ToySettings.FALLOFF)
							? ToyMotion.bellScale(delta.length(), reach,
									RagdollHit.get(ToySettings.EDGE))
							: 1
							: ToyMotion.magnetScale(distance, RagdollHit.get(ToySettings.STOP));
			if (!feather && strength <= 0)
				continue;
			// This is the horizontal unit vector from the player to the victim, falling back to +Z
			// below 0.001 to avoid dividing by zero. For example, delta (3,1,4) gives distance 5
			// and direction (0.6,0,0.8). The bell pushes along it by PUSH times strength, and the
			// magnet pulls by PULL times strength. Both add UP times strength vertically.
			Vec3 direction = distance < 0.001 ? new Vec3(0, 0, 1)
					: new Vec3(delta.x / distance, 0, delta.z / distance);
			Vec3 impulse = feather ? new Vec3(0, RagdollHit.get(ToySettings.LIFT), 0)
					: direction.scale((bell ? RagdollHit.get(ToySettings.PUSH)
							: -RagdollHit.get(ToySettings.PULL))
							* strength)
							.add(0, RagdollHit.get(ToySettings.UP) * strength, 0);
			if (RagdollAPI.startForCreativeTool(victim, impulse))
				count++;
			// LIMIT counts only entities whose ragdoll actually started.
			if (count >= RagdollHit.get(ToySettings.LIMIT))
				break;
		}
		// If nothing was affected, no cooldown is spent.
		if (count == 0)
			return InteractionResult.FAIL;
		// A successful pulse sets the next allowed tick and puts all three pulse toys on the same
		// item cooldown, so switching to another pulse toy does not skip the wait.
		NEXT_PULSE.put(player, now + RagdollHit.get(ToySettings.COOLDOWN));
		for (Item item : List.of(LAUNCH_FEATHER, SHOCKWAVE_BELL, PULL_MAGNET))
			player.getCooldowns().addCooldown(new ItemStack(item),
					RagdollHit.get(ToySettings.COOLDOWN));
		return InteractionResult.SUCCESS;
	}

	/**
	 * Removes the hold and releases the target with the given impulse. It does nothing if the
	 * player holds nothing.
	 */
	private static void drop(ServerPlayer player, Vec3 impulse) {
		Hold hold = HELD.remove(player);
		if (hold != null)
			RagdollAPI.releaseControl(hold.target, impulse);
	}

	/**
	 * A hold stays valid while tools are enabled and the holder is a live, non-ragdolled creative
	 * non-spectator with the glove in the recorded hand. The target must be alive, ragdolled, in
	 * the same level, harmable if a player, and visible. It must also be within TOOL_REACH plus 6
	 * blocks, so a reach of 5 gives a squared limit of 121.
	 */
	private static boolean validHold(ServerPlayer player, Hold hold) {
		LivingEntity target = hold.target;
		return RagdollHit.get(TrollHitSettings.TOOLS_ENABLED)
				&& !player.isRemoved() && player.isAlive() && player.isCreative()
				&& !player.isSpectator()
				&& !RagdollAPI.isActive(player)
				&& player.getItemInHand(hold.hand).is(YEET_GLOVE)
				&& target.isAlive() && !target.isRemoved() && !target.isSpectator()
				&& RagdollAPI.isActive(target) && player.level() == target.level()
				&& player.distanceToSqr(target) <= Math
						.pow(RagdollHit.get(TrollHitSettings.TOOL_REACH) + 6, 2)
				&& (!(target instanceof Player other) || player.canHarmPlayer(other))
				&& player.hasLineOfSight(target);
	}

	/**
	 * Invalid holds are dropped first. The aim point lies TOOL_HOLD blocks along the look from the
	 * eye, shifted 0.8 sideways along the horizontal perpendicular (-look.z, 0, look.x).
	 */
	private static void tick() {
		for (var entry : List.copyOf(HELD.entrySet())) {
			ServerPlayer player = entry.getKey();
			Hold hold = entry.getValue();
			LivingEntity target = hold.target;
			if (!validHold(player, hold)) {
				drop(player, Vec3.ZERO);
				continue;
			}
			Vec3 eye = player.getEyePosition(), look = player.getLookAngle();
			Vec3 wanted = eye.add(look.scale(RagdollHit.get(TrollHitSettings.TOOL_HOLD)))
					.add(new Vec3(-look.z(), 0, look.x()).normalize().scale(0.8));
			// Moves only a HOLD_FOLLOW fraction of the way from the previous point, so the held
			// entity trails behind the aim point. For example, a factor of 0.5 from 0 toward 4
			// gives 2.
			wanted = hold.point.add(wanted.subtract(hold.point)
					.scale(RagdollHit.get(RagdollHit.HOLD_FOLLOW)));
			var wall = player.level().clip(new ClipContext(eye, wanted, ClipContext.Block.COLLIDER,
					ClipContext.Fluid.NONE, player));
			// If a block lies between the eye and the point, the point is pulled back 0.7 from the
			// wall along the ray. If that wall is within 0.7 of the eye, the hold is dropped.
			if (wall.getType() != HitResult.Type.MISS) {
				if (eye.distanceTo(wall.getLocation()) <= 0.7) {
					drop(player, Vec3.ZERO);
					continue;
				}
				wanted = wall.getLocation()
						.subtract(wanted.subtract(eye).normalize().scale(0.7));
			}
			hold.point = wanted;
			// If the pull fails, the hold ends.
			if (!RagdollAPI.pullToward(target, wanted))
				drop(player, Vec3.ZERO);
		}
	}
}
