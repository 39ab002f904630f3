/*
 * Plain data holders for the farming plugin: global settings, GUI bar strings, biome groups,
 * fertilizers, plant definitions with their drops, and the per-crop runtime state that TimeManager
 * counts down. Plant definitions are matched by their encoded seed alone, while runtime states are
 * matched by plant id plus UUID, so a ShortPlant can key the LiteFarm.limitMap counters. DropData
 * bundles the three definition lists.
 */
package com.vellalin.litefarm.managers;

import com.vellalin.litecore.nbt.Base64Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.block.Biome;
import org.bukkit.inventory.ItemStack;

public class Data implements Serializable {

    public static class MainConfig {
        public String licenseKey = "";
        public String lang = "EN_en";
        /**
         * Counted in runs of TimeManager's 20-tick timer; the configs are saved once the run
         * counter exceeds this value.
         */
        public int autoSave = 300;
        public boolean spawnEntityFromEgg = false;
        public boolean autoSetBlock = false;
        public boolean harvestClick = false;
        public boolean autoSpawnEntity = false;
        public boolean harvestToPrivate = false;
        public boolean moveToInventory = false;
        public boolean action_bar = false;
    }

    public static class GuiCustomization {
        public String leftBorderFertilizer = "§2🌿 ";
        public String fertilizerLight = "§2§m ";
        public String fertilizerDark = "§8§m ";
        public String rightBorderFertilizer = " §2🌿";

        public String leftBorderWater = "§9🌢 ";
        public String waterLight = "§9§m ";
        public String waterDark = "§8§m ";
        public String rightBorderWater = " §9🌢";

        public String title = "%gui.timeHarvest%%time%";
    }

    public static class BiomesId {
        public String name;
        public ArrayList<Biome> biomesList = new ArrayList<>();
        public List<String> regionsList = new ArrayList<>();
        public ArrayList<Integer> plants = new ArrayList<>();
    }

    public static class Fertilizer {
        public int id;
        public String fertilizerBase64;
        public int recoveryTime;
        public float mod;
    }

    public static class Plant {
        public int id;
        public Material farmland;
        public Material sproutType;
        /**
         * One entry per growth stage, with the list index equal to the stage number. Entries
         * starting with "minecraft:" name a vanilla material with an optional "[age=N]" suffix;
         * any other entry goes to CustomSproutManager.
         */
        public ArrayList<String> customSprouts = new ArrayList<>();
        public String seedBase64;
        public String displayName;
        public boolean rightClickHarvest = false;
        public int harvestTime;
        public int water;
        public String waterTypeBase64;
        public int limit = 0;
        public List<String> permissions = new ArrayList<>();
        public List<String> commands = new ArrayList<>();
        public List<String> plantCommands;
        public ArrayList<Drop> dropsItem = new ArrayList<>();
        public ArrayList<Integer> fertilizer = new ArrayList<>();

        /**
         * Equality and hash use only seedBase64, so two definitions with different ids but the
         * same encoded seed compare equal; equals expects a non-null seedBase64 on the receiver.
         */
        @Override
        public int hashCode(){
            return Objects.hash(seedBase64);
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null || getClass() != obj.getClass()) return false;
            Plant that = (Plant) obj;
            return seedBase64.equals(that.seedBase64);
        }

        /**
         * Needs at least one custom sprout, since it reads the last entry.
         * "minecraft:wheat[age=7]" is cut to "minecraft:wheat", uppercased and split on the colon
         * to get WHEAT, then compared; an unknown name makes Material.valueOf throw. A non-vanilla
         * last entry always yields true.
         */
        public boolean isLastStage(Material material) {
            String sprout = this.customSprouts.get(this.customSprouts.size() - 1);

            if (sprout.startsWith("minecraft:")) {
                int index = sprout.indexOf("[");

                if (index != -1) {
                    sprout = sprout.substring(0, index);
                }

                return material.equals(Material.valueOf(sprout.toUpperCase().split(":")[1]));
            }

            return true;
        }

        public ItemStack getSeed() {
            return Base64Utils.itemStackFromBase64(seedBase64);
        }
    }

    public static class Drop {
        public long id;
        public String displayName;
        /**
         * TimeManager skips the drop unless this is above a fresh Random.nextFloat() in [0,1):
         * 0.25 passes about a quarter of the time, 1.0 always, 0 never.
         */
        public float chance;
        public int giveExp;
        public String dataBase64;
        public double price;
        public String stackSize;
        public String weight;
        public Boolean randomDuration = false;
    }

    /**
     * Mutable per-crop countdown; TimeManager decrements nowHarvestTime, nowWater and
     * nowFertilizerTime in place each run, and nowFertilizerAdder is the fractional extra progress
     * added per run while fertilizer time remains.
     */
    public static class ShortPlant implements Serializable {
        public int id;
        public int nowWater;
        public int nowHarvestTime;
        public int nowFertilizerTime;
        public float nowFertilizerAdder;
        public UUID uuid;

        /**
         * Hash and equality ignore the changing counters, so the object stays usable as a map key
         * while TimeManager updates it.
         */
        @Override
        public int hashCode(){
            return Objects.hash(id, uuid);
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null || getClass() != obj.getClass()) return false;
            ShortPlant that = (ShortPlant) obj;
            return that.id == id &&
                    Objects.equals(that.uuid, uuid);
        }
    }

    public static class DropData {
        public ArrayList<BiomesId> biomesIds = new ArrayList<>();
        public ArrayList<Fertilizer> fertilizers = new ArrayList<>();
        public ArrayList<Plant> plants = new ArrayList<>();
    }
}
