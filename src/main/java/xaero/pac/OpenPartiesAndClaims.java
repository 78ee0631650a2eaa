/*
 * Hooks the mod into Fabric on both sides from one class. onInitialize registers five packet types
 * with the shared PacketHandler, then the party, town, bank, warp and claim commands, and the
 * server lifecycle hooks. onInitializeClient builds the client data and hooks it into ticking,
 * world rendering and town data handling. Server state lives in ServerData: it is created as a
 * server starts, looked up by server on join, on each tick and while stopping, and removed once
 * the server has stopped. The client data field stays null until onInitializeClient runs.
 */
package xaero.pac;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;

import xaero.pac.client.ClientData;
import xaero.pac.client.ClientTickHandler;
import xaero.pac.client.ClientTownDataHandler;
import xaero.pac.client.IClientData;
import xaero.pac.client.event.ClientEvents;
import xaero.pac.client.world.ClaimBorderRenderer;
import xaero.pac.common.packet.ClientboundDisabledBuildingDimensionsPacket;
import xaero.pac.common.packet.PacketHandler;
import xaero.pac.common.packet.claims.ClientboundClaimsPacket;
import xaero.pac.common.packet.town.ClientboundTownDataPacket;
import xaero.pac.common.packet.town.ServerboundTownActionPacket;
import xaero.pac.common.packet.town.ServerboundTownDataRequestPacket;
import xaero.pac.common.server.ServerData;
import xaero.pac.common.server.claims.command.ClaimsClaimCommand;
import xaero.pac.common.server.config.ServerConfig;
import xaero.pac.common.server.parties.command.CommandRequirementProvider;
import xaero.pac.common.server.parties.command.CreatePartyCommand;
import xaero.pac.common.server.parties.command.DestroyPartyConfirmCommand;
import xaero.pac.common.server.parties.command.JoinPartyCommand;
import xaero.pac.common.server.parties.command.LeavePartyCommand;
import xaero.pac.common.server.parties.command.TownBankAddCommand;
import xaero.pac.common.server.parties.command.TownBankBalanceCommand;
import xaero.pac.common.server.parties.command.TownBankDepositCommand;
import xaero.pac.common.server.parties.command.TownBankHistoryCommand;
import xaero.pac.common.server.parties.command.TownBankRemoveCommand;
import xaero.pac.common.server.parties.command.TownBankWithdrawCommand;
import xaero.pac.common.server.parties.command.TownSetWarpCommand;
import xaero.pac.common.server.parties.command.TownWarpCommand;

/**
 * The mod's common start: its packets, its commands, the server data of each server that starts and
 * what a player who joins is sent; and its client side's start.
 */
public class OpenPartiesAndClaims implements ModInitializer, ClientModInitializer {

	public static final Logger LOGGER = LoggerFactory.getLogger("openpartiesandclaims");
	/**
	 * Other classes, such as MainMenu, reach the packet handler through this static instance.
	 */
	public static final OpenPartiesAndClaims INSTANCE = new OpenPartiesAndClaims();

	/**
	 * The handler keeps the map from packet class to payload id that sendToPlayer and sendToServer
	 * look up, so a packet class must be registered here before it is sent.
	 */
	private final PacketHandler packetHandler = new PacketHandler();
	/**
	 * This stays null on a side where onInitializeClient is never called.
	 */
	private IClientData<?, ?, ?> clientData;
	private final ClientEvents clientEvents = new ClientEvents();

	public PacketHandler getPacketHandler() {
		return packetHandler;
	}

	/** The client's data; the client side sets it when it starts. */
	public IClientData<?, ?, ?> getClientDataInternal() {
		return clientData;
	}

	public ClientEvents getClientEvents() {
		return clientEvents;
	}

	@Override
	public void onInitialize() {
		// A server handler with a null client handler makes these two packets client-to-server;
		// the three below are registered the other way round.
		packetHandler.register(ServerboundTownActionPacket.class, ServerboundTownActionPacket.ENCODER, ServerboundTownActionPacket.DECODER,
				new ServerboundTownActionPacket.ServerHandler(), null);
		packetHandler.register(ServerboundTownDataRequestPacket.class, ServerboundTownDataRequestPacket.ENCODER, ServerboundTownDataRequestPacket.DECODER,
				new ServerboundTownDataRequestPacket.ServerHandler(), null);
		packetHandler.register(ClientboundTownDataPacket.class, ClientboundTownDataPacket.ENCODER, ClientboundTownDataPacket.DECODER,
				null, new ClientboundTownDataPacket.ClientHandler());
		// One Codec object serves as both the encoder and the decoder, so it is created once and
		// passed twice.
		ClientboundDisabledBuildingDimensionsPacket.Codec buildingRulesCodec = new ClientboundDisabledBuildingDimensionsPacket.Codec();
		packetHandler.register(ClientboundDisabledBuildingDimensionsPacket.class, buildingRulesCodec, buildingRulesCodec,
				null, new ClientboundDisabledBuildingDimensionsPacket.ClientHandler());
		packetHandler.register(ClientboundClaimsPacket.class, ClientboundClaimsPacket.ENCODER, ClientboundClaimsPacket.DECODER,
				null, new ClientboundClaimsPacket.ClientHandler());

		CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
			// A single provider is shared by every party, town and bank command registered below.
			CommandRequirementProvider requirements = new CommandRequirementProvider();
			// A merged root keeps the requirement of its first registration, so the commands whose
			// root asks for the parties switch alone come first, and the bank commands (whose root
			// also asks for the economy one, kept again on their first literal) after them.
			new CreatePartyCommand().register(dispatcher, environment, requirements);
			new JoinPartyCommand().register(dispatcher, environment, requirements);
			new LeavePartyCommand().register(dispatcher, environment, requirements);
			new DestroyPartyConfirmCommand().register(dispatcher, environment, requirements);
			new TownWarpCommand().register(dispatcher, environment, requirements);
			new TownSetWarpCommand().register(dispatcher, environment, requirements);
			new TownBankBalanceCommand().register(dispatcher, environment, requirements);
			new TownBankHistoryCommand().register(dispatcher, environment, requirements);
			new TownBankDepositCommand().register(dispatcher, environment, requirements);
			new TownBankWithdrawCommand().register(dispatcher, environment, requirements);
			new TownBankAddCommand().register(dispatcher, environment, requirements);
			new TownBankRemoveCommand().register(dispatcher, environment, requirements);
			// The claim command takes no requirement provider, so it sits outside the ordering
			// described above.
			new ClaimsClaimCommand().register(dispatcher, environment);
		});
		// ServerData is created before the server starts, so the join, tick and stop hooks below
		// can look it up with ServerData.from.
		ServerLifecycleEvents.SERVER_STARTING.register(ServerData::create);
		// A player who joins gets all claims and the build rules.
		ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
			// Each joining player gets the whole claim list in one packet, which is prepared
			// before it is sent, as MainMenu does with its request.
			ClientboundClaimsPacket claims = new ClientboundClaimsPacket(ServerData.from(server).getServerClaimsManager().getAll());
			claims.prepare();
			packetHandler.sendToPlayer(handler.field_14140, claims);
			// The build rules are read from the config at join time, so a player receives the
			// values current when they join.
			packetHandler.sendToPlayer(handler.field_14140, new ClientboundDisabledBuildingDimensionsPacket(ServerConfig.CONFIG.disabledBuildingDimensions.get(),
					ServerConfig.CONFIG.claimRequiredBuildingDimensions.get(), ServerConfig.CONFIG.dimensionRestrictedInteractiveBlocks.get()));
		});
		// Party data is saved at the end of every server tick and again while the server stops.
		ServerTickEvents.END_SERVER_TICK.register(server -> ServerData.from(server).getPartyManager().save());
		ServerLifecycleEvents.SERVER_STOPPING.register(server -> ServerData.from(server).getPartyManager().save());
		// Removal waits until the server has stopped, so the save made while stopping still finds
		// the data.
		ServerLifecycleEvents.SERVER_STOPPED.register(ServerData::remove);
	}

	/** The client's data and key bindings, its tick handler, the claim border renderer, and what town data opens. */
	@Override
	public void onInitializeClient() {
		// The lambdas below capture this same object, and it is also stored in clientData for
		// getClientDataInternal.
		ClientData data = new ClientData();
		clientData = data;
		ClientTickHandler tickHandler = new ClientTickHandler();
		ClaimBorderRenderer borderRenderer = new ClaimBorderRenderer(data);
		ClientTickEvents.END_CLIENT_TICK.register(client -> {
			// Each call consumes one queued press, so the loop applies every press made since the
			// last tick. For example, two presses in one tick move the mode from EVERYONE through
			// TOWN_ONLY to OFF.
			while (data.getKeyBindings().toggleBorders.method_1436()) {
				borderRenderer.setRenderMode(borderRenderer.getRenderMode().next());
			}
			// The tick handler runs after the key presses of this tick have been applied.
			tickHandler.tick(data);
		});
		// Borders are drawn after translucent geometry, using the frame's matrix stack and camera.
		WorldRenderEvents.AFTER_TRANSLUCENT.register(context -> borderRenderer.render(context.matrixStack(), context.camera()));
		// The town data handler shares the client data's party storage, so a town packet updates
		// what getClientPartyStorage returns.
		ClientboundTownDataPacket.clientSideHandler = new ClientTownDataHandler(data.getClientPartyStorage());
	}

}
