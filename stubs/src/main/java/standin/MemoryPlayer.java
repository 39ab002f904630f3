// Part of the stand-in Minecraft server: the one player, Steve. What he sees is printed, one line each.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class MemoryPlayer extends MemoryWorld.Living implements Player {
    private final String name;
    private final Inv.PlayerInv inventory = new Inv.PlayerInv(this);
    private ItemStack cursor;
    private InventoryView view;
    private boolean op = true;
    private int experience;

    MemoryPlayer(MemoryWorld world, String name, Location location) {
        super(world, EntityType.PLAYER, location, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        world.server.print("chat: " + message);
    }

    @Override
    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        // The fade and stay times are ignored, and the title and subtitle are printed at once on
        // one line.
        String sub = subtitle == null || subtitle.isEmpty() ? "" : " / " + subtitle;
        world.server.print("title: " + (title == null ? "" : title) + sub);
    }

    @Override
    public Spigot spigot() {
        return new Spigot() {
            @Override
            public void sendMessage(ChatMessageType position, BaseComponent... components) {
                StringBuilder line = new StringBuilder(BaseComponent.toLegacyText(components));
                for (BaseComponent c : components) {
                    if (c.getClickEvent() != null) line.append(" [").append(c.getClickEvent().getAction()).append(": ").append(c.getClickEvent().getValue()).append(']');
                }
                world.server.print((position == ChatMessageType.ACTION_BAR ? "actionbar: " : "chat: ") + line);
            }
        };
    }

    /**
     * This is empty here: a sound is neither played nor printed.
     */
    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
    }

    @Override
    public void playSound(Entity entity, Sound sound, float volume, float pitch) {
    }

    @Override
    public boolean hasPermission(String permission) {
        return world.server.hasPermission(this, permission);
    }

    @Override
    public boolean isOp() {
        return op;
    }

    @Override
    public void setOp(boolean value) {
        op = value;
    }

    @Override
    public GameMode getGameMode() {
        // The game mode is always survival in this stub, whereas a real player's game mode can
        // change.
        return GameMode.SURVIVAL;
    }

    @Override
    public void giveExp(int amount) {
        // Only the total grows here, whereas a real player's level and bar progress would follow
        // it.
        experience += amount;
    }

    @Override
    public int getTotalExperience() {
        return experience;
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    @Override
    public ItemStack getItemOnCursor() {
        return cursor == null || cursor.getAmount() <= 0 ? new ItemStack(org.bukkit.Material.AIR) : cursor;
    }

    @Override
    public void setItemOnCursor(ItemStack item) {
        cursor = item == null || item.getType().isAir() ? null : item;
    }

    @Override
    public InventoryView openInventory(Inventory inv) {
        closeInventory();
        // No InventoryOpenEvent is fired here, unlike Bukkit, so a handler cannot stop the
        // opening.
        view = new InventoryView(inv, this, inv instanceof Inv i ? i.title : "");
        return view;
    }

    @Override
    public InventoryView getOpenInventory() {
        return view;
    }

    /** Closes the open view (InventoryCloseEvent); the item on the cursor goes back into the inventory. */
    @Override
    public void closeInventory() {
        InventoryView open = view;
        if (open == null) return;
        view = null;
        world.server.callEvent(new InventoryCloseEvent(open));
        ItemStack held = getItemOnCursor();
        cursor = null;
        if (!held.getType().isAir()) inventory.addItem(held).values().forEach(left -> world.dropItem(getLocation(), left));
    }
}
