// Part of the stand-in Minecraft server: the canonical text of an item stack (JSON, keys in a fixed order),
// which BukkitObjectOutputStream writes and equality compares.
package standin;

import java.io.Serializable;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public final class ItemCodec {
    private static final Gson GSON = new Gson();

    private ItemCodec() {
    }

    public record Serialized(String text) implements Serializable {
    }

    public static String encode(ItemStack item) {
        JsonObject json = new JsonObject();
        json.addProperty("type", item.getType().name());
        json.addProperty("amount", item.getAmount());
        if (item.hasItemMeta()) json.add("meta", GSON.toJsonTree(item.getItemMeta()));
        return json.toString();
    }

    public static ItemStack decode(String text) {
        JsonObject json = GSON.fromJson(text, JsonObject.class);
        ItemStack item = new ItemStack(Material.valueOf(json.get("type").getAsString()), json.get("amount").getAsInt());
        if (json.has("meta")) item.setItemMeta(GSON.fromJson(json.get("meta"), Meta.class));
        return item;
    }
}
