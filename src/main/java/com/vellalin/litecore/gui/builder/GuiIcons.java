/*
 * Holds one icon's definition as parsed by Gson: map cell id, text, look, click actions, sound and
 * data pattern.
 */
package com.vellalin.litecore.gui.builder;

import java.util.List;

public class GuiIcons {
    public String id;
    public String displayName;
    public String material;
    public String custom_model_data;
    public List<String> lore;
    public String pattern;
    public List<String> actions;
    public String sound;
}
