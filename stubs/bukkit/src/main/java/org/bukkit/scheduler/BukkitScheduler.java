/* Stand-in for the Bukkit API: runs asynchronous tasks in turn on a worker thread, off the server thread. */
package org.bukkit.scheduler;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

    private final Executor worker = new ThreadPoolExecutor(0, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<>());

    public void runTaskAsynchronously(JavaPlugin plugin, Runnable task) {
        worker.execute(task);
    }
}
