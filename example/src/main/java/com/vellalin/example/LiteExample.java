package com.vellalin.example;

import com.vellalin.litecore.LiteCore;
import com.vellalin.litecore.gui.GuiEvent;
import com.vellalin.litecore.gui.GuiInterface;
import com.vellalin.litecore.gui.InitMessages;
import com.vellalin.litecore.gui.InputChatManager;
import com.vellalin.litecore.gui.builder.GuiData;
import com.vellalin.litecore.managers.BossBarManager;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.java.JavaPlugin;

/** LiteCore's example: settings and customization files, a GUI from them, a chat prompt and a boss bar. */
public final class LiteExample extends JavaPlugin implements CommandExecutor, GuiInterface {

    @Override
    public void onEnable() {
        // LiteCore is set up first, because the lines below and onCommand read its mainConfig and
        // customization.
        LiteCore.init(this, LiteExample.class);
        LiteCore.mainConfig.load();
        // GuiEvent hands clicks on inventories listed in inventoryClassMap to their action. It
        // also cancels drags onto them.
        getServer().getPluginManager().registerEvents(new GuiEvent(), this);
        getCommand("example").setExecutor(this);
    }

    /** /example: the menu of data/customization.json, its placeholders filled, the crops a list over its slots. */
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage("Only players can open the menu");
            return true;
        }
        GuiData data = new GuiData();
        data.put("%player%", player.getName());
        // GuiData hands out a repeated placeholder's values in turn, so the three crops fill three
        // slots in order.
        String[][] crops = {{"Wheat", "5"}, {"Carrot", "3"}, {"Potato", "2"}};
        for (String[] crop : crops) {
            data.put("%crop%", crop[0]);
            data.put("%price%", crop[1]);
        }
        // The list marker ends both lists, so slots past the third crop stay empty instead of
        // repeating a value.
        data.put("%crop%", GuiData.list);
        data.put("%price%", GuiData.list);
        Inventory inventory = LiteCore.customization.guis.get("menu").init(data, player);
        player.openInventory(inventory);
        // Mapped after opening, keyed by this very inventory, so clicks on it reach action below.
        GuiEvent.inventoryClassMap.put(inventory, this);
        return true;
    }

    /** A click on the menu (its open:, command: and sound are LiteCore's): "ask" asks a whole number for a boss bar. */
    @Override
    public void action(InventoryClickEvent event, String gui) {
        if (!"ask".equals(gui)) return;
        Player player = (Player) event.getWhoClicked();
        // The prompt shows "12" as its example and gives up after 5 seconds. A refused or late
        // answer completes with null, and then no boss bar is shown.
        new InputChatManager(InitMessages.getInputConfig("12"), 5).getMessage(player, "INT").thenAccept(value -> {
            if (value != null) BossBarManager.showBossBar(player, "Your number: " + value, "GREEN", "SOLID", 1);
        });
    }
}
