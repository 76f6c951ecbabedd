// Stand-in for the Fabric loader: reads fabric.mod.json, applies its mixins with the real Mixin
// library, whose service it is, calls the `main` then the `client` entrypoints, and hands each
// line of standard input to the game. It names no Minecraft class, so none loads too early.
package host;

import java.io.*;
import java.lang.instrument.ClassFileTransformer;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;
import java.util.*;

import com.google.gson.Gson;
import net.bytebuddy.agent.ByteBuddyAgent;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.*;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.*;
import org.spongepowered.asm.service.*;

public class Host extends MixinServiceAbstract implements IClassBytecodeProvider, IGlobalPropertyService {
    private static IMixinTransformerFactory transformerFactory;
    private static final Map<IPropertyKey, Object> properties = new HashMap<>();

    public static void main(String[] args) throws Exception {
        start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            if (!line.isBlank()) Game.run(line);
        }
    }

    public static void start() throws Exception {
        Map<?, ?> mod = new Gson().fromJson(new InputStreamReader(Host.class.getResourceAsStream("/fabric.mod.json")), Map.class);
        MixinBootstrap.init();
        for (Object config : (List<?>) mod.get("mixins")) Mixins.addConfiguration((String) config);
        // The side is always client, where the Fabric loader sets it from the environment it runs
        // in.
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer transformer = transformerFactory.createTransformer();
        ByteBuddyAgent.install().addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                // Only classes under net/minecraft/ go through the mixin transformer; for any
                // other class, null leaves the bytes unchanged, whereas the Fabric loader can
                // apply mixins to any class it loads.
                return name.startsWith("net/minecraft/") ? transformer.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes) : null;
            }
        });
        for (String side : List.of("main", "client")) {
            for (Object name : (List<?>) ((Map<?, ?>) mod.get("entrypoints")).get(side)) {
                Object entrypoint = Class.forName((String) name).getConstructor().newInstance();
                // The interface decides which method is called, not the side the class is listed
                // under, whereas the Fabric loader calls the entrypoint type named by its key.
                if (entrypoint instanceof ModInitializer main) main.onInitialize(); else ((ClientModInitializer) entrypoint).onInitializeClient();
            }
        }
    }

    record Key(String name) implements IPropertyKey { }

    @Override
    public String getName() { return "Host"; }

    @Override
    public boolean isValid() { return true; }

    @Override
    public void offer(IMixinInternal internal) {
        if (internal instanceof IMixinTransformerFactory factory) transformerFactory = factory;
        super.offer(internal);
    }

    @Override
    public IClassProvider getClassProvider() { return null; }

    @Override
    public IClassBytecodeProvider getBytecodeProvider() { return this; }

    @Override
    public ITransformerProvider getTransformerProvider() { return null; }

    @Override
    public IClassTracker getClassTracker() { return null; }

    @Override
    public IMixinAuditTrail getAuditTrail() { return null; }

    @Override
    public Collection<String> getPlatformAgents() { return List.of(); }

    @Override
    public IContainerHandle getPrimaryContainer() { return new ContainerHandleVirtual(getName()); }

    @Override
    public InputStream getResourceAsStream(String name) { return getClass().getClassLoader().getResourceAsStream(name); }

    @Override
    public ClassNode getClassNode(String name) throws ClassNotFoundException, IOException { return getClassNode(name, true); }

    @Override
    public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException, IOException {
        ClassNode node = new ClassNode();
        try (InputStream in = getResourceAsStream(name.replace('.', '/') + ".class")) {
            if (in == null) throw new ClassNotFoundException(name);
            new ClassReader(in).accept(node, ClassReader.EXPAND_FRAMES);
        }
        return node;
    }

    @Override
    public IPropertyKey resolveKey(String name) { return new Key(name); }

    @Override
    public <T> T getProperty(IPropertyKey key) { return getProperty(key, null); }

    @Override
    public void setProperty(IPropertyKey key, Object value) { properties.put(key, value); }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getProperty(IPropertyKey key, T defaultValue) { return (T) properties.getOrDefault(key, defaultValue); }

    @Override
    public String getPropertyString(IPropertyKey key, String defaultValue) { return Objects.toString(properties.get(key), defaultValue); }
}
