/* Stand-in for the Bukkit API's chat colours. */
package org.bukkit;

import java.util.regex.Pattern;

public final class ChatColor {

    /**
     * Turns altColorChar before a colour or format code (0-9, a-f, k-o, r) into '§'.
     */
    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        return textToTranslate.replaceAll(Pattern.quote(String.valueOf(altColorChar)) + "(?=[0-9a-fk-or])", "\u00a7");
    }
}
