/*
 * Checks the /lfarm sell menu with a Vault economy and without one. With Vault, priced wheat is
 * moved into the menu by clicks, the total is paid out with the composter button, and unsold items
 * are dropped when the menu closes. Without Vault, the command only reports that no economy plugin
 * exists.
 */
package com.vellalin.litefarm;

import com.vellalin.litefarm.managers.ConfigManager;
import com.vellalin.litefarm.managers.Data;
import com.vellalin.litefarm.utils.Utils;

import java.util.List;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Job 18: the sell menu, paying through Vault's economy. */
class SellTest {

    @Nested
    class WithVault extends ServerHarness {
        @Override
        protected List<String> standIns() {
            return List.of("Vault");
        }

        /**
         * The long NBT "id" equal to a drop's id is what marks an item as sellable; the beetroot
         * tagged 78 matches no drop and is not sold.
         */
        private ItemStack priced(Data.Drop drop, int amount) {
            return Utils.addNbtLong(new ItemStack(Material.WHEAT, amount), drop.id, "id");
        }

        @Test
        void harvestedItemsAreSoldForPriceTimesAmountAndTheRestDropsOnClose() {
            Data.Drop drop = addPlant(0).dropsItem.get(0);
            drop.id = 77;
            drop.price = 2;
            ConfigManager.isFileExist = true;
            Player steve = Bukkit.getPlayer("Steve");
            steve.getInventory().setItem(0, priced(drop, 3));
            steve.getInventory().setItem(1, Utils.addNbtString(priced(drop, 2), "2.5 kg", "weight"));
            steve.getInventory().setItem(2, new ItemStack(Material.DIRT));
            steve.getInventory().setItem(3, Utils.addNbtLong(new ItemStack(Material.BEETROOT, 4), 78, "id"));
            List<String> opened = run("/lfarm sell", "view");
            assertPrinted(opened, "view: Sell: 0.00$ (27 slots)");
            assertPrinted(opened, "slot 22: COMPOSTER x1");

            // Raw slots 0 to 26 are the menu and 54 to 57 the hotbar (27 menu plus 27
            // main-inventory slots), so each pair moves hotbar slot n into menu slot n.
            run("click 54", "click 0", "click 55", "click 1", "click 56", "click 2", "click 57", "click 3", "wait 0.1");
            // 16 matches 3 × 2 for the plain stack plus 2 × 2 × 2.5 for the stack weighted 2.5 kg;
            // dirt and beetroot add nothing.
            assertPrinted(run("view"), "view: Sell: 16.00$");
            assertPrinted(run("click 22"), "chat: " + Utils.lang("chat.sell") + ": 16.00$");
            Economy economy = Bukkit.getServicesManager().getRegistration(Economy.class).getProvider();
            assertEquals(16, economy.getBalance(steve));
            List<String> after = run("wait 0.1", "view");
            assertPrinted(after, "view: Sell: 0.00$");
            assertPrinted(after, "slot 2: DIRT x1");
            assertPrinted(after, "slot 3: BEETROOT x4");
            assertFalse(after.toString().contains("WHEAT"));

            // Dragging onto raw slot 3, a menu slot, is refused.
            InventoryDragEvent drag = new InventoryDragEvent(steve.getOpenInventory(), Map.of(3, new ItemStack(Material.DIRT)));
            Bukkit.getPluginManager().callEvent(drag);
            assertTrue(drag.isCancelled());
            List<String> closed = run("close");
            // Unsold items are dropped at Steve's position, 0 65 0, rather than put back into his
            // inventory.
            assertPrinted(closed, "drop: DIRT x1 at 0 65 0");
            assertPrinted(closed, "drop: BEETROOT x4 at 0 65 0");
        }
    }

    @Nested
    class WithoutVault extends ServerHarness {
        @Test
        void thereIsNoEconomy() {
            ConfigManager.isFileExist = true;
            assertPrinted(run("/lfarm sell"), "chat: No economy plugin");
        }
    }
}
