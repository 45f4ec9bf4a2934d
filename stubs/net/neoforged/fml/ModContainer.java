// Stand-in for the loader's mod container: registering a config loads it from config/<fileName>
// under the game folder (the working folder), a key that the file lacks taking its default.
package net.neoforged.fml;

import java.nio.file.Path;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.toml.TomlParser;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModContainer {

    public void registerConfig(ModConfig.Type type, ModConfigSpec spec, String fileName) {
        Config config = new TomlParser().parse(Path.of("config", fileName), FileNotFoundAction.READ_NOTHING);
        spec.values.forEach((key, value) -> value.set(config.getOrElse(key, value.getDefault())));
    }
}
