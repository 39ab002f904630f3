/*
 * Resolves translation keys against the LiteCore.customization.translation map.
 */
package com.vellalin.litecore.managers;

import com.vellalin.litecore.LiteCore;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LanguagesManager {
    /**
     * An unknown key comes back wrapped in percent signs, so "gui.title" becomes "%gui.title%" and
     * stays visible.
     */
    public static String lang(String text) {
        String replace = LiteCore.customization.translation.get(text);
        if (replace == null) {
            return "%" + text + "%";
        }
        return replace;
    }

    /**
     * Only %key% placeholders whose key starts with "gui." are replaced. The lazy regex pairs each
     * percent sign with the nearest following one.
     */
    public static String langAll(String text) {
        if (text == null) return null;
        String result = text;
        String regex = "%(.*?)%";
        Matcher matcher = Pattern.compile(regex).matcher(text);
        while (matcher.find()) {
            String placeholder = matcher.group(1);
            if (placeholder.startsWith("gui.")) {
                result = result.replace("%" + placeholder + "%", lang(placeholder));
            }
        }
        return result;
    }
}
