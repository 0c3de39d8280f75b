// Stand-in for the mod loader's mixin logging (part of the example host): Mixin's messages go to SLF4J.
package host.mixin;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.logging.Level;
import org.spongepowered.asm.logging.LoggerAdapterAbstract;

public class MixinHostLogger extends LoggerAdapterAbstract {
    private final Logger logger;

    public MixinHostLogger(String name) {
        super(name);
        this.logger = LoggerFactory.getLogger(name);
    }

    @Override
    public String getType() {
        return "SLF4J";
    }

    @Override
    public void catching(Level level, Throwable t) {
        this.log(level, "Catching {}", t);
    }

    @Override
    public void log(Level level, String message, Object... params) {
        switch (level) {
            // SLF4J has no fatal level, so FATAL is logged as an error.
            case FATAL, ERROR -> this.logger.error(message, params);
            case WARN -> this.logger.warn(message, params);
            case INFO -> this.logger.info(message, params);
            case DEBUG -> this.logger.debug(message, params);
            case TRACE -> this.logger.trace(message, params);
        }
    }

    @Override
    public void log(Level level, String message, Throwable t) {
        this.log(level, message, new Object[] {t});
    }

    @Override
    public <T extends Throwable> T throwing(T t) {
        this.log(Level.WARN, "Throwing {}", t);
        return t;
    }
}
