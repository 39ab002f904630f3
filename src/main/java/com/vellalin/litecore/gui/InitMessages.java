/*
 * Builds the localized prompt texts once from LanguagesManager. getInputConfig packs them into the
 * five-entry list that InputChatManager reads by index: chat prompt, title, subtitle with %time%,
 * success text and failure text.
 */
package com.vellalin.litecore.gui;

import com.vellalin.litecore.managers.LanguagesManager;

import java.util.ArrayList;
import java.util.List;

public class InitMessages {
    public static String inputChatMessage;
    public static String inputChatTitle;
    public static String inputChatSubTitle;
    public static String inputChatGood;
    public static String inputChatBad;

    /**
     * Must run before getInputConfig. Otherwise the fields are null and appear as "null" in the
     * list.
     */
    public static void init() {
        inputChatMessage = "§b" + LanguagesManager.lang("gui.enterChat") + ". " + LanguagesManager.lang("gui.example") + ": ";
        inputChatTitle = "§b" + LanguagesManager.lang("gui.enterChat");
        inputChatSubTitle = "§3⌛ %time% ⌛";
        inputChatGood = "§a" + LanguagesManager.lang("gui.acceptedValue");
        inputChatBad = "§c" + LanguagesManager.lang("gui.invalidValue");
    }

    public static List<String> getInputConfig(String type) {
        List<String> list = new ArrayList<>();
        // The expected type or example is appended after the "example: " text.
        list.add(inputChatMessage + type);
        list.add(inputChatTitle);
        list.add(inputChatSubTitle);
        list.add(inputChatGood);
        list.add(inputChatBad);
        return list;
    }
}
