/*
 * Runs the plugin end to end. Each test writes a config.yml into a temporary server folder, and
 * Server then enables Main from the test classpath and is fed console lines. The test then checks
 * what a local HTTP endpoint received, what was logged under the DiscordIntegration logger and
 * what the sender was told. Webhook posts go through the scheduler, so tests call settle before
 * reading posts. The endpoint's reply status and delay are fields a test sets before the request
 * arrives.
 */
package me.jalravik.discordintegration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeout;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import me.jalravik.discordintegration.Utils.ConvertColour;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Enables the plug-in on the stand-in server, as it loads a jar, against a local webhook endpoint.
 */
class MainTest {

    @TempDir
    Path folder;
    Path config;
    Server server;
    HttpServer endpoint;
    /**
     * 204 is a success with no body, which execute accepts because it lies in 200 to 299.
     */
    int status = 204;
    /**
     * Delay before the endpoint replies. Zero answers at once, and tests set two seconds to show
     * that event handling does not wait for the post.
     */
    long slowNanos;
    /**
     * The endpoint adds to this list on its own thread while the test thread reads it, hence the
     * copy-on-write list.
     */
    final List<String> posts = new CopyOnWriteArrayList<>();
    final List<String> answers = new ArrayList<>();
    final List<LogRecord> logged = new ArrayList<>();
    final Logger logger = Logger.getLogger("DiscordIntegration");
    final Handler handler = new Handler() {
        public void publish(LogRecord record) {
            logged.add(record);
        }
        public void flush() {
        }
        public void close() {
        }
    };

    @BeforeEach
    void setUp() throws Exception {
        config = folder.resolve("plugins/DiscordIntegration/config.yml");
        logger.addHandler(handler);
        // Records then reach only the collecting handler and not the console.
        logger.setUseParentHandlers(false);
        // Port 0 lets the system pick a free port, which url reads back.
        endpoint = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        endpoint.createContext("/webhook", exchange -> {
            posts.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            LockSupport.parkNanos(slowNanos);
            // A length of -1 sends the status with no response body.
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        endpoint.start();
    }

    @AfterEach
    void tearDown() {
        endpoint.stop(0);
        logger.removeHandler(handler);
    }

    /** Starts the server with the bundled config.yml, its WebhookURL set and each pair replaced. */
    void start(String webhookURL, String... replacements) throws Exception {
        // Relies on the bundled file holding exactly "WebhookURL: ''". String.replace changes
        // every occurrence of each pair, and an odd count of replacements throws at the last one.
        String text = bundledConfig().replace("WebhookURL: ''", "WebhookURL: '" + webhookURL + "'");
        for (int i = 0; i < replacements.length; i += 2) {
            text = text.replace(replacements[i], replacements[i + 1]);
        }
        Files.createDirectories(config.getParent());
        Files.writeString(config, text);
        start();
    }

    void start() throws Exception {
        // Each start builds a fresh Server, which becomes the one Bukkit reports, so players from
        // an earlier start are gone.
        server = new Server(folder.toFile());
        server.load(getClass().getClassLoader());
    }

    String bundledConfig() throws Exception {
        return new String(getClass().getResourceAsStream("/config.yml").readAllBytes(), StandardCharsets.UTF_8);
    }

    String url() {
        return "http://127.0.0.1:" + endpoint.getAddress().getPort() + "/webhook";
    }

    /** Waits for the posts already handed to the scheduler, which runs its tasks in turn. */
    void settle() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        Bukkit.getScheduler().runTaskAsynchronously(null, done::countDown);
        // A false await fails the test after ten seconds instead of hanging.
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    void assertPost(int index, String json) {
        // Comparing parsed trees ignores key order and spacing, and Gson's lenient parser accepts
        // the single-quoted expected text.
        assertEquals(JsonParser.parseString(json), JsonParser.parseString(posts.get(index)));
    }

    List<String> messages(Level level) {
        return logged.stream().filter(record -> record.getLevel() == level).map(LogRecord::getMessage).toList();
    }

    @Test
    void enableWritesTheBundledConfigAndReplacesAnOutdatedOne() throws Exception {
        start();
        String bundled = bundledConfig();
        assertEquals(bundled, Files.readString(config));
        assertEquals(List.of("Please put your webhook URL in the config.yml"), messages(Level.SEVERE));
        assertEquals(List.of("The plugin has started up!"), messages(Level.INFO));

        // ConfigVersion 1.3 makes onEnable delete this file, so the second start writes the
        // bundled text again.
        Files.writeString(config, "ConfigVersion: '1.3'\nWebhookURL: '" + url() + "'\n");
        logged.clear();
        start();
        assertEquals(bundled, Files.readString(config));
        assertTrue(messages(Level.SEVERE).get(0).startsWith("Your config file has been reset"));
    }

    @Test
    void joinPostsOneEmbedWithoutWaitingForIt() throws Exception {
        // The endpoint holds its reply for two seconds while assertTimeout allows one, so handle
        // must return before the post completes.
        slowNanos = 2_000_000_000L;
        start(url());
        assertTimeout(Duration.ofSeconds(1), () -> server.handle(answers::add, "join Steve_1"));
        settle();
        assertEquals(1, posts.size());
        // The title carries the escaped name Steve\_1, while the avatar URL keeps the raw name and
        // size 64. The value 65280 is 0x00FF00, green.
        assertPost(0, "{'embeds': [{'title': 'Steve\\\\_1 joined the server', 'description': 'Now online: 1',"
                + " 'color': 65280, 'thumbnail': {'url': 'https://mc-heads.net/avatar/Steve_1/64'}}]}");
    }

    @Test
    void quitPostsWithoutTheLeavingPlayerAndWithoutThumbnail() throws Exception {
        // The four-space indent matches only the nested thumbnail flags, so both messages still
        // post but without a thumbnail.
        start(url(), "    Enabled: true", "    Enabled: false");
        server.handle(answers::add, "join Steve_1");
        settle();
        slowNanos = 2_000_000_000L;
        assertTimeout(Duration.ofSeconds(1), () -> server.handle(answers::add, "quit Steve_1"));
        settle();
        assertEquals(2, posts.size());
        // The leaving player is still listed when the quit event fires, so one online minus one
        // gives 0. The value 16711680 is 0xFF0000, red.
        assertPost(1, "{'embeds': [{'title': 'Steve\\\\_1 left the server', 'description': 'Now online: 0', 'color': 16711680}]}");
    }

    @Test
    void nothingIsPostedWithoutURLOrWhenDisabled() throws Exception {
        start("");
        server.handle(answers::add, "join Steve_1");
        settle();
        assertEquals(List.of(), posts);

        // The pattern matches only the Enabled flag directly followed by the "joined" message,
        // which turns off the join message alone.
        start(url(), "Enabled: true\n  Message: joined", "Enabled: false\n  Message: joined");
        server.handle(answers::add, "join Alex");
        settle();
        assertEquals(List.of(), posts);
    }

    @Test
    void failedPostIsLoggedAndTheEventGoesOn() throws Exception {
        status = 500;
        start(url());
        server.handle(answers::add, "join Steve_1");
        settle();
        assertEquals(1, posts.size());
        // The listener logs exception.toString(), hence the class name before the message.
        assertEquals(List.of("java.io.IOException: The webhook answered HTTP 500"), messages(Level.SEVERE));
    }

    @Test
    void reloadRereadsTheConfig() throws Exception {
        start(url());
        // Changed on disk after enabling, so the join below shows "arrived" only if reload re-read
        // the file.
        Files.writeString(config, Files.readString(config).replace("joined the server", "arrived"));
        server.handle(answers::add, "discordintegration reload");
        assertEquals(List.of("§aThe config has been reloaded."), answers);
        server.handle(answers::add, "join Steve_1");
        settle();
        assertTrue(posts.get(0).contains("\"Steve\\\\_1 arrived\""));
    }

    @Test
    void otherArgumentsAnswerTheUsage() throws Exception {
        start(url());
        server.handle(answers::add, "discordintegration");
        server.handle(answers::add, "discordintegration foo");
        assertEquals(List.of("§cUsage: /discordintegration reload", "§cUsage: /discordintegration reload"), answers);
    }

    @Test
    void tabCompletionOffersReload() throws Exception {
        start(url());
        server.handle(answers::add, "tab discordintegration re");
        server.handle(answers::add, "tab discordintegration x");
        // Server prints the completion list with String.valueOf, which gives "[reload]" and "[]".
        assertEquals(List.of("[reload]", "[]"), answers);
    }

    @Test
    void convertColourTurnsAmpersandCodes() {
        assertEquals("§aHi", ConvertColour.ConvertColour("&aHi"));
    }
}
