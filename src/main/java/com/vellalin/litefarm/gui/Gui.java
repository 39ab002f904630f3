/*
 * Runs the plugin's in-game admin menus, which edit the farming data (biome categories, plants,
 * drops and fertilizers) and the main config toggles. Each menu icon carries a string tag. The
 * holder's page string decides which layout getInventory builds. When a menu is clicked, action
 * reads the clicked icon's tag and plays a sound. It then changes the shared LiteFarm.data or
 * LiteFarm.mainConfig, saves through ConfigManager, and reopens a page chosen by that tag. For
 * fields typed in chat, it hands a key to ChatManager and closes the menu instead. Categories and
 * drops are addressed by list position, while plants and fertilizers are addressed by their id
 * fields.
 */
package com.vellalin.litefarm.gui;

import com.vellalin.litecore.managers.ColorManager;
import com.vellalin.litefarm.LiteFarm;
import com.vellalin.litefarm.managers.ChatManager;
import com.vellalin.litefarm.managers.ConfigManager;
import com.vellalin.litefarm.managers.Data.BiomesId;
import com.vellalin.litefarm.managers.Data.Drop;
import com.vellalin.litefarm.managers.Data.DropData;
import com.vellalin.litefarm.managers.Data.Fertilizer;
import com.vellalin.litefarm.managers.Data.Plant;
import com.vellalin.litefarm.managers.VersionManager;
import com.vellalin.litefarm.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.annotation.Nullable;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Biome;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BundleMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Holds no state of its own. All data lives in the static LiteFarm.data and LiteFarm.mainConfig,
 * and the open page is held by the inventory's CustomInventoryHolder.
 */
public class Gui {
    /**
     * Returns a holder with no page, player or logo set, unlike the two-argument constructor that
     * getInventory relies on.
     */
    public CustomInventoryHolder getHolder() {
        return new CustomInventoryHolder();
    }


    /**
     * Takes either a drag or a click event. Drags are only blocked, while clicks are decoded from
     * the clicked icon's tag. By default the menu named by the tag itself is reopened, so plain
     * navigation icons need no handler of their own.
     */
    public void action(Object event) {
        InventoryClickEvent finalEvent = null;
        // A drag is ignored unless the open top inventory belongs to this menu system, which is
        // recognised by its holder class.
        if (event instanceof InventoryDragEvent) {
            InventoryDragEvent ev = (InventoryDragEvent) event;
            if (!(ev.getInventory().getHolder() instanceof Gui.CustomInventoryHolder)) return;
            // Subtracts the player's own inventory slots from the view's total slot count. The
            // result is used as the highest raw slot index that counts as part of the menu.
            int slotGui = ev.getView().countSlots() - 36 - 6;
            // Cancels the whole drag if even one dragged slot lands in the menu area, so items
            // cannot be spread into the menu.
            for (Integer slot : ev.getRawSlots()) {
                if (slot <= slotGui) ev.setCancelled(true);
            }
            return;
        }
        // Any event that is not a drag is expected to be a click from here on.
        if (event instanceof InventoryClickEvent) finalEvent = (InventoryClickEvent) event;
        if (!(finalEvent.getInventory().getHolder() instanceof Gui.CustomInventoryHolder)) return;

        // Uses the same slot boundary as the drag branch. Clicks at or below it hit the menu
        // itself.
        int slotGui = finalEvent.getView().countSlots() - 36 - 6;
        // Shift clicks and double clicks are cancelled even in the player's own inventory, because
        // they can move or collect items across into the menu. Cancelling does not stop the rest
        // of the handler: a shift click on a menu icon is still decoded below.
        if (finalEvent.getRawSlot() <= slotGui || finalEvent.isShiftClick() || finalEvent.getClick() == ClickType.DOUBLE_CLICK) {
            finalEvent.setCancelled(true);
        }

        // Clicking an empty slot does nothing further.
        if (finalEvent.getCurrentItem() == null) return;
        Player p = (Player) finalEvent.getWhoClicked();
        // Reads the icon's tag. Items without one, such as the player's own items, end handling
        // here.
        String nbt = Utils.readNbt(finalEvent.getCurrentItem());
        if (nbt == null) return;

        // This default page is the clicked tag itself. Tags such as "toPlant=3" or "settings"
        // therefore open their page directly. The handlers below replace it when the tag names an
        // action.
        CustomInventoryHolder inv = new CustomInventoryHolder(nbt, p);


        // First stage of the two-click delete. The barrier icon is swapped in place for a
        // structure void named with the confirm text, and the method returns without reopening the
        // menu. A second click on that void within the delay reaches the delete handlers further
        // down.
        if (finalEvent.getCurrentItem().getType() == Material.BARRIER && nbt.toLowerCase().contains("del")) {
            // Keeps a copy of the original type and meta so the icon can be restored after the
            // confirm window.
            ItemStack item = new ItemStack(finalEvent.getCurrentItem().getType());
            item.setItemMeta(finalEvent.getCurrentItem().getItemMeta());

            p.playSound(p.getLocation(), Sound.ENTITY_ENDER_DRAGON_HURT, 0.5f, 1.5f);
            p.playSound(p.getLocation(), Sound.BLOCK_BEEHIVE_EXIT, 0.5f, 1.3f);

            // Changes the clicked stack in the open inventory directly, which is how the player
            // sees the confirm state without the page being rebuilt.
            finalEvent.getCurrentItem().setType(Material.STRUCTURE_VOID);
            ItemMeta meta = finalEvent.getCurrentItem().getItemMeta();
            meta.setDisplayName(Utils.lang("gui.acceptDelete"));
            finalEvent.getCurrentItem().setItemMeta(meta);
            final InventoryClickEvent finalEvent1 = finalEvent;
            // After 40 server ticks (two seconds at the normal 20 ticks per second), puts the
            // barrier's original type and meta back. If the player has not confirmed by then, they
            // must start the delete again.
            new BukkitRunnable() {
                public void run() {
                    finalEvent1.getCurrentItem().setType(item.getType());
                    finalEvent1.getCurrentItem().setItemMeta(item.getItemMeta());
                }
            }.runTaskLater(LiteFarm.plugin, 40);
            // Returning here keeps the same inventory open, so the structure void stays visible
            // for the confirming click.
            return;
        }
        // The confirming click only plays its sounds here. The actual deletion happens in
        // whichever delete handler matches the tag.
        if (finalEvent.getCurrentItem().getType() == Material.STRUCTURE_VOID && nbt.toLowerCase().contains("del")) {
            p.playSound(p.getLocation(), Sound.ITEM_BOTTLE_EMPTY, 1.0f, 1.3f);
            p.playSound(p.getLocation(), Sound.BLOCK_BEEHIVE_EXIT, 1.0f, 1.5f);
        }

        // A loop that runs once, used as a block that `break` can leave. Only the first matching
        // sound rule plays. The tests go from specific to general: "addCropF=1=2" also contains
        // "addCrop" and "add", so it must be tested before those.
        for (int i = 0; i < 1; i++) {
            // Fertilizer navigation tags all get the experience-orb sound.
            if (nbt.equals("toFertilizers") || nbt.contains("toFertilizer=") || nbt.contains("toCropFertilizer=")) {
                p.playSound(p.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1.0f, 1.0f);
                break;
            }
            // Where bundles exist on the server version, the glow-item-frame sound is used;
            // otherwise the orb sound is the fallback.
            if (nbt.contains("addCropF")) {
                if (VersionManager.isSupports("BUNDLE")) {
                    p.playSound(p.getLocation(), Sound.ENTITY_GLOW_ITEM_FRAME_ADD_ITEM, 1.0f, 1.0f);
                } else {
                    p.playSound(p.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1.0f, 1.0f);
                }
                break;
            }
            // Plants being added to a category and the fertilizer-picking page share the barrel
            // sound. "addFertToCropsF=..." does not match "addFertToCrops=" because of the F, and
            // it falls through to the next rule.
            if (nbt.contains("addCrop") || nbt.contains("addFertToCrops=")) {
                p.playSound(p.getLocation(), Sound.BLOCK_BARREL_OPEN, 1.0f, 1.0f);
                break;
            }
            // Any remaining tag containing "add" gets the wood-break sound, and so does a
            // fertilizer removal from a plant. Examples are "addPlant", "addFruit=", "addBiome="
            // and "addFertToCropsF=".
            if (nbt.contains("add") || nbt.contains("removeFertilizerToCrop=")) {
                p.playSound(p.getLocation(), Sound.BLOCK_WOOD_BREAK, 1.0f, 1.0f);
                break;
            }
            if (nbt.contains("setFertilizer=") || nbt.contains("edit")) {
                if (VersionManager.isSupports("BUNDLE")) {
                    p.playSound(p.getLocation(), Sound.ENTITY_GLOW_ITEM_FRAME_ADD_ITEM, 1.0f, 1.0f);
                } else {
                    p.playSound(p.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1.0f, 1.0f);
                }
                break;
            }
            if (nbt.contains("main") || nbt.contains("toPlant")) {
                p.playSound(p.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1.0f, 1.0f);
                break;
            }
            if (nbt.contains("toCategory")) {
                p.playSound(p.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1.0f, 1.0f);
                break;
            }
        }
        //категории добавить


        if (nbt.contains("addCategory")) {
            // A new category starts with empty plant and biome lists and is appended. Its identity
            // is its position in biomesIds, which here is the old list size.
            BiomesId biomesId = new BiomesId();
            biomesId.plants = new ArrayList<Integer>();
            biomesId.biomesList = new ArrayList<Biome>();
            LiteFarm.data.biomesIds.add(biomesId);
            ConfigManager.saveDropDataConfig();
            inv = new CustomInventoryHolder("main", p);
        }

        // добавить биом
        if (nbt.contains("finalAddBiome")) {
            // The tag has the form "finalAddBiome=<category index>=<biome name>". Biome.valueOf
            // turns the name part back into the enum constant.
            int slot = Integer.valueOf(nbt.split("=")[1]);
            Biome biome = Biome.valueOf(nbt.split("=")[2]);
            LiteFarm.data.biomesIds.get(slot).biomesList.add(biome);
            ConfigManager.saveDropDataConfig();
            inv = new CustomInventoryHolder("addBiome=" + slot, p);
        }
        //удалить регион или биом
        if (nbt.contains("deleteBiome=")) {
            // The tag has the form "deleteBiome=<category index>=<entry index>". The entry index
            // counts the category's biomes first and then its regions, in the same order the
            // toCatBiomes page numbers them.
            String[] slots = nbt.split("=");
            int slotCategory = Integer.valueOf(slots[1]);
            int slotBiome = Integer.valueOf(slots[2]);
            // An index past the last biome points into the region list. For example, with 3 biomes
            // and 2 regions, index 4 becomes 4 - 3 = 1, the second region.
            if (slotBiome > LiteFarm.data.biomesIds.get(slotCategory).biomesList.size() - 1) {
                int i = slotBiome - (LiteFarm.data.biomesIds.get(slotCategory).biomesList.size());
                LiteFarm.data.biomesIds.get(slotCategory).regionsList.remove(i);
            } else {
                LiteFarm.data.biomesIds.get(slotCategory).biomesList.remove(slotBiome);
            }
            ConfigManager.saveDropDataConfig();
            inv = new CustomInventoryHolder("toCatBiomes=" + slotCategory, p);
        }
        //удалить категорию
        if (nbt.contains("deleteCategory")) {
            // Removal is by list position. Every later category moves down one index, so tags
            // built before this change, such as "toCategoryProf=5", now refer to the next
            // category.
            int slot = Integer.valueOf(nbt.split("=")[1]);
            LiteFarm.data.biomesIds.remove(slot);
            ConfigManager.saveDropDataConfig();
            inv = new CustomInventoryHolder("main", p);
        }

        //удалить плант
        if (nbt.contains("deleteCrop=")) {
            // Removes the plant found by its id field. The same id is then removed from every
            // category's plant list, so no category keeps a link to the deleted plant.
            Plant plant = Utils.getPlantsById(Integer.valueOf(nbt.split("=")[1]));
            LiteFarm.data.plants.remove(plant);
            for (BiomesId biomesId : LiteFarm.data.biomesIds) {
                // The category lists hold boxed Integers. Comparing one with the int id unboxes
                // it, so values are compared rather than references.
                biomesId.plants.removeIf(slot -> slot == plant.id);
            }
            ConfigManager.saveDropDataConfig();
            inv = new CustomInventoryHolder("toPlants=", p);
        }
        //удалить удобрение
        if (nbt.contains("deleteFertilizer=")) {
            // Removes the fertilizer found by id. The same id is then removed from every plant's
            // attached-fertilizer list.
            int slotFertilizer = Integer.valueOf(nbt.split("=")[1]);
            Fertilizer fertilizer = Utils.getFertilizerId(slotFertilizer);
            LiteFarm.data.fertilizers.remove(fertilizer);
            for (Plant plant : LiteFarm.data.plants) {
                plant.fertilizer.removeIf(slot -> slot == slotFertilizer);
            }

            ConfigManager.saveDropDataConfig();
            inv = new CustomInventoryHolder("toFertilizers", p);
        }
        //удалить удобрение с растения
        if (nbt.contains("removeFertilizerToCrop=")) {
            // The tag has the form "removeFertilizerToCrop=<plant id>=<fertilizer id>". Only the
            // link is removed; the fertilizer itself stays in the data.
            int slotPlant = Integer.valueOf(nbt.split("=")[1]);
            int slotFertilizer = Integer.valueOf(nbt.split("=")[2]);
            Utils.getPlantsById(slotPlant).fertilizer.removeIf(slot -> slot == slotFertilizer);
            ConfigManager.saveDropDataConfig();
            inv = new CustomInventoryHolder("toCropFertilizer=" + slotPlant, p);

        }
        //удалить дроп
        if (nbt.contains("deleteFruit=")) {
            // The fruit is removed by its position in the plant's drop list, so later drops shift
            // down and their "toFruit=" indices change.
            int slotPlant = Integer.valueOf(nbt.split("=")[1]);
            int slotFruit = Integer.valueOf(nbt.split("=")[2]);
            Utils.getPlantsById(slotPlant).dropsItem.remove(slotFruit);
            ConfigManager.saveDropDataConfig();
            // The toFruits page parses only the plant id, so the fruit index appended here has no
            // effect on which page opens.
            inv = new CustomInventoryHolder("toFruits=" + slotPlant + "=" + slotFruit, p);
        }

        //редактировать
        //шанс фрукта
        if (nbt.contains("setChance=")) {
            int slotPlant = Integer.valueOf(nbt.split("=")[1]);
            int slotFruit = Integer.valueOf(nbt.split("=")[2]);
            // Fields typed in chat all follow the same pattern. The player and a key naming the
            // field and target go to ChatManager.waitMsg. The menu is closed, and the method
            // returns so nothing reopens it.
            ChatManager chatManager = new ChatManager();
            chatManager.waitMsg(p, "setChance=" + slotPlant + "=" + slotFruit);
            p.closeInventory();
            return;
        }
        //стак сайз фрукта
        if (nbt.contains("toEditStackSize=")) {
            int slotPlant = Integer.valueOf(nbt.split("=")[1]);
            int slotFruit = Integer.valueOf(nbt.split("=")[2]);
            ChatManager chatManager = new ChatManager();
            chatManager.waitMsg(p, "toEditStackSize=" + slotPlant + "=" + slotFruit);
            p.closeInventory();
            return;
        }

        //время укоривания
        if (nbt.contains("setTime=")) {
            int slotCrop = Integer.valueOf(nbt.split("=")[1]);
            ChatManager chatManager = new ChatManager();
            chatManager.waitMsg(p, "setTime=" + slotCrop);
            p.closeInventory();
            return;
        }
        //полить
        if (nbt.contains("setWater=")) {
            // Watering has three outcomes depending on the click and the cursor. A right click
            // with an empty cursor resets to unlimited. A left click with an empty cursor asks for
            // a time in chat. A left click with an item on the cursor makes that item the watering
            // item.
            int slotPlant = Integer.valueOf(nbt.split("=")[1]);
            // Shift-right counts as a right click here. With an item on the cursor, a right click
            // changes nothing but still saves and reopens the plant page.
            if (finalEvent.getClick().isRightClick()) {
                Plant plant = Utils.getPlantsById(slotPlant);

                // A water value of -1 is shown as unlimited on the plant page. The bucket becomes
                // the watering icon again.
                if (finalEvent.getCursor() == null || finalEvent.getCursor().getType().isAir()) {
                    plant.water = -1;
                    plant.waterTypeBase64 = Utils.itemStackToBase64(new ItemStack(Material.BUCKET));
                }

            }
            // Shift-left also counts as a left click.
            if (finalEvent.getClick().isLeftClick()) {
                Plant plant = Utils.getPlantsById(slotPlant);
                if (finalEvent.getCursor() == null || finalEvent.getCursor().getType().isAir()) {
                    ChatManager chatManager = new ChatManager();
                    chatManager.waitMsg(p, "setWater=" + slotPlant);
                    p.closeInventory();
                    return;
                } else {
                    // Holding an item sets a watering interval of 30 and stores the cursor item as
                    // the watering item. The item is serialised with its full stack size.
                    plant.water = 30;
                    plant.waterTypeBase64 = Utils.itemStackToBase64(finalEvent.getCursor());
                }
            }
            ConfigManager.saveDropDataConfig();
            inv = new CustomInventoryHolder("toPlant=" + slotPlant, p);
        }

        //лимит
        if (nbt.contains("setLimit=")) {
            int slotPlant = Integer.valueOf(nbt.split("=")[1]);
            ChatManager chatManager = new ChatManager();
            chatManager.waitMsg(p, "setLimit=" + slotPlant);
            p.closeInventory();
            return;
        }
        //количество предметов
        if (nbt.contains("setAmount=")) {
            // The tag has the form "setAmount=<plant id>=<drop index>". The stored drop item is
            // decoded, its count changed, and then encoded back.
            int slotPlant = Integer.valueOf(nbt.split("=")[1]);
            int slotFruit = Integer.valueOf(nbt.split("=")[2]);
            Drop drop = Utils.getPlantsById(slotPlant).dropsItem.get(slotFruit);
            int i = 0;
            // A left click adds one and a right click removes one. Shift multiplies the step by
            // ten. A middle click leaves the step at 0, so nothing changes.
            if (finalEvent.getClick().isLeftClick()) i = 1;
            if (finalEvent.getClick().isRightClick()) i = -1;
            if (finalEvent.getClick().isShiftClick()) i *= 10;
            ItemStack dropItem = Utils.itemStackFromBase64(drop.dataBase64);
            // The result is held to the range 1 to 64. For example, 60 with a shift-left gives 70,
            // which becomes 64. A count of 3 with a shift-right gives -7, which becomes 1.
            int amount = dropItem.getAmount() + i;
            if (amount > 64) amount = 64;
            if (amount < 1) amount = 1;
            dropItem.setAmount(amount);
            drop.dataBase64 = Utils.itemStackToBase64(dropItem);

            ConfigManager.saveDropDataConfig();
            inv = new CustomInventoryHolder("toFruit=" + slotPlant + "=" + slotFruit, p);
        }
        //количество опыта
        if (nbt.contains("setExp=")) {
            int slotPlant = Integer.valueOf(nbt.split("=")[1]);
            int slotFruit = Integer.valueOf(nbt.split("=")[2]);
            Drop drop = Utils.getPlantsById(slotPlant).dropsItem.get(slotFruit);
            int i = 0;
            if (finalEvent.getClick().isLeftClick()) i = 1;
            if (finalEvent.getClick().isRightClick()) i = -1;
            // Uses the same step rule as the amount, but experience has only a lower bound. For
            // example, 4 with a shift-right gives -6, which is stored as 0.
            if (finalEvent.getClick().isShiftClick()) i *= 10;
            int giveExp = drop.giveExp;
            giveExp += i;
            if (giveExp < 0) giveExp = 0;
            drop.giveExp = giveExp;
            p.playSound(p.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1.0f, 1.0f);

            ConfigManager.saveDropDataConfig();
            inv = new CustomInventoryHolder("toFruit=" + slotPlant + "=" + slotFruit, p);
        }
        //цена
        if (nbt.contains("setPrice=")) {
            int slotPlant = Integer.valueOf(nbt.split("=")[1]);
            int slotFruit = Integer.valueOf(nbt.split("=")[2]);
            ChatManager chatManager = new ChatManager();
            chatManager.waitMsg(p, "setPrice=" + slotPlant + "=" + slotFruit);
            p.closeInventory();
            return;
        }
        //добавить регион
        if (nbt.contains("addRegion")) {
            int slot = Integer.valueOf(nbt.split("=")[1]);
            ChatManager chatManager = new ChatManager();
            chatManager.waitMsg(p, "addRegion=" + slot);
            p.closeInventory();
            return;
        }
        //добавить растение в категорию
        if (nbt.contains("addCropF=")) {
            String[] slots = nbt.split("=");
            int slotCategory = Integer.valueOf(slots[1]);
            int slotCrop = Integer.valueOf(slots[2]);
            LiteFarm.data.biomesIds.get(slotCategory).plants.add(slotCrop);
            ConfigManager.saveDropDataConfig();
            inv = new CustomInventoryHolder("addCrop=" + slotCategory, p);
        }
        //добавить растение
        if (nbt.equals("addPlant")) {
            // A new plant gets default settings: an empty drop list, farmland soil, a pumpkin-stem
            // sprout, a harvest time of 300, and unlimited water.
            Plant plant = new Plant();
            int i = 0;
            for (Plant existing : LiteFarm.data.plants) {
                // The new id is one above the highest existing id, or 0 when there are no plants.
                // For example, ids 0, 3 and 1 give 4. Deleting the highest plant lets its id be
                // reused.
                if (existing.id >= i) i = existing.id + 1;
            }
            plant.id = i;
            plant.dropsItem = new ArrayList<>();
            plant.farmland = Material.FARMLAND;
            plant.sproutType = Material.PUMPKIN_STEM;
            plant.harvestTime = 300;
            ItemStack itemStack = new ItemStack(Material.WHEAT_SEEDS);
            itemStack = Utils.setDisplayName(itemStack, Utils.lang("gui.customSeed"));
            // Adds an "id" tag set to the current time in milliseconds, so each new default seed
            // item differs from earlier ones with the same name and material.
            itemStack = Utils.addNbtString(itemStack, String.valueOf(System.currentTimeMillis()), "id");
            plant.seedBase64 = Utils.itemStackToBase64(itemStack);
            plant.water = -1;
            plant.waterTypeBase64 = Utils.itemStackToBase64(new ItemStack(Material.BUCKET));
            LiteFarm.data.plants.add(plant);
            ConfigManager.saveDropDataConfig();
            inv = new CustomInventoryHolder("toPlants", p);
        }
        //добавить удобрение
        if (nbt.contains("addFertilizer")) {
            // A new fertilizer starts with zero recovery time and a zero modifier. A zero modifier
            // shows as "0%" on its page and is left out of the list lore.
            Fertilizer fertilizer = new Fertilizer();
            fertilizer.recoveryTime = 0;
            fertilizer.mod = 0.0f;
            // Uses the same max-plus-one id rule as plants, so ids stay unique while the list is
            // unchanged.
            int i = 0;
            for (Fertilizer existing : LiteFarm.data.fertilizers) {
                if (existing.id >= i) i = existing.id + 1;
            }

            ItemStack fertilizerItem = new ItemStack(Material.BONE_MEAL);
            fertilizerItem = Utils.setDisplayName(fertilizerItem, Utils.lang("gui.fertilizer"));
            fertilizerItem = Utils.addNbtString(fertilizerItem, String.valueOf(System.currentTimeMillis()), "id");
            fertilizer.fertilizerBase64 = Utils.itemStackToBase64(fertilizerItem);
            fertilizer.id = i;
            LiteFarm.data.fertilizers.add(fertilizer);
            ConfigManager.saveDropDataConfig();
            inv = new CustomInventoryHolder("toFertilizers", p);
        }

        //установить удобрение
        if (nbt.contains("setFertilizer=")) {
            // The tag has the form "setFertilizer=<fertilizer id>". What happens depends on
            // whether the cursor holds an item.
            int slot = Integer.valueOf(nbt.split("=")[1]);
            Fertilizer fertilizer = Utils.getFertilizerId(slot);
            // With an empty cursor, a left click gives the player a copy of the fertilizer item. A
            // right click only reopens the page.
            if (finalEvent.getCursor() == null || finalEvent.getCursor().getType().isAir()) {
                if (finalEvent.getClick().isLeftClick()) {
                    ItemStack fertilizerItem = Utils.itemStackFromBase64(fertilizer.fertilizerBase64);
                    finalEvent.getWhoClicked().getInventory().addItem(fertilizerItem);
                }

            } else {
                // The cursor item becomes the fertilizer item with its count forced to 1. The
                // player's cursor stack is not consumed.
                ItemStack item = new ItemStack(finalEvent.getCursor());
                item.setAmount(1);
                fertilizer.fertilizerBase64 = Utils.itemStackToBase64(item);
                ConfigManager.saveDropDataConfig();
            }
            inv = new CustomInventoryHolder("toFertilizer=" + slot, p);
        }
        //время укоривания удобрения
        if (nbt.contains("setRecoveryTime=")) {
            int slot = Integer.valueOf(nbt.split("=")[1]);
            ChatManager chatManager = new ChatManager();
            chatManager.waitMsg(p, "setRecoveryTime=" + slot);
            p.closeInventory();
            return;
        }
        //множитель удобрения
        if (nbt.contains("setMod=")) {
            int slot = Integer.valueOf(nbt.split("=")[1]);
            ChatManager chatManager = new ChatManager();
            chatManager.waitMsg(p, "setMod=" + slot);
            p.closeInventory();
            return;
        }
        //фермерский блок
        if (nbt.contains("editFarmland=")) {
            // Editing the farmland either gives the player the current soil block or replaces it
            // with the cursor's material.
            int slot = Integer.valueOf(nbt.split("=")[1]);
            Plant plant = Utils.getPlantsById(slot);
            // Only placeable block materials are accepted as soil. Any other cursor item counts
            // like an empty cursor: the player gets the current farmland block instead. The data
            // is saved in both cases.
            if (finalEvent.getCursor() == null || finalEvent.getCursor().getType().isAir() || !finalEvent.getCursor().getType().isBlock()) {
                ItemStack itemStack = new ItemStack(plant.farmland);
                p.getInventory().addItem(itemStack);
            } else {
                plant.farmland = finalEvent.getCursor().getType();
            }
            ConfigManager.saveDropDataConfig();
            inv = new CustomInventoryHolder("toPlant=" + slot, p);
        }
        //редактирование семени
        if (nbt.contains("editSeed=")) {
            // With an empty cursor, the player gets a copy of the plant's seed. Otherwise a
            // one-count copy of the cursor becomes the new seed item.
            int slot = Integer.valueOf(nbt.split("=")[1]);
            Plant plant = Utils.getPlantsById(slot);
            if (finalEvent.getCursor() == null || finalEvent.getCursor().getType().isAir()) {
                ItemStack seed = Utils.itemStackFromBase64(plant.seedBase64);
                finalEvent.getWhoClicked().getInventory().addItem(seed);
            } else {
                ItemStack item = new ItemStack(finalEvent.getCursor());
                item.setAmount(1);
                plant.seedBase64 = Utils.itemStackToBase64(item);
            }
            ConfigManager.saveDropDataConfig();
            inv = new CustomInventoryHolder("toPlant=" + slot, p);
        }
        //добавление фрукта
        if (nbt.contains("addFruit=")) {
            // With nothing on the cursor, the method returns before the reopen step. The player
            // stays on the fruits page with no change.
            ItemStack cursor = finalEvent.getCursor();
            if (cursor == null || cursor.getType().isAir()) return;
            else {
                int slotPlant = Integer.valueOf(nbt.split("=")[1]);
                Drop drop = new Drop();
                // A new drop uses the current time in milliseconds as its id. Its chance of 1.0
                // shows as 100% because the pages multiply the chance by 100.
                drop.id = System.currentTimeMillis();
                drop.chance = 1.0f;
                drop.giveExp = 0;
                drop.dataBase64 = Utils.itemStackToBase64(cursor);
                // An unnamed item has an empty display name. In that case the material's enum
                // name, such as WHEAT, is stored as the drop's name.
                String displayName = cursor.getItemMeta().getDisplayName();
                if (displayName.equals("")) displayName = cursor.getType().name();
                drop.displayName = displayName;
                Utils.getPlantsById(slotPlant).dropsItem.add(drop);
                ConfigManager.saveDropDataConfig();
                inv = new CustomInventoryHolder("toFruits=" + slotPlant, p);
            }
        }
        //перейти к растению из категории
        if (nbt.contains("toPlantFromBiome=")) {
            // The tag has the form "toPlantFromBiome=<plant id>=<category index>", as built on a
            // category's plant page.
            int slotPlant = Integer.valueOf(nbt.split("=")[1]);
            int slotCategory = Integer.valueOf(nbt.split("=")[2]);
            // A right click removes the plant from this category only and stays on the category
            // page. Any other click opens the plant's own page.
            if (finalEvent.getClick().isRightClick()) {
                LiteFarm.data.biomesIds.get(slotCategory).plants.removeIf(slot -> slot == slotPlant);
                inv = new CustomInventoryHolder("toCategory=" + slotCategory, p);
            } else {
                inv = new CustomInventoryHolder("toPlant=" + slotPlant, p);
            }
            ConfigManager.saveDropDataConfig();

        }
        //добавить удобрение к растению
        if (nbt.contains("addFertToCropsF=")) {
            // Attaching a fertilizer stores only its id in the plant's list. The picker page shows
            // only fertilizers not already attached.
            int slotCrop = Integer.valueOf(nbt.split("=")[1]);
            int slotFertilizer = Integer.valueOf(nbt.split("=")[2]);
            Utils.getPlantsById(slotCrop).fertilizer.add(slotFertilizer);
            ConfigManager.saveDropDataConfig();
            inv = new CustomInventoryHolder("addFertToCrops=" + slotCrop, p);
        }
        //типа закопки
        if (nbt.contains("setSproutType=")) {
            int slotPlant = Integer.valueOf(nbt.split("=")[1]);
            Plant plant = Utils.getPlantsById(slotPlant);
            if (plant == null) return;
            // These are the crop types the sprout setting can cycle through. Cocoa and sweet
            // berries appear under their item names, and torchflower is added only where the
            // server supports it.
            ArrayList<Material> materialList = new ArrayList<>(List.of(
                    Material.PUMPKIN_STEM, Material.WHEAT, Material.POTATOES, Material.CARROTS,
                    Material.BEETROOTS, Material.NETHER_WART,
                    Material.COCOA_BEANS, Material.SWEET_BERRIES));
            if (VersionManager.isSupports("TORCHFLOWER")) materialList.add(Material.TORCHFLOWER_CROP);

            // The stored block forms COCOA and SWEET_BERRY_BUSH are mapped to the item names used
            // in the list before the position is looked up.
            Material sproutType = plant.sproutType;
            if (sproutType == Material.COCOA) sproutType = Material.COCOA_BEANS;
            if (sproutType == Material.SWEET_BERRY_BUSH) sproutType = Material.SWEET_BERRIES;
            // A type not in the list gives -1. A left click then moves to index 0, and a right
            // click goes to -2, which wraps to the last entry.
            int i = materialList.indexOf(sproutType);
            if (finalEvent.getClick().isLeftClick()) i++;
            if (finalEvent.getClick().isRightClick()) i--;
            // Wraps around the ends. For example, in the eight-entry list without torchflower, a
            // left click on SWEET_BERRIES (index 7) gives 8, which wraps to PUMPKIN_STEM at index
            // 0.
            if (i == materialList.size()) i = 0;
            if (i < 0) i = materialList.size() - 1;
            plant.sproutType = materialList.get(i);
            // Converts the item names back to the block forms that are stored for the plant.
            if (plant.sproutType == Material.COCOA_BEANS) plant.sproutType = Material.COCOA;
            if (plant.sproutType == Material.SWEET_BERRIES) plant.sproutType = Material.SWEET_BERRY_BUSH;
            ConfigManager.saveDropDataConfig();
            inv = new CustomInventoryHolder("toPlant=" + slotPlant, p);
        }
        // спавн энтити из яйца
        if (nbt.equals("setSpawnEntityFromEgg")) {
            p.playSound(p.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1.0f, 1.0f);
            // Each settings toggle flips one main-config boolean, saves the main config, and
            // redraws the settings page so the lime or red icon matches.
            LiteFarm.mainConfig.spawnEntityFromEgg = !LiteFarm.mainConfig.spawnEntityFromEgg;
            ConfigManager.saveMainConfig();
            inv = new CustomInventoryHolder("settings", p);
        }
        // setAutoSetBlock
        if (nbt.equals("setAutoSetBlock")) {
            p.playSound(p.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1.0f, 1.0f);
            LiteFarm.mainConfig.autoSetBlock = !LiteFarm.mainConfig.autoSetBlock;
            ConfigManager.saveMainConfig();
            inv = new CustomInventoryHolder("settings", p);
        }
        // SetHarvestClick
        if (nbt.equals("setHarvestClick")) {
            p.playSound(p.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1.0f, 1.0f);
            LiteFarm.mainConfig.harvestClick = !LiteFarm.mainConfig.harvestClick;
            ConfigManager.saveMainConfig();
            inv = new CustomInventoryHolder("settings", p);
        }
        // setAutoSpawnEntity
        if (nbt.equals("setAutoSpawnEntity")) {
            p.playSound(p.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1.0f, 1.0f);
            LiteFarm.mainConfig.autoSpawnEntity = !LiteFarm.mainConfig.autoSpawnEntity;
            ConfigManager.saveMainConfig();
            inv = new CustomInventoryHolder("settings", p);
        }
        // Every path that reaches here reopens a menu: the page named by the clicked tag, or the
        // page a handler chose. The handlers are separate ifs, so when several match, the last
        // assignment to inv decides.
        p.openInventory(inv.getInventory());
    }

    /**
     * Opens the menu at a given page. A null page opens the main page.
     */
    public void openGui(Player player, @Nullable String nbt) {
        if (nbt == null) nbt = "main";
        player.openInventory(new CustomInventoryHolder(nbt, player).getInventory());
    }

    /**
     * Acts both as the marker that action checks to recognise these menus and as the builder of
     * each page. The page string is parsed with the same "name=arg=arg" format that the icon tags
     * use.
     */
    public class CustomInventoryHolder implements InventoryHolder {
        /**
         * This is the last category, in list order, whose biome list contains the player's biome
         * at construction. It stays null when none does.
         */
        BiomesId category;
        /**
         * Names the layout that getInventory builds, for example "main", "toPlant=3" or
         * "addBiome=2=PAGE2".
         */
        String page;
        Biome playerBiome;
        Player player;
        String logo;

        public CustomInventoryHolder() {
        }

        /**
         * The player's biome is read once, at construction. Highlights on the pages reflect where
         * the player stood when the page was built.
         */
        public CustomInventoryHolder(String page, Player player) {
            this.logo = "LiteFarm";
            this.playerBiome = player.getLocation().getBlock().getBiome();
            this.player = player;
            this.page = page;
            // Categories whose biome list is null are skipped. The loop does not break, so a later
            // matching category replaces an earlier one.
            for (BiomesId b : LiteFarm.data.biomesIds) {
                if (b.biomesList != null)
                    if (b.biomesList.contains(playerBiome)) category = b;
            }
        }

        @Override
        public Inventory getInventory() {
            // A placeholder 54-slot inventory. It is returned unchanged only when the page string
            // matches none of the branches below.
            Inventory inv = Bukkit.createInventory(this, 9 * 6, "null");
            // Each branch builds an anonymous PageInterface. prepareIcons makes the tagged icons
            // and create places them into slots. The branch hands it to Page, and the result of
            // gen() becomes the returned inventory.
            if (page.equals("main")) {
                String title = logo;
                PageInterface pl = new PageInterface() {
                    @Override
                    public Inventory create(String title, CustomInventoryHolder inv) {
                        ArrayList<ItemStack> items = prepareIcons();
                        // The number of rows grows with the categories. The four fixed icons go in
                        // the top row, and seven grid columns are used per row. For example, 2
                        // categories give 6 items, and (6 - 3) / 7 + 3 = 3 rows. The result is
                        // capped at six rows.
                        int size = (items.size() - 3) / 7 + 3;
                        if (size > 6) size = 6;
                        // The grid starts at slot 10, which is the second row and second column.
                        int i = 10;
                        Inventory inventory = Bukkit.createInventory(inv, size * 9, title);
                        for (ItemStack item : items) {
                            String tag = Utils.readNbt(item);
                            // Category 0 and the settings, fertilizer and plant icons have fixed
                            // places in the top row: slots 4, 2, 0 and 8. They do not use up grid
                            // positions.
                            if (tag.equals("toCategoryProf=0")) {
                                inventory.setItem(4, item);
                                continue;
                            }
                            if (tag.equals("settings")) {
                                inventory.setItem(2, item);
                                continue;
                            }

                            if (tag.equals("toFertilizers")) {
                                inventory.setItem(0, item);
                                continue;
                            }
                            if (tag.equals("toPlants")) {
                                inventory.setItem(8, item);
                                continue;
                            }
                            // Icons past the last slot of a six-row inventory are skipped, not
                            // wrapped.
                            if (i > 53) continue;
                            inventory.setItem(i, item);
                            i++;
                            // Keeps the grid inside columns 1 to 7. For example, after slot 16 the
                            // counter reaches 17, whose column is 8, so it jumps to 19. A counter
                            // landing on column 0 moves to column 1.
                            if (i % 9 == 0) i++;
                            if (i % 9 == 8) i += 2;
                        }

                        return inventory;
                    }

                    @Override
                    public ArrayList<ItemStack> prepareIcons() {
                        ArrayList<ItemStack> items = new ArrayList<ItemStack>();
                        int i = 0;
                        // The counter matches each category's index in biomesIds, which is the
                        // index that the "toCategoryProf=" tags and every category handler use.
                        for (BiomesId b : LiteFarm.data.biomesIds) {
                            ItemStack item = new ItemStack(Material.WATER_BUCKET);
                            ItemMeta meta = item.getItemMeta();
                            List<String> lore = new ArrayList<String>();

                            for (Biome biome : b.biomesList) {
                                // A category containing the player's current biome gets its biome
                                // line marked and a hidden enchantment, which only adds the glow.
                                // The glow is added once even if several biomes match.
                                if (biome.equals(playerBiome)) {
                                    lore.add("§r§b" + biome.name() + " " + Utils.lang("gui.youHere"));
                                    if (!meta.hasEnchants()) {
                                        meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
                                        meta.addEnchant(Enchantment.DURABILITY, 0, true);
                                    }
                                } else {
                                    lore.add("§r§f" + biome.name());
                                }
                            }
                            meta.setLore(lore);
                            meta.setDisplayName(Utils.lang("gui.title.category") + " " + i);
                            item.setItemMeta(meta);

                            // The tag is applied after the meta is set, so the tag stays on the
                            // final icon.
                            ItemStack item1 = addNbtString(item, "toCategoryProf=" + i);
                            // Category 0 shows a fixed descriptive name in place of its numbered
                            // title.
                            if (i == 0) {
                                item1 = Utils.setDisplayName(item1, "§f" + Utils.lang("gui.cat0Desc1"));
                            }
                            i++;
                            items.add(item1);
                        }
                        items.add(genIcon(Material.WRITABLE_BOOK, "§f§f" + Utils.lang("gui.add"), null, "addCategory"));
                        items.add(genIcon(Material.CHAIN_COMMAND_BLOCK, "§3" + Utils.lang("gui.settings"), null, "settings"));
                        items.add(genIcon(Material.BONE_MEAL, ColorManager.setHexColor("{#4CD47E}" + Utils.lang("gui.fertilizer")), null, "toFertilizers"));
                        items.add(genIcon(Material.CHORUS_FLOWER, "§6" + Utils.lang("gui.plants"), null, "toPlants"));

                        return items;
                    }
                };
                inv = new Page(pl, title, this).gen();
            }
            // The settings page is a single row. Each toggle is shown as lime concrete when its
            // option is on and red concrete when it is off.
            if (page.equals("settings")) {
                String title = logo;
                PageInterface pl = new PageInterface() {
                    @Override
                    public Inventory create(String title, CustomInventoryHolder inv) {
                        ArrayList<ItemStack> items = prepareIcons();
                        // The back icon and the four toggles go into every second slot: 0, 2, 4, 6
                        // and 8.
                        Inventory inventory = Bukkit.createInventory(inv, 9, title);
                        int i = 0;
                        for (ItemStack item : items) {
                            String tag = Utils.readNbt(item);
                            if (tag.equals("toCategoryProf=0")) {
                                inventory.setItem(4, item);
                                continue;
                            }

                            inventory.setItem(i, item);
                            // Leaving a gap between icons keeps the five icons inside nine slots.
                            i += 2;

                        }


                        return inventory;
                    }

                    @Override
                    public ArrayList<ItemStack> prepareIcons() {
                        ArrayList<ItemStack> items = new ArrayList<ItemStack>();
                        items.add(genIcon(Material.FLINT, "§f" + Utils.lang("gui.back"), null, "main"));

                        Material mat1 = Material.LIME_CONCRETE;
                        // The material is chosen from the current config value, so after action
                        // flips a value and reopens this page, the colour matches the new state.
                        if (!LiteFarm.mainConfig.spawnEntityFromEgg) mat1 = Material.RED_CONCRETE;
                        items.add(genIcon(mat1, Utils.lang("gui.spawnEntityFromEgg"), List.of(Utils.lang("gui.spawnEntityFromEggDesk1"), Utils.lang("gui.spawnEntityFromEggDesk2")), "setSpawnEntityFromEgg"));


                        Material mat2 = Material.LIME_CONCRETE;
                        if (!LiteFarm.mainConfig.autoSetBlock) mat2 = Material.RED_CONCRETE;
                        items.add(genIcon(mat2, Utils.lang("gui.autoSetBlock"), List.of(Utils.lang("gui.autoSetBlockDesk1"), Utils.lang("gui.autoSetBlockDesk2")), "setAutoSetBlock"));

                        Material mat3 = Material.LIME_CONCRETE;
                        if (!LiteFarm.mainConfig.harvestClick) mat3 = Material.RED_CONCRETE;
                        items.add(genIcon(mat3, Utils.lang("gui.harvestClick"), null, "setHarvestClick"));

                        Material mat4 = Material.LIME_CONCRETE;
                        if (!LiteFarm.mainConfig.autoSpawnEntity) mat4 = Material.RED_CONCRETE;
                        items.add(genIcon(mat4, Utils.lang("gui.autoSpawnEntity"), List.of(Utils.lang("gui.autoSpawnEntityDesk1"), Utils.lang("gui.autoSpawnEntityDesk2")), "setAutoSpawnEntity"));
                        return items;
                    }
                };
                inv = new Page(pl, title, this).gen();
            }
            // Lists a category's biomes and regions. Clicking one deletes it through the
            // "deleteBiome=" handler.
            if (page.contains("toCatBiomes=")) {
                int slot = Integer.valueOf(page.split("=")[1]);
                String title = Utils.lang("gui.title.category") + " ID:" + slot + " " + logo;
                PageInterface pl = new PageInterface() {
                    @Override
                    public Inventory create(String title, CustomInventoryHolder inv) {
                        ArrayList<ItemStack> items = prepareIcons();
                        // Rows are (items - 3) / 9 + 2, capped at six. For example, 5 biomes, 2
                        // regions and 4 controls make 11 items, and (11 - 3) / 9 + 2 = 2 rows.
                        int size = (items.size() - 3) / 9 + 2;
                        if (size > 6) size = 6;
                        int i = 0;
                        int biomeIndex = 0;
                        Inventory inventory = Bukkit.createInventory(inv, size * 9, title);
                        for (ItemStack item : items) {
                            String tag = Utils.readNbt(item);
                            // The biome and region icons are untagged, so a non-null tag marks one
                            // of the four control icons.
                            if (tag != null) {
                                // Delete, region and back sit at the last, middle and first slots
                                // of the bottom row, whose size depends on the row count.
                                if (tag.contains("deleteCategory=")) {
                                    inventory.setItem(((size - 1) * 9) + 8, item);
                                }
                                if (tag.contains("addRegion=")) {
                                    inventory.setItem(((size - 1) * 9) + 4, item);
                                }
                                // Slot (size - 1) * 9 is the first slot of the bottom row.
                                if (tag.contains("toCategoryProf")) inventory.setItem((size - 1) * 9, item);
                                // The add-biome icon goes at the next free position, just after
                                // the listed entries. It is not counted, because the controls come
                                // after all entries in the list.
                                if (tag.contains("addBiome=")) {
                                    item.setType(Material.WRITABLE_BOOK);
                                    inventory.setItem(i, item);
                                }
                                continue;
                            } else {
                                if (playerBiome.name().equals(item.getItemMeta().getDisplayName())) {
                                    ItemMeta meta = item.getItemMeta();
                                    meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
                                    meta.addEnchant(Enchantment.DURABILITY, 0, true);
                                    meta.setLore(Arrays.asList(Utils.lang("gui.youHere")));
                                    item.setItemMeta(meta);
                                }
                                // Each entry is tagged with its position, biomes first and then
                                // regions, matching how the delete handler splits the index
                                // between the two lists.
                                ItemStack item1 = addNbtString(item, "deleteBiome=" + slot + "=" + biomeIndex);
                                biomeIndex++;
                                inventory.setItem(i, item1);
                                i++;
                            }
                        }
                        return inventory;
                    }

                    @Override
                    public ArrayList<ItemStack> prepareIcons() {
                        ArrayList<ItemStack> items = new ArrayList<ItemStack>();
                        // The category is looked up by its index in biomesIds.
                        BiomesId b = LiteFarm.data.biomesIds.get(slot);
                        for (Biome biome : b.biomesList) {
                            ItemStack item = new ItemStack(Utils.biomeBlock(biome));
                            ItemMeta meta = item.getItemMeta();
                            meta.setDisplayName("§r" + biome.name());
                            meta.setLore(Arrays.asList("", Utils.lang("gui.delete")));
                            item.setItemMeta(meta);
                            items.add(item);
                        }

                        // Regions come after biomes, which gives the combined numbering that
                        // "deleteBiome=" relies on.
                        for (String s : b.regionsList) {
                            ItemStack item = new ItemStack(Material.NETHERITE_AXE);
                            ItemMeta meta = item.getItemMeta();
                            meta.setDisplayName("§r" + s);
                            meta.setLore(Arrays.asList(Utils.lang("gui.delete")));
                            item.setItemMeta(meta);
                            items.add(item);
                        }

                        items.add(genIcon(Material.FLINT, "§f" + Utils.lang("gui.back"), null, "toCategoryProf=" + slot));
                        items.add(genIcon(Material.WRITTEN_BOOK, "§f" + Utils.lang("gui.add"), null, "addBiome=" + slot));
                        items.add(genIcon(Material.BARRIER, Utils.lang("gui.delete"), null, "deleteCategory=" + slot));
                        items.add(genIcon(Material.WOODEN_AXE, "§r" + Utils.lang("gui.region"), null, "addRegion=" + slot));
                        return items;
                    }
                };
                inv = new Page(pl, title, this).gen();
            }
            // A picker for biomes to add, split into two pages of up to 45 biomes. A third part in
            // the page string, "addBiome=<category>=PAGE2", selects the second page.
            if (page.contains("addBiome=")) {
                int slot = Integer.valueOf(page.split("=")[1]);
                String title = Utils.lang("gui.title.category") + " ID:" + slot + " " + logo;
                // This local shadows the page field. The field is reached through this.page in the
                // test below.
                String page = "P1";
                int i = 0;
                // Page two starts 45 items into the icon list, so the first 45 entries are
                // skipped.
                if (this.page.split("=").length == 3) {
                    i = 9 * 5;
                    page = "P2";
                }
                int finalI = i;
                String finalPage = page;
                PageInterface pl = new PageInterface() {
                    @Override
                    public Inventory create(String title, CustomInventoryHolder inv) {
                        Inventory inventory = Bukkit.createInventory(inv, 9 * 6, title);
                        ArrayList<ItemStack> items = prepareIcons();
                        int i = 0;
                        // Gathers the biomes of every category, not only this one.
                        List<Biome> addedBiomes = new ArrayList<>();
                        for (BiomesId bi : LiteFarm.data.biomesIds) {
                            for (Biome b : bi.biomesList) {
                                addedBiomes.add(b);
                            }
                        }
                        // Starts at the page offset, so page two begins with the 46th icon.
                        for (int index = finalI; index < items.size(); index++) {
                            ItemStack item = items.get(index);
                            String tag = Utils.readNbt(item);
                            if (tag != null) {
                                // The back icon goes to the bottom-left slot 45, and the
                                // page-switch icon goes to the bottom-right slot 53. Both are
                                // shown as flint.
                                if (tag.contains("toCatBiomes=")) {
                                    item.setType(Material.FLINT);
                                    inventory.setItem(45, item);
                                    continue;
                                }
                                if (tag.contains("addBiome=")) {
                                    item.setType(Material.FLINT);
                                    inventory.setItem(53, item);
                                    continue;
                                }
                            }
                            // Only the first 45 slots hold biomes. The counter still advances past
                            // that, but nothing more is placed.
                            if (i < (9 * 5)) {
                                if (addedBiomes.contains(Biome.valueOf(item.getItemMeta().getDisplayName()))) continue;
                                if (playerBiome.name().equals(item.getItemMeta().getDisplayName())) {
                                    ItemMeta meta = item.getItemMeta();
                                    meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
                                    meta.addEnchant(Enchantment.DURABILITY, 0, true);
                                    meta.setLore(Arrays.asList(Utils.lang("gui.youHere")));
                                    item.setItemMeta(meta);
                                }
                                inventory.setItem(i, item);
                            }
                            i++;
                        }
                        return inventory;
                    }

                    @Override
                    public ArrayList<ItemStack> prepareIcons() {
                        // Biomes already in this category are left out of the list, so each list
                        // entry can be added with one click.
                        ArrayList<ItemStack> items = new ArrayList<ItemStack>();
                        ArrayList<Biome> addedBiomes = LiteFarm.data.biomesIds.get(slot).biomesList;
                        // Sorting the fixed-size list that Arrays.asList returns works because
                        // sorting only replaces elements and never resizes.
                        List<Biome> allBiomes = Arrays.asList(Biome.values());
                        Collections.sort(allBiomes, new Comparator<Biome>() {
                            @Override
                            public int compare(Biome o1, Biome o2) {
                                return o1.name().compareTo(o2.name());
                            }
                        });
                        // Each candidate gets the tag "finalAddBiome=<category>=<NAME>", which
                        // action parses to add the biome and reopen this picker.
                        for (Biome b : allBiomes) {
                            if (addedBiomes.contains(b)) continue;
                            ItemStack item = new ItemStack(Utils.biomeBlock(b));
                            ItemMeta meta = item.getItemMeta();
                            meta.setDisplayName("§r" + b.name());
                            item.setItemMeta(meta);
                            items.add(addNbtString(item, "finalAddBiome=" + slot + "=" + b.name()));
                        }

                        items.add(genIcon(Material.FLINT, "§f" + Utils.lang("gui.back"), null, "toCatBiomes=" + slot));
                        ItemStack item2 = new ItemStack(Material.DIRT);
                        ItemMeta meta2 = item2.getItemMeta();
                        meta2.setDisplayName(Utils.lang("gui.nextPage"));
                        item2.setItemMeta(meta2);
                        // On page one, a "PAGE2" switch is added only when the list outgrows one
                        // page. On page two, the switch leads back to page one.
                        if (finalPage.contains("P1")) {

                            // The list then holds the biomes plus the back icon, so more than 46
                            // items means more than 45 biomes.
                            if (items.size() > ((9 * 5) + 1))
                                items.add(addNbtString(item2, "addBiome=" + slot + "=" + "PAGE2"));
                        } else {
                            items.add(addNbtString(item2, "addBiome=" + slot));
                        }
                        return items;
                    }
                };
                inv = new Page(pl, title, this).gen();
            }
            // Shows a category's hub in one row, with icons in every second slot.
            if (page.contains("toCategoryProf=")) {
                int slot = Integer.valueOf(page.split("=")[1]);
                String title = Utils.lang("gui.title.category") + " ID:" + slot + " " + logo;
                PageInterface pl = new PageInterface() {
                    @Override
                    public Inventory create(String title, CustomInventoryHolder inv) {
                        // The icons go in slots 0, 2, 4 and 6: back, biomes, plants, delete. For
                        // category 0 there are only back and plants, in slots 0 and 2.
                        ArrayList<ItemStack> items = prepareIcons();
                        int i = 0;
                        Inventory inventory = Bukkit.createInventory(inv, 9, title);
                        for (ItemStack item : items) {
                            inventory.setItem(i, item);
                            i += 2;
                        }

                        return inventory;
                    }

                    @Override
                    public ArrayList<ItemStack> prepareIcons() {
                        ArrayList<ItemStack> items = new ArrayList<ItemStack>();

                        items.add(genIcon(Material.FLINT, "§f" + Utils.lang("gui.back"), null, "main"));
                        // Category 0 has no biome list icon and no delete icon, so this page can
                        // neither edit its biomes nor remove it.
                        if (slot != 0) {
                            items.add(genIcon(Material.OAK_SAPLING, "§f" + Utils.lang("gui.biomes"), List.of("§7" + Utils.lang("gui.biomesDesk")), "toCatBiomes=" + slot));
                        }
                        items.add(genIcon(Material.WHEAT, "§f" + Utils.lang("gui.plants"), List.of("§7" + Utils.lang("gui.plantsDesk")), "toCategory=" + slot));
                        if (slot != 0) {
                            items.add(genIcon(Material.BARRIER, Utils.lang("gui.delete"), null, "deleteCategory=" + slot));
                        }
                        return items;
                    }
                };
                inv = new Page(pl, title, this).gen();
            }
            // Lists the plants attached to one category. The category index is the first argument
            // of the page string.
            if (page.contains("toCategory=")) {
                int idCategory = Integer.valueOf(page.split("=")[1]);
                String title = Utils.lang("gui.title.category") + " ID:" + idCategory + "->" + Utils.lang("gui.plants") + " " + logo;
                PageInterface pl = new PageInterface() {
                    @Override
                    public Inventory create(String title, CustomInventoryHolder inv) {
                        ArrayList<ItemStack> items = prepareIcons();
                        // The rows needed for all icons but one, plus a row for the back icon,
                        // capped at six. For example, 3 plants and 2 controls make 5 items, and
                        // ceil(4 / 9) + 1 = 2 rows, which is 18 slots.
                        int size = (int) Math.ceil(((float) items.size() - 1) / 9) + 1;
                        size *= 9;
                        if (size > (9 * 6)) size = (9 * 6);
                        int i = 0;
                        Inventory inventory = Bukkit.createInventory(inv, size, title);
                        for (ItemStack item : items) {
                            String tag = Utils.readNbt(item);
                            // The back icon always takes the bottom row's first slot. The add icon
                            // is placed among the plants.
                            if (tag.contains("toCategoryProf=")) {
                                inventory.setItem(size - 9, item);
                                continue;
                            }
                            // Only the first 45 slots hold icons. Any more items are not shown.
                            if (i >= 45) continue;
                            inventory.setItem(i, item);
                            i++;

                        }

                        return inventory;
                    }

                    @Override
                    public ArrayList<ItemStack> prepareIcons() {
                        ArrayList<ItemStack> items = new ArrayList<ItemStack>();

                        DropData data = LiteFarm.data;
                        // Plants are looked up by the ids stored in the category.
                        for (int idPlant : data.biomesIds.get(idCategory).plants) {
                            Plant plant = Utils.getPlantsById(idPlant);
                            // An id with no matching plant is skipped, so no icon is built for it.
                            if (plant == null) continue;
                            ItemStack item = Utils.itemStackFromBase64(plant.seedBase64);
                            // Each icon carries both the plant id and the category index, so one
                            // click can either open the plant or remove it from this category.
                            item = Utils.addNbtString(item, "toPlantFromBiome=" + plant.id + "=" + idCategory);
                            item = Utils.addLore(item, Utils.lang("gui.clickToEdit"));
                            item = Utils.addLore(item, Utils.lang("gui.clickToDelete"));
                            items.add(item);
                        }

                        items.add(genIcon(Material.FLINT, "§f" + Utils.lang("gui.back"), null, "toCategoryProf=" + idCategory));
                        items.add(genIcon(Material.BARREL, "§f" + Utils.lang("gui.add"), null, "addCrop=" + idCategory));

                        return items;
                    }
                };
                inv = new Page(pl, title, this).gen();
            }
            // A picker of plants not yet in the category. A third part in the page string,
            // "addCrop=<category>=2", shows the second page of 45.
            if (page.contains("addCrop=")) {
                String[] pageArgs = page.split("=");
                int slot = Integer.valueOf(pageArgs[1]);
                String title = Utils.lang("gui.plants") + " " + logo;
                PageInterface pl = new PageInterface() {
                    @Override
                    public Inventory create(String title, CustomInventoryHolder inv) {
                        ArrayList<ItemStack> items = prepareIcons();
                        int size = (int) Math.ceil(((float) items.size() - 1) / 9) + 1;
                        size *= 9;
                        if (size > (9 * 6)) size = (9 * 6);
                        int i = 0;
                        int pageNumber = 0;
                        // On the second page, the first 45 icons, which are the first 45 candidate
                        // plants, are skipped before placing starts.
                        if (pageArgs.length > 2) pageNumber = 9 * 5;
                        Inventory inventory = Bukkit.createInventory(inv, size, title);
                        for (ItemStack item : items) {
                            // While skipping, no tags are read and no slots are used.
                            if (pageNumber > 0) {
                                pageNumber--;
                                continue;
                            }
                            String tag = Utils.readNbt(item);
                            // The next-page flint is the only flint with a three-part tag, and it
                            // goes to the last slot. This test has to come first because that tag
                            // also contains "addCrop=".
                            if (item.getType() == Material.FLINT && tag.split("=").length > 2) {
                                inventory.setItem(size - 1, item);
                                continue;
                            }
                            // Two-part tags for navigation go to the bottom row's first slot. When
                            // two of them arrive, the later one in list order takes that slot.
                            if (tag.contains("toCategory=") || tag.contains("addCrop=")) {
                                inventory.setItem(size - 9, item);
                                continue;
                            }
                            if (i >= 45) continue;
                            inventory.setItem(i, item);
                            i++;
                        }

                        return inventory;
                    }

                    @Override
                    public ArrayList<ItemStack> prepareIcons() {
                        ArrayList<ItemStack> items = new ArrayList<ItemStack>();

                        for (Plant plant : LiteFarm.data.plants) {
                            // Plants whose id the category already holds are skipped, so a plant
                            // cannot be added to the same category twice from here.
                            if (LiteFarm.data.biomesIds.get(slot).plants.contains(plant.id)) continue;
                            ItemStack item = Utils.itemStackFromBase64(plant.seedBase64);
                            item = Utils.addNbtString(item, "addCropF=" + slot + "=" + plant.id);
                            item = Utils.addLore(item, Utils.lang("gui.clickToAdd"));
                            items.add(item);
                        }

                        // The second page gets only a flint back to page one. The first page gets
                        // next (when needed), add and back.
                        if (pageArgs.length > 2) {
                            items.add(genIcon(Material.FLINT, "§f" + Utils.lang("gui.back"), null, "addCrop=" + slot));
                        } else {
                            // When 45 or more candidate plants exist, a next-page icon is added.
                            // Its tag has three parts.
                            if (items.size() >= 45) {
                                items.add(genIcon(Material.FLINT, Utils.lang("gui.next"), null, "addCrop=" + slot + "=2"));
                            }
                            items.add(genIcon(Material.COMPOSTER, "§f" + Utils.lang("gui.add"), null, "addCrop=" + slot));
                            items.add(genIcon(Material.FLINT, "§f" + Utils.lang("gui.back"), null, "toCategory=" + slot));
                        }

                        return items;
                    }
                };
                inv = new Page(pl, title, this).gen();
            }
            // Lists every plant for editing, in two pages of 45. The second page is opened as
            // "toPlants=2".
            if (page.contains("toPlants")) {
                String[] pageArgs = page.split("=");
                String title = Utils.lang("gui.plants") + " " + logo;
                PageInterface pl = new PageInterface() {
                    @Override
                    public Inventory create(String title, CustomInventoryHolder inv) {
                        ArrayList<ItemStack> items = prepareIcons();
                        int size = (int) Math.ceil(((float) items.size() - 1) / 9) + 1;
                        size *= 9;
                        if (size > (9 * 6)) size = (9 * 6);
                        int i = 0;
                        int pageNumber = 0;
                        // Because split drops trailing empty strings, "toPlants=" splits to one
                        // part and opens page one. Any further part selects page two.
                        if (pageArgs.length > 1) pageNumber = 9 * 5;
                        Inventory inventory = Bukkit.createInventory(inv, size, title);
                        for (ItemStack item : items) {
                            if (pageNumber > 0) {
                                pageNumber--;
                                continue;
                            }
                            String tag = Utils.readNbt(item);
                            // The back icon of either page goes to the bottom row's first slot,
                            // and the next-page icon goes to the last slot.
                            if (tag.equals("main") || tag.equals("toPlants")) {
                                inventory.setItem(size - 9, item);
                                continue;
                            }
                            // Only the first page has this next icon, and it is added only when
                            // there are 45 or more plants.
                            if (tag.contains("toPlants=2")) {
                                inventory.setItem(size - 1, item);
                                continue;
                            }
                            if (i >= 45) continue;
                            inventory.setItem(i, item);
                            i++;
                        }

                        return inventory;
                    }

                    @Override
                    public ArrayList<ItemStack> prepareIcons() {
                        ArrayList<ItemStack> items = new ArrayList<ItemStack>();

                        // Each plant icon is its own seed item, tagged with "toPlant=<id>".
                        for (Plant plant : LiteFarm.data.plants) {
                            ItemStack item = Utils.itemStackFromBase64(plant.seedBase64);
                            item = Utils.addNbtString(item, "toPlant=" + plant.id);
                            item = Utils.addLore(item, Utils.lang("gui.clickToEdit"));
                            items.add(item);
                        }
                        // On the second page, the back icon leads to page one and the add icon
                        // follows it.
                        if (pageArgs.length > 1) {
                            items.add(genIcon(Material.FLINT, "§f" + Utils.lang("gui.back"), null, "toPlants"));
                            items.add(genIcon(Material.COMPOSTER, "§f" + Utils.lang("gui.add"), null, "addPlant"));
                        } else {
                            // Once there are 45 or more plants, page one gets a next icon.
                            if (items.size() >= 45) {
                                items.add(genIcon(Material.FLINT, Utils.lang("gui.next"), null, "toPlants=2"));
                            }
                            items.add(genIcon(Material.FLINT, "§f" + Utils.lang("gui.back"), null, "main"));
                            items.add(genIcon(Material.COMPOSTER, "§f" + Utils.lang("gui.add"), List.of(Utils.lang("gui.clickToAdd")), "addPlant"));
                        }

                        return items;
                    }
                };
                inv = new Page(pl, title, this).gen();
            }
            // Shows one plant's editor in two rows. The plant is looked up by the id in the page
            // string.
            if (page.contains("toPlant=")) {
                int slot = Integer.valueOf(page.split("=")[1]);
                String title = Utils.lang("gui.plants") + " ID:" + slot + " " + logo;
                PageInterface pl = new PageInterface() {
                    @Override
                    public Inventory create(String title, CustomInventoryHolder inv) {
                        ArrayList<ItemStack> items = prepareIcons();
                        // Icons without a fixed slot fill slots 4 to 6, then jump to 13 and
                        // onward. Here that places harvest, time and limit in the top row, and
                        // water, sprout type and fertilizer in the bottom row.
                        int i = 4;
                        Inventory inventory = Bukkit.createInventory(inv, 9 * 2, title);
                        for (ItemStack item : items) {
                            String tag = Utils.readNbt(item);
                            if (tag != null) {
                                // Farmland, seed, back and delete have fixed slots: 11, 2, 9 and
                                // 17. The delete tag is recognised by "del".
                                if (tag.contains("editFarmland")) {
                                    inventory.setItem(11, item);
                                    continue;
                                }
                                if (tag.contains("editSeed")) {
                                    inventory.setItem(2, item);
                                    continue;
                                }
                                if (tag.contains("toPlants")) {
                                    inventory.setItem(9, item);
                                    continue;
                                }
                                if (tag.contains("del")) {
                                    inventory.setItem(17, item);
                                    continue;
                                }
                            }


                            inventory.setItem(i, item);
                            i++;

                            // After slot 6, the next icon goes to slot 13, the middle of the
                            // second row.
                            if (i == 7) i = 13;
                        }

                        return inventory;
                    }

                    @Override
                    public ArrayList<ItemStack> prepareIcons() {
                        ArrayList<ItemStack> items = new ArrayList<ItemStack>();
                        List<String> tip = List.of(Utils.lang("gui.putToSet1"), Utils.lang("gui.putToSet2"));
                        items.add(genIcon(Material.FLINT, "§f" + Utils.lang("gui.back"), null, "toPlants"));

                        // The plant is found by its id field, not by its list position.
                        Plant plant = Utils.getPlantsById(slot);
                        items.add(genIcon(plant.farmland, "§f" + Utils.lang("gui.farmland"), tip, "editFarmland=" + slot));
                        items.add(Utils.addLore(Utils.addLore(Utils.addNbtString(Utils.itemStackFromBase64(plant.seedBase64), "editSeed=" + slot), Utils.lang("gui.putToSet1")), Utils.lang("gui.putToSet2")));
                        ItemStack itemStack = new ItemStack(Material.CHEST);
                        ItemStack item = null;
                        // Where bundles exist, the harvest icon is a bundle filled with the
                        // plant's drop items as a preview. Otherwise it is a plain named chest.
                        if (VersionManager.isSupports("BUNDLE")) {
                            item = Utils.setDisplayName(new ItemStack(Material.BUNDLE), "§f" + Utils.lang("gui.harvest"));
                            item = Utils.addNbtString(item, "toFruits=" + slot);
                            BundleMeta bundleMeta = (BundleMeta) item.getItemMeta();

                            for (Drop drop : plant.dropsItem) {
                                bundleMeta.addItem(Utils.itemStackFromBase64(drop.dataBase64));
                            }
                            item.setItemMeta(bundleMeta);
                        } else {
                            item = Utils.setDisplayName(itemStack, "§f" + Utils.lang("gui.harvest"));
                            item = Utils.addNbtString(item, "toFruits=" + slot);
                        }
                        items.add(item);
                        items.add(genIcon(Material.CLOCK, "§f" + Utils.lang("gui.time"), List.of("§f" + Utils.lang("gui.harvestTime") + ": " + Utils.formatSecondsToHHMMSS(plant.harvestTime)), "setTime=" + slot));
                        // A limit of 0 is shown as ∞.
                        items.add(genIcon(Material.PAPER, "§f" + Utils.lang("gui.limit"), List.of("§f" + Utils.lang("gui.limitDesk") + " " + (plant.limit == 0 ? "∞" : plant.limit)), "setLimit=" + slot));
                        item = Utils.itemStackFromBase64(plant.waterTypeBase64);
                        item = Utils.setDisplayName(item, "§f" + Utils.lang("gui.watering"));
                        item = Utils.addNbtString(item, "setWater=" + slot);
                        // A water value of -1 is shown as ∞. Any other value is shown as a time.
                        item = Utils.addLore(item, "§f" + Utils.lang("gui.wateringDesk") + ": " + (plant.water != -1 ? Utils.formatSecondsToHHMMSS(plant.water) : "∞"));
                        item = Utils.addLore(item, Utils.lang("gui.clickToDelete"));
                        item = Utils.addLore(item, Utils.lang("gui.putToSet1"));
                        item = Utils.addLore(item, Utils.lang("gui.putToSet2"));
                        items.add(item);
                        // Crop blocks such as POTATOES or PUMPKIN_STEM are mapped to their item
                        // forms so the sprout icon can be shown as an item.
                        Material sproutType = plant.sproutType;
                        if (sproutType == Material.COCOA) sproutType = Material.COCOA_BEANS;
                        if (sproutType == Material.SWEET_BERRY_BUSH) sproutType = Material.SWEET_BERRIES;
                        if (sproutType == Material.PUMPKIN_STEM) sproutType = Material.PUMPKIN_SEEDS;
                        if (sproutType == Material.POTATOES) sproutType = Material.POTATO;
                        if (sproutType == Material.CARROTS) sproutType = Material.CARROT;
                        if (sproutType == Material.BEETROOTS) sproutType = Material.BEETROOT;
                        // TORCHFLOWER_CROP is only referenced on versions that support it.
                        if (VersionManager.isSupports("TORCHFLOWER")) {
                            if (sproutType == Material.TORCHFLOWER_CROP) sproutType = Material.TORCHFLOWER;
                        }
                        items.add(genIcon(sproutType, "§f" + Utils.lang("gui.sproutType"), List.of(Utils.lang("gui.clickToEdit")), "setSproutType=" + slot));
                        items.add(genIcon(Material.BONE_MEAL, "§f" + Utils.lang("gui.fertilizer"), List.of(Utils.lang("gui.clickToAdd")), "toCropFertilizer=" + slot));

                        items.add(genIcon(Material.BARRIER, Utils.lang("gui.delete"), null, "deleteCrop=" + slot));

                        return items;
                    }
                };
                inv = new Page(pl, title, this).gen();
            }

            // Lists every fertilizer with its modifier and recovery time. It has no page limit.
            if (page.equals("toFertilizers")) {
                String title = Utils.lang("gui.fertilizer") + " " + logo;
                PageInterface pl = new PageInterface() {
                    @Override
                    public Inventory create(String title, CustomInventoryHolder inv) {
                        ArrayList<ItemStack> items = prepareIcons();
                        // Rows follow the same rule as the plant lists, without the six-row cap.
                        // For example, 3 fertilizers and 2 controls make 2 rows.
                        int size = (int) Math.ceil(((float) items.size() - 1) / 9) + 1;
                        size *= 9;
                        int i = 0;
                        Inventory inventory = Bukkit.createInventory(inv, size, title);
                        for (ItemStack item : items) {
                            String tag = Utils.readNbt(item);
                            // The back icon, tagged "main", goes to the bottom row's first slot.
                            // The add icon is placed with the fertilizers.
                            if (tag.contains("main")) {
                                inventory.setItem(size - 9, item);
                                continue;
                            }
                            inventory.setItem(i, item);
                            i++;
                        }

                        return inventory;
                    }

                    @Override
                    public ArrayList<ItemStack> prepareIcons() {
                        ArrayList<ItemStack> items = new ArrayList<ItemStack>();
                        for (Fertilizer fertilizer : LiteFarm.data.fertilizers) {
                            ItemStack item = Utils.itemStackFromBase64(fertilizer.fertilizerBase64);
                            item = Utils.addNbtString(item, "toFertilizer=" + fertilizer.id);
                            String mod = "";
                            // A negative modifier is shown as a multiplier of its magnitude, so
                            // -2.0 becomes "x2.0". A positive one is shown as a percentage, so
                            // 15.0 becomes "15.0%". Zero adds no modifier line.
                            if (fertilizer.mod < 0) mod = "x" + ((-1) * fertilizer.mod);
                            if (fertilizer.mod > 0) mod = fertilizer.mod + "%";
                            if (!mod.equals("")) item = Utils.addLore(item, "§b" + Utils.lang("gui.mod") + ": §6" + mod);
                            item = Utils.addLore(item, "§b" + Utils.lang("gui.timeFertilizer") + ": " + Utils.formatSecondsToHHMMSS(fertilizer.recoveryTime));
                            item = Utils.addLore(item, Utils.lang("gui.clickToEdit"));
                            items.add(item);
                        }
                        items.add(genIcon(Material.FLINT, "§f" + Utils.lang("gui.back"), null, "main"));
                        items.add(genIcon(Material.COMPOSTER, "§f" + Utils.lang("gui.add"), List.of(Utils.lang("gui.clickToAdd")), "addFertilizer"));

                        return items;
                    }
                };
                inv = new Page(pl, title, this).gen();
            }
            // Shows one fertilizer's editor in two rows, for the fertilizer with the id in the
            // page string.
            if (page.contains("toFertilizer=")) {
                int slot = Integer.valueOf(page.split("=")[1]);
                String title = Utils.lang("gui.fertilizer") + " ID:" + slot + " " + logo;
                PageInterface pl = new PageInterface() {
                    @Override
                    public Inventory create(String title, CustomInventoryHolder inv) {
                        ArrayList<ItemStack> items = prepareIcons();
                        // Fertilizer item, back and delete have fixed slots: 2, 9 and 17. The
                        // clock and the modifier icons fill slots 4 and 5.
                        int i = 4;
                        Inventory inventory = Bukkit.createInventory(inv, 9 * 2, title);
                        for (ItemStack item : items) {
                            String tag = Utils.readNbt(item);
                            if (tag != null) {
                                // The fertilizer item's tag is checked first, so a click on it
                                // reaches the "setFertilizer=" handler.
                                if (tag.contains("setFertilizer")) {
                                    inventory.setItem(2, item);
                                    continue;
                                }
                                if (tag.contains("toFertilizers")) {
                                    inventory.setItem(9, item);
                                    continue;
                                }
                                if (tag.contains("deleteFertilizer")) {
                                    inventory.setItem(17, item);
                                    continue;
                                }
                            }
                            inventory.setItem(i, item);
                            i++;

                            if (i == 7) i = 13;
                        }

                        return inventory;
                    }

                    @Override
                    public ArrayList<ItemStack> prepareIcons() {
                        ArrayList<ItemStack> items = new ArrayList<ItemStack>();

                        items.add(genIcon(Material.FLINT, "§f" + Utils.lang("gui.back"), null, "toFertilizers"));

                        Fertilizer fertilizer = Utils.getFertilizerId(slot);
                        ItemStack item = Utils.itemStackFromBase64(fertilizer.fertilizerBase64);
                        item = Utils.addNbtString(item, "setFertilizer" + "=" + slot);

                        item = Utils.addLore(item, Utils.lang("gui.putToSet1"));
                        item = Utils.addLore(item, Utils.lang("gui.putToSet2"));
                        item = Utils.addLore(item, Utils.lang("gui.clickToGet"));
                        items.add(item);

                        items.add(genIcon(Material.CLOCK, "§f" + Utils.lang("gui.time"), List.of("§r§f" + Utils.lang("gui.timeFertilizer") + ": §6" + Utils.formatSecondsToHHMMSS(fertilizer.recoveryTime)), "setRecoveryTime=" + slot));
                        // Uses the same modifier format as the list page, except that zero is
                        // shown as "0%" instead of being left out.
                        String mod2 = "";
                        if (fertilizer.mod < 0) mod2 = ("x" + ((-1) * fertilizer.mod));
                        if (fertilizer.mod > 0) mod2 = fertilizer.mod + "%";
                        // Reached only when the modifier is exactly zero.
                        if (mod2.equals("")) mod2 = "0%";
                        items.add(genIcon(Material.COMPOSTER, "§f" + Utils.lang("gui.mod"), List.of("§r§6" + mod2), "setMod=" + slot));
                        items.add(genIcon(Material.BARRIER, Utils.lang("gui.delete"), null, "deleteFertilizer=" + slot));
                        return items;
                    }
                };
                inv = new Page(pl, title, this).gen();
            }
            // A plant editor page addressed by both a category index and a plant id. It uses the
            // same row layout as the "toPlant=" page.
            if (page.contains("toCrop=")) {
                int idCategory = Integer.valueOf(page.split("=")[1]);
                int idPlant = Integer.valueOf(page.split("=")[2]);
                String title = Utils.lang("gui.title.crops") + " " + logo;
                PageInterface pl = new PageInterface() {
                    @Override
                    public Inventory create(String title, CustomInventoryHolder inv) {
                        ArrayList<ItemStack> items = prepareIcons();
                        // Fixed slots: farmland 2, back 9, any "del" tag 17. Other icons fill from
                        // slot 4 and jump to 13 after slot 6.
                        int i = 4;
                        Inventory inventory = Bukkit.createInventory(inv, 9 * 2, title);
                        for (ItemStack item : items) {
                            String tag = Utils.readNbt(item);
                            if (tag != null) {
                                if (tag.contains("editFarmland")) {
                                    inventory.setItem(2, item);
                                    continue;
                                }
                                if (tag.contains("toCrops")) {
                                    inventory.setItem(9, item);
                                    continue;
                                }
                                if (tag.contains("del")) {
                                    inventory.setItem(17, item);
                                    continue;
                                }
                            }

                            inventory.setItem(i, item);
                            i++;

                            if (i == 7) i = 13;
                        }

                        return inventory;
                    }

                    @Override
                    public ArrayList<ItemStack> prepareIcons() {
                        ArrayList<ItemStack> items = new ArrayList<ItemStack>();

                        // The back tag carries the plant id.
                        items.add(genIcon(Material.FLINT, "§f" + Utils.lang("gui.back"), null, "toCrops=" + idPlant));

                        Plant plant = Utils.getPlantsById(idPlant);
                        items.add(genIcon(plant.farmland, "§f" + Utils.lang("gui.farmland"), null, "editFarmland=" + idPlant));
                        items.add(Utils.addNbtString(Utils.itemStackFromBase64(plant.seedBase64), "editSeed=" + idPlant));
                        ItemStack itemStack = new ItemStack(Material.CHEST);
                        ItemStack item = null;
                        if (VersionManager.isSupports("BUNDLE")) {
                            item = Utils.setDisplayName(new ItemStack(Material.BUNDLE), Utils.lang("gui.fruits"));
                            item = Utils.addNbtString(item, "toFruits=" + idPlant);
                            BundleMeta bundleMeta = (BundleMeta) item.getItemMeta();

                            for (Drop drop : plant.dropsItem) {
                                bundleMeta.addItem(Utils.itemStackFromBase64(drop.dataBase64));
                            }
                            item.setItemMeta(bundleMeta);
                        } else {
                            item = Utils.setDisplayName(itemStack, Utils.lang("gui.fruits"));
                            item = Utils.addNbtString(item, "toFruits=" + idPlant);
                        }
                        items.add(item);
                        items.add(genIcon(Material.CLOCK, "§f" + Utils.lang("gui.harvestTime"), List.of(String.valueOf(plant.harvestTime)), "setTime=" + idPlant));
                        items.add(genIcon(Material.PAPER, "§f" + Utils.lang("gui.limit"), List.of(Utils.lang("gui.limit " + plant.limit)), "setLimit=" + idPlant));
                        item = Utils.itemStackFromBase64(plant.waterTypeBase64);
                        item = Utils.addNbtString(item, "setWater" + "=" + idPlant);
                        item = Utils.addLore(item, String.valueOf(plant.water));
                        items.add(item);
                        items.add(genIcon(Material.BONE_MEAL, "§f" + Utils.lang("gui.fertilizer"), null, "toCropFertilizer=" + idPlant));
                        items.add(genIcon(Material.BARRIER, "§f" + Utils.lang("gui.delete"), null, "deleteCrop=" + idCategory + "=" + idPlant));

                        return items;
                    }
                };
                inv = new Page(pl, title, this).gen();
            }
            // Lists the fertilizers attached to a plant. Clicking one detaches it.
            if (page.contains("toCropFertilizer=")) {
                int slot = Integer.valueOf(page.split("=")[1]);
                String title = Utils.lang("gui.plants") + " ID:" + slot + " " + logo;
                PageInterface pl = new PageInterface() {
                    @Override
                    public Inventory create(String title, CustomInventoryHolder inv) {
                        ArrayList<ItemStack> items = prepareIcons();
                        // Rows are ceil((items - 1) / 9) + 1, with no cap. For example, 2 attached
                        // fertilizers plus add and back make 4 items, which need 2 rows.
                        int size = (int) Math.ceil(((float) items.size() - 1) / 9) + 1;
                        size *= 9;
                        int i = 0;
                        Inventory inventory = Bukkit.createInventory(inv, size, title);
                        for (ItemStack item : items) {
                            String tag = Utils.readNbt(item);
                            if (tag != null) {
                                if (tag.contains("toPlant=")) {
                                    inventory.setItem(size - 9, item);
                                    continue;
                                }
                            }
                            inventory.setItem(i, item);
                            i++;

                        }

                        return inventory;
                    }

                    @Override
                    public ArrayList<ItemStack> prepareIcons() {
                        ArrayList<ItemStack> items = new ArrayList<ItemStack>();

                        Plant plant = Utils.getPlantsById(slot);
                        // Resolves each stored fertilizer id to its data. The removal tag carries
                        // both the plant id and the fertilizer id.
                        for (Integer i : plant.fertilizer) {
                            Fertilizer fertilizer = Utils.getFertilizerId(i);
                            ItemStack item = Utils.itemStackFromBase64(fertilizer.fertilizerBase64);
                            String mod = "";
                            if (fertilizer.mod < 0) mod = "x" + ((-1) * fertilizer.mod);
                            if (fertilizer.mod > 0) mod = fertilizer.mod + "%";
                            if (!mod.equals("")) item = Utils.addLore(item, "§b" + Utils.lang("gui.mod") + ": §6" + mod);
                            item = Utils.addLore(item, "§b" + Utils.lang("gui.timeFertilizer") + ": " + Utils.formatSecondsToHHMMSS(fertilizer.recoveryTime));
                            item = Utils.addLore(item, Utils.lang("gui.clickToDelete"));
                            // The tag is added after the lore, so the icon that is clicked carries
                            // both.
                            item = Utils.addNbtString(item, "removeFertilizerToCrop=" + slot + "=" + fertilizer.id);
                            items.add(item);
                        }
                        items.add(genIcon(Material.BARREL, "§f" + Utils.lang("gui.add"), null, "addFertToCrops=" + slot));
                        items.add(genIcon(Material.FLINT, "§f" + Utils.lang("gui.back"), null, "toPlant=" + slot));

                        return items;
                    }
                };
                inv = new Page(pl, title, this).gen();
            }
            // A picker of fertilizers not yet attached to the plant. Clicking one attaches it and
            // returns to this picker.
            if (page.contains("addFertToCrops=")) {
                int slot = Integer.valueOf(page.split("=")[1]);
                String title = Utils.lang("gui.plants") + " ID:" + slot + " " + logo;
                PageInterface pl = new PageInterface() {
                    @Override
                    public Inventory create(String title, CustomInventoryHolder inv) {
                        ArrayList<ItemStack> items = prepareIcons();
                        int size = (int) Math.ceil(((float) items.size() - 1) / 9) + 1;
                        size *= 9;
                        int i = 0;
                        Inventory inventory = Bukkit.createInventory(inv, size, title);
                        for (ItemStack item : items) {
                            String tag = Utils.readNbt(item);
                            if (tag != null) {
                                if (tag.contains("toCropFertilizer=")) {
                                    inventory.setItem(size - 9, item);
                                    continue;
                                }
                            }
                            inventory.setItem(i, item);
                            i++;

                        }

                        return inventory;
                    }

                    @Override
                    public ArrayList<ItemStack> prepareIcons() {
                        ArrayList<ItemStack> items = new ArrayList<ItemStack>();

                        DropData data = LiteFarm.data;
                        Plant plant = Utils.getPlantsById(slot);
                        for (Fertilizer fertilizer : data.fertilizers) {
                            // Attached ids are skipped, so the same fertilizer cannot be attached
                            // twice from here.
                            if (plant.fertilizer.contains(fertilizer.id)) continue;
                            ItemStack item = Utils.itemStackFromBase64(fertilizer.fertilizerBase64);
                            String mod = "";
                            if (fertilizer.mod < 0) mod = "x" + ((-1) * fertilizer.mod);
                            if (fertilizer.mod > 0) mod = fertilizer.mod + "%";
                            if (!mod.equals("")) item = Utils.addLore(item, "§b" + Utils.lang("gui.mod") + ": §6" + mod);
                            item = Utils.addLore(item, "§b" + Utils.lang("gui.timeFertilizer") + ": " + Utils.formatSecondsToHHMMSS(fertilizer.recoveryTime));
                            item = Utils.addLore(item, Utils.lang("gui.clickToAdd"));
                            item = Utils.addNbtString(item, "addFertToCropsF=" + slot + "=" + fertilizer.id);
                            items.add(item);
                        }
                        items.add(genIcon(Material.FLINT, "§f" + Utils.lang("gui.back"), null, "toCropFertilizer=" + slot));

                        return items;
                    }
                };
                inv = new Page(pl, title, this).gen();
            }
            // Lists a plant's drops with their chance and experience. Clicking a drop opens its
            // editor.
            if (page.contains("toFruits=")) {
                int idPlant = Integer.valueOf(page.split("=")[1]);
                String title = Utils.lang("gui.harvest") + " " + logo;
                PageInterface pl = new PageInterface() {
                    @Override
                    public Inventory create(String title, CustomInventoryHolder inv) {
                        ArrayList<ItemStack> items = prepareIcons();
                        // Rows are ceil((items - 1) / 9) + 1, with no cap. The back icon takes the
                        // bottom row's first slot, and the add icon is placed with the drops.
                        int size = (int) Math.ceil(((float) items.size() - 1) / 9) + 1;
                        size *= 9;
                        int i = 0;
                        Inventory inventory = Bukkit.createInventory(inv, size, title);
                        for (ItemStack item : items) {
                            String tag = Utils.readNbt(item);
                            if (tag != null) {
                                if (tag.contains("toPlant=")) {
                                    inventory.setItem(size - 9, item);
                                    continue;
                                }
                            }
                            inventory.setItem(i, item);
                            i++;

                        }

                        return inventory;
                    }

                    @Override
                    public ArrayList<ItemStack> prepareIcons() {
                        ArrayList<ItemStack> items = new ArrayList<ItemStack>();

                        // The tag uses the drop's position in dropsItem, not its id field, and
                        // that position is how the drop handlers find it.
                        int i = 0;
                        for (Drop drop : Utils.getPlantsById(idPlant).dropsItem) {
                            ItemStack item = Utils.itemStackFromBase64(drop.dataBase64);
                            item = Utils.addNbtString(item, "toFruit=" + idPlant + "=" + i);
                            List<String> list = new ArrayList<>();

                            float chance = drop.chance;
                            // The stored chance is a fraction. It is shown as a percentage with up
                            // to nine decimals and no trailing zeros, so 0.125 becomes "12.5".
                            String chanceText = new DecimalFormat("#.#########").format(chance * 100);
                            list.add(Utils.lang("gui.chance") + ": §6" + chanceText + "%");
                            list.add(Utils.lang("gui.exp") + ": §6" + drop.giveExp);
                            list.add(Utils.lang("gui.clickToEdit"));

                            ItemMeta meta = item.getItemMeta();
                            meta.setLore(list);
                            item.setItemMeta(meta);
                            items.add(item);
                            i++;
                        }
                        items.add(genIcon(Material.FLINT, "§f" + Utils.lang("gui.back"), null, "toPlant=" + idPlant));
                        if (VersionManager.isSupports("BUNDLE")) {
                            items.add(genIcon(Material.BUNDLE, "§f" + Utils.lang("gui.add"), null, "addFruit=" + idPlant));
                        } else {
                            items.add(genIcon(Material.CHEST, "§f" + Utils.lang("gui.add"), null, "addFruit=" + idPlant));
                        }
                        return items;
                    }
                };
                inv = new Page(pl, title, this).gen();
            }
            // Shows the editor for one drop, chosen by plant id and drop index.
            if (page.contains("toFruit=")) {
                int idPlant = Integer.valueOf(page.split("=")[1]);
                int idFruit = Integer.valueOf(page.split("=")[2]);
                String title = Utils.lang("gui.harvest") + " ID:" + idFruit + " " + logo;
                PageInterface pl = new PageInterface() {
                    @Override
                    public Inventory create(String title, CustomInventoryHolder inv) {
                        ArrayList<ItemStack> items = prepareIcons();
                        // Tagged icons other than back and delete fill from slot 2, jumping from 7
                        // to 13. With the usual icons, the chance, amount and experience icons
                        // land on 4, 5 and 6, then price and stack size on 13 and 14.
                        int i = 2;
                        Inventory inventory = Bukkit.createInventory(inv, 9 * 2, title);
                        for (ItemStack item : items) {
                            String tag = Utils.readNbt(item);
                            if (tag != null) {
                                if (tag.contains("toFruits")) {
                                    inventory.setItem(9, item);
                                    continue;
                                }
                                // Only the delete icon's tag contains "delete" here. It goes to
                                // the bottom-right slot.
                                if (tag.contains("delete")) {
                                    inventory.setItem(17, item);
                                    continue;
                                }
                                inventory.setItem(i, item);
                                i++;
                                // After slot 6, the next icon goes to slot 13, the second row.
                                if (i == 7) i += 6;
                                continue;
                            }

                            // An item whose tag reads null, such as the drop's own item, is placed
                            // at the current slot. The counter then moves on by two, which leaves
                            // a gap after it.
                            inventory.setItem(i, item);
                            i += 2;

                        }

                        return inventory;
                    }

                    @Override
                    public ArrayList<ItemStack> prepareIcons() {
                        ArrayList<ItemStack> items = new ArrayList<ItemStack>();

                        items.add(genIcon(Material.FLINT, "§f" + Utils.lang("gui.back"), null, "toFruits=" + idPlant));
                        // The drop is taken by index, so the index must still be inside the
                        // plant's drop list.
                        Drop drop = Utils.getPlantsById(idPlant).dropsItem.get(idFruit);
                        items.add(Utils.itemStackFromBase64(drop.dataBase64));

                        float chance = drop.chance;
                        String chanceText = new DecimalFormat("#.#########").format(chance * 100);
                        items.add(genIcon(Material.GOLD_INGOT, "§f" + Utils.lang("gui.chance"), List.of("§6" + chanceText + "%"), "setChance=" + idPlant + "=" + idFruit));
                        items.add(genIcon(Material.PAPER, "§f" + Utils.lang("gui.amount"), null, "setAmount=" + idPlant + "=" + idFruit));
                        items.add(genIcon(Material.EXPERIENCE_BOTTLE, "§f" + Utils.lang("gui.exp"), List.of("§6" + drop.giveExp), "setExp=" + idPlant + "=" + idFruit));
                        items.add(genIcon(Material.GOLD_NUGGET, "§f" + Utils.lang("gui.price"), List.of("§6" + drop.price), "setPrice=" + idPlant + "=" + idFruit));
                        // A drop with no stack-size value is shown as "1".
                        String stackSize = "1";
                        if (drop.stackSize != null) stackSize = drop.stackSize;
                        items.add(genIcon(Material.CHEST, "§f" + Utils.lang("gui.stackSize"), List.of("§6" + stackSize, Utils.lang("gui.clickToEdit")), "toEditStackSize=" + idPlant + "=" + idFruit));
                        items.add(genIcon(Material.BARRIER, "§f" + Utils.lang("gui.delete"), null, "deleteFruit=" + idPlant + "=" + idFruit));
                        return items;
                    }
                };
                inv = new Page(pl, title, this).gen();
            }
            // Returns the inventory built by the last matching branch, or the 54-slot placeholder
            // when no branch matched.
            return inv;
        }
    }
}
