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

    public static Main getInstance() {
        return instance;
    }

    @Override
    public void onEnable() {
        // Set first so that objects created below can reach the plugin through getInstance.
        instance = this;
        // Any ConfigVersion other than "1.4" deletes config.yml, discarding all user settings.
        if(!getConfig().getString("ConfigVersion").equals("1.4")) {
            File configFile = new File(getDataFolder(),"config.yml");
            configFile.delete();
            getLogger().severe("Your config file has been reset and updated to support the latest features, sorry for the inconvenience.");
        }
        getConfig().options().copyDefaults();
        // Writes the bundled config.yml only when none exists, which is why the delete comes
        // first.
        saveDefaultConfig();
        getServer().getPluginManager().registerEvents(new Join(),this);
        getServer().getPluginManager().registerEvents(new Leave(),this);
        getCommand("discordintegration").setExecutor(new DiscordIntegration());
        getCommand("discordintegration").setTabCompleter(new DiscordIntegrationTabCompletion());
        // An empty URL only logs here; the listeners check it and send nothing.
        if(getConfig().getString("WebhookURL").equals("")){
            getLogger().severe("Please put your webhook URL in the config.yml");
        }
        getLogger().info("The plugin has started up!");
    }




}
