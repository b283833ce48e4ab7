// Stand-in for Minecraft's ItemStack: only what the mods call.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ItemStack {
    /**
     * The empty stack holds null as its item; Minecraft's holds air.
     */
    public static final ItemStack EMPTY = new ItemStack(null, 0);
    private final Item item;
    private final int count;
    public ItemStack(Item item) { this(item, 1); }
    public ItemStack(Item item, int count) { this.item = item; this.count = count; }
    public Item getItem() { return item; }
    public int getCount() { return count; }
    // An empty stack is no item.
    public boolean is(Item other) { return count > 0 && item == other; }
    public InteractionResult use(Level level, Player player, InteractionHand hand) { return item.use(level, player, hand); }
}
