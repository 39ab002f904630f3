// Part of the stand-in Minecraft server: an inventory in memory. Slots hold live items; setItem stores a copy;
// addItem tops up similar stacks, then fills the first free slot from 0.
package standin;

import java.util.Arrays;
import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Inv implements Inventory {
    private final ItemStack[] items;
    private final InventoryHolder holder;
    final String title;

    Inv(InventoryHolder holder, int size, String title) {
        this.items = new ItemStack[size];
        this.holder = holder;
        this.title = title;
    }

    @Override
    public int getSize() {
        return items.length;
    }

    @Override
    public ItemStack getItem(int index) {
        ItemStack item = items[index];
        if (item != null && (item.getType().isAir() || item.getAmount() <= 0)) items[index] = item = null;
        return item;
    }

    @Override
    public void setItem(int index, ItemStack item) {
        items[index] = item == null ? null : item.clone();
    }

    /** Slots that addItem may fill. */
    int storageSize() {
        return items.length;
    }

    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int n = 0; n < stacks.length; n++) {
            ItemStack add = stacks[n].clone();
            for (int pass = 0; pass < 2 && add.getAmount() > 0; pass++) {
                for (int i = 0; i < storageSize() && add.getAmount() > 0; i++) {
                    ItemStack here = getItem(i);
                    if (pass == 0 && here != null && here.isSimilar(add)) {
                        int move = Math.min(add.getAmount(), here.getMaxStackSize() - here.getAmount());
                        here.setAmount(here.getAmount() + Math.max(move, 0));
                        add.setAmount(add.getAmount() - Math.max(move, 0));
                    } else if (pass == 1 && here == null) {
                        // Unlike Bukkit, the inventory's own maximum stack size is not applied, so
                        // only the item's limit caps a new stack.
                        int move = Math.min(add.getAmount(), add.getMaxStackSize());
                        items[i] = add.clone();
                        items[i].setAmount(move);
                        add.setAmount(add.getAmount() - move);
                    }
                }
            }
            if (add.getAmount() > 0) left.put(n, add);
        }
        return left;
    }

    @Override
    public ItemStack[] getContents() {
        for (int i = 0; i < items.length; i++) getItem(i);
        return Arrays.copyOf(items, items.length);
    }

    @Override
    public InventoryHolder getHolder() {
        return holder;
    }

    @Override
    public void clear() {
        Arrays.fill(items, null);
    }

    /** A player's 41 slots: 0-8 hotbar (the main hand is 0), 9-35 the rest, 36-39 armour, 40 the off hand. */
    static class PlayerInv extends Inv implements PlayerInventory {
        PlayerInv(InventoryHolder holder) {
            super(holder, 41, "Inventory");
        }

        @Override
        int storageSize() {
            return 36;
        }

        @Override
        public ItemStack getItemInMainHand() {
            ItemStack item = getItem(getHeldItemSlot());
            return item != null ? item : new ItemStack(Material.AIR);
        }

        @Override
        public void setItemInMainHand(ItemStack item) {
            setItem(getHeldItemSlot(), item);
        }

        @Override
        public ItemStack getItemInOffHand() {
            ItemStack item = getItem(40);
            return item != null ? item : new ItemStack(Material.AIR);
        }

        @Override
        public int getHeldItemSlot() {
            // This is fixed at 0 here, whereas a real player's held slot can be any hotbar slot
            // from 0 to 8.
            return 0;
        }
    }
}
