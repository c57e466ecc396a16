package com.lorvevio.moblie.yitu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import backend.BackendStandIn;

/**
 * The README's start, not a test (its name matches no test pattern): the app as its users' phone
 * runs it. The launcher screen opens, every screen it leads to is printed with its visible text,
 * then the steps in -Dsteps run one by one, and the last screen is saved as a PNG (-Dshot).
 * Steps, separated by ';': type <view id> <text> | click <view id> | back | wait <ms>
 * | alarm <equipment id> (raised on the backend stand-in) | notification (tap the newest one)
 * | sms <view id> <mobile> (types the code the stand-in last sent to that mobile). type and click
 * also reach a dialog or popup window shown over the screen, and its texts are printed too.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // -Dport sets the port handed to AppDriver; without it, DEFAULT_PORT is used.
        AppDriver phone = new AppDriver(Integer.getInteger("port", BackendStandIn.DEFAULT_PORT));
        phone.verbose = true;
        System.out.println("Backend stand-in at " + BackendStandIn.baseUrl());
        phone.launch();
        for (String step : System.getProperty("steps", "").split(";")) {
            // A limit of 3 keeps the text of a type step whole, spaces included.
            String[] words = step.trim().split("\\s+", 3);
            // Skips an empty step, as with no -Dsteps or ";;".
            if (words[0].isEmpty()) {
                continue;
            }
            System.out.println("-> " + step.trim());
            switch (words[0]) {
                // A type step with no text types "".
                case "type": phone.type(words[1], words.length > 2 ? words[2] : ""); break;
                case "click": phone.click(words[1]); break;
                case "back": phone.back(); break;
                case "wait": phone.settle(Long.parseLong(words[1])); break;
                // Gives the app 2 s to take in the alarm before the screen is printed.
                case "alarm": BackendStandIn.raiseAlarm(Long.parseLong(words[1]), null); phone.settle(2000); break;
                case "notification": phone.openNotification(); break;
                case "sms": phone.type(words[1], BackendStandIn.smsCode(words[2])); break;
                default: throw new IllegalArgumentException("unknown step: " + step);
            }
            System.out.println(phone.describe());
            String overlay = AppDriver.overlay();
            if (overlay != null) {
                System.out.println(overlay);
            }
        }
        System.out.println("screenshot: " + phone.screenshot(new File(System.getProperty("shot", "target/screen.png"))));
    }
}
