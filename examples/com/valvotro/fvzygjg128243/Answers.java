package com.valvotro.fvzygjg128243;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * Builds the ad server's answers for the examples and the tests. The keys and values that the
 * SDK keeps hidden are taken at run time from the SDK's own helpers, called with the same
 * arguments as the code that reads them.
 */
public final class Answers {
    private Answers() {
    }

    /**
     * One byte of Main's table, passed on as an argument to Main.decodeString.
     */
    private static byte main(int index) {
        return Main.encryptedStrings[index];
    }

    /** Main's answer callback (the anonymous request in startInterstitialAd) and its helper. */
    private static Object request(String member, int... args) {
        // Looks through Main$1 to Main$9 and takes the first class that declares decryptText. With
        // member, that class's static field of that name is returned instead of a call. If none of
        // the nine has the method, IllegalStateException is thrown.
        try {
            for (int i = 1; i < 10; i++) {
                Class<?> type = Class.forName(Main.class.getName() + "$" + i);
                for (Method method : type.getDeclaredMethods()) {
                    if (method.getName().equals("decryptText")) {
                        method.setAccessible(true);
                        if (member != null) {
                            Field field = type.getDeclaredField(member);
                            field.setAccessible(true);
                            return field.get(null);
                        }
                        // decryptText is called as a static method with the first three ints, so
                        // args must hold at least three.
                        return method.invoke(null, args[0], args[1], args[2]);
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("no answer callback");
    }

    private static String requestText(int a, int b, int c) {
        return (String) request(null, a, b, c);
    }

    private static byte encoded(int index) {
        return ((byte[]) request("encodedStrings"))[index];
    }

    /** A successful answer of the given ad type, as both Main's callback and parseAdJson read it. */
    public static JSONObject success(String type) throws Exception {
        // Each value is written twice, once under the key the callback reads and once under the
        // key parseAdJson reads, so both see the same status, message and type.
        int seed = (Integer) request("decodeSeed");
        JSONObject json = new JSONObject();
        json.put(requestText(137, -encoded(50), encoded(13) - 1), 200);
        json.put(requestText(encoded(281), -encoded(47), seed & 0x167), "Success");
        json.put(requestText(encoded(20), -encoded(115), encoded(13) - 1), type);
        json.put(Main.decodeString(312, main(71), main(19)), 200);
        json.put(Main.decodeString(918, main(1024), main(245)), "Success");
        json.put(Main.decodeString(799, Main.xorSeed & 0x157, main(19)), type);
        return json;
    }

    /** A failed answer with the given code and message. */
    public static JSONObject error(int code, String message) throws Exception {
        // Starts from a success answer with an empty type, then overwrites status and message
        // under both keys; the type stays empty.
        JSONObject json = success("");
        json.put(requestText(137, -encoded(50), encoded(13) - 1), code);
        json.put(Main.decodeString(312, main(71), main(19)), code);
        int seed = (Integer) request("decodeSeed");
        json.put(requestText(encoded(281), -encoded(47), seed & 0x167), message);
        json.put(Main.decodeString(918, main(1024), main(245)), message);
        return json;
    }

    public static String appWallType() {
        return Main.decodeString(311, 33, main(51));
    }

    public static String richMediaType() {
        return Main.decodeString(139, main(678), main(53));
    }

    /** The four overlay types, in the order parseAdJson checks them. */
    public static String[] overlayTypes() {
        return new String[]{Main.decodeString(633, main(145) - 1, main(24)), Main.decodeString(176, main(89), main(53)),
                Main.decodeString(484, main(89), main(53)), Main.decodeString(629, main(89), main(53))};
    }

    /** The marker by which Main tells a VAST answer. */
    public static String vastMarker() {
        return Main.decodeString(625, -main(186), main(64));
    }

    private static byte wall(int index) {
        return AppWallDialog.encodedStrings[index];
    }

    /** An AppWall answer: the wall's page, its impression and click beacons. */
    public static JSONObject appWall(String url, String impression, String click, String direct, String tracking) throws Exception {
        // Builds on a success answer of the AppWall type and adds the wall's own fields through
        // AppWallDialog's decoder.
        JSONObject json = success(appWallType());
        json.put(AppWallDialog.decode(wall(11) - 1, 240, wall(3)), 200);
        json.put(AppWallDialog.decode(wall(232) + 1, wall(4) + 1, wall(29)), AppWallDialog.decode(51, 204, wall(29)));
        json.put(AppWallDialog.decode(wall(63) - 1, 198, wall(18)), url);
        // direct and tracking go in as one-element arrays; impression and click as plain strings.
        json.put(AppWallDialog.decode(-wall(126), AppWallDialog.keyOffset | 0x27, wall(165)), new org.json.JSONArray().put(direct));
        json.put(AppWallDialog.decode(wall(28), wall(28) | 0x94, wall(125)), new org.json.JSONArray().put(tracking));
        json.put(AppWallDialog.decode(-wall(126), wall(83), wall(3)), impression);
        json.put(AppWallDialog.decode(wall(28), wall(13), wall(36)), click);
        return json;
    }

    /** A banner answer: an image banner whose page is the creative at content, with its beacons. */
    public static JSONObject banner(String server, String content) throws Exception {
        // This answer uses plain keys only. The tracking keys are numbers written as strings.
        return new JSONObject().put("status", 200).put("banner_type", "image").put("format", "image")
                .put("target_type", 1).put("content_url", content)
                .put("impression_urls", new org.json.JSONArray().put(server + "banner/impression"))
                .put("click_urls", new org.json.JSONArray().put(server + "banner/click"))
                .put("tracking", new JSONObject().put("13", server + "banner/track/click")
                        .put("14", server + "banner/track/impression").put("89", server + "banner/track/error"));
    }

    /** An overlay answer of the given overlay type, shown as "overlay" or "dialog", doing action on a tap. */
    public static JSONObject overlay(String server, String type, String format, String action, String target) throws Exception {
        // The overlay fields use plain keys on top of a success answer of the given type.
        return success(type).put("format", format).put("action", action).put("click_url", target)
                .put("sms_text", "I want this offer").put("title", "Summer sale").put("text", "Everything half price")
                .put("image_url", server + "overlay.png").put("impression_url", server + "overlay/impression")
                .put("click_beacon", server + "overlay/click");
    }
}
