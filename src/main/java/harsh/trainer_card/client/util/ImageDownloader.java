package harsh.trainer_card.client.util;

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

@Environment(EnvType.CLIENT)
public class ImageDownloader {
    /**
     * Maps each URL to a registered texture id. Failed downloads are never stored, so a later call
     * retries them.
     */
    private static final ConcurrentHashMap<String, class_2960> imageCache = new ConcurrentHashMap<>();
    /**
     * Holds in-flight futures so repeated calls for one URL share a single download.
     */
    private static final ConcurrentHashMap<String, CompletableFuture<class_2960>> downloadingImages = new ConcurrentHashMap<>();
    private static final HttpClient httpClient = HttpClient.newBuilder()
        .connectTimeout(Duration.ofSeconds(10))
        .build();
    
    /**
     * Downloads an image from a URL and converts it to a Minecraft texture
     * @param imageUrl The URL to download the image from
     * @return A CompletableFuture containing the Identifier of the downloaded image, or null if failed
     */
    public static CompletableFuture<class_2960> downloadImage(String imageUrl) {
        // Check if we already have this image cached
        class_2960 cached = imageCache.get(imageUrl);
        if (cached != null) {
            return CompletableFuture.completedFuture(cached);
        }
        
        // Check if we're already downloading this image
        CompletableFuture<class_2960> existing = downloadingImages.get(imageUrl);
        if (existing != null) {
            return existing;
        }
        
        // Start downloading the image
        CompletableFuture<class_2960> future = CompletableFuture.supplyAsync(() -> {
            try {
                // Create HTTP request
                HttpRequest request = HttpRequest.newBuilder()
                    .uri(URI.create(imageUrl))
                    .timeout(Duration.ofSeconds(30))
                    .header("User-Agent", "Minecraft-Trainer-Card/1.0")
                    .build();
                
                // Send request and get response
                HttpResponse<byte[]> response = httpClient.send(request, HttpResponse.BodyHandlers.ofByteArray());
                
                // Any status other than 200, including redirects and 204, yields a null result.
                if (response.statusCode() != 200) {
                    System.out.println("Failed to download image from " + imageUrl + ": HTTP " + response.statusCode());
                    return null;
                }
                
                byte[] imageData = response.body();
                
                // Convert to NativeImage
                class_1011 nativeImage = class_1011.method_4309(new ByteArrayInputStream(imageData));
                
                if (nativeImage == null) {
                    System.out.println("Failed to parse image from " + imageUrl);
                    return null;
                }
                
                // Create a unique identifier for this image
                String textureId = "trainer_card_image_" + Math.abs(imageUrl.hashCode());
                class_2960 textureIdentifier = class_2960.method_60655("trainer_card", textureId);
                
                // Register the texture with Minecraft (must be done on main thread)
                CompletableFuture<Void> registrationFuture = new CompletableFuture<>();
                // The image is handed to the main thread's executor. This worker then blocks below
                // until registration finishes.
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
                
                return textureIdentifier;
                
            } catch (Exception e) {
                // Every failure completes the future with null rather than exceptionally, so
                // callers must check for null.
                System.out.println("Failed to download image from " + imageUrl + ": " + e.getMessage());
                return null;
            }
        });
        
        // Store the future
        downloadingImages.put(imageUrl, future);
        
        future.whenComplete((result, throwable) -> {
            // Remove from downloading map
            downloadingImages.remove(imageUrl, future);
        });
        
        return future;
    }
    
    /**
     * Gets a cached image identifier if available
     * @param imageUrl The URL of the image
     * @return The cached Identifier, or null if not cached
     */
    public static class_2960 getCachedImage(String imageUrl) {
        return imageCache.get(imageUrl);
    }
    
    /**
     * Clears the image cache
     */
    public static void clearCache() {
        imageCache.clear();
    }
    
    /**
     * Validates if a URL is likely to be a valid image URL
     * @param url The URL to validate
     * @return True if the URL appears to be a valid image URL
     */
    public static boolean isValidImageUrl(String url) {
        // Both the host and the path must match for the URL to be accepted.
        if (url == null || url.isEmpty()) {
            return false;
        }
        
        try {
            URI uri = URI.create(url);
            String host = uri.getHost();
            // A URI without a path makes this throw, which the catch turns into false. Malformed
            // URLs end the same way.
            String path = uri.getPath().toLowerCase();
            
            // Check for common image hosting domains and mc-heads.net
            boolean isValidHost = host != null && (
                host.equals("mc-heads.net") ||
                host.equals("crafthead.net") ||
                host.equals("i.imgur.com") ||
                host.equals("imgur.com")
            );
            
            // Check for image file extensions or mc-heads.net specific paths
            boolean isValidPath = path.endsWith(".png") || 
                                 path.endsWith(".jpg") || 
                                 path.endsWith(".jpeg") ||
                                 path.contains("/body/") ||
                                 path.contains("/head/") ||
                                 path.contains("/armor/");
            
            return isValidHost && isValidPath;
            
        } catch (Exception e) {
            return false;
        }
    }
}
