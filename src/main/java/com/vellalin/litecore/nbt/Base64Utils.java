/*
 * Converts one ItemStack to and from a Base64 string using Bukkit object serialization, so the
 * output of itemStackToBase64 can be passed back to itemStackFromBase64. Reading is lenient: a
 * failure yields a marked stone item. Writing is strict: a failure throws.
 */
package com.vellalin.litecore.nbt;

import com.vellalin.litecore.LiteCore;
import com.vellalin.litecore.items.ItemEdit;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.logging.Level;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.io.BukkitObjectInputStream;
import org.bukkit.util.io.BukkitObjectOutputStream;
import org.yaml.snakeyaml.external.biz.base64Coder.Base64Coder;

public class Base64Utils {

	public static ItemStack itemStackFromBase64(String data) {

		try {
			if (data == null) {
				return null;
			}

			ByteArrayInputStream inputStream = new ByteArrayInputStream(Base64Coder.decode(data));
			BukkitObjectInputStream dataInput = new BukkitObjectInputStream(inputStream);

			ItemStack itemStack = (ItemStack) dataInput.readObject();

			dataInput.close();
			return itemStack;
		} catch (Exception e) {
			LiteCore.secondPlugin.getLogger().log(Level.WARNING, e.getMessage());
			ItemStack itemStack = new ItemStack(Material.STONE);

			ItemEdit.setDisplayName(itemStack, "§cREAD_DATA_ERROR");
			ItemEdit.addLore(itemStack, "§bNewer version! Server downgrades are not supported!");
			e.printStackTrace();
			return itemStack;
		}

	}

	public static String itemStackToBase64(ItemStack itemStack) {
		try {
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			BukkitObjectOutputStream dataOutput = new BukkitObjectOutputStream(outputStream);

			dataOutput.writeObject(itemStack);

			// Closing before toByteArray flushes the object stream's buffered bytes into
			// outputStream; reading the array first could miss some of them.
			dataOutput.close();

			return new String(Base64Coder.encode(outputStream.toByteArray()));
		} catch (Exception e) {
			throw new IllegalStateException("Unable to save item stacks.", e);
		}
	}

}
