/*
 * Sends a Discord embed through the configured webhook when a player joins. Every setting is read
 * from the plugin config on each event. Config checks come first and can end the handler early.
 * The embed is built on the server thread, and only the HTTP send runs in an async task.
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
import org.bukkit.event.player.PlayerJoinEvent;

public class Join implements Listener {

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {

        // An empty WebhookURL stops the handler before any message setting is read or any webhook
        // is built.
        if (Main.getInstance().getConfig().getString("WebhookURL").equals("")) return;

        String webhookURL = Main.getInstance().getConfig().getString("WebhookURL");

        if (!Main.getInstance().getConfig().getBoolean("MessageOnLogin.Enabled")) return;

        String loginMessage = Main.getInstance().getConfig().getString("MessageOnLogin.Message");
        List<Integer> colours = Main.getInstance().getConfig().getIntegerList("MessageOnLogin.Colour");
        // The first three list entries are red, green and blue, each 0–255; for example, [255, 0,
        // 0] gives pure red.
        Color colour = new Color(colours.get(0),colours.get(1),colours.get(2));
        int onlinePlayers = Bukkit.getOnlinePlayers().size();
        boolean thumbnail = Main.getInstance().getConfig().getBoolean("MessageOnLogin.Thumbnail.Enabled");
        int thumbnailsize = Main.getInstance().getConfig().getInt("MessageOnLogin.Thumbnail.Size");
        String nowonline = Main.getInstance().getConfig().getString("Lang.Now-Online-Message");

        DiscordWebhook webhook = new DiscordWebhook(webhookURL);
        // Escape underscores so Discord does not treat them as markdown
        String noFormatPlayerName = event.getPlayer().getName().replace("_", "\\_");
        // Both branches set the same colour, title and description. With a thumbnail, the avatar
        // URL uses the raw player name rather than the escaped one, followed by the configured
        // size.
        if(thumbnail) {
            webhook.addEmbed(new DiscordWebhook.EmbedObject()
                    .setColor(colour)
                    .setTitle(noFormatPlayerName + " " + loginMessage)
                    .setDescription(nowonline + ": " + onlinePlayers)
                    .setThumbnail("https://mc-heads.net/avatar/"+event.getPlayer().getName()+"/"+thumbnailsize)
            );
        }else{
            webhook.addEmbed(new DiscordWebhook.EmbedObject()
                    .setColor(colour)
                    .setTitle(noFormatPlayerName + " " + loginMessage)
                    .setDescription(nowonline + ": " + onlinePlayers)
            );
        }

        // Only execute, the network call, runs off the main thread; the webhook is fully built
        // before it is scheduled.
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
