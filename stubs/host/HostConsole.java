// Stand-in for the game's launcher: starts the stand-in host with the players named on the command line
// and runs the lines typed on standard input.
package host;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public final class HostConsole {
    public static void main(String[] args) throws Exception {
        Host.start(args.length > 0 ? args : new String[] {"Steve"});
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            try {
                Host.line(line);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        // The game stops its server and exits when its console closes, with the threads that libraries left running.
        Host.stop();
        System.exit(0);
    }
}
