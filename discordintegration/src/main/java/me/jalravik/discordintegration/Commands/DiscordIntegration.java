/*
 * Answers the plugin's one admin command, sending each reply through ConvertColour so its '&'
 * colour codes show in colour.
 */
package me.jalravik.discordintegration.Commands;

import me.jalravik.discordintegration.Main;
import me.jalravik.discordintegration.Utils.ConvertColour;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 * /discordintegration reload re-reads config.yml; anything else answers with the usage.
 */
public class DiscordIntegration implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // The match is exact and case-sensitive, so "Reload" or "reload now" gets the usage reply
        // instead.
        if (args.length == 1 && args[0].equals("reload")) {
            Main.getInstance().reloadConfig();
            sender.sendMessage(ConvertColour.ConvertColour("&aThe config has been reloaded."));
        } else {
            sender.sendMessage(ConvertColour.ConvertColour("&cUsage: /discordintegration reload"));
        }
        // Returning true in both branches keeps Bukkit from also sending the usage text from
        // plugin.yml.
        return true;
    }

}
