// Stand-in for the AuraSkills plug-in (dev.aurelium.auraskills): registers an in-memory AuraSkillsApi
// (the API itself is the real dev.aurelium:auraskills-api) whose users keep skill XP; nothing else works.
package dev.aurelium.auraskills.bukkit;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import dev.aurelium.auraskills.api.AuraSkillsApi;
import dev.aurelium.auraskills.api.AuraSkillsProvider;
import dev.aurelium.auraskills.api.skill.Skill;
import dev.aurelium.auraskills.api.user.SkillsUser;
import org.bukkit.plugin.java.JavaPlugin;

public class AuraSkills extends JavaPlugin {
    private final Map<UUID, SkillsUser> users = new ConcurrentHashMap<>();

    @Override
    public void onEnable() {
        provider("register", proxy(AuraSkillsApi.class, (p, m, a) -> {
            // Every AuraSkillsApi method except getUser throws here; the real API also serves
            // registries, messages and more.
            if (!m.getName().equals("getUser")) throw new UnsupportedOperationException("AuraSkillsApi." + m.getName());
            return users.computeIfAbsent((UUID) a[0], AuraSkills::newUser);
        }));
    }

    @Override
    public void onDisable() { provider("unregister"); }

    private static SkillsUser newUser(UUID uuid) {
        Map<Skill, Double> xp = new ConcurrentHashMap<>();
        return proxy(SkillsUser.class, (p, m, a) -> {
            String call = m.getName() + "/" + m.getParameterCount();
            if (call.equals("getUuid/0")) return uuid;
            if (call.equals("getSkillXp/1")) return xp.getOrDefault((Skill) a[0], 0D);
            // Other SkillsUser calls throw here, and added XP is only summed, with no levels,
            // stats or mana as the real user keeps.
            if (!call.equals("addSkillXp/2")) throw new UnsupportedOperationException("SkillsUser." + m.getName());
            xp.merge((Skill) a[0], (Double) a[1], Double::sum);
            return null;
        });
    }

    private static <T> T proxy(Class<T> type, InvocationHandler calls) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, a) -> {
            if (m.getDeclaringClass() != Object.class) return calls.invoke(p, m, a);
            if (m.getName().equals("equals")) return p == a[0];
            return m.getName().equals("hashCode") ? (Object) System.identityHashCode(p) : type.getSimpleName() + " stand-in";
        }));
    }

    /** AuraSkillsProvider.register(api) and unregister() are package-private: called by reflection. */
    private void provider(String method, AuraSkillsApi... api) {
        try {
            Class<?>[] types = api.length == 0 ? new Class<?>[0] : new Class<?>[] {AuraSkillsApi.class};
            Method m = AuraSkillsProvider.class.getDeclaredMethod(method, types);
            m.setAccessible(true);
            m.invoke(null, (Object[]) api);
        } catch (ReflectiveOperationException e) {
            getLogger().severe("Cannot " + method + " the AuraSkills API: " + e);
        }
    }
}
