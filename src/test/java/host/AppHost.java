/*
 * Serves as the host process's entry point. main runs the single test with JUnit, whose runner
 * starts the app, and run() then reads commands from standard input and hands each one to a Host
 * until input ends. The exit status is 0 if the test passed and 1 otherwise, with each failure's
 * trace printed first.
 */
package host;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * The start command's host: runs the app under Robolectric and plays the page's part from
 * standard input, one line each:
 * {@code <method> [arg | arg ...]}, {@code click <text>}, {@code type <view id name> <text>},
 * {@code back}, {@code wait <ms>}, {@code background}, {@code foreground}.
 */
@RunWith(AppRunner.class)
@Config(shadows = RecordingWebView.class)
public class AppHost {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(AppHost.class);
        result.getFailures().forEach(f -> System.out.println("host failed: " + f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Host host = new Host(System.out).launch();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            // Blank lines and lines starting with # are skipped. Every other command is echoed
            // with "> " so the output shows which command each reaction followed.
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            // Only the first space splits, so the rest keeps its spaces; for example, "type name
            // John Smith" types "John Smith" into the view whose id name is name.
            String[] verb = line.split(" ", 2);
            String rest = verb.length > 1 ? verb[1] : "";
            switch (verb[0]) {
                case "click":
                    host.click(rest);
                    break;
                case "type":
                    String[] field = rest.split(" ", 2);
                    host.type(field[0], field.length > 1 ? field[1] : "");
                    break;
                case "back":
                    host.back();
                    break;
                case "wait":
                    // A count that doesn't parse as a long throws and ends the run as a failure.
                    host.waitMs(Long.parseLong(rest.trim()));
                    break;
                case "background":
                    host.background(true);
                    break;
                case "foreground":
                    host.background(false);
                    break;
                default:
                    // Any other word is taken as a bridge method name. Arguments are split on " |
                    // " with limit -1, so empty pieces between separators are kept as empty
                    // strings.
                    host.call(verb[0], rest.isEmpty() ? new String[0] : rest.split(" \\| ", -1));
            }
        }
        // Lets the last command's effects run and print before the host exits.
        host.settle(300);
    }
}
