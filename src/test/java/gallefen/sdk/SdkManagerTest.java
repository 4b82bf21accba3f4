/*
 * Checks SdkManager's start-up exchange with the local server: the login request and the player it
 * keeps, the protect switch, the selfdef config feeding rule controls and saved ids, answers with
 * a nonzero code, config lookups, and RuleCtrl. Each case sets answers, calls init again and
 * waits, since answers are handled off the test thread.
 */
package gallefen.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Build;

import com.gallefen.data.UserData;
import com.shiny.config.SdkConfig;

import game.sdk.ctrl.RuleCtrl;

import java.lang.reflect.Field;

import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SdkManagerTest extends AppTest {

    private final SdkManager sdk = SdkManager.getInstance();
    private final Context app = RuntimeEnvironment.getApplication();

    private static UserData userData() throws Exception {
        Field field = SdkManager.class.getDeclaredField("userData");
        field.setAccessible(true);
        // get(null) because userData is a static field of SdkManager.
        return (UserData) field.get(null);
    }

    /** Serves these entries and isRandGetNativeId 1 as a number, and waits until they are applied. */
    private void applyConfig(String entries) throws InterruptedException {
        // Reset first, so the wait below ends only once this answer is applied.
        SdkManager.randNativeId = 0;
        // entries must each end with a comma, since the marker item is appended after them; here
        // isRandGetNativeId is a number, not a string.
        answers.put("selfdef", "{\"code\":0,\"data\":[" + entries
                + "{\"keyName\":\"isRandGetNativeId\",\"keyValue\":1}]}");
        sdk.init(app);
        await(() -> SdkManager.randNativeId == 1);
    }

    @Test
    public void loginPostsHeaderAndBodyAndKeepsThePlayer() throws Exception {
        answers.put("login", "{\"code\":0,\"data\":{\"uid\":\"u42\",\"flag\":3,\"prov\":\"Hunan\",\"city\":\"Changsha\"}}");
        sdk.init(app);
        // The login sent by this init, parsed as the JSON it posted.
        JSONObject sent = new JSONObject(take("login").getBody().readUtf8());
        JSONObject header = sent.getJSONObject("header");
        JSONObject body = sent.getJSONObject("body");
        assertEquals("10086 vivo change-me", header.getString("appId") + " " + header.getString("platId")
                + " " + header.getString("secret"));
        assertEquals("aqman_login " + Build.BRAND + " " + Build.MODEL,
                body.getString("action") + " " + body.getString("brand") + " " + body.getString("model"));

        UserData user = userData();
        // Written off the test thread, so the check waits for city, set by the same answer.
        await(() -> "Changsha".equals(user.city));
        assertEquals("u42 3 Hunan Changsha", user.uid + " " + user.flag + " " + user.prov + " " + user.city);
    }

    @Test
    public void switchTurnsOnOnlyWhenBothFlagsAreOne() throws Exception {
        SdkManager.protectSwitchOn = false;
        answers.put("version", "{\"code\":0,\"data\":{\"switch\":1,\"tickSwProtErrOnoff\":0}}");
        sdk.init(app);
        RecordedRequest request = take("version");
        assertEquals("10086", request.getRequestUrl().queryParameter("appId"));
        assertEquals("1.0.0", request.getRequestUrl().queryParameter("version"));
        // No change to wait for, so a fixed 300 ms lets the answer be handled before checking it
        // left the switch off.
        Thread.sleep(300);
        assertFalse(SdkManager.protectSwitchOn);

        answers.put("version", "{\"code\":0,\"data\":{\"switch\":1,\"tickSwProtErrOnoff\":1}}");
        sdk.init(app);
        await(() -> SdkManager.protectSwitchOn);
        assertTrue(SdkManager.protectSwitchOn);
    }

    @Test
    public void configReachesTheControlsAndSavesTheNativeIds() throws Exception {
        applyConfig("{\"keyName\":\"exitGameAdCtrl\",\"keyValue\":{\"start\":3,\"interval\":4,\"chance\":50}},"
                + "{\"keyName\":\"nativeIdList\",\"keyValue\":\"7|8\"},");
        assertEquals(1, SdkManager.randNativeId);
        // The object value reaches the rule, as its toString form shows.
        assertEquals("{\"start\":3,\"interval\":4,\"chance\":50}", sdk.exitAdCtrl.toString());
        assertEquals("7|8", SdkManager.nativeAdId);
        // Saved through SdkConfig, so this value now wins over any property or file entry for
        // NATIVE_AD_ID.
        assertEquals("7|8", SdkConfig.getValue("NATIVE_AD_ID"));
    }

    @Test
    public void answersWhoseCodeIsNotZeroChangeNothing() throws Exception {
        SdkManager.protectSwitchOn = false;
        SdkManager.randNativeId = 0;
        String uid = userData().uid;
        String exitRule = sdk.exitAdCtrl.toString();
        // Every answer has code 1 yet carries data that would change state under code 0.
        answers.put("login", "{\"code\":1,\"data\":{\"uid\":\"never\",\"flag\":1,\"prov\":\"p\",\"city\":\"c\"}}");
        answers.put("version", "{\"code\":1,\"data\":{\"switch\":1,\"tickSwProtErrOnoff\":1}}");
        answers.put("selfdef", "{\"code\":1,\"data\":[{\"keyName\":\"isRandGetNativeId\",\"keyValue\":\"1\"},"
                + "{\"keyName\":\"exitGameAdCtrl\",\"keyValue\":{\"start\":9,\"interval\":9,\"chance\":9}}]}");
        sdk.init(app);
        for (String name : new String[] {"login", "version", "selfdef"}) {
            // Waits for each request to arrive; the 300 ms below covers handling.
            take(name);
        }
        Thread.sleep(300);
        assertEquals(uid, userData().uid);
        assertFalse(SdkManager.protectSwitchOn);
        assertEquals(0, SdkManager.randNativeId);
        assertEquals(exitRule, sdk.exitAdCtrl.toString());
    }

    @Test
    public void configValuesAreReadWithAndWithoutTheirKey() throws Exception {
        applyConfig("{\"keyName\":\"levels\",\"keyValue\":\"3|5|10\"},{\"keyName\":\"blank\",\"keyValue\":\"\"},"
                + "{\"keyName\":\"words\",\"keyValue\":\"3|x\"},{\"keyName\":\"count\",\"keyValue\":5},");
        // levels splits on | into numbers.
        assertArrayEquals(new int[] {3, 5, 10}, sdk.getIntArray("levels"));
        // Repeated calls return the same array object.
        assertSame(sdk.getIntArray("levels"), sdk.getIntArray("levels"));
        assertEquals(0, sdk.getIntArray("blank").length);
        // One part that is not a number, like x, empties the whole array, as do blank and absent
        // keys.
        assertEquals(0, sdk.getIntArray("words").length);
        assertEquals(0, sdk.getIntArray("absent").length);

        // A found key wins over the default, and count's numeric 5 comes back from getString2 as
        // the string 5.
        assertEquals(1, sdk.getInt2("isRandGetNativeId", 7));
        assertEquals(7, sdk.getInt2("absent", 7));
        assertEquals("5", sdk.getString2("count", "d"));
        assertEquals("d", sdk.getString2("absent", "d"));
    }

    @Test
    public void ruleShowsFromStartEveryIntervalByChanceAndParsesItsOwnForm() {
        // With start 2 and interval 2 the five draws run false, true, false, true, false.
        RuleCtrl rule = new RuleCtrl(2, 2, 100);
        boolean[] shown = new boolean[5];
        for (int i = 0; i < shown.length; i++) {
            shown[i] = rule.isReady();
        }
        assertArrayEquals(new boolean[] {false, true, false, true, false}, shown);
        RuleCtrl never = new RuleCtrl(1, 1, 0);
        // start 1 and interval 1 make every request eligible but chance 0 never passes; the empty
        // constructor leaves start 0.
        assertFalse(never.isReady() || never.isReady() || new RuleCtrl().isReady());

        String form = rule.toString();
        // Parsing its own form changes nothing; the partial rule and text that is not JSON are
        // refused and leave it as it was.
        rule.parse(form);
        rule.parse("{\"start\":4}");
        rule.parse("not json");
        assertEquals(form, rule.toString());
    }
}
