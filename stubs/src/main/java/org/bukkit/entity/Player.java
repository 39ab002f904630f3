// Stand-in for the Bukkit API (org.bukkit.entity.Player): only what the project and the console call.
package org.bukkit.entity;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;

/**
 * Spigot.sendMessage discards every message, which a real server would show to the player.
 */
public interface Player extends HumanEntity, OfflinePlayer {
    void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut);

    void playSound(Location location, Sound sound, float volume, float pitch);

    void playSound(Entity entity, Sound sound, float volume, float pitch);

    void giveExp(int amount);

    int getTotalExperience();

    void setOp(boolean value);

    Spigot spigot();

    class Spigot {
        public void sendMessage(BaseComponent component) {
            sendMessage(ChatMessageType.CHAT, component);
        }

        public void sendMessage(ChatMessageType position, BaseComponent... components) {
        }
    }
}
