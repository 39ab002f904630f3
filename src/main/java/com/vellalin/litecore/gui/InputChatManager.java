/*
 * Asks a player for one chat answer and returns it through a future. getMessage stores the
 * instance in stack under the player's UUID, closes their inventory, sends the prompt and starts a
 * once-per-second countdown title. GuiEvent's chat handler removes the entry and calls onMessage.
 * The future then completes with the typed text if it passes the type check, or with null when the
 * text is invalid or time runs out.
 */
package com.vellalin.litecore.gui;

import com.vellalin.litecore.LiteCore;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class InputChatManager {
    /**
     * Holds at most one pending prompt per player. A newer getMessage replaces the entry, and the
     * older countdown then stops itself.
     */
    public static final ConcurrentHashMap<String, InputChatManager> stack = new ConcurrentHashMap<>();

    private CompletableFuture<String> future;
    /**
     * Counted in seconds, dropping by one on each timer run.
     */
    private int timeOut = 30;
    private String uuid;
    private Player player;

    List<String> config;
    String type;

    public InputChatManager(List<String> config) {
        this.config = config;
    }

    public InputChatManager(List<String> config, int timeOut) {
        this.config = config;
        // The first timer run fires with no delay and decrements at once, so the added 1 makes the
        // first title show the requested value. For example, 10 is stored as 11 and the first
        // title shows 10.
        this.timeOut = timeOut+1;
    }

    /**
     * config needs at least five entries, because indices 0 to 4 are read.
     */
    public CompletableFuture<String> getMessage(Player player, String type) {
        this.player = player;
        this.type = type;
        future = new CompletableFuture<>();
        uuid = player.getUniqueId().toString();
        stack.put(player.getUniqueId().toString(), this);
        player.closeInventory();
        player.playSound(player.getLocation(), Sound.ITEM_BOOK_PAGE_TURN, 1f, 1f);
        player.sendMessage(config.get(0));
        new BukkitRunnable() {
            @Override
            public void run() {
                timeOut--;
                // Stops the countdown once the answer has been taken from stack or a newer prompt
                // has replaced this one.
                if (stack.get(player.getUniqueId().toString()) != InputChatManager.this) {
                    cancel();
                    return;
                }
                player.sendTitle(InputChatManager.this.config.get(1), InputChatManager.this.config.get(2).replace("%time%", String.valueOf(timeOut)), 0, 40, 0);
                // With the default 30, the count reaches 0 on the 30th run, about 29 seconds in.
                // onMessage(null) then reports failure and completes with null.
                if (timeOut == 0) {
                    stack.remove(player.getUniqueId().toString());
                    cancel();
                    onMessage(null);
                }
            }
        }.runTaskTimer(LiteCore.secondPlugin, 0, 20);
        return future;

    }

    /**
     * Called either from the asynchronous chat handler or from the timer task. Type names match
     * case-sensitively, and the future completes before the feedback is shown.
     */
    public void onMessage(String message) {
        if (message == null) {
            sendBad("");
            removeFromStack();
            future.complete(null);
            return;
        }
        if(type.equals("INT")) {
            try {
                Integer.parseInt(message);
                future.complete(message);
                sendGood();
            }catch (Exception e) {
                future.complete(null);
                sendBad(": " + message);
            }
        } else if (type.equals("DOUBLE")) {
            try {
                Double.parseDouble(message);
                future.complete(message);
                sendGood();
            }catch (Exception e) {
                future.complete(null);
                sendBad(": " + message);
            }
        } else if (type.equals("MATERIAL")) {
            try {
                // The check uses the upper-cased name, but the original text is returned, so
                // "stone" is accepted and returned as "stone".
                Material.valueOf(message.toUpperCase());
                future.complete(message);
                sendGood();
            }catch (Exception e) {
                future.complete(null);
                sendBad(": " + message);
            }
        } else if (type.equals("LOCATION")) {
            try {
                // Needs at least three comma-separated integers. "1,2,3" and "1,2,3,4" pass, while
                // "1, 2, 3" fails because of the spaces.
                String[] cords = message.split(",");
                Integer.parseInt(cords[0]);
                Integer.parseInt(cords[1]);
                Integer.parseInt(cords[2]);
                future.complete(message);
                sendGood();
            }catch (Exception e) {
                future.complete(null);
                sendBad(": " + message);
            }
        } else if (type.equals("SOUND")) {
            try {
                // Only the part before the first colon is checked, so "ENTITY_VILLAGER_YES:1:1"
                // passes whatever follows.
                Sound.valueOf(message.toUpperCase().split(":")[0]);
                future.complete(message);
                sendGood();
            }catch (Exception e) {
                future.complete(null);
                sendBad(": " + message);
            }
        } else {
            // Any type not listed above accepts any text.
            future.complete(message);
            sendGood();
        }
        // Also clears the entry when onMessage was reached without the chat handler having removed
        // it.
        removeFromStack();
    }

    private void removeFromStack() {
        stack.remove(uuid);
    }

    private void sendGood() {
        player.sendTitle(config.get(3), "", 0, 40, 0);
        player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_YES, 1f, 1f);
    }

    /**
     * Shows the failure text as a title and in chat with the given suffix, for example ": abc".
     */
    private void sendBad(String msg) {
        player.sendTitle(config.get(4), "", 0, 40, 0);
        player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_NO, 1f, 1f);
        player.sendMessage(config.get(4) + msg);
    }
}
