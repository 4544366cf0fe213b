/*
 * Picks which clarity stream of a video to play and tracks the render index handed to the player
 * config. In manual mode the selected index caps a downward search for a present clarity. In auto
 * mode pickAvailableClarity can take the highest present key within the config's render type, and
 * otherwise uses key 0. chooseVideoInfo maps each key to its clarity name, picks a clarity, turns
 * that name back into a key, and falls back to key 0 and then, with caching on, to the first of
 * keys 0 to 3. The config is fetched from VideoSdk lazily whenever it is null.
 */
package com.alvabex.common.videocore.core.definition;

import android.text.TextUtils;
import android.util.SparseArray;

import com.alvabex.common.videocore.listener.VideoSdk;
import com.alvabex.common.videocore.listener.VideoSdk.PlayerConfig;
import com.alvabex.common.videocore.utils.VideoUtils;
import com.ss.ttvideoengine.model.VideoInfo;
import com.ss.ttvideoengine.model.VideoRef;

import java.util.Arrays;
import java.util.List;

/**
 * 选择清晰度和播放器设置清晰度。
 */
public class DefaultDefinitionSelector implements DefinitionSelector {


    public static final int INVALID_INDEX = -1;
    /**
     * Set by a manual choice and also overwritten by pickAvailableClarity in auto mode; -1 means
     * nothing chosen.
     */
    private int selectedIndex = INVALID_INDEX;
    /**
     * Cached render index: -1 until setDefinitionIndex runs or getDefinitionIndex first seeds it.
     */
    private int definitionIndex = INVALID_INDEX;
    private boolean autoMode = true;
    private PlayerConfig config;
    private VideoInfo currentInfo;

    public DefaultDefinitionSelector(PlayerConfig config) {
        this.config = config;
    }

    @Override
    public void setManualDefinition(int selectedIndex) {
        // -1 is ignored, so it neither clears an earlier pick nor leaves auto mode; nothing in
        // this class turns auto mode back on.
        if (selectedIndex == INVALID_INDEX) {
            return;
        }
        this.selectedIndex = selectedIndex;
        this.autoMode = false;
    }

    @Override
    public boolean isAutoMode() {
        return autoMode;
    }

    @Override
    public VideoInfo findVideoInfo(VideoRef ref) {
        VideoInfo info = null;
        if (null != ref) {
            // Clarities are tried from lowest to highest, so the lowest present one wins: with
            // only 720p and 1080p, the 720p info is returned.
            List<String> clarityList = Arrays.asList("360p", "480p", "720p", "1080p");
            for (String clarity : clarityList) {
                info = ref.getVideoInfoWithClarity(clarity);
                if (null != info) {
                    break;
                }
            }
        }
        return info;
    }

    @Override
    public VideoInfo getFirstVideoInfo(SparseArray<VideoInfo> videoInfoMap) {
        if (null != videoInfoMap && videoInfoMap.size() > 0) {
            // 目前有4种，如果某种存在优先级后链接为选择区域
            if (null != videoInfoMap.get(0)) {
                return videoInfoMap.get(0);
            }
            if (null != videoInfoMap.get(1)) {
                return videoInfoMap.get(1);
            }
            if (null != videoInfoMap.get(2)) {
                return videoInfoMap.get(2);
            }
            if (null != videoInfoMap.get(3)) {
                return videoInfoMap.get(3);
            }
        }

        return null;
    }


    @Override
    public int getSelectedIndex() {
        // Devices that are not high-end always get 0, whatever was chosen manually.
        if (!VideoUtils.isHighEndDevice()) {
            // 低端设备默认采用360p链接
            return 0;
        }
        return (selectedIndex != INVALID_INDEX) ? selectedIndex : 0;
    }

    @Override
    public VideoInfo chooseVideoInfo(SparseArray<VideoInfo> videoInfoMap) {
        if (videoInfoMap == null) {
            return null;
        }
        SparseArray<String> clarityMap = new SparseArray<>();
        for (int i = 0; i < videoInfoMap.size(); i++) {
            int key = videoInfoMap.keyAt(i);
            VideoInfo info = videoInfoMap.get(key);
            if (info != null) {
                clarityMap.put(key, info.mDefinition);
            }
        }
        String clarity = chooseClarity(clarityMap);

        // The chosen clarity name is converted back to a key; if that key holds no info, key 0 is
        // used instead.
        int index = indexOfClarity(clarity);
        VideoInfo info = videoInfoMap.get(index);
        if (info != null) {
            currentInfo = info;
        } else {
            currentInfo = videoInfoMap.get(0);
        }
        // Only with caching enabled are keys 0 to 3 searched in order; otherwise null can be
        // returned and is kept in currentInfo.
        if (currentInfo == null) {
            ensureConfig();
            if (config.isCacheEnabled()) {
                currentInfo = getFirstVideoInfo(videoInfoMap);
            }
        }
        return currentInfo;
    }

    @Override
    public String chooseClarity(SparseArray<String> clarityMap) {
        String f = null;
        if (!autoMode) {
            // Steps down from the selected key. With selectedIndex 2 and only keys 0 and 1
            // present, key 1's clarity is used.
            for (int i = selectedIndex; i >= 0; i--) {
                String clarity = clarityMap.get(i);
                if (clarity != null) {
                    f = clarity;
                    break;
                }
            }
        } else {
            f = pickAvailableClarity(clarityMap);
        }

        // A null or empty pick falls back to key 0's clarity, which may itself be null.
        if (TextUtils.isEmpty(f)) {
            f = clarityMap.get(0);
        }

        return f;
    }

    @Override
    public int getClarityIndex(SparseArray<String> clarityMap) {
        ensureConfig();
        // The player type is returned unchanged when the clarity matches none of the four known
        // names, for example when it is null.
        int f = config.getPlayerType();
        String clarity = null;
        if (!autoMode) {
            for (int i = selectedIndex; i >= 0; i--) {
                clarity = clarityMap.get(i);
                if (clarity != null) {
                    break;
                }
            }
        } else {
            clarity = pickAvailableClarity(clarityMap);
        }
        if ("360p".equals(clarity)) {
            f = 0;
        } else if ("480p".equals(clarity)) {
            f = 1;
        } else if ("720p".equals(clarity)) {
            f = 2;
        } else if ("1080p".equals(clarity)) {
            f = 3;
        }
        return f;
    }

    /**
     * With high clarity enabled, walks present keys from highest down to 0. It takes the first
     * present one not above the render type and stores it as selectedIndex. Otherwise it returns
     * key 0, possibly null.
     */
    private String pickAvailableClarity(SparseArray<String> clarityMap) {
        if (clarityMap == null) {
            return null;
        }
        if (VideoSdk.getHostProvider().isHighClarityEnabled()) {
            // Walks keys from highest to lowest. With keys 0, 1 and 3 and render type 2, key 3 is
            // skipped, key 1 is taken, and selectedIndex becomes 1.
            for (int j = clarityMap.size() - 1; j >= 0; j--) {
                int i = clarityMap.keyAt(j);
                String c = clarityMap.valueAt(j);
                ensureConfig();
                if (c != null && i >= 0 && i <= config.getRenderType()) {
                    selectedIndex = i;
                    return c;
                }
            }
        }
        if (clarityMap.get(0) == null) {
            return null;
        }
        return clarityMap.get(0);
    }

    @Override
    public void setDefinitionIndex(int renderType) {
        // A repeated value returns early, so the config is not written again.
        if (definitionIndex == renderType) {
            return;
        }
        definitionIndex = renderType;
        if (config != null) {
            config.setRenderType(renderType);
        }
    }

    @Override
    public int getDefinitionIndex() {
        if (!VideoUtils.isHighEndDevice()) {
            // 低端设备默认返回 0
            return 0;
        }
        // Seeded once from the config's scale mode. Values 2 and 3 are then stored as 1, so a
        // scale mode of 3 yields 1 now and on later calls.
        if (definitionIndex == INVALID_INDEX) {
            definitionIndex = (config != null) ? config.getScaleMode() : 0;
        }
        if (definitionIndex == 2 || definitionIndex == 3) {
            // 2，3 统一成1
            definitionIndex = 1;
        }
        return definitionIndex;
    }

    @Override
    public int indexOfClarity(String clarity) {
        return VideoUtils.getClarityPair(clarity).second;
    }

    /**
     * Lets methods run when the constructor was given a null config.
     */
    private void ensureConfig() {
        if (config == null) {
            config = VideoSdk.getPlayerConfig();
        }
    }
}
