// Stand-in for the mod loader's mixin service (part of the example host): the Java agent that weaves the mod's mixins.
package host.mixin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public final class MixinAgent {
    /**
     * A line of the form config = "…" counts in whatever TOML table it sits; NeoForge reads mixin
     * configs only from the [[mixins]] entries of neoforge.mods.toml.
     */
    private static final Pattern CONFIG = Pattern.compile("^\\s*config\\s*=\\s*\"([^\"]+)\"");

    private MixinAgent() {
    }

    public static void premain(String args, Instrumentation instrumentation) throws IOException {
        MixinBootstrap.init();
        // The side is fixed to CLIENT; NeoForge sets it from the distribution it runs on.
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        for (String config : mixinConfigs()) {
            Mixins.addConfiguration(config);
        }
        MixinHostService service = (MixinHostService) MixinService.getService();
        service.enterDefaultPhase();
        instrumentation.addTransformer(new Weaver(service.createTransformer()));
    }

    private static List<String> mixinConfigs() throws IOException {
        List<String> configs = new ArrayList<>();
        Enumeration<URL> tomls = ClassLoader.getSystemClassLoader().getResources("META-INF/neoforge.mods.toml");
        while (tomls.hasMoreElements()) {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(tomls.nextElement().openStream(), StandardCharsets.UTF_8))) {
                for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                    Matcher matcher = CONFIG.matcher(line);
                    if (matcher.find()) {
                        configs.add(matcher.group(1));
                    }
                }
            }
        }
        return configs;
    }

    private static final class Weaver implements ClassFileTransformer {
        private final IMixinTransformer transformer;
        private final ThreadLocal<Boolean> weaving = ThreadLocal.withInitial(() -> false);

        Weaver(IMixinTransformer transformer) {
            this.transformer = transformer;
        }

        @Override
        public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
            if (name == null || !name.startsWith("net/minecraft/") || this.weaving.get()) {
                return null;
            }
            this.weaving.set(true);
            try {
                String className = name.replace('/', '.');
                return this.transformer.transformClassBytes(className, className, bytes);
            } catch (Throwable t) {
                System.err.println("Mixin could not weave " + name);
                t.printStackTrace();
                return null;
            } finally {
                this.weaving.set(false);
            }
        }
    }
}
