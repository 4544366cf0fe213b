/*
 * Defines effect type constants and a mapping from small type indexes to type codes. It also
 * defines msgpack-serializable records for an effect pack: an EffectPack holds EffectGroup
 * entries, and each group holds EffectItem entries. EffectParams carries one integer level per
 * face feature.
 */
package com.garreza.sweet.plugin.camera.capture2;

import org.msgpack.annotation.Index;
import org.msgpack.annotation.Message;
import org.msgpack.annotation.Optional;

/**
 * 贴纸和滤镜数据
 */
public class EffectData {

    public static final int EFFECT_TYPE_NORMAL = 0;

    //特效类型： 基础或滤镜
    public static final int EFFECT_TYPE_BASIC = 0;
    public static final int EFFECT_TYPE_FILTER= 1;

    public static final int EFFECT_TYPE_SECONDARY = 1;



    /**
     * Indexes 0 to 9 map to codes that skip 3, 10 and 11, e.g. 2 gives 4 and 8 gives 12. Any other
     * input, negatives included, gives 0.
     */
    public static int mapToTypeCode(final int type) {
        switch (type) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 4;
            case 3:
                return 5;
            case 4:
                return 6;
            case 5:
                return 7;
            case 6:
                return 8;
            case 7:
                return 9;
            case 8:
                return 12;
            case 9:
                return 13;
        }
        return 0;
    }

    /**
     * Plain holder of integer levels; no range is enforced here.
     */
    public static class EffectParams {
        public int faceLevel; //瘦脸
        public int eyeLevel; //大眼
        public int noseLevel; //鼻子
        public int beautyLevel; //美颜
        public int lipLevel; //嘴型
        public int skinLevel; //磨皮
    }

    @Message
    public static class EffectPack {
        @Index(0)
        public String packName;
        @Index(1)
        public int version;
        @Index(2)
        public int packType;
        @Index(3)
        public EffectGroup[] groups;
    }

    @Message
    public static class EffectGroup {

        @Index(0)
        public int id;
        @Index(1)
        public String groupName;
        @Index(2)
        public String iconUrl;
        @Index(3)
        public String cover;
        @Index(4)
        public int version; //整包版本
        @Index(5)
        public int count; //贴纸数量
        @Index(6)
        public int state;
        @Index(7)
        public EffectItem[] items;
        @Optional
        @Index(8)
        public int type = 0;
    }

    @Message
    public static class EffectItem {

        @Index(0)
        public int id;
        @Index(1)
        public String name; //贴纸名
        @Index(2)
        public String md5; //zip包md5
        @Index(3)
        public int version; //zip包版本
        @Index(4)
        public String iconUrl; //贴纸缩略图
        @Index(5)
        public String thumbUrl;
        @Index(6)
        public int type;
        @Index(7)
        public int order; //排序信息
        @Index(8)
        public int state;
        @Index(9)
        public String zipUrl; //下载地址
        @Optional
        @Index(10)
        public int flags = 0;
        /**
         * Has no initializer, so when absent from the data it stays 0.
         */
        @Optional
        @Index(11)
        public int minAppVersion; //最小版本
        @Optional
        @Index(12)
        public int maxAppVersion; //最大版本
    }

}
