// Stand-in for the LuckPerms server behind its real API: each player's granted nodes in memory, users
// loaded on request, an event bus that posts NodeAddEvent when a node is granted, and the /lp command's
// "user NAME parent add GROUP". Only the API members that are called answer; the API's interfaces are
// implemented by proxies.
package me.lucko.luckperms;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.ForkJoinPool;
import java.util.function.BiFunction;
import java.util.function.Consumer;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import net.fabricmc.loader.api.FabricLoader;
import net.luckperms.api.LuckPerms;
import net.luckperms.api.LuckPermsProvider;
import net.luckperms.api.cacheddata.CachedDataManager;
import net.luckperms.api.cacheddata.CachedPermissionData;
import net.luckperms.api.event.EventBus;
import net.luckperms.api.event.EventSubscription;
import net.luckperms.api.event.node.NodeAddEvent;
import net.luckperms.api.model.data.DataMutateResult;
import net.luckperms.api.model.data.NodeMap;
import net.luckperms.api.model.user.User;
import net.luckperms.api.model.user.UserManager;
import net.luckperms.api.node.Node;
import net.luckperms.api.node.NodeBuilder;
import net.luckperms.api.node.NodeBuilderRegistry;
import net.luckperms.api.node.ScopedNode;
import net.luckperms.api.platform.PlayerAdapter;
import net.luckperms.api.query.QueryOptions;
import net.luckperms.api.util.Tristate;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public final class LuckPermsServer {
    private static final Map<UUID, Set<String>> NODES = new ConcurrentHashMap<>();
    private static final Map<UUID, User> USERS = new ConcurrentHashMap<>();
    private static final List<Subscription> SUBSCRIPTIONS = new CopyOnWriteArrayList<>();

    private record Subscription(Class<?> event, Consumer<Object> handler) {
    }

    /** A future whose async stages run in the common pool, whose work a server tick waits for (a plain future
     * starts a thread of its own for each where the pool has under two workers, which no tick can wait for). */
    private static final class PoolFuture<T> extends CompletableFuture<T> {
        @Override
        public Executor defaultExecutor() {
            return ForkJoinPool.commonPool();
        }

        @Override
        public <U> CompletableFuture<U> newIncompleteFuture() {
            return new PoolFuture<>();
        }
    }

    /** Registers the API with LuckPermsProvider and marks the mod loaded, as LuckPerms does when the server starts. */
    public static void enable() throws ReflectiveOperationException {
        UserManager userManager = proxy(UserManager.class, (name, args) -> switch (name) {
            case "loadUser" -> {
                // loadUser completes at once with a user held in memory, unlike LuckPerms, which
                // loads the user from storage and may complete the future later.
                CompletableFuture<User> loaded = new PoolFuture<>();
                loaded.complete(load((UUID) args[0]));
                yield loaded;
            }
            case "getUser" -> USERS.get((UUID) args[0]);
            // modifyUser applies the change at once and saves nothing, whereas LuckPerms loads the
            // user, applies the change and then saves it in the background.
            case "modifyUser" -> {
                @SuppressWarnings("unchecked")
                Consumer<Object> change = (Consumer<Object>) args[1];
                change.accept(load((UUID) args[0]));
                yield CompletableFuture.completedFuture(null);
            }
            default -> throw new UnsupportedOperationException(name);
        });
        EventBus eventBus = proxy(EventBus.class, (name, args) -> {
            if (!name.equals("subscribe") || args.length != 2) {
                throw new UnsupportedOperationException(name);
            }
            @SuppressWarnings("unchecked")
            Consumer<Object> handler = (Consumer<Object>) args[1];
            SUBSCRIPTIONS.add(new Subscription((Class<?>) args[0], handler));
            // Every method of the returned subscription throws, so close() does not unsubscribe as
            // it does in LuckPerms.
            return proxy(EventSubscription.class, (unused, none) -> {
                throw new UnsupportedOperationException(unused);
            });
        });
        LuckPerms api = proxy(LuckPerms.class, (name, args) -> switch (name) {
            case "getUserManager" -> userManager;
            case "getEventBus" -> eventBus;
            case "getPlayerAdapter" -> proxy(PlayerAdapter.class, (unused, player) -> load(((class_3222) player[0]).method_5667()));
            case "getNodeBuilderRegistry" -> proxy(NodeBuilderRegistry.class, (unused, key) -> nodeBuilder((String) key[0]));
            default -> throw new UnsupportedOperationException(name);
        });
        Method register = LuckPermsProvider.class.getDeclaredMethod("register", LuckPerms.class);
        register.setAccessible(true);
        register.invoke(null, api);
        FabricLoader.getInstance().load("luckperms");
    }

    /** Grants a node to a player, as "/lp user NAME permission set NODE" does, and posts NodeAddEvent if it is new. */
    public static void setPermission(UUID uuid, String node) {
        if (!NODES.computeIfAbsent(uuid, id -> ConcurrentHashMap.newKeySet()).add(node)) {
            return;
        }
        User target = load(uuid);
        NodeAddEvent event = proxy(NodeAddEvent.class, (name, args) -> switch (name) {
            case "getTarget" -> target;
            default -> throw new UnsupportedOperationException(name);
        });
        for (Subscription subscription : SUBSCRIPTIONS) {
            if (subscription.event().isInstance(event)) {
                subscription.handler().accept(event);
            }
        }
    }

    private static User load(UUID uuid) {
        return USERS.computeIfAbsent(uuid, id -> {
            CachedPermissionData permissions = proxy(CachedPermissionData.class, (name, args) -> switch (name) {
                // Only a node granted under exactly this key gives TRUE, and anything else gives
                // UNDEFINED; unlike LuckPerms, nothing is inherited from groups, wildcards are not
                // resolved and a negated node never yields FALSE.
                case "checkPermission" -> NODES.getOrDefault(id, Set.of()).contains((String) args[0]) ? Tristate.TRUE : Tristate.UNDEFINED;
                default -> throw new UnsupportedOperationException(name);
            });
            CachedDataManager cachedData = proxy(CachedDataManager.class, (name, args) -> switch (name) {
                case "getPermissionData" -> permissions;
                default -> throw new UnsupportedOperationException(name);
            });
            NodeMap data = proxy(NodeMap.class, (name, args) -> {
                Node node = (Node) args[0];
                boolean changed = switch (name) {
                    // A node whose value is false is not stored and gives FAIL_ALREADY_HAS,
                    // whereas LuckPerms stores it as a negated node.
                    case "add" -> !NODES.getOrDefault(id, Set.of()).contains(node.getKey()) && node.getValue();
                    case "remove" -> NODES.containsKey(id) && NODES.get(id).remove(node.getKey());
                    default -> throw new UnsupportedOperationException(name);
                };
                if (changed && name.equals("add")) {
                    setPermission(id, node.getKey());
                }
                return changed ? DataMutateResult.SUCCESS : name.equals("add") ? DataMutateResult.FAIL_ALREADY_HAS : DataMutateResult.FAIL_LACKS;
            });
            QueryOptions queryOptions = proxy(QueryOptions.class, (name, args) -> {
                throw new UnsupportedOperationException(name);
            });
            return proxy(User.class, (name, args) -> switch (name) {
                case "getUniqueId" -> id;
                case "getCachedData" -> cachedData;
                case "data" -> data;
                case "getQueryOptions" -> queryOptions;
                default -> throw new UnsupportedOperationException(name);
            });
        });
    }

    /** A builder of a node for that permission, granted (true) unless told otherwise. */
    private static NodeBuilder<?, ?> nodeBuilder(String key) {
        boolean[] value = {true};
        Node node = proxy(ScopedNode.class, (name, args) -> switch (name) {
            case "getKey" -> key;
            case "getValue" -> value[0];
            default -> throw new UnsupportedOperationException(name);
        });
        NodeBuilder<?, ?>[] builder = new NodeBuilder<?, ?>[1];
        builder[0] = proxy(NodeBuilder.class, (name, args) -> switch (name) {
            case "value" -> {
                value[0] = (Boolean) args[0];
                yield builder[0];
            }
            case "build" -> node;
            default -> throw new UnsupportedOperationException(name);
        });
        return builder[0];
    }

    /** An object of the interface whose methods answer through the given function (by method name and arguments). */
    private static <T> T proxy(Class<T> type, BiFunction<String, Object[], Object> answer) {
        Object proxy = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (self, method, args) -> switch (method.getName()) {
            case "equals" -> self == args[0];
            case "hashCode" -> System.identityHashCode(self);
            case "toString" -> type.getSimpleName();
            default -> answer.apply(method.getName(), args == null ? new Object[0] : args);
        });
        return type.cast(proxy);
    }

    /** LuckPerms' /lp command, for "lp user NAME parent add GROUP": the player then inherits the group (the node
     * group.GROUP), and the sender is told so as LuckPerms tells it. */
    public static void registerCommand(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("lp").requires(source -> source.method_9259(4))
                .then(class_2170.method_9247("user").then(class_2170.method_9244("name", StringArgumentType.word())
                        .then(class_2170.method_9247("parent").then(class_2170.method_9247("add")
                                .then(class_2170.method_9244("group", StringArgumentType.word()).executes(context -> {
                                    String name = StringArgumentType.getString(context, "name");
                                    String group = StringArgumentType.getString(context, "group");
                                    // Only an online player is found by name here, and any group
                                    // name is accepted; LuckPerms also looks up offline users and
                                    // refuses a group that does not exist.
                                    class_3222 player = context.getSource().method_9211().method_3760().method_14566(name);
                                    if (player == null) {
                                        context.getSource().method_9213(class_2561.method_43470("A user for " + name + " could not be found."));
                                        return 0;
                                    }
                                    setPermission(player.method_5667(), "group." + group);
                                    context.getSource().method_9226(() -> class_2561.method_43470(
                                            name + " now inherits permissions from " + group + " in context global."), false);
                                    return 1;
                                })))))));
    }
}
