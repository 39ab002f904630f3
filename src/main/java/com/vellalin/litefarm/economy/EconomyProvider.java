/*
 * A sell chest is backed by a Vault economy whose Economy service the constructor looks up and
 * stores in a static field, so it must run before openGui or guiAction can work. openGui shows a
 * 27-slot chest held by SellerGui, with a composter sell button in slot 22. guiAction pays for
 * recognised drops when slot 22 is clicked, and after each accepted click it recomputes the total
 * one tick later to refresh the title and button. closeInventory drops every remaining item except
 * the button at the player's feet.
 */
package com.vellalin.litefarm.economy;

import com.vellalin.litecore.managers.ColorManager;
import com.vellalin.litefarm.LiteFarm;
import com.vellalin.litefarm.managers.Data;
import com.vellalin.litefarm.utils.Utils;

import java.util.Arrays;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.RegisteredServiceProvider;

public class EconomyProvider {

    /**
     * Stays null when Vault is absent or no Economy provider is registered; openGui and getFormat
     * check for that.
     */
    private static Economy economy;

    public EconomyProvider() {
        if (Bukkit.getServer().getPluginManager().getPlugin("Vault") == null) return;

        RegisteredServiceProvider<Economy> rsp = Bukkit.getServer().getServicesManager().getRegistration(Economy.class);
        if(null != rsp) {
            economy = rsp.getProvider();
        }
    }

    private static void giveMoney(Player player, double money) {
        economy.depositPlayer(player, money);
    }

    public boolean isInit() {
        return !(economy == null);
    }

    public static void openGui(Player player) {
        if (economy == null) {
            player.sendMessage("No economy plugin");
            return;
        }

        // The SellerGui holder is how the listeners below recognise this chest; the title starts
        // with a total of 0.
        Inventory inv = Bukkit.createInventory(new SellerGui(), 27, "§6" + Utils.lang("gui.sell") + ": " + getFormat(0));

        ItemStack sellFrame = new ItemStack(Material.COMPOSTER);
        Utils.addLore(sellFrame, "§b"+ Utils.lang("gui.sell"));
        Utils.setDisplayName(sellFrame, "§r" + getFormat(0));
        // Slot 22 is the middle of the bottom row and acts as the sell button throughout this
        // class.
        inv.setItem(22, sellFrame);

        player.openInventory(inv);
        player.playSound(player.getLocation(), Sound.BLOCK_BARREL_OPEN, 1, 1);
    }

    public static void closeInventory(InventoryCloseEvent event) {
        if (! (event.getInventory().getHolder() instanceof SellerGui)) return;
        Player player = (Player)event.getPlayer();
        player.playSound(player.getLocation(), Sound.BLOCK_BARREL_CLOSE, 1, 1);

        Inventory inventory = event.getInventory();

        // Leftover items are dropped into the world at the player's location rather than put back
        // into their inventory; slot 22 is skipped so the button never drops.
        for (int i = 0; i < 27; i++) {
            if (i != 22) {
                ItemStack item = inventory.getItem(i);
                if (item == null) continue;
                if (item.getType().isAir()) continue;

                player.getWorld().dropItem(player.getLocation(), item);
            }
        }
    }

    public static String getFormat(double money) {
        // Without an economy the raw double gets a dollar sign, e.g. 2.5 gives "2.5$".
        if (economy == null) return money + "$";

        String formatted = "";
        // NaN or infinite totals are shown as a formatted zero.
        if (!Double.isNaN(money) && !Double.isInfinite(money))
            formatted = economy.format(money);
        else
            formatted = economy.format(0);

        // Hex colours are converted by ColorManager, then the remaining ampersand codes become
        // section-sign codes.
        return ColorManager.setMultiplyHexColor(formatted).replaceAll("&", "§");
    }

    public static void guiAction(Object event) {
        InventoryDragEvent eventDrag = null;
        InventoryClickEvent eventClick;
        if (event instanceof InventoryDragEvent) {
            eventDrag = (InventoryDragEvent)event;
            if (!(eventDrag.getInventory().getHolder() instanceof SellerGui)) return;
            // Every drag in the sell chest is cancelled, so items can only be moved by clicks.
            eventDrag.setCancelled(true);
            return;
        } else {
            eventClick = event instanceof InventoryClickEvent ? (InventoryClickEvent)event : null;
        }

        // getInventory is the top inventory of the view, so clicks in the player's own inventory
        // also pass this check while the chest is open.
        if (! (eventClick.getInventory().getHolder() instanceof SellerGui)) return;

        // Middle clicks, number keys, drops and any other non-left, non-right clicks are
        // cancelled.
        if (! (eventClick.isLeftClick() || eventClick.isRightClick()))  {
            eventClick.setCancelled(true);
            return;
        }

        // Raw slot 22 is the button; raw slots 0 to 26 are the chest, and higher ones belong to
        // the player's inventory.
        if (eventClick.getRawSlot() == 22) {
            eventClick.setCancelled(true);
            double money = 0;

            Inventory inventory = eventClick.getInventory();

            for (ItemStack item : Arrays.asList(eventClick.getInventory().getContents())) {
                if (item == null) continue;
                if (item.getType().isAir()) continue;

                long id = Utils.readId(item);
                // Items with no id, or whose id maps to no Drop, add nothing to the total.
                if (id == 0) continue;

                Data.Drop itemDrop = Utils.getDropById(id);
                if (itemDrop == null)  continue;

                String weight = Utils.readNbt(item, "weight");

                if (weight != null) {
                    // The weight tag is read up to its first space; price 10, weight "1.5 kg" and
                    // amount 4 give 10 × 1.5 × 4 = 60.
                    double weightValue = Double.valueOf(weight.split(" ")[0]);
                    money = money + (itemDrop.price * weightValue * item.getAmount());
                } else {
                    money = money + (itemDrop.price * item.getAmount());
                }
            }

            // With nothing sellable there is no payment, sound or reset, and no recount is
            // scheduled.
            if (money == 0) return;

            Player player = (Player)eventClick.getWhoClicked();
            player.playSound(player.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1, 1);
            giveMoney(player, money);
            player.sendMessage("§r" + Utils.lang("chat.sell") + ": §6" + getFormat(money));

            ItemStack sellFrame = inventory.getItem(22);
            if (sellFrame == null) return;

            Utils.setDisplayName(sellFrame, "§r" + getFormat(0));
            eventClick.getView().setTitle("§6" + Utils.lang("gui.sell") + ": " + getFormat(0));
            // The "money" tag on the button mirrors the current total, here reset after payment.
            Utils.addNbtDouble(sellFrame, 0, "money");

            for (int i = 0; i < 27; i++) {
                if (i != 22) {
                    // Only slots holding items with a positive id that maps to a Drop are emptied;
                    // any other item stays in the chest.
                    if (Utils.readId(inventory.getItem(i)) > 0 && Utils.getDropById(Utils.readId(inventory.getItem(i))) != null) {
                        eventClick.getInventory().setItem(i, new ItemStack(Material.AIR));
                    }
                }
            }
        } else if (eventClick.isLeftClick() || eventClick.isRightClick()) {
            Player player = (Player)eventClick.getWhoClicked();
            // A sound plays if either the clicked slot or the cursor holds an item; it plays for
            // chest slots, and a shift-click plays it a second time.
            if ((eventClick.getCurrentItem() != null && !eventClick.getCurrentItem().getType().isAir()) || (eventClick.getCursor() != null && !eventClick.getCursor().getType().isAir())) {
                if (eventClick.getRawSlot() < 27 && eventClick.getRawSlot() > -1) {
                    player.playSound(player.getLocation(), Sound.ITEM_CROP_PLANT, 1, 1);
                }
                if (eventClick.isShiftClick()) {
                    player.playSound(player.getLocation(), Sound.ITEM_CROP_PLANT, 1, 1);
                }
            }
        } else {
            return;
        }

        // Пересчёт суммы на следующий тик, после того как клик применится к инвентарю
        Bukkit.getScheduler().runTaskLater(LiteFarm.plugin, () -> {

            double money = 0;

            for (ItemStack item : Arrays.asList(eventClick.getInventory().getContents())) {
                if (item == null) continue;
                if (item.getType().isAir()) continue;

                long id = Utils.readId(item);
                if (id == 0) continue;

                Data.Drop itemDrop = Utils.getDropById(id);
                if (itemDrop == null)  continue;

                String weight = Utils.readNbt(item, "weight");

                if (weight != null) {
                    double weightValue = Double.parseDouble(weight.split(" ")[0]);
                    money = money + (itemDrop.price * weightValue * item.getAmount());
                } else {
                    money = money + (itemDrop.price * item.getAmount());
                }
            }


            // The total uses the same pricing as the sell path, and it also runs after a sale,
            // when the emptied chest normally gives 0. The title uses getFormat, while the button
            // name calls economy.format directly without colour conversion.
            eventClick.getView().setTitle("§6" + Utils.lang("gui.sell") + ": " + getFormat(money));
            ItemStack sellFrame = eventClick.getInventory().getItem(22);
            Utils.setDisplayName(sellFrame, "§r" + economy.format(money));

            Utils.addNbtDouble(sellFrame, money, "money");
        }, 1);
    }
}
