/*
 * Sends chat messages to players and command senders, using LiteCore.plugin_prefix as a template
 * in which %msg% marks where the text goes.
 */
package com.vellalin.litecore.managers;

import com.vellalin.litecore.LiteCore;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class MessageManager {
    /**
     * Clicking the text makes the player run command, and hovering shows hoverText. The player
     * also hears an experience-orb sound at volume 1 and pitch 2.
     */
    public static void sendClickMessage(Player player, String text, String hoverText, String command) {
        TextComponent textComponent = new TextComponent(text);
        textComponent.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, command));
        TextComponent hoverComponent = new TextComponent(hoverText);
        textComponent.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new BaseComponent[]{hoverComponent}));
        player.spigot().sendMessage(textComponent);
        player.playSound(player.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1, 2);
    }

    /**
     * With a prefix of "[LC] %msg%" and text "Hi", the player sees "[LC] Hi". The CommandSender
     * overload formats the same way and also reaches the console.
     */
    public static void sendMessage(Player player, String text) {
        player.sendMessage(LiteCore.plugin_prefix.replace("%msg%", text));
    }

    public static void sendMessage(CommandSender sender, String text) {
        sender.sendMessage(LiteCore.plugin_prefix.replace("%msg%", text));
    }
}
