package me.jalravik.discordintegration;

import java.io.File;

import me.jalravik.discordintegration.Commands.DiscordIntegration;
import me.jalravik.discordintegration.Commands.DiscordIntegrationTabCompletion;
import me.jalravik.discordintegration.EventListeners.Join;
import me.jalravik.discordintegration.EventListeners.Leave;

import org.bukkit.plugin.java.JavaPlugin;

public final class Main extends JavaPlugin {
    private static Main instance;

    /**
     * Holds null until onEnable has run.
     */
    public static Main getInstance() {
        return instance;
    }

    @Override
    public void onEnable() {
        // Initialize instance
        instance = this;

        if (!getConfig().getString("ConfigVersion").equals("1.3")) {
            // Delete old config file and reset to default if config is outdated
            File configFile = new File(getDataFolder(), "config.yml");
            // Removing the file first lets saveDefaultConfig below write fresh defaults, because
            // it never overwrites an existing config.yml.
            configFile.delete();
            getLogger().severe("Your config file has been reset and updated to support the latest features, sorry for the inconvenience.");
        }

        // Write the default config if none exists
        getConfig().options().copyDefaults();
        // Must run after the outdated file is deleted; otherwise the old file stays on disk.
        saveDefaultConfig();

        // Register bukkit event handlers
        getServer().getPluginManager().registerEvents(new Join(), this);
        getServer().getPluginManager().registerEvents(new Leave(), this);

        // Register command executor and tab completion
        getCommand("discordintegration").setExecutor(new DiscordIntegration());
        getCommand("discordintegration").setTabCompleter(new DiscordIntegrationTabCompletion());

        // Check if webhook URL is specified in the config
        if (getConfig().getString("WebhookURL").equals("")) {
            // Only logged; the plugin still finishes enabling without a webhook URL.
            getLogger().severe("Please put your webhook URL in the config.yml");
        }

        getLogger().info("The plugin has started up!");
    }
}
