package org.selnonix.gts.fabric.client.util;

import java.io.ByteArrayInputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Draws images fetched from the web. The first call for a URL starts its download and draws
 * nothing; once the image is in, it is a texture and is drawn on every later call. A failed
 * download is not tried again.
 */
public class ImageRenderHelper {
	private static final Logger LOGGER = LoggerFactory.getLogger("gts");
	private static final HttpClient CLIENT = HttpClient.newHttpClient();
	/**
	 * Each URL's texture, or null while it downloads or after it failed.
	 */
	private static final Map<String, class_2960> TEXTURES = new ConcurrentHashMap<>();
	private static final Set<String> REQUESTED = ConcurrentHashMap.newKeySet();

	public static void renderRemoteImage(class_332 context, String url, int x, int y, int width, int height) {
		class_2960 texture = TEXTURES.get(url);
		if (texture != null) {
			context.method_25290(texture, x, y, 0, 0, width, height, width, height);
		} else if (REQUESTED.add(url)) {
			download(url);
		}
	}

	private static void download(String url) {
		CLIENT.sendAsync(HttpRequest.newBuilder(URI.create(url)).build(), HttpResponse.BodyHandlers.ofByteArray())
				.thenAccept(response -> {
					if (response.statusCode() != 200) {
						LOGGER.warn("Image {} answered HTTP {}", url, response.statusCode());
						return;
					}
					try {
						class_1011 image = class_1011.method_4309(new ByteArrayInputStream(response.body()));
						class_310.method_1551().execute(() -> {
							class_2960 id = class_2960.method_60655("gts", "remote/" + Integer.toHexString(url.hashCode()));
							class_310.method_1551().method_1531().method_4616(id, new class_1043(image));
							TEXTURES.put(url, id);
						});
					} catch (Exception e) {
						LOGGER.warn("Image {} could not be read: {}", url, e.toString());
					}
				})
				.exceptionally(error -> {
					LOGGER.warn("Image {} could not be fetched: {}", url, error.toString());
					return null;
				});
	}
}
