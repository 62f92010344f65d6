/*
 * Builds VAST XML strings by appending elements to one StringBuilder through a chain of open, text
 * and close calls; each public factory makes a new Vast, nests the elements and returns the
 * buffer's text. Element and attribute names come from XmlParser's decode helpers, called with the
 * same arguments as the parser, and the one-letter helpers pair each decoder with its byte table.
 * Nothing checks nesting, so every element must be closed in the reverse order of opening, with
 * the same name. Attributes are passed as alternating name and value strings.
 */
package com.valvotro.fvzygjg128243;

import org.json.JSONObject;

/**
 * Builds VAST documents for the examples and the tests. The element and attribute names that
 * XmlParser reads are hidden in it, so each is taken at run time from XmlParser's own helpers,
 * called with the same arguments as the code that reads it.
 */
public final class Vast {
    /**
     * Each instance owns its buffer, and a factory returns it after building exactly one document.
     */
    private final StringBuilder xml = new StringBuilder();

    /**
     * Private, so instances come only from the static factories.
     */
    private Vast() {
    }

    /**
     * x and e wrap XmlParser's decoder and table, c and ce those of Creative, i and ie those of
     * IconParser, p and pe those of CompanionAdParser; an index past a table's end throws
     * ArrayIndexOutOfBoundsException.
     */
    private static String x(int a, int b, int c) {
        return XmlParser.decode(a, b, c);
    }

    private static byte e(int index) {
        return XmlParser.encodedBytes[index];
    }

    private static String c(int a, int b, int d) {
        return XmlParser.Creative.decode(a, b, d);
    }

    private static byte ce(int index) {
        return XmlParser.Creative.encodedBytes[index];
    }

    private static String i(int a, int b, int d) {
        return XmlParser.IconParser.decode(a, b, d);
    }

    private static byte ie(int index) {
        return XmlParser.IconParser.encodedBytes[index];
    }

    private static String p(int a, int b, int d) {
        return XmlParser.CompanionAdParser.decode(a, b, d);
    }

    private static byte pe(int index) {
        return XmlParser.CompanionAdParser.encodedBytes[index];
    }

    /**
     * Attributes alternate name and value: open("A", "b", "1") appends <A b="1">. An odd count
     * throws at attributes[n + 1]. Values are appended as given, while text content goes through
     * append.
     */
    private Vast open(String name, String... attributes) {
        xml.append('<').append(name);
        for (int n = 0; n < attributes.length; n += 2) {
            xml.append(' ').append(attributes[n]).append("=\"").append(attributes[n + 1]).append('"');
        }
        xml.append('>');
        return this;
    }

    private Vast close(String name) {
        xml.append("</").append(name).append('>');
        return this;
    }

    private Vast text(String name, String text, String... attributes) {
        // Nests escaped text between an open and a close of the same name.
        return open(name, attributes).append(text).close(name);
    }

    private Vast append(String text) {
        // & is replaced before <, so the &lt; it writes isn't escaped again: "a<b & c" becomes
        // "a&lt;b &amp; c".
        xml.append(text.replace("&", "&amp;").replace("<", "&lt;"));
        return this;
    }

    private static String root() {
        // One helper for the root name keeps each document's opening and closing tags matched.
        return x(-e(179), -e(179), e(130) - 1);
    }

    /** A VAST error document with that code and message. */
    public static String error(int code, String message) {
        Vast vast = new Vast();
        String version = x(-e(153), e(77), e(77) | 0xc8);
        // The root holds a single text element carrying the message, with the code as an attribute
        // value.
        return vast.open(root(), version, "3.0").text(x(-e(87), e(161), e(26)), message, x(e(130), e(161) - 1, -e(70)),
                String.valueOf(code)).close(root()).xml.toString();
    }

    /** A VAST document whose first element is neither an error nor an ad. */
    public static String invalid() {
        Vast vast = new Vast();
        // An element named Unexpected is the root's first child, so it matches neither the error
        // nor the ad element.
        return vast.open(root(), x(-e(153), e(77), e(77) | 0xc8), "3.0").text("Unexpected", "").close(root()).xml.toString();
    }

    /**
     * A VAST video ad: its media file, impression, the creative's tracking events and click
     * tracking at server; an icon when iconOffset or iconDuration is given ("" for neither, null
     * for no icon); a companion endcard when companion is true.
     */
    public static String ad(String server, String iconOffset, String iconDuration, boolean companion) throws Exception {
        Vast vast = new Vast();
        String ad = x(33, e(330), e(156) + 1);
        String creative = x(-e(215), e(77) - 1, e(196) + 1);
        // The creative name is reused below for the companion creative.
        String linear = x(e(46), e(161) - 1, 360);
        vast.open(root(), x(-e(153), e(77), e(77) | 0xc8), "3.0").open(ad, x(e(196) + 1, e(330), -e(291)), "1");
        vast.text(x(33, e(77) - 1, e(149)), server + "vast/impression", x(-e(153), e(77), e(77) | 0xc8), "imp");
        vast.open(creative).open(linear);
        // Null skips the icon; empty strings still write the offset and duration attributes, with
        // empty values.
        if (iconOffset != null) {
            String icons = c(XmlParser.Creative.seed | 0x10b, ce(457), -ce(34));
            String icon = i(398, -ie(148), ie(339));
            String clicks = i(296, -ie(148), ie(66));
            // A 48 by 48 icon with the given offset and duration, a PNG resource, a click-through,
            // click tracking and view tracking, all pointing at server apart from the
            // click-through.
            vast.open(icons).open(icon, i(213, ie(243), ie(6)), "48", i(197, 60, ie(0)), "48",
                    i(340, ie(366), ie(0)), iconOffset, i(380, 56, ie(9)), iconDuration)
                    .text(i(217, ie(292) - 1, ie(155)), server + "icon.png", i(ie(57), 55, ie(27)), "image/png")
                    .open(clicks).text(i(XmlParser.IconParser.seed | 0x11, -ie(148), ie(19)), "https://example.com/icon")
                    .text(i(110, -ie(148), ie(94)), server + "vast/icon/click").close(clicks)
                    .text(i(ie(339), -ie(148), ie(19)), server + "vast/icon/view").close(icon).close(icons);
        }
        // A 30-second duration written as 00:00:30.
        vast.text(c(522, -ce(115), ce(131)), "00:00:30");
        String events = c(372, -ce(83), -ce(83) << 1);
        vast.open(events);
        // Five tracking elements, each pointing at server + "vast/" + event and naming that event
        // in an attribute.
        for (String event : new String[]{"start", "firstQuartile", "midpoint", "thirdQuartile", "complete"}) {
            vast.text(c(315, -ce(115), XmlParser.Creative.seed & 0x2f), server + "vast/" + event, c(-ce(27), ce(457), ce(102)), event);
        }
        vast.close(events);
        byte[] a = XmlParser.AdParamsParser.encodedBytes;
        // Four named parameters (5, true, 60, 90) serialized as JSON; escaping touches only & and
        // <, so the JSON's quotes stay as they are.
        JSONObject parameters = new JSONObject().put(XmlParser.AdParamsParser.decode(-a[86], a[54] + 1, -a[11]), 5)
                .put(XmlParser.AdParamsParser.decode(XmlParser.AdParamsParser.seed | 38, 94, a[152]), true)
                .put(XmlParser.AdParamsParser.decode(-a[86], 145, -a[11]), 60)
                .put(XmlParser.AdParamsParser.decode(-a[86], XmlParser.AdParamsParser.seed + 5, a[30]), 90);
        vast.text(c(172, ce(178), ce(178) | 0x23), parameters.toString());
        String clicks = c(283, ce(178) + 1, ce(1));
        // A click-through to a fixed link, plus click tracking at server with the id c1.
        vast.open(clicks).text(c(607, ce(178), ce(223)), "https://example.com/video")
                .text(c(465, ce(102), ce(223)), server + "vast/click", c(492, -ce(320), ce(23)), "c1").close(clicks);
        String files = c(483, ce(474) - 1, ce(24));
        // A progressive MP4 at server, 640 by 360.
        vast.open(files).text(c(448, ce(474), ce(24)), server + "video.mp4", c(411, ce(457) + 1, ce(7)), "video/mp4",
                c(629, ce(25) - 1, ce(25) - 4), "640", c(444, ce(457), ce(110)), "360", c(220, -ce(115), ce(178)), "progressive")
                .close(files);
        vast.close(linear).close(creative);
        // The companion is a second creative in the same ad, opened only after the linear creative
        // is closed.
        if (companion) {
            String wrapper = p(pe(17), 366, pe(25) - 1);
            String card = p(pe(25), 109, pe(25) - 1);
            String tracking = p(-pe(52), XmlParser.CompanionAdParser.seed | 0x31, pe(12) - 1);
            int eventKey = -pe(326);
            // The endcard is 640 by 360 with an HTML resource at server, a click-through, click
            // tracking and one creativeView tracking element.
            vast.open(creative, x(33, -e(179), 90), x(e(204), e(77), 109)).open(wrapper)
                    .open(card, p(28, 317, -pe(79)), "640", p(27, 267, 60), "360")
                    .text(p(pe(17), 280, 28), server + "endcard.html")
                    .text(p(pe(22), 291, pe(25) - 1), "https://example.com/endcard")
                    .text(p(pe(84), pe(74) + 1, pe(25) - 1), server + "vast/endcard/click")
                    .open(tracking).text(p(pe(25) + 1, 179, pe(12) - 1), server + "vast/endcard/view", p(28, eventKey, eventKey + 4), "creativeView")
                    .close(tracking).close(card).close(wrapper).close(creative);
        }
        // Closes the ad and then the root, in the reverse order of opening.
        return vast.close(ad).close(root()).xml.toString();
    }
}
