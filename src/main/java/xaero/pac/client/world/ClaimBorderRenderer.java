/*
 * Draws translucent, textured vertical walls along the edges of claimed chunks around the camera.
 * render sets up blending, depth and polygon offset, then scans a square of chunks centred on the
 * camera chunk and filters the claims by the current mode. For every edge whose neighbour is
 * unclaimed or has another owner, checkAndRenderBorder adds one quad to a shared buffer. The whole
 * batch is drawn once, after which the changed render state is restored. The mode is held in a
 * field and mirrored into client preferences.
 */
package xaero.pac.client.world;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.UUID;

import net.minecraft.class_156;
import net.minecraft.class_1923;
import net.minecraft.class_243;
import net.minecraft.class_286;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_757;
import net.minecraft.class_9801;

import org.joml.Matrix4f;

import xaero.pac.client.IClientData;
import xaero.pac.client.claims.IClientClaimsManager;
import xaero.pac.client.claims.IClientDimensionClaimsManager;
import xaero.pac.client.claims.api.IClientDimensionClaimsManagerAPI;
import xaero.pac.client.claims.api.IClientRegionClaimsAPI;
import xaero.pac.client.claims.player.IClientPlayerClaimInfo;
import xaero.pac.client.config.ClientPreferences;
import xaero.pac.client.parties.party.ClientParty;
import xaero.pac.common.claims.player.IPlayerClaimPosList;
import xaero.pac.common.claims.player.IPlayerDimensionClaims;
import xaero.pac.common.claims.player.api.IPlayerChunkClaimAPI;

public class ClaimBorderRenderer {
	
	private static final class_2960 FORCEFIELD_TEXTURE = class_2960.method_60655("openpartiesandclaims", "textures/misc/forcefield.png");
	/**
	 * Chunks scanned in each direction from the camera chunk, so (2*12+1)^2 = 625 chunks are
	 * checked per frame.
	 */
	private static final int RENDER_DISTANCE = 12;
	/**
	 * World-space vertical extent of every wall; each quad spans 164 blocks, from -64 up to 100.
	 */
	private static final int MIN_HEIGHT = -64;
	private static final int MAX_HEIGHT = 100;
	
	private final IClientData<?, ?, ?> clientData;
	/**
	 * Starts from the saved preference; setRenderMode updates both this field and the preference,
	 * keeping them in step.
	 */
	private ClaimBorderRenderMode renderMode;
	
	public ClaimBorderRenderer(IClientData<?, ?, ?> clientData) {
		this.clientData = clientData;
		this.renderMode = ClientPreferences.getInstance().getBorderRenderMode();
	}
	
	public ClaimBorderRenderMode getRenderMode() {
		return renderMode;
	}
	
	public void setRenderMode(ClaimBorderRenderMode mode) {
		this.renderMode = mode;
		ClientPreferences.getInstance().setBorderRenderMode(mode);
	}
	
	public void render(class_4587 poseStack, class_4184 camera) {
		// Returns before any render state is touched, so OFF leaves nothing to restore.
		if (renderMode == ClaimBorderRenderMode.OFF) return;
		
		class_310 minecraft = class_310.method_1551();
		if (minecraft.field_1687 == null || minecraft.field_1724 == null) return;
		
		class_243 cameraPos = camera.method_19326();
		// Shifting right by 4 turns a block coordinate into a chunk coordinate; for example, x =
		// 37 gives chunk 2.
		class_1923 cameraChunk = new class_1923((int) cameraPos.field_1352 >> 4, (int) cameraPos.field_1350 >> 4);
		
		IClientClaimsManager<?, IClientPlayerClaimInfo<IPlayerDimensionClaims<IPlayerClaimPosList>>, ?> claimsManager = this.clientData.getClaimsManager();
		class_2960 dimension = minecraft.field_1687.method_27983().method_29177();
		
		IClientDimensionClaimsManager<?> dimensionManager = (IClientDimensionClaimsManager) claimsManager.getDimension(dimension);
		// With no claim data for this dimension there is nothing to draw, and returning here also
		// comes before any state change.
		if (dimensionManager == null) return;
		
		RenderSystem.enableBlend();
		RenderSystem.defaultBlendFunc();
		RenderSystem.enableDepthTest();
		RenderSystem.depthMask(true);
		RenderSystem.disableCull();
		// A negative polygon offset pulls the walls slightly toward the camera in depth, which
		// keeps them from z-fighting with surfaces they line up with.
		RenderSystem.enablePolygonOffset();
		RenderSystem.polygonOffset(-3.0f, -3.0f);
		
		RenderSystem.setShaderTexture(0, FORCEFIELD_TEXTURE);
		RenderSystem.setShader(class_757::method_34543);
		
		class_289 tesselator = class_289.method_1348();
		poseStack.method_22903();
		// Translating by the negative camera position lets checkAndRenderBorder write vertices in
		// plain world coordinates.
		poseStack.method_22904(-cameraPos.field_1352, -cameraPos.field_1351, -cameraPos.field_1350);
		Matrix4f matrix = poseStack.method_23760().method_23761();
		
		// One buffer gathers every wall; each vertex is written with a position, then a color,
		// then a texture coordinate, four vertices per wall.
		class_287 buffer = tesselator.method_60827(class_293.class_5596.field_27382, class_290.field_1575);
		
		for (int dx = -RENDER_DISTANCE; dx <= RENDER_DISTANCE; dx++) {
			for (int dz = -RENDER_DISTANCE; dz <= RENDER_DISTANCE; dz++) {
				int chunkX = cameraChunk.field_9181 + dx;
				int chunkZ = cameraChunk.field_9180 + dz;
				
				// Claims are stored in 32×32-chunk regions: >>5 picks the region and &31 picks the
				// slot inside it, which also holds for negatives, e.g. chunk -1 is region -1, slot
				// 31.
				int regionX = chunkX >> 5;
				int regionZ = chunkZ >> 5;
				
				IClientRegionClaimsAPI region = ((IClientDimensionClaimsManagerAPI) dimensionManager).getRegion(regionX, regionZ);
				if (region == null) continue;
				
				int localX = chunkX & 31;
				int localZ = chunkZ & 31;
				IPlayerChunkClaimAPI claim = region.get(localX, localZ);
				
				if (claim == null) continue;
				
				UUID ownerId = claim.getPlayerId();
				
				// TOWN_ONLY keeps only claims owned by the local player, the party owner or a
				// party member; any other mode that got past the OFF check draws every claim in
				// range.
				if (renderMode == ClaimBorderRenderMode.TOWN_ONLY) {
					UUID playerUUID = minecraft.field_1724.method_5667();
					boolean inTown = ownerId.equals(playerUUID);
					
					if (!inTown) {
						ClientParty clientParty = (ClientParty) this.clientData.getClientPartyStorage().getParty();
						if (clientParty != null) {
							inTown = clientParty.getOwner().getUUID().equals(ownerId) || 
									 clientParty.getMemberInfo(ownerId) != null;
						}
					}
					
					if (!inTown) continue;
				}
				
				int color = getClaimColor(ownerId);
				// Unpacks 0xRRGGBB into 0–1 floats; for example, 0xFF8000 gives r = 1.0, g ≈ 0.502
				// and b = 0.
				float r = ((color >> 16) & 0xFF) / 255.0f;
				float g = ((color >> 8) & 0xFF) / 255.0f;
				float b = (color & 0xFF) / 255.0f;
				
				// The four sides are tested independently, so a lone claimed chunk gets four walls
				// and a shared edge between two chunks of the same owner gets none.
				checkAndRenderBorder(buffer, matrix, dimensionManager, chunkX, chunkZ, ownerId, r, g, b, minecraft, Direction.NORTH);
				checkAndRenderBorder(buffer, matrix, dimensionManager, chunkX, chunkZ, ownerId, r, g, b, minecraft, Direction.SOUTH);
				checkAndRenderBorder(buffer, matrix, dimensionManager, chunkX, chunkZ, ownerId, r, g, b, minecraft, Direction.EAST);
				checkAndRenderBorder(buffer, matrix, dimensionManager, chunkX, chunkZ, ownerId, r, g, b, minecraft, Direction.WEST);
			}
		}
		
		// The draw is skipped when ending the buffer produces no mesh.
		class_9801 meshData = buffer.method_60794();
		if (meshData != null) {
			class_286.method_43433(meshData);
		}
		
		// Pops the camera translation pushed above, then undoes the offset, culling and blending
		// changes.
		poseStack.method_22909();
		
		RenderSystem.polygonOffset(0.0f, 0.0f);
		RenderSystem.disablePolygonOffset();
		RenderSystem.enableCull();
		RenderSystem.disableBlend();
	}
	
	/**
	 * Adds a wall on one side of a chunk only when the neighbour in that direction sits in a
	 * region with no data, is unclaimed, or belongs to a different player. Neighbours just outside
	 * the scanned square are still looked up, so edges on the scan boundary are judged correctly.
	 */
	private void checkAndRenderBorder(class_287 buffer, Matrix4f matrix, IClientDimensionClaimsManager<?> dimensionManager, 
									  int chunkX, int chunkZ, UUID currentOwnerId, float r, float g, float b,
									  class_310 minecraft, Direction direction) {
		int neighborX = chunkX + direction.getOffsetX();
		int neighborZ = chunkZ + direction.getOffsetZ();
		
		int neighborRegionX = neighborX >> 5;
		int neighborRegionZ = neighborZ >> 5;
		
		IClientRegionClaimsAPI neighborRegion = ((IClientDimensionClaimsManagerAPI) dimensionManager).getRegion(neighborRegionX, neighborRegionZ);
		
		IPlayerChunkClaimAPI neighborClaim = null;
		if (neighborRegion != null) {
			int neighborLocalX = neighborX & 31;
			int neighborLocalZ = neighborZ & 31;
			neighborClaim = neighborRegion.get(neighborLocalX, neighborLocalZ);
		}
		
		boolean shouldRender = neighborClaim == null || !neighborClaim.getPlayerId().equals(currentOwnerId);
		
		if (!shouldRender) return;
		
		// Walls sit 1/16 block outside the chunk edge and run past its corners by the same amount,
		// so adjacent walls overlap at the corners; for example, NORTH of chunk (0,0) runs from
		// (-0.0625, -0.0625) to (16.0625, -0.0625).
		double extension = 0.0625;
		double x1, z1, x2, z2;
		
		// The endpoints are ordered so the four walls run round the chunk in one turning
		// direction: NORTH goes west to east, EAST goes north to south, SOUTH goes east to west
		// and WEST goes south to north.
		switch (direction) {
			case NORTH:
				x1 = chunkX * 16.0 - extension;
				z1 = chunkZ * 16.0 - extension;
				x2 = (chunkX + 1) * 16.0 + extension;
				z2 = chunkZ * 16.0 - extension;
				break;
			case SOUTH:
				x1 = (chunkX + 1) * 16.0 + extension;
				z1 = (chunkZ + 1) * 16.0 + extension;
				x2 = chunkX * 16.0 - extension;
				z2 = (chunkZ + 1) * 16.0 + extension;
				break;
			case EAST:
				x1 = (chunkX + 1) * 16.0 + extension;
				z1 = chunkZ * 16.0 - extension;
				x2 = (chunkX + 1) * 16.0 + extension;
				z2 = (chunkZ + 1) * 16.0 + extension;
				break;
			case WEST:
				x1 = chunkX * 16.0 - extension;
				z1 = (chunkZ + 1) * 16.0 + extension;
				x2 = chunkX * 16.0 - extension;
				z2 = chunkZ * 16.0 - extension;
				break;
			default:
				return;
		}
		
		double bottomY = MIN_HEIGHT;
		double topY = MAX_HEIGHT;
		
		// Taking the time value modulo 3000 and dividing by 3000 gives a 0–1 phase that scrolls
		// the texture horizontally.
		float timeOffset = (class_156.method_658() % 3000L) / 3000.0f;
		
		// Vertical texture offset derived from half the player's Y through method_15385, so the
		// pattern shifts as the player's height changes.
		float yOffset = (float) -class_3532.method_15385(minecraft.field_1724.method_23318() * 0.5);
		
		// V grows by 1 per block over the 164-block height, and u grows by 2 per block of wall
		// length; for example, a 16.125-block side spans 32.25 units of u.
		float vBottom = yOffset + (float)(topY - bottomY);
		float vTop = yOffset;
		
		double distance = Math.sqrt((x2 - x1) * (x2 - x1) + (z2 - z1) * (z2 - z1));
		float alpha = 0.8f;
		
		float uStart = timeOffset;
		float uEnd = timeOffset + (float) (distance * 2.0);
		
		// Vertices go bottom-start, bottom-end, top-end, top-start to form one quad; culling is
		// disabled in render, so both faces show whatever the winding.
		buffer.method_22918(matrix, (float) x1, (float) bottomY, (float) z1).method_22915(r, g, b, alpha).method_22913(uStart, vBottom);
		buffer.method_22918(matrix, (float) x2, (float) bottomY, (float) z2).method_22915(r, g, b, alpha).method_22913(uEnd, vBottom);
		buffer.method_22918(matrix, (float) x2, (float) topY, (float) z2).method_22915(r, g, b, alpha).method_22913(uEnd, vTop);
		buffer.method_22918(matrix, (float) x1, (float) topY, (float) z1).method_22915(r, g, b, alpha).method_22913(uStart, vTop);
	}
	
	/**
	 * Falls back to white when the owner has no claim info or the stored color is 0, so a stored
	 * pure black also comes out white.
	 */
	private int getClaimColor(UUID ownerId) {
		IClientPlayerClaimInfo<IPlayerDimensionClaims<IPlayerClaimPosList>> playerInfo = (IClientPlayerClaimInfo) this.clientData.getClaimsManager().getPlayerInfo(ownerId);
		if (playerInfo != null) {
			int color = playerInfo.getClaimsColor();
			if (color != 0) return color;
		}
		return 0xFFFFFF;
	}
	
	/**
	 * Offsets are in chunk units along x and z, with NORTH as -z, matching the side each case in
	 * checkAndRenderBorder draws.
	 */
	private enum Direction {
		NORTH(0, -1),
		SOUTH(0, 1),
		EAST(1, 0),
		WEST(-1, 0);
		
		private final int offsetX;
		private final int offsetZ;
		
		Direction(int offsetX, int offsetZ) {
			this.offsetX = offsetX;
			this.offsetZ = offsetZ;
		}
		
		public int getOffsetX() {
			return offsetX;
		}
		
		public int getOffsetZ() {
			return offsetZ;
		}
	}
}
