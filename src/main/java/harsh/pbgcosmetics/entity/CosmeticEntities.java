/*
 * Registers two entity types, the totem and the trophy, in the entity-type registry through static
 * field initialisers, so registration happens when the class is first initialised. Both use the
 * same builder chain and differ only in constructor and hitbox size. Calling registerEntities is
 * what forces the class to load and the fields to register; the method body itself only logs.
 */
package harsh.pbgcosmetics.entity;

import harsh.pbgcosmetics.Pbgcosmetics;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricEntityTypeBuilder;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_2378;
import net.minecraft.class_4048;
import net.minecraft.class_7923;

public class CosmeticEntities {

    /**
     * Fixed 2.0 wide by 3.0 tall hitbox, tracked for clients within 10 chunks and updated every 20
     * ticks; the trophy below uses a 1.0 by 1.5 box with the same tracking values.
     */
    public static final class_1299<TotemOfChaosEntity> TOTEM_OF_CHAOS = class_2378.method_10230(
            class_7923.field_41177,
            Pbgcosmetics.id("totem_of_chaos"),
            FabricEntityTypeBuilder.create(class_1311.field_17715, TotemOfChaosEntity::new)
                    .dimensions(class_4048.method_18385(2.0f, 3.0f))
                    .trackRangeChunks(10)
                    .trackedUpdateRate(20)
                    .build()
    );

    public static final class_1299<TrophyEntity> TROPHY = class_2378.method_10230(
            class_7923.field_41177,
            Pbgcosmetics.id("trophy"),
            FabricEntityTypeBuilder.create(class_1311.field_17715, TrophyEntity::new)
                    .dimensions(class_4048.method_18385(1.0f, 1.5f))
                    .trackRangeChunks(10)
                    .trackedUpdateRate(20)
                    .build()
    );

    public static void registerEntities() {
        Pbgcosmetics.LOGGER.info("Registering cosmetic entities");
    }
}
