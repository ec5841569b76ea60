package me.jalravik.discordintegration.Commands;

import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

/**
 * Offers "reload" for the first argument of /discordintegration while it matches what was typed.
 */
public class DiscordIntegrationTabCompletion implements TabCompleter {

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        if (args.length == 1 && "reload".startsWith(args[0])) {
            return List.of("reload");
        }
        return List.of();
    }

}
