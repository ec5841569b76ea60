/*
 * Translates ampersand colour codes in text into Bukkit chat colours.
 */
package me.jalravik.discordintegration.Utils;

import org.bukkit.ChatColor;

public class ConvertColour {

    public static String ConvertColour(String text) {
        return ChatColor.translateAlternateColorCodes('&',text);
    }

}
