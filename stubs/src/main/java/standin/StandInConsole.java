// Part of the stand-in Minecraft server (no registry serves one) that loads plug-in jars for trying and testing them.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.entity.Player;

/**
 * The server program: started in a folder whose plugins/ holds the jars, it ticks 20 times a
 * second and runs each console line on the same thread. "?" lists the verbs.
 */
public final class StandInConsole {
    private static final String VERBS = String.join(System.lineSeparator(),
            "join <player> | quit <player>         a player joins or leaves",
            "as <player> <command line>            runs a command as the player, without its slash",
            "click <player> <slot> | close <player> | inv <player>",
            "                                      clicks a slot of, closes or shows the open inventory",
            "op <player>                           makes the player an operator",
            "balance <player> [amount]             shows or sets the player's balance",
            "papi <player> <text>                  expands placeholders such as %jallario_player_level%",
            "tab <command line>                    tab-completes the line's last word",
            "call <plugin> <getter>.<method> [player]  calls a plug-in's method as another plug-in would",
            "stop                                  disables the plug-ins and ends the server",
            "anything else                         runs as a console command, e.g. empire help");

    private final StandInServer server;

    private StandInConsole(StandInServer server) {
        this.server = server;
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("."), !Arrays.asList(args).contains("--no-economy"));
        StandInConsole console = new StandInConsole(server);
        ScheduledExecutorService thread = Executors.newSingleThreadScheduledExecutor(r -> new Thread(r, "Server thread"));
        thread.submit(() -> {
            server.loadPlugins();
            return null;
        }).get();
        thread.scheduleAtFixedRate(() -> server.tick(1), 50, 50, TimeUnit.MILLISECONDS);
        server.print("Done. Type ? for the console verbs.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        // A Bukkit server runs stop as a command; this loop catches it instead, even with spaces
        // around it, and end of input stops the server the same way.
        while ((line = in.readLine()) != null && !line.strip().equals("stop")) {
            String command = line.stripLeading();
            if (!command.isBlank()) {
                // The reader waits until the server thread has run each line, so a command never
                // overlaps a tick; a Bukkit server queues console input for its main thread and
                // reads on without waiting.
                thread.submit(() -> console.run(command)).get();
            }
        }
        thread.submit(server::stop).get();
        thread.shutdownNow();
    }

    private void run(String line) {
        String[] words = line.split("\\s+", 3);
        String rest = words.length > 2 ? words[2] : "";
        try {
            switch (words[0].toLowerCase()) {
                case "?" -> server.print(VERBS);
                // Players appear here by name alone, whereas a Bukkit server gets them only from
                // network connections.
                case "join" -> server.join(words[1]);
                case "quit" -> server.quit(online(words[1]));
                case "as" -> server.dispatch(online(words[1]), rest);
                case "click" -> online(words[1]).click(Integer.parseInt(rest));
                case "close" -> online(words[1]).closeInventory();
                case "inv" -> server.print(online(words[1]).describeInventory());
                case "op" -> server.setOp(server.getOfflinePlayer(words[1]), true);
                case "balance" -> {
                    if (!rest.isEmpty()) {
                        server.getEconomy().setBalance(server.getOfflinePlayer(words[1]), Double.parseDouble(rest));
                    }
                    server.print(words[1] + "'s balance: " + server.getEconomy().getBalance(server.getOfflinePlayer(words[1])));
                }
                case "papi" -> server.print(PlaceholderAPI.setPlaceholders(server.getOfflinePlayer(words[1]), rest));
                case "tab" -> server.print(server.tabComplete(server.getConsole(), line.substring(4)).toString());
                case "call" -> call(words[1], rest.split("\\s+"));
                default -> server.dispatch(server.getConsole(), line);
            }
        } catch (RuntimeException e) {
            server.print("Could not run \"" + line + "\": " + e);
        }
    }

    private StandInPlayer online(String name) {
        StandInPlayer player = server.getOnline(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    /** Calls a chain of no-argument methods on a plug-in; the last one gets the player, if one is named. */
    private void call(String pluginName, String[] args) {
        Object target = server.getPluginManager().getPlugin(pluginName);
        String[] chain = args[0].split("\\.");
        try {
            for (int i = 0; i < chain.length; i++) {
                boolean last = i == chain.length - 1;
                Object[] params = last && args.length > 1 ? new Object[] {online(args[1])} : new Object[0];
                Method method = target.getClass().getMethod(chain[i], params.length == 0 ? new Class<?>[0] : new Class<?>[] {Player.class});
                target = method.invoke(target, params);
            }
            server.print("-> " + target);
        } catch (ReflectiveOperationException e) {
            server.print("Could not call " + args[0] + ": " + e);
        }
    }
}
