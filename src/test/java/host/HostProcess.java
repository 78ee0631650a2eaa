package host;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

/** The console run in a process of its own (player Steve), in the tests' working folder: the lines typed, all it printed. */
public final class HostProcess {
    private HostProcess() {
    }

    public static String run(String... lines) throws IOException, InterruptedException {
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-Dhttps.proxyHost=127.0.0.1",
                "-Dhttps.proxyPort=1", "-cp", System.getProperty("java.class.path"), "host.HostConsole", "Steve").redirectErrorStream(true).start();
        try (OutputStream in = process.getOutputStream()) {
            in.write(String.join("\n", lines).getBytes(StandardCharsets.UTF_8));
        }
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        process.waitFor();
        return out;
    }
}
