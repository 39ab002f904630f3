/*
 * Tracks farm crops in the static crops map, keyed by the crop block's coordinates and world name,
 * and drives their life cycle from Bukkit events. A right-click with a configured seed on the
 * matching farmland adds an entry, registers it with TimeManager.timerCrops and places the first
 * sprout. Later right-clicks on a tracked crop water it, apply fertilizer, harvest it or show its
 * status. Breaking, explosions, pistons, liquid flow, physics updates and farmland fading all
 * route the block through reward, which either drops a seed for an unripe crop or pays out
 * commands and drops. After a payout, reward either resets the crop for regrowth or deletes its
 * entry.
 */
package com.vellalin.litefarm;

import com.vellalin.litecore.LiteCore;
import com.vellalin.litecore.managers.ServerUtils;
import com.vellalin.litecore.nbt.NBTUtils;
import com.vellalin.litecore.plugins.mobs.MobsProvider;
import com.vellalin.litecore.plugins.regions.RegionProvider;
import com.vellalin.litefarm.API.events.HarvestEvent;
import com.vellalin.litefarm.economy.EconomyProvider;
import com.vellalin.litefarm.gui.Gui;
import com.vellalin.litefarm.managers.ChatManager;
import com.vellalin.litefarm.managers.ConfigManager;
import com.vellalin.litefarm.managers.CustomSproutManager;
import com.vellalin.litefarm.managers.Data;
import com.vellalin.litefarm.managers.Events;
import com.vellalin.litefarm.managers.TimeManager;
import com.vellalin.litefarm.managers.VersionManager;
import com.vellalin.litefarm.managers.WorldGuardManager;
import com.vellalin.litefarm.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nullable;

import me.clip.placeholderapi.PlaceholderAPI;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.Ageable;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.ExperienceOrb;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.block.BlockFadeEvent;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.block.BlockGrowEvent;
import org.bukkit.event.block.BlockPhysicsEvent;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SpawnEggMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.jetbrains.annotations.NotNull;

/**
 * Acts as both the plugin entry point and the main listener; onEnable registers this same instance
 * for every handler below.
 */
public final class LiteFarm extends JavaPlugin implements Listener {

    /**
     * Static handle to the running plugin, assigned in onEnable and null before it runs.
     */
    public static Plugin plugin;
    /**
     * Drop, fertilizer and biome-group data; this class only reads it and never assigns it.
     */
    public static Data.DropData data;
    public static Map<String, String> langData;
    /**
     * Read for the harvestClick, harvestToPrivate, spawnEntityFromEgg, moveToInventory and
     * action_bar switches.
     */
    public static Data.MainConfig mainConfig;
    /**
     * Supplies the colour strings, borders and title template for the status display built in
     * onPlayerInteract.
     */
    public static Data.GuiCustomization guiCustomization;
    /**
     * One entry per tracked crop, keyed by the crop block itself, one above its farmland; reward
     * and the break handler also check the key one block above a passed block. Entries are added
     * only when planting and removed through reward.
     */
    public static ConcurrentHashMap<CropLocation, Data.ShortPlant> crops = new ConcurrentHashMap<>();

    /**
     * Planting counter for plants with a positive limit, keyed by the ShortPlant built at
     * planting; onPlayerInteract increments it and refuses to plant once the count reaches the
     * limit.
     */
    public static ConcurrentHashMap<Data.ShortPlant, Integer> limitMap = new ConcurrentHashMap<>();
    public static final boolean d = false;
    public static final boolean spigot = true;
    /**
     * Created in onEnable; the inventory handlers forward events to it only after isInit reports
     * true.
     */
    public static EconomyProvider economyProvider;

    @Override
    public void onEnable() {
        plugin = this;
        getServer().getPluginManager().registerEvents(this, this);
        getServer().getPluginManager().registerEvents(new Events(), this);
        getServer().getPluginManager().registerEvents(new ChatManager(), this);
        getCommand("lfarm").setExecutor(new Commands());
        CustomSproutManager.pluginDetect();
        ConfigManager.getLangs();
        ConfigManager.load();
        TimeManager.start();
        economyProvider = new EconomyProvider();

        LiteCore.init(this);
    }

    @Override
    public void onDisable() {
        // Stops the periodic timer before the init and limit drop data are written out.
        TimeManager.stop();
        ConfigManager.saveInitDropDataConfig();
        ConfigManager.saveLimitDropDataConfig();
    }

    @EventHandler
    public void onBlockPhysics(BlockPhysicsEvent e) {

        Location location = e.getBlock().getLocation();
        // CropLocation needs a world name, so blocks without a world are skipped.
        if (location.getWorld() == null) {
            return;
        }
        CropLocation offsetLoc = new CropLocation(location.getBlockX(), location.getBlockY()
                , location.getBlockZ(), location.getWorld().getName());
        if (crops.containsKey(offsetLoc) && e.getSourceBlock().getType().equals(Material.WATER)) {
            e.setCancelled(true);
            reward(e.getBlock(), null, false);
            return;
        }
        // Reuses the variable for the source block so the second lookup keys on the block that
        // caused the update.
        location = e.getSourceBlock().getLocation();
        if (location.getWorld() == null) return;
        offsetLoc = new CropLocation(location.getBlockX(), location.getBlockY()
                , location.getBlockZ(), location.getWorld().getName());
        if (crops.containsKey(offsetLoc)) {
            e.setCancelled(true);
            // An air block below the crop means its farmland is gone, so it can no longer stand.
            if (e.getSourceBlock().getWorld().getBlockAt(e.getSourceBlock().getLocation().add(0, -1, 0)).getType().isAir()) {
                reward(e.getSourceBlock(), null, false);
            }
        }
        // Updates sourced from any large fern are cancelled, tracked or not, so two-block ferns
        // are not broken by the half-block changes made in the interact and break handlers.
        if (e.getSourceBlock().getType().equals(Material.LARGE_FERN)) {
            e.setCancelled(true);
        }


    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent e) {
    }

    /**
     * onBlockFromTo only reacts to liquid flowing into blocks of these types, which is just the
     * pumpkin stem here.
     */
    List<Material> cropsTypes =
            new ArrayList<>(List.of(
                    Material.PUMPKIN_STEM
            ));



    @EventHandler
    public void onBlockFade(BlockFadeEvent event) {
        if (event.getBlock().getType() == Material.FARMLAND) {
            Location loc = event.getBlock().getLocation();
            CropLocation aboveLoc = new CropLocation(loc.getBlockX(), loc.getBlockY() + 1
                    , loc.getBlockZ(), loc.getWorld().getName());
            if (crops.containsKey(aboveLoc)) {
                reward(event.getBlock().getRelative(0, 1, 0), null, false);
            }
        }
    }

    @EventHandler
    public void onBlockFromTo(BlockFromToEvent event) {
        if (!cropsTypes.contains(event.getToBlock().getType())) return;
        Location loc = event.getToBlock().getLocation();
        CropLocation offsetLoc = new CropLocation(loc.getBlockX(), loc.getBlockY()
                , loc.getBlockZ(), loc.getWorld().getName());
        if (crops.containsKey(offsetLoc)) {
            event.setCancelled(true);
            reward(event.getToBlock(), null, false);
            return;
        }
    }


    /**
     * Pays out or removes one tracked crop. It first decides whether the crop "died" (not yet at
     * its final stage). Unripe crops only get an 80% seed drop and are deleted. Ripe crops run the
     * plant's commands when a player is given, roll each drop, and fire a HarvestEvent. If
     * stageTimeOut is set and the plant has no limit, the crop then resets to its first stage. In
     * every other case it is removed. A null player skips the permission check, the commands, the
     * experience and the inventory delivery.
     */
    public static void reward(Block block, @Nullable Player player, boolean stageTimeOut) {

        // Air means nothing is left to pay out; this also stops a crop that was already cleared
        // from being handled a second time.
        if (block.getType().isAir()) return;

        // Some crops are two tripwire blocks tall, so the upper half is cleared before the lower
        // one is processed.
        if (block.getRelative(0, 1, 0).getType().equals(Material.TRIPWIRE))
            block.getRelative(0, 1, 0).setType(Material.AIR);

        boolean died = false;
        Location location = block.getLocation();
        CropLocation offsetLoc = new CropLocation(location.getBlockX(), location.getBlockY()
                , location.getBlockZ(), location.getWorld().getName());
        Data.ShortPlant shortPlant = crops.get(offsetLoc);
        // If the passed block is not tracked, the crop directly above it is tried, which lets
        // callers pass the farmland block. From here on, offsetLoc is the key used for every
        // removal and timer update.
        if (shortPlant == null) {

            offsetLoc = new CropLocation(location.getBlockX(), location.getBlockY() + 1
                    , location.getBlockZ(), location.getWorld().getName());

            shortPlant = crops.get(offsetLoc);
        }

        if (shortPlant == null) return;

        Data.Plant plant = Utils.getPlantsById(shortPlant.id);
        if (plant == null) return;

        // Each listed permission is checked; the first one missing shows a title and leaves the
        // crop untouched.
        if (player != null)
            for (String permission : plant.permissions) {
                if (!player.hasPermission(permission)) {
                    player.sendTitle(Utils.lang("chat.noPermission"), "", 0, 20, 0);
                    return;
                }
            }

        String type = block.getType().name().toUpperCase();
        if (!plant.customSprouts.isEmpty()) {
            // The last custom stage is the ripe form. A "minecraft:" stage is compared after
            // removing the prefix and any bracketed state, so "minecraft:wheat[age=7]" is compared
            // as WHEAT against the block's material name.
            String stage = plant.customSprouts.get(plant.customSprouts.size() - 1);
            if (stage.contains("minecraft:")) {
                if (!type.equals(stage.replace("minecraft:", "").toUpperCase().split("\\[")[0]))
                    died = true;
            } else {
                // Stages without the prefix belong to a custom sprout plugin, so
                // CustomSproutManager decides whether the block matches.
                if (!CustomSproutManager.isSprout(block, stage))
                    died = true;
            }

            if (died) {
                Data.Plant seed = Utils.getPlantsById(crops.get(offsetLoc).id);
                // nextInt(10) returns 0 to 9, and 0 to 7 pass, so the seed comes back 8 times in
                // 10.
                if (new Random().nextInt(10) < 8) {
                    ItemStack item = Utils.itemStackFromBase64(seed.seedBase64);
                    block.getWorld().dropItem(block.getLocation().add(0.5, 0.2, 0.5), item);
                }
                block.setType(Material.AIR);
                // decLimit gets the same key just before the entry leaves crops, so the planting
                // counter and the map change together.
                TimeManager.decLimit(offsetLoc);
                crops.remove(offsetLoc);
            }
        } else {
            // Vanilla-look crops count as unripe while their age is below the block's maximum age.
            if (block.getState().getBlockData() instanceof Ageable) {
                Ageable age = (Ageable) block.getState().getBlockData();
                if (age.getMaximumAge() > age.getAge()) {

                    Data.Plant seed = Utils.getPlantsById(crops.get(offsetLoc).id);
                    if (new Random().nextInt(10) < 8) {
                        ItemStack item = Utils.itemStackFromBase64(seed.seedBase64);
                        block.getWorld().dropItem(block.getLocation().add(0.5, 0.2, 0.5), item);
                    }


                    block.setType(Material.AIR);
                    TimeManager.decLimit(offsetLoc);
                    crops.remove(offsetLoc);
                    died = true;
                }
            }
        }

        // Unripe crops stop here: no commands, drops or HarvestEvent.
        if (died) return;
        if (player != null)
            for (String command : plant.commands) {
                // Commands are run without a leading slash, with the player's name substituted in
                // both placeholder styles.
                if (command.startsWith("/"))
                    command = command.substring(1);
                command = command.replace("[PLAYER_NAME]", player.getName());
                command = command.replace("%player_name%", player.getName());

                // The coordinate placeholders are only replaced when the text contains "location";
                // they take the block's integer coordinates.
                if (command.contains("location")) {
                    command = command.replace("%location_x%", String.valueOf(block.getX()));
                    command = command.replace("%location_y%", String.valueOf(block.getY()));
                    command = command.replace("%location_z%", String.valueOf(block.getZ()));
                }
                // PlaceholderAPI is only called when a % remains and the plugin is loaded, so the
                // class is not touched on servers without it.
                if (command.contains("%")) {
                    if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null)
                        command = PlaceholderAPI.setPlaceholders(player, command);
                }
                Map<String, String> replacements = new HashMap<>();
                replacements.put("%player_name%", player.getName());
                ServerUtils.runCommand(command,replacements,player);
            }

        // Collects the item drops for the HarvestEvent. Spawn-egg drops that become entities are
        // not added.
        List<ItemStack> dropList = new ArrayList<>();

        for (Data.Drop drop : plant.dropsItem) {
            // nextFloat is in [0,1), so a chance of 0.25 passes about a quarter of the time, 1 or
            // more always passes, and 0 or less never does. Each drop is rolled on its own.
            if (drop.chance > new Random().nextFloat()) {

                ItemStack itemStack = Utils.itemStackFromBase64(drop.dataBase64);
                // An undecodable drop is skipped before any experience is given for it.
                if (itemStack == null) continue;

                if (player != null) {
                    if (drop.giveExp > 0) {
                        player.giveExp(drop.giveExp);
                    }
                }


                ItemMeta meta = itemStack.getItemMeta();
                // With spawnEntityFromEgg on, an egg drop becomes a mob at the block centre
                // instead of an item. A named egg's first word, with colours stripped, is first
                // offered to MobsProvider. Otherwise the entity type comes from the material, so
                // COW_SPAWN_EGG spawns COW; EntityType.valueOf throws if the name matches no type.
                if (meta instanceof SpawnEggMeta && mainConfig.spawnEntityFromEgg) {
                    String name = meta.getDisplayName();
                    LivingEntity livingEntity = null;
                    if (!name.equals("")) {

                        String litefarmID = name.split(" ")[0];
                        litefarmID = ChatColor.stripColor(litefarmID);
                        if (MobsProvider.isPluginItem(litefarmID)) {
                            MobsProvider.spawn(litefarmID, block.getLocation().add(0.5, 0, 0.5));
                        } else {

                            String entityType = itemStack.getType().toString()
                                    .replace("_SPAWN_EGG", "")
                                    .replace("minecraft:", "");
                            livingEntity = (LivingEntity) block.getWorld().spawnEntity(block.getLocation().add(0.5, 0, 0.5), EntityType.valueOf(entityType));

                        }
                    } else {
                        String entityType = itemStack.getType().toString()
                                .replace("_SPAWN_EGG", "")
                                .replace("minecraft:", "");
                        livingEntity = (LivingEntity) block.getWorld().spawnEntity(block.getLocation().add(0.5, 0, 0.5), EntityType.valueOf(entityType));

                    }
                    // Only a vanilla-spawned mob gets the extra 5-point orb; a MobsProvider spawn
                    // leaves livingEntity null.
                    if(drop.giveExp > 0 && livingEntity != null) {
                        ExperienceOrb exp = livingEntity.getLocation().getWorld().spawn(livingEntity.getLocation(), ExperienceOrb.class);
                        exp.setExperience(5);
                    }
                } else {
                    // An id of 0 means unassigned. The current millisecond time becomes the id and
                    // the drop data is saved, so the id persists across restarts.
                    if (drop.id == 0) {
                        drop.id = System.currentTimeMillis();
                        ConfigManager.saveDropDataConfig();
                    }
                    // Only priced drops carry their id in the item's NBT under the key "id".
                    if (drop.price > 0) {
                        Utils.addNbtLong(itemStack, drop.id, "id");
                    }
                    if (drop.stackSize != null) {
                        // stackSize is either "n" or "min-max". For example, "2-5" gives
                        // nextInt(4)+2, a value from 2 to 5 inclusive. Non-numeric parts make
                        // parseInt throw.
                        var range = drop.stackSize.split("-");
                        if (range.length == 1) {
                            itemStack.setAmount(Integer.parseInt(range[0]));
                        } else {
                            int min = Integer.parseInt(range[0]);
                            int max = Integer.parseInt(range[1]);
                            itemStack.setAmount(new Random().nextInt((max - min) + 1) + min);
                        }
                    }
                    // With moveToInventory on and no player, the item goes to neither an inventory
                    // nor the ground, but it is still listed in dropList.
                    if (mainConfig.moveToInventory) {
                        if (player != null) {
                            player.getInventory().addItem(itemStack);
                        }
                    } else
                        block.getWorld().dropItemNaturally(block.getLocation(), itemStack);
                    dropList.add(itemStack);
                }

            }
        }

        // Fired after the drops are handed out, even when dropList is empty.
        HarvestEvent harvestEvent = new HarvestEvent(player, block, plant, dropList);

        Bukkit.getPluginManager().callEvent(harvestEvent);
        // The harvest particle shows the crop block's material. Crop block materials such as
        // CARROTS or COCOA are swapped for DEAD_BUSH or GRASS_BLOCK for the item-crack particle.
        if (stageTimeOut) {
            player.playSound(player.getLocation(), Sound.ITEM_CROP_PLANT, 1, 1);
            ItemStack itemStack = new ItemStack(block.getType());

            if (itemStack.getType() == Material.PUMPKIN_STEM || itemStack.getType() == Material.COCOA)
                itemStack.setType(Material.DEAD_BUSH);

            if (itemStack.getType() == Material.POTATOES || itemStack.getType() == Material.SWEET_BERRY_BUSH)
                itemStack.setType(Material.GRASS_BLOCK);

            if (itemStack.getType() == Material.CARROTS)
                itemStack.setType(Material.GRASS_BLOCK);

            if (itemStack.getType() == Material.BEETROOTS)
                itemStack.setType(Material.GRASS_BLOCK);

            // TORCHFLOWER_CROP is only referenced when VersionManager reports support, so servers
            // that lack the constant never resolve it.
            if (VersionManager.isSupports("TORCHFLOWER"))
                if (itemStack.getType() == Material.TORCHFLOWER_CROP)
                    itemStack.setType(Material.GRASS_BLOCK);

            // Tripwire or string crops always show a dead bush particle, overriding the mappings
            // above.
            if (block.getType() == Material.TRIPWIRE || block.getType() == Material.STRING)
                itemStack = new ItemStack(Material.DEAD_BUSH);

            block.getWorld().spawnParticle(Particle.ITEM_CRACK
                    , block.getLocation().add(0.5, 0.5, 0.5), 20, 0.2, 0.2, 0.2, 0.05, itemStack);
        }
        // Only a stageTimeOut harvest of a plant with limit 0 regrows. It restores the first
        // stage, resets nowHarvestTime to the full harvest time, requeues the same ShortPlant in
        // timerCrops and clears its nowStageMap entry. Break, explosion and physics payouts
        // (stageTimeOut false) always fall through to removal.
        if (stageTimeOut && plant.limit == 0) {

            if (!plant.customSprouts.isEmpty()) {
                String stage = plant.customSprouts.get(0);
                if (stage.startsWith("minecraft:")) {
                    stage = stage.replace("minecraft:", "");
                    // Drops any bracketed state before the lookup, so "minecraft:wheat[age=0]"
                    // sets WHEAT; Material.valueOf throws on an unknown name.
                    int index = stage.indexOf("[");
                    if (index != -1) {
                        String substring = stage.substring(0, index);
                        block.setType(Material.valueOf(substring.toUpperCase()));
                    } else block.setType(Material.valueOf(stage.toUpperCase()));
                } else
                    CustomSproutManager.setBlock(location, stage);
            } else {
                // Vanilla-look crops go back to age 0, with the state update forcing the change
                // and applying physics.
                if (block.getState().getBlockData() instanceof Ageable) {
                    Ageable age = (Ageable) block.getState().getBlockData();
                    age.setAge(0);
                    block.setBlockData(age);
                    block.getState().update(true, true);
                }
            }
            shortPlant.nowHarvestTime = plant.harvestTime;
            TimeManager.timerCrops.put(offsetLoc, shortPlant);
            TimeManager.nowStageMap.remove(offsetLoc);
        } else {
            block.setType(Material.AIR);
            TimeManager.decLimit(offsetLoc);
            crops.remove(offsetLoc);
        }
    }

    /**
     * The four horizontal neighbours, scanned by onBlockGrow to find the stem next to a newly
     * grown pumpkin.
     */
    BlockFace[] surroundingFaces = {
            BlockFace.NORTH,
            BlockFace.SOUTH,
            BlockFace.EAST,
            BlockFace.WEST
    };

    @EventHandler
    public void onBlockGrow(@NotNull BlockGrowEvent event) {
        Block grown = event.getBlock();

        Material growth = event.getNewState().getType();

        if (growth == Material.SUGAR_CANE) {
            Block below = grown.getRelative(0, -1, 0);
            Location offsetLocation = below.getLocation();
            CropLocation offsetLoc = new CropLocation(offsetLocation.getBlockX(), offsetLocation.getBlockY(), offsetLocation.getBlockZ(), offsetLocation.getWorld().getName());
            if (crops.containsKey(offsetLoc)) {
                event.setCancelled(true);
                return;
            }
        }
        if ((growth == Material.PUMPKIN || growth == Material.JACK_O_LANTERN)) {
            Block stem = null;
            // Takes the first melon or pumpkin stem found, checking north, south, east, then west.
            for (BlockFace face : surroundingFaces) {
                Block near = grown.getRelative(face);
                if (near.getType() == Material.MELON_STEM || near.getType() == Material.PUMPKIN_STEM) {
                    stem = near;
                    break;
                }
            }
            Location stemLocation = stem.getLocation();
            CropLocation stemCropLoc = new CropLocation(stemLocation.getBlockX(), stemLocation.getBlockY(), stemLocation.getBlockZ(), stemLocation.getWorld().getName());
            if (stem != null && crops.containsKey(stemCropLoc)) {
                event.setCancelled(true);
                return;
            }
        }
        // Any ageable new state at a tracked position is cancelled, whatever its material.
        if (event.getNewState().getBlockData() instanceof Ageable) {
            Ageable ageable = (Ageable) event.getNewState().getBlockData();

            Location location = event.getBlock().getLocation();

            CropLocation offsetLoc = new CropLocation(location.getBlockX(), location.getBlockY(), location.getBlockZ(), location.getWorld().getName());

            if (crops.containsKey(offsetLoc)) {
                event.setCancelled(true);

                return;
            }
        }
    }

    /**
     * Static factory that builds the same key as the constructor, for use outside this class.
     */
    public static CropLocation genCropLocation(int x, int y, int z, String worldName) {
        return new CropLocation(x, y, z, worldName);
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {

        // Off-hand events are dropped so one click is handled once; the off-hand seed is checked
        // explicitly during planting.
        if (event.getHand() == EquipmentSlot.OFF_HAND) return;
        if (!ConfigManager.isFileExist) return;
        // Matches both RIGHT_CLICK_BLOCK and RIGHT_CLICK_AIR; air clicks have no block and stop at
        // the null check below.
        if (!event.getAction().name().contains("RIGHT")) return;

        Block block = event.getClickedBlock();
        if (block == null) return;
        // Clicking the top half of a two-tripwire crop is redirected to the lower half, where the
        // crop is tracked.
        if (block.getType().equals(Material.TRIPWIRE) && block.getRelative(0, -1, 0).getType().equals(Material.TRIPWIRE))
            block = block.getRelative(0, -1, 0);

        // With harvestClick on, both fern halves are cleared and a fern is placed again at the
        // lower position.
        if (block.getType().equals(Material.LARGE_FERN) && block.getRelative(0, 1, 0).getType().equals(Material.LARGE_FERN) && mainConfig.harvestClick) {

            block.setType(Material.AIR);
            block.getRelative(0, 1, 0).setType(Material.AIR);
            block.setType(Material.LARGE_FERN);

        }

        // Region access is checked against the block that was actually clicked, before the
        // tripwire redirect.
        boolean hasAccess = RegionProvider.canHarvest(event.getPlayer(), event.getClickedBlock());

        Location coords = block.getLocation();
        CropLocation offsetLoc = new CropLocation(coords.getBlockX(), coords.getBlockY()
                , coords.getBlockZ(), coords.getWorld().getName());

        CropLocation aboveLoc = new CropLocation(coords.getBlockX(), coords.getBlockY() + 1
                , coords.getBlockZ(), coords.getWorld().getName());
        // A click on the top face of farmland under a standing tracked crop is cancelled so
        // nothing is used or placed against it.
        if (crops.containsKey(aboveLoc) && event.getBlockFace() == BlockFace.UP && !block.getRelative(0, 1, 0).getType().isAir()) {
            event.setCancelled(true);
            return;
        }

        boolean success = false;

        if (crops.containsKey(offsetLoc)) {
            Data.ShortPlant shortPlant = crops.get(offsetLoc);
            Data.Plant plant = Utils.getPlantsById(shortPlant.id);

            if (plant == null) return;

            // The hand item is copied with its damage reset and amount set to 1, so its serialized
            // form matches the configured item whatever its wear or stack size.
            ItemStack clone = new ItemStack(event.getPlayer().getInventory().getItemInMainHand());
            if (clone.getType().getMaxDurability() > 0) {
                ItemMeta meta = clone.getItemMeta();
                if (meta instanceof Damageable) {
                    Damageable damageable = (Damageable) meta;
                    damageable.setDamage(0);
                    clone.setItemMeta(meta);
                }
            }
            clone.setAmount(1);

            String itemKey = Utils.itemStackToBase64(clone);
            if (hasAccess) {

                // Watering applies only when the held item matches the plant's water item and the
                // stored water is below the plant's maximum.
                if (plant.waterTypeBase64.equals(itemKey) && crops.get(offsetLoc).nowWater < plant.water) {

                    // Buckets become empty buckets and potions become glass bottles. Stackable
                    // items lose one, and damageable tools take 1 damage unless they are already
                    // at their maximum. Any other item leaves success false.
                    if (clone.getType().equals(Material.LAVA_BUCKET) ||
                            clone.getType().equals(Material.WATER_BUCKET)) {
                        event.getPlayer().getInventory().getItemInMainHand().setType(Material.BUCKET);
                        success = true;
                    } else if (clone.getType().equals(Material.POTION)) {
                        event.getPlayer().getInventory().getItemInMainHand().setType(Material.GLASS_BOTTLE);
                        success = true;
                    } else {
                        ItemStack itemInMainHand = event.getPlayer().getInventory().getItemInMainHand();
                        if (itemInMainHand.getType().getMaxDurability() == 0) {
                            event.getPlayer().getInventory().getItemInMainHand().setAmount(event.getPlayer().getInventory().getItemInMainHand().getAmount() - 1);
                            success = true;
                        } else {
                            ItemMeta itemMeta = itemInMainHand.getItemMeta();
                            if (itemMeta instanceof Damageable) {
                                Damageable damageable = (Damageable) itemMeta;
                                int damage = damageable.getDamage();
                                if (damage < clone.getType().getMaxDurability()) {
                                    damageable.setDamage(damage + 1);
                                    itemInMainHand.setItemMeta(damageable);
                                    success = true;
                                }
                            }
                        }
                    }
                    // A successful watering refills to plant.water and requeues the crop in
                    // timerCrops. The return below also ends the handler when nothing was
                    // consumed, so no status is shown.
                    if (success) {
                        event.getPlayer().swingMainHand();
                        crops.get(offsetLoc).nowWater = plant.water;
                        TimeManager.timerCrops.put(offsetLoc, crops.get(offsetLoc));
                        event.setCancelled(true);

                        block.getWorld().spawnParticle(Particle.ITEM_CRACK
                                , block.getLocation().add(0.5, 0.2, 0.5), 20, 0.1, 0.1, 0.1, 0.1, clone);
                        block.getWorld().playSound(block.getLocation().add(0.5, 0.2, 0.5), Sound.BLOCK_POINTED_DRIPSTONE_DRIP_WATER_INTO_CAULDRON, 1, 1);
                    }
                    return;
                } else {

                    ItemStack itemInMainHand = event.getPlayer().getInventory().getItemInMainHand();
                    // Fertilizer is only accepted while harvest time remains and the hand is not
                    // empty.
                    if (crops.get(offsetLoc).nowHarvestTime > 0 && !itemInMainHand.getType().isAir()) {
                        ItemMeta itemMeta = itemInMainHand.getItemMeta();

                        for (Data.Fertilizer fertilizer : data.fertilizers) {
                            if (itemMeta == null) continue;
                            ItemStack itemStack = Utils.itemStackFromBase64(fertilizer.fertilizerBase64);
                            if (itemStack == null) continue;
                            ItemMeta fertilizerMeta = itemStack.getItemMeta();
                            if (fertilizerMeta == null) continue;
                            boolean fail = true;

                            // Matches on equal display names, then on lores (equal, or either one
                            // null), then on the same material and the plant listing that
                            // fertilizer id.
                            if (itemMeta.getDisplayName().equals(fertilizerMeta.getDisplayName()))
                                if (itemMeta.getLore() == null || fertilizerMeta.getLore() == null || itemMeta.getLore().equals(fertilizerMeta.getLore()))
                                    if (itemInMainHand.getType() == itemStack.getType() && plant.fertilizer.contains(fertilizer.id)) {

                                        ItemStack particleItem = Utils.itemStackFromBase64(fertilizer.fertilizerBase64);
                                        // A positive mod removes that percentage of the full
                                        // harvest time, clamped at 0. For example, harvestTime 600
                                        // with mod 25 removes 150 seconds.
                                        if (fertilizer.mod > 0) {
                                            float reduction = plant.harvestTime * fertilizer.mod / 100;
                                            crops.get(offsetLoc).nowHarvestTime -= (int) reduction;
                                            if (crops.get(offsetLoc).nowHarvestTime <= 0) {
                                                crops.get(offsetLoc).nowHarvestTime = 0;
                                            }
                                        } else {

                                            // A non-positive mod starts a timed boost. It is
                                            // refused while more than 90% of the boost is left:
                                            // with recoveryTime 100 and 95 remaining, 0.95 > 0.9
                                            // moves on to the next fertilizer. The stored adder is
                                            // -mod-1, so mod -3 stores 2, which shows as x3.
                                            if (((double) crops.get(offsetLoc).nowFertilizerTime / fertilizer.recoveryTime) > 0.9)
                                                continue;
                                            crops.get(offsetLoc).nowFertilizerTime = fertilizer.recoveryTime;
                                            crops.get(offsetLoc).nowFertilizerAdder = fertilizer.mod * -1 - 1;
                                        }
                                        fail = false;
                                        event.getPlayer().swingMainHand();
                                        event.getPlayer().playSound(event.getPlayer().getLocation(), Sound.ITEM_CROP_PLANT, 1, 1);
                                        // Creative players keep their fertilizer.
                                        if (event.getPlayer().getGameMode() != GameMode.CREATIVE)
                                            event.getPlayer().getInventory().getItemInMainHand().setAmount(event.getPlayer().getInventory().getItemInMainHand().getAmount() - 1);

                                        block.getWorld().spawnParticle(Particle.ITEM_CRACK
                                                , block.getLocation().add(0.5, 0.2, 0.5), 20, 0.1, 0.1, 0.1, 0.1, particleItem);

                                        // Vanilla-look crops have their visible age redrawn to
                                        // match the elapsed share of the harvest time.
                                        Data.Plant nowPlant = Utils.getPlantsById(crops.get(offsetLoc).id);
                                        if (nowPlant != null && nowPlant.customSprouts.isEmpty()) {

                                            // Assumes the block is ageable here; the instanceof
                                            // check before writing guards only the write.
                                            Ageable age = (Ageable) block.getState().getBlockData();
                                            int maxAge = age.getMaximumAge();
                                            int minAge = 0;
                                            if (block.getType() == Material.PUMPKIN_STEM) minAge = 1;

                                            // visible age follows the elapsed share of the harvest time
                                            double percentPerAge = 100.0 / maxAge;
                                            double nowItemHarvestTime = plant.harvestTime - crops.get(offsetLoc).nowHarvestTime;
                                            double percent = nowItemHarvestTime / plant.harvestTime * 100;
                                            // For example, maxAge 7, harvestTime 700 and 300
                                            // seconds left: 400 seconds elapsed is 57.1%, and
                                            // dividing by 14.29% per age gives age 4. Pumpkin
                                            // stems never go below age 1.
                                            int nowAge = (int) (percent / percentPerAge);
                                            if (nowAge < minAge) nowAge = minAge;
                                            if (nowAge > maxAge) nowAge = maxAge;

                                            if (block.getState().getBlockData() instanceof Ageable) {
                                                Ageable ageable = (Ageable) block.getState().getBlockData();
                                                if (ageable.getAge() != nowAge) {
                                                    ageable.setAge(nowAge);
                                                    block.setBlockData(ageable);
                                                    block.getState().update(true, true);
                                                }
                                            }
                                        }

                                        // Only the first accepted fertilizer is applied per click.
                                        return;
                                    }
                        }
                    }
                }
            }

            // Harvesting needs region access or harvestToPrivate, a finished timer, and
            // right-click harvest turned on globally or for the plant. Vanilla-look crops must
            // also be at maximum age, and custom ones must be in their last stage. reward is then
            // called with stageTimeOut set so the crop can regrow.
            if ((hasAccess || mainConfig.harvestToPrivate) && crops.get(offsetLoc).nowHarvestTime <= 0) {
                if (mainConfig.harvestClick || plant.rightClickHarvest) {

                    Data.Plant nowPlant = Utils.getPlantsById(crops.get(offsetLoc).id);
                    if (nowPlant == null) return;

                    if (nowPlant.customSprouts.isEmpty()) {

                        Ageable age = (Ageable) block.getState().getBlockData();

                        if (age.getAge() != age.getMaximumAge()) {
                            return;
                        }

                        reward(block, event.getPlayer(), true);

                        event.getPlayer().swingMainHand();
                        event.setCancelled(true);
                        return;
                    } else {
                        if (nowPlant.isLastStage(block.getType())) {
                            reward(block, event.getPlayer(), true);
                            event.getPlayer().swingMainHand();
                            event.setCancelled(true);
                            return;
                        }

                    }
                }
            }


            // The water bar fills ten squares by the ratio of the smaller to the larger of max and
            // current water. For example, water 8 with 3 left gives 0.375, which rounds to 4 light
            // and 6 dark squares. Both at 0 gives NaN, which rounds to 0.
            int max = Math.max(plant.water, crops.get(offsetLoc).nowWater);
            int min = Math.min(plant.water, crops.get(offsetLoc).nowWater);
            double percentage = (double) min / max * 100;
            double normalizedPercentage = percentage / 100;
            int filledSquares = (int) Math.round(normalizedPercentage * 10);

            String darkColor = guiCustomization.waterDark;
            String lightColor = guiCustomization.waterLight;

            String waterBar = null;
            // A plant water value of -1 turns the water bar off; the range check keeps repeat from
            // getting a negative count.
            if (plant.water != -1) {
                if (filledSquares >= 0 && 10 - filledSquares >= 0) {
                    waterBar = guiCustomization.leftBorderWater + lightColor.repeat(filledSquares) + darkColor.repeat(10 - filledSquares) + "§r" +  guiCustomization.rightBorderWater;
                }
            }

            String fertilizerBar = null;
            if (crops.get(offsetLoc).nowFertilizerTime > 0) {
                // Finds the boost fertilizer whose -mod-1 equals the stored adder and measures the
                // time left against its recoveryTime in the same way; if several match, the last
                // one wins.
                for (Data.Fertilizer fertilizer : data.fertilizers) {
                    if (fertilizer.mod < 0 && fertilizer.mod * -1 - 1 == crops.get(offsetLoc).nowFertilizerAdder) {
                        max = Math.max(fertilizer.recoveryTime, crops.get(offsetLoc).nowFertilizerTime);
                        min = Math.min(fertilizer.recoveryTime, crops.get(offsetLoc).nowFertilizerTime);
                        percentage = (double) min / max * 100;
                        normalizedPercentage = percentage / 100;
                        filledSquares = (int) Math.round(normalizedPercentage * 10);
                        darkColor = guiCustomization.fertilizerDark;
                        lightColor = guiCustomization.fertilizerLight;

                        fertilizerBar = guiCustomization.leftBorderFertilizer + lightColor.repeat(filledSquares) + darkColor.repeat(10 - filledSquares) + "§r" + guiCustomization.rightBorderFertilizer;
                    }
                }
            }


            // The subtitle text is the optional display name followed by whichever bars exist,
            // separated by a space when there are two.
            String text = "";
            if (plant.displayName != null)
                text = plant.displayName + " ";

            if (fertilizerBar != null && waterBar != null) {
                text = text + waterBar + " " + fertilizerBar;
            } else {
                if (fertilizerBar != null) {

                    text = text + fertilizerBar;
                }
                if (waterBar != null) {
                    text = text + waterBar;
                }

            }


            String boost = "";


            // The xN badge only appears for a running boost with a positive adder, showing 1 +
            // adder.
            if (crops.get(offsetLoc).nowFertilizerTime > 0 && crops.get(offsetLoc).nowFertilizerAdder > 0) {

                boost = "§a[x" + (1 + crops.get(offsetLoc).nowFertilizerAdder) + "]";
            }

            // The title template gets the localized label and the remaining time. action_bar sends
            // everything on one line; otherwise the bars go in the subtitle.
            String top = guiCustomization.title
                    .replace("%gui.timeHarvest%",Utils.lang("gui.timeHarvest"))
                    .replace("%time%",Utils.formatSecondsToHHMMSS(crops.get(offsetLoc).nowHarvestTime));
            if(mainConfig.action_bar){
                event.getPlayer().spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(top + " " + boost + " " + text));
            }else{
                event.getPlayer().sendTitle(top + " " + boost, text, 0, 20, 0);
            }
            // Any click on a tracked crop ends here, cancelled so nothing vanilla happens to it.
            event.setCancelled(true);

            return;
        }

        // Planting requires region access; harvestToPrivate does not apply here.
        if (!hasAccess) return;


        // The sprout goes in the block directly above the clicked one, which must be air.
        Block air = block.getWorld().getBlockAt(block.getLocation().add(0, 1, 0));
        Biome biome = event.getPlayer().getLocation().getBlock().getBiome();
        // Requires at least one biome group, since the first one is the default. The biome is
        // taken at the player's position, not the clicked block. A biome match replaces the
        // default, a region match overrides it, and the last match wins in each loop.
        Data.BiomesId category = data.biomesIds.get(0);
        for (Data.BiomesId biomesId : data.biomesIds) {
            if (biomesId.biomesList.contains(biome)) {
                category = biomesId;
            }
        }
        for (Data.BiomesId biomesId : data.biomesIds) {
            if (WorldGuardManager.isInRegion(event.getPlayer(), biomesId.regionsList)) category = biomesId;
        }


        ItemStack handItem = event.getPlayer().getInventory().getItemInMainHand();


        ItemStack clone = new ItemStack(event.getPlayer().getInventory().getItemInMainHand());
        clone.setAmount(1);
        String itemKey = Utils.itemStackToBase64(clone);
        Data.Plant plant = null;


        // Finds the plant whose seed matches the single-item main-hand copy; if several match, the
        // last wins. If none match, the off hand is searched the same way.
        for (Integer id : category.plants) {
            Data.Plant candidate = Utils.getPlantsById(id);
            if (candidate == null) continue;
            if (candidate.seedBase64.equals(itemKey)) plant = candidate;
        }


        if (plant == null) {

            handItem = event.getPlayer().getInventory().getItemInOffHand();
            clone = new ItemStack(handItem);
            clone.setAmount(1);
            itemKey = Utils.itemStackToBase64(clone);
            for (Integer id : category.plants) {
                Data.Plant candidate = Utils.getPlantsById(id);
                if (candidate == null) continue;
                if (candidate.seedBase64.equals(itemKey)) plant = candidate;
            }
        }


        if (plant == null) return;
        // Any missing permission shows a title and plants nothing.
        for (String permission : plant.permissions) {
            if (!event.getPlayer().hasPermission(permission)) {
                event.getPlayer().sendTitle(Utils.lang("chat.noPermission"), "", 0, 20, 0);
                return;
            }

        }

        // Built before the farmland checks. The planting player's UUID is stored as the owner, and
        // water and time start at the plant's full values.
        Data.ShortPlant shortPlant = new Data.ShortPlant();
        shortPlant.id = plant.id;
        shortPlant.nowWater = plant.water;
        shortPlant.nowHarvestTime = plant.harvestTime;
        shortPlant.uuid = event.getPlayer().getUniqueId();


        // The clicked block must be exactly the plant's farmland material.
        if (block.getType() != plant.farmland) return;
        if (!air.getType().isAir()) return;


        ItemStack firstSeedItem = Utils.itemStackFromBase64(plant.seedBase64);
        ItemStack seedItem = new ItemStack(firstSeedItem);
        seedItem.setAmount(1);

        ItemStack mainHandItem = new ItemStack(event.getPlayer().getInventory().getItemInMainHand());
        mainHandItem.setAmount(1);
        ItemStack offHandItem = new ItemStack(event.getPlayer().getInventory().getItemInOffHand());
        offHandItem.setAmount(1);

        // Re-checks the decoded seed against both hands with ItemStack.equals, then consumes from
        // the hand that matched, preferring the main hand.
        if (!seedItem.equals(mainHandItem) && !seedItem.equals(offHandItem)) return;

        ItemStack clickedItem = null;
        if (seedItem.equals(mainHandItem)) {
            clickedItem = event.getPlayer().getInventory().getItemInMainHand();
        } else clickedItem = event.getPlayer().getInventory().getItemInOffHand();


        // Counts plantings per ShortPlant key. Once the count reaches the limit, planting is
        // refused; otherwise the count goes up before the seed is taken.
        if (plant.limit > 0) {
            if (limitMap.containsKey(shortPlant)) {
                int planted = limitMap.get(shortPlant);
                if (planted >= plant.limit) {

                    event.getPlayer().sendTitle(Utils.lang("gui.limit") + " " + plant.limit, null, 0, 20, 0);
                    return;
                }
                planted = planted + 1;
                limitMap.put(shortPlant, planted);
            } else limitMap.put(shortPlant, 1);
        }


        if (event.getPlayer().getGameMode() != GameMode.CREATIVE)
            clickedItem.setAmount(clickedItem.getAmount() - 1);
        // Each plant command runs from the console with %player_name% replaced, and is run as
        // given, without stripping a leading slash.
        if (plant.plantCommands != null)
            for (String command : plant.plantCommands) {

                command = command.replace("%player_name%", event.getPlayer().getName());
                Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), command);
            }
        Location locationAir = air.getLocation();
        CropLocation newOffsetLoc = new CropLocation(locationAir.getBlockX(), locationAir.getBlockY()
                , locationAir.getBlockZ(), locationAir.getWorld().getName());


        // The same ShortPlant object goes into both maps, so changes made through either one are
        // seen in the other.
        crops.put(newOffsetLoc, shortPlant);
        TimeManager.timerCrops.put(newOffsetLoc, shortPlant);


        // A plant without custom stages uses sproutType, which must be ageable for the cast; it
        // starts at age 0.
        if (plant.customSprouts.size() == 0) {
            air.setType(plant.sproutType);
            Ageable age = (Ageable) air.getState().getBlockData();
            age.setAge(0);
            air.setBlockData(age);
            air.getState().update(true, true);
        } else {

            String firstStage = plant.customSprouts.get(0);

            // A vanilla first stage may carry one bracketed property. For example,
            // "minecraft:wheat[age=2]" sets WHEAT with age 2, taken from the text after "=".
            // Without brackets, state stays -1 and the age is left as placed.
            if (firstStage.startsWith("minecraft:")) {

                String stageName = plant.customSprouts.get(0);
                int index = stageName.indexOf("[");
                if (index != -1) {
                    stageName = stageName.substring(0, index);
                }
                Material mat = Material.valueOf(stageName.replace("minecraft:", "").toUpperCase());
                int state = -1;


                if (index != -1) {
                    Pattern pattern = Pattern.compile("\\[(.*?)\\]");
                    Matcher matcher = pattern.matcher(firstStage);
                    if (matcher.find()) {
                        String age = matcher.group(1).split("=")[1];
                        state = Integer.parseInt(age);
                    }
                }
                air.setType(mat);
                if (state != -1) {
                    Ageable age = (Ageable) air.getState().getBlockData();
                    age.setAge(state);
                    air.setBlockData(age);
                }

            } else {
                // Other stage names are placed by CustomSproutManager at the sprout position.
                CustomSproutManager.setBlock(locationAir, firstStage);
            }

        }
        // The planting particle uses the farmland material, shown just above the farmland.
        block.getWorld().spawnParticle(Particle.ITEM_CRACK
                , block.getLocation().add(0.5, 1.2, 0.5), 20, 0.1, 0.1, 0.1, 0.1, new ItemStack(plant.farmland));
        block.getWorld().playSound(air.getLocation(), Sound.ITEM_CROP_PLANT, 1, 1);
        event.getPlayer().swingMainHand();
        event.setCancelled(true);
    }

    @EventHandler
    public void onBlockExplode(BlockExplodeEvent event) {
        for (Block block : event.blockList()) {
            Location location = block.getLocation();
            CropLocation offsetLoc = new CropLocation(location.getBlockX(), location.getBlockY()
                    , location.getBlockZ(), location.getWorld().getName());
            if (crops.containsKey(offsetLoc))
                reward(block, null, false);
        }
    }

    @EventHandler
    public void onPistonExtend(BlockPistonExtendEvent event) {
        for (Block block : event.getBlocks()) {
            if (block.getType() == Material.PUMPKIN_STEM) {
                reward(block, null, false);
            }
        }
    }

    @EventHandler(priority = EventPriority.LOWEST)
    public void onBlockBreak(BlockBreakEvent e) {


        if (e.isCancelled()) return;
        if (!RegionProvider.canHarvest(e.getPlayer(), e.getBlock())) return;

        Block block = e.getBlock();


        if (block.getType().equals(Material.LARGE_FERN) && block.getRelative(0, -1, 0).getType().equals(Material.LARGE_FERN))
            block = block.getRelative(0, -1, 0);


        if (block.getType().equals(Material.TRIPWIRE) && block.getRelative(0, -1, 0).getType().equals(Material.TRIPWIRE))
            block = block.getRelative(0, -1, 0);



        Location location = block.getLocation();
        World world = location.getWorld();

        if (world == null) return;
        CropLocation offsetLoc = new CropLocation(location.getBlockX(), location.getBlockY()
                , location.getBlockZ(), world.getName());
        if (crops.containsKey(offsetLoc)) {
            e.setDropItems(false);
            reward(block, e.getPlayer(), false);
        } else {
            offsetLoc = new CropLocation(location.getBlockX(), location.getBlockY() + 1
                    , location.getBlockZ(), world.getName());
            if (crops.containsKey(offsetLoc)) {

                block = block.getRelative(0, 1, 0);


                e.setDropItems(false);

                reward(block, e.getPlayer(), false);
            }
        }


        // Once the break is handled, any large fern above the resolved block is cleared so no
        // loose top half is left.
        if (block.getRelative(0, 1, 0).getType().equals(Material.LARGE_FERN))
            block.getRelative(0, 1, 0).setType(Material.AIR);


    }


    @EventHandler
    public void onBlockPlace(BlockPlaceEvent e) {
        if (e.getItemInHand().getType() == Material.PLAYER_HEAD) {
            if (NBTUtils.readNbtBoolean(e.getItemInHand(), "noPlace")) {
                e.setCancelled(true);
                return;
            }
        }

    }

    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
        if (event.getPlayer() instanceof Player) {
            if(economyProvider.isInit()) {
                EconomyProvider.closeInventory(event);
            }
        }
    }
    @EventHandler
    public void onInventoryDrag(InventoryDragEvent event) {
        new Gui().action(event);
        if(economyProvider.isInit()) {
            EconomyProvider.guiAction(event);
        }
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        new Gui().action(event);
        if(economyProvider.isInit()) {
            EconomyProvider.guiAction(event);
        }
    }
}
