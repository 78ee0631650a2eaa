/*
 * Builds and renders a five-part armor model whose geometry is read at runtime from a
 * Bedrock-style geo.json resource. getTexturedModelData turns the file's bones into named parts on
 * a 128×128 texture, and the constructor looks those parts up again by name in the baked root. The
 * model sets no angles itself, so copyTransforms must copy a player model's pose before drawing.
 * renderChestplate then draws the body, the extra body part and both arms, and renderLeggings
 * draws the waist.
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
public class SanguineArmorModel extends class_583<class_1309> {
    /**
     * The armor layer passes this key to the model loader to get the baked root that the
     * constructor receives.
     */
    public static final class_5601 LAYER = new class_5601(
            class_2960.method_60655("chaos_additions", "sanguine_armor"), "main");

    private final class_630 body;
    private final class_630 bodyExtra;  // geo.json "bone"
    private final class_630 rightArm;
    private final class_630 leftArm;
    private final class_630 waist;

    /**
     * These five child names must match the storedName values that getTexturedModelData registers.
     */
    public SanguineArmorModel(class_630 root) {
        this.body = root.method_32086("Body");
        this.bodyExtra = root.method_32086("BodyExtra");
        this.rightArm = root.method_32086("RightArm");
        this.leftArm = root.method_32086("LeftArm");
        this.waist = root.method_32086("Waist");
    }

    public static class_5607 getTexturedModelData() {
        class_5609 modelData = new class_5609();
        class_5610 root = modelData.method_32111();

        try (InputStream stream = SanguineArmorModel.class.getResourceAsStream(
                    "/assets/chaos_additions/models/bedrock/armor/sanguine_armor.geo.json")) {
            if (stream == null) throw new RuntimeException("Missing sanguine_armor.geo.json");

            JsonObject geo = JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonArray("minecraft:geometry").get(0).getAsJsonObject();

            // Holds the pivots of every bone, including the biped* reference bones that carry no
            // mapped cubes; a bone without a pivot gets {0, 24, 0}.
            Map<String, float[]> pivots = new HashMap<>();
            for (JsonElement el : geo.getAsJsonArray("bones")) {
                JsonObject bone = el.getAsJsonObject();
                pivots.put(bone.get("name").getAsString(),
                        bone.has("pivot") ? arr(bone.getAsJsonArray("pivot"))
                                : new float[]{0, 24, 0});
            }

            // Geo bone name → {ModelPart name, coordinate reference bone}
            Map<String, String[]> boneMap = new HashMap<>();
            boneMap.put("armorBody", new String[]{"Body", "bipedBody"});
            boneMap.put("bone", new String[]{"BodyExtra", "bipedBody"});
            boneMap.put("armorRightArm", new String[]{"RightArm", "bipedRightArm"});
            boneMap.put("armorLeftArm", new String[]{"LeftArm", "bipedLeftArm"});
            boneMap.put("armorWaist", new String[]{"Waist", "bipedWaist"});

            // The counter is shared by all bones, so every rotated-cube child gets a distinct
            // suffix, e.g. Body_r0, Body_r1, then RightArm_r2.
            int subIdx = 0;
            for (JsonElement el : geo.getAsJsonArray("bones")) {
                JsonObject bone = el.getAsJsonObject();
                String name = bone.get("name").getAsString();
                // Unmapped bones, and mapped bones without cubes, produce no part, so the
                // constructor's lookup of that name relies on the file supplying cubes for it.
                if (!boneMap.containsKey(name) || !bone.has("cubes")) continue;

                String[] mapping = boneMap.get(name);
                String storedName = mapping[0];
                // ref is the pivot of the reference biped bone, not of the geo bone itself, so
                // cubes are placed relative to the matching player part.
                float[] ref = pivots.get(mapping[1]);

                // No-rotation cubes → add to main ModelPart
                class_5606 builder = class_5606.method_32108();
                for (JsonElement cubeEl : bone.getAsJsonArray("cubes")) {
                    JsonObject cube = cubeEl.getAsJsonObject();
                    if (cube.has("rotation")) continue;

                    float[] o = arr(cube.getAsJsonArray("origin"));
                    float[] s = arr(cube.getAsJsonArray("size"));
                    float[] uv = arr(cube.getAsJsonArray("uv"));
                    float inflate = cube.has("inflate") ? cube.get("inflate").getAsFloat() : 0;
                    boolean mirror = cube.has("mirror") && cube.get("mirror").getAsBoolean();

                    // Bedrock origins give the cube's minimum corner with Y up, while these boxes
                    // are offsets from the part pivot with Y down, so Y is flipped and shifted by
                    // the height. With ref {0, 24, 0}, origin {-4, 12, -2} and size {8, 12, 4},
                    // the offset is (-4, 0, -2): a box that runs 12 units down from the pivot.
                    float cx = o[0] - ref[0];
                    float cy = -(o[1] - ref[1] + s[1]);
                    float cz = o[2] - ref[2];

                    builder.method_32106(mirror).method_32101((int) uv[0], (int) uv[1])
                            .method_32098(cx, cy, cz, s[0], s[1], s[2],
                                    new class_5605(inflate));
                }

                // Y is flipped around 24, so a reference pivot at Y 24 lands at 0 and one at Y 12
                // lands at 12; copyTransforms later overwrites this pivot with the player part's.
                float px = ref[0], py = 24 - ref[1], pz = ref[2];
                class_5610 boneData = root.method_32117(storedName, builder,
                        class_5603.method_32090(px, py, pz));

                // Rotated cubes → child ModelParts
                for (JsonElement cubeEl : bone.getAsJsonArray("cubes")) {
                    JsonObject cube = cubeEl.getAsJsonObject();
                    // Each rotated cube becomes its own child part so it can turn about its own
                    // pivot while still following the parent bone.
                    if (!cube.has("rotation")) continue;

                    float[] o = arr(cube.getAsJsonArray("origin"));
                    float[] s = arr(cube.getAsJsonArray("size"));
                    float[] uv = arr(cube.getAsJsonArray("uv"));
                    float[] piv = arr(cube.getAsJsonArray("pivot"));
                    float[] rot = arr(cube.getAsJsonArray("rotation"));
                    float inflate = cube.has("inflate") ? cube.get("inflate").getAsFloat() : 0;
                    boolean mirror = cube.has("mirror") && cube.get("mirror").getAsBoolean();

                    // The child pivot is relative to the parent pivot, so no 24 shift applies: a
                    // cube pivot at Y 20 under ref Y 24 gives spY 4, four units below the parent.
                    // The box offset is then measured from the cube pivot with the same flip used
                    // for unrotated cubes.
                    float spX = piv[0] - ref[0];
                    float spY = -(piv[1] - ref[1]);
                    float spZ = piv[2] - ref[2];
                    float ccX = o[0] - piv[0];
                    float ccY = -(o[1] - piv[1] + s[1]);
                    float ccZ = o[2] - piv[2];

                    class_5606 sub = class_5606.method_32108()
                            .method_32106(mirror).method_32101((int) uv[0], (int) uv[1])
                            .method_32098(ccX, ccY, ccZ, s[0], s[1], s[2],
                                    new class_5605(inflate));

                    // Children hang off boneData, so they also inherit the parent part's pose that
                    // copyTransforms sets.
                    boneData.method_32117(storedName + "_r" + (subIdx++), sub,
                            class_5603.method_32091(spX, spY, spZ,
                                    (float) Math.toRadians(rot[0]),
                                    (float) Math.toRadians(rot[1]),
                                    (float) Math.toRadians(rot[2])));
                }
            }
        } catch (Exception e) {
            // Any failure, such as a missing file or key or bad JSON, is only logged; parts added
            // before it are kept, and model data is still returned.
            System.err.println("[ChaosAdditions] Failed to load sanguine armor model: " + e.getMessage());
            e.printStackTrace();
        }

        // UV offsets from the file are read against this 128×128 texture size.
        return class_5607.method_32110(modelData, 128, 128);
    }

    /**
     * Reads every element as a float whatever the array length; callers read indices 0 to 2, so
     * they rely on three-element arrays.
     */
    private static float[] arr(JsonArray array) {
        float[] result = new float[array.size()];
        for (int i = 0; i < array.size(); i++) result[i] = array.get(i).getAsFloat();
        return result;
    }

    /**
     * Waist and bodyExtra copy from the same source part as body, so all three move together,
     * while each arm copies its own source part.
     */
    public void copyTransforms(class_591<?> src) {
        copy(src.field_3391, body);
        copy(src.field_3391, bodyExtra);
        copy(src.field_3401, rightArm);
        copy(src.field_27433, leftArm);
        copy(src.field_3391, waist);
    }

    /**
     * Copies six position and rotation fields one to one and leaves every other field of the
     * target part unchanged.
     */
    private static void copy(class_630 from, class_630 to) {
        to.field_3654 = from.field_3654;
        to.field_3675 = from.field_3675;
        to.field_3674 = from.field_3674;
        to.field_3657 = from.field_3657;
        to.field_3656 = from.field_3656;
        to.field_3655 = from.field_3655;
    }

    /**
     * Left empty, so the pose comes only from copyTransforms; without that call the parts keep
     * their last copied or baked pose.
     */
    @Override
    public void method_2819(class_1309 livingEntity, float limbSwing, float limbSwingAmount,
                            float animationProgress, float headYaw, float headPitch) {}

    /**
     * Draws the chest parts and the leg part into one consumer, so both pieces share one texture.
     */
    public void method_2828(class_4587 matrices, class_4588 vertexConsumer, int light,
                            int overlay, int color) {
        renderChestplate(matrices, vertexConsumer, light, overlay, color);
        renderLeggings(matrices, vertexConsumer, light, overlay, color);
    }

    /**
     * Draws four of the five parts; the waist is left to renderLeggings so each piece can use its
     * own texture.
     */
    public void renderChestplate(class_4587 matrices, class_4588 vertexConsumer, int light,
                                  int overlay, int color) {
        this.body.method_22699(matrices, vertexConsumer, light, overlay, color);
        this.bodyExtra.method_22699(matrices, vertexConsumer, light, overlay, color);
        this.rightArm.method_22699(matrices, vertexConsumer, light, overlay, color);
        this.leftArm.method_22699(matrices, vertexConsumer, light, overlay, color);
    }

    public void renderLeggings(class_4587 matrices, class_4588 vertexConsumer, int light,
                                int overlay, int color) {
        this.waist.method_22699(matrices, vertexConsumer, light, overlay, color);
    }
}
