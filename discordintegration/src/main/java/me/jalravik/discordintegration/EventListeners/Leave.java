/*
 * Posts a Discord webhook embed when a player quits, mirroring the join listener but reading the
 * MessageOnLogout settings. It stops early if the webhook URL is empty or logout messages are
 * disabled. Otherwise it builds one embed with title, colour, online count and an optional avatar
 * thumbnail, and sends it on an asynchronous task. The count leaves out the departing player, so
 * five players online at quit time gives "Now online: 4".
 */
package me.jalravik.discordintegration.EventListeners;

import java.awt.Color;
import java.io.IOException;
import java.util.Arrays;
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

        // The URL is checked before anything else, so an unconfigured webhook skips all the
        // remaining config reads.
        if (Main.getInstance().getConfig().getString("WebhookURL").equals("")) {
            return;
        }

        String WebHookURL = Main.getInstance().getConfig().getString("WebhookURL");
        if (!Main.getInstance().getConfig().getBoolean("MessageOnLogout.Enabled")) {
            return;
        }

        String logoutmessage = Main.getInstance().getConfig().getString("MessageOnLogout.Message");
        List<Integer> colours = Main.getInstance().getConfig().getIntegerList("MessageOnLogout.Colour");
        // At least three integers are needed, each from 0 to 255, taken in order as red, green and
        // blue.
        Color colour = new Color(colours.get(0), colours.get(1), colours.get(2));
        // the quitting player is still counted as online during this event
        int onlineplayers = Bukkit.getOnlinePlayers().size() - 1;
        boolean thumbnail = Main.getInstance().getConfig().getBoolean("MessageOnLogout.Thumbnail.Enabled");
        int thumbnailsize = Main.getInstance().getConfig().getInt("MessageOnLogout.Thumbnail.Size");

        DiscordWebhook webhook = new DiscordWebhook(WebHookURL);
        // The two embeds differ only in the thumbnail, which is built from the player name and the
        // configured size.
        if (thumbnail) {
            webhook.addEmbed(new DiscordWebhook.EmbedObject()
                    .setColor(colour)
                    .setTitle(event.getPlayer().getName() + " " + logoutmessage)
                    .setDescription("Now online: " + onlineplayers)
                    .setThumbnail("https://mc-heads.net/avatar/" + event.getPlayer().getName() + "/" + thumbnailsize));
        } else {
            webhook.addEmbed(new DiscordWebhook.EmbedObject()
                    .setColor(colour)
                    .setTitle(event.getPlayer().getName() + " " + logoutmessage)
                    .setDescription("Now online: " + onlineplayers));
        }

        // The webhook is complete before this point, and the async task only runs the HTTP send,
        // keeping network waits off the server thread.
        Bukkit.getScheduler().runTaskAsynchronously(Main.getInstance(), () -> {
            try {
                webhook.execute();
            } catch (IOException e) {
                // A failed send is logged as the stack frames alone, and the quit is not retried.
                Main.getInstance().getLogger().severe(Arrays.toString(e.getStackTrace()));
            }
        });
    }
}
