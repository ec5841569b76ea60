package me.jalravik.discordintegration;

import java.io.File;

import me.jalravik.discordintegration.Commands.DiscordIntegration;
import me.jalravik.discordintegration.Commands.DiscordIntegrationTabCompletion;
import me.jalravik.discordintegration.Events.Join;
import me.jalravik.discordintegration.Events.Leave;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Plugin entry point; the single enabled instance is exposed through getInstance for the
 * listeners.
 */
public class Main extends JavaPlugin {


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
        // Set first so that objects created below can reach the plugin through getInstance.
        instance = this;
        // Delete old config file and reset to default if config is outdated
        // Any ConfigVersion other than "1.4" deletes config.yml, discarding all user settings.
        if(!getConfig().getString("ConfigVersion").equals("1.4")) {
            File configFile = new File(getDataFolder(),"config.yml");
            // Removing the file first lets saveDefaultConfig below write fresh defaults, because
            // it never overwrites an existing config.yml.
            configFile.delete();
            getLogger().severe("Your config file has been reset and updated to support the latest features, sorry for the inconvenience.");
        }
        // Write the default config if none exists
        getConfig().options().copyDefaults();
        // Must run after the outdated file is deleted; otherwise the old file stays on disk.
        // Writes the bundled config.yml only when none exists, which is why the delete comes
        // first.
        saveDefaultConfig();
        // Read config.yml again, as the one loaded above may just have been reset.
        reloadConfig();
        // Register bukkit event handlers
        getServer().getPluginManager().registerEvents(new Join(),this);
        getServer().getPluginManager().registerEvents(new Leave(),this);
        // Register command executor and tab completion
        getCommand("discordintegration").setExecutor(new DiscordIntegration());
        getCommand("discordintegration").setTabCompleter(new DiscordIntegrationTabCompletion());
        // Check if webhook URL is specified in the config
        // An empty URL only logs here; the listeners check it and send nothing.
        if(getConfig().getString("WebhookURL").equals("")){
            // Only logged; the plugin still finishes enabling without a webhook URL.
            getLogger().severe("Please put your webhook URL in the config.yml");
        }
        getLogger().info("The plugin has started up!");
    }




}
