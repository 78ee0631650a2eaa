package xaero.pac.common.platform;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.class_1297;
import net.minecraft.class_2487;

/**
 * What the mod asks of the platform it runs on (Fabric here).
 */
public class Services {

	public static final Platform PLATFORM = new Platform();

	public static class Platform {

		private final EntityAccess entityAccess = new EntityAccess();

		public EntityAccess getEntityAccess() {
			return entityAccess;
		}

	}

	public static class EntityAccess {

		private final Map<class_1297, class_2487> persistentData = new WeakHashMap<>();

		/** Data the mod keeps on an entity for as long as the entity lives. */
		public synchronized class_2487 getPersistentData(class_1297 entity) {
			return persistentData.computeIfAbsent(entity, e -> new class_2487());
		}

	}

}
