/*
 * Checks that pay answers code 13 and never shows the pay dialog, first when the server holds a
 * different RSA public key for the app, then when no server runs at all. Before the test, the
 * shipped stubs/data tree is copied to a temporary folder, its app.properties gets a freshly
 * generated key, and the stub.data system property points the StubServer at that copy. After the
 * test the property is cleared, so later tests read the shipped data again.
 */
package com.mirorix.sj.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;


import host.AppRunner;
import host.Host;
import host.RecordingWebView;
import stubserver.StubServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * A pay whose order the server refuses (its key doesn't match the app's signature) or can't ask
 * for (no server) ends in code 13 without the pay dialog.
 */
@RunWith(AppRunner.DefaultPlugins.class)
@Config(shadows = RecordingWebView.class)
public class SJPayRefusedTest {
    private static final String PAY = "CMJSNativeFunc_PayCallBack";
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private StubServer server;

    /** The server knows the app with another RSA public key than the one of SJ_PRIVATEKEY. */
    @Before
    public void startServerWithOtherKey() throws Exception {
        Path data = tmp.newFolder("data").toPath();
        Path shipped = Paths.get("stubs/data");
        try (Stream<Path> files = Files.walk(shipped)) {
            // Files.walk yields the root first and each directory before its entries, so a
            // directory is created under data before any file in it is copied; the root
            // relativizes to an empty path and resolves to data itself, which REPLACE_EXISTING
            // lets the copy overwrite while it is still empty.
            for (Path f : (Iterable<Path>) files::iterator) {
                Files.copy(f, data.resolve(shipped.relativize(f).toString()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(2048);
        // A new 2048-bit pair on each run; only the public half goes into the properties, as its
        // encoded form in Base64, so the server checks signs against a key other than the app's.
        String otherKey = Base64.getEncoder().encodeToString(gen.generateKeyPair().getPublic().getEncoded());
        Path app = data.resolve("app.properties");
        // (?m) makes ^ and $ match at each line end, so only the rsa_public_key line is rewritten;
        // a file with no such line stays unchanged.
        String props = new String(Files.readAllBytes(app), StandardCharsets.UTF_8).replaceAll("(?m)^rsa_public_key=.*$", "rsa_public_key=" + otherKey);
        Files.write(app, props.getBytes(StandardCharsets.UTF_8));
        System.setProperty("stub.data", data.toString());
        server = StubServer.start(Integer.getInteger("stub.port", 18080));
    }

    @After
    public void stopServer() {
        // The test stops the server itself and sets the field to null, so this check keeps stop
        // from running a second time.
        if (server != null) {
            server.stop();
        }
        System.clearProperty("stub.data");
    }

    @Test
    public void refusedSignAndNoServerGiveCode13WithoutPayDialog() {
        Host host = new Host(null).launch();
        host.call("init");
        host.call("login");
        host.type("sj_username", "bob");
        host.type("sj_password", "secret");
        host.click("Sign in");
        assertEquals(6, host.next(0, "CMJSNativeFunc_LoginCallBack").getIntValue("code"));

        int from = host.lines.size();
        host.call("pay", "{\"productId\":\"p1\",\"price\":600}");
        assertEquals(13, host.next(from, PAY).getIntValue("code"));
        // settle gives the app 300 ms for anything late; the check then covers every entry since
        // from.
        host.settle(300);
        assertFalse(host.lines.subList(from, host.lines.size()).toString().contains("dialog: Pay"));

        // With the server stopped, the second pay has nothing to ask; the null field tells
        // stopServer to skip stop.
        server.stop();
        server = null;
        from = host.lines.size();
        host.call("pay", "{\"productId\":\"p1\",\"price\":600}");
        assertEquals(13, host.next(from, PAY).getIntValue("code"));
        host.settle(300);
        assertFalse(host.lines.subList(from, host.lines.size()).toString().contains("dialog: Pay"));
    }
}
