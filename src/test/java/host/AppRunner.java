/*
 * Works by overriding the build-system properties Robolectric reads. The copies are written when
 * those properties are asked for, and the manifest and resource package paths are swapped for the
 * copies. The mode is fixed per runner instance, by the app.mode property or by DefaultPlugins,
 * and the port comes from stub.port, defaulting to 18080.
 */
package host;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;
import java.util.stream.Stream;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the app as it ships (the overseas channel), or, in the default mode, without the channel:
 * the Application is SJApplication and no plug-in is named, so the SDK's default plug-ins run.
 * The stand-in server's port can be moved with -Dstub.port. Both are done on a copy of the
 * manifest and of the resource package with its assets under target/, so the shipped files stay
 * as they are.
 */
public class AppRunner extends RobolectricTestRunner {
    /**
     * True for the SDK's default plug-ins; it decides the manifest edit, the emptied plugin config
     * and the directory name.
     */
    private final boolean defaultMode;

    public AppRunner(Class<?> testClass) throws InitializationError {
        this(testClass, "default".equals(System.getProperty("app.mode")));
    }

    protected AppRunner(Class<?> testClass, boolean defaultMode) throws InitializationError {
        super(testClass);
        this.defaultMode = defaultMode;
    }

    /** The default plug-ins, whatever app.mode says. */
    public static class DefaultPlugins extends AppRunner {
        public DefaultPlugins(Class<?> testClass) throws InitializationError {
            super(testClass, true);
        }
    }

    @Override
    protected Properties getBuildSystemApiProperties() {
        Properties props = new Properties();
        props.putAll(super.getBuildSystemApiProperties());
        String port = System.getProperty("stub.port", "18080");
        // One directory per mode and port, for example target/host-channel-18080, so runs with
        // different settings don't overwrite each other's copies.
        Path dir = Paths.get("target", "host-" + (defaultMode ? "default" : "channel") + "-" + port).toAbsolutePath();
        try {
            Files.createDirectories(dir);
            Path apk = dir.resolve("resources.ap_");
            ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(apk));
            try (ZipFile base = new ZipFile(props.getProperty("android_resource_apk"))) {
                // Every entry except those under assets/ is copied as is. The assets are written
                // further down from the rewritten files, and a second entry with the same name
                // would make ZipOutputStream throw.
                for (ZipEntry entry : Collections.list(base.entries())) {
                    if (!entry.getName().startsWith("assets/")) {
                        out.putNextEntry(new ZipEntry(entry));
                        base.getInputStream(entry).transferTo(out);
                    }
                }
            }
            String manifest = read(Paths.get(props.getProperty("android_merged_manifest")));
            if (defaultMode) {
                // The closing quote is part of the match, so only an attribute value of exactly
                // SJApplications is changed.
                manifest = manifest.replace("com.mirorix.sj.platform.SJApplications\"", "com.mirorix.sj.platform.SJApplication\"");
            }
            Files.write(dir.resolve("AndroidManifest.xml"), manifest.getBytes(StandardCharsets.UTF_8));
            try (Stream<Path> files = Files.list(Paths.get(props.getProperty("android_merged_assets")))) {
                // Each file directly in the merged assets directory is read and written as
                // ISO-8859-1, which maps every byte to one char and back, so apart from the
                // replaced text the bytes stay unchanged.
                for (Path file : (Iterable<Path>) files::iterator) {
                    String text = read(file).replace("127.0.0.1:18080", "127.0.0.1:" + port);
                    if (defaultMode && file.getFileName().toString().equals("plugin_config.properties")) {
                        // Emptied rather than left out, so the asset still exists in default mode.
                        text = "";
                    }
                    out.putNextEntry(new ZipEntry("assets/" + file.getFileName()));
                    out.write(text.getBytes(StandardCharsets.ISO_8859_1));
                }
            }
            out.close();
            // Robolectric then loads the copies in place of the build's own files.
            props.setProperty("android_merged_manifest", dir.resolve("AndroidManifest.xml").toString());
            props.setProperty("android_resource_apk", apk.toString());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return props;
    }

    private static String read(Path file) throws IOException {
        return new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1);
    }
}
