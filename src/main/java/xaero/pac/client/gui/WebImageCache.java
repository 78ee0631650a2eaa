/*
 * Downloads images by URL on a background thread, then turns each into a texture id on the client
 * thread and hands that id back once it is ready. get() returns null until then and starts at most
 * one fetch per URL at a time. It does this through the shared static maps cached and pending,
 * which both threads touch.
 */
package xaero.pac.client.gui;

import java.io.ByteArrayInputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_2960;
import net.minecraft.class_310;

public class WebImageCache {

    private static final ConcurrentHashMap<String, class_2960> cached = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<String, Boolean> pending = new ConcurrentHashMap<>();

    private static final HttpClient HTTP = HttpClient.newBuilder()
            .connectTimeout(Duration.ofSeconds(10))
            .build();

    public static class_2960 get(String url) {
        class_2960 loc = cached.get(url);
        if (loc != null) return loc;
        // putIfAbsent is atomic, so when two callers race on a new URL, only the one that inserts
        // the entry starts fetch(); both get null back.
        if (pending.putIfAbsent(url, Boolean.TRUE) == null)
            fetch(url);
        return null;
    }

    private static void fetch(String url) {
        CompletableFuture.runAsync(() -> {
            try {
                HttpRequest req = HttpRequest.newBuilder()
                        .uri(URI.create(url))
                        .timeout(Duration.ofSeconds(30))
                        .header("User-Agent", "Minecraft/1.0")
                        .build();
                HttpResponse<byte[]> resp = HTTP.send(req, HttpResponse.BodyHandlers.ofByteArray());
                // Removing the pending entry, here or after a thrown error, lets a later get()
                // start a fresh download of the same URL.
                if (resp.statusCode() != 200) { pending.remove(url); return; }
                byte[] data = resp.body();
                // Texture creation must happen on the client thread
                class_310.method_1551().execute(() -> {
                    try {
                        class_1011 img = class_1011.method_4309(new ByteArrayInputStream(data));
                        if (img != null) {
                            class_2960 id = class_310.method_1551().method_1531()
                                    .method_4617("pac_skin", new class_1043(img));
                            // The id is stored before the finally block removes the pending entry,
                            // so a concurrent get() always finds the URL in at least one map and
                            // never starts a duplicate fetch.
                            cached.put(url, id);
                        }
                    } catch (Exception ignored) {
                    } finally {
                        // Data that cannot be decoded keeps its pending entry, so it is not fetched again.
                        if (cached.containsKey(url)) pending.remove(url);
                    }
                });
            } catch (Exception e) {
                pending.remove(url);
            }
        });
    }
}
