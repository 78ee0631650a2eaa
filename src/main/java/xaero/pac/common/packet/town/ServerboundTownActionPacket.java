/*
 * Carries one town action from client to server and carries it out there. The client builds the
 * packet from an action, an amount and a target name, and writeOnPrepare packs all three into one
 * tag. Decoder rebuilds the packet on the server and returns null for oversized, malformed or
 * out-of-range input. ServerHandler finds the sender's party, first as a member and then as owner,
 * checks the sender's rank for the chosen action, and then changes the economy, the town bank, the
 * roster or the player's position, with chat feedback. Actions that change the bank or the roster
 * end by sending fresh town data to the acting player or to all members.
 */
package xaero.pac.common.packet.town;

import java.util.Objects;
import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.class_2487;
import net.minecraft.class_2505;

import xaero.pac.OpenPartiesAndClaims;
import xaero.pac.common.claims.player.IPlayerChunkClaim;
import xaero.pac.common.claims.player.IPlayerClaimPosList;
import xaero.pac.common.claims.player.IPlayerDimensionClaims;
import xaero.pac.common.parties.party.IPartyPlayerInfo;
import xaero.pac.common.parties.party.ally.IPartyAlly;
import xaero.pac.common.parties.party.member.IPartyMember;
import xaero.pac.common.parties.party.member.PartyMember;
import xaero.pac.common.platform.Services;
import xaero.pac.common.server.IServerData;
import xaero.pac.common.server.ServerData;
import xaero.pac.common.server.claims.IServerClaimsManager;
import xaero.pac.common.server.claims.IServerDimensionClaimsManager;
import xaero.pac.common.server.claims.IServerRegionClaims;
import xaero.pac.common.server.claims.player.IServerPlayerClaimInfo;
import xaero.pac.common.server.economy.ImpactorEconomyHandler;
import xaero.pac.common.server.lazypacket.LazyPacket;
import xaero.pac.common.server.parties.command.PartyOnCommandUpdater;
import xaero.pac.common.server.parties.party.IServerParty;
import xaero.pac.common.server.parties.party.ServerParty;
import xaero.pac.common.server.parties.party.TownWarp;

/**
 * C2S sent when a player performs a town action:
 * DEPOSIT, WITHDRAW, WARP, INVITE, LEAVE, KICK, or PROMOTE.
 *
 * The {@code target} string is the target player's username for INVITE,
 * the target player's username for KICK/PROMOTE, or unused for other actions.
 */
public class ServerboundTownActionPacket extends LazyPacket<ServerboundTownActionPacket> {

    /**
     * Each constant travels as its ordinal in a single byte, so the declared order is part of the
     * wire format. Inserting or reordering constants changes which action a given byte selects,
     * and the decoder accepts only ordinals below the number of constants, seven here.
     */
    public enum ActionType {
        DEPOSIT,
        WITHDRAW,
        WARP,
        INVITE,
        LEAVE,
        KICK,
        PROMOTE
    }

    /**
     * Shared codec instances; getDecoder returns DECODER, so every incoming copy of this packet is
     * rebuilt by the same Decoder.
     */
    public static final LazyPacket.Encoder<ServerboundTownActionPacket> ENCODER = new LazyPacket.Encoder<>();
    public static final Decoder DECODER = new Decoder();

    private final ActionType actionType;
    /**
     * Only DEPOSIT and WITHDRAW read this value. The decoder does not range-check it; those two
     * handlers reject non-finite and non-positive amounts themselves.
     */
    private final double amount;

    /** Target player's username. **/
    private final String targetName;

    /**
     * Any ActionType may be paired with any amount and target, and each handler reads only the
     * fields its action uses.
     */
    public ServerboundTownActionPacket(ActionType actionType, double amount, String targetName) {
        this.actionType = actionType;
        this.amount = amount;
        // Null becomes an empty string, so the tag never stores null and the handlers' trim()
        // calls cannot throw. An empty or all-blank target makes INVITE, KICK and PROMOTE return
        // without sending any message.
        this.targetName = targetName != null ? targetName : "";
    }

    @Override
    protected void writeOnPrepare(net.minecraft.class_2540 dest) {
        class_2487 tag = new class_2487();
        // The ordinal is cast to a byte, and the decoder undoes the cast with & 0xFF, so ordinals
        // from 0 to 255 survive the round trip.
        tag.method_10567("action", (byte) this.actionType.ordinal());
        tag.method_10549("amount", this.amount);
        tag.method_10582("target", this.targetName); 
        // All three values travel inside one tag, so the decoder reads the whole tag before it
        // validates any single field.
        dest.method_10794(tag);
    }

    @Override
    protected Function<net.minecraft.class_2540, ServerboundTownActionPacket> getDecoder() {
        return DECODER;
    }

    /**
     * Reverses writeOnPrepare. Every rejection, whether size, missing tag, bad ordinal, long
     * target or exception, yields null rather than a packet.
     */
    public static class Decoder implements Function<net.minecraft.class_2540, ServerboundTownActionPacket> {
        @Override
        public ServerboundTownActionPacket apply(net.minecraft.class_2540 buf) {
            try {
                // The size check runs before any parsing, so a payload over 4096 readable bytes is
                // dropped without being read.
                if (buf.readableBytes() > 4096) return null;
                class_2487 tag = (class_2487) buf.method_30616(class_2505.method_53898());
                if (!Objects.nonNull(tag)) return null;

                // Masking turns the signed byte into 0..255, so a byte of -1 becomes 255 and fails
                // the length check below instead of producing a negative index. For example, 3
                // selects INVITE, and 9 is at least 7, so the result is null.
                int actionIdx = tag.method_10571("action") & 0xFF;
                ActionType[] values = ActionType.values();
                if (actionIdx >= values.length) return null;
                ActionType type = values[actionIdx];

                // A NaN, infinite or negative amount passes through here unchanged. Only the money
                // handlers check it.
                double amount = tag.method_10574("amount");
                String target = tag.method_10558("target");
                // Targets longer than 40 characters reject the whole packet. A 41-character name
                // yields null even for actions that ignore the target.
                if (target.length() > 40) return null; 

                return new ServerboundTownActionPacket(type, amount, target);
            } catch (Throwable e) {
                // Every exception or error during decoding, including a failed cast of the read
                // tag, is logged and turned into null, so it does not propagate to the caller.
                OpenPartiesAndClaims.LOGGER.error("Error decoding ServerboundTownActionPacket", e);
                return null;
            }
        }
    }

    /**
     * Runs the action for the player who sent the packet. Each handler does its own permission
     * checks, and every refusal is reported to the sender as a chat message.
     */
    public static class ServerHandler implements BiConsumer<ServerboundTownActionPacket, net.minecraft.class_3222> {
        @SuppressWarnings("unchecked")
        @Override
        public void accept(ServerboundTownActionPacket packet, net.minecraft.class_3222 player) {
            // Returns early in case a null produced by the Decoder reaches the handler.
            if (!Objects.nonNull(packet)) return;

            IServerData<
                    IServerClaimsManager<
                            IPlayerChunkClaim,
                            IServerPlayerClaimInfo<IPlayerDimensionClaims<IPlayerClaimPosList>>,
                            IServerDimensionClaimsManager<IServerRegionClaims>>,
                    IServerParty<IPartyMember, IPartyPlayerInfo, IPartyAlly>> serverData =
                    ServerData.from(player.method_5682());

            // Falls back to an owner lookup, so a player found only as owner still resolves. A
            // player matched by neither is refused every action, including WARP and LEAVE.
            IServerParty<IPartyMember, IPartyPlayerInfo, IPartyAlly> party =
                    serverData.getPartyManager().getPartyByMember(player.method_5667());

            if (!Objects.nonNull(party))
                party = serverData.getPartyManager().getPartyByOwner(player.method_5667());

            if (!Objects.nonNull(party)) {
                player.method_7353(net.minecraft.class_2561.method_43470("You are not in a town.").method_27692(net.minecraft.class_124.field_1061), false);
                return;
            }

            // The handlers work on the concrete ServerParty. If the manager returned another
            // implementation, this cast would throw ClassCastException.
            ServerParty serverParty = (ServerParty) (Object) party;

            // Each constant has a branch. A constant added without a branch would still decode but
            // would do nothing.
            switch (packet.actionType) {
                case DEPOSIT  -> handleDeposit(packet, player, serverParty, serverData);
                case WITHDRAW -> handleWithdraw(packet, player, serverParty, serverData);
                case WARP     -> handleWarp(player, serverParty);
                case INVITE   -> handleInvite(packet, player, serverParty, serverData);
                case LEAVE    -> handleLeave(player, serverParty, serverData);
                case KICK     -> handleKick(packet, player, serverParty, serverData);
                case PROMOTE  -> handlePromote(packet, player, serverParty, serverData);
            }
        }

        private void handleDeposit(ServerboundTownActionPacket packet, net.minecraft.class_3222 player,
                ServerParty serverParty, IServerData<
                IServerClaimsManager<IPlayerChunkClaim, IServerPlayerClaimInfo<IPlayerDimensionClaims<IPlayerClaimPosList>>, IServerDimensionClaimsManager<IServerRegionClaims>>,
                IServerParty<IPartyMember, IPartyPlayerInfo, IPartyAlly>> serverData) {
            double amount = packet.amount;
            // isFinite is needed because NaN <= 0 is false, so NaN would otherwise pass. It also
            // rejects both infinities.
            if (!Double.isFinite(amount) || amount <= 0) {
                player.method_7353(net.minecraft.class_2561.method_43470("Amount must be greater than 0.").method_27692(net.minecraft.class_124.field_1061), false);
                return;
            }

            ImpactorEconomyHandler eco = ImpactorEconomyHandler.getInstance();
            if (!eco.isAvailable()) {
                player.method_7353(net.minecraft.class_2561.method_43470("The economy is not available.").method_27692(net.minecraft.class_124.field_1061), false);
                return;
            }

            // The balance is checked before anything moves, so a player short of funds gets the
            // message and both accounts stay unchanged.
            if (!eco.hasBalance(player.method_5667(), amount)) {
                player.method_7353(net.minecraft.class_2561.method_43470("Insufficient funds.").method_27692(net.minecraft.class_124.field_1061), false);
                return;
            }

            // Money leaves the player's economy account first. The same amount is then added to
            // the bank under the player's UUID and current name.
            eco.withdraw(player.method_5667(), amount, "Town bank deposit");

            serverParty.getTownBank().deposit(
                    player.method_5667(), player.method_5477().getString(), amount, "Player deposit");
            serverParty.setDirty(true);

            // "%.0f" rounds only the displayed figure. A deposit of 12.6 shows as "$13" while 12.6
            // actually moves, and 0.4 passes the > 0 check but shows "$0".
            player.method_7353(net.minecraft.class_2561.method_43470("Deposited ").method_27692(net.minecraft.class_124.field_1068)
                    .method_10852(net.minecraft.class_2561.method_43470("$" + String.format("%.0f", amount)).method_27692(net.minecraft.class_124.field_1080))
                    .method_10852(net.minecraft.class_2561.method_43470(" into the town bank.").method_27692(net.minecraft.class_124.field_1068)), false);

            // Sends a matching chat line to the town through PartyOnCommandUpdater, with the
            // acting player's UUID and a predicate that returns false for every input.
            new PartyOnCommandUpdater().update(
                    player.method_5667(), serverData, (IServerParty) serverParty,
                    serverData.getPlayerConfigs(), mi -> false,
                    net.minecraft.class_2561.method_43470(player.method_5477().getString()).method_27692(net.minecraft.class_124.field_1080)
                            .method_10852(net.minecraft.class_2561.method_43470(" deposited ").method_27692(net.minecraft.class_124.field_1068))
                            .method_10852(net.minecraft.class_2561.method_43470("$" + String.format("%.0f", amount)).method_27692(net.minecraft.class_124.field_1080))
                            .method_10852(net.minecraft.class_2561.method_43470(" into the town bank.").method_27692(net.minecraft.class_124.field_1068)));

            // Only the depositor receives refreshed town data; other members get the chat line but
            // no data packet. As with every outgoing packet in this file, prepare() is called
            // before sending.
            ClientboundTownDataPacket response = ServerboundTownDataRequestPacket.ServerHandler.buildResponse((IServerParty) serverParty, serverData);
            response.prepare();
            OpenPartiesAndClaims.INSTANCE.getPacketHandler().sendToPlayer(player, response);
        }

        private void handleWithdraw(ServerboundTownActionPacket packet, net.minecraft.class_3222 player,
                ServerParty serverParty, IServerData<
                IServerClaimsManager<IPlayerChunkClaim, IServerPlayerClaimInfo<IPlayerDimensionClaims<IPlayerClaimPosList>>, IServerDimensionClaimsManager<IServerRegionClaims>>,
                IServerParty<IPartyMember, IPartyPlayerInfo, IPartyAlly>> serverData) {
            // Withdrawal is allowed only for the owner or a member of ADMIN rank. MODERATOR, who
            // may invite and kick, is refused here.
            IPartyMember me = serverParty.getMemberInfo(player.method_5667());
            boolean isOwner = serverParty.getOwner().getUUID().equals(player.method_5667());
            boolean isDeputy = isOwner
                    || (me != null && me.getRank() == xaero.pac.common.parties.party.member.PartyMemberRank.ADMIN);

            if (!isDeputy) {
                player.method_7353(net.minecraft.class_2561.method_43470("Only the mayor or deputy may withdraw funds.").method_27692(net.minecraft.class_124.field_1061), false);
                return;
            }

            double amount = packet.amount;
            if (!Double.isFinite(amount) || amount <= 0) {
                player.method_7353(net.minecraft.class_2561.method_43470("Amount must be greater than 0.").method_27692(net.minecraft.class_124.field_1061), false);
                return;
            }

            ImpactorEconomyHandler eco = ImpactorEconomyHandler.getInstance();
            if (!eco.isAvailable()) {
                player.method_7353(net.minecraft.class_2561.method_43470("The economy is not available.").method_27692(net.minecraft.class_124.field_1061), false);
                return;
            }

            // The bank withdrawal goes first, and its false result stops the method before the
            // player is credited, so a failed bank debit never pays out. No separate balance check
            // is needed because of this.
            if (!serverParty.getTownBank().withdraw(
                    player.method_5667(), player.method_5477().getString(), amount, "Player withdrawal")) {
                player.method_7353(net.minecraft.class_2561.method_43470("Insufficient town bank funds.").method_27692(net.minecraft.class_124.field_1061), false);
                return;
            }

            // Withdrawals are not announced to other members, unlike deposits. Only the acting
            // player gets a message and refreshed data.
            eco.deposit(player.method_5667(), amount, "Town bank withdrawal");
            serverParty.setDirty(true);

            player.method_7353(net.minecraft.class_2561.method_43470("Withdrew ").method_27692(net.minecraft.class_124.field_1068)
                    .method_10852(net.minecraft.class_2561.method_43470("$" + String.format("%.0f", amount)).method_27692(net.minecraft.class_124.field_1080))
                    .method_10852(net.minecraft.class_2561.method_43470(" from the town bank.").method_27692(net.minecraft.class_124.field_1068)), false);

            ClientboundTownDataPacket response = ServerboundTownDataRequestPacket.ServerHandler.buildResponse((IServerParty) serverParty, serverData);
            response.prepare();
            OpenPartiesAndClaims.INSTANCE.getPacketHandler().sendToPlayer(player, response);
        }

        private void handleWarp(net.minecraft.class_3222 player, ServerParty serverParty) {
            // Any member of any rank may warp. A null warp means no HQ has been set.
            TownWarp warp = serverParty.getTownWarp();
            if (warp == null) {
                player.method_7353(net.minecraft.class_2561.method_43470("This town has no HQ set.").method_27692(net.minecraft.class_124.field_1061), false);
                return;
            }

            // Builds a dimension key from the warp's stored dimension id and asks the server for
            // that level. A null result ends the action with a message instead of moving the
            // player.
            net.minecraft.class_3218 targetLevel = player.method_5682().method_3847(
                    net.minecraft.class_5321.method_29179(net.minecraft.class_7924.field_41223, warp.getDimension()));
            if (targetLevel == null) {
                player.method_7353(net.minecraft.class_2561.method_43470("Town HQ dimension not found.").method_27692(net.minecraft.class_124.field_1061), false);
                return;
            }

            // Moves the player to the HQ level at the stored coordinates, facing the stored yaw
            // and pitch.
            player.method_14251(targetLevel, warp.getX(), warp.getY(), warp.getZ(), warp.getYaw(), warp.getPitch());
        }

        private void handleInvite(ServerboundTownActionPacket packet, net.minecraft.class_3222 player,
                ServerParty serverParty, IServerData<
                IServerClaimsManager<IPlayerChunkClaim, IServerPlayerClaimInfo<IPlayerDimensionClaims<IPlayerClaimPosList>>, IServerDimensionClaimsManager<IServerRegionClaims>>,
                IServerParty<IPartyMember, IPartyPlayerInfo, IPartyAlly>> serverData) {
            IPartyMember me = serverParty.getMemberInfo(player.method_5667());
            boolean isOwner = serverParty.getOwner().getUUID().equals(player.method_5667());
            // Invite rights are the owner, MODERATOR or ADMIN. These are tested by equality, so no
            // ordering of ranks is assumed.
            boolean canInvite = isOwner
                    || (me != null && (me.getRank() == xaero.pac.common.parties.party.member.PartyMemberRank.MODERATOR
                    || me.getRank() == xaero.pac.common.parties.party.member.PartyMemberRank.ADMIN));

            if (!canInvite) {
                player.method_7353(net.minecraft.class_2561.method_43470("You don't have permission to invite players.").method_27692(net.minecraft.class_124.field_1061), false);
                return;
            }

            // Resolve the target among online players by username.
            String targetName = packet.targetName.trim();
            if (targetName.isEmpty()) return;

            // Finds the target by exact online username. An offline player cannot be invited, even
            // with a valid name.
            net.minecraft.class_3222 target = player.method_5682().method_3760().method_14566(targetName);
            if (!Objects.nonNull(target)) {
                player.method_7353(net.minecraft.class_2561.method_43470("Player ").method_27692(net.minecraft.class_124.field_1068)
                        .method_10852(net.minecraft.class_2561.method_43470(targetName).method_27692(net.minecraft.class_124.field_1080))
                        .method_10852(net.minecraft.class_2561.method_43470(" is not online.").method_27692(net.minecraft.class_124.field_1068)), false);
                return;
            }

            if (target.method_5667().equals(player.method_5667())) {
                player.method_7353(net.minecraft.class_2561.method_43470("You can't invite yourself.").method_27692(net.minecraft.class_124.field_1061), false);
                return;
            }

            // Uses the same member-then-owner lookup as accept, so a player who owns a party of
            // their own is also refused.
            IServerParty<IPartyMember, IPartyPlayerInfo, IPartyAlly> targetParty =
                    serverData.getPartyManager().getPartyByMember(target.method_5667());
            if (!Objects.nonNull(targetParty))
                targetParty = serverData.getPartyManager().getPartyByOwner(target.method_5667());

            if (Objects.nonNull(targetParty)) {
                player.method_7353(net.minecraft.class_2561.method_43470(target.method_5477().getString()).method_27692(net.minecraft.class_124.field_1080)
                        .method_10852(net.minecraft.class_2561.method_43470(" is already in a town.").method_27692(net.minecraft.class_124.field_1068)), false);
                return;
            }

            // A repeat invite is refused before invitePlayerClean runs, so a pending invite is not
            // recorded or prompted twice.
            if (serverParty.isInvited(target.method_5667())) {
                player.method_7353(net.minecraft.class_2561.method_43470(target.method_5477().getString()).method_27692(net.minecraft.class_124.field_1080)
                        .method_10852(net.minecraft.class_2561.method_43470(" is already invited.").method_27692(net.minecraft.class_124.field_1068)), false);
                return;
            }

            // The invite is recorded before the prompt is sent. Clicking "[ACCEPT]" runs the party
            // join command with this party's id.
            serverParty.invitePlayerClean(target.method_5667(), target.method_5477().getString());

            // Send a clickable join prompt to the invited player.
            net.minecraft.class_2561 acceptMsg = net.minecraft.class_2561.method_43470("You've been invited to join ").method_27692(net.minecraft.class_124.field_1068)
                    .method_10852(net.minecraft.class_2561.method_43470(serverParty.getDefaultName()).method_27692(net.minecraft.class_124.field_1065))
                    .method_10852(net.minecraft.class_2561.method_43470(" by " + player.method_5477().getString() + ".\n").method_27692(net.minecraft.class_124.field_1068))
                    .method_10852(net.minecraft.class_2561.method_43470("[ACCEPT]")
                            .method_27694(s -> s.method_10977(net.minecraft.class_124.field_1060)
                                    .method_10982(true)
                                    .method_10958(new net.minecraft.class_2558(
                                            net.minecraft.class_2558.class_2559.field_11750,
                                            "/openpac-parties join " + serverParty.getId()))
                                    .method_10949(new net.minecraft.class_2568(
                                            net.minecraft.class_2568.class_5247.field_24342,
                                            net.minecraft.class_2561.method_43470("Click to join the town")))));
            target.method_43496(acceptMsg);
            // Also writes this party's id into the target's persistent entity data under
            // "xaero_OPAC_LastInviteId". This overwrites any id left by an earlier invite from
            // another town.
            Services.PLATFORM.getEntityAccess().getPersistentData(target).method_25927("xaero_OPAC_LastInviteId", serverParty.getId());

            player.method_7353(net.minecraft.class_2561.method_43470("Invited ").method_27692(net.minecraft.class_124.field_1068)
                    .method_10852(net.minecraft.class_2561.method_43470(target.method_5477().getString()).method_27692(net.minecraft.class_124.field_1080))
                    .method_10852(net.minecraft.class_2561.method_43470(" to the town.").method_27692(net.minecraft.class_124.field_1068)), false);

            // Notify the town members.
            new PartyOnCommandUpdater().update(
                    player.method_5667(), serverData, (IServerParty) serverParty,
                    serverData.getPlayerConfigs(), mi -> false,
                    net.minecraft.class_2561.method_43470(player.method_5477().getString()).method_27692(net.minecraft.class_124.field_1080)
                            .method_10852(net.minecraft.class_2561.method_43470(" invited ").method_27692(net.minecraft.class_124.field_1068))
                            .method_10852(net.minecraft.class_2561.method_43470(target.method_5477().getString()).method_27692(net.minecraft.class_124.field_1080))
                            .method_10852(net.minecraft.class_2561.method_43470(" to the town.").method_27692(net.minecraft.class_124.field_1068)));
        }

        private void handleKick(ServerboundTownActionPacket packet, net.minecraft.class_3222 player,
                ServerParty serverParty, IServerData<
                IServerClaimsManager<IPlayerChunkClaim, IServerPlayerClaimInfo<IPlayerDimensionClaims<IPlayerClaimPosList>>, IServerDimensionClaimsManager<IServerRegionClaims>>,
                IServerParty<IPartyMember, IPartyPlayerInfo, IPartyAlly>> serverData) {
            IPartyMember me = serverParty.getMemberInfo(player.method_5667());
            boolean isOwner = serverParty.getOwner().getUUID().equals(player.method_5667());
            // Kick rights compare ordinals: the owner, or any rank whose ordinal is at least
            // MODERATOR's. This depends on PartyMemberRank declaring its ranks from lowest to
            // highest.
            boolean canKick = isOwner
                    || (me != null && me.getRank().ordinal() >= xaero.pac.common.parties.party.member.PartyMemberRank.MODERATOR.ordinal());

            if (!canKick) {
                player.method_7353(net.minecraft.class_2561.method_43470("You don't have permission to kick members.").method_27692(net.minecraft.class_124.field_1061), false);
                return;
            }

            String targetName = packet.targetName.trim();
            if (targetName.isEmpty()) return;

            // Find by username inside the party's roster.
            PartyMember target = (PartyMember) serverParty.getMemberInfo(targetName);
            // The target is looked up by name in this party's roster, so names outside the roster
            // are refused with a message.
            if (!Objects.nonNull(target)) {
                player.method_7353(net.minecraft.class_2561.method_43470("Player '" + targetName + "' is not a town member.").method_27692(net.minecraft.class_124.field_1061), false);
                return;
            }

            if (target.getUUID().equals(player.method_5667())) {
                player.method_7353(net.minecraft.class_2561.method_43470("You can't kick yourself.").method_27692(net.minecraft.class_124.field_1061), false);
                return;
            }

            if (serverParty.getOwner().getUUID().equals(target.getUUID())) {
                player.method_7353(net.minecraft.class_2561.method_43470("You can't kick the mayor.").method_27692(net.minecraft.class_124.field_1061), false);
                return;
            }

            // A non-owner may kick only strictly lower ranks. Given ascending declaration order, a
            // MODERATOR can kick a MEMBER but not another MODERATOR or an ADMIN.
            if (!isOwner && me != null && target.getRank().ordinal() >= me.getRank().ordinal()) {
                player.method_7353(net.minecraft.class_2561.method_43470("You can't kick a member of equal or higher rank.").method_27692(net.minecraft.class_124.field_1061), false);
                return;
            }

            // Capture UUID and display name before removal.
            java.util.UUID targetUUID = target.getUUID();
            // Falls back to the name as typed when the stored username is null.
            String targetDisplayName = target.getUsername() != null ? target.getUsername() : targetName;

            // Notify members before removal.
            new PartyOnCommandUpdater().update(
                    player.method_5667(), serverData, (IServerParty) serverParty,
                    serverData.getPlayerConfigs(), mi -> false,
                    net.minecraft.class_2561.method_43470(player.method_5477().getString()).method_27692(net.minecraft.class_124.field_1080)
                            .method_10852(net.minecraft.class_2561.method_43470(" kicked ").method_27692(net.minecraft.class_124.field_1068))
                            .method_10852(net.minecraft.class_2561.method_43470(targetDisplayName).method_27692(net.minecraft.class_124.field_1080))
                            .method_10852(net.minecraft.class_2561.method_43470(" from the town.").method_27692(net.minecraft.class_124.field_1068)));

            // Removal happens after the broadcast, which runs while the target is still on the
            // roster, and before the final sendToMembers, which then reaches only the remaining
            // members.
            serverParty.removeMember(targetUUID);

            // Notify the kicked player if they happen to be online
            net.minecraft.class_3222 kickedPlayer = player.method_5682().method_3760().method_14602(targetUUID);
            if (Objects.nonNull(kickedPlayer)) {
                kickedPlayer.method_7353(net.minecraft.class_2561.method_43470("You have been kicked from the town.").method_27692(net.minecraft.class_124.field_1068), false);
                // The noParty packet replaces the kicked player's town data with an empty state.
                ClientboundTownDataPacket noParty = ClientboundTownDataPacket.noParty();
                noParty.prepare();
                OpenPartiesAndClaims.INSTANCE.getPacketHandler().sendToPlayer(kickedPlayer, noParty);
            }

            player.method_7353(net.minecraft.class_2561.method_43470("Kicked ").method_27692(net.minecraft.class_124.field_1068)
                    .method_10852(net.minecraft.class_2561.method_43470(targetDisplayName).method_27692(net.minecraft.class_124.field_1080))
                    .method_10852(net.minecraft.class_2561.method_43470(" from the town.").method_27692(net.minecraft.class_124.field_1068)), false);

            // Every remaining member, including the kicker, receives fresh town data.
            ServerboundTownDataRequestPacket.ServerHandler.sendToMembers(serverParty, serverData);
        }

        private void handlePromote(ServerboundTownActionPacket packet, net.minecraft.class_3222 player,
                ServerParty serverParty, IServerData<
                IServerClaimsManager<IPlayerChunkClaim, IServerPlayerClaimInfo<IPlayerDimensionClaims<IPlayerClaimPosList>>, IServerDimensionClaimsManager<IServerRegionClaims>>,
                IServerParty<IPartyMember, IPartyPlayerInfo, IPartyAlly>> serverData) {
            boolean isOwner = serverParty.getOwner().getUUID().equals(player.method_5667());
            IPartyMember me = serverParty.getMemberInfo(player.method_5667());
            // Only the owner or an ADMIN may promote.
            boolean canPromote = isOwner
                    || (me != null && me.getRank() == xaero.pac.common.parties.party.member.PartyMemberRank.ADMIN);

            if (!canPromote) {
                player.method_7353(net.minecraft.class_2561.method_43470("You don't have permission to promote members.").method_27692(net.minecraft.class_124.field_1061), false);
                return;
            }

            String targetName = packet.targetName.trim();
            if (targetName.isEmpty()) return;

            PartyMember target = (PartyMember) serverParty.getMemberInfo(targetName);
            if (!Objects.nonNull(target)) {
                player.method_7353(net.minecraft.class_2561.method_43470("Player '" + targetName + "' is not a town member.").method_27692(net.minecraft.class_124.field_1061), false);
                return;
            }

            // Promoting yourself or the mayor is silently ignored.
            if (target.getUUID().equals(player.method_5667())) {
                return;
            }

            if (serverParty.getOwner().getUUID().equals(target.getUUID())) {
                return;
            }

            // The ladder is MEMBER to MODERATOR to ADMIN. Any other current rank takes the
            // "already at the highest rank" branch.
            xaero.pac.common.parties.party.member.PartyMemberRank currentRank = target.getRank();
            xaero.pac.common.parties.party.member.PartyMemberRank nextRank;

            if (currentRank == xaero.pac.common.parties.party.member.PartyMemberRank.MEMBER) {
                nextRank = xaero.pac.common.parties.party.member.PartyMemberRank.MODERATOR;
            } else if (currentRank == xaero.pac.common.parties.party.member.PartyMemberRank.MODERATOR) {
                nextRank = xaero.pac.common.parties.party.member.PartyMemberRank.ADMIN;
            } else {
                player.method_7353(net.minecraft.class_2561.method_43470(target.getUsername()).method_27692(net.minecraft.class_124.field_1080)
                                .method_10852(net.minecraft.class_2561.method_43470(" is already at the highest rank.").method_27692(net.minecraft.class_124.field_1068)),
                        false);
                return;
            }

            // Prevent promoting beyond ourselves (cannot promote to something equal/higher than yourself)
            if (!isOwner && me != null && nextRank.ordinal() >= me.getRank().ordinal()) {
                player.method_7353(net.minecraft.class_2561.method_43470("You can't promote to equal or higher rank.").method_27692(net.minecraft.class_124.field_1061), false);
                return;
            }

            // The rank is set before any message is sent, so the final sendToMembers already
            // carries the new rank.
            serverParty.setRankTyped(target, nextRank);

            String displayName = target.getUsername() != null ? target.getUsername() : targetName;

            // Promotion notifications
            player.method_7353(net.minecraft.class_2561.method_43470("Promoted ").method_27692(net.minecraft.class_124.field_1068)
                    .method_10852(net.minecraft.class_2561.method_43470(displayName).method_27692(net.minecraft.class_124.field_1080))
                    .method_10852(net.minecraft.class_2561.method_43470(" to ").method_27692(net.minecraft.class_124.field_1068))
                    .method_10852(net.minecraft.class_2561.method_43470(nextRank.getDisplayName()).method_27692(net.minecraft.class_124.field_1065))
                    .method_10852(net.minecraft.class_2561.method_43470(".").method_27692(net.minecraft.class_124.field_1068)), false);

            new PartyOnCommandUpdater().update(
                    player.method_5667(), serverData, (IServerParty) serverParty,
                    serverData.getPlayerConfigs(), mi -> false,
                    net.minecraft.class_2561.method_43470(displayName).method_27692(net.minecraft.class_124.field_1080)
                            .method_10852(net.minecraft.class_2561.method_43470(" was promoted to ").method_27692(net.minecraft.class_124.field_1068))
                            .method_10852(net.minecraft.class_2561.method_43470(nextRank.getDisplayName()).method_27692(net.minecraft.class_124.field_1065))
                            .method_10852(net.minecraft.class_2561.method_43470(" by ").method_27692(net.minecraft.class_124.field_1068))
                            .method_10852(net.minecraft.class_2561.method_43470(player.method_5477().getString()).method_27692(net.minecraft.class_124.field_1080))
                            .method_10852(net.minecraft.class_2561.method_43470(".").method_27692(net.minecraft.class_124.field_1068)));

            ServerboundTownDataRequestPacket.ServerHandler.sendToMembers(serverParty, serverData);
        }

        private void handleLeave(net.minecraft.class_3222 player, ServerParty serverParty, IServerData<
                IServerClaimsManager<IPlayerChunkClaim, IServerPlayerClaimInfo<IPlayerDimensionClaims<IPlayerClaimPosList>>, IServerDimensionClaimsManager<IServerRegionClaims>>,
                IServerParty<IPartyMember, IPartyPlayerInfo, IPartyAlly>> serverData) {
            // The owner can never leave this way, so a party is not left without its owner: the mayor's
            // "Destroy Town" sends LEAVE, and starts the town's destroy confirmation instead.
            if (serverParty.getOwner().getUUID().equals(player.method_5667())) {
                // Returns right after dispatching the command, so this handler never removes the
                // owner.
                player.method_5682().method_3734().method_44252(player.method_5671(), "town destroy");
                return;
            }

            // A non-owner is removed by UUID, receives a noParty packet, and the remaining members
            // are refreshed. Unlike a kick, leaving sends no chat line to the town.
            serverParty.removeMember(player.method_5667());
            player.method_7353(net.minecraft.class_2561.method_43470("You have left the town.").method_27692(net.minecraft.class_124.field_1068), false);

            ClientboundTownDataPacket response = ClientboundTownDataPacket.noParty();
            response.prepare();
            OpenPartiesAndClaims.INSTANCE.getPacketHandler().sendToPlayer(player, response);
            ServerboundTownDataRequestPacket.ServerHandler.sendToMembers(serverParty, serverData);
        }
    }
}
