/*
 * Posts a Discord webhook embed when a player joins, reading every setting from the plugin config
 * on each event. The handler stops early if the webhook URL is empty or join messages are
 * disabled. Otherwise it builds one embed with the player name plus the configured message as
 * title, the configured colour and the online count, and can add an avatar thumbnail. The finished
 * webhook is then sent on an asynchronous task.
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
import org.bukkit.event.player.PlayerJoinEvent;

public class Join implements Listener {

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {

        // The URL check runs first, so no other config keys are read while the integration is
        // unconfigured.
        if (Main.getInstance().getConfig().getString("WebhookURL").equals("")){
            return;
        }

        String WebHookURL = Main.getInstance().getConfig().getString("WebhookURL");
        if (!Main.getInstance().getConfig().getBoolean("MessageOnLogin.Enabled")) {
            return;
        }

        String loginmessage = Main.getInstance().getConfig().getString("MessageOnLogin.Message");
        List<Integer> colours = Main.getInstance().getConfig().getIntegerList("MessageOnLogin.Colour");
        // The colour list needs at least three integers, each from 0 to 255, used as red, green
        // and blue; for example [0, 255, 0] gives green.
        Color colour = new Color(colours.get(0), colours.get(1), colours.get(2));
        int onlineplayers = Bukkit.getOnlinePlayers().size();
        boolean thumbnail = Main.getInstance().getConfig().getBoolean("MessageOnLogin.Thumbnail.Enabled");
        int thumbnailsize = Main.getInstance().getConfig().getInt("MessageOnLogin.Thumbnail.Size");

        DiscordWebhook webhook = new DiscordWebhook(WebHookURL);
        // Both branches build the same embed; the thumbnail branch adds only an avatar image whose
        // URL ends with the player name and the configured size.
        if (thumbnail) {
            webhook.addEmbed(new DiscordWebhook.EmbedObject()
                    .setColor(colour)
                    .setTitle(event.getPlayer().getName() + " " + loginmessage)
                    .setDescription("Now online: " + onlineplayers)
                    .setThumbnail("https://mc-heads.net/avatar/" + event.getPlayer().getName() + "/" + thumbnailsize));
        } else {
            webhook.addEmbed(new DiscordWebhook.EmbedObject()
                    .setColor(colour)
                    .setTitle(event.getPlayer().getName() + " " + loginmessage)
                    .setDescription("Now online: " + onlineplayers));
        }

        // The embed is fully built on the event thread and only the network send runs on the async
        // task, so a slow request does not hold up the server thread.
        Bukkit.getScheduler().runTaskAsynchronously(Main.getInstance(), () -> {
            try {
                webhook.execute();
            } catch (IOException e) {
                // Only the stack frames are logged, joined into one bracketed list, without the
                // exception message.
                Main.getInstance().getLogger().severe(Arrays.toString(e.getStackTrace()));
            }
        });
    }
}
