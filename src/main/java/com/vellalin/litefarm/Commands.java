/*
 * Handles the /lfarm command and its tab completion. The set, reload and giveSeed subcommands are
 * checked first and work for any sender, including the console; every other path needs a Player.
 * For players the handler then clears their ChatManager wait, stops with a notice if ConfigManager
 * reports no file, and dispatches on args[0] to info, menu, lang, sell or headData. Tab completion
 * suggests only permitted subcommands, plus language names after lang.
 */
package com.vellalin.litefarm;

import com.vellalin.litecore.managers.MessageManager;
import com.vellalin.litefarm.API.API;
import com.vellalin.litefarm.economy.EconomyProvider;
import com.vellalin.litefarm.gui.Gui;
import com.vellalin.litefarm.managers.ChatManager;
import com.vellalin.litefarm.managers.ConfigManager;
import com.vellalin.litefarm.managers.Data;
import com.vellalin.litefarm.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class Commands implements CommandExecutor, TabCompleter {

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // set is handled before the Player check so the console can use it; without the permission
        // it returns silently.
        if (args.length > 0 && args[0].equals("set")) {
            if (!sender.hasPermission("vellalin.command.lfarm.set")) return true;
            // ID, X,Y,Z and a timer are required, and a fifth replace-below flag is optional; "set
            // 3 25,125,10 60 true" passes plant 3, block (25,125,10), timer 60 and true to
            // API.setPlant.
            if (args.length < 4) {
                MessageManager.sendMessage(sender, "§cCommand: §a/lfarm set ID X,Y,Z");
                MessageManager.sendMessage(sender, "§cExample: §a/lfarm set 3 25,125,10");
                return true;
            }
            int id = Integer.parseInt(args[1]);
            // Coordinates arrive as one comma-separated argument with no spaces, and its first
            // three parts are parsed as integers.
            String[] point = args[2].split(",");
            int x = Integer.parseInt(point[0]);
            int y = Integer.parseInt(point[1]);
            int z = Integer.parseInt(point[2]);
            int timer = Integer.parseInt(args[3]);
            boolean replaceBlockBelow = false;
            if (args.length >= 5)
                replaceBlockBelow = Boolean.parseBoolean(args[4]);

            // A player targets the block in their own world; the console uses the server's first
            // world.
            API.setPlant(Utils.getPlantsById(id),(sender instanceof Player ? ((Player) sender).getWorld() : Bukkit.getWorlds().get(0)).getBlockAt(x,y,z),timer,replaceBlockBelow);

            return true;
        }
        if (args.length > 0 && args[0].equals("reload")) {
            if (sender.hasPermission("vellalin.command.lfarm.reload")) {
                // Any exception while reloading is reported with the cfgUpdateErr message instead
                // of propagating.
                try {
                    ConfigManager.load();
                    sender.sendMessage(Utils.lang("chat.cfgUpdate"));
                } catch (Exception e) {
                    sender.sendMessage(Utils.lang("chat.cfgUpdateErr"));
                }
            }
            return true;
        }
        // giveSeed matches case-insensitively and needs a player, a plant ID and an amount; with
        // fewer arguments it falls through to the player-only handling below.
        if (args.length > 3 && args[0].equalsIgnoreCase("giveSeed")) {
            if (sender.hasPermission("vellalin.command.lfarm.giveSeed")) {
                Player player = Bukkit.getPlayer(args[1]);
                if (player == null) {
                    sender.sendMessage("Player not found");
                    // Returning false makes Bukkit show the command's usage text after this
                    // message.
                    return false;
                }
                Data.Plant plant = Utils.getPlantsById(Integer.parseInt(args[2]));
                if (plant == null) {
                    sender.sendMessage("Plant not found");
                    return false;
                }

                int amount = Integer.parseInt(args[3]);
                // The seed item is rebuilt from the plant's stored Base64 data, and its stack size
                // is set to the requested amount before it is added.
                ItemStack item = Utils.itemStackFromBase64(plant.seedBase64);
                item.setAmount(amount);
                player.getInventory().addItem(item);
            }

            return true;
        }

        // Every branch below casts sender to Player, so console senders stop here.
        if (!(sender instanceof Player)) {
            LiteFarm.plugin.getLogger().log(Level.INFO, "Console commands are not supported");
            return false;
        }

        ChatManager.removeWait((Player) sender);

        // Without the config file flag, players get only this notice and no subcommand runs.
        if (!ConfigManager.isFileExist) {
            ((Player) sender).sendMessage(Utils.lang("§3To use §aLiteFarm§3, you need to get a license key in the discord channel §chttps://support.example/invite"));
            return true;
        }

        if (args.length == 0) {
            sendInfo(sender);
            return true;
        }

        if (args.length == 1) {
            // A player without the menu permission falls through the remaining checks, and the
            // command ends with no message.
            if (args[0].equals("menu") && sender.hasPermission("vellalin.command.lfarm.menu")) {
                Player p = (Player) sender;
                Gui gui = new Gui();
                gui.openGui(p, null);
                return true;
            }
        }

        if (args[0].equals("lang") && sender.hasPermission("vellalin.command.lfarm.lang")) {
            if (args.length > 1) {
                String lang = "EN_en";
                // The language name is rebuilt from all words after lang, so multi-word names like
                // "Tiếng Việt" match; unknown names, "English" among them, keep the EN_en default.
                switch (String.join(" ", List.of(args).subList(1, args.length))) {
                    case "Русский":
                        lang = "RU_ru";
                        break;
                    case "Український":
                        lang = "UA_ua";
                        break;
                    case "简体中文":
                        lang = "ZH_cn";
                        break;
                    case "Tiếng Việt":
                        lang = "VI_vn";
                        break;
                    case "Čeština":
                        lang = "CS_cz";
                        break;
                }

                Player p = (Player) sender;
                try (BufferedReader in = new BufferedReader(
                            new InputStreamReader(LiteFarm.class.getResourceAsStream("/lang/" + lang +".json"), "UTF8"))) {

                    LiteFarm.langData = new Gson().fromJson(in, new TypeToken<Map<String, String>>() {}.getType());

                    LiteFarm.mainConfig.lang = lang;
                    ConfigManager.saveMainConfig();
                    p.sendMessage(LiteFarm.langData.get("settings.setLang") + ": " + lang);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        // The lang branch has no return, but no later check matches it, so it ends at the final
        // return true.
        if (args[0].equals("sell")) {
            // Without the sell permission the player sees the plugin info instead of an error.
            if (!sender.hasPermission("vellalin.command.lfarm.sell")) {
                sendInfo(sender);
                return true;
            }
            EconomyProvider.openGui((Player) sender);
            return true;
        }

        // Sends a clickable message that copies the Base64 data of the held player head to the
        // clipboard; for any other held item nothing is sent.
        if (args[0].equals("headData")) {
            Player player = (Player) sender;
            ItemStack headItem = player.getInventory().getItemInMainHand();
            if (headItem.getType() == Material.PLAYER_HEAD) {
                String base64 = Utils.itemStackToBase64(headItem);
                TextComponent message = new TextComponent("COPY_HEAD");
                message.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new BaseComponent[]{new TextComponent( "COPY" )}));
                message.setClickEvent(new ClickEvent(ClickEvent.Action.COPY_TO_CLIPBOARD, base64));
                player.spigot().sendMessage(message);

            }
        }
        return true;
    }

    private static void sendInfo(CommandSender sender) {
        if (sender instanceof Player) {
            Player player = (Player) sender;
            player.sendMessage("§2Running §b" + LiteFarm.plugin.getName() + " §6v" + LiteFarm.plugin.getDescription().getVersion());
            player.sendMessage("§2Wiki: §b https://wiki.example/plugin");
            player.sendMessage("§2Support: §b https://support.example/invite");
        }
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String s, String[] args) {
        List<String> result = new ArrayList<>();
        // First-word suggestions cover only sell, menu, reload and lang, each when permitted; set,
        // giveSeed and headData are never suggested.
        if (args.length == 1) {
            if (sender.hasPermission("vellalin.command.lfarm.sell")) {
                result.add("sell");
            }
            if (sender.hasPermission("vellalin.command.lfarm.menu")) {
                result.add("menu");
            }

            if (sender.hasPermission("vellalin.command.lfarm.reload")) {
                result.add("reload");
            }

            if (sender.hasPermission("vellalin.command.lfarm.lang")) {
                result.add("lang");
            }
        }

        if (args.length == 2) {
            // "English" is offered although the lang switch has no case for it; it reaches the
            // EN_en default.
            if (args[0].equals("lang") && sender.hasPermission("vellalin.command.lfarm.lang")) {
                result.add("English");
                result.add("Русский");
                result.add("Український");
                result.add("简体中文");
                result.add("Čeština");
                result.add("Tiếng Việt");
            }
        }

        return result;
    }
}
