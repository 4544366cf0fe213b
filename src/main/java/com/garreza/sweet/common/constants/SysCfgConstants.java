/*
 * Declares numeric codes as public static final ints, plus a reflective check that no two of them
 * share a value. The codes are compile-time constants, so callers get the number inlined. Source
 * order is not numeric: 10000–10008 sit before 23–51, and 10, 11, 30, 33 and 36 are absent. A new
 * code needs a value not yet listed. checkSysCfgValuesUnique catches a collision only when it is
 * called, and it checks this class alone, not UserCfgConstants.
 */
package com.garreza.sweet.common.constants;

import android.util.SparseArray;

import java.lang.reflect.Field;

public class SysCfgConstants {

    public static final int sysCfgCode1 = 1;
    public static final int sysCfgCode2 = 2;
    public static final int sysCfgCode3 = 3;
    public static final int sysCfgCode4 = 4;
    public static final int sysCfgCode5 = 5;
    public static final int sysCfgCode6 = 6;
    public static final int sysCfgCode7 = 7;
    public static final int sysCfgCode8 = 8;
    public static final int sysCfgCode9 = 9;
    public static final int sysCfgCode12 = 12;
    public static final int sysCfgCode13 = 13;
    public static final int sysCfgCode14 = 14;
    public static final int sysCfgCode15 = 15;
    public static final int sysCfgCode16 = 16;
    public static final int sysCfgCode17 = 17;
    public static final int sysCfgCode18 = 18;
    public static final int sysCfgCode19 = 19;
    public static final int sysCfgCode20 = 20;
    public static final int sysCfgCode21 = 21;
    public static final int sysCfgCode22 = 22;
    public static final int sysCfgCode52 = 52;
    public static final int sysCfgCode53 = 53;
    public static final int sysCfgCode54 = 54;
    public static final int sysCfgCode55 = 55;
    public static final int sysCfgCode56 = 56;
    public static final int sysCfgCode57 = 57;
    public static final int sysCfgCode58 = 58;
    public static final int sysCfgCode59 = 59;
    public static final int sysCfgCode60 = 60;
    public static final int sysCfgCode61 = 61;
    public static final int sysCfgCode62 = 62;
    public static final int sysCfgCode63 = 63;
    public static final int sysCfgCode64 = 64;
    public static final int sysCfgCode65 = 65;
    public static final int sysCfgCode66 = 66;

    public static final int sysCfgCode80 = 80;
    public static final int sysCfgCode81 = 81;

    /**
     * A second numeric band starting at 10000, continued by 10009–10014 further down.
     */
    public static final int sysCfgCode10000 = 10000;
    public static final int sysCfgCode10001 = 10001;
    public static final int sysCfgCode10002 = 10002;
    public static final int sysCfgCode10003 = 10003;
    public static final int sysCfgCode10004 = 10004;
    public static final int sysCfgCode10005 = 10005;
    public static final int sysCfgCode10006 = 10006;
    public static final int sysCfgCode10007 = 10007;
    public static final int sysCfgCode10008 = 10008;

    public static final int sysCfgCode23 = 23;
    public static final int sysCfgCode24 = 24;
    public static final int sysCfgCode25 = 25;
    public static final int sysCfgCode26 = 26;
    public static final int sysCfgCode27 = 27;
    public static final int sysCfgCode28 = 28;
    public static final int sysCfgCode29 = 29;
    public static final int sysCfgCode31 = 31;
    public static final int sysCfgCode32 = 32;
    public static final int sysCfgCode34 = 34;
    public static final int sysCfgCode35 = 35;
    public static final int sysCfgCode37 = 37;
    public static final int sysCfgCode38 = 38;
    public static final int sysCfgCode39 = 39;
    public static final int sysCfgCode40 = 40;
    public static final int sysCfgCode41 = 41;
    public static final int sysCfgCode42 = 42;
    public static final int sysCfgCode43 = 43;
    public static final int sysCfgCode44 = 44;
    public static final int sysCfgCode45 = 45;
    public static final int sysCfgCode46 = 46;
    public static final int sysCfgCode47 = 47;
    public static final int sysCfgCode48 = 48;
    public static final int sysCfgCode49 = 49;
    public static final int sysCfgCode50 = 50;
    public static final int sysCfgCode51 = 51;
    public static final int sysCfgCode10009 = 10009;
    public static final int sysCfgCode10010 = 10010;
    public static final int sysCfgCode10011 = 10011;
    public static final int sysCfgCode10012 = 10012;
    public static final int sysCfgCode10013 = 10013;
    public static final int sysCfgCode10014 = 10014;

    //检查是否code已经有其他的了
    public static void checkSysCfgValuesUnique() {
        // Walks the public fields via reflection and records value → field name in a SparseArray;
        // the first field seen with a value owns it, and the next field with that value throws.
        // Example: adding sysCfgCode99 = 5 makes whichever of sysCfgCode5 and sysCfgCode99 comes
        // second throw, with a message naming both and ending "=5". getFields returns fields in no
        // fixed order, so the two names may appear either way round.
        SparseArray<String> valueToFieldNameMap = new SparseArray<>();

        Field[] fields = SysCfgConstants.class.getFields();
        for (int i = 0; i < fields.length; i++) {
            Field field = fields[i];
            // Only fields of primitive type int are checked; an Integer or long field would be
            // skipped.
            if (field.getType() == int.class) {
                try {
                    // getInt(null) reads a static field, which works because every int field here
                    // is static.
                    int value = field.getInt(null);
                    String fieldName = valueToFieldNameMap.get(value);
                    if (fieldName != null) {
                        throw new RuntimeException("SysCfgConstants have duplicate value: "
                                + fieldName + ", filed: " + field.getName() + "="
                                + value);
                    } else {
                        valueToFieldNameMap.put(value, field.getName());
                    }
                } catch (IllegalAccessException e) {
                    // An inaccessible field is printed and skipped rather than aborting the scan;
                    // the public fields returned by getFields do not raise this.
                    e.printStackTrace();
                }
            }
        }
    }

}
