/*
 * Collects one typed value from a player for a GUI edit action and writes it into plant,
 * fertilizer or biome-category data. waitMsg stores a pending command prefix for the player in the
 * shared static map and starts a 30-second countdown. onPlayerChat intercepts that player's next
 * chat message, appends it to the prefix with '=' and hands the result to runCmd on the main
 * thread. runCmd picks a branch by substring, validates the value, saves the drop-data config on
 * success and reopens the matching GUI screen 10 ticks later whether or not the value was
 * accepted. removeWait lets other code drop a pending entry.
 */
package com.vellalin.litefarm.managers;

import com.vellalin.litefarm.LiteFarm;
import com.vellalin.litefarm.gui.Gui;
import com.vellalin.litefarm.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

/**
 * Listens for chat. All pending state lives in the static map, so every instance shares it.
 */
public class ChatManager implements Listener {
    /**
     * Maps a player name to the pending command prefix, for example "setPrice=<plant>=<drop>". It
     * is read and written from the async chat thread, the Timer thread and the main thread.
     */
    private static ConcurrentHashMap<String, String> stack = new ConcurrentHashMap<>();
    /**
     * cmd must be the prefix that runCmd will split, and the player's reply is appended after one
     * more '='. Calling this again for the same player replaces the stored prefix, which also
     * stops the earlier countdown.
     */
    public void waitMsg(Player p, String cmd){
        p.playSound(p.getLocation(), Sound.ITEM_BOOK_PAGE_TURN, 1f, 1f);
        // Each check that matches the command kind appends a sample value. A kind with no matching
        // check shows only the color code.
        String example = "§a";
        if(cmd.contains("addRegion")) example += "region_name";
        if(cmd.contains("setChance")) example += "99.99";
        if(cmd.contains("setTime")) example += "500s or 1h30m10s";
        if(cmd.contains("setWater")) example += "500s or 1h30m10s";
        if(cmd.contains("setRecoveryTime")) example += "500s or 1h30m10s";
        if(cmd.contains("setLimit")) example += "50";
        if(cmd.contains("setMod")) example += "x1.5 or 20%";
        if(cmd.contains("setPrice")) example += "50";
        if(cmd.contains("toEditStackSize")) example += "1-3";
        stack.put(p.getName(), cmd);
        // The countdown length in seconds. The task below ticks once per second.
        int sec = 30;
        p.sendMessage("§b" + Utils.lang("gui.enterChat") + ". " + Utils.lang("gui.example") + ": " + example);
        // java.util.Timer runs this task on its own background thread, not on the server
        // scheduler. It starts at once and repeats every 1000 ms.
        new Timer().schedule(new TimerTask() { private int time = sec;
            @Override
            public void run() {
                // The comparison is by reference, so the task continues only while the map still
                // holds this exact cmd object. It stops once onPlayerChat or removeWait removes
                // the entry (get returns null) or a newer waitMsg stores another string.
                if(stack.get(p.getName()) != cmd){
                    cancel();
                    return;
                }
                // The title lasts 40 ticks with no fade, and each refresh a second later overlaps
                // the previous one.
                p.sendTitle("§b" + Utils.lang("gui.enterChat"), "§3⌛ " + time + " ⌛", 0, 40, 0);
                time--;
                // The title shows 30 down to 1. After the tick that shows 1, time reaches 0 and
                // the entry is dropped, so a reply after about 30 s goes to chat as normal.
                if(time == 0){
                    stack.remove(p.getName());
                    cancel();
                }
            }
        }, 0, 1000);
    }
    /**
     * Cancels a pending input. The running countdown sees the missing entry on its next tick and
     * stops.
     */
    public static void removeWait(Player p){
        stack.remove(p.getName());
    }
    /**
     * cmd has the form prefix=value and is split on '='. Index 1 is the target id, followed by any
     * further id and then the typed value. Each kind is tested with its own if, not else-if. Each
     * branch reports through a title, a sound and, in most cases, a chat line, then reopens a GUI
     * screen. A non-numeric id makes Integer.valueOf throw out of this method.
     */
    private void runCmd(Player p, String cmd){
        if(cmd.contains("setRecoveryTime=")){ //Set Recovery Time
            // A '=' typed by the player produces extra array elements, and only the piece before
            // it is read as the value.
            String[] input = cmd.split("=");
            int fId = Integer.valueOf(input[1]);
            String timeString = input[2];

            // Every number-and-unit pair found is summed and other text is skipped. "1h30m10s"
            // gives 3600 + 1800 + 10 = 5410, "500s" gives 500 and "abc5s" gives 5. A bare "500"
            // has no pair and is rejected.
            Pattern pattern = Pattern.compile("(\\d+)(h|m|s)");
            Matcher matcher = pattern.matcher(timeString);

            int totalSeconds = 0;
            boolean hasValidInput = false;

            while (matcher.find()) {
                hasValidInput = true;
                int number = Integer.parseInt(matcher.group(1));
                String unit = matcher.group(2);

                switch (unit) {
                    case "s":
                        totalSeconds += number;
                        break;
                    case "m":
                        totalSeconds += number * 60;
                        break;
                    case "h":
                        totalSeconds += number * 60 * 60;
                        break;
                }
            }

            // The total is stored in seconds, then the drop-data config is saved so the change
            // persists.
            if(hasValidInput){
                Utils.getFertilizerId(fId).recoveryTime = totalSeconds;
                ConfigManager.saveDropDataConfig();

                p.sendMessage("§a" + Utils.lang("gui.acceptedValue"));
                p.sendTitle("§a" + Utils.lang("gui.acceptedValue"), null, 0, 40, 0);
                p.playSound(p.getLocation(), Sound.ENTITY_VILLAGER_YES, 1f, 1f);
                // Reopens the fertilizer screen for the same id after 10 ticks so the new value is
                // visible.
                p.getServer().getScheduler().runTaskLater(LiteFarm.plugin, () -> new Gui().openGui(p, "toFertilizer=" + fId), 10L);
            } else {
                p.sendTitle("§c" + Utils.lang("gui.invalidValue"), null, 0, 40, 0);
                p.playSound(p.getLocation(), Sound.ENTITY_VILLAGER_NO, 1f, 1f);
                p.sendMessage("§c" + Utils.lang("gui.invalidValue") + "  " + timeString);
                p.getServer().getScheduler().runTaskLater(LiteFarm.plugin, () -> new Gui().openGui(p, "toFertilizer=" + fId), 10L);
            }
        }
        // The value must carry a marker. "20%" stores 20.0 and "x1.5" stores -1.5. Commas are
        // removed before parsing. A value with neither marker is rejected without saving.
        if(cmd.contains("setMod=")){ //Set fertilizer modifier
            String[] input = cmd.split("=");
            int fId = Integer.valueOf(input[1]);
            String mod = input[2];
            float modValue = 0;

            try{
                // '%' is checked before 'x'. A value holding both lands here, the leftover 'x'
                // makes Float.valueOf throw, and the catch handles it.
                if(mod.contains("%")) {
                    modValue = Float.valueOf(mod.replace("%", "").replace(",", ""));
                } else if (mod.contains("x")) {
                    modValue = Float.valueOf(mod.replace("x", "").replace(",", "")) * -1; //multipliers are stored as negative values
                } else {
                    p.sendTitle("§c" + Utils.lang("gui.invalidValue"), null, 0, 40, 0);
                    p.playSound(p.getLocation(), Sound.ENTITY_VILLAGER_NO, 1f, 1f);
                    p.sendMessage("§c" + Utils.lang("gui.invalidValue") + "  " + mod);
                    p.getServer().getScheduler().runTaskLater(LiteFarm.plugin, () -> new Gui().openGui(p, "toFertilizer=" + fId), 10L);
                    return;
                }

                Utils.getFertilizerId(fId).mod = modValue;
                ConfigManager.saveDropDataConfig();

                p.sendMessage("§a" + Utils.lang("gui.acceptedValue"));
                p.sendTitle("§a" + Utils.lang("gui.acceptedValue"), null, 0, 40, 0);
                p.playSound(p.getLocation(), Sound.ENTITY_VILLAGER_YES, 1f, 1f);
                p.getServer().getScheduler().runTaskLater(LiteFarm.plugin, () -> new Gui().openGui(p, "toFertilizer=" + fId), 10L);
            } catch (Exception e){
                p.sendTitle("§c" + Utils.lang("gui.invalidValue"), null, 0, 40, 0);
                p.playSound(p.getLocation(), Sound.ENTITY_VILLAGER_NO, 1f, 1f);
                p.sendMessage("§c" + Utils.lang("gui.invalidValue") + "  " + mod);
                p.getServer().getScheduler().runTaskLater(LiteFarm.plugin, () -> new Gui().openGui(p, "toFertilizer=" + fId), 10L);
            }
        }
        // Uses the same duration parsing as setRecoveryTime. The total becomes the plant's water
        // value and the plant screen is reopened.
        if(cmd.contains("setWater=")){
            String[] input = cmd.split("=");
            int plantId = Integer.valueOf(input[1]);
            String timeString = input[2];

            Pattern pattern = Pattern.compile("(\\d+)(h|m|s)");
            Matcher matcher = pattern.matcher(timeString);

            int totalSeconds = 0;
            boolean hasValidInput = false;

            while (matcher.find()) {
                hasValidInput = true;
                int number = Integer.parseInt(matcher.group(1));
                String unit = matcher.group(2);

                switch (unit) {
                    case "s":
                        totalSeconds += number;
                        break;
                    case "m":
                        totalSeconds += number * 60;
                        break;
                    case "h":
                        totalSeconds += number * 60 * 60;
                        break;
                }
            }

            if(hasValidInput){
                Utils.getPlantsById(plantId).water = totalSeconds;
                ConfigManager.saveDropDataConfig();

                p.sendMessage("§a" + Utils.lang("gui.acceptedValue"));
                p.sendTitle("§a" + Utils.lang("gui.acceptedValue"), null, 0, 40, 0);
                p.playSound(p.getLocation(), Sound.ENTITY_VILLAGER_YES, 1f, 1f);
                p.getServer().getScheduler().runTaskLater(LiteFarm.plugin, () -> new Gui().openGui(p, "toPlant=" + plantId), 10L);
            } else {
                p.sendTitle("§c" + Utils.lang("gui.invalidValue"), null, 0, 40, 0);
                p.playSound(p.getLocation(), Sound.ENTITY_VILLAGER_NO, 1f, 1f);
                p.sendMessage("§c" + Utils.lang("gui.invalidValue") + "  " + timeString);
                p.getServer().getScheduler().runTaskLater(LiteFarm.plugin, () -> new Gui().openGui(p, "toPlant=" + plantId), 10L);
            }
        }
        // Uses the same duration parsing again. The total in seconds becomes the plant's
        // harvestTime.
        if(cmd.contains("setTime=")){
            String[] input = cmd.split("=");
            int plantId = Integer.valueOf(input[1]);
            String timeString = input[2];

            Pattern pattern = Pattern.compile("(\\d+)(h|m|s)");
            Matcher matcher = pattern.matcher(timeString);

            int totalSeconds = 0;
            boolean hasValidInput = false;

            while (matcher.find()) {
                hasValidInput = true;
                int number = Integer.parseInt(matcher.group(1));
                String unit = matcher.group(2);

                switch (unit) {
                    case "s":
                        totalSeconds += number;
                        break;
                    case "m":
                        totalSeconds += number * 60;
                        break;
                    case "h":
                        totalSeconds += number * 60 * 60;
                        break;
                }
            }

            if(hasValidInput){
                Utils.getPlantsById(plantId).harvestTime = totalSeconds;
                ConfigManager.saveDropDataConfig();

                p.sendMessage("§a" + Utils.lang("gui.acceptedValue"));
                p.sendTitle("§a" + Utils.lang("gui.acceptedValue"), null, 0, 40, 0);
                p.playSound(p.getLocation(), Sound.ENTITY_VILLAGER_YES, 1f, 1f);
                p.getServer().getScheduler().runTaskLater(LiteFarm.plugin, () -> new Gui().openGui(p, "toPlant=" + plantId), 10L);
            } else {
                p.sendTitle("§c" + Utils.lang("gui.invalidValue"), null, 0, 40, 0);
                p.playSound(p.getLocation(), Sound.ENTITY_VILLAGER_NO, 1f, 1f);
                p.sendMessage("§c" + Utils.lang("gui.invalidValue") + "  " + timeString);
                p.getServer().getScheduler().runTaskLater(LiteFarm.plugin, () -> new Gui().openGui(p, "toPlant=" + plantId), 10L);
            }
        }
        // The prefix carries a plant id and a drop index, so the typed value is at index 3.
        if(cmd.contains("setChance=")){
            String[] input = cmd.split("=");
            int plantId = Integer.valueOf(input[1]);
            int fruit = Integer.valueOf(input[2]);
            String chanceString = input[3];

            // Accepts 0 to 99 with any decimals, or 100 with only zeros after the point. "99.99"
            // passes, while "100.5", "5." and "-1" fail.
            boolean matches = Pattern.matches("^([0-9]{1,2}(\\.\\d+)?|100(\\.0+)?)$", chanceString);
            boolean isNumber = false;

            if(matches){
                try{
                    Float.valueOf(chanceString);
                    isNumber = true;
                } catch (Exception ignored) {}
            }

            if(matches && isNumber){
                // Stored as a fraction: "99.99" becomes 0.9999 and "50" becomes 0.5.
                Utils.getPlantsById(plantId).dropsItem.get(fruit).chance = Float.valueOf(chanceString) / 100;
                ConfigManager.saveDropDataConfig();

                p.sendMessage("§a" + Utils.lang("gui.acceptedValue"));
                p.sendTitle("§a" + Utils.lang("gui.acceptedValue"), null, 0, 40, 0);
                p.playSound(p.getLocation(), Sound.ENTITY_VILLAGER_YES, 1f, 1f);
                p.getServer().getScheduler().runTaskLater(LiteFarm.plugin, () -> new Gui().openGui(p, "toFruit=" + plantId + "=" + fruit), 10L);
            } else {
                p.sendTitle("§c" + Utils.lang("gui.invalidValue"), null, 0, 40, 0);
                p.playSound(p.getLocation(), Sound.ENTITY_VILLAGER_NO, 1f, 1f);
                p.sendMessage("§c" + Utils.lang("gui.invalidValue") + "  " + chanceString);
                p.getServer().getScheduler().runTaskLater(LiteFarm.plugin, () -> new Gui().openGui(p, "toFruit=" + plantId + "=" + fruit), 10L);
            }
        }
        if(cmd.contains("setPrice=")){
            String[] input = cmd.split("=");
            int plantId = Integer.valueOf(input[1]);
            int fruit = Integer.valueOf(input[2]);
            String priceString = input[3];

            // Accepts a positive decimal with optional leading zeros. "50", "007" and ".5" pass,
            // while "0", "-1" and "1e3" fail. Double.valueOf only confirms that the value parses.
            boolean matches = Pattern.matches("^(0*(?:[0-9]*\\.[0-9]+|[1-9][0-9]*(?:\\.[0-9]+)?))$", priceString);
            boolean isNumber = false;

            if(matches){
                try{
                    Double.valueOf(priceString);
                    isNumber = true;
                } catch (Exception ignored) {}
            }

            if(matches && isNumber){
                Utils.getPlantsById(plantId).dropsItem.get(fruit).price = Double.valueOf(priceString);
                ConfigManager.saveDropDataConfig();

                p.sendMessage("§a" + Utils.lang("gui.acceptedValue"));
                p.sendTitle("§a" + Utils.lang("gui.acceptedValue"), null, 0, 40, 0);
                p.playSound(p.getLocation(), Sound.ENTITY_VILLAGER_YES, 1f, 1f);
                p.getServer().getScheduler().runTaskLater(LiteFarm.plugin, () -> new Gui().openGui(p, "toFruit=" + plantId + "=" + fruit), 10L);
            } else {
                p.sendTitle("§c" + Utils.lang("gui.invalidValue"), null, 0, 40, 0);
                p.playSound(p.getLocation(), Sound.ENTITY_VILLAGER_NO, 1f, 1f);
                p.sendMessage("§c" + Utils.lang("gui.invalidValue") + "  " + priceString);
                p.getServer().getScheduler().runTaskLater(LiteFarm.plugin, () -> new Gui().openGui(p, "toFruit=" + plantId + "=" + fruit), 10L);
            }
        }
        // The stack size is kept as text, either one positive count such as "3" or a range such as
        // "1-3".
        if(cmd.contains("toEditStackSize=")){
            String[] input = cmd.split("=");
            int plantId = Integer.valueOf(input[1]);
            int fruit = Integer.valueOf(input[2]);
            String stackSizeString = input[3];

            // With no '-', the value must be a positive integer, leading zeros allowed. It is
            // stored exactly as typed.
            if(stackSizeString.split("-", -1).length == 1 && Pattern.matches("^0*[1-9]\\d*$", stackSizeString)){
                Utils.getPlantsById(plantId).dropsItem.get(fruit).stackSize = stackSizeString;
                ConfigManager.saveDropDataConfig();

                p.sendMessage("§a" + Utils.lang("gui.acceptedValue"));
                p.sendTitle("§a" + Utils.lang("gui.acceptedValue"), null, 0, 40, 0);
                p.playSound(p.getLocation(), Sound.ENTITY_VILLAGER_YES, 1f, 1f);
                p.getServer().getScheduler().runTaskLater(LiteFarm.plugin, () -> new Gui().openGui(p, "toFruit=" + plantId + "=" + fruit), 10L);
            } else {
                // Range form: two positive integers joined by '-'. A single value that failed the
                // first check never matches here either, so any match has a '-' for the split
                // below.
                boolean matches = Pattern.matches("^(0*[1-9]\\d*|100)(-0*[1-9]\\d*|100)?$", stackSizeString);
                boolean isNumber = false;

                if(matches){
                    String minimum = stackSizeString.split("-")[0];
                    String maximum = stackSizeString.split("-")[1];

                    try{
                        // Parsing both sides rejects bounds too large for an int, such as
                        // "1-99999999999".
                        Integer.parseInt(minimum);
                        Integer.parseInt(maximum);
                        isNumber = true;
                    } catch (Exception ignored) {}
                }
                if(matches && isNumber){
                    Utils.getPlantsById(plantId).dropsItem.get(fruit).stackSize = stackSizeString;
                    ConfigManager.saveDropDataConfig();

                    p.sendMessage("§a" + Utils.lang("gui.acceptedValue"));
                    p.sendTitle("§a" + Utils.lang("gui.acceptedValue"), null, 0, 40, 0);
                    p.playSound(p.getLocation(), Sound.ENTITY_VILLAGER_YES, 1f, 1f);
                    p.getServer().getScheduler().runTaskLater(LiteFarm.plugin, () -> new Gui().openGui(p, "toFruit=" + plantId + "=" + fruit), 10L);
                } else {
                    p.sendTitle("§c" + Utils.lang("gui.invalidValue"), null, 0, 40, 0);
                    p.playSound(p.getLocation(), Sound.ENTITY_VILLAGER_NO, 1f, 1f);
                    p.sendMessage("§c" + Utils.lang("gui.invalidValue") + "  " + stackSizeString);
                    p.getServer().getScheduler().runTaskLater(LiteFarm.plugin, () -> new Gui().openGui(p, "toFruit=" + plantId + "=" + fruit), 10L);
                }
            }
        }
        if(cmd.contains("setLimit=")){
            String[] input = cmd.split("=");
            int plantId = Integer.valueOf(input[1]);
            String limitString = input[2];

            // The pattern allows a decimal part such as "50.5", but Integer.valueOf then throws on
            // it. Only whole numbers from 0 to 100 are saved.
            boolean matches = Pattern.matches("^(\\d{1,2}|100)(\\.\\d+)?$", limitString);
            boolean isNumber = false;

            if(matches){
                try{
                    Integer.valueOf(limitString);
                    isNumber = true;
                } catch (Exception ignored) {}
            }

            if(matches && isNumber){
                Utils.getPlantsById(plantId).limit = Integer.valueOf(limitString);
                ConfigManager.saveDropDataConfig();

                p.sendMessage("§a" + Utils.lang("gui.acceptedValue"));
                p.sendTitle("§a" + Utils.lang("gui.acceptedValue"), null, 0, 40, 0);
                p.playSound(p.getLocation(), Sound.ENTITY_VILLAGER_YES, 1f, 1f);
                p.getServer().getScheduler().runTaskLater(LiteFarm.plugin, () -> new Gui().openGui(p, "toPlant=" + plantId), 10L);
            } else {
                p.sendTitle("§c" + Utils.lang("gui.invalidValue"), null, 0, 40, 0);
                p.playSound(p.getLocation(), Sound.ENTITY_VILLAGER_NO, 1f, 1f);
                p.sendMessage("§c" + Utils.lang("gui.invalidValue") + "  " + limitString);
                p.getServer().getScheduler().runTaskLater(LiteFarm.plugin, () -> new Gui().openGui(p, "toPlant=" + plantId), 10L);
            }
        }
        // The prefix holds a biome-category index, and the typed text is a region name. The
        // WorldGuard plugin must be loaded.
        if(cmd.contains("addRegion=")){
            String[] input = cmd.split("=");

            if(Bukkit.getServer().getPluginManager().getPlugin("WorldGuard") == null){
                p.sendMessage(Utils.lang("gui.chat.supportOnly") + ": §cWorldGuard");
                p.sendTitle("§c" + Utils.lang("gui.chat.supportOnly") + ": §cWorldGuard", null, 0, 40, 0);
                p.playSound(p.getLocation(), Sound.ENTITY_VILLAGER_NO, 1f, 1f);
                p.getServer().getScheduler().runTaskLater(LiteFarm.plugin, () -> new Gui().openGui(p, "toCatBiomes=" + input[1]), 10L);
                return;
            } else {
                // Asks WorldGuardManager whether the named region exists for this player before
                // anything is stored.
                if(!WorldGuardManager.isRegion(p, input[2])){
                    p.sendMessage(Utils.lang("gui.chat.regionNotFound") + ": §c" + input[2]);
                    p.sendTitle("§c" + Utils.lang("gui.chat.regionNotFound") + ": §c" + input[2], null, 0, 40, 0);
                    p.playSound(p.getLocation(), Sound.ENTITY_VILLAGER_NO, 1f, 1f);
                    p.getServer().getScheduler().runTaskLater(LiteFarm.plugin, () -> new Gui().openGui(p, "toCatBiomes=" + input[1]), 10L);
                    return;
                } else {
                    int index = 0;
                    // A region may belong to only one category. Any category already listing it,
                    // including the target, blocks the add and has its index reported.
                    for(Data.BiomesId biomesId : LiteFarm.data.biomesIds){
                        if(biomesId.regionsList.contains(input[2])){
                            p.sendMessage(Utils.lang("gui.chat.regionUsed") + ": §c" + index);
                            p.sendTitle(Utils.lang("gui.chat.regionUsed") + ": §c" + index, null, 0, 40, 0);
                            p.playSound(p.getLocation(), Sound.ENTITY_VILLAGER_NO, 1f, 1f);
                            p.getServer().getScheduler().runTaskLater(LiteFarm.plugin, () -> new Gui().openGui(p, "toCatBiomes=" + input[1]), 10L);
                            return;
                        }
                        index++;
                    }
                    // The category index is parsed only here, once every check has passed.
                    LiteFarm.data.biomesIds.get(Integer.valueOf(input[1])).regionsList.add(input[2]);

                    p.sendTitle("§a" + Utils.lang("gui.acceptedValue"), null, 0, 40, 0);
                    p.playSound(p.getLocation(), Sound.ENTITY_VILLAGER_YES, 1f, 1f);
                    ConfigManager.saveDropDataConfig();
                    p.getServer().getScheduler().runTaskLater(LiteFarm.plugin, () -> new Gui().openGui(p, "toCatBiomes=" + input[1]), 10L);
                }
            }
        }

    }
    /**
     * LOWEST priority runs this handler early among listeners, so the reply is cancelled and not
     * shown as chat.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onPlayerChat(AsyncPlayerChatEvent e){
        // Color codes are stripped so the value is parsed as plain text.
        String msg = ChatColor.stripColor(e.getMessage());
        String pName = e.getPlayer().getName();

        if(stack.containsKey(pName)){
            e.setCancelled(true);
            String cmd = stack.get(pName) + "=" + msg;
            // Removing the entry stops the countdown on its next tick and makes a second message
            // ordinary chat.
            stack.remove(pName);
            // This event fires off the main thread, so runCmd, which edits data and opens GUIs, is
            // scheduled onto the server thread.
            Bukkit.getScheduler().runTask(LiteFarm.plugin, () -> runCmd(e.getPlayer(), cmd));
        }
    }
}
