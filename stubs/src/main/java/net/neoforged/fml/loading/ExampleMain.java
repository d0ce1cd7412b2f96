// The README's example (stubs/): boots the host, then runs each line typed on standard input as the
// player's command, ticks the server and prints what the player received.
package net.neoforged.fml.loading;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;

public final class ExampleMain {
    public static void main(String[] args) throws Exception {
        GameHost host = GameHost.boot(Path.of(args.length > 0 ? args[0] : "run"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank()) continue;
            System.out.println("> " + line);
            int before = host.player.getChat().size();
            host.command(line);
            host.tick(1);
            host.player.getChat().subList(before, host.player.getChat().size()).forEach(c -> System.out.println(c.getString()));
        }
        host.stopServer();
    }
}
