/*
 * Loads key-value settings from the app's assets on first use and answers lookups with a fallback
 * default. The file is read as UTF-8 properties through the Application that x holds, so x.init
 * must have run first. An unreadable file is logged and leaves every lookup returning its default.
 */
package cc.sylerel.framework.util;

import cc.sylerel.framework.utils.x;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The SDK's settings, read once from the properties file in the app's assets.
 */
public class PlatformConfig {
    private static final String CONFIG_FILE = "ak_platform.properties";
    private static PlatformConfig instance;
    private final Properties data = new Properties();

    private PlatformConfig() {
        try (InputStream in = x.app().getAssets().open(CONFIG_FILE)) {
            data.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            AKLogUtil.e("cannot read " + CONFIG_FILE + ": " + e);
        }
    }

    /**
     * Synchronized, so two threads asking at once still read the file only once.
     */
    public static synchronized PlatformConfig getInstance() {
        if (instance == null)
            instance = new PlatformConfig();
        return instance;
    }

    public String getData(String key, String defaultValue) {
        return data.getProperty(key, defaultValue);
    }
}
