/*
 * Binds a page builder to a title and holder, so gen rebuilds an inventory on each call by passing
 * both to PageInterface.create.
 */
package com.vellalin.litefarm.gui;

import org.bukkit.inventory.Inventory;

public class Page {
    PageInterface pageInterface;
    String title;
    Gui.CustomInventoryHolder holder;

    public Page(PageInterface pageInterface, String title, Gui.CustomInventoryHolder holder) {
        this.pageInterface = pageInterface;
        this.title = title;
        this.holder = holder;
    }

    public Inventory gen() {
        return pageInterface.create(title, holder);
    }
}
