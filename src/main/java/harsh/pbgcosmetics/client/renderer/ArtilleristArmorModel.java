/*
 * Builds a player-armor mesh from a Bedrock geometry JSON on the classpath, then renders its
 * pieces following the live player pose. getTexturedModelData keeps nine known bones. It turns
 * each unrotated cube into part of its bone, and each rotated cube into a child part that carries
 * the rotation. The constructor takes those parts by name from the baked root. copyTransforms
 * copies pivot and rotation from the matching player parts, and the chest, legs and boots render
 * methods draw their groups. copyTransforms has to run before rendering, or the pieces keep their
 * last copied pose.
 */
package harsh.pbgcosmetics.client.renderer;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1309;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_5601;
import net.minecraft.class_5603;
import net.minecraft.class_5605;
import net.minecraft.class_5606;
import net.minecraft.class_5607;
import net.minecraft.class_5609;
import net.minecraft.class_5610;
import net.minecraft.class_583;
import net.minecraft.class_591;
import net.minecraft.class_630;

@Environment(EnvType.CLIENT)
public class ArtilleristArmorModel extends class_583<class_1309> {

    /**
     * Key under which the baked geometry is registered and looked up; ArtilleristArmorLayer asks
     * the model loader for the root part with it.
     */
    public static final class_5601 LAYER = new class_5601(
            class_2960.method_60655("chaos_additions", "artillerist_armor"), "main");

    /**
     * Each of these nine names must match a storedName in getTexturedModelData's boneMap, so that
     * a part was created for it.
     */
    private final class_630 torso;
    private final class_630 rightArm;
    private final class_630 leftArm;
    private final class_630 backItem;
    private final class_630 leftLeg;
    private final class_630 rightLeg;
    private final class_630 waist;
    private final class_630 leftBoot;
    private final class_630 rightBoot;

    public ArtilleristArmorModel(class_630 root) {
        this.torso     = root.method_32086("Torso");
        this.rightArm  = root.method_32086("RightArm");
        this.leftArm   = root.method_32086("LeftArm");
        this.backItem  = root.method_32086("BackItem");
        this.leftLeg   = root.method_32086("LeftLeg");
        this.rightLeg  = root.method_32086("RightLeg");
        this.waist     = root.method_32086("Waist");
        this.leftBoot  = root.method_32086("LeftBoot");
        this.rightBoot = root.method_32086("RightBoot");
    }

    // ----------------------------------------------------------------
    // Geometry — loaded from the Bedrock geometry JSON
    // ----------------------------------------------------------------
    public static class_5607 getTexturedModelData() {
        class_5609 modelData = new class_5609();
        // Parts added to this root become the named children the constructor reads back.
        class_5610 root = modelData.method_32111();
        try {
            // The leading slash makes the path absolute on the classpath rather than relative to
            // this class's package.
            InputStream is = ArtilleristArmorModel.class.getResourceAsStream(
                    "/assets/chaos_additions/models/bedrock/armor/artillerist.geo.json");
            if (is == null) throw new RuntimeException("Missing artillerist.geo.json");

            JsonObject geo;
            try (InputStreamReader reader = new InputStreamReader(is, StandardCharsets.UTF_8)) {
                // Only the first entry of the minecraft:geometry array is read.
                geo = JsonParser.parseReader(reader)
                        .getAsJsonObject().getAsJsonArray("minecraft:geometry").get(0).getAsJsonObject();
            }

            // Build pivot lookup from JSON
            Map<String, float[]> pivots = new HashMap<>();
            // The first pass records every bone's pivot, so that a cube can later be measured from
            // another bone's pivot. A bone without a pivot gets {0, 24, 0}.
            for (JsonElement el : geo.getAsJsonArray("bones")) {
                JsonObject bone = el.getAsJsonObject();
                pivots.put(bone.get("name").getAsString(),
                        bone.has("pivot") ? arr(bone.getAsJsonArray("pivot")) : new float[]{0, 24, 0});
            }
            // bipedBody for torso, back item, and waist
            pivots.put("bipedBody", new float[]{0, 24, 0});

            // BB bone name -> {storedName, pivotRefBone}
            Map<String, String[]> boneMap = new HashMap<>();
            // Body-mounted pieces use the fixed bipedBody pivot. Arm and leg pieces use the pivot
            // of the JSON bone named rightArm, leftArm, leftLeg or rightLeg, which must be present
            // in bones. The boots share the leg pivots so they move with the legs.
            boneMap.put("torso",          new String[]{"Torso",    "bipedBody"});
            boneMap.put("armorRightArm",  new String[]{"RightArm", "rightArm"});
            boneMap.put("armorLeftArm",   new String[]{"LeftArm",  "leftArm"});
            boneMap.put("backItem",       new String[]{"BackItem", "bipedBody"});
            boneMap.put("armorLeftLeg",   new String[]{"LeftLeg",  "leftLeg"});
            boneMap.put("armorRightLeg",  new String[]{"RightLeg", "rightLeg"});
            boneMap.put("waist",          new String[]{"Waist",    "bipedBody"});
            boneMap.put("armorLeftBoot",  new String[]{"LeftBoot", "leftLeg"});
            boneMap.put("armorRightBoot", new String[]{"RightBoot","rightLeg"});

            // The counter is shared across all bones, so rotated children get unique names in file
            // order, for example Torso_r0, then BackItem_r1.
            int subIdx = 0;
            for (JsonElement el : geo.getAsJsonArray("bones")) {
                JsonObject bone = el.getAsJsonObject();
                String name = bone.get("name").getAsString();
                // Bones not in boneMap, and mapped bones with no cubes, produce no part at all.
                if (!boneMap.containsKey(name)) continue;
                if (!bone.has("cubes")) continue;

                String[] mapping  = boneMap.get(name);
                String storedName = mapping[0];
                float[] ref       = pivots.get(mapping[1]); // raw-Y pivot of the reference vanilla bone

                // --- Baked (no rotation) cubes -> this bone part ---
                class_5606 builder = class_5606.method_32108();
                for (JsonElement cubeEl : bone.getAsJsonArray("cubes")) {
                    JsonObject cube = cubeEl.getAsJsonObject();
                    // Rotated cubes are left for the second loop, which makes them child parts.
                    if (cube.has("rotation")) continue;

                    float[] origin = arr(cube.getAsJsonArray("origin"));
                    float[] size   = arr(cube.getAsJsonArray("size"));
                    float[] uv     = arr(cube.getAsJsonArray("uv"));
                    float inflate  = cube.has("inflate")  ? cube.get("inflate").getAsFloat()    : 0f;
                    boolean mirror = cube.has("mirror")   && cube.get("mirror").getAsBoolean();

                    // Example with ref {0, 24, 0}: a cube with origin y 20 and size y 4 spans
                    // Bedrock y 20 to 24. That gives cy = -(20 - 24 + 4) = 0, so its top sits at
                    // the part pivot and it extends 4 units down in Y-down model space.
                    float cx = origin[0] - ref[0];
                    float cy = -(origin[1] - ref[1] + size[1]); // MC top = Bedrock bottom
                    float cz = origin[2] - ref[2];

                    // The mirror flag is set before every cube, so each cube gets its own value.
                    // UV floats are truncated to ints, and inflate becomes the cube's dilation.
                    builder.method_32106(mirror).method_32101((int) uv[0], (int) uv[1])
                            .method_32098(cx, cy, cz, size[0], size[1], size[2], new class_5605(inflate));
                }
                // If the bone only has rotated cubes, the builder stays empty
                class_5610 boneData = root.method_32117(storedName, builder,
                        class_5603.method_32090(ref[0], 24 - ref[1], ref[2]));

                // --- Rotated cubes -> standalone child parts (baked rotation via class_5603) ---
                for (JsonElement cubeEl : bone.getAsJsonArray("cubes")) {
                    // The bone part created just above is pivoted at (ref x, 24 - ref y, ref z). A
                    // ref y of 24 therefore puts it at y 0, and a pivot at Bedrock y 22 puts it at
                    // y 2.
                    JsonObject cube = cubeEl.getAsJsonObject();
                    if (!cube.has("rotation")) continue;

                    float[] origin = arr(cube.getAsJsonArray("origin"));
                    float[] size   = arr(cube.getAsJsonArray("size"));
                    float[] uv     = arr(cube.getAsJsonArray("uv"));
                    float[] cp     = arr(cube.getAsJsonArray("pivot"));
                    float[] rot    = arr(cube.getAsJsonArray("rotation"));
                    float inflate  = cube.has("inflate")  ? cube.get("inflate").getAsFloat()  : 0f;
                    boolean mirror = cube.has("mirror")   && cube.get("mirror").getAsBoolean();

                    // Rotation pivot relative to the bone's reference pivot (raw-Y)
                    float spX = cp[0] - ref[0];
                    // Example: a cube pivot at y 28 under a ref y of 24 gives spY = -4, which is 4
                    // units above the bone pivot, because model Y points down.
                    float spY = -(cp[1] - ref[1]);
                    float spZ = cp[2] - ref[2];
                    // Cube min-corner relative to rotation pivot; flipped Y (top<->bottom)
                    float ccX = origin[0] - cp[0];
                    // Example: origin y 26, size y 2 and pivot y 28 give ccY = -(26 - 28 + 2) = 0,
                    // so the cube's top lies on its rotation pivot.
                    float ccY = -(origin[1] - cp[1] + size[1]);
                    float ccZ = origin[2] - cp[2];

                    class_5606 sub = class_5606.method_32108()
                            .method_32106(mirror)
                            .method_32101((int) uv[0], (int) uv[1])
                            .method_32098(ccX, ccY, ccZ, size[0], size[1], size[2], new class_5605(inflate));

                    // Attached under the bone part, each child inherits the bone's copied pose and
                    // then applies its own offset and its Bedrock degrees, converted to radians.
                    boneData.method_32117(storedName + "_r" + (subIdx++), sub,
                            class_5603.method_32091(spX, spY, spZ,
                                    (float) Math.toRadians(rot[0]),
                                    (float) Math.toRadians(rot[1]),
                                    (float) Math.toRadians(rot[2])));
                }
            }
        } catch (Exception e) {
            // Any failure, such as a missing key or bad number, is printed, and whatever was added
            // to modelData so far is still returned below.
            System.err.println("[ChaosAdditions] Failed to load artillerist armor model: " + e.getMessage());
            e.printStackTrace();
        }
        // UV coordinates from the JSON are interpreted against a 128 by 128 texture.
        return class_5607.method_32110(modelData, 128, 128);
    }

    /**
     * Converts a JSON number array to floats in order; a non-numeric entry throws from getAsFloat
     * and lands in the caller's catch.
     */
    private static float[] arr(JsonArray a) {
        float[] r = new float[a.size()];
        for (int i = 0; i < a.size(); i++) r[i] = a.get(i).getAsFloat();
        return r;
    }

    // ----------------------------------------------------------------
    // Animation sync — copy part transforms from the player model
    // ----------------------------------------------------------------
    public void copyTransforms(class_591<?> src) {
        // Torso, back item and waist all copy from the same source part; boots copy from the same
        // parts as the matching leggings.
        copy(src.field_3391,  torso);
        copy(src.field_3401, rightArm);
        copy(src.field_27433,  leftArm);
        copy(src.field_3391,  backItem);
        copy(src.field_3397,  leftLeg);
        copy(src.field_3392, rightLeg);
        copy(src.field_3391,  waist);
        copy(src.field_3397,  leftBoot);
        copy(src.field_3392, rightBoot);
    }

    /**
     * Copies six values: the three rotation angles and the three pivot coordinates. The pivot
     * taken from the JSON is overwritten, so cube offsets measured from ref only line up while ref
     * matches the player part's pivot.
     */
    private static void copy(class_630 from, class_630 to) {
        to.field_3654 = from.field_3654;
        to.field_3675 = from.field_3675;
        to.field_3674 = from.field_3674;
        to.field_3657  = from.field_3657;
        to.field_3656  = from.field_3656;
        to.field_3655  = from.field_3655;
    }

    // ----------------------------------------------------------------
    // class_583 contract
    // ----------------------------------------------------------------

    @Override
    public void method_2819(class_1309 entity, float limbAngle, float limbDistance,
                            float ageInTicks, float netHeadYaw, float headPitch) {
        // Animations are synced externally via copyTransforms — nothing to do here
    }

    /**
     * The generic render path draws the chest and leg groups but not the boots;
     * ArtilleristArmorLayer calls the three group methods directly instead.
     */
    @Override
    public void method_2828(class_4587 matrices, class_4588 vertices,
                            int light, int overlay, int color) {
        renderChestplate(matrices, vertices, light, overlay, color);
        renderLeggings(matrices, vertices, light, overlay, color);
    }

    /**
     * Rotated child parts are drawn along with their parent, so each call also covers that bone's
     * rotated cubes.
     */
    public void renderChestplate(class_4587 matrices, class_4588 vertices,
                                 int light, int overlay, int color) {
        torso.method_22699(matrices, vertices, light, overlay, color);
        rightArm.method_22699(matrices, vertices, light, overlay, color);
        leftArm.method_22699(matrices, vertices, light, overlay, color);
        backItem.method_22699(matrices, vertices, light, overlay, color);
    }

    /**
     * Waist belongs to the leggings group, so it shows only when the leggings are worn.
     */
    public void renderLeggings(class_4587 matrices, class_4588 vertices,
                               int light, int overlay, int color) {
        leftLeg.method_22699(matrices, vertices, light, overlay, color);
        rightLeg.method_22699(matrices, vertices, light, overlay, color);
        waist.method_22699(matrices, vertices, light, overlay, color);
    }

    /**
     * Boot parts follow the leg poses copied in copyTransforms.
     */
    public void renderBoots(class_4587 matrices, class_4588 vertices,
                            int light, int overlay, int color) {
        leftBoot.method_22699(matrices, vertices, light, overlay, color);
        rightBoot.method_22699(matrices, vertices,  light, overlay, color);
    }
}
