/*
 * Checks that each bundled language file has the same keys in the same order as the English one,
 * and that /lfarm lang switches chat and menu text, saves the choice to config.json and keeps it
 * across a restart. It also checks that /lfarm headData prints the held head as Base64 that
 * decodes back to the same item. Tests that need it set ConfigManager.isFileExist to true, and the
 * after-each hook resets it.
 */
package com.vellalin.litefarm;

import com.vellalin.litefarm.managers.ConfigManager;
import com.vellalin.litefarm.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Jobs 19 and 20: /lfarm lang with the six language files, and /lfarm headData. */
class LanguageTest extends ServerHarness {

    @AfterEach
    void closeLicence() {
        // Resets the flag after each test so a test that set it to true cannot leak into the next
        // one.
        ConfigManager.isFileExist = false;
    }

    static LinkedHashMap<String, String> read(String code) throws Exception {
        // Reads the JSON from the classpath under /lang/, decoded as UTF-8.
        try (InputStreamReader in = new InputStreamReader(LiteFarm.class.getResourceAsStream("/lang/" + code + ".json"), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, new TypeToken<LinkedHashMap<String, String>>() {}.getType());
        }
    }

    @Test
    void everyLanguageFileHoldsEveryKeyOfEnglish() throws Exception {
        List<String> keys = new ArrayList<>(read("EN_en").keySet());
        for (String code : List.of("RU_ru", "UA_ua", "ZH_cn", "CS_cz", "VI_vn")) {
            // LinkedHashMap keeps the file's key order, so this fails on a missing key, an extra
            // key or a reordered key, and the code names the file that failed.
            assertEquals(keys, new ArrayList<>(read(code).keySet()), code);
        }
    }

    @Test
    void langSwitchesMessagesAndMenuIsSavedAndComesBackAfterRestart() throws Exception {
        ConfigManager.isFileExist = true;
        assertPrinted(run("/lfarm lang Русский"), "chat: Язык установлен: RU_ru");
        assertPrinted(run("/lfarm menu", "view"), "Настройки");
        assertTrue(Files.readString(Path.of("plugins/LiteFarm/config.json")).contains("\"lang\": \"RU_ru\""));
        run("close", "restart");
        // After the restart the reply is still Russian, so the language was loaded back from
        // config.json.
        assertPrinted(run("/lfarm reload"), "chat: Конфигурация перезагружена");
        assertPrinted(run("/lfarm lang Tiếng Việt"), "chat: Đã đặt ngôn ngữ: VI_vn");
        // A name that matches no language falls back to EN_en.
        assertPrinted(run("/lfarm lang Klingon"), "chat: Language set: EN_en");
        assertPrinted(run("/lfarm menu", "view"), "Settings");
    }

    @Test
    void headDataGivesTheHeldHeadsBase64ToCopy() {
        ConfigManager.isFileExist = true;
        List<String> printed = run("hold PLAYER_HEAD", "/lfarm headData");
        // Without MULTILINE, ^ and $ anchor the whole joined text, and . does not cross a newline,
        // so this matches only when the one printed line is the clipboard chat line.
        Matcher m = Pattern.compile("^chat: .*\\[COPY_TO_CLIPBOARD: (\\S+)]$").matcher(String.join("\n", printed));
        assertTrue(m.find(), printed::toString);
        assertEquals(Bukkit.getPlayer("Steve").getInventory().getItemInMainHand(), Utils.itemStackFromBase64(m.group(1)));
        // A held item that is not a head prints nothing at all.
        assertEquals(List.of(), run("hold STONE", "/lfarm headData"));
    }
}
