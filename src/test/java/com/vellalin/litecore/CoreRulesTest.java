/*
 * Runs without a server against LiteCore's static helpers; each case gives an input and the exact
 * expected result.
 */
package com.vellalin.litecore;

import com.vellalin.litecore.gui.builder.GuiData;
import com.vellalin.litecore.items.ItemEdit;
import com.vellalin.litecore.managers.ColorManager;
import com.vellalin.litecore.managers.NumbersManager;
import com.vellalin.litecore.timeutils.TimeUtil;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** LiteCore's pure rules: colours, time, numbers and the placeholder data of GUIs. */
class CoreRulesTest {

    @Test
    void hexPlaceholdersBecomeChatColours() {
        // Upper- and lower-case hex digits both convert: "§x" followed by each digit with its own
        // §. "{#12}" has too few digits and is left as it is.
        assertEquals("a§x§F§F§0§0§0§0b§x§0§0§0§0§f§fc {#12}", ColorManager.setMultiplyHexColor("a{#FF0000}b{#0000ff}c {#12}"));
        assertNull(ColorManager.setMultiplyHexColor(null));
    }

    @Test
    void timeIsFormattedWithDaysHoursMinutesAndSeconds() {
        // Seconds always have two digits, and larger units appear only when needed: 3661 is 1 h 1
        // min 1 s, giving "1:1:01", and 93600 is 1 day 2 h, giving "1:2:0:00". A negative time
        // gives "ERROR".
        assertEquals("0:05", TimeUtil.formatTime(5));
        assertEquals("1:1:01", TimeUtil.formatTime(3661));
        assertEquals("1:2:0:00", TimeUtil.formatTime(93600));
        assertEquals("ERROR", TimeUtil.formatTime(-1));
    }

    @Test
    void numbersRoundAndShowAsIntegersWhereWhole() {
        // 2.345 rounds up to 2.35 at two places.
        assertEquals(2.35, NumbersManager.roundDouble(2.345, 2));
        assertEquals("3", NumbersManager.getDoubleOrInt(3.0));
        assertEquals("3.5", NumbersManager.getDoubleOrInt(3.5));
        // A fraction is shown as a whole percent: 0.5 gives "50".
        assertEquals("50", NumbersManager.doubleToPercent(0.5));
        // A chance of 100 always succeeds and a negative chance never does.
        assertTrue(NumbersManager.coinFlip(100));
        assertFalse(NumbersManager.coinFlip(-1));
    }

    @Test
    void damagePastAToolsMaximumStaysAtTheMaximum() {
        ItemStack shears = ItemEdit.addDamage(new ItemStack(Material.SHEARS), 300);
        // Damage of 300, more than shears can take, stops at their maximum durability.
        assertEquals(Material.SHEARS.getMaxDurability(), ((Damageable) shears.getItemMeta()).getDamage());
    }

    @Test
    void guiDataHandsOutRepeatedValuesInTurnAndListsOnce() {
        GuiData data = new GuiData();
        data.put("%name%", "a");
        data.put("%name%", "b");
        // Without the list marker, a repeated placeholder keeps returning its first value, and the
        // name may be given with or without its percent signs.
        assertEquals("a", data.get("name"));
        assertEquals("a", data.get("%name%"));
        // isData finds a known placeholder inside longer text.
        assertTrue(data.isData("x %name% y"));
        assertFalse(data.isData("%other%"));

        data.put("%list%", "one");
        data.put("%list%", "two");
        data.put("%list%", GuiData.list);
        // With GuiData.list after the values, each get hands out the next value in turn and then
        // null once they run out.
        assertEquals("one", data.get("list"));
        assertEquals("two", data.get("list"));
        assertNull(data.get("list"));
    }
}
