/*
 * Checks which catches post webhook embeds and which post chat broadcasts, on a host whose webhook
 * and broadcast configs are written before it starts. A local HTTPS proxy runs on a background
 * thread and receives each webhook request through a CONNECT tunnel. It records the request line
 * and body in posts and answers with a fixed message. The test thread waits on posts with
 * awaitPosts. The proxy and trust-store system properties are set in listen before the host
 * starts.
 */
package harsh.chaos_leaderboards;

import static harsh.chaos_leaderboards.Console.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import host.Host;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * On a host of its own, since both configs are read at start. The webhook library always posts to
 * discord.com over HTTPS, so the JVM's https proxy is a listener on 127.0.0.1 that answers for
 * discord.com with a certificate this test makes and trusts; it turns every other host away, so no
 * request leaves this machine.
 */
public class WebhookTest {
    /**
     * Holds the request line and body of each tunnelled request. The serving thread adds to it
     * while the test thread reads it, hence a thread-safe list.
     */
    public static final List<String> posts = new CopyOnWriteArrayList<>();
    /**
     * Fixed JSON body sent back for every post, shaped as a webhook message reply.
     */
    static final String MESSAGE = "{\"id\":\"1\",\"channel_id\":\"1\",\"author\":{\"id\":\"1\",\"username\":\"hook\","
            + "\"discriminator\":\"0000\",\"bot\":true},\"content\":\"\",\"tts\":false,\"mention_everyone\":false,"
            + "\"mentions\":[],\"mention_roles\":[],\"embeds\":[],\"attachments\":[]}";

    @BeforeAll
    static void start() throws Exception {
        Console.clean();
        Files.writeString(Console.DIR.resolve("discord_webhook.json"), "{\"webhookEnabled\": true, "
                + "\"webhookUrl\": \"https://discord.com/api/webhooks/42/token\", \"webhookUsername\": \"Dex\"}");
        Files.writeString(Console.DIR.resolve("broadcast.json"), "{\"broadcastShiny\": false, \"broadcastFirstCatch\": false}");
        listen();
        Host.start("Steve");
        run("op Steve 2");
    }

    /** Starts the listener and points the JVM's https proxy at it, trusting its certificate. */
    public static void listen() throws Exception {
        Path keys = Path.of("webhook-test.p12").toAbsolutePath();
        // keytool refuses to add an alias a keystore already holds, so a file left by an earlier
        // run is removed first.
        Files.deleteIfExists(keys);
        // Uses the running JVM's own keytool and waits for it, so the keystore exists before it is
        // loaded. The certificate is self-signed for the webhook host name.
        new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(), "-genkeypair",
                "-keystore", keys.toString(), "-storepass", "secret", "-alias", "discord", "-keyalg", "RSA",
                "-dname", "CN=discord.com", "-ext", "SAN=dns:discord.com", "-validity", "2")
                .inheritIO().start().waitFor();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keys.toFile())) {
            store.load(in, "secret".toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(store, "secret".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);

        // Port 0 picks a free port, bound to loopback only.
        ServerSocket listener = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(() -> serve(listener, tls));
        // Daemon, so the endless accept loop does not keep the JVM alive after the tests.
        thread.setDaemon(true);
        thread.start();
        // The same keystore serves as the trust store, so the client accepts the self-signed
        // certificate the proxy presents.
        System.setProperty("javax.net.ssl.trustStore", keys.toString());
        System.setProperty("javax.net.ssl.trustStorePassword", "secret");
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(listener.getLocalPort()));
    }

    /** Answers CONNECT discord.com:443 over TLS and keeps each request posted through it. */
    static void serve(ServerSocket listener, SSLContext tls) {
        while (true) {
            try (Socket socket = listener.accept()) {
                String connect = head(socket.getInputStream());
                // The trailing space keeps a longer port number from matching. Anything else gets
                // a 403, and the try block closes the socket.
                if (!connect.startsWith("CONNECT discord.com:443 ")) {
                    socket.getOutputStream().write("HTTP/1.1 403 Forbidden\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                    continue;
                }
                socket.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                // Layers TLS over the already-open tunnel socket. autoClose is false because the
                // outer try closes the raw socket.
                SSLSocket https = (SSLSocket) tls.getSocketFactory().createSocket(socket, null, socket.getPort(), false);
                https.setUseClientMode(false);
                String request = head(https.getInputStream());
                // (?is) makes the header match case-insensitive and lets it span lines. The digits
                // after Content-Length give how many body bytes to read.
                int length = Integer.parseInt(request.replaceAll("(?is).*content-length: *(\\d+).*", "$1"));
                posts.add(request.lines().findFirst().orElse("") + "\n"
                        + new String(https.getInputStream().readNBytes(length), StandardCharsets.UTF_8));
                OutputStream out = https.getOutputStream();
                // Connection: close tells the client not to reuse this tunnel, since the loop
                // handles one request per accepted socket.
                out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nConnection: close\r\nContent-Length: "
                        + MESSAGE.length() + "\r\n\r\n" + MESSAGE).getBytes(StandardCharsets.UTF_8));
                out.flush();
                https.close();
            } catch (IOException e) {
                // A failed connection is dropped and the loop accepts the next one. The loop ends
                // only once the listener is closed.
                if (listener.isClosed()) {
                    return;
                }
            }
        }
    }

    /** The request line and headers, read up to the blank line. */
    static String head(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        // Reads one byte at a time so nothing past the blank line is taken, leaving the body in
        // the stream for readNBytes.
        while (!head.toString(StandardCharsets.US_ASCII).endsWith("\r\n\r\n")) {
            int b = in.read();
            if (b < 0) {
                throw new IOException("closed");
            }
            head.write(b);
        }
        return head.toString(StandardCharsets.US_ASCII);
    }

    public static void awaitPosts(int count) throws InterruptedException {
        // Polls at most 400 times 50 ms, about 20 s, and returns without failing. The caller's
        // size check reports any shortfall.
        for (int i = 0; i < 400 && posts.size() < count; i++) {
            Thread.sleep(50);
        }
    }

    @Test
    void aShinyLegendaryCatchPostsBothEmbedsWhileChatFollowsTheBroadcastSettings() throws Exception {
        // Only the catch broadcasts: other packages (trainer XP) also answer a catch.
        String chat = run("catch Mewtwo shiny").lines().filter(line -> line.contains("CATCH]")).collect(Collectors.joining("\n"));
        assertEquals("[to Steve] [LEGENDARY CATCH] Steve has caught a Mewtwo!", chat, "shiny and first-catch broadcasts are off");
        // A legendary shiny catch posts two embeds.
        awaitPosts(2);
        assertEquals(2, posts.size(), posts.toString());
        String both = String.join("\n", posts);
        // The first post's request line must be a POST to the configured webhook path.
        assertTrue(both.startsWith("POST /api/v9/webhooks/42/token"), both);
        assertTrue(both.contains("\"title\":\"Legendary Capture!\""), both);
        assertTrue(both.contains("**Steve** has captured a **Legendary Mewtwo**!"), both);
        assertTrue(both.contains("**Steve** has captured a **Shiny Mewtwo**!"), both);
        assertTrue(both.contains("\"username\":\"Dex\""), both);
        assertTrue(both.contains("ani/substitute.gif"), "no sprite host answers, so the last choice is taken\n" + both);
        assertTrue(run("/firstcatch check mewtwo").contains("First Mewtwo was caught by Steve"), "recorded though not announced");

        run("catch Pikachu");
        // Waits so that any post sent for this catch would have arrived before the count is
        // checked.
        Thread.sleep(500);
        assertEquals(2, posts.size(), "a plain catch posts nothing");
    }
}
