// Stand-in for the LuckPerms server behind its real API: each player's granted nodes in memory, users
// loaded on request, and an event bus that posts NodeAddEvent when a node is granted. Only the API members
// that are called answer; the API's interfaces are implemented by proxies.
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

import net.fabricmc.loader.api.FabricLoader;
import net.luckperms.api.LuckPerms;
import net.luckperms.api.LuckPermsProvider;
import net.luckperms.api.cacheddata.CachedDataManager;
import net.luckperms.api.cacheddata.CachedPermissionData;
import net.luckperms.api.event.EventBus;
import net.luckperms.api.event.EventSubscription;
import net.luckperms.api.event.node.NodeAddEvent;
import net.luckperms.api.model.user.User;
import net.luckperms.api.model.user.UserManager;
import net.luckperms.api.query.QueryOptions;
import net.luckperms.api.util.Tristate;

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
                CompletableFuture<User> loaded = new PoolFuture<>();
                loaded.complete(load((UUID) args[0]));
                yield loaded;
            }
            case "getUser" -> USERS.get((UUID) args[0]);
            default -> throw new UnsupportedOperationException(name);
        });
        EventBus eventBus = proxy(EventBus.class, (name, args) -> {
            if (!name.equals("subscribe") || args.length != 2) {
                throw new UnsupportedOperationException(name);
            }
            @SuppressWarnings("unchecked")
            Consumer<Object> handler = (Consumer<Object>) args[1];
            SUBSCRIPTIONS.add(new Subscription((Class<?>) args[0], handler));
            return proxy(EventSubscription.class, (unused, none) -> {
                throw new UnsupportedOperationException(unused);
            });
        });
        LuckPerms api = proxy(LuckPerms.class, (name, args) -> switch (name) {
            case "getUserManager" -> userManager;
            case "getEventBus" -> eventBus;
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
                case "checkPermission" -> NODES.getOrDefault(id, Set.of()).contains((String) args[0]) ? Tristate.TRUE : Tristate.UNDEFINED;
                default -> throw new UnsupportedOperationException(name);
            });
            CachedDataManager cachedData = proxy(CachedDataManager.class, (name, args) -> switch (name) {
                case "getPermissionData" -> permissions;
                default -> throw new UnsupportedOperationException(name);
            });
            QueryOptions queryOptions = proxy(QueryOptions.class, (name, args) -> {
                throw new UnsupportedOperationException(name);
            });
            return proxy(User.class, (name, args) -> switch (name) {
                case "getUniqueId" -> id;
                case "getCachedData" -> cachedData;
                case "getQueryOptions" -> queryOptions;
                default -> throw new UnsupportedOperationException(name);
            });
        });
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
}
