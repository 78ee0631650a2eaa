/*
 * Downloads images over HTTP on a background thread, decodes them, registers each as a client
 * texture on the game thread, and caches the resulting identifier by URL. downloadImage checks the
 * finished cache first, then the in-flight map so that repeat callers get the same future, and
 * only then starts a new download. Failures of any kind resolve the future to null instead of
 * completing it exceptionally. isValidImageUrl is a separate host and extension check that
 * downloadImage does not call.
 */
package harsh.pbg_gym.client.util;

import harsh.pbg_gym.Pbg_gym;

import java.io.ByteArrayInputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_2960;
import net.minecraft.class_310;

/**
 * Utility class for downloading and caching images from URLs
 */
@Environment(EnvType.CLIENT)
public class ImageDownloader {
    
    /**
     * Maps URL to registered texture identifier; it is filled only after a successful
     * registration, so a URL whose download failed is fetched again on the next call.
     */
    private static final ConcurrentHashMap<String, class_2960> imageCache = new ConcurrentHashMap<>();
    /**
     * In-flight downloads keyed by URL; the whenComplete step removes each entry once its future
     * finishes, whether it succeeded or not.
     */
    private static final ConcurrentHashMap<String, CompletableFuture<class_2960>> downloadingImages = new ConcurrentHashMap<>();
    private static final HttpClient httpClient = HttpClient.newBuilder()
            .connectTimeout(Duration.ofSeconds(10))
            .build();
    
    /**
     * Downloads an image from the given URL and returns its texture identifier
     */
    public static CompletableFuture<class_2960> downloadImage(String imageUrl) {
        // Check cache first
        class_2960 cached = imageCache.get(imageUrl);
        if (cached != null) {
            return CompletableFuture.completedFuture(cached);
        }
        
        // Check if already downloading
        CompletableFuture<class_2960> existing = downloadingImages.get(imageUrl);
        if (existing != null) {
            return existing;
        }
        
        // Start download
        CompletableFuture<class_2960> future = CompletableFuture.supplyAsync(() -> {
            // With no executor given, supplyAsync runs this on the common fork-join pool, so the
            // blocking send and get below occupy one of its threads.
            try {
                // Create HTTP request
                HttpRequest request = HttpRequest.newBuilder()
                        .uri(URI.create(imageUrl))
                        .timeout(Duration.ofSeconds(30))
                        .header("User-Agent", "Minecraft-PBG-Gym/1.0")
                        .build();
                
                // Download image
                HttpResponse<byte[]> response = httpClient.send(request, HttpResponse.BodyHandlers.ofByteArray());
                
                // Any status other than exactly 200, including other 2xx codes, resolves the
                // future to null.
                if (response.statusCode() != 200) {
                    Pbg_gym.LOGGER.warn("Failed to download image from {}: HTTP {}", imageUrl, response.statusCode());
                    return null;
                }
                
                // Convert to NativeImage
                byte[] imageData = response.body();
                class_1011 nativeImage = class_1011.method_4309(new ByteArrayInputStream(imageData));
                
                if (nativeImage == null) {
                    Pbg_gym.LOGGER.warn("Failed to parse image from {}", imageUrl);
                    return null;
                }
                
                // Register texture
                String textureId = "gym_image_" + Math.abs(imageUrl.hashCode());
                // Math.abs removes the sign from the hash, e.g. a URL hashing to -42 gets the id
                // pbg_gym:gym_image_42.
                class_2960 textureIdentifier = class_2960.method_60655("pbg_gym", textureId);
                
                // Register on main thread
                CompletableFuture<Void> registrationFuture = new CompletableFuture<>();
                // Texture creation and registration are handed to the client thread; this worker
                // then waits on registrationFuture for up to five seconds, and a timeout or
                // registration error is thrown into the outer catch, so the identifier is cached
                // and returned only after registration succeeded.
                class_310.method_1551().execute(() -> {
                    try {
                        class_1043 texture = new class_1043(nativeImage);
                        class_310.method_1551().method_1531().method_4616(textureIdentifier, texture);
                        registrationFuture.complete(null);
                    } catch (Exception e) {
                        registrationFuture.completeExceptionally(e);
                    }
                });
                
                // Wait for registration to complete
                registrationFuture.get(5, TimeUnit.SECONDS);
                
                // Cache the result
                imageCache.put(imageUrl, textureIdentifier);
                Pbg_gym.LOGGER.info("Successfully downloaded and cached gym image: {}", imageUrl);
                
                return textureIdentifier;
                
            } catch (Exception e) {
                // Every failure, including the registration timeout, is logged and becomes a null
                // result, so callers must check the value rather than rely on exceptional
                // completion.
                Pbg_gym.LOGGER.error("Failed to download image from {}: {}", imageUrl, e.getMessage());
                return null;
            }
        }).whenComplete((result, throwable) -> {
            // Remove from downloading map
            downloadingImages.remove(imageUrl);
        });
        
        // Track download
        downloadingImages.put(imageUrl, future);
        // If the task already finished before the put above, its remove ran first and this entry
        // would stay; the two-argument remove deletes it only while it still maps to this future.
        if (future.isDone()) {
            downloadingImages.remove(imageUrl, future);
        }
        
        return future;
    }
    
    /**
     * Gets a cached image texture identifier if available
     */
    public static class_2960 getCachedImage(String imageUrl) {
        // Returns null until a download for this URL has completed and been registered.
        return imageCache.get(imageUrl);
    }
    
    /**
     * Clears the image cache
     */
    public static void clearCache() {
        // Clears only the URL mappings; downloads still in flight will add their entries again
        // when they finish.
        imageCache.clear();
    }
    
    /**
     * Checks if an image URL is valid and from an allowed domain
     */
    public static boolean isValidImageUrl(String url) {
        if (url == null || url.isEmpty()) {
            return false;
        }
        
        try {
            URI uri = URI.create(url);
            String host = uri.getHost();
            // getPath returns null for opaque URIs such as mailto:x, and the resulting exception
            // is caught below as false.
            String path = uri.getPath().toLowerCase();
            
            // Check if it's from imgur.com or i.imgur.com
            boolean isImgur = host != null && (host.equals("i.imgur.com") || host.equals("imgur.com"));
            
            // Check if it has a valid image extension
            boolean validExtension = path.endsWith(".png") || path.endsWith(".jpg") || path.endsWith(".jpeg");
            
            return isImgur && validExtension;
        } catch (Exception e) {
            return false;
        }
    }
}
