/*
 * Parses an ad response XML document from a StringReader in one forward pass with an
 * XmlPullParser, all inside the XmlParser constructor, and exposes what it found through getters.
 * The constructor checks the root element and its first child, throws VastException or
 * InvalidVastXML when that child is an error element or has an unexpected name, then walks the
 * child's elements and stores URLs, extension data and creatives. Creative elements hand the same
 * shared parser to the inner CompanionAdParser or Creative, and Creative may hand it on to
 * IconParser and pass a JSON payload to AdParamsParser. Each of these reads its part of the
 * document and returns with the parser on an END_TAG, so the caller's loop can go on from there.
 * Tag names, attribute names and log prefixes are rebuilt at run time by each class's own decode
 * method from that class's byte table.
 */
package com.valvotro.fvzygjg128243;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * All reading happens in the constructor, so a finished instance only hands out what was stored. A
 * field stays null when its element never appears.
 */
final class XmlParser {

    /**
     * A null namespace is passed to every require and getAttributeValue call in this class and its
     * inner classes, so names are matched without a namespace check.
     */
    private static String xmlNamespace = null;
    private String version;
    private String adId;
    private String errorUrl;
    private String impressionId;
    private String impressionUrl;
    private String clickUrl;
    private String trackingUrl;
    private String adSystem;
    private String adDescription;
    /**
     * Rebuilt for each element of its name, so after parsing it holds only the type, class and
     * data of the last such element.
     */
    private HashMap<String, String> extension;
    /**
     * Created lazily on the first matching element, so it is null, not an empty list, when the
     * document has none.
     */
    private List<HashMap<String, String>> extensions;
    /**
     * Keyed by fixed rebuilt names. Values are CompanionAdParser or Creative instances, so a
     * caller has to cast. Two creatives that get the same key leave only the later one.
     */
    private HashMap<String, Object> creatives;

    /**
     * The reader must hold the whole document. A document that breaks the expected shape surfaces
     * as XmlPullParserException, InvalidVastXML or VastException. JSON and number errors from the
     * inner parsers are not caught here, so they leave this constructor as well.
     */
    public XmlParser(StringReader stringReader) throws VastException, InvalidVastXML, XmlPullParserException, Exception, Throwable {
        Logger.debug(decode(-encodedBytes[291], 33, encodedBytes[76]));

        // Created before any parsing starts, so a constructor that returns normally always leaves
        // getCreatives non-null, even when no creative was found.
        creatives = new HashMap();

        XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
        parserFactory.setNamespaceAware(true);
        XmlPullParser parser = parserFactory.newPullParser();
        // XmlPullParser accepts feature changes only before the first next call, so this has to
        // come before setInput and nextTag. The feature is named by a rebuilt string.
        parser.setFeature(decode(encodedBytes[196], encodedBytes[76], encodedBytes[76] | 0xce), false);

        parser.setInput(stringReader);
        // nextTag skips whitespace-only text and stops on the first START_TAG or END_TAG. It
        // throws if anything else, such as non-whitespace text, comes first.
        parser.nextTag();

        // Throws XmlPullParserException unless the parser is on a START_TAG whose name is the
        // rebuilt root name.
        parser.require(XmlPullParser.START_TAG, xmlNamespace, decode(-encodedBytes[179], -encodedBytes[179], encodedBytes[130] - 1));
        // Attributes can only be read while the parser is on the element's START_TAG, so the
        // version is taken before the parser moves on. It is null when the attribute is absent.
        this.version = parser.getAttributeValue(xmlNamespace, decode(-encodedBytes[153], encodedBytes[77], encodedBytes[77] | 0xc8));

        Logger.debug(decode(-encodedBytes[179], encodedBytes[46], 103) + version);

        // Moves to the root's first child element. If the root has none, nextTag stops on the
        // root's own END_TAG, getName gives the root's name, and that name goes through the same
        // two checks below.
        parser.nextTag();
        String status = parser.getName();
        // The same rebuilt name is read as errorUrl inside the loop below. Here, as the root's
        // first child, it means an error response.
        if (status.equals(decode(-encodedBytes[87], encodedBytes[161], encodedBytes[26]))) {
            // The code is kept as text here. VastException turns a missing or non-numeric code
            // into 0.
            String errorCode = parser.getAttributeValue(xmlNamespace, decode(encodedBytes[130], encodedBytes[161] - 1, -encodedBytes[70]));
            // Read after the attribute because readText leaves the parser on the element's
            // END_TAG.
            String msg = readText(parser);
            logLine(decode(encodedBytes[77], encodedBytes[77] - 1, -encodedBytes[65]) + errorCode + decode(encodedBytes[76], encodedBytes[76] | 0x32, encodedBytes[156]) + msg);
            throw new VastException(msg, errorCode);
        }

        // Any first child other than the error element and the expected ad element rejects the
        // document before any field is filled.
        if (!status.equals(decode(33, encodedBytes[330], encodedBytes[156] + 1))) {
            throw new InvalidVastXML(decode(encodedBytes[99], encodedBytes[16], 245));
        } else {
            logLine(decode(encodedBytes[99], encodedBytes[379], 121));
        }

        // Uses the same attribute name as the type attribute of the list-style extensions further
        // down. It must be read now, while the parser is still on this element's START_TAG.
        adId = parser.getAttributeValue(xmlNamespace, decode(encodedBytes[196] + 1, encodedBytes[330], -encodedBytes[291]));

        // The loop ends at the first END_TAG that next() returns. Each branch therefore has to
        // leave the parser on its own child's END_TAG. Otherwise a nested END_TAG would end the
        // loop before the element's real end.
        while (parser.next() != XmlPullParser.END_TAG) {
            // Text, whitespace and other events between children are passed over. Only START_TAG
            // events choose a branch.
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String tagName = parser.getName();

            // An empty element such as <a/> is reported as a START_TAG followed by an END_TAG with
            // no text. nextTag moves to that END_TAG, so the loop's next() goes past the element.
            if (parser.isEmptyElementTag()){
                logLine(decode(-encodedBytes[87], -encodedBytes[87] | 0xa, 326) + tagName);
                parser.nextTag();
            }else{
                if (tagName.equals(decode(-encodedBytes[87], encodedBytes[161], encodedBytes[26]))) {
                    // A later element of the same name overwrites the field, so only the last
                    // value is kept. The same holds for the impression, click, tracking, system
                    // and description fields below.
                    errorUrl = readText(parser);
                    logLine(decode(33, -encodedBytes[291], 335) + errorUrl);
                }
                else if (tagName.equals(decode(33, encodedBytes[77] - 1, encodedBytes[149]))) {
                    // The id uses the same attribute name as version on the root. It is read
                    // before readText, because afterwards the parser is on the END_TAG and the
                    // attributes are gone.
                    impressionId = parser.getAttributeValue(xmlNamespace, decode(-encodedBytes[153], encodedBytes[77], encodedBytes[77] | 0xc8));
                    impressionUrl = readText(parser);
                    logLine(decode(33, encodedBytes[99], encodedBytes[99] | 0x104) + impressionId + decode(encodedBytes[20], encodedBytes[77] - 1, 346) + impressionUrl);
                }
                else if (tagName.equals(decode(33, encodedBytes[77], encodedBytes[12]))) {
                    clickUrl = readText(parser);
                    logLine(decode(33, -encodedBytes[291], 355) + clickUrl);
                }
                else if (tagName.equals(decode(-encodedBytes[9], -encodedBytes[9] | 0xb, -encodedBytes[242]))) {
                    trackingUrl = readText(parser);
                    logLine(decode(-encodedBytes[9], -encodedBytes[9] | 0x10, (-encodedBytes[9] | 0x10) | 0x4a) + trackingUrl);
                }
                else if (tagName.equals(decode(33, -encodedBytes[291], -encodedBytes[131]))) {
                    adSystem = readText(parser);
                    logLine(decode(33, encodedBytes[16], 316) + adSystem);
                }
                else if (tagName.equals(decode(encodedBytes[77], encodedBytes[77] + 1, -encodedBytes[133]))) {
                    adDescription = readText(parser);
                    logLine(decode(encodedBytes[77], encodedBytes[156], 149) + adDescription);
                }
                else if (tagName.equals(decode(-encodedBytes[291], encodedBytes[77], 132))) {
                    // A new map replaces the previous one for each such element. The values are
                    // only stored in this field.
                    extension = new HashMap<String, String>();
                    // Both attributes are read before readText moves the parser to the END_TAG.
                    // Either one is null when absent.
                    String type = parser.getAttributeValue(xmlNamespace, decode(encodedBytes[96], encodedBytes[161], encodedBytes[241]));
                    String className = parser.getAttributeValue(xmlNamespace, decode(encodedBytes[10], encodedBytes[77] - 1, 258));
                    String data = readText(parser);
                    // The map keys reuse the attribute names and the tag name itself. An absent
                    // attribute is stored as a null value under its key.
                    extension.put(decode(encodedBytes[96], encodedBytes[161], encodedBytes[241]), type);
                    extension.put(decode(encodedBytes[10], encodedBytes[77] - 1, 258), className);
                    extension.put(decode(-encodedBytes[291], encodedBytes[77], 132), data);

                    logLine(decode(encodedBytes[96], encodedBytes[77], -encodedBytes[19]) + type + decode(encodedBytes[20], encodedBytes[77], 138) + className + decode(encodedBytes[20], encodedBytes[2], 285) + data);
                }
                else if(tagName.equals(decode(encodedBytes[99], -encodedBytes[291], 230))){

                    // The list is created on the first entry only. Later entries are appended in
                    // document order.
                    if(this.extensions==null)
                        this.extensions = new ArrayList<HashMap<String, String>>();

                    HashMap<String, String> exts = new HashMap<String, String>();

                    // Same attribute name as the one read into adId.
                    String type = parser.getAttributeValue(xmlNamespace, decode(encodedBytes[196] + 1, encodedBytes[330], -encodedBytes[291]));
                    String data = readText(parser);
                    exts.put(decode(encodedBytes[196] + 1, encodedBytes[330], -encodedBytes[291]), type);
                    exts.put(decode(encodedBytes[99], -encodedBytes[291], 230), data);
                    extensions.add(exts);
                    logLine(decode(encodedBytes[99], encodedBytes[99] + 2, 277) + type + decode(encodedBytes[20], encodedBytes[77], 212) + data);
                }
                else if (tagName.equals(decode(-encodedBytes[215], encodedBytes[77] - 1, encodedBytes[196] + 1))) {

                    // Null when the creative has no such attribute. It then falls through to the
                    // linear branch below.
                    String creativeName = parser.getAttributeValue(xmlNamespace, decode(33, -encodedBytes[179], 90));
                    logLine(decode(encodedBytes[241] - 1, encodedBytes[161] - 1, encodedBytes[161] - 1 | 0xa) + creativeName);

                    if (creatives == null) {
                        creatives = new HashMap<String, Object>();
                    }

                    // The null check comes before equals, so a creative without the attribute
                    // reaches the else branch instead of throwing.
                    if (creativeName != null && creativeName.equals(decode(encodedBytes[204], encodedBytes[77], 109))) {
                        // CompanionAdParser consumes the creative's inner element and returns on
                        // an END_TAG. The following nextTag then moves to the next tag, which for
                        // a creative with a single child is the creative's own END_TAG.
                        creatives.put(decode(encodedBytes[204], encodedBytes[77], 109), new CompanionAdParser(parser));
                        parser.nextTag();
                    } else if (creativeName != null && creativeName.equals(decode(encodedBytes[10], -encodedBytes[291], 221))) {
                        // Handled by the same CompanionAdParser as the branch above but stored
                        // under a second fixed key, so both kinds can sit in creatives at the same
                        // time.
                        creatives.put(decode(encodedBytes[10], -encodedBytes[291], 221), new CompanionAdParser(parser));
                        parser.nextTag();
                    } else {
                        // An unnamed creative goes down to its first child element. Only a child
                        // with the expected name is parsed as a linear Creative; any other is
                        // skipped up to the creative's END_TAG.
                        int depth = parser.getDepth();
                        // depth was taken on the creative's START_TAG. For a creative at depth 4
                        // whose child is at depth 5, skip passes the child's END_TAG at depth 5
                        // and stops at the creative's END_TAG at depth 4. If the creative has no
                        // child element, nextTag lands on the creative's own END_TAG and skip
                        // returns at once.
                        parser.nextTag();
                        String cn = parser.getName();
                        if (cn != null && cn.equals(decode(encodedBytes[46], encodedBytes[161] - 1, 360))) {
                            // Creative reads from the child's START_TAG to its END_TAG. It is
                            // stored under a fixed key, so a second linear creative replaces the
                            // first.
                            creatives.put(decode(-encodedBytes[153], encodedBytes[161], 339), new Creative(parser));
                            parser.nextTag();
                        } else {
                            skip(parser, depth);
                        }
                    }
                }
                else {
                    // The current START_TAG's depth equals its matching END_TAG's depth, so this
                    // passes over the unknown element together with everything nested in it.
                    skip(parser, parser.getDepth());
                }
            }

        }
    }

    public final String getAdSystem(){
        return adSystem;
    }

    public final String getClickUrl(){
        return clickUrl;
    }

    /**
     * Returns the stored list itself, or null when no list-style extension was seen.
     */
    public final List<HashMap<String, String>> getExtensions() {
        return extensions;
    }

    public final String getTrackingUrl(){
        return trackingUrl;
    }

    public final String getImpressionUrl(){
        return impressionUrl;
    }

    public final String getErrorUrl(){
        return errorUrl;
    }

    /**
     * Returns the live map itself, not a copy, so a change made by a caller is seen by every other
     * holder.
     */
    public final HashMap<String, Object> getCreatives(){
        return creatives;
    }

    /**
     * nextText requires the parser to be on a START_TAG, returns the element's text, and throws if
     * the element contains child elements. Per the XmlPullParser contract it leaves the parser on
     * the END_TAG, so the extra nextTag only runs when the parser ends up elsewhere. The block
     * holds the parser's monitor while both calls run.
     */
    private static String readText(XmlPullParser caller) throws XmlPullParserException, IOException {
        String result = "";
        synchronized (caller) {
            result = caller.nextText();
            if (caller.getEventType() != XmlPullParser.END_TAG) {
                caller.nextTag();
            }
        }
        return result;
    }

    /** Moves on to the END_TAG at that depth, past everything inside it. */
    private static void skip(XmlPullParser parser, int depth) throws XmlPullParserException, IOException {
        // The loop stops at the first END_TAG at the given depth or shallower. Called on a
        // START_TAG with that tag's own depth, it therefore stops on the matching END_TAG. Called
        // while already on such an END_TAG, it returns without moving.
        while (parser.getEventType() != XmlPullParser.END_TAG || parser.getDepth() > depth) {
            parser.next();
        }
    }

    /**
     * Integer.parseInt throws NumberFormatException for null, empty, non-numeric and
     * out-of-int-range text, so all of these give 0. For example "300" gives 300, while "3e2" or
     * "9999999999" give 0. A real value of 0 cannot be told apart from a failure.
     */
    private static int parseCode(String c) {
        try {
            return Integer.parseInt(c);
        } catch (NumberFormatException nfe) {
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Every parser log line goes through here, so all of them share one rebuilt prefix at debug
     * level.
     */
    private static void logLine(CharSequence message) {
        Logger.debug(decode(-encodedBytes[179], -encodedBytes[179] - 2, 263) + message);
    }

    // Rebuilds a string from the delta-encoded table.
    static String decode(int start, int lengthKey, int offsetKey) {
        int index = 363 - offsetKey;
        byte[] table = encodedBytes;
        int value = start + 32;
        int length = 58 - lengthKey;
        byte[] ret = new byte[length];
        int last = length - 1;
        int pos;
        if (table == null) {
            pos = 0;
            value = -index + last - 1;
        } else {
            pos = 0;
        }
        // index is raised before the first byte is written, which is why the first table entry
        // read is 364 - offsetKey and not 363 - offsetKey.
        while (true) {
            index++;
            // The cast keeps only the low 8 bits, so for example a running value of 300 is stored
            // as 44. The running int value itself keeps counting without wrapping.
            ret[pos] = (byte) value;
            if (pos == last) {
                // The String(byte[], int hibyte) constructor with hibyte 0 turns each byte into
                // the char with the same unsigned value, 0 to 255. intern returns one shared
                // instance per distinct text.
                return (new String(ret, 0)).intern();
            }
            pos++;
            value = -table[index] + value - 1;
        }
    }

    /**
     * Read only through decode's index arithmetic. Changing, adding or removing an entry alters
     * every rebuilt string whose span covers or follows that position, including tag names the
     * parser matches against.
     */
    static final byte[] encodedBytes = {80, -66, 49, -104, -30, -6, 8, 3, -18, -36, 67, -85, 10, -12, 7, 6, 42, 25, 11,
            -79, 12, -13, 7, 42, 25, 12, 4, -2, -11, -36, 67, -38, -46, -1, 2, -4, 55, 25, -41, -4, -5, -6, 88, -53,
            -14, -7, 44, 25, -36, -19, 16, -14, -3, 10, -11, 13, 68, -79, 12, -13, 7, 42, 25, -36, 16, -39, 4, 14, -9,
            76, -87, 16, -14, -2, 9, -7, 0, 51, 25, 11, -81, -3, 8, 5, -3, 42, 25, -37, -4, -3, 12, -15, -1, 9, -7, 0,
            77, -42, -28, 41, 25, 20, -19, -2, 25, 25, -19, 2, -1, 12, -10, 10, -23, 16, -14, -2, 9, -7, 0, -38, -9, 20,
            -12, 2, 4, 67, -87, 20, -19, -2, 83, -57, 10, -32, -37, -4, -3, 12, -15, -1, 9, -7, 0, -13, 0, -7, 14, -10,
            -7, 17, 0, -18, 11, -86, 2, 8, 46, 25, -13, -1, 3, 53, 10, -1, -74, 10, 0, -5, -6, 8, -1, 61, -66, -4, 10,
            55, -72, 68, 1, -54, -12, 11, 51, -56, 0, 3, -20, -2, 2, 12, -15, 68, -59, -13, 6, 0, 72, -78, -3, 2, 11,
            -3, -15, -1, 69, -66, 12, -13, 7, -15, 2, 14, -3, -3, -15, -35, 2, -5, 16, -21, 88, -54, 2, 8, 14, 25, 11,
            -68, -19, 2, 55, 25, -35, 8, 5, -7, -6, 6, -34, -15, 15, 66, -27, -38, -6, 9, 4, -2, 68, -66, -4, 67, -85,
            18, -7, -10, 9, 0, 1, -18, 13, -12, -19, -2, 83, -87, 16, -14, -2, 9, -7, 0, 51, 25, -36, 26, 4, -2, 18,
            -20, -2, 1, 20, -19, -2, -3, 10, -2, -8, 49, 25, -48, 12, 3, -20, 10, -14, 16, -3, 10, -2, -8, -4, -6, 4,
            41, 25, -36, -19, 16, -14, -3, 10, -11, 13, -14, 4, -36, -38, -46, -1, 2, -4, 55, 25, -34, 18, -20, -2, 1,
            56, 25, -35, 2, -5, 16, -21, -34, -15, 15, -16, 8, -8, -5, 10, -7, 0, -36, 16, -39, 5, -2, 14, -9, -36, 15,
            -22, -12, 7, 6, -46, -1, 2, -4, -18, -18, -2, 9, -6, 6, 70, -87, 20, -19, -2, 83, -57, -22, 0, 45, -1, -1,
            -1, -1, -1, -1, 15, -1};
    static int seed = 184;

    /**
     * An IOException that also carries the response's numeric error code, so a caller can catch it
     * with other I/O failures or read the code separately.
     */
    public static class VastException extends IOException {
        private int errorCode;

        public VastException(String message, String errorCode) {

            super(message);
            // A null or non-numeric code throws NumberFormatException, which is caught, so
            // errorCode keeps its default of 0.
            try {
                this.errorCode = Integer.parseInt(errorCode);
            } catch (NumberFormatException nfe) {
            }
        }

        /**
         * Returns 0 when the element's code attribute was missing or not a whole number.
         */
        public int getCode() {
            return this.errorCode;
        }
    }

    /**
     * Thrown by the XmlParser constructor when the root's first child is neither the error element
     * nor the expected ad element.
     */
    public static class InvalidVastXML extends IOException {
        public InvalidVastXML(String message) {
            super(message);
        }
    }



    /**
     * Reads a JSON object into typed settings. Any key that is missing or JSON null takes a fixed
     * default. Its decode and seed shadow the outer ones, so every rebuilt key below comes from
     * this class's own table.
     */
    public static class AdParamsParser {

        private String adType;
        private String adParams;
        private long delay;
        private int refreshTime;
        private int closeRefreshTime;
        private int clickRefreshTime;
        private String cicon;
        private boolean sdkRedirect;
        private long closeDelay;
        private boolean addClose;
        private String videoPlayerBg;
        private int doubleClick;
        private int contentBar;
        private int tagTypeContentbar;
        private int tagTypeEndcard;
        /**
         * These initial values are always overwritten in the constructor, which applies the same
         * defaults itself.
         */
        private int playerHeight = 180;
        private int contentBarHeight = 50;
        private int enableIframe = 0;
        private String trackUrl;

        /**
         * When encryption is true, five replaceAll substitutions are applied to the text before it
         * is parsed. A malformed result throws JSONException out to the caller.
         */
        public AdParamsParser(String jsonObjStr, boolean encryption) throws JSONException {

            if (encryption) {
                // replaceAll treats its first argument as a regular expression. The substitutions
                // run in order, so each later one works on the output of the earlier ones.
                jsonObjStr = jsonObjStr.replaceAll(decode(encodedBytes[119], encodedBytes[119] | 0x89, encodedBytes[119]),decode(encodedBytes[119], encodedBytes[119] | 0x1a, encodedBytes[0]));
                jsonObjStr = jsonObjStr.replaceAll(decode(encodedBytes[119], encodedBytes[119] | 0x4a, encodedBytes[43]),decode(encodedBytes[43], seed  +  5, encodedBytes[0]));
                jsonObjStr = jsonObjStr.replaceAll(decode(encodedBytes[119], seed  |  64, encodedBytes[43]), decode(encodedBytes[0], -encodedBytes[55], encodedBytes[0]));
                jsonObjStr = jsonObjStr.replaceAll(decode(encodedBytes[119], encodedBytes[119] | 0x68, encodedBytes[30]), decode(-encodedBytes[31], encodedBytes[73], encodedBytes[0]));
                jsonObjStr = jsonObjStr.replaceAll(decode(encodedBytes[119], 152, encodedBytes[30]), decode(encodedBytes[92], encodedBytes[73], encodedBytes[0]));
            }

            // Throws JSONException when the text is not a single JSON object.
            JSONObject json = new JSONObject(jsonObjStr);

            // isNull is true both for an absent key and for an explicit JSON null, so the two
            // cases give the same default.
            adType = json.isNull(decode(seed | 38, 147, encodedBytes[43])) ? null : json.getString(decode(seed | 38, 147, encodedBytes[43]));

            // The three refresh times each default to 45. A value that is present but not numeric
            // makes getInt throw JSONException, which stops the whole constructor.
            refreshTime =  json.isNull(decode(80, encodedBytes[73], encodedBytes[13])) ? 45 : json.getInt(decode(80, encodedBytes[73], encodedBytes[13]));
            closeRefreshTime =  json.isNull(decode(-encodedBytes[86], 145, -encodedBytes[11])) ? 45 : json.getInt(decode(-encodedBytes[86], 145, -encodedBytes[11]));
            clickRefreshTime =  json.isNull(decode(-encodedBytes[86], seed  +  5, encodedBytes[30])) ? 45 : json.getInt(decode(-encodedBytes[86], seed  +  5, encodedBytes[30]));

            // Defaults to true when absent, unlike the XML attributes read with
            // Boolean.parseBoolean, which give false when absent.
            sdkRedirect = json.isNull(decode(71, encodedBytes[30], -encodedBytes[88])) ? true : json.getBoolean(decode(71, encodedBytes[30], -encodedBytes[88]));
            // Read as a long and used as given. It defaults to 500.
            delay = json.isNull(decode(-encodedBytes[86], -encodedBytes[5], -encodedBytes[11])) ? 500 : json.getLong(decode(-encodedBytes[86], -encodedBytes[5], -encodedBytes[11]));
            doubleClick =  json.isNull(decode(-encodedBytes[86], encodedBytes[0], encodedBytes[30])) ? 0 : json.getInt(decode(-encodedBytes[86], encodedBytes[0], encodedBytes[30]));
            // The JSON value is read as an int and multiplied by 1000L in long arithmetic, so 3
            // gives 3000 with no int overflow. An absent key gives 1000, the same as a value of 1.
            closeDelay = json.isNull(decode(-encodedBytes[86], encodedBytes[54]  +  1, -encodedBytes[11])) ? 1000L : json.getInt(decode(-encodedBytes[86], encodedBytes[54]  +  1, -encodedBytes[11])) * 1000L;
            // Defaults to true when absent or null.
            addClose = json.isNull(decode(seed  |  38, 94, encodedBytes[152])) ? true : json.getBoolean(decode(seed  |  38, 94, encodedBytes[152]));
            contentBar = json.isNull(decode(-encodedBytes[86], seed  |  0x82, -encodedBytes[38])) ? 0 : json.getInt(decode(-encodedBytes[86], seed  |  0x82, -encodedBytes[38]));
            adParams = json.isNull(decode(seed  |  38, 101, encodedBytes[152])) ? null : json.getString(decode(seed  |  38, 101, encodedBytes[152]));
            cicon = json.isNull(decode(-encodedBytes[86], 137, encodedBytes[119])) ? null : json.getString(decode(-encodedBytes[86], 137, encodedBytes[119]));
            videoPlayerBg = json.isNull(decode(84, 83, encodedBytes[83])) ? null : json.getString(decode(84, 83, encodedBytes[83]));

            // These two tag-type values default to 0.
            tagTypeContentbar = json.isNull(decode(71, 64, -encodedBytes[88])) ? 0 : json.getInt(decode(71, 64, -encodedBytes[88]));
            tagTypeEndcard = json.isNull(decode(71, -encodedBytes[72], encodedBytes[9])) ? 0 : json.getInt(decode(71, -encodedBytes[72], encodedBytes[9]));
            // Defaults of 180 and 50 repeat the field initializers, so both paths agree.
            playerHeight = json.isNull(decode(78, 111, encodedBytes[9])) ? 180 : json.getInt(decode(78, 111, encodedBytes[9]));
            contentBarHeight = json.isNull(decode(-encodedBytes[86], 122, encodedBytes[117])) ? 50 : json.getInt(decode(-encodedBytes[86], 122, encodedBytes[117]));
            enableIframe = json.isNull(decode(-encodedBytes[1], -encodedBytes[55], encodedBytes[9])) ? 0 : json.getInt(decode(-encodedBytes[1], -encodedBytes[55], encodedBytes[9]));

            // Null when absent, like the other string settings.
            trackUrl = json.isNull(decode(82, encodedBytes[156], encodedBytes[20])) ? null : json.getString(decode(82, encodedBytes[156], encodedBytes[20]));
        }

        public String getAdtype() {
            return this.adType;
        }

        public String getAdparams() {
            return this.adParams;
        }

        public boolean isSdkRedirect() {
            return this.sdkRedirect;
        }

        public String getVideoPlayerBG(){
            return this.videoPlayerBg;
        }

        public String getCicon(){
            return this.cicon;
        }

        public long getDelay() {
            return this.delay;
        }

        public int getRefreshTime() {
            return refreshTime;
        }

        public int getCloseRefreshTime() {
            return closeRefreshTime;
        }

        public int getClickRefreshTime() {
            return clickRefreshTime;
        }

        public int getDoubleClick() {
            return doubleClick;
        }

        public long getCloseDelay() {
            return closeDelay;
        }

        public boolean isAddClose() {
            return addClose;
        }

        public int getContentBar() {
            return contentBar;
        }

        public int getTagTypeContentbar() {
            return tagTypeContentbar;
        }

        public int getTagTypeEndcard() {
            return tagTypeEndcard;
        }

        public int getPlayerHeight(){
            return playerHeight;
        }

        public int getContentBarHeight(){
            return contentBarHeight;
        }

        public int getEnableIframe() {
            return enableIframe;
        }

        public String getTrackUrl(){
            return this.trackUrl ;
        }

        static final byte[] encodedBytes = {0, -67, -98, -99, 0, -17, -10, 1, -29, 11, -24, -2, -21, 10, -22, -10, -4, 0,
                -22, -11, 8, 0, -17, 0, -22, -8, 1, -16, -37, 20, 3, -26, 3, -17, 0, -10, 0, -8, -9, -22, -8, 3, -22, 5,
                -20, 3, -20, -5, -17, 1, -8, -28, -3, -43, 32, -19, -10, -11, 8, -23, -11, -26, -7, -1, -21, 13, -12,
                -15, 1, -8, -28, -3, -45, 35, -10, -3, -24, 0, -3, -27, -10, 8, 50, 6, -10, -5, -65, -22, -14, -8, 1,
                -54, 28, 66, -5, -15, -4, -66, -6, -9, -42, 32, -6, -5, -23, -6, 3, -24, 8, -26, 3, -3, 61, -1, -66,
                -13, -20, 15, -29, 4, -51, 20, -5, -11, -8, 3, 3, -10, -3, -24, 0, -3, -59, 22, 8, -51, 20, -5, -11, -8,
                3, -3, -15, 3, -10, 50, 3, -6, -62, 6, -7, -6, 7, -4, -18, -20, 56, 4, -66, 3, -10, -3, -24, 0, -3, -59,
                22, 8};
        static int seed = 25;

        // Rebuilds a string from the delta-encoded table.
        static String decode(int start, int offsetKey, int lengthKey) {
            int offset = offsetKey + 4;
            byte[] table = encodedBytes;
            int value = start + 34;
            int length = lengthKey + 1;
            byte[] ret = new byte[length];
            int index;
            int pos;
            if (table == null) {
                index = offset;
                index++;
                value = offset + value + 9;
                pos = 0;
            } else {
                index = offset;
                pos = 0;
            }
            while (true) {
                int next = pos + 1;
                ret[pos] = (byte) value;
                if (next == length) {
                    return (new String(ret, 0)).intern();
                }
                byte delta = table[index];
                index++;
                value = delta + value + 9;
                pos = next;
            }
        }
    }



    /**
     * An inner class, so each instance belongs to the XmlParser that builds it and uses that
     * parser's shared namespace and logLine. Its decode shadows the outer one.
     */
    public class CompanionAdParser {
        static final byte[] encodedBytes = {95, 20, -123, -80, -46, 0, -5, 13, -15, 3, -8, -1, 41, -43, 1, 4, -10, 21, -22,
                -12, 1, -8, 12, -3, 44, 24, -39, -7, 8, 3, -3, 67, -37, -46, 0, -5, 13, -15, 3, -8, -1, 76, -86, 0, 15,
                -4, -10, 0, -7, 5, 69, -71, -19, 15, -11, -8, 68, -19, 15, -11, -8, 10, -74, 1, -6, 0, -3, -14, 56, 24,
                -42, -5, -6, -7, 87, -86, 17, -8, 69, -75, -7, 76, -69, -17, 11, 2, -21, 9, -15, 15, 41, 24, -46, 0, -5,
                13, -15, 3, -8, -1, 41, -43, 1, 4, -10, 21, -32, 15, -4, -10, 0, -7, 5, -46, 0, -5, 13, -15, 3, -8, -1,
                -17, 11, 2, -21, 9, -15, 15, 15, -39, 7, 9, -46, 0, -5, 13, -15, 3, -8, -1, 76, -54, -32, 15, -4, -10,
                0, -7, 5, 69, -71, -19, 15, -11, -8, 56, 24, -20, 3, -18, 10, 44, 24, -46, 5, -1, 74, -55, -31, 4, 48,
                24, -31, -14, 15, -14, 6, 67, -87, 1, 4, 48, 24, -32, 15, -4, -10, 0, -7, 5, -46, 0, -5, 13, -15, 3, -8,
                -1, 41, -43, 1, 4, -10, 21, -32, 15, -4, -10, 0, -7, 5, 43, 24, -42, -5, -6, -7, 87, -86, 17, -8, 69,
                -75, -7, 76, -37, -46, 0, -5, 13, -15, 3, -8, -1, 76, -86, 0, 15, -4, -10, 0, -7, 5, 43, 24, -32, 15,
                -4, -10, 0, -7, 5, 32, -51, 15, -11, -8, -1, 1, -46, 15, -14, 6, 17, -21, -16, 2, -8, 1, 13, -4, 1, -6,
                0, -3, -14, -45, -10, 30, -19, -21, 2, 56, 24, -14, 5, -1, -8, -21, -16, 2, -8, 1, 13, -4, -46, 0, -5,
                13, -15, 3, -8, -1, 41, -43, 1, 4, -10, 21, -22, -12, 1, -8, 12, -3, -45, -10, 30, -19, -21, 2, 12, 3,
                -18, 10, 10, -53, -35, 17, -21, 9, 4, 65, -87, 1, 4, 48, 24, 10, -87, 1, 4, 48, 24, -35, 17, -21, 9, 4,
                15, -21, -16, 2, -8, 1, 13, -4, -17, 11, 2, -21, 9, -15, 15, 15, -39, 7, 9, 41, 24, -46, 0, -5, 13, -15,
                3, -8, -1, 43, -37, -17, 13, -19, -3, 8, -7, 5, 69, -69, -14, 0, -5, 13, -15, 3, -8, -1, 76, -67, -5};
        static int seed = 192;
        private int width;
        private int height;
        private String htmlUrl;
        private String iframeUrl;
        private String staticUrl;
        private String creativeType;
        private String altText;
        private String companionClickThrough;
        private Set<String> companionClickTracking;
        private Set<String> trackingEvents;

        /**
         * Expects the parser on the creative's START_TAG. nextTag must land on a START_TAG with
         * the required name, or require throws. The constructor returns once its loop reaches an
         * END_TAG.
         */
        public CompanionAdParser(XmlPullParser parser) throws XmlPullParserException, IOException {
            logLine(decode(encodedBytes[7], 377, encodedBytes[56]));
            parser.nextTag();
            parser.require(XmlPullParser.START_TAG, xmlNamespace, decode(encodedBytes[17], 366, encodedBytes[25] - 1));
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                String tagName = parser.getName();
                if (parser.isEmptyElementTag()){
                    logLine(decode(encodedBytes[61], encodedBytes[31] - 1, encodedBytes[25] + 1) + tagName);
                    parser.nextTag();
                }else if (tagName.equals(decode(encodedBytes[25], 109, encodedBytes[25] - 1))) {
                    // parseCode turns a missing or non-numeric width or height into 0, so these
                    // fields are 0 rather than failing.
                    width = parseCode(parser.getAttributeValue(xmlNamespace, decode(28, 317, -encodedBytes[79])));
                    height = parseCode(parser.getAttributeValue(xmlNamespace, decode(27, 267, 60)));
                    logLine(decode(26, 153, encodedBytes[211]) + width + decode(encodedBytes[25] - 1, encodedBytes[68] + 1, encodedBytes[5]) + height);
                    // The inner loop ends at this element's END_TAG under the same rule as the
                    // outer loops: each branch has to leave the parser on its own child's END_TAG.
                    while (parser.next() != XmlPullParser.END_TAG) {
                        if (parser.getEventType() != XmlPullParser.START_TAG) {
                            continue;
                        }
                        tagName = parser.getName();
                        if (parser.isEmptyElementTag()){
                            logLine(decode(encodedBytes[61], encodedBytes[31] - 1, encodedBytes[25] + 1) + tagName);
                            parser.nextTag();
                        }else if (tagName.equals(decode(encodedBytes[17], 280, 28))) {
                            htmlUrl = readText(parser);
                            // These locals only supply arguments to decode for the log prefix.
                            // They do not affect parsing.
                            int start = encodedBytes[25] - 1;
                            int lengthKey = start | 0x88;
                            logLine(decode(start, lengthKey, lengthKey & 0x7c) + htmlUrl);
                        }else if (tagName.equals(decode(-encodedBytes[52], seed | 0x3e, encodedBytes[278] - 1))) {
                            iframeUrl = readText(parser);
                            logLine(decode(encodedBytes[17], 168, encodedBytes[278] - 1) + iframeUrl);
                        }else if (tagName.equals(decode(-encodedBytes[52], 340, -encodedBytes[26]))) {
                            // The type attribute is read before readText moves the parser off the
                            // START_TAG.
                            creativeType = parser.getAttributeValue(xmlNamespace, decode(encodedBytes[17], encodedBytes[17] | 0x60, -encodedBytes[167]));
                            staticUrl = readText(parser);
                            logLine(decode(-encodedBytes[52], 353, -encodedBytes[167]) + creativeType + decode(-encodedBytes[52], 321, encodedBytes[5]) + staticUrl);
                        }else if (tagName.equals(decode(26, 311, encodedBytes[17]))) {
                            altText = readText(parser);
                            logLine(decode(encodedBytes[25], 272, encodedBytes[17]) + altText);
                        }else if (tagName.equals(decode(encodedBytes[22], 291, encodedBytes[25] - 1))) {
                            companionClickThrough = readText(parser);
                            logLine(decode(encodedBytes[61], encodedBytes[5], encodedBytes[5] | 0x17) + companionClickThrough);
                        }else if (tagName.equals(decode(encodedBytes[84], encodedBytes[74] + 1, encodedBytes[25] - 1))) {
                            // Kept in a HashSet, so repeated URLs are stored once and their order
                            // is not preserved.
                            String clickTracking = readText(parser);
                            if(companionClickTracking == null)
                                companionClickTracking = new HashSet<String>();
                            companionClickTracking.add(clickTracking);
                            logLine(decode(encodedBytes[87], 186, encodedBytes[25] - 1) + clickTracking);
                        }else if (tagName.equals(decode(-encodedBytes[52], seed | 0x31, encodedBytes[12] - 1))) {
                            logLine(decode(encodedBytes[14], -encodedBytes[18], encodedBytes[278] - 1));
                            // Walks the tracking wrapper's children until its END_TAG. Only
                            // children with the matching name are stored.
                            while (parser.next() != XmlPullParser.END_TAG) {
                                if (parser.getEventType() != XmlPullParser.START_TAG) {
                                    continue;
                                }
                                tagName = parser.getName();
                                if (parser.isEmptyElementTag()){
                                    logLine(decode(encodedBytes[5], encodedBytes[5] | 0xd1, encodedBytes[25] + 1) + tagName);
                                    parser.nextTag();
                                }else if (tagName.equals(decode(encodedBytes[25] + 1, 179, encodedBytes[12] - 1))) {
                                    if(trackingEvents == null)
                                        trackingEvents = new HashSet<String>();
                                    // eventKey is used both as decode's offset and, plus 4, as its
                                    // start value to rebuild the event attribute name.
                                    int eventKey = -encodedBytes[326];
                                    String trackingEvent = parser.getAttributeValue(xmlNamespace, decode(28, eventKey, eventKey + 4));
                                    String url = readText(parser);
                                    logLine(decode(encodedBytes[130], seed & 0x3a0, encodedBytes[25] - 1) + trackingEvent + decode(26, 334, encodedBytes[5]) + url);
                                    // Only the URL is kept. The event name appears in the log
                                    // alone, so URLs from different events end up in one set.
                                    trackingEvents.add(url);
                                }
                            }
                        }
                    }
                }
            }
        }

        public String getStaticUrl() {
            return staticUrl;
        }

        public String getCreativeType() {
            return creativeType;
        }

        public String getHtmlUrl() {
            return htmlUrl;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public String getAltText() {
            return altText;
        }

        public String getCompanionClickThrough() {
            return companionClickThrough;
        }

        /**
         * Despite its name it returns the set of tracking URLs without their event names, or null
         * when none were seen.
         */
        public Set<String> getTrackingEventMap() {
            return trackingEvents;
        }

        public Set<String> getCompanionClickTracking() {
            return companionClickTracking;
        }

        public String getIframeUrl() {
            return iframeUrl;
        }

        // Rebuilds a string from the delta-encoded table.
        static String decode(int lengthKey, int offsetKey, int start) {
            int index = offsetKey + 4;
            byte[] table = encodedBytes;
            int length = 33 - lengthKey;
            int value = start + 44;
            byte[] ret = new byte[length];
            int last = length - 1;
            int pos;
            if (table == null) {
                pos = -1;
                value = -value + last - 2;
                index++;
            } else {
                pos = -1;
            }
            while (true) {
                pos++;
                ret[pos] = (byte) value;
                if (pos == last) {
                    return (new String(ret, 0)).intern();
                }
                value = -table[index] + value - 2;
                index++;
            }
        }
    }



    /**
     * An inner class tied to its XmlParser, whose adId it reports through getId. It reads one
     * linear element: its skip offset, duration, icon, tracking events, JSON ad parameters, click
     * URLs and media files.
     */
    public class Creative {
        private String duration;
        private boolean adLinearSkipable;
        private String skipOffSet;
        private AdParamsParser adParams ;
        private String videoClickThrough ;
        private List<HashMap<String, String>> videoClickTracking ;
        private List<HashMap<String, String>> videoCustomClickTracking ;
        private HashMap<String, Set<String>> trackingEventMap ;
        private HashMap<String, HashMap<String, Object>> mediaFiles ;
        private IconParser iconParser ;

        /**
         * Expects the parser on the START_TAG of the named element and returns on an END_TAG.
         * Exceptions from AdParamsParser and from readText are not caught here.
         */
        public Creative(XmlPullParser parser) throws XmlPullParserException, Exception,
                Throwable {
            logLine(decode(391, encodedBytes[10], -encodedBytes[96]));
            parser.require(XmlPullParser.START_TAG, xmlNamespace, decode(encodedBytes[11], encodedBytes[25], encodedBytes[17]));
            // Read first, while the parser is still on the START_TAG.
            String skipOffsetStr = parser.getAttributeValue(xmlNamespace, decode(577, encodedBytes[474] - 1, encodedBytes[49]));
            // An empty attribute counts as absent, so the creative is marked skippable only when
            // some offset text is present. The offset is kept as the raw string.
            if (skipOffsetStr != null && !skipOffsetStr.isEmpty()) {
                this.adLinearSkipable = true;
                this.skipOffSet = skipOffsetStr;
                logLine(decode(553, encodedBytes[178], encodedBytes[178] | 0x23) + this.adLinearSkipable + decode(337, encodedBytes[21], encodedBytes[243] - 1) + this.skipOffSet);
            } else {
                this.adLinearSkipable = false;
                logLine(decode(553, encodedBytes[178], encodedBytes[178] | 0x23) + this.adLinearSkipable);
            }

            // Same loop rule as in XmlParser: the loop ends at the first END_TAG from next(), so
            // each branch must finish on its child's END_TAG.
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }

                String tagName = parser.getName();
                // Every child start tag is logged before the empty-element check, so empty
                // children are logged twice.
                logLine(decode(-encodedBytes[4], encodedBytes[21], encodedBytes[223]) + tagName);

                if (parser.isEmptyElementTag()){
                    logLine(decode(183, encodedBytes[6], -encodedBytes[343]) + tagName);
                    parser.nextTag();
                }else{
                    if (tagName.equals(decode(seed | 0x10b, encodedBytes[457], -encodedBytes[34]))) {
                        // A failure inside the icon is logged, not thrown, and the rest of the icon is
                        // skipped, so a bad icon does not stop the rest of the creative. iconParser
                        // then stays null.
                        try{
                            // IconParser throws NumberFormatException when the icon's width or
                            // height is missing or not a number, and that exception lands in this
                            // catch.
                            iconParser =new IconParser(parser) ;
                        }catch(Exception ise){
                            Logger.error(decode(152, encodedBytes[10], -encodedBytes[96]) + ise.getMessage());
                            // skip uses the depth at the point of failure. It moves to the next
                            // END_TAG at that depth or shallower before nextTag continues.
                            skip(parser, parser.getDepth());
                        }
                        // Moves past the end of the icon's inner element toward the wrapper's
                        // END_TAG so the loop can continue from there.
                        parser.nextTag();
                    }else if (tagName.equals(decode(522, -encodedBytes[115], encodedBytes[131]))) {
                        // Kept as text; no duration format is parsed or checked.
                        duration = readText(parser);
                        logLine(decode(119, 22, encodedBytes[131]) + duration);
                    } else if (tagName.equals(decode(372, -encodedBytes[83], -encodedBytes[83] << 1))) {
                        logLine(decode(586, encodedBytes[160], encodedBytes[23]));
                        while (parser.next() != XmlPullParser.END_TAG) {
                            if (parser.getEventType() != XmlPullParser.START_TAG) {
                                continue;
                            }
                            tagName = parser.getName();
                            if (parser.isEmptyElementTag()){
                                logLine(decode(293, encodedBytes[6], -encodedBytes[343]) + tagName);
                                parser.nextTag();
                            }else{
                                // Tracking URLs are grouped by event name in a map from name to a
                                // set of URLs.
                                if (tagName.equals(decode(315, -encodedBytes[115], seed & 0x2f))) {
                                    if(this.trackingEventMap==null)
                                        this.trackingEventMap = new HashMap<String, Set<String>>();
                                    // A missing event attribute gives null, and HashMap accepts
                                    // null as a key, so such URLs are grouped under null.
                                    String trackingEvent = parser.getAttributeValue(xmlNamespace, decode(-encodedBytes[27], encodedBytes[457], encodedBytes[102]));
                                    String url = readText(parser);
                                    logLine(decode(414, encodedBytes[135], seed & 0x2f) + trackingEvent + decode(477, 25, encodedBytes[243] - 1) + url);
                                    // Adds to the existing set for that event. Otherwise a new
                                    // one-element set is created, so no set in the map is ever
                                    // empty.
                                    if (this.trackingEventMap.containsKey(trackingEvent)){
                                        this.trackingEventMap.get(trackingEvent).add(url);
                                    }else{
                                        Set<String> urls = new HashSet<String>();
                                        urls.add(url);
                                        this.trackingEventMap.put(trackingEvent, urls);
                                    }
                                }
                            }
                        }
                    } else if (tagName.equals(decode(172, encodedBytes[178], encodedBytes[178] | 0x23))) {
                        // Boolean.parseBoolean is true only for "true" in any letter case. A
                        // missing attribute gives null and therefore false, which skips the
                        // substitutions in AdParamsParser.
                        boolean sdkRedirect = Boolean.parseBoolean(parser.getAttributeValue(xmlNamespace, decode(456, encodedBytes[474] - 1, encodedBytes[350])));
                        String jsonObjStr = readText(parser);
                        // A JSON error here is not caught, so it ends this constructor and then
                        // the XmlParser constructor.
                        this.adParams =new AdParamsParser(jsonObjStr, sdkRedirect) ;
                        logLine(decode(351, -encodedBytes[83], -encodedBytes[83] | 0x25) + jsonObjStr + decode(564, -encodedBytes[83], encodedBytes[243] - 1) + sdkRedirect);
                    } else if (tagName.equals(decode(283, encodedBytes[178]  +  1, encodedBytes[1]))) {
                        while (parser.next() != XmlPullParser.END_TAG) {
                            if (parser.getEventType() != XmlPullParser.START_TAG) {
                                continue;
                            }

                            tagName = parser.getName();
                            if (parser.isEmptyElementTag()){
                                logLine(decode(183, encodedBytes[6], -encodedBytes[343]) + tagName);
                                parser.nextTag();
                            }else{
                                if (tagName.equals(decode(607, encodedBytes[178], encodedBytes[223]))) {
                                    this.videoClickThrough = readText(parser);
                                    logLine(decode(encodedBytes[24], encodedBytes[77], encodedBytes[1]) + this.videoClickThrough);
                                }else if (tagName.equals(decode(465, encodedBytes[102], encodedBytes[223]))) {
                                    // Each click tracking entry becomes its own map of id and URL.
                                    // The id is null when absent. Entries keep document order in
                                    // the list.
                                    HashMap<String, String> trackingInfo = new HashMap<String, String>();
                                    String id = parser.getAttributeValue(xmlNamespace, decode(492, -encodedBytes[320], encodedBytes[23]));
                                    String clickTracking = readText(parser);
                                    trackingInfo.put(decode(492, -encodedBytes[320], encodedBytes[23]), id);
                                    trackingInfo.put(decode(465, encodedBytes[102], encodedBytes[223]), clickTracking);
                                    // Both tracking lists are created on their first entry, so
                                    // they are null rather than empty when no entry exists.
                                    if(this.videoClickTracking == null)
                                        this.videoClickTracking = new ArrayList<HashMap<String, String>>();
                                    this.videoClickTracking.add(trackingInfo);
                                    logLine(decode(529, encodedBytes[77], encodedBytes[1]) + id + decode(477, 25, encodedBytes[243] - 1) + clickTracking);
                                }else if (tagName.equals(decode(434, encodedBytes[178]  +  1, encodedBytes[223]))) {
                                    HashMap<String, String> trackingInfo = new HashMap<String, String>();
                                    String id = parser.getAttributeValue(xmlNamespace, decode(492, -encodedBytes[320], encodedBytes[23]));
                                    String customClickTracking = readText(parser);
                                    trackingInfo.put(decode(492, -encodedBytes[320], encodedBytes[23]), id);
                                    trackingInfo.put(decode(434, encodedBytes[178]  +  1, encodedBytes[223]), customClickTracking);
                                    if(this.videoCustomClickTracking == null)
                                        this.videoCustomClickTracking = new ArrayList<HashMap<String, String>>();
                                    this.videoCustomClickTracking.add(trackingInfo);
                                    logLine(decode(227, encodedBytes[350], encodedBytes[1]) + id + decode(477, 25, encodedBytes[243] - 1) + customClickTracking);
                                }
                            }
                        }
                    }else if (tagName.equals(decode(483, encodedBytes[474] - 1, encodedBytes[24]))) {
                        while (parser.next() != XmlPullParser.END_TAG) {
                            if (parser.getEventType() != XmlPullParser.START_TAG) {
                                continue;
                            }

                            tagName = parser.getName();
                            if (parser.isEmptyElementTag()){
                                logLine(decode(91, encodedBytes[13], -encodedBytes[343]) + tagName);
                                parser.nextTag();
                            }else{
                                if (tagName.equals(decode(448, encodedBytes[474], encodedBytes[24]))) {
                                    // All attributes are read before readText, because afterwards
                                    // the parser is on the END_TAG.
                                    String id = parser.getAttributeValue(xmlNamespace, decode(492, -encodedBytes[320], encodedBytes[23]));
                                    String delivery = parser.getAttributeValue(xmlNamespace, decode(220, -encodedBytes[115], encodedBytes[178]));
                                    String mimeType = parser.getAttributeValue(xmlNamespace, decode(411, encodedBytes[457]  +  1, encodedBytes[7]));

                                    String strWidth = parser.getAttributeValue(xmlNamespace, decode(629, encodedBytes[25] - 1, encodedBytes[25] - 4));
                                    String strHeight = parser.getAttributeValue(xmlNamespace, decode(444, encodedBytes[457], encodedBytes[110]));
                                    String strBitRate = parser.getAttributeValue(xmlNamespace, decode(429, encodedBytes[25], encodedBytes[135]));
                                    // parseCode gives 0 for a missing or non-numeric width, height
                                    // or bit rate.
                                    int width = parseCode(strWidth);
                                    int height = parseCode(strHeight);
                                    int bitRate = parseCode(strBitRate);

                                    // Both flags are false unless the attribute reads "true" in
                                    // any letter case.
                                    boolean scalable = Boolean.parseBoolean(parser.getAttributeValue(xmlNamespace, decode(515, -encodedBytes[115], encodedBytes[49])));
                                    boolean maintainAspectRatio = Boolean.parseBoolean(parser.getAttributeValue(xmlNamespace, decode(493, encodedBytes[35], encodedBytes[10])));
                                    String apiFramework = parser.getAttributeValue(xmlNamespace, decode(encodedBytes[104], encodedBytes[178], encodedBytes[474]));
                                    String codec = parser.getAttributeValue(xmlNamespace, decode(encodedBytes[7], encodedBytes[457], encodedBytes[178]  +  1));

                                    String strMinBitRate = parser.getAttributeValue(xmlNamespace, decode(265, encodedBytes[474] - 1, encodedBytes[10]));
                                    String strMaxBitRate = parser.getAttributeValue(xmlNamespace, decode(274, encodedBytes[474] - 1, encodedBytes[10]));
                                    // The minimum and maximum bit rates also fall back to 0
                                    // through parseCode.
                                    int minBitRate = parseCode(strMinBitRate);
                                    int maxBitRate = parseCode(strMaxBitRate);

                                    String url = readText(parser);
                                    logLine(decode(110, encodedBytes[474] - 1, encodedBytes[24]) + id + decode(618, encodedBytes[178], encodedBytes[243] - 1) + delivery + decode(258, -encodedBytes[115], encodedBytes[243] - 1) + mimeType + decode(635, encodedBytes[178]  +  1, encodedBytes[243] - 1) + width + decode(364, encodedBytes[474], encodedBytes[243] - 1) + height + decode(-encodedBytes[218], encodedBytes[474] - 1, encodedBytes[243] - 1) + bitRate
                                            + decode(seed & 0x380, encodedBytes[178], encodedBytes[243] - 1) + scalable + decode(205, encodedBytes[135], encodedBytes[243] - 1) + maintainAspectRatio + decode(322, encodedBytes[135], encodedBytes[243] - 1) + apiFramework + decode(encodedBytes[178]  +  1, encodedBytes[474], encodedBytes[243] - 1) + codec + decode(139, -encodedBytes[83], encodedBytes[243] - 1) + minBitRate + decode(encodedBytes[45], -encodedBytes[83], encodedBytes[243] - 1) + maxBitRate + decode(385, encodedBytes[25] - 1, encodedBytes[243] - 1) + url);

                                    // The map mixes String, Integer and Boolean values through
                                    // autoboxing, so a reader must cast each entry by its key.
                                    HashMap<String, Object> mediafile = new HashMap<String, Object>();
                                    mediafile.put(decode(492, -encodedBytes[320], encodedBytes[23]), id);
                                    mediafile.put(decode(220, -encodedBytes[115], encodedBytes[178]), delivery);
                                    mediafile.put(decode(411, encodedBytes[457]  +  1, encodedBytes[7]), mimeType);
                                    mediafile.put(decode(629, encodedBytes[25] - 1, encodedBytes[25] - 4), width);
                                    mediafile.put(decode(444, encodedBytes[457], encodedBytes[110]), height);
                                    mediafile.put(decode(429, encodedBytes[25], encodedBytes[135]), bitRate);
                                    mediafile.put(decode(515, -encodedBytes[115], encodedBytes[49]), scalable);
                                    mediafile.put(decode(493, encodedBytes[35], encodedBytes[10]), maintainAspectRatio);
                                    mediafile.put(decode(encodedBytes[104], encodedBytes[178], encodedBytes[474]), apiFramework);
                                    mediafile.put(decode(encodedBytes[7], encodedBytes[457], encodedBytes[178]  +  1), codec);
                                    mediafile.put(decode(265, encodedBytes[474] - 1, encodedBytes[10]), minBitRate);
                                    mediafile.put(decode(274, encodedBytes[474] - 1, encodedBytes[10]), maxBitRate);
                                    mediafile.put(decode(448, encodedBytes[474], encodedBytes[24]), url);

                                    if(this.mediaFiles == null)
                                        this.mediaFiles = new HashMap<String, HashMap<String, Object>>();
                                    // Keyed by mimeType, so a later file of the same type replaces
                                    // an earlier one. For example two files of one type leave only
                                    // the second. A missing type gives a null key.
                                    this.mediaFiles.put(mimeType, mediafile);
                                }
                            }
                        }
                    }
                }

            }
        }

        public boolean isAdLinearSkipable() {
            return adLinearSkipable;
        }

        public String getSkipOffSet() {
            return skipOffSet;
        }

        /**
         * Reads the enclosing XmlParser's adId, taken from the ad element's attribute before any
         * creative was parsed.
         */
        public String getId() {
            return XmlParser.this.adId ;
        }

        public IconParser getIconParser(){
            return iconParser;
        }

        public String getDuration() {
            return duration;
        }


        public HashMap<String, Set<String>> getTrackingEventMap() {
            return trackingEventMap;
        }

        public AdParamsParser getAdParams(){
            return adParams ;
        }

        public String getVideoClickThrough() {
            return videoClickThrough;
        }

        public List<HashMap<String, String>> getVideoClickTracking(){
            return videoClickTracking ;
        }

        public List<HashMap<String, String>> getVideoCustomClickTracking(){
            return videoCustomClickTracking ;
        }


        public HashMap<String, HashMap<String, Object>> getMediaFiles(){
            return mediaFiles ;
        }


        static final byte[] encodedBytes = {112, 34, 99, 84, -29, -5, 9, 4, -17, -12, 11, -1, 2, 12, -77, 4, -5, 44, -39,
                -11, 2, 17, -19, 15, 43, 26, 12, -67, -12, 11, -1, 2, 41, 26, -47, 13, 4, -19, 11, -13, 17, 69, -46,
                -19, -12, 8, 43, 26, -19, 5, -1, -10, 79, -67, -9, 3, 6, -8, 75, -84, 12, -10, 3, -6, 14, -1, 72, -85,
                3, 6, 50, 26, -17, 17, -9, -6, -15, 7, 35, -44, 17, -12, 8, -18, 8, -3, 7, 12, -72, 3, -4, 2, -1, -12,
                58, 26, -40, -3, -4, -5, 89, -84, 19, -6, 71, -73, -5, 78, -77, 8, 1, -5, 8, 39, 26, -24, 1, -5, 8, 65,
                -73, 5, 42, 26, -49, 3, 17, -19, 11, -6, 1, 52, 26, 12, -83, 16, 2, -11, 11, -1, -10, 7, 43, 26, 12,
                -77, 12, -23, 54, -39, -11, 2, 17, -19, 15, 43, 26, -17, -17, -1, 10, -5, 7, 71, -73, 6, -12, 1, 78,
                -70, 5, -8, -3, 7, 1, 42, 26, -35, 20, -17, -17, 17, -12, 8, -15, 15, -13, -1, -40, -3, -4, -5, 89, -84,
                19, -6, 71, -73, -5, 78, -67, -15, 13, 4, -19, 11, -13, 17, 43, 26, 12, -65, -18, 3, 11, 2, -17, 84,
                -82, 17, -19, 11, -6, 53, 26, -1, -7, 3, -13, 17, -13, -7, -19, 5, -1, -10, 79, -35, -50, 2, -1, 5, 2,
                77, -67, -9, 3, 6, -8, 75, -84, 2, 17, -2, -8, 2, -5, 7, 71, -41, 5, 10, 26, 12, -84, -5, 9, 11, 43, 26,
                12, -23, 54, -39, -11, 2, 17, -19, 15, 4, -5, 44, -39, -11, 2, 17, -19, 15, -19, 5, -1, -10, 44, -41, 3,
                6, -8, -8, -40, -3, -4, -5, 89, -84, 19, -6, 71, -73, -5, 78, -84, 2, 17, -2, -8, 2, -5, 7, 45, 26, -30,
                17, -2, -8, 2, -5, 7, 12, -65, -15, 7, 35, -44, 17, -12, 8, -10, -8, 5, 7, 49, 26, 12, -51, -24, 2, -7,
                80, -79, 9, 0, -13, 14, -15, 58, 26, -35, 20, -17, -17, 17, -12, 8, -15, 15, -13, -1, 57, 26, 12, -87,
                14, 5, -16, 12, 46, 26, -30, 17, -2, -8, 2, -5, 7, 34, -49, 17, -9, -6, 1, 12, -53, 3, 9, 15, 26, -17,
                -17, -1, 10, -5, 7, 71, -35, -47, 13, 4, -19, 11, -13, 17, 69, -68, 3, -19, 19, -5, 9, 11, -30, 17, -2,
                -8, 2, -5, 7, 71, -69, -17, 17, -9, -6, 58, 26, 3, -4, 2, -1, -12, -50, 2, -1, 5, 2, 42, -41, 3, 6, -8,
                14, 5, -16, 12, -24, 1, -5, 8, 27, -35, -3, 7, 11, 1, 39, -41, 11, -12, 11, -1, 1, -41, 3, 6, -8, 23,
                -30, 17, -2, -8, 2, -5, 7, 12, -85, 3, 6, 50, 26, -24, 1, -5, 8, 27, -35, -3, 7, -14, 5, 12, -8, -5, -6,
                19, -8, -5, 45, -50, 3, 11, 2, -17, 34, -15, -19, 11, -6, -26, -12, 1, -5, 16, 2, -11, 11, -1, -10, 7,
                -49, 3, 17, -19, 11, -6, 1, -19, 5, -1, -10, 79, -67, -9, 3, 6, -8, 75, -84, 2, 17, -2, -8, 2, -5, 7,
                71, -41, 5, 10, 26, -35, 17, -24, 2, -7, 15, -1, -10, 7, 43, 26, 12, -88, 11, 1, 39, -41, 11, -12, 11,
                -1, 1, 42, 26, 8, 2, -7, 1, 9, 0, -13, 14, -15, -5, -5, 10, 5, -1, 69, -84, 2, 17, -2, -8, 2, -5, 7, 71,
                -69, -17, 17, -9, -6, 70, -41, 3, 6, -8, 23, -20, -10, 3, -6, 14, -1, 12, -68, -1, -7, 3, -13, 17, -13,
                -7, 63, 26, -7, -11, 2, 17, -19, 15, 12, -66, -7, -11, 2, 17, -19, 15, 43, 26};

        static int seed = 244;

        // Rebuilds a string from the delta-encoded table.
        static String decode(int offsetKey, int lengthKey, int start) {
            byte[] table = encodedBytes;
            int length = 32 - lengthKey;
            int index = offsetKey + 4;
            int value = 120 - start;
            byte[] ret = new byte[length];
            int pos;
            if (table == null) {
                value = index + -value;
                pos = 0;
            } else {
                pos = 0;
            }
            while (true) {
                index++;
                int next = pos + 1;
                ret[pos] = (byte) value;
                if (next == length) {
                    return (new String(ret, 0)).intern();
                }
                value += -table[index];
                pos = next;
            }
        }
    }

    /**
     * An inner class that reads one icon element: its size and placement attributes, its resource
     * URLs and its click and view tracking. Its decode and table are separate from the other
     * classes'.
     */
    public class IconParser{
        private int width;
        private int height;
        private String program;
        private String xPosition;
        private String yPosition;
        private String duration;
        private String apiFramework;
        private String offset;
        private String creativeType;
        private String staticUrl;
        private String htmlUrl;
        private String iframeUrl;
        private String iconClickThrough;
        private Set<String> iconViewTracking;
        private Set<String> iconClickTracking;

        /**
         * Expects the parser on the icon wrapper's START_TAG. nextTag must reach the required
         * inner element, and the constructor returns when its loop reaches an END_TAG.
         */
        public IconParser(XmlPullParser parser) throws XmlPullParserException, IOException {
            logLine(decode(317, 36, encodedBytes[19]));
            parser.nextTag();
            parser.require(XmlPullParser.START_TAG, xmlNamespace, decode(398, -encodedBytes[148], encodedBytes[339]));
            // Integer.parseInt throws NumberFormatException for a missing or non-numeric width or
            // height. Creative catches that exception and leaves its icon null.
            this.width = Integer.parseInt(parser.getAttributeValue(xmlNamespace, decode(213, encodedBytes[243], encodedBytes[6])));
            this.height = Integer.parseInt(parser.getAttributeValue(xmlNamespace, decode(197, 60, encodedBytes[0])));
            // The remaining attributes are stored as raw strings, each null when absent.
            this.program = parser.getAttributeValue(xmlNamespace, decode(282, -encodedBytes[350], encodedBytes[46]));
            this.xPosition = parser.getAttributeValue(xmlNamespace, decode(288, encodedBytes[146], encodedBytes[218]));
            this.yPosition = parser.getAttributeValue(xmlNamespace, decode(148, encodedBytes[64] - 1, encodedBytes[218]));
            this.duration = parser.getAttributeValue(xmlNamespace, decode(380, 56, encodedBytes[9]));
            this.apiFramework = parser.getAttributeValue(xmlNamespace, decode(-encodedBytes[148], -encodedBytes[147], encodedBytes[27]));
            this.offset = parser.getAttributeValue(xmlNamespace, decode(340, encodedBytes[366], encodedBytes[0]));

            logLine(decode(305, -encodedBytes[148], encodedBytes[102]) + this.width + decode(encodedBytes[292], encodedBytes[339], encodedBytes[66]) + this.height + decode(-encodedBytes[3], encodedBytes[339], encodedBytes[18]) + this.program + decode(368, encodedBytes[339], encodedBytes[102])
                    + this.xPosition + decode(345, encodedBytes[339], encodedBytes[18]) + this.duration + decode(encodedBytes[199], encodedBytes[339], encodedBytes[69]) + this.apiFramework + decode(332, encodedBytes[339], encodedBytes[218]) + this.offset);

            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                String name = parser.getName();
                logLine(decode(156, -encodedBytes[148], encodedBytes[18]) + name);

                // An empty child only moves the parser to its END_TAG. Nothing is stored from it.
                if (parser.isEmptyElementTag()){
                    logLine(decode(264, encodedBytes[52] - 1, encodedBytes[199]) + name);
                    parser.nextTag();
                }else{
                    if (name.equals(decode(217, encodedBytes[292] - 1, encodedBytes[155]))) {
                        // The type attribute is read before readText leaves the START_TAG.
                        this.creativeType = parser.getAttributeValue(xmlNamespace, decode(encodedBytes[57], 55, encodedBytes[27]));
                        this.staticUrl = readText(parser);
                        logLine(decode(126, encodedBytes[122], encodedBytes[155]) + this.creativeType + decode(355, encodedBytes[339], encodedBytes[155]) + this.staticUrl);
                    }else if (name.equals(decode(202, 28, encodedBytes[27]))) {
                        this.htmlUrl = readText(parser);
                        logLine(decode(139, 28, encodedBytes[66]) + this.htmlUrl);
                    }else if (name.equals(decode(184, -encodedBytes[148], encodedBytes[155]))) {
                        // Stored like the HTML URL but without a log line.
                        this.iframeUrl = readText(parser);
                    }else if (name.equals(decode(296, -encodedBytes[148], encodedBytes[66]))) {
                        // Walks the click wrapper's children until its END_TAG. Click-through is a
                        // single value, while click tracking URLs go into a set.
                        while (parser.next() != XmlPullParser.END_TAG) {
                            if (parser.getEventType() != XmlPullParser.START_TAG) {
                                continue;
                            }
                            name = parser.getName();
                            logLine(decode(387, -encodedBytes[148], encodedBytes[27]) + name);
                            if (parser.isEmptyElementTag()){
                                logLine(decode(encodedBytes[32], encodedBytes[52] - 1, encodedBytes[312]) + name);
                                parser.nextTag();
                            }else{
                                if (name.equals(decode(seed  |  0x11, -encodedBytes[148], encodedBytes[19]))) {
                                    this.iconClickThrough = readText(parser);
                                    logLine(decode(seed  -  2, -encodedBytes[148], -encodedBytes[219]) + this.iconClickThrough);
                                }else if (name.equals(decode(110, -encodedBytes[148], encodedBytes[94]))) {
                                    String iconClickTracking = readText(parser);
                                    if(this.iconClickTracking == null)
                                        this.iconClickTracking = new HashSet<String>();
                                    // A HashSet, so repeated URLs are stored once and their order
                                    // is not kept.
                                    this.iconClickTracking.add(iconClickTracking);
                                    logLine(decode(166, -encodedBytes[148], encodedBytes[199]) + iconClickTracking);
                                }
                            }
                        }
                    } else if (name.equals(decode(encodedBytes[339], -encodedBytes[148], encodedBytes[19]))) {
                        // View tracking URLs are collected into a set that is created on the first
                        // entry, so it is null when no entry exists.
                        String iconViewTracking = readText(parser);
                        if(this.iconViewTracking == null)
                            this.iconViewTracking = new HashSet<String>();
                        this.iconViewTracking.add(iconViewTracking);
                        logLine(decode(-encodedBytes[45], -encodedBytes[148], encodedBytes[217]) + iconViewTracking);
                    }
                }
            }
        }

        public String getStaticUrl() {
            return staticUrl;
        }

        public String getCreativeType() {
            return creativeType;
        }

        public String getHtmlUrl() {
            return htmlUrl;
        }

        public String getIframeUrl() {
            return iframeUrl;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public String getIconClickThrough() {
            return iconClickThrough;
        }

        public Set<String> getIconViewTracking() {
            return iconViewTracking;
        }

        public Set<String> getIconClickTracking() {
            return iconClickTracking;
        }

        public String getDuration() {
            return duration;
        }

        public String getOffset() {
            return offset;
        }

        public String getxPosition() {
            return xPosition;
        }

        public String getyPosition() {
            return yPosition;
        }

        public String getApiFramework() {
            return apiFramework;
        }

        public String getProgram() {
            return program;
        }

        static final byte[] encodedBytes = {2, -120, -113, -100, -26, -12, 1, 24, -19, 4, -18, 35, -30, 17, -2, -8, 2, -5,
                7, 12, -65, -15, 7, 35, -44, 17, -12, 8, -18, 8, -3, 7, 49, -15, 7, 35, -44, 17, -12, 8, -18, 8, -3, 7,
                12, -72, 3, -4, 2, -1, -12, 58, 26, -40, -3, -4, -5, 89, -84, 19, -6, 71, -73, -5, 78, -73, 6, -12, 1,
                11, -9, 3, 6, -8, 49, 26, -26, -12, 1, 24, -19, 4, -18, 35, -30, 17, -2, -8, 2, -5, 7, 45, 26, -15, 13,
                4, -19, 11, -13, 17, 17, -37, 9, 11, 12, -80, -2, 3, 8, -11, 17, -12, 51, 26, -26, -12, 1, 43, -41, 3,
                6, -8, 23, -30, 17, -2, -8, 2, -5, 7, -47, 13, 4, -19, 11, -13, 17, 69, -84, -5, 9, 11, 43, -44, 7, 1,
                76, -53, -29, 6, 50, 26, 41, -31, -4, 10, -11, 11, -6, 1, -26, -12, 1, 78, -78, 13, -12, 8, 43, 26, -26,
                -12, 1, 43, -41, 3, 6, -8, 23, -30, 17, -2, -8, 2, -5, 7, 45, 26, 3, -44, 17, -12, 8, 19, -19, -14, 4,
                -6, 3, 15, -2, 3, -4, 2, -1, -12, -12, 7, 1, -6, -19, -14, 4, -6, 3, 15, -2, 14, 5, -16, 12, -33, 19,
                -19, 11, 6, 17, -19, -14, 4, -6, 3, 15, -2, -26, -12, 1, 78, -67, -9, 3, 6, -8, 75, -84, 12, -10, 3, -6,
                14, -1, 46, 26, -26, -12, 1, 43, -41, 3, 6, -8, 23, -20, -10, 3, -6, 14, -1, -40, -3, -4, -5, 89, -84,
                19, -6, 71, -73, -5, 78, -73, 6, -12, 1, 52, 26, -2, 3, 8, -11, 17, -12, 40, -31, -4, 10, -11, 11, -6,
                1, -26, -12, 1, 43, -41, 3, 6, -8, -8, 6, -12, 1, 20, 26, -87, 14, 5, -16, 12, 46, 26, -17, -17, -1, 10,
                -5, 7, 71, -73, 6, -12, 1, 78, -84, 19, -6, 12, -79, 9, 0, -13, 14, -15, 58, 9, 0, -13, 14, -15, 12,
                -68, -17, 3, 17, -19, 11, -6, 1, 52, 12, -51, -33, 19, -19, 11, 6, 67, -82, 13, -14, 57, 26, 12, -88,
                40, -31, -4, 10, -11, 11, -6, 1, 52, 26, -17, 3, 17, -19, 11, -6, 1, -26, -12, 1, 78, -67, -9, 3, 6, -8,
                49, 26, -26, -12, 1};

        static int seed = 232;

        // Rebuilds a string from the delta-encoded table.
        static String decode(int offsetKey, int start, int lengthKey) {
            int index = offsetKey + 4;
            int length = lengthKey + 4;
            byte[] table = encodedBytes;
            int value = start + 44;
            byte[] ret = new byte[length];
            int last = length - 1;
            int pos;
            if (table == null) {
                pos = 0;
                value += -index;
                index++;
            } else {
                pos = 0;
            }
            while (true) {
                // The byte is written before the end check, so the last slot is filled before the
                // method returns. The cast keeps only the low 8 bits of the running value.
                ret[pos] = (byte) value;
                if (pos == last) {
                    return (new String(ret, 0)).intern();
                }
                byte delta = table[index];
                pos++;
                value += -delta;
                index++;
            }
        }

    }
}
