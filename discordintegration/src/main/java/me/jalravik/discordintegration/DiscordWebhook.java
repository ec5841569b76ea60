/*
 * Builds a Discord webhook message from embeds and sends it with one HTTP POST. Callers fill each
 * EmbedObject through chained setters, which write straight into its JSON object, pass it to
 * addEmbed, then call execute. execute wraps the accumulated array as the "embeds" field and
 * writes it as UTF-8. The array is never cleared, so a second execute resends every embed added so
 * far.
 */
package me.jalravik.discordintegration;

import java.awt.Color;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Posts embeds to a Discord webhook as one JSON message.
 */
public class DiscordWebhook {

    private final String url;
    private final JsonArray embeds = new JsonArray();

    public DiscordWebhook(String url) {
        this.url = url;
    }

    public void addEmbed(EmbedObject embed) {
        embeds.add(embed.json);
    }

    /**
     * Posts {"embeds": [...]}; a status other than a success ends in an IOException.
     */
    public void execute() throws IOException {
        JsonObject message = new JsonObject();
        message.add("embeds", embeds);

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("User-Agent", "DiscordIntegration");
        // Output must be enabled before getOutputStream, or HttpURLConnection refuses to hand out
        // a request body stream.
        connection.setDoOutput(true);
        try (OutputStream stream = connection.getOutputStream()) {
            stream.write(message.toString().getBytes(StandardCharsets.UTF_8));
        }
        // getResponseCode sends the request and reads the reply status without throwing on 4xx or
        // 5xx, so the range check below is what turns an error reply into an IOException.
        int status = connection.getResponseCode();
        connection.disconnect();
        if (status < 200 || status > 299) {
            throw new IOException("The webhook answered HTTP " + status);
        }
    }

    public static class EmbedObject {

        private final JsonObject json = new JsonObject();

        public EmbedObject setTitle(String title) {
            json.addProperty("title", title);
            return this;
        }

        public EmbedObject setDescription(String description) {
            json.addProperty("description", description);
            return this;
        }

        public EmbedObject setColor(Color color) {
            // getRGB packs alpha into the top byte, and the mask keeps only the 24-bit RGB value.
            // For example, red (255, 0, 0) gives 0xFF0000, which is 16711680.
            json.addProperty("color", color.getRGB() & 0xFFFFFF);
            return this;
        }

        public EmbedObject setThumbnail(String url) {
            JsonObject thumbnail = new JsonObject();
            thumbnail.addProperty("url", url);
            json.add("thumbnail", thumbnail);
            return this;
        }
    }
}
