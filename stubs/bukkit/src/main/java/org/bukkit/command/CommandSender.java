/* Stand-in for the Bukkit API: whoever sent a command, and is answered. */
package org.bukkit.command;

public interface CommandSender {

    void sendMessage(String message);
}
