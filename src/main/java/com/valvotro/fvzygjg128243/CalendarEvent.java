/*
 * Builds a calendar Intent from a JSON event description and starts it from the given activity
 * with request code 7. addCalendarEvent reads ten string fields, treating absent or null ones as
 * "". It converts start, end and most reminders to milliseconds through parseToMillis, and passes
 * any recurrence JSON to the nested Recurrence class, which renders a rule string from its
 * frequency, interval, until and BY* values. Every key, action, type, pattern and zone name comes
 * from decodeString over a byte table at runtime. Recurrence and reminder errors are logged and
 * skipped, while bad start or end dates propagate to the caller.
 */
package com.valvotro.fvzygjg128243;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declared abstract and holding only static members and a nested class, so it acts as a namespace
 * for addCalendarEvent.
 */
abstract class CalendarEvent {
	/**
	 * A malformed calendarEventJSON throws JSONException before any Intent is built, and no
	 * activity handler surfaces as ActivityNotFoundException.
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public static void addCalendarEvent(BrowserActivity activity ,
			String calendarEventJSON) throws ActivityNotFoundException, Exception {
		
		JSONObject jsonObject = new JSONObject(calendarEventJSON);
		
		// isNull is true both for a missing key and for an explicit JSON null, so either case
		// yields "" instead of an exception; each key is decoded twice, once for the check and
		// once for the read.
		String title = jsonObject.isNull(decodeString(stringTable[150], stringTable[165], -stringTable[32])) ? "": jsonObject.getString(decodeString(stringTable[150], stringTable[165], -stringTable[32]));
		String description = jsonObject.isNull(decodeString(keyOffset | 0x26, stringTable[41], -stringTable[114])) ? "": jsonObject.getString(decodeString(keyOffset | 0x26, stringTable[41], -stringTable[114]));
		String calendarType = jsonObject.isNull(decodeString(stringTable[56], stringTable[97], -stringTable[55])) ? "": jsonObject.getString(decodeString(stringTable[56], stringTable[97], -stringTable[55]));
		String location = jsonObject.isNull(decodeString(stringTable[98], stringTable[30], stringTable[165])) ? "": jsonObject.getString(decodeString(stringTable[98], stringTable[30], stringTable[165]));
		String start = jsonObject.isNull(decodeString(124, stringTable[97], stringTable[97] << 2)) ? "": jsonObject.getString(decodeString(124, stringTable[97], stringTable[97] << 2));
		String end = jsonObject.isNull(decodeString(196, stringTable[245], stringTable[89])) ? "": jsonObject.getString(decodeString(196, stringTable[245], stringTable[89]));
		String organizer = jsonObject.isNull(decodeString(stringTable[136] - 1, stringTable[97], -stringTable[240])) ? "": jsonObject.getString(decodeString(stringTable[136] - 1, stringTable[97], -stringTable[240]));
		String status = jsonObject.isNull(decodeString(stringTable[72], stringTable[98], stringTable[46])) ? "": jsonObject.getString(decodeString(stringTable[72], stringTable[98], stringTable[46]));
		String reminder = jsonObject.isNull(decodeString(keyOffset - 4, stringTable[20], stringTable[165])) ? "": jsonObject.getString(decodeString(keyOffset - 4, stringTable[20], stringTable[165]));
		String recurrence = jsonObject.isNull(decodeString(115, stringTable[20], stringTable[81])) ? "": jsonObject.getString(decodeString(115, stringTable[20], stringTable[81]));

		// setAction on the next line replaces the action given here, so only the second decoded
		// string ends up as the action.
		Intent calendarIntent = new Intent(decodeString(stringTable[2], stringTable[2] & 0x3e, stringTable[16]));
		calendarIntent.setAction(decodeString(214, keyOffset & 0x7e, stringTable[23]));
		
		calendarIntent.putExtra(decodeString(198, -stringTable[55], -stringTable[32]),
				description);
		calendarIntent
				.putExtra(decodeString(stringTable[113] - 1, stringTable[245], stringTable[41]), location);
		// start and end are converted before putExtra, so an empty or unparseable date throws
		// ParseException out of this method and no activity is started.
		calendarIntent.putExtra(decodeString(80, -stringTable[240], stringTable[245]),
				parseToMillis(start));
		calendarIntent
				.putExtra(decodeString(stringTable[253] + 1, stringTable[245], -stringTable[55]),
						parseToMillis(end));
		calendarIntent
				.putExtra(decodeString(244, stringTable[245], -stringTable[32]), organizer);
		// Uses the same decodeString arguments as the read of status above, so the extra key
		// equals the JSON key.
		calendarIntent
				.putExtra(decodeString(stringTable[72], stringTable[98], stringTable[46]), status);
	
		// Any failure here, such as bad JSON or a non-numeric interval, is logged and the event
		// still launches; an extra already put before the failure, such as the rule at the first
		// putExtra, stays on the Intent.
		if(recurrence!=null && !recurrence.equals("")){
		try {
			Recurrence recur = new Recurrence(recurrence);
			calendarIntent.putExtra(
					decodeString(stringTable[7], stringTable[20], keyOffset & 0x7e), recur.getRrule());
			// rDates is null when the recurrence JSON had no date array, giving ""; otherwise each
			// date is reformatted and joined by getDate(String[]).
			calendarIntent.putExtra(
					decodeString(239, stringTable[245], -stringTable[240]),
					recur.rDates != null ? recur
							.getDate(recur.rDates) : "");
					
		} catch (Exception e) {
			Logger.logErrorWithThrowable(decodeString(stringTable[41], stringTable[41] | 0x24, stringTable[40]), e);
		}
		}
		try{
			
				// Puts description under a second key, then passes reminder through unchanged when
				// it starts with the decoded prefix, or as milliseconds otherwise; a parse failure
				// only prints a trace, leaving the description extra in place but no reminder
				// extra.
				if(reminder!=null && !reminder.equals("")){
		        calendarIntent.putExtra(
						decodeString(keyOffset + 3, stringTable[245], stringTable[165]),
						description);
		        
				if(reminder.startsWith(decodeString(stringTable[2], stringTable[136], 28)))
		          {
		        	calendarIntent.putExtra(decodeString(208, stringTable[7], -stringTable[55]),
								reminder);
		          }else{
		        	calendarIntent.putExtra(decodeString(208, stringTable[7], -stringTable[55]),
		        			parseToMillis(reminder));
		        }
			}
		        } catch(Exception e){
		   			e.printStackTrace();
		   		}
		calendarIntent.setType(decodeString(163, stringTable[23], stringTable[1]));
		calendarIntent.putExtra(
				decodeString(192, stringTable[98], keyOffset & 0x7e), calendarType);
		// title goes on last, under the same decoded key it was read with.
		calendarIntent.putExtra(decodeString(stringTable[150], stringTable[165], -stringTable[32]),
				title);

		// The result comes back to the activity's onActivityResult with requestCode 7.
		activity.startActivityForResult(calendarIntent, 7);
	}

	/**
	 * Parses dateStr with a decoded pattern in a decoded zone, formats it with the default short
	 * date-time pattern in that same zone, then reparses that text with DateFormat.getInstance(),
	 * which uses the device's default zone. The wall-clock time is therefore reread in the device
	 * zone, and seconds are lost because the short pattern omits them.
	 */
	private static long parseToMillis(String dateStr) throws Exception {
		String DATEFORMAT = decodeString(keyOffset & 0x3e0, stringTable[1], stringTable[20]);
		Date date;
			SimpleDateFormat simpleFormat = new SimpleDateFormat(DATEFORMAT);
			simpleFormat.setTimeZone(TimeZone.getTimeZone(decodeString(stringTable[142], stringTable[142] & 0xe6, stringTable[89])));
			date = simpleFormat.parse(dateStr);
			System.out.println(date);
			SimpleDateFormat simpleFormat2 = new SimpleDateFormat();
			simpleFormat2.setTimeZone(TimeZone.getTimeZone(decodeString(stringTable[142], stringTable[142] & 0xe6, stringTable[89])));
			String str2 = simpleFormat2.format(date);
			date = DateFormat.getInstance().parse(str2);

		return date.getTime();
	}
	/**
	 * Mutable and used as an argument in several decodeString calls, so changing it changes which
	 * strings are produced.
	 */
	static int keyOffset = 153;
	/**
	 * Besides holding the encoded data, many entries are also used as index, seed or length
	 * arguments to decodeString, so editing any byte can change both the data and how it is read.
	 */
	static final byte[] stringTable = {126, 0, 88, -26, -2, 8, 0, 12, -17, -7, -3, 12, 2, -19, 11, -6, 1, 0, -3, 9, 7,
			-45, 0, 3, -3, 82, -73, -5, 78, -82, 13, 2, -18, 3, 0, 13, -9, 11, -2, -9, 10, 16, -21, -4, 8, 2, 17, -13,
			-5, 3, 15, -17, 13, -9, 11, -22, -1, -14, 16, -15, 9, -7, -4, 11, -6, 1, 1, 17, -17, 17, -9, -6, 40, -35,
			12, 2, -19, 11, -6, 1, -1, 19, -19, -1, 2, -3, -2, -2, -5, 26, -21, -4, 8, -13, 10, -14, 3, 6, 5, 54, -59,
			-5, -6, 15, -9, -6, 70, -51, -2, -17, 11, -6, 1, 64, -27, -5, -5, 14, -13, -2, 13, 2, -18, 3, 0, 13, -9, 11,
			-2, -1, 19, -17, -2, 0, 0, 0, 76, -32, 0, 32, -55, 0, 61, -45, 45, -33, 0, 14, -51, 0, 51, -57, 0, 25, 13,
			-8, 4, -5, 10, -1, -13, -17, 17, -9, -6, 21, -10, 5, 8, 10, 54, -51, -13, 10, -14, 3, 6, 5, 54, -53, -18, 3,
			-1, 4, -3, 68, -59, -11, 15, -8, 62, -54, -17, 17, -9, -6, 5, 11, -11, 8, 7, -9, 10, 2, -11, 7, -9, 10, 3,
			-17, 19, -10, 5, 4, -5, -7, 1, 15, -14, -13, 10, -14, 3, 6, 5, 54, -59, -5, -6, 15, -9, -6, 70, -51, -2,
			-17, 11, -6, 1, 64, -23, 1, -5, -11, -19, 20, 3, -19, 15, -17, 17, -9, -6, 33, -33, 19, -19, -1, 2};

	// Rebuilds a string from the encoded table, each byte derived from the previous one.
	static String decodeString(int index, int seed, int lengthOffset) {
		// lengthOffset must be below 29, because a negative size throws NegativeArraySizeException
		// and size 0 fails on the first store; for example lengthOffset 20 gives 9 characters.
		int length = 29 - lengthOffset;
		// The first character is 121 - seed, with no table byte involved; for example seed 0 gives
		// 121.
		int value = 121 - seed;
		byte[] table = stringTable;
		// Later characters read table[index+5] onward, so index + length + 3 must stay inside the
		// table.
		int position = index + 4;
		byte[] bytes = new byte[length];
		int count;
		if (table == null) {
			count = 0;
			value = position + -value;
		} else {
			count = 0;
		}
		while (true) {
			bytes[count] = (byte) value;
			count++;
			position++;
			if (count == length) {
				// The hibyte constructor maps each byte to a char from 0 to 255 with no charset
				// lookup, and intern makes repeated decodes share one instance.
				return new String(bytes, 0).intern();
			}
			// Each table byte is subtracted from the previous value, so a previous value of 100
			// and a byte of -5 give 105.
			value += -table[position];
		}
	}

	/**
	 * Reads a recurrence JSON object into fields in the constructor, and getRrule later renders
	 * those fields as one rule string, so getRrule depends on construction having completed.
	 */
	public static class Recurrence {
		/**
		 * As with stringTable, entries here double as arguments to decodeString calls.
		 */
		static final byte[] encodedStrings = {80, -66, 49, -104, 22, -3, 22, -10, 29, -11, 12, 21, 14, -1, 16, 9, -32, 39,
				29, -5, 24, 33, -2, 12, 9, 16, -2, -1, 12, 9, 16, -2, 21, -32, 47, -11, 22, 6, 27, 7, 34, 4, -32, 47,
				-23, 44, 9, 16, -2, 3, 16, -1, 13, -5, -8, 10, 16, 18, -32, 47, -23, 44, 9, 16, -2, 29, 2, 3, 19, -3,
				24, 15, 16, -5, 23, 14, -11, 21, -5, 33, -2, 12, 9, 16, -2, 6, 7, 34, -18, 12, 33, 8, -8, 10, 16, 13,
				11, -8, 11, 10, 10, 10, -66, 42, 10, -22, 65, 10, 10, 10, 10, -34, 10, 33, 10, -51, 55, -35, 43, 10, 47,
				10, 16, 10, -66, 61, -41, 15, 16, -5, 23, 14, -11, 21, -2, 26, -48, -16, 22, -3, 22, 14, -6, 19, -1, 32,
				7, 34, 4, -32, 47, -13, 24, 10, 16, 12, 22, 42, 13, 1, 3, -33, -16, 7, 34, 4, -32, 47, -11, 22, 6, 27,
				33, 10, -10, 6, 27, -4, 7, 34, -18, -8, 33, -11, 7, 34, -18, -8};
		/**
		 * Shadows the outer keyOffset inside this class and has a different value.
		 */
		static int keyOffset = 47;

		// Rebuilds a string from the encoded table, each byte derived from the previous one.
		static String decodeString(int index, int seed, int lengthOffset) {
			// The first character is 121 - seed, and each next one is previous + table[position] -
			// 10, read from table[index+4] onward; for example 100 followed by byte 15 gives 105.
			int value = 121 - seed;
			byte[] table = encodedStrings;
			int start = index + 4;
			int length = 20 - lengthOffset;
			byte[] bytes = new byte[length];
			// lengthOffset must be below 20, since a length of 0 makes last -1 and the first store
			// fails.
			int last = length - 1;
			int count;
			int position;
			if (table == null) {
				count = 0;
				position = start;
				position++;
				value = start + last - 10;
			} else {
				count = 0;
				position = start;
			}
			while (true) {
				bytes[count] = (byte) value;
				if (count == last) {
					return new String(bytes, 0).intern();
				}
				count++;
				byte delta = table[position];
				position++;
				value = delta + value - 10;
			}
		}

		/**
		 * Field initializers, including dayCodes and the first two keys, run before this body, and
		 * Java requires the remaining final keys to be assigned here.
		 */
		public Recurrence(String recurrenceJSON)
				throws NullPointerException, JSONException {
			KEY_UNTIL = decodeString(encodedStrings[125], encodedStrings[125] & 0x56, encodedStrings[52]);
			KEY_RDATE = decodeString(encodedStrings[41], encodedStrings[41] | 0x10, encodedStrings[37]);
			KEY_BYSECOND = decodeString(142, encodedStrings[11], encodedStrings[55]);
			KEY_BYMINUTE = decodeString(-encodedStrings[117], encodedStrings[11], encodedStrings[15]);
			KEY_BYHOUR = decodeString(159, encodedStrings[11], encodedStrings[55]);
			KEY_BYDAY = decodeString(keyOffset + 3, encodedStrings[66], encodedStrings[91]);
			KEY_BYMONTH = decodeString(encodedStrings[20], encodedStrings[10], encodedStrings[91]);
			jsonObject = new JSONObject(recurrenceJSON);
               
	 		this.FREQ = jsonObject
					.isNull(decodeString(134, encodedStrings[68], encodedStrings[96])) ? ""
					: jsonObject.getString(decodeString(134, encodedStrings[68], encodedStrings[96]));

			// A non-numeric or out-of-range value such as "40000" makes Short.parseShort throw
			// NumberFormatException, which propagates although it is not declared; a missing value
			// gives 0, which getRrule omits.
			this.INTERVAL = jsonObject
					.isNull(decodeString(123, encodedStrings[14], encodedStrings[10])) ? (short) 0
					: Short.parseShort((jsonObject
							.getString(decodeString(123, encodedStrings[14], encodedStrings[10]))));

			this.UNTIL = jsonObject
					.isNull(decodeString(encodedStrings[125], encodedStrings[125] & 0x56, encodedStrings[52])) ? "": jsonObject.getString(decodeString(encodedStrings[125], encodedStrings[125] & 0x56, encodedStrings[52]));

			JSONArray RDATEArray = jsonObject
					.isNull(decodeString(encodedStrings[41], encodedStrings[41] | 0x10, encodedStrings[37])) ? null
					: jsonObject.getJSONArray(decodeString(encodedStrings[41], encodedStrings[41] | 0x10, encodedStrings[37]));

			// rDates stays null when the array is absent, and callers test for that null.
			if (RDATEArray != null) {
				rDates = new String[RDATEArray.length()];
				for (int i = 0; i < rDates.length; i++) {
					rDates[i] = RDATEArray.getString(i);
				}

			}
			// Each BY* field stays null when its key is absent, which is how getRrule decides to
			// skip that part.
			this.BYSECOND = readShortArray(decodeString(142, encodedStrings[11], encodedStrings[55]));

			this.BYMINUTE = readShortArray(decodeString(-encodedStrings[117], encodedStrings[11], encodedStrings[15]));
			this.BYHOUR = readShortArray(decodeString(159, encodedStrings[11], encodedStrings[55]));
			this.BYDAY = readShortArray(decodeString(keyOffset + 3, encodedStrings[66], encodedStrings[91]));
			this.BYMONTH = readShortArray(decodeString(encodedStrings[20], encodedStrings[10], encodedStrings[91]));
		}
		/**
		 * jsonObject must already be assigned, which the constructor guarantees by parsing before
		 * these calls. An empty JSON array gives a zero-length array rather than null, so getRrule
		 * still emits that part with an empty list.
		 */
		private short[] readShortArray(String key)
				throws NullPointerException, JSONException {
			short[] short_value = null;
			JSONArray arrayObject = jsonObject.isNull(key) ? null : jsonObject.getJSONArray(key);
               if(arrayObject != null){
				short_value = new short[arrayObject.length()];
				for (int i = 0; i < short_value.length; i++) {
					// The cast keeps only the low 16 bits, so 70000 becomes 4464, and a
					// non-numeric element throws JSONException.
					short_value[i] = (short) arrayObject.getInt(i);
				}
			}
			return short_value;
		}

		/**
		 * Each value indexes the seven dayCodes, so it must be from 0 to 6; for example {1, 3}
		 * gives dayCodes[1], the separator, then dayCodes[3], and an empty array gives "".
		 */
		public String getDate(short[] array) {
			String date = "";
			for (int i = 0; i < array.length; i++) {
				if (i == 0) {
					date = date + dayCodes[array[i]];
				} else
					date = date + decodeString(86, 77, encodedStrings[68]) + dayCodes[array[i]];
			}
			return date;
		}

		/** Joins the numbers with the same separator as getDate(short[]); an empty array gives "". */
		public String getList(short[] array) {
			String list = "";
			for (int i = 0; i < array.length; i++) {
				list = list + (i == 0 ? "" : decodeString(86, 77, encodedStrings[68])) + array[i];
			}
			return list;
		}

		/**
		 * Each element is parsed with one decoded pattern and reformatted with another, both in
		 * the default zone; the two branches differ only in the leading separator, and one
		 * unparseable element aborts the whole list with ParseException.
		 */
		public String getDate(String[] array) throws Exception {
			String date = "";
			for (int i = 0; i < array.length; i++) {
				if (i == 0) {
					SimpleDateFormat df = new SimpleDateFormat(decodeString(95,encodedStrings[159]-1,encodedStrings[55]));
					Date cDate;
					cDate = df.parse(array[i]);
					System.out.println(decodeString(131, encodedStrings[11], encodedStrings[14]) + cDate);
					df = new SimpleDateFormat(decodeString(-encodedStrings[3],encodedStrings[159]-1,encodedStrings[159]-1));
					date = date + df.format(cDate);

				} else {
					SimpleDateFormat df = new SimpleDateFormat(decodeString(95,encodedStrings[159]-1,encodedStrings[55]));
					Date cDate;
					cDate = df.parse(array[i]);
					System.out.println(decodeString(131, encodedStrings[11], encodedStrings[14]) + cDate);
					df = new SimpleDateFormat(decodeString(-encodedStrings[3],encodedStrings[159]-1,encodedStrings[159]-1));
					date = date + decodeString(86,77,encodedStrings[68]) + df.format(cDate);
				}
			}
			return date;
		}
		/**
		 * Single-value form of the same conversion, used for UNTIL in getRrule.
		 */
		public String getDate(String date) throws Exception {
			
			SimpleDateFormat df = new SimpleDateFormat(decodeString(95,encodedStrings[159]-1,encodedStrings[55]));
			Date cDate;
			cDate = df.parse(date);
			System.out.println(decodeString(131, encodedStrings[11], encodedStrings[14]) + cDate);
			df = new SimpleDateFormat(decodeString(-encodedStrings[3],encodedStrings[159]-1,encodedStrings[159]-1));
			return df.format(cDate);
		}
		/**
		 * Appends each present part as prefix, value and a shared terminator, in the order FREQ,
		 * INTERVAL, UNTIL, then the BY* lists; rDates is not included. Any exception, such as a
		 * bad UNTIL or a day index above 6, is caught, so the result keeps only the parts appended
		 * before it.
		 */
		public String getRrule(){
		StringBuilder builder = new StringBuilder();
	try{
			if (FREQ != null && !FREQ.equals("")) {
				builder.append(decodeString(encodedStrings[159] - 1, -encodedStrings[115],encodedStrings[71]) + FREQ+decodeString(keyOffset<<1, encodedStrings[125]+1, encodedStrings[68]));
			}
			if (!(INTERVAL == 0)) {
				builder.append(decodeString(67, -encodedStrings[136],encodedStrings[96]) + (int) INTERVAL+decodeString(keyOffset<<1, encodedStrings[125]+1, encodedStrings[68]));
			}
			if (!(UNTIL == null) && !UNTIL.equals("")) {
				builder.append(decodeString(keyOffset-2, (keyOffset-2)&0xf6, encodedStrings[12]) + getDate(UNTIL)+decodeString(keyOffset<<1, encodedStrings[125]+1, encodedStrings[68]));
			}

			if (!(BYSECOND == null)) {
				builder.append(decodeString(178, encodedStrings[116],encodedStrings[12]) + getList(BYSECOND)+decodeString(keyOffset<<1, encodedStrings[125]+1, encodedStrings[68]));
			}
			if (!(BYMINUTE == null)) {
				builder.append(decodeString(75, encodedStrings[116],encodedStrings[15]) + getList(BYMINUTE)+decodeString(keyOffset<<1, encodedStrings[125]+1, encodedStrings[68]));
			}
			if (!(BYHOUR == null)) {
				builder.append(decodeString(168, encodedStrings[116],encodedStrings[55]) + getList(BYHOUR)+decodeString(keyOffset<<1, encodedStrings[125]+1, encodedStrings[68]));
			}

			if (!(BYDAY == null)) {
				builder.append(decodeString(86, encodedStrings[116],encodedStrings[96]) + getDate(BYDAY)+decodeString(keyOffset<<1, encodedStrings[125]+1, encodedStrings[68]));
			}

			if (!(BYMONTH == null)) {
				builder.append(decodeString(encodedStrings[57]-1, encodedStrings[116],encodedStrings[10]) + getList(BYMONTH)+decodeString(keyOffset<<1, encodedStrings[125]+1, encodedStrings[68]));
			}

			new StringBuilder().append(decodeString(153, encodedStrings[17], encodedStrings[52])).append(builder.toString());
			Logger.doNothing();
									}catch(Exception e){
					   			e.printStackTrace();
					   		}
			
			return builder.toString();
		}
		
		/**
		 * Instance field built during field initialization, before the constructor body, and
		 * indexed by BYDAY values 0 to 6.
		 */
		String[] dayCodes = new String[] { 
                decodeString(151,keyOffset&0xf6,encodedStrings[57]),
                decodeString(85,encodedStrings[45],encodedStrings[57]),
				decodeString(keyOffset<<1,keyOffset&0xf5,encodedStrings[57]),
				decodeString(177, encodedStrings[40],encodedStrings[57]),
				decodeString(130, keyOffset&0xf5,encodedStrings[57]),
				decodeString(152, -encodedStrings[115],encodedStrings[57]),
				decodeString(183, 38, encodedStrings[57]) };

		final String KEY_FREQ = decodeString(134, encodedStrings[68],encodedStrings[96]);
		final String KEY_INTERVAL = decodeString(123, encodedStrings[14],encodedStrings[10]);
		final String KEY_UNTIL;
		final String KEY_RDATE;
		final String KEY_BYSECOND;
		final String KEY_BYMINUTE;
		final String KEY_BYHOUR;
		final String KEY_BYDAY;
		final String KEY_BYMONTH;
		/**
		 * Kept after construction because readShortArray reads from it.
		 */
		final JSONObject jsonObject;
		/**
		 * "" for FREQ and UNTIL and 0 for INTERVAL mark absent values, which getRrule leaves out.
		 */
		String FREQ;
		short INTERVAL;
		String UNTIL;
		String[] rDates;
		short[] BYSECOND;
		short[] BYMINUTE;
		short[] BYHOUR;
		short[] BYDAY;
		short[] BYMONTH;

	}
	}
