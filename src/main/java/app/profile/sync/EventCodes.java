/*
 * Translates int codes with fixed switch tables: event codes to names, event codes to registration
 * types, and status codes to smaller status values, each with a fallback for unlisted inputs.
 */
package app.profile.sync;

public class EventCodes {

    /**
     * Codes 0 to 8 except 3 have names; 3 and anything else return "".
     */
    public static String getEventName(int code) {
        switch(code) {
            case 0:
                return "EVENT_LIST";
            case 1:
                return "EVENT_DETAILS";
            case 2:
                return "REGISTRATION_CHOICE";
            case 4:
                return "REGISTRATION_DATA_ENTRY";
            case 5:
                return "REGISTRATION_ITEM_SELECTION";
            case 6:
                return "REGISTRATION_LOCALE_SELECTION";
            case 7:
                return "REGISTRATION_OPTION_SELECTION";
            case 8:
                return "INTAKE_LOCALE_SELECTION";
            default:
                return "";
        }
    }

    /**
     * Only 8, 9 and 10 map, to 11, 12 and 10; every other code returns -1.
     */
    public static int getRegistrationType(int eventCode) {
        switch(eventCode) {
            case 8:
                return 11;
            case 9:
                return 12;
            case 10:
                return 10;
            default:
                return -1;
        }
    }

    /**
     * Several inputs share an output, e.g. 0x2c, 0x30 and 0x35 all give 10; unlisted codes give
     * -1.
     */
    public static int getStatusCode(int code) {
        switch(code) {
            case 0x0000002b:
                return 20;
            case 0x0000002c:
                return 10;
            case 0x0000002d:
                return 11;
            case 0x0000002e:
                return 12;
            case 0x0000002f:
                return 13;
            case 0x00000030:
                return 10;
            case 0x00000025:
                return 20;
            case 0x00000035:
                return 10;
            case 0x00000036:
                return 20;
            case 0x00000037:
                return 11;
            case 0x00000038:
                return 12;
            case 0x00000039:
                return 13;
            default:
                return -1;
        }
    }
}
