/*
 * Declares numeric codes as public static final ints, plus a reflective check that no two share a
 * value. Most values lie in 20000–20238; there is also a 21000–21011 band, a 1011–1013 band and a
 * few small values (159, 178–180, 191, 199). The groups are not in numeric order: 20111–20157
 * follow 20196, and 20197–20199 come after 21011. Finding a free value therefore means searching
 * the whole list, not just its end. The check covers this class only, so a value reused from
 * SysCfgConstants would pass it; as listed, the two classes' values do not overlap.
 */
package com.garreza.sweet.common.constants;

import android.util.SparseArray;

import java.lang.reflect.Field;

public class UserCfgConstants {

    /**
     * The numbers skip freely (20039–20042 are not declared here), and nothing shown reserves
     * those gaps.
     */
    public static final int userCfgCode20038 = 20038;
    public static final int userCfgCode20043 = 20043;
    public static final int userCfgCode20044 = 20044;
    public static final int userCfgCode20051 = 20051;
    public static final int userCfgCode20052 = 20052;
    public static final int userCfgCode20053 = 20053;
    public static final int userCfgCode20058 = 20058;
    public static final int userCfgCode20059 = 20059;
    public static final int userCfgCode20061 = 20061;
    public static final int userCfgCode20068 = 20068;
    public static final int userCfgCode20069 = 20069;
    public static final int userCfgCode20070 = 20070;
    public static final int userCfgCode20073 = 20073;

    public static final int userCfgCode20079 = 20079;
    public static final int userCfgCode20080 = 20080;
    public static final int userCfgCode20081 = 20081;
    public static final int userCfgCode20082 = 20082;
    public static final int userCfgCode20083 = 20083;
    public static final int userCfgCode20084 = 20084;
    public static final int userCfgCode20085 = 20085;
    public static final int userCfgCode20092 = 20092;
    public static final int userCfgCode20093 = 20093;
    public static final int userCfgCode20095 = 20095;
    public static final int userCfgCode20097 = 20097;
    public static final int userCfgCode20100 = 20100;
    public static final int userCfgCode20110 = 20110;

    /**
     * 20000–20003 are the lowest values of the range, yet they are listed after 20038–20110.
     */
    public static final int userCfgCode20000 = 20000;
    public static final int userCfgCode20001 = 20001;
    public static final int userCfgCode20002 = 20002;
    public static final int userCfgCode20003 = 20003;
    public static final int userCfgCode20017 = 20017;
    public static final int userCfgCode20018 = 20018;
    public static final int userCfgCode20020 = 20020;
    public static final int userCfgCode20021 = 20021;
    public static final int userCfgCode20022 = 20022;
    public static final int userCfgCode20030 = 20030;
    public static final int userCfgCode20031 = 20031;
    public static final int userCfgCode20032 = 20032;
    public static final int userCfgCode20037 = 20037;

    public static final int userCfgCode20158 = 20158;
    /**
     * Holds 159, not 20159. Uniqueness is by value, so it clashes with nothing here, and 20159
     * stays unused.
     */
    public static final int userCfgCode159 = 159;
    public static final int userCfgCode20160 = 20160;
    public static final int userCfgCode20161 = 20161;
    public static final int userCfgCode20162 = 20162;
    public static final int userCfgCode20163 = 20163;
    public static final int userCfgCode20164 = 20164;
    public static final int userCfgCode20165 = 20165;
    public static final int userCfgCode20166 = 20166;
    public static final int userCfgCode20167 = 20167;
    public static final int userCfgCode20168 = 20168;
    public static final int userCfgCode20171 = 20171;
    public static final int userCfgCode20172 = 20172;
    public static final int userCfgCode20173 = 20173;
    public static final int userCfgCode20174 = 20174;
    /**
     * 178, 179 and 180 are small values among neighbours in the 20170s and 20180s; 20178–20180 are
     * not declared.
     */
    public static final int userCfgCode178 = 178;
    public static final int userCfgCode179 = 179;
    public static final int userCfgCode180 = 180;

    public static final int userCfgCode20188 = 20188;
    public static final int userCfgCode20190 = 20190;
    /**
     * Holds 191; 20191 is not declared in this class.
     */
    public static final int userCfgCode191 = 191;
    public static final int userCfgCode20192 = 20192;
    public static final int userCfgCode20193 = 20193;
    public static final int userCfgCode20194 = 20194;
    public static final int userCfgCode20195 = 20195;
    public static final int userCfgCode20196 = 20196;

    /**
     * These 20111–20157 codes fill the range between 20110 and 20158, though they are listed after
     * both.
     */
    public static final int userCfgCode20111 = 20111;
    public static final int userCfgCode20114 = 20114;
    public static final int userCfgCode20115 = 20115;
    public static final int userCfgCode20116 = 20116;
    public static final int userCfgCode20117 = 20117;
    public static final int userCfgCode20118 = 20118;
    public static final int userCfgCode20126 = 20126;
    public static final int userCfgCode20128 = 20128;
    public static final int userCfgCode20129 = 20129;
    public static final int userCfgCode20130 = 20130;
    public static final int userCfgCode20131 = 20131;
    public static final int userCfgCode20138 = 20138;
    public static final int userCfgCode20140 = 20140;
    public static final int userCfgCode20142 = 20142;
    public static final int userCfgCode20143 = 20143;
    public static final int userCfgCode20147 = 20147;
    public static final int userCfgCode20148 = 20148;
    public static final int userCfgCode20149 = 20149;
    public static final int userCfgCode20150 = 20150;
    public static final int userCfgCode20151 = 20151;
    public static final int userCfgCode20152 = 20152;
    public static final int userCfgCode20153 = 20153;
    public static final int userCfgCode20154 = 20154;
    public static final int userCfgCode20155 = 20155;
    public static final int userCfgCode20156 = 20156;
    public static final int userCfgCode20157 = 20157;

    public static final int userCfgCode20228 = 20228;
    public static final int userCfgCode20229 = 20229;
    public static final int userCfgCode20230 = 20230;
    public static final int userCfgCode20231 = 20231;
    public static final int userCfgCode20232 = 20232;
    public static final int userCfgCode20233 = 20233;
    public static final int userCfgCode20234 = 20234;
    public static final int userCfgCode20235 = 20235;
    public static final int userCfgCode20236 = 20236;
    public static final int userCfgCode20237 = 20237;
    public static final int userCfgCode20238 = 20238;

    /**
     * A separate band, 21000–21011, numbered consecutively with no gaps.
     */
    public static final int userCfgCode21000 = 21000;
    public static final int userCfgCode21001 = 21001;
    public static final int userCfgCode21002 = 21002;
    public static final int userCfgCode21003 = 21003;
    public static final int userCfgCode21004 = 21004;
    public static final int userCfgCode21005 = 21005;
    public static final int userCfgCode21006 = 21006;
    public static final int userCfgCode21007 = 21007;
    public static final int userCfgCode21008 = 21008;
    public static final int userCfgCode21009 = 21009;
    public static final int userCfgCode21010 = 21010;
    public static final int userCfgCode21011 = 21011;

    // 新美颜
    public static final int userCfgCode1011 = 1011;
    /**
     * 1012 and 1013 continue from 1011, far below both 20000-range bands.
     */
    public static final int userCfgCode1012 = 1012;
    public static final int userCfgCode1013 = 1013;

    public static final int userCfgCode20197 = 20197;
    public static final int userCfgCode20198 = 20198;
    /**
     * Holds 199; the value 20199 is free, lying between 20198 and 20203.
     */
    public static final int userCfgCode199 = 199;

    public static final int userCfgCode20203 = 20203;
    public static final int userCfgCode20204 = 20204;
    public static final int userCfgCode20205 = 20205;
    public static final int userCfgCode20206 = 20206;
    public static final int userCfgCode20207 = 20207;
    public static final int userCfgCode20208 = 20208;
    public static final int userCfgCode20209 = 20209;
    public static final int userCfgCode20210 = 20210;
    public static final int userCfgCode20211 = 20211;
    public static final int userCfgCode20212 = 20212;
    public static final int userCfgCode20213 = 20213;
    public static final int userCfgCode20214 = 20214;
    public static final int userCfgCode20215 = 20215;

    /**
     * 20216 and 20217 are absent between this group and the one above. This run, 20218–20227, ends
     * just below 20228, where the earlier 20228–20238 block begins.
     */
    public static final int userCfgCode20218 = 20218;
    public static final int userCfgCode20219 = 20219;
    public static final int userCfgCode20220 = 20220;
    public static final int userCfgCode20221 = 20221;
    public static final int userCfgCode20222 = 20222;
    public static final int userCfgCode20223 = 20223;
    public static final int userCfgCode20224 = 20224;
    public static final int userCfgCode20225 = 20225;
    public static final int userCfgCode20226 = 20226;
    public static final int userCfgCode20227 = 20227;
    //检查是否code已经有其他的了
    public static void checkUserCfgValuesUnique() {
        // Maps value → field name. The first field seen keeps the value, and any later field with
        // the same value raises a RuntimeException naming both. Example: a new userCfgCode20300 =
        // 20038 would throw with "=20038" and the names userCfgCode20038 and userCfgCode20300, in
        // whatever order getFields returns them.
        SparseArray<String> valueToFieldNameMap = new SparseArray<>();

        Field[] fields = UserCfgConstants.class.getFields();
        for (int i = 0; i < fields.length; i++) {
            Field field = fields[i];
            // Only fields declared as primitive int are compared; fields of other types pass
            // through unchecked.
            if (field.getType() == int.class) {
                try {
                    // getInt(null) works because every int field here is static; an instance int
                    // field would throw a NullPointerException, which this catch does not handle.
                    int value = field.getInt(null);
                    String fieldName = valueToFieldNameMap.get(value);
                    if (fieldName != null) {
                        throw new RuntimeException("UserCfgConstants have duplicate value: "
                                + fieldName + ", filed: " + field.getName() + "="
                                + value);
                    } else {
                        valueToFieldNameMap.put(value, field.getName());
                    }
                } catch (IllegalAccessException e) {
                    // The exception is printed and the scan moves on to the next field; it is not
                    // raised for the public fields getFields returns.
                    e.printStackTrace();
                }
            }
        }
    }

}
