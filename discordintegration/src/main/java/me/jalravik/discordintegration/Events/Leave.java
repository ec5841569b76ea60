/*
 * Sends a Discord embed through the configured webhook when a player quits, reading every setting
 * from the plugin config on each event. Config checks can end the handler early. The embed is
 * built on the server thread, and only the HTTP send runs in an async task.
 */
package me.jalravik.discordintegration.Events;

import java.awt.Color;
import java.io.IOException;
import java.util.List;

import me.jalravik.discordintegration.DiscordWebhook;
import me.jalravik.discordintegration.Main;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class Leave implements Listener {

    @EventHandler
    public void onLeave(PlayerQuitEvent event) {

        // An empty WebhookURL stops the handler before any logout setting is read or any webhook
        // is built.
        if (Main.getInstance().getConfig().getString("WebhookURL").equals("")) return;

        String webhookURL = Main.getInstance().getConfig().getString("WebhookURL");

        if (!Main.getInstance().getConfig().getBoolean("MessageOnLogout.Enabled")) return;

        String logoutMessage = Main.getInstance().getConfig().getString("MessageOnLogout.Message");
        List<Integer> colours = Main.getInstance().getConfig().getIntegerList("MessageOnLogout.Colour");
        // The first three list entries are red, green and blue, each 0–255; for example, [0, 0,
        // 255] gives pure blue.
        Color colour = new Color(colours.get(0),colours.get(1),colours.get(2));
        // The leaving player is still counted as online while the quit event runs
        int onlinePlayers = Bukkit.getOnlinePlayers().size()-1;
        boolean thumbnail = Main.getInstance().getConfig().getBoolean("MessageOnLogout.Thumbnail.Enabled");
        int thumbnailsize = Main.getInstance().getConfig().getInt("MessageOnLogout.Thumbnail.Size");
        // This text prefixes the count: with Online as this message and 4 players counted during
        // the quit, the description reads Online: 3.
        String nowonline = Main.getInstance().getConfig().getString("Lang.Now-Online-Message");

        DiscordWebhook webhook = new DiscordWebhook(webhookURL);
        // Escape underscores so Discord does not treat them as markdown
        String noFormatPlayerName = event.getPlayer().getName().replace("_", "\\_");
        // Both branches share colour, title and description. With a thumbnail, the avatar URL uses
        // the unescaped player name followed by the configured size.
        if(thumbnail) {
            webhook.addEmbed(new DiscordWebhook.EmbedObject()
                    .setColor(colour)
                    .setTitle(noFormatPlayerName + " " + logoutMessage)
                    .setDescription(nowonline + ": " + onlinePlayers)
                    .setThumbnail("https://mc-heads.net/avatar/"+event.getPlayer().getName()+"/"+thumbnailsize)
            );
        }else{
            webhook.addEmbed(new DiscordWebhook.EmbedObject()
                    .setColor(colour)
                    .setTitle(noFormatPlayerName + " " + logoutMessage)
                    .setDescription(nowonline + ": " + onlinePlayers)
            );
        }

        // The embed is complete before scheduling, so the async task only performs the network
        // send.
        Bukkit.getScheduler().runTaskAsynchronously(Main.getInstance(), () -> {
            try {
                webhook.execute();
            } catch (IOException exception) {
                // A failed send is only logged as severe, and no retry is made.
                Main.getInstance().getLogger().severe(exception.toString());
            }
        });


    }

}
